/*
 * Builds small dial preview images: a photo scaled to the content size is drawn at an inset, and a
 * frame bitmap scaled to the full preview size is drawn over it. generatePreviewAsync posts
 * onStart to the main thread and runs PreviewSaveTask on a new thread, which calls
 * composeDialPreview and saves the result at getDefaultPreviewPath. composeDialPreviewFromBitmap
 * does the same from a bitmap in memory and can round the photo's corners first. All sizes, the
 * inset and the radius come from WatchUIType getters.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evmero.protocol.customui.WatchUIType;

import java.io.File;

/**
 * 表盘预览图生成工具类
 *
 * @apiNote 杰理表盘使用，创建小图预览功能
 */
public abstract class WatchDialImageUtil {

    /**
     * When used through generatePreviewAsync, every method runs on the main thread, with onStart
     * queued before the result.
     */
    public interface DialPreviewCallback {
        void onStart();

        void onError(Exception e);

        void onComplete(String previewImgPath);
    }

    /**
     * 获取杰理表盘预览图默认路径
     */
    public static String getDefaultPreviewPath(String imgPath) {
        // Example: "/a/b/photo.jpg" gives fileName "photo.jpg" and returns "/a/b/bgp_w000.png";
        // replace changes every occurrence of the name, and a path without "/" becomes just
        // "bgp_w000.png".
        String fileName = imgPath.substring((imgPath.lastIndexOf("/") + 1));
        String newFileName = "bgp_w000.png";
        String outimgPath = imgPath.replace(fileName, newFileName);
        Log.d("【杰理表盘传输】", "杰理照片表盘预览图：" + outimgPath);
        return outimgPath;
    }

    /**
     * 异步生成预览图
     */
    public static void generatePreviewAsync(Context context, WatchUIType type, String imagePath, DialPreviewCallback callback) {
        // A null callback means no preview is generated at all.
        if (callback == null) return;

        // A handler on the main looper makes every callback run on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });

        // Each call starts a new thread for the decode, compose and write work.
        new Thread(new PreviewSaveTask(imagePath, type, context, mainHandler, callback)).start();
    }

    /**
     * 生成表盘预览图
     */
    public static Bitmap composeDialPreview(Context context, WatchUIType type, String stringPath) {
        // 加载内容图片
        Bitmap imageBitmap = loadBitmapFromPath(stringPath);
        // 加载边框背景并缩放
        Bitmap framePic = scaleBitmap(
                type.getSmallBackgroundBitmap(context),
                type.getSmallBitmapWidth(),
                type.getSmallBitmapHeight()
        );

        // 创建虚拟画布，承载照片和边框
        Bitmap virtualBitmap = Bitmap.createBitmap(
                type.getSmallBitmapWidth(),
                type.getSmallBitmapHeight(),
                framePic.getConfig()
        );

        // 缩放内容图片
        Bitmap imageCut = scaleBitmap(
                imageBitmap,
                type.getSmallBitmapContentWidth(),
                type.getSmallBitmapContentHeight()
        );

        // 绘制
        Canvas canvas = new Canvas(virtualBitmap);
        // The photo goes at (broad, broad); e.g. a 200x200 preview with broad 10 and content
        // 180x180 leaves a 10 px border on each side.
        canvas.drawBitmap(imageCut, type.getSmallBroad(), type.getSmallBroad(), null);
        // Drawn after the photo, so wherever the frame is opaque it hides the photo; the frame was
        // already scaled to the canvas size, so the rectangles map 1:1.
        canvas.drawBitmap(framePic, new Rect(0, 0, framePic.getWidth(), framePic.getHeight()),
                new Rect(0, 0, virtualBitmap.getWidth(), virtualBitmap.getHeight()), null);
        System.out.println("小图====================CNM>>>>>>>>>>>>>>>>>>");
        return virtualBitmap;
    }

    /**
     * 生成表盘预览图（直接传入Bitmap）
     */
    public static Bitmap composeDialPreviewFromBitmap(Context context, WatchUIType type, Bitmap imageBitmap) {
        // 加载边框背景并缩放
        Bitmap framePic = scaleBitmap(
                type.getSmallBackgroundBitmap(context),
                type.getSmallBitmapWidth(),
                type.getSmallBitmapHeight()
        );

        // 创建虚拟画布，承载照片和边框
        Bitmap virtualBitmap = Bitmap.createBitmap(
                type.getSmallBitmapWidth(),
                type.getSmallBitmapHeight(),
                framePic.getConfig()
        );

        // 缩放内容图片
        Bitmap imageCut = scaleBitmap(
                imageBitmap,
                type.getSmallBitmapContentWidth(),
                type.getSmallBitmapContentHeight()
        );

        // A radius of 0 skips rounding and keeps the photo's own config.
        if (type.getSmallBitmapRadius() != 0) {
            imageCut = roundCorners(imageCut, type.getSmallBitmapRadius());
        }

        // 绘制
        Canvas canvas = new Canvas(virtualBitmap);
        canvas.drawBitmap(imageCut, type.getSmallBroad(), type.getSmallBroad(), null);
        canvas.drawBitmap(framePic, new Rect(0, 0, framePic.getWidth(), framePic.getHeight()),
                new Rect(0, 0, virtualBitmap.getWidth(), virtualBitmap.getHeight()), null);
        System.out.println("小图====================CNM>>>>>>>>>>>>>>>>>>");

        return virtualBitmap;
    }

    /**
     * 圆角处理
     *
     * @param bitmap       原Bitmap图像
     * @param roundPixelSize 圆角大小
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundPixelSize) {
        // ARGB_8888 gives the clipped corners a transparent background.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        final RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        final Path path = new Path();
        path.addRoundRect(rectF, roundPixelSize, roundPixelSize, Path.Direction.CW);
        // The rounded clip limits drawing to the rectangle with corners of roundPixelSize pixels
        // on both axes, so pixels outside them stay transparent.
        canvas.clipPath(path);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * 从路径加载Bitmap
     */
    public static Bitmap loadBitmapFromPath(String path) {
        File file = new File(path);
        // decodeFile returns null when the file is missing or cannot be decoded, and scaleBitmap
        // then fails on it.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), null);
    }

    /**
     * 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap original, int widthOut, int heightOut) {
        // Stretches to exactly widthOut by heightOut without keeping the aspect ratio; filter true
        // smooths the result.
        return Bitmap.createScaledBitmap(original, widthOut, heightOut, true);
    }

}
