/*
 * Checks a locally cropped watch face photo against the dial size the watch reports before any
 * transfer starts. When the watch's custom UI info arrives, the photo at picPath is decoded only
 * to read its width and height, then recycled. If both match the UI type's big bitmap size, a
 * preview is saved and WatchFaceTransferCallback carries on with the transfer; otherwise error
 * code -1 with both sizes goes to the transfer listener.
 */
package com.evmero.protocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.evmero.protocol.customui.WatchUIType;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.model.datas.UIDataCustom;

import app.codec.BitmapUtil;

class VPOperateManager$WatchFaceCustomListener
        implements IUIBaseInfoFormCustomListener {
    final String picPath;
    final JLWatchFaceManager.JLTransferPicDialListener listener;
    final VPOperateManager manager;

    VPOperateManager$WatchFaceCustomListener(VPOperateManager vpOperateManager, String str, JLWatchFaceManager.JLTransferPicDialListener transferPicDialListener) {
        manager = vpOperateManager;
        picPath = str;
        listener = transferPicDialListener;
    }

    @Override
    public void onBaseUiInfoFormCustom(UIDataCustom uIDataCustom) {
        new StringBuilder().append("----表盘类型：").append(uIDataCustom);
        WatchUIType uiType = WatchUIType.getInstance(uIDataCustom.getCustomUIType());
        Bitmap bitmap =
                BitmapFactory.decodeFile(picPath);
        // decodeFile gives null when the file is missing or cannot be decoded, so the transfer
        // stops here with an error.
        if (bitmap == null) {
            listener.onTransferError(-1, "错误：无法读取本地裁剪照片 " + picPath);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.d(JLWatchFaceManager.TAG, "本地裁剪的表盘路径：" + picPath + " \n 宽高:" + width + " / " + height);
        // The bitmap is needed only for its size; savePreviewBitmap reads the photo again from
        // picPath.
        bitmap.recycle();
        // Width and height must both match exactly; a 240 by 280 photo against a 240 by 240 dial
        // falls through to the error.
        if (uiType.getBigBitmapWidth() == width &&
                uiType.getBigBitmapHeight() == height) {
            BitmapUtil.savePreviewBitmap(VPOperateManager.mContext, uiType, picPath, new VPOperateManager$WatchFaceCustomListener$WatchFaceTransferCallback(this));
            return;
        }
        String msg = "错误：裁剪的表盘照片尺寸不符合。\n当前手表的表盘尺寸(宽/高)：" + uiType.getBigBitmapWidth() + " / " +
                uiType.getBigBitmapHeight() + "\n本地裁剪照片" + picPath + " :尺寸(宽/高) " + width + " / " + height;
        listener.onTransferError(-1, msg);
    }
}
