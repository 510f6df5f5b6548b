/*
 * Checks a locally cropped photo against the connected watch's custom dial size before a
 * watch-face transfer. When the device reports its custom UI type, the photo is decoded only to
 * read its width and height. A matching size hands off to asynchronous preview generation through
 * DialPreviewHandler, while a mismatch or an unreadable file ends the transfer with error code -1.
 */
package com.evmero.protocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.evmero.protocol.customui.WatchUIType;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.util.WatchDialImageUtil;

class DialTransferListener implements IUIBaseInfoFormCustomListener {

    final VPOperateManager manager;
    final String path;
    final JLWatchFaceManager.JLTransferPicDialListener listener;

    DialTransferListener(VPOperateManager vpOperateManager, String path, JLWatchFaceManager.JLTransferPicDialListener listener) {
        this.manager = vpOperateManager;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void onBaseUiInfoFormCustom(UIDataCustom uiDataCustom) {
        new StringBuilder().append("----表盘类型：").append(uiDataCustom);
        WatchUIType watchUIType = WatchUIType.getInstance(uiDataCustom.getCustomUIType());
        // Decoding returns null when the file is missing or is not an image, so the transfer stops
        // here with an error.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            listener.onTransferError(-1, "错误：无法读取本地裁剪照片 " + path);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.d(JLWatchFaceManager.TAG,
                "本地裁剪的表盘路径：" + path + " \n"
                        + " 宽高:" + width + " / " + height);
        // Recycled at once because only the dimensions are needed; the preview step reads the file
        // again by its path.
        bitmap.recycle();
        // Both sizes must match exactly; for example, a 240 by 240 photo for a dial expecting 240
        // by 280 takes the error branch.
        if (watchUIType.getBigBitmapWidth() == width && watchUIType.getBigBitmapHeight() == height) {
            // 生成表盘预览图
            WatchDialImageUtil.generatePreviewAsync(VPOperateManager.mContext, watchUIType,path, new DialPreviewHandler(this));
        } else {
            String errorMsg = "错误：裁剪的表盘照片尺寸不符合。\n"
                    + "当前手表的表盘尺寸(宽/高)："
                    + watchUIType.getBigBitmapWidth() + " / "
                    + watchUIType.getBigBitmapHeight()
                    + "\n本地裁剪照片" + path + " :尺寸(宽/高) "
                    + width + " / " + height;
            listener.onTransferError(-1, errorMsg);
        }
    }
}
