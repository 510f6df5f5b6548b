/*
 * Pushes a file to a BLE watch and reports each stage to an IUiUpdateListener. The file can be a
 * server or custom watch face, a pushed image, A-GPS data or one of four G15 image slots.
 * Voice-recording frames that arrive on the same notify channel go to an IAiRecordListener. A
 * caller runs init, reads the matching base info with one of the get...Info methods, then calls
 * startSetUiStream; that loads the bytes, takes their CRC16, checks the battery, asks the device
 * into update mode and starts the update. From there device notifications drive the run: action 5
 * starts the erase, the erase-finished frame starts chained block writes, and the CRC exchange
 * ends it. The single instance keeps base info, file bytes, CRC, block index and the updating flag
 * in fields shared by all these callbacks, so one transfer should run at a time.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bluetrum.abpartool.ParTool;
import com.bluetrum.abpartool.utils.ImageUtils;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.customui.WatchUIType;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAiRecordListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IMtuChangeListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormAGPSListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormG15ImgListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormImagePushListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener;
import com.evmero.protocol.listener.data.IUIBaseInfoListener;
import com.evmero.protocol.listener.data.IUIOprateListener;
import com.evmero.protocol.listener.data.IUiUpdateListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataImagePush;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.datas.UiData;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EUiUpdateError;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * One instance per process comes from getInstance. A second startSetUiStream while a transfer runs
 * replaces the listener, file bytes and CRC that the first transfer's notify and write callbacks
 * read.
 */
public class UiUpdateUtil {

    private String tag = UiUpdateUtil.class.getSimpleName();
    /**
     * Null until init runs; every VPOperateManager and preference lookup here goes through it.
     */
    private Context context;
    /**
     * Base info for each upload kind, filled by the matching get...Info read. startSetUiStream
     * fails with NEED_READ_BASE_INFO while the field for the chosen kind is null, and the
     * enterUpdateMode methods hand it to the device.
     */
    private UIDataServer serverUiData;
    private UIDataCustom customUiData;
    private UIDataAGPS agpsUiData;
    private UIDataImagePush imagePushUiData;
    private UIDataG15Img g15AppDownloadUiData;
    private UIDataG15Img g15ProfileUiData;
    private UIDataG15Img g15Theme1UiData;
    private UIDataG15Img g15Theme2UiData;
    /**
     * Listener of the current transfer, replaced by each startSetUiStream call that passes a
     * non-null listener; all later stages report through it.
     */
    private IUiUpdateListener updateListener;
    /**
     * Rebuilt from fileBytes and oneBlockLength when the device reports the erase finished;
     * sendBlock takes packets and the packet count from it.
     */
    private PacketSplitter blockSplitter;
    /**
     * Bytes of the current file after any 4-byte padding. The same array is given its CRC and
     * split into blocks, so the device's CRC is compared against exactly what was sent.
     */
    private byte[] fileBytes;
    /**
     * Block size for PacketSplitter: the stored MTU, or after a negotiation the stored MTU floored
     * at 20; 0 on a fresh instance until one of these sets it.
     */
    private int oneBlockLength = 0;
    /**
     * Index of the next block; reset to 0 at start and at erase finish, and advanced only by a
     * successful write response.
     */
    private int blockIndex = 0;
    /**
     * CRC16 of fileBytes, compared with the device's base-info CRC before sending and with the CRC
     * the device reports after sending.
     */
    private int fileCrc = 0;
    /**
     * Erase total and progress from the device's erase-start and erase-progress frames, used for
     * the erase percentage.
     */
    private int clearCacheTotal = 0;
    private int clearCacheProgress = 0;

    /**
     * Clears the flag without unsubscribing, so the next init calls setOnUIDataNotify again.
     */
    public void resetNotifyFlag() {
        this.notifyRegistered = false;
    }

    /**
     * Only the first context given is kept, as its application context. A stored MTU of -1 counts
     * as not negotiated and triggers a request for 247; until that callback fires, oneBlockLength
     * keeps its previous value. The notify subscription is made at most once, guarded by
     * notifyRegistered.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        int mtuValue = VpSpGetUtil.getVpSpVariInstance(this.context).getMtuValue();
        if (mtuValue == -1) {
            getOneUiBlockCanSendLength();
        } else {
            oneBlockLength = VpSpGetUtil.getVpSpVariInstance(this.context).getMtuValue();
        }
        registerNotify();

        new StringBuilder().append("Mtu协商值:").append(this.oneBlockLength);
    }

    /**
     * notifyRegistered is cleared only when the unsubscribe reports code 0, so after a failed
     * unsubscribe init does not subscribe again.
     */
    public void release() {
        VPOperateManager.getMangerInstance(context).setOnUIDataUnNotify(new BleUnnotifyResponse() {
            @Override
            public void onResponse(int i) {
                if (i == 0) {
                    notifyRegistered = false;
                }
            }
        });
    }

    /**
     * Each support check needs bigTranType 2 from the stored device settings, plus a positive
     * server or custom count, or the A-GPS flag.
     */
    public boolean isSupportChangeServerUi() {
        int bigTranType = VpSpGetUtil.getVpSpVariInstance(context).getBigTranType();
        int watchuiServer = VpSpGetUtil.getVpSpVariInstance(context).getWatchuiServer();
        return bigTranType == 2 && watchuiServer > 0;
    }

    public boolean isSupportChangeCustomUi() {
        int bigTranType = VpSpGetUtil.getVpSpVariInstance(context).getBigTranType();
        int watchuiCoustom = VpSpGetUtil.getVpSpVariInstance(context).getWatchuiCoustom();
        return bigTranType == 2 && watchuiCoustom > 0;
    }

    public boolean isSupportChangeCustomAGPS() {
        int bigTranType = VpSpGetUtil.getVpSpVariInstance(context).getBigTranType();
        boolean b = VpSpGetUtil.getVpSpVariInstance(context).isSupoortAGPS();
        return bigTranType == 2 && b;
    }

    /**
     * Asks for an MTU of 247. The callback ignores its argument and rereads the MTU from
     * preferences, keeping at least 20: a stored 185 gives 185, while -1 or anything under 20
     * gives 20.
     */
    public void getOneUiBlockCanSendLength() {
        int cmdLength = 247;
        VPOperateManager.getMangerInstance(context).changeMTU(cmdLength, new IMtuChangeListener() {
            @Override
            public void onChangeMtuLength(int cmdLength) {
                new StringBuilder().append("onChangeMtuLength cmdLength:").append(cmdLength);
                int i = VpSpGetUtil.getVpSpVariInstance(context).getMtuValue();
                oneBlockLength = Math.max(20, i);
                new StringBuilder().append("onChangeMtuLength mOneBlockLength:").append(oneBlockLength);
            }
        });
    }

    /**
     * Each base-info read requests one EUIFromType. On reply it keeps the info in that kind's
     * field, copies its receive address into the shared dataReceiveAddress and passes it on.
     * onBaseUiInfo casts the reply to the expected class, so a reply of another class throws
     * ClassCastException.
     */
    public void getServerWatchUiInfo(IUIBaseInfoFormServerListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.SERVER, new IUIBaseInfoListener() {

            public void onServerUiInfo(UIDataServer uiDataServer) {
                new StringBuilder().append("2.服务器的表盘基本信息 uiDataServer:").append(uiDataServer.toString());
                serverUiData = uiDataServer;
                dataReceiveAddress = serverUiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormServer(uiDataServer);
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onServerUiInfo((UIDataServer) o);
            }
        });
    }


    /**
     * Same pattern for CUSTOM; fills customUiData, which startSetUiStream checks and later sends
     * with the update-mode request.
     */
    public void getCustomWatchUiInfo(IUIBaseInfoFormCustomListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.CUSTOM, new IUIBaseInfoListener() {
            public void onCustomUiInfo(UIDataCustom uiDataCustom) {
                customUiData = uiDataCustom;
                dataReceiveAddress = customUiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormCustom(uiDataCustom);
                new StringBuilder().append("uiDataCustom:").append(uiDataCustom.toString());
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onCustomUiInfo((UIDataCustom) o);
            }
        });

    }


    /**
     * Same pattern for IMAGE_PUSH; fills imagePushUiData, the only kind whose upload skips the
     * CRC-equal check.
     */
    public void getImagePushUiInfo(IUIBaseInfoFormImagePushListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.IMAGE_PUSH, new IUIBaseInfoListener() {
            public void onImagePushUiInfo(UIDataImagePush uiDataImagePush) {
                imagePushUiData = uiDataImagePush;
                dataReceiveAddress = imagePushUiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormImagePush(uiDataImagePush);
                new StringBuilder().append("uiDataImagePush:").append(uiDataImagePush.toString());
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onImagePushUiInfo((UIDataImagePush) o);
            }
        });
    }

    /**
     * Same pattern for A_GPS; startSetUiStream later adds the file length and the stored A-GPS
     * timestamp to agpsUiData.
     */
    public void getAGPSWacthUiInfo(IUIBaseInfoFormAGPSListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.A_GPS, new IUIBaseInfoListener() {
            public void onAgpsUiInfo(UIDataAGPS uiDataAGPS) {
                agpsUiData = uiDataAGPS;
                dataReceiveAddress = agpsUiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormAgps(agpsUiData);
                new StringBuilder().append("uiDataAGPS:").append(uiDataAGPS.toString());
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onAgpsUiInfo((UIDataAGPS) o);
            }
        });
    }

    /**
     * Fills g15AppDownloadUiData; startSetUiStream later attaches the file length and the
     * timestamp from setAGPSTimeStamp to it.
     */
    public void getG15ImgAppDownloadQRCode(IUIBaseInfoFormG15ImgListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_QR_CODE_APP_DOWNLOAD, new IUIBaseInfoListener() {
            public void onG15UiInfo(UIDataG15Img uiDataG15Img) {
                g15AppDownloadUiData = uiDataG15Img;
                dataReceiveAddress = g15AppDownloadUiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormG15Img(g15AppDownloadUiData);
                new StringBuilder().append("mUiDataG15ImgAppDownloadQRCode:").append(g15AppDownloadUiData.toString());
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onG15UiInfo((UIDataG15Img) o);
            }
        });
    }

    /**
     * Fills g15ProfileUiData, checked and extended the same way as the other G15 slots.
     */
    public void getG15ImgProfileInfo(IUIBaseInfoFormG15ImgListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_PROFILE, new IUIBaseInfoListener() {
            public void onG15UiInfo(UIDataG15Img uiDataG15Img) {
                g15ProfileUiData = uiDataG15Img;
                dataReceiveAddress = g15ProfileUiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormG15Img(g15ProfileUiData);
                new StringBuilder().append("uiDataG15ImgProfile:").append(g15ProfileUiData.toString());
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onG15UiInfo((UIDataG15Img) o);
            }
        });
    }

    /**
     * Fills g15Theme1UiData for the first theme slot.
     */
    public void getG15ImgTheme1Info(IUIBaseInfoFormG15ImgListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_THEME_1, new IUIBaseInfoListener() {
            public void onG15UiInfo(UIDataG15Img uiDataG15Img) {
                g15Theme1UiData = uiDataG15Img;
                dataReceiveAddress = g15Theme1UiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormG15Img(g15Theme1UiData);
                new StringBuilder().append("uiDataG15ImgQRCode1:").append(g15Theme1UiData.toString());
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onG15UiInfo((UIDataG15Img) o);
            }
        });
    }

    /**
     * Fills g15Theme2UiData for the second theme slot.
     */
    public void getG15ImgTheme2Info(IUIBaseInfoFormG15ImgListener listener) {
        VPOperateManager.getMangerInstance(context).readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_THEME_2, new IUIBaseInfoListener() {
            public void onG15UiInfo(UIDataG15Img uiDataG15Img) {
                g15Theme2UiData = uiDataG15Img;
                dataReceiveAddress = g15Theme2UiData.getDataReceiveAddress();
                listener.onBaseUiInfoFormG15Img(g15Theme2UiData);
                new StringBuilder().append("uiDataG15ImgQRCode2:").append(g15Theme2UiData.toString());
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onG15UiInfo((UIDataG15Img) o);
            }
        });
    }

    /**
     * Writes custom face settings. The reply goes straight to the listener and is not stored in
     * customUiData, so a later custom upload still uses the info from the last
     * getCustomWatchUiInfo.
     */
    public void setCustomWacthUi(UICustomSetData data, IUIBaseInfoFormCustomListener listener) {
        VPOperateManager.getMangerInstance(context).setCustomWacthUi(writeResponse, data, new IUIBaseInfoListener() {
            public void onCustomUiInfo(UIDataCustom uiDataCustom) {
                new StringBuilder().append("setCustomWacthUi uiDataCustom:").append(uiDataCustom.toString());
                listener.onBaseUiInfoFormCustom(uiDataCustom);
            }

            @Override
            public void onBaseUiInfo(Object o) {
                onCustomUiInfo((UIDataCustom) o);
            }
        });
    }

    /**
     * Write callback shared by every command sent here; it acts on no code, so command write
     * results are not reported from it. Only sendUiData has its own response.
     */
    IBleWriteResponse writeResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
            new StringBuilder().append("onResponse code:").append(code);
        }
    };

    /**
     * Returns null for a null or empty path, and also after printing the stack trace for a file
     * that cannot be opened. The caller owns and closes the returned stream.
     */
    public InputStream getInputStreamFromFilePath(String filePath) {
        InputStream inputStream = null;
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }

        File file = new File(filePath);

        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * For code 6 the image is decoded and converted to PAR bytes first; an undecodable file goes
     * on as a null stream, so the stream overload reports FILE_UNEXIST. Other kinds stream the
     * file as it is. Closing it in finally works because the overload copies all bytes into
     * fileBytes before returning, and the rest of the transfer runs from that array.
     */
    public void startSetUiStream(EUIFromType eUIFromType, String filePath, IUiUpdateListener listener) {
        if (eUIFromType.code == 6) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                startSetUiStream(eUIFromType, (InputStream) null, listener);
                return;
            }
            byte[] rawData = ImageUtils.getRawImageData(bitmap);
            VpSpGetUtil.getVpSpVariInstance(context).isZK569XDevice();
            byte[] parBytes = ParTool.rawToPar(rawData, bitmap.getWidth(), bitmap.getHeight(), false, false, false);
            startSetUiStream(eUIFromType, new ByteArrayInputStream(parBytes), listener);
        } else {
            InputStream inputStream = getInputStreamFromFilePath(filePath);
            try {
                startSetUiStream(eUIFromType, inputStream, listener);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Address the erase and the data go to. It is set by each base-info read and by
     * startSetUiStream, and sent with fileLength in the erase request when the device answers with
     * action 5.
     */
    int dataReceiveAddress;
    long fileLength;

    /**
     * Resets the counters, then checks in order: listener present, stream present, bytes
     * non-empty, base info read for the kind, file CRC different from the device's. Each failure
     * reports once and returns before any battery read; only when all pass does
     * checkBatteryThenStart run. A null listener is reported to the previous updateListener if
     * there was one, otherwise to nobody.
     */
    public void startSetUiStream(EUIFromType eUIFromType, InputStream inputStream, IUiUpdateListener listener) {


        blockIndex = 0;
        fileCrc = 0;
        clearCacheTotal = 0;
        clearCacheProgress = 0;

        if (listener == null) {
            if (updateListener != null) {
                updateListener.onUiUpdateFail(EUiUpdateError.LISTENTER_IS_NULL);
            }
            return;
        }
        // 基本信息未读取时由下方的检查报告 NEED_READ_BASE_INFO
        if (eUIFromType == EUIFromType.A_GPS) {
            if (agpsUiData != null) {
                dataReceiveAddress = agpsUiData.getDataReceiveAddress();
            }
        } else if (eUIFromType == EUIFromType.CUSTOM) {
            if (customUiData != null) {
                dataReceiveAddress = customUiData.getDataReceiveAddress();
            }
        } else if (eUIFromType == EUIFromType.IMAGE_PUSH) {
            if (imagePushUiData != null) {
                dataReceiveAddress = imagePushUiData.getDataReceiveAddress();
            }
        } else if (serverUiData != null) {
            dataReceiveAddress = serverUiData.getDataReceiveAddress();
        }
        // Stored only after the null check, so every failure from here on goes to the new
        // listener.
        updateListener = listener;



        try {
            if (inputStream == null) {
                listener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
                return;
            }
            // Every kind but A_GPS is padded to a multiple of 4, and fileBytes keeps the padded
            // array, so the CRC below and the blocks sent both cover the padding.
            byte[] bytes = getInputStreamByte(inputStream, (eUIFromType != EUIFromType.A_GPS));
            fileBytes = bytes;
            if (bytes == null || bytes.length == 0) {
                updateListener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
                return;
            }

            fileLength = bytes.length;
            // The CRC cases below stop with APP_CRC_SAME_DEVICE_CRC when this value equals the CRC
            // the device gave in its base info.
            fileCrc = Crc16Util.crc16(bytes);
            switch (eUIFromType) {
                case A_GPS:
                    if (agpsUiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    // Length and timestamp go into the base-info object that the update-mode
                    // request sends; agpsTimeStamp is whatever setAGPSTimeStamp last stored, 0 if
                    // it was never called.
                    agpsUiData.setFileLength(fileLength);
                    agpsUiData.setTimeStamp(agpsTimeStamp);
                    if (fileCrc == agpsUiData.getCrc()) {
                        updateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                        return;
                    }

                    break;
                case CUSTOM:
                    if (customUiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    customUiData.setFileLength(fileLength);
                    if (fileCrc == customUiData.getCrc()) {
                        updateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                        return;
                    }
                    break;
                case SERVER:
                    if (serverUiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    serverUiData.setDataFileLength(fileLength);
                    // Server info holds its CRC under getImgCrcId rather than getCrc.
                    if (fileCrc == serverUiData.getImgCrcId()) {
                        updateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                        return;
                    }
                    break;
                case IMAGE_PUSH:
                    if (imagePushUiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    // No CRC comparison here, so the same image can be pushed again.
                    imagePushUiData.setFileLength(fileLength);
                    break;
                case G15_IMG_QR_CODE_APP_DOWNLOAD:
                    if (g15AppDownloadUiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    g15AppDownloadUiData.setFileLength(fileLength);
                    g15AppDownloadUiData.setTimeStamp(agpsTimeStamp);
                    if (fileCrc == g15AppDownloadUiData.getCrc()) {
                        updateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                        return;
                    }
                    break;
                case G15_IMG_PROFILE:
                    if (g15ProfileUiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    g15ProfileUiData.setFileLength(fileLength);
                    g15ProfileUiData.setTimeStamp(agpsTimeStamp);
                    if (fileCrc == g15ProfileUiData.getCrc()) {
                        updateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                        return;
                    }
                    break;
                case G15_IMG_THEME_1:
                    if (g15Theme1UiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    g15Theme1UiData.setFileLength(fileLength);
                    g15Theme1UiData.setTimeStamp(agpsTimeStamp);
                    if (fileCrc == g15Theme1UiData.getCrc()) {
                        updateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                        return;
                    }
                    break;
                case G15_IMG_THEME_2:
                    if (g15Theme2UiData == null) {
                        updateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                        return;
                    }
                    g15Theme2UiData.setFileLength(fileLength);
                    g15Theme2UiData.setTimeStamp(agpsTimeStamp);
                    if (fileCrc == g15Theme2UiData.getCrc()) {
                        updateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                        return;
                    }
                    break;

                // Kinds without a case reach the battery check unchecked; there onUiUpdateStart
                // fires, but no update-mode request is sent for them.
                default:
                    break;
            }

        } catch (IOException e) {
            // A read error is reported with FILE_UNEXIST, the same code as a missing file.
            e.printStackTrace();
            updateListener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
            return;
        }

        // fileCrc is passed along, but only the A-GPS update-mode request uses it.
        checkBatteryThenStart(eUIFromType, fileCrc);

    }

    /**
     * Gates block sending. It is set true when the battery check passes and again in startUpdate,
     * and false on low battery or by stopUITransfer. sendBlockData and its write response both
     * test it, so clearing it ends the chain after the write in flight, with neither a fail nor a
     * success callback.
     */
    private boolean updating = false;

    public void stopUITransfer() {
        updating = false;
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and leaves the input stream open for its
     * caller. With needByteCompletion, a length that is not a multiple of 4 is padded with 0xFF:
     * 10 bytes become 12. A length already a multiple of 4, 0 included, is returned unchanged.
     */
    public byte[] getInputStreamByte(InputStream inputStream, boolean needByteCompletion) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();

            if (needByteCompletion && bytes.length % 4 != 0) {
                return padTo4Bytes(bytes);
            }

            return bytes;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                // Ignore close exceptions
            }
        }
    }

    /**
     * Builds a two-part upload from one image. The first part is the image, rounded when the watch
     * type gives a corner radius; the second is a preview composed from the unrounded image by
     * WatchDialImageUtil. Both are converted to PAR with the ZK569X flag read from preferences.
     * Each part is prefixed by the 4 bytes intToBytesLE4 makes from its own length plus 4: PAR
     * sizes 1000 and 200 give a 1004-byte part followed by a 204-byte part, 1208 bytes in all.
     */
    public byte[] getZKInputStreamByte(InputStream inputStream, WatchUIType watchUIType) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        Bitmap bitmap1 = WatchDialImageUtil.composeDialPreviewFromBitmap(context, watchUIType, bitmap);
        if (watchUIType.getBigBitmapRoundedCorner() != 0) {
            bitmap = WatchDialImageUtil.roundCorners(bitmap, watchUIType.getBigBitmapRoundedCorner());
        }

        byte[] rawImageData = ImageUtils.getRawImageData(bitmap);
        boolean zkDevice = VpSpGetUtil.getVpSpVariInstance(context).isZK569XDevice();
        byte[] parBytes = ParTool.rawToPar(rawImageData, bitmap.getWidth(), bitmap.getHeight(), zkDevice, false, zkDevice);
        UiFileWriter.writeBytesToUiFile(context, rawImageData, "bigPar.bin");

        byte[] rawImageData1 = ImageUtils.getRawImageData(bitmap1);
        byte[] parBytes1 = ParTool.rawToPar(rawImageData1, bitmap1.getWidth(), bitmap1.getHeight(), zkDevice, false, zkDevice);
        UiFileWriter.writeBytesToUiFile(context, parBytes1, "smallPar.bin");
        // 计算前4个字节的值
        int value1 = parBytes.length + 4;
        int value2 = parBytes1.length + 4;

        // 将值转换为4个字节
        byte[] array1 = ByteHexUtils.intToBytesLE4(value1);
        byte[] array2 = ByteHexUtils.intToBytesLE4(value2);

        // 创建新的byte数组
        byte[] result1 = new byte[value1];
        byte[] result2 = new byte[value2];

        // 合并字节数组
        System.arraycopy(array1, 0, result1, 0, 4);
        System.arraycopy(parBytes, 0, result1, 4, parBytes.length);
        System.arraycopy(array2, 0, result2, 0, 4);
        System.arraycopy(parBytes1, 0, result2, 4, parBytes1.length);
        byte[] bytes = concatBytes(result1, result2);

        return bytes;
    }

    // 合并两个byte数组
    private byte[] concatBytes(byte[] array1, byte[] array2) {
        byte[] result = new byte[array1.length + array2.length];

        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);

        return result;
    }

    /**
     * Reverses each 4-byte word in place and returns the same array, so the caller's array
     * changes: {1,2,3,4,5,6,7,8} becomes {4,3,2,1,8,7,6,5}. A length not a multiple of 4 leaves
     * the input untouched and returns a new empty array.
     */
    public byte[] getFlipContent(byte[] frameBuffer) {
        if ((frameBuffer.length % 4 != 0)) return new byte[0];
        int loopCount = frameBuffer.length / 4;


        for (int i = 0; i < loopCount; i++) {
            // 每4个字节为一组，反转字节顺序
            flipWord(frameBuffer, i);

        }
        return frameBuffer;
    }

    /**
     * word arrives as a word index and is scaled to its first byte, so word 2 swaps bytes 8 to 11.
     */
    private void flipWord(byte[] data, int word) {
        word = word * 4;
        byte b1 = data[word];
        byte b2 = data[word + 1];
        byte b3 = data[word + 2];
        byte b4 = data[word + 3];

        data[word] = b4;
        data[word + 1] = b3;
        data[word + 2] = b2;
        data[word + 3] = b1;
    }

    /**
     * Tested on every notify frame; while it is null, frames whose second byte is the recording
     * marker fall through to the action switch below.
     */
    public void setAiRecordListener(IAiRecordListener listener) {
        aiRecordListener = listener;
    }

    /**
     * Stored into the A-GPS and G15 base info by startSetUiStream, so it must be set before that
     * call for those kinds.
     */
    public void setAGPSTimeStamp(long agpsTimeStamp) {
        this.agpsTimeStamp = agpsTimeStamp;
    }

    /**
     * Matched against the second byte of notify frames of at least 6 bytes to pick out recording
     * data from transfer replies.
     */
    public static final byte ACTION_RECODING = (byte) 0xD0; //录音
    private IAiRecordListener aiRecordListener;

    private UiUpdateUtil() {
    }

    private static volatile UiUpdateUtil INSTANCE;

    public static synchronized UiUpdateUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (UiUpdateUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UiUpdateUtil();
                }
            }
        }
        return INSTANCE;
    }
    /**
     * Bytes 4 and 5 give the payload length and the payload starts at byte 6. It is returned only
     * when the frame is exactly 6 plus that length: a length of 320 needs a 326-byte frame. Any
     * other size returns null, and onNotify still passes that null to onAiRecording.
     */
    private byte[] extractPayload(byte[] rawFrame) {

        ByteHexUtils.combineBytesUnsigned(rawFrame[3], rawFrame[2]);
        int voiceRawDataLength = ByteHexUtils.combineBytesUnsigned(rawFrame[5], rawFrame[4]);
        boolean isExtractVoice = rawFrame.length == (6 + voiceRawDataLength);
        if (isExtractVoice) {
            byte[] aiPayload = new byte[voiceRawDataLength];
            System.arraycopy(rawFrame, 6, aiPayload, 0, rawFrame.length - 6);
            return aiPayload;
        }
        return null;
    }

    private int reserved = 0;
    /**
     * Handles every frame on the UI notify channel. Recording frames go to the recording listener
     * when one is set; everything else is a transfer reply dispatched on the first byte. Action 5
     * sends the erase request, 1 carries erase start, progress and finish, and the finish starts
     * block sending. Action 2 sends the CRC command, 3 carries the device CRC, and 0 reports
     * FILE_LENGTH_NOT_4_POWER.
     */
    BleNotifyResponse notifyResponse = new BleNotifyResponse() {

        @Override
        public void onResponse(int code) {
            if (code == 0) {
                BluetoothLog.i("onNotify DATA,onResponse,success");
            }
        }

        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            BluetoothLog.i("notifyUI ：" + VpBleByteUtil.byte2HexForShow(value));
            if (value.length >= 6) {
                // 录音数据
                if (value[1] == ACTION_RECODING && aiRecordListener != null) {
                    BluetoothLog.i("aiRecordListener == null ->" + (aiRecordListener == null));
                    // Bytes 2 and 3 form the version handed to the listener with the payload.
                    int version = ByteHexUtils.combineBytesUnsigned(value[3], value[2]);
                    byte[] dataBytes = extractPayload(value);
                    if (null != aiRecordListener) {
                        aiRecordListener.onAiRecording(dataBytes, version);
                    }
                    return;
                }


            }
            if (value.length < 1) {
                return;
            }
            // value[0] is a signed byte, so values 0x80 and above become negative and land in
            // default.
            int action = value[0];
            switch (action) {
                case 0:
                    updateListener.onUiUpdateFail(EUiUpdateError.FILE_LENGTH_NOT_4_POWER);
                    break;
                case 1:
                    if (value.length <= 2) {
                        return;
                    }

                    int action2 = value[1];
                    switch (action2) {
                        // Erase start: the total is entry 2 of the int array that byte2HexToIntArr
                        // builds from the frame.
                        case 1:
                            int[] res = VpBleByteUtil.byte2HexToIntArr(value);
                            clearCacheTotal = res[2];
                            updateListener.onStartClearCache(clearCacheTotal);

                            new StringBuilder().append("UI擦除开始:").append(VpBleByteUtil.loUint16((short) value[2]));
                            break;
                        case 2:
                            int[] res0 = VpBleByteUtil.byte2HexToIntArr(value);
                            clearCacheProgress = res0[2];
                            // Erase percentage, e.g. 30 of 120 gives 25; clearCacheTotal comes
                            // from the erase-start frame of the same run.
                            float v = clearCacheProgress * 100f / clearCacheTotal;
                            updateListener.onClearCacheProgress(clearCacheProgress, clearCacheTotal, (int) v);

                            new StringBuilder().append("UI擦除中:").append(VpBleByteUtil.loUint16((short) value[2]));
                            break;
                        case 3:
                            updateListener.onFinishClearCache();

                            // Blocks go out only after the erase finishes. The splitter is rebuilt
                            // here so each run splits the current fileBytes with the current block
                            // size.
                            blockIndex = 0;
                            new StringBuilder().append("oneBlockLength:").append(oneBlockLength);
                            blockSplitter = new PacketSplitter(fileBytes, oneBlockLength);
                            sendBlock(blockIndex);
                            break;
                        default:
                            break;
                    }


                    break;
                case 2:

                    new StringBuilder().append("UI发送结束了,校验CRC,app计算值:").append(fileCrc);
                    checkCrc();

                    break;
                case 3:
                    if (value.length < 3) {
                        return;
                    }
                    // Device CRC is two bytes, low byte first: 0x34 then 0x12 gives 0x1234.
                    // Masking value[1] with 0xFF keeps a negative byte from filling the high bits.
                    int deviceCrc = value[1] & 0xFF | (value[2] << 8) & 0xFF00;
                    new StringBuilder().append("获取CRC,设备的计算值:").append(deviceCrc);
                    if (deviceCrc == fileCrc) {
                        updateListener.onUiUpdateSuccess();
                    } else {
                        updateListener.onUiUpdateFail(EUiUpdateError.CHECK_CRC_FAIL);
                    }

                    break;
                case 5:

                    if (value.length >= 3 && value[1] == 1) {
                        byte supportFlag = value[2];
                    }  //进入UI更新模式
                    // The erase request uses dataReceiveAddress and fileLength from the current
                    // transfer, whatever else the frame holds.
                    startClearUi2(dataReceiveAddress, fileLength);
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * The flag is set before the request, so a subscription that fails is not retried until
     * resetNotifyFlag or a successful release clears it.
     */
    private void registerNotify() {
        if (notifyRegistered) return;
        notifyRegistered = true;
        VPOperateManager.getMangerInstance(context).setOnUIDataNotify(notifyResponse);

    }

    private boolean notifyRegistered = false;

    long agpsTimeStamp = 0;


    /**
     * Reads the battery first. The update is refused when the level is below 1 and the reading is
     * either not a percentage or flagged low: level 0 with the low flag fails with LOW_BATTERY,
     * while level 0 as a percentage without the flag proceeds. On success onUiUpdateStart fires
     * before the update-mode request for the chosen kind.
     */
    private void checkBatteryThenStart(EUIFromType eUIFromType, int crc) {

        VPOperateManager.getMangerInstance(this.context).readBattery(writeResponse, new IBatteryDataListener() {
            @Override
            public void onDataChange(BatteryData batteryData) {
                if (batteryData.getBatteryLevel() < 1 && (!batteryData.isPercent() || batteryData.isLowBattery())) {
                    updating = false;
                    updateListener.onUiUpdateFail(EUiUpdateError.LOW_BATTERY);
                } else {
                    //电量足够
                    updateListener.onUiUpdateStart();
                    updating = true;
                    switch (eUIFromType) {
                        case SERVER:
                            enterUpdateModeServer();
                            break;
                        case CUSTOM:
                            enterUpdateModeCustom();
                            break;
                        case A_GPS:
                            enterUpdateModeAgps(crc);
                            break;
                        case IMAGE_PUSH:
                            enterUpdateModeImagePush();
                            break;

                        case G15_IMG_QR_CODE_APP_DOWNLOAD:
                            enterUpdateModeG15AppDownload();
                            break;
                        case G15_IMG_PROFILE:
                            enterUpdateModeG15Profile();
                            break;
                        case G15_IMG_THEME_1:
                            enterUpdateModeG15Theme1();
                            break;
                        case G15_IMG_THEME_2:
                            enterUpdateModeG15Theme2();
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    /**
     * Each enterUpdateMode method sends its kind's base info, which startSetUiStream has already
     * checked for null. A reply status of 1 starts the update with cache clearing; any other
     * status reports INTO_UPDATE_MODE_FAIL.
     */
    private void enterUpdateModeG15AppDownload() {
        new StringBuilder().append("mUIDataG15Img-[appDownloadQRCode]:").append(g15AppDownloadUiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeG15ImgAppDownloadQRCode(writeResponse, g15AppDownloadUiData, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                new StringBuilder().append("UiData================> ").append(uiData.toString());
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(true);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    private void enterUpdateModeG15Profile() {
        new StringBuilder().append("mUIDataG15Img-[Profile]:").append(g15ProfileUiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeG15ImgProfile(writeResponse, g15ProfileUiData, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                new StringBuilder().append("UiData================> ").append(uiData.toString());
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(true);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    private void enterUpdateModeG15Theme1() {
        new StringBuilder().append("mUIDataG15Img-[Theme-1]:").append(g15Theme1UiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeG15ImgTheme1(writeResponse, g15Theme1UiData, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(true);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    private void enterUpdateModeG15Theme2() {
        new StringBuilder().append("mUIDataG15Img-[Theme-2]:").append(g15Theme2UiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeG15ImgTheme2(writeResponse, g15Theme2UiData, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(true);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    private void enterUpdateModeCustom() {
        new StringBuilder().append("mUiDataCustom:").append(customUiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeAGPS(writeResponse, customUiData, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(true);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    private void enterUpdateModeServer() {
        new StringBuilder().append("mUiDataServer:").append(serverUiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeServer(writeResponse, serverUiData, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(true);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    private void enterUpdateModeImagePush() {
        new StringBuilder().append("mUiDataImagePush:").append(imagePushUiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeImagePush(writeResponse, imagePushUiData, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(true);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * A-GPS alone sends the file CRC with the request and starts without cache clearing.
     */
    private void enterUpdateModeAgps(int crc) {
        new StringBuilder().append("agps:").append(agpsUiData.toString());
        VPOperateManager.getMangerInstance(context).makeDeviceIntoUpdateModeAGPS(writeResponse, agpsUiData, crc, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                int status = uiData.getStatus();
                if (status == 1) {
                    startUpdate(false);
                } else {
                    updateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * needClearCache goes to the device's start command; the erase and block sending then wait on
     * device notifications rather than following from this call.
     */
    private void startUpdate(boolean needClearCache) {
        updating = true;
        VPOperateManager.getMangerInstance(context).startUiUpdate(writeResponse, needClearCache);
    }

    private void startClearUi2(int dataReceiveAddress, long fileLength) {
        VPOperateManager.getMangerInstance(context).startClearUi(writeResponse, dataReceiveAddress, fileLength);
    }

    /**
     * The packet is fetched before the index is checked against the count; an index equal to the
     * count ends the run with endUpdate. Progress counts the block being sent: index 4 of 10
     * reports 5/10, 50 percent.
     */
    private void sendBlock(int blockIndex) {

        byte bytes[] = blockSplitter.getPacket(blockIndex);

        int allLength = blockSplitter.getPacketCount();
        if (blockIndex < allLength) {
            new StringBuilder().append("发送UI块:").append(blockIndex).append("/").append(allLength);
            float v = (blockIndex + 1) * 100f / allLength;
            updateListener.onUiUpdateProgress(blockIndex + 1, allLength, (int) v);
            sendBlockData(bytes);
        } else {
            endUpdate();
        }
    }

    /**
     * The next block is sent only from this write's response, so blocks go one at a time and in
     * order.
     */
    private void sendBlockData(byte[] block) {
        if (updating) {
            VPOperateManager.getMangerInstance(context).sendUiData(new IBleWriteResponse() {

                @Override
                public void onResponse(int code) {
                    // A non-zero write result ends the chain at this block and is reported, and
                    // nothing is resent.
                    if (code == 0) {
                        if (updating) {
                            blockIndex++;
                            sendBlock(blockIndex);
                        }
                    } else {
                        updateListener.onUiUpdateFail(EUiUpdateError.SEND_DATA_FAIL);
                    }
                }
            }, block);
        }
    }

    /**
     * Sent once blockIndex reaches the packet count; the CRC check itself starts later from the
     * device's action-2 frame.
     */
    private void endUpdate() {
        VPOperateManager.getMangerInstance(context).endUiUpdate(writeResponse);
    }

    /**
     * Sends the app's CRC of fileBytes; the device's verdict comes back as an action-3 frame that
     * is compared with the same value.
     */
    private void checkCrc() {
        VPOperateManager.getMangerInstance(context).checkUiCrc(writeResponse, fileCrc);
    }


    /**
     * Always adds at least one byte, since the size is (length/4 + 1)*4: 10 becomes 12. Callers
     * pass only lengths that are not a multiple of 4. The array is filled with 0xFF before the
     * input is copied over its start.
     */
    private byte[] padTo4Bytes(byte[] input) {
        int paddedLength = ((input.length / 4) + 1) * 4;
        byte[] paddedArray = new byte[paddedLength];
        for (int i = 0; i < paddedArray.length; i++) {
            paddedArray[i] = (byte) 0xFF;
        }
        System.arraycopy(input, 0, paddedArray, 0, input.length);
        return paddedArray;
    }


}
