/*
 * Runs off the main thread to compose a dial preview from the photo at path, write it as a PNG
 * beside that photo under the fixed name from getDefaultPreviewPath, and report the outcome. The
 * result reaches the callback by posting PreviewSuccessRunnable or PreviewErrorRunnable to
 * handler. generatePreviewAsync posts onStart to that same handler before starting this thread, so
 * onStart is queued ahead of onComplete or onError.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evmero.protocol.customui.WatchUIType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 预览图保存任务
 */
class PreviewSaveTask implements Runnable {
    final String path;
    final WatchUIType type;
    final Context context;
    final Handler handler;
    final WatchDialImageUtil.DialPreviewCallback callback;

    PreviewSaveTask(String path, WatchUIType type, Context context, Handler handler, WatchDialImageUtil.DialPreviewCallback callback) {
        this.path = path;
        this.type = type;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 生成默认预览图路径
        String defaultPath = WatchDialImageUtil.getDefaultPreviewPath(path);

        String sb =
                "【杰理表盘传输】开始生成和保存预览图\n" +
                        "照片表盘本地路径:" + path + "\n" +
                        "默认的预览图路径:" + defaultPath + "\n" +
                        "当前表盘类型:" + type.getUIType() + "\n" +
                        "预览图四角弧度:" + type.getSmallBroad() + "\n" +
                        "预览图外框大小:[" + type.getSmallBitmapWidth() + "/" + type.getSmallBitmapHeight() + "]" + "\n" +
                        "预览图内框大小:[" + type.getSmallBitmapContentWidth() + "/" + type.getSmallBitmapContentHeight() + "]";

        // 执行 Bitmap 合成
        Bitmap bitmape = WatchDialImageUtil.composeDialPreview(context, type, path);
        // Composing and copying run outside the try, so an exception here ends the thread without
        // calling onError; the RGB_565 copy has no alpha channel.
        Bitmap bitmap = bitmape.copy(Bitmap.Config.RGB_565, false);

        try {
            File file = new File(defaultPath);
            try (OutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                stream.flush();
                stream.close();
            }

            // 传递完整路径给 onComplete 方法
            handler.post(new PreviewSuccessRunnable(this, defaultPath));
        } catch (Exception e) {
            e.printStackTrace();
            String sbError = "创建预览图失败：" + e.getMessage();
            handler.post(new PreviewErrorRunnable(this, e));
        }
    }
}
