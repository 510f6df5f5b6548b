/*
 * Prepares and starts an image push once the device's push settings arrive. The image at filePath
 * is decoded and checked against the device's width and height. It is then converted to raw pixels
 * and to PAR data, and the result is checked against the device's sendable length. Any failed
 * check ends with a single error to the listener. Data that passes is wrapped in a stream, and a
 * text-image transfer is started; its write response and transfer listener carry the outcome from
 * there.
 */
package com.evmero.protocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bluetrum.abpartool.ParTool;
import com.bluetrum.abpartool.utils.ImageUtils;
import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormImagePushListener;
import com.evmero.protocol.model.datas.UIDataImagePush;
import com.evmero.protocol.operate.TextImageTransferOperate;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 图片推送信息监听器：检查图片尺寸 -> 转换图片数据 -> 图文传输
 */
class ImagePushInfoListener implements IUIBaseInfoFormImagePushListener {
    final String filePath;
    /**
     * Receives every outcome of the push, including those from the nested write, transfer and
     * upload listeners.
     */
    final IImageMsgPushListener listener;
    final VPOperateManager manager;

    ImagePushInfoListener(VPOperateManager manager, String filePath, IImageMsgPushListener listener) {
        this.manager = manager;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onBaseUiInfoFormImagePush(UIDataImagePush uiDataImagePush) {
        StringBuilder sb = new StringBuilder();
        sb.append("-pushImageMsg-图文推送 : ----图片推送配置信息：");
        sb.append(uiDataImagePush);
        Bitmap decodeFile = BitmapFactory.decodeFile(filePath);
        // BitmapFactory.decodeFile gives null for a missing or undecodable file.
        if (decodeFile == null) {
            listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.IMAGE_PATH_ERROR);
            return;
        }
        int width = decodeFile.getWidth();
        int height2 = decodeFile.getHeight();
        // This is the byte count of the decoded bitmap in memory, not of the file on disk.
        int size = decodeFile.getByteCount();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("本地裁剪的图片路径：");
        sb2.append(filePath);
        sb2.append(" \n 宽高:");
        sb2.append(String.valueOf(width));
        sb2.append(" / ");
        sb2.append(String.valueOf(height2));
        sb2.append("\n大小:");
        sb2.append(String.valueOf(size));
        Log.d("-pushImageMsg-图文推送", sb2.toString());
        // Both sides must fit. A 240 x 280 image passes for a 240 x 280 device, while a 241 x 280
        // one ends with IMAGE_SIZE_ERROR below.
        if (width <= uiDataImagePush.getWidth() && height2 <= uiDataImagePush.getHeight()) {
            byte[] imageRawData = ImageUtils.getRawImageData(decodeFile);
            byte[] imageCompressedData;
            boolean isQC17Device = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).isZK569XDevice();
            if (isQC17Device) {
                imageCompressedData = ParTool.rawToPar(imageRawData, decodeFile.getWidth(), decodeFile.getHeight(), false, false, false);
            } else {
                imageCompressedData = ParTool.rawToPar(imageRawData, decodeFile.getWidth(), decodeFile.getHeight(), false, false, false);
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append("-pushImageMsg-图文推送 : ----当前图片最终发送的数据总数：");
            sb3.append(imageCompressedData.length);
            // A length equal to the sendable length still passes; only a longer one fails.
            if (imageCompressedData.length > uiDataImagePush.getDataCanSendLength()) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("-pushImageMsg-图文推送 : ----当前图片尺寸大于最大可发生尺寸：");
                sb4.append(String.valueOf(size));
                sb4.append(" - ");
                sb4.append(String.valueOf(uiDataImagePush.getDataCanSendLength()));
                sb4.append(" = ");
                sb4.append(String.valueOf(size - uiDataImagePush.getDataCanSendLength()));
                listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.IMAGE_TOO_LARGE);
                return;
            }
            // The stream is read later, once the device confirms that image transfer has started.
            InputStream inputStream = new ByteArrayInputStream(imageCompressedData);
            // Starting the transfer hands control to the two nested listeners; this method reports
            // nothing further after it.
            TextImageTransferOperate.Companion.getInstance().sendTextImageB(VPOperateManager.bluetoothClient, manager.deviceAddress, new ImagePushInfoListener$ImagePushWriteResponse(this), new ImagePushInfoListener$ImageTextTransferListener(this, inputStream));
            return;
        }
        StringBuilder sb5 = new StringBuilder();
        sb5.append("-pushImageMsg-图文推送 : 错误：裁剪的表盘照片尺寸不符合。\n当前手表的表盘尺寸(宽/高)：");
        sb5.append(String.valueOf(uiDataImagePush.getWidth()));
        sb5.append(" / ");
        sb5.append(String.valueOf(uiDataImagePush.getHeight()));
        sb5.append("\n本地裁剪照片");
        sb5.append(filePath);
        sb5.append(" :尺寸(宽/高) ");
        sb5.append(String.valueOf(width));
        sb5.append(" / ");
        sb5.append(String.valueOf(height2));
        // Reached when either side of the image exceeds the device size.
        listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.IMAGE_SIZE_ERROR);
    }
}
