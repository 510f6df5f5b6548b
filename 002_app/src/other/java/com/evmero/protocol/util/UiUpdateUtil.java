/*
 * Uploads a file (watch UI, A-GPS data or G15 image) to a connected BLE device through
 * VPOperateManager and reports progress and results to one IUiUpdateListener. The caller first
 * runs init, which fixes the block length and registers the notification handler, then reads the
 * base info for the target type, then calls startSetUiStream. startSetUiStream loads and checksums
 * the file, checks the battery and puts the device into update mode. After that, device
 * notifications drive the rest: erase at the receive address, send the blocks one after another,
 * end the transfer, then compare CRCs. Every step shares the singleton's fields: fileBytes,
 * blockIndex, appCrc, the erase counters, the listener and the per-type info.
 */
package com.evmero.protocol.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bluetrum.abpartool.ParTool;
import com.bluetrum.abpartool.utils.ImageUtils;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.customui.WatchUIType;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IMtuChangeListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormAGPSListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormG15ImgListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener;
import com.evmero.protocol.listener.data.IUIBaseInfoListener;
import com.evmero.protocol.listener.data.IUIOprateListener;
import com.evmero.protocol.listener.data.IUiUpdateListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.datas.UiData;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EUiUpdateError;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import app.codec.ChecksumCalculator;
import app.codec.FileSaver;
import app.codec.ByteConverter;
import app.codec.BitmapUtil;
import app.codec.UiBlockSplitter;

/**
 * Singleton whose fields hold the state of a single transfer. A new startSetUiStream resets the
 * counters and replaces the listener, so overlapping transfers would share and overwrite this
 * state.
 */
public class UiUpdateUtil {
    
    private String TAG = UiUpdateUtil.class.getSimpleName();
    /**
     * init stores only the application context in this static instance, never the context passed
     * by the caller.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static UiUpdateUtil instance;

    /**
     * Null until the first init. Every VPOperateManager and VpSpGetUtil call here uses it.
     */
    private Context mContext;

    /**
     * Receives every start, progress, success and failure callback of the current transfer. Each
     * startSetUiStream with a non-null listener replaces it.
     */
    private IUiUpdateListener mListener;

    /**
     * The per-type info fields are filled by the matching get*Info callbacks. startSetUiStream
     * refuses a type whose field is still null with NEED_READ_BASE_INFO.
     */
    private UIDataServer mUiDataServer;
    private UIDataCustom mUiDataCustom;
    private UIDataAGPS mUiDataAGPS;
    private UIDataG15Img mUiDataG15ImgAppDownloadQRCode;
    private UIDataG15Img mUiDataG15ImgProfile;
    private UIDataG15Img mUiDataG15ImgTheme1;
    private UIDataG15Img mUiDataG15ImgTheme2;

    /**
     * Device address sent with the erase request when the device answers 0x05. It is set by
     * whichever info read finished last, and again in startSetUiStream.
     */
    int dataReceiveAddress;
    /**
     * Length of fileBytes after optional padding. It goes to the erase request and into the type's
     * info object.
     */
    long fileLength;

    /**
     * Built only when the device reports that erase has finished, from fileBytes and
     * oneBlockLength at that moment.
     */
    private UiBlockSplitter blockSplitter;
    private byte[] fileBytes;

    /**
     * Size of each data block. It is 0 until init reads a stored MTU or the MTU negotiation
     * callback sets it, and it is at least 20 after negotiation.
     */
    private int oneBlockLength = 0;
    /**
     * Index of the next block to send. It is reset at start and when erase finishes, and only a
     * write acknowledged with code 0 advances it.
     */
    private int blockIndex = 0;
    /**
     * Checksum of fileBytes. It is used twice: before start, to refuse a file whose CRC equals the
     * one the device already holds, and at the end, against the CRC the device reports.
     */
    private int appCrc = 0;
    /**
     * Erase total and erase progress as reported by the device. Both are reset by
     * startSetUiStream.
     */
    private int clearTotalLength = 0;
    private int clearProgress = 0;
    /**
     * Keeps registerUiNotify from registering the handler twice. resetNotifyFlag clears it, and so
     * does a successful release.
     */
    private boolean notifyRegistered = false;

    private UiUpdateUtil() {
    }

    /**
     * Lazily creates the single instance on first use and returns the same one afterwards.
     */
    public static synchronized UiUpdateUtil getInstance() {
        if (instance == null) {
            synchronized (UiUpdateUtil.class) {
                if (instance == null) {
                    instance = new UiUpdateUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Shared acknowledgment for command writes. It takes no action on the result code, so the
     * transfer moves forward only through notifyResponse and the per-block write callback.
     */
    IBleWriteResponse writeResponse = new IBleWriteResponse() {
        
        @Override
        public void onResponse(int code) {
            new StringBuilder().append("onResponse code:").append(code);
        }
    };

    
    /**
     * Dispatches device notifications on the first byte. 0x05 starts the erase, sub-codes of 0x01
     * report erase progress and its end starts block sending, 0x02 triggers the CRC check, 0x03
     * carries the device CRC, and 0x00 is an alignment error.
     */
    private BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            // An empty notification carries no command and is ignored.
            if (value.length < 1)
                return;
            switch (value[0]) {
                // The device rejected the file length. Padding in getInputStreamByte keeps
                // non-A-GPS files a multiple of 4 bytes.
                case 0x00:
                    // 文件长度不是4字节对齐
                    mListener.onUiUpdateFail(EUiUpdateError.FILE_LENGTH_NOT_4_POWER);
                    break;
                case 0x01:  //擦除
                    // Erase messages are handled only with at least three bytes, because value[2]
                    // carries the count.
                    if (value.length <= 2)
                        return;
                    switch (value[1]) {
                        case (byte) 0x01:   //开始擦除
                            // The third element of the converted array is the erase total. It is
                            // kept so that later progress messages can be turned into a
                            // percentage.
                            int[] aa = VpBleByteUtil.byte2HexToIntArr(value);
                            clearTotalLength = aa[2];
                            mListener.onStartClearCache(clearTotalLength);
                            new StringBuilder().append("UI擦除开始:").append(VpBleByteUtil.loUint16((short) value[2]));
                            break;
                        case (byte) 0x02:   //擦除进度中
                            int[] b = VpBleByteUtil.byte2HexToIntArr(value);
                            clearProgress = b[2];
                            // Percentage of erase done, computed in float and then truncated. For
                            // example, progress 30 of a total of 120 gives 25.
                            float clearProgressPercent = (clearProgress * 100f) / clearTotalLength;
                            mListener.onClearCacheProgress(clearProgress, clearTotalLength, (int) clearProgressPercent);
                            new StringBuilder().append("UI擦除中:").append(VpBleByteUtil.loUint16((short) value[2]));
                            break;
                        // Blocks are sent only after the device confirms the erase. The splitter
                        // is rebuilt here so it uses the current fileBytes and oneBlockLength, and
                        // sending restarts at block 0.
                        case (byte) 0x03: //擦除结束
                            mListener.onFinishClearCache();
                            blockIndex = 0;
                            new StringBuilder().append("oneBlockLength:").append(oneBlockLength);
                            blockSplitter = new UiBlockSplitter(fileBytes, oneBlockLength);
                            sendUiBlock(blockIndex);
                            break;
                    }
                    break;
                // The device is ready to receive, so the app asks it to erase fileLength bytes at
                // dataReceiveAddress. The 0x01 erase notifications follow.
                case 0x05:
                    if (value.length >= 3 && value[1] == 0x01) {
                        byte crcAddress = value[2];
                    }
                    clearUiCache(dataReceiveAddress,fileLength);
                    break;

                // The device has taken all blocks. The app sends its own CRC, and the device
                // answers with 0x03.
                case 0x02:
                    // 发送结束
                    new StringBuilder().append("UI发送结束了,校验CRC,app计算值:").append(appCrc);
                    checkUiCrc2();
                    break;
                case 0x03:
                    // 获取CRC
                    int deviceCRC = (value[1] & 0xFF) | ((value[2] << 8) & 0xFF00);
                    new StringBuilder().append("获取CRC,设备的计算值:").append(deviceCRC);
                    // A match is the only path to onUiUpdateSuccess. Any mismatch reports
                    // CHECK_CRC_FAIL.
                    if (deviceCRC == appCrc) {
                        mListener.onUiUpdateSuccess();
                    } else {
                        mListener.onUiUpdateFail(EUiUpdateError.CHECK_CRC_FAIL);
                    }
                    break;
            }
        }

        @Override
        public void onResponse(int code) {
        }
    };

    /**
     * Registers notifyResponse at most once while the flag is set.
     */
    private void registerUiNotify() {
        if(notifyRegistered) return;
        notifyRegistered = true;
        VPOperateManager.getMangerInstance(mContext).setOnUIDataNotify(notifyResponse);
    }

    /**
     * Reads the battery before touching the device. The update is refused with LOW_BATTERY only
     * when the level is below 1 and the reading is either not a percentage or flagged as low. For
     * example, level 0 with isPercent true and isLowBattery false still proceeds. After the check
     * it reports onUiUpdateStart and starts the routine for the chosen type.
     */
    private void startUpdateByType(EUIFromType uiFromType, int crc) {
        VPOperateManager.getMangerInstance(mContext).readBattery(writeResponse, new IBatteryDataListener() {
            @Override
            public void onDataChange(BatteryData bd) {
               
                if(bd.getBatteryLevel() < 1){
                	if(!bd.isPercent()||bd.isLowBattery()){
                		mListener.onUiUpdateFail(EUiUpdateError.LOW_BATTERY);
                		return;
                	}
                }
                

                mListener.onUiUpdateStart();
                switch (uiFromType) {
                    case SERVER:
                        startServerUpdate();
                        break;
                    case CUSTOM:
                        startCustomUpdate();
                        break;
                    case A_GPS:
                        startAgpsUpdate(crc);
                        break;
                    case G15_IMG_QR_CODE_APP_DOWNLOAD:
                        startG15ImgAppDownloadQRCodeUpdate();
                        break;
                    case G15_IMG_PROFILE:
                        startG15ImgProfileUpdate();
                        break;
                    case G15_IMG_THEME_1:
                        startG15ImgTheme1Update();
                        break;
                    case G15_IMG_THEME_2:
                        startG15ImgTheme2Update();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Puts the device into the app-download QR code image mode. Status 1 sends the start command
     * with offset true; any other status reports INTO_UPDATE_MODE_FAIL.
     */
    private void startG15ImgAppDownloadQRCodeUpdate() {
        new StringBuilder().append("mUIDataG15Img-[appDownloadQRCode]:").append(mUiDataG15ImgAppDownloadQRCode.toString());
        VPOperateManager.getMangerInstance(mContext).makeDeviceIntoUpdateModeG15ImgAppDownloadQRCode(writeResponse, mUiDataG15ImgAppDownloadQRCode, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                new StringBuilder().append("UiData================> ").append(uiData.toString());
                if (uiData.getStatus() == 1) {
                    sendStartUiUpdate(true);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * Same sequence as the QR code image, using the profile image info.
     */
    private void startG15ImgProfileUpdate() {
        new StringBuilder().append("mUIDataG15Img-[Profile]:").append(mUiDataG15ImgProfile.toString());
        VPOperateManager.getMangerInstance(mContext).makeDeviceIntoUpdateModeG15ImgProfile(writeResponse, mUiDataG15ImgProfile, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                new StringBuilder().append("UiData================> ").append(uiData.toString());
                if (uiData.getStatus() == 1) {
                    sendStartUiUpdate(true);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * Same sequence, using the theme 1 image info.
     */
    private void startG15ImgTheme1Update() {
        new StringBuilder().append("mUIDataG15Img-[Theme-1]:").append(mUiDataG15ImgTheme1.toString());
        VPOperateManager.getMangerInstance(mContext).makeDeviceIntoUpdateModeG15ImgTheme1(writeResponse, mUiDataG15ImgTheme1, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                if (uiData.getStatus() == 1) {
                    sendStartUiUpdate(true);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * Same sequence, using the theme 2 image info.
     */
    private void startG15ImgTheme2Update() {
        new StringBuilder().append("mUIDataG15Img-[Theme-2]:").append(mUiDataG15ImgTheme2.toString());
        VPOperateManager.getMangerInstance(mContext).makeDeviceIntoUpdateModeG15ImgTheme2(writeResponse, mUiDataG15ImgTheme2, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                if (uiData.getStatus() == 1) {
                    sendStartUiUpdate(true);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * Enters update mode through the makeDeviceIntoUpdateModeAGPS overload that takes the custom
     * info, then starts with offset true on status 1.
     */
    private void startCustomUpdate() {
        new StringBuilder().append("mUiDataCustom:").append(mUiDataCustom.toString());
        VPOperateManager.getMangerInstance(mContext).makeDeviceIntoUpdateModeAGPS(writeResponse, mUiDataCustom, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                if (uiData.getStatus() == 1) {
                    sendStartUiUpdate(true);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * Server watch faces enter their own update mode, then start with offset true on status 1.
     */
    private void startServerUpdate() {
        new StringBuilder().append("mUiDataServer:").append(mUiDataServer.toString());
        VPOperateManager.getMangerInstance(mContext).makeDeviceIntoUpdateModeServer(writeResponse, mUiDataServer, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                if (uiData.getStatus() == 1) {
                    sendStartUiUpdate(true);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * A-GPS is the only type that passes the file CRC into update mode and starts with offset
     * false.
     */
    private void startAgpsUpdate(int crc) {
        new StringBuilder().append("agps:").append(mUiDataAGPS.toString());
        VPOperateManager.getMangerInstance(mContext).makeDeviceIntoUpdateModeAGPS(writeResponse, mUiDataAGPS,crc, new IUIOprateListener() {
            @Override
            public void onUIOprateCallckback(UiData uiData) {
                if (uiData.getStatus() == 1) {
                    sendStartUiUpdate(false);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
                }
            }
        });
    }

    /**
     * Sends the start command. The device is expected to answer with 0x05, which leads to the
     * erase.
     */
    private void sendStartUiUpdate(boolean offset) {
        VPOperateManager.getMangerInstance(mContext).startUiUpdate(writeResponse, offset);
    }

    /**
     * Asks the device to erase the given length at the given address. Progress comes back as 0x01
     * notifications.
     */
    private void clearUiCache(int address,long length) {
        VPOperateManager.getMangerInstance(mContext).
                 startClearUi(writeResponse, address, length);
    }

    /**
     * Reports progress 1-based before writing. For example, index 1 of 8 blocks gives 2/8 and 25
     * percent. Once the index reaches the block count, it sends the end command instead, and the
     * device then answers with 0x02.
     */
    private void sendUiBlock(int blockIndex) {
        byte[] blockData = blockSplitter.getBlock(blockIndex);
        int total = blockSplitter.getBlockCount();
        if (blockIndex < total) {
            new StringBuilder().append("发送UI块:").append(blockIndex).append("/").append(total);
            float blockProgressPercent = (blockIndex + 1) * 100f / total;
            mListener.onUiUpdateProgress(blockIndex + 1, total, (int) blockProgressPercent);
            writeUiBlock(blockData);
        } else {
            endUiUpdate2();
        }
    }

    /**
     * Only one block is in flight at a time. The next sendUiBlock call happens in this write's
     * callback, so blocks reach the device strictly in order.
     */
    private void writeUiBlock(byte[] data) {
        VPOperateManager.getMangerInstance(mContext).sendUiData(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // Only a successful write (code 0) advances. Any other code stops the chain with
                // no retry and reports the failure.
                if (code == 0)
                {
                    blockIndex++;
                    sendUiBlock(blockIndex);
                } else {
                    mListener.onUiUpdateFail(EUiUpdateError.SEND_DATA_FAIL);
                }
            }
        }, data);
    }

    /**
     * Tells the device that all blocks were sent.
     */
    private void endUiUpdate2() {
        VPOperateManager.getMangerInstance(mContext).
                endUiUpdate(writeResponse);
    }

    /**
     * Sends appCrc to the device. The device replies with its own value in a 0x03 notification.
     */
    private void checkUiCrc2() {
        VPOperateManager.getMangerInstance(mContext).checkUiCrc(writeResponse, appCrc);
    }

    /**
     * Returns a new array holding all of a followed by all of b.
     */
    private byte[] concatBytes(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Reverses, in place, the four bytes of the word that starts at wordIndex*4. For example, 01
     * 02 03 04 becomes 04 03 02 01. The word must lie fully inside data.
     */
    private void reverseWordAt(byte[] data, int wordIndex) {
        int offset = wordIndex * 4;
        byte b0 = data[offset + 0];
        byte b1 = data[offset + 1];
        byte b2 = data[offset + 2];
        byte b3 = data[offset + 3];

        data[offset + 0] = b3;
        data[offset + 1] = b2;
        data[offset + 2] = b1;
        data[offset + 3] = b0;
    }

    /**
     * Rounds the length up to the next multiple of 4 and fills the added bytes with 0xFF. For
     * example, 10 bytes become 12, with two 0xFF at the end. An input that is already aligned
     * would still gain 4 bytes, which is why the caller pads only unaligned data.
     */
    private byte[] padTo4Bytes(byte[] data) {
        int newLength = ((data.length / 4) + 1) * 4;
        byte[] result = new byte[newLength];
        for (int i = 0; i < newLength; i++) {
            result[i] = (byte) 0xFF;
        }
        System.arraycopy(data, 0, result, 0, data.length);
        return result;
    }

    /**
     * The next init will register the notification handler again.
     */
    public void resetNotifyFlag() {
        notifyRegistered = false;
    }

    /*
      调用注册监听
     */
    public void init(Context context) {
        // Only the first context is kept, so later init calls keep using the first application
        // context.
        if (mContext == null)
            mContext = context.getApplicationContext();
        // A stored MTU of -1 means none has been negotiated yet, so negotiation runs and
        // oneBlockLength is set later in its callback. Otherwise the stored value is used at once.
        if (VpSpGetUtil.getVpSpVariInstance(mContext).getMtuValue() == -1) {
            getOneUiBlockCanSendLength();   //UI包最大发送长度的监听
        } else {
            oneBlockLength = VpSpGetUtil.getVpSpVariInstance(mContext).getMtuValue();
        }

        registerUiNotify();
        new StringBuilder().append("Mtu协商值:").append(oneBlockLength);
    }

    /*
     清除注册监听
    */
    public void release() {
        // The flag is cleared only when unregistering returns code 0. After a failed unregister,
        // registerUiNotify still skips registration.
        VPOperateManager.getMangerInstance(mContext)
                .setOnUIDataUnNotify(new BleUnnotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                        if(code == 0) {
                            notifyRegistered = false;
                        }
                    }
                });

    }

    /**
     * 是否支持服务器样式的watchUI
     *
     * @return true拥有此功能; false没有此功能
     */
    public boolean isSupportChangeServerUi() {
        // Both support checks need the big-transfer type to be 2, plus a stored count above zero
        // for that watch-face kind.
        int big = VpSpGetUtil.getVpSpVariInstance(mContext).getBigTranType();
        int serverWatchCount = VpSpGetUtil.getVpSpVariInstance(mContext).getWatchuiServer();
        return big == 2 && serverWatchCount > 0;
    }

    /**
     * 是否支持自定义样式的watchUI
     *
     * @return true拥有此功能; false没有此功能
     */
    public boolean isSupportChangeCustomUi() {
        int big = VpSpGetUtil.getVpSpVariInstance(mContext).getBigTranType();
        int customWatchCount = VpSpGetUtil.getVpSpVariInstance(mContext).getWatchuiCoustom();
        return big == 2 && customWatchCount > 0;
    }

    /**
     * 是否支持A-GPS
     *
     * @return true拥有此功能; false没有此功能
     */
    public boolean isSupportChangeCustomAGPS() {
        // Same big-transfer condition, combined with the stored A-GPS support flag.
        int big = VpSpGetUtil.getVpSpVariInstance(mContext).getBigTranType();
        boolean customWatchCount = VpSpGetUtil.getVpSpVariInstance(mContext).isSupoortAGPS();
        return big == 2 && customWatchCount;
    }


    /**
     * 换用较大的MTU,大包MTU协商
     */
    public void getOneUiBlockCanSendLength() {
        // Requests an MTU of 247. The callback takes the block length from the stored MTU value
        // rather than from its argument, with a floor of 20. For example, stored 0 gives 20 and
        // stored 244 gives 244.
        VPOperateManager.getMangerInstance(mContext).changeMTU(247, new IMtuChangeListener() {
            @Override
            public void onChangeMtuLength(int length) {
                new StringBuilder().append("onChangeMtuLength cmdLength:").append(length);
                int valueMTU = VpSpGetUtil.getVpSpVariInstance(mContext).getMtuValue();
                oneBlockLength = Math.max(20, valueMTU);
                new StringBuilder().append("onChangeMtuLength mOneBlockLength:").append(oneBlockLength);
            }
        });
    }


    /**
     * 读取服务器样式的WatchUI基本信息
     *
     * @param listener listener
     */

    public void getServerWatchUiInfo(final IUIBaseInfoFormServerListener listener) {
        // Stores the server info and its receive address before forwarding it, so startSetUiStream
        // can use them.
        VPOperateManager.getMangerInstance(mContext).
                readWatchUiInfo(writeResponse, EUIFromType.SERVER, new IUIBaseInfoListener<UIDataServer>() {
                    @Override
                    public void onBaseUiInfo(UIDataServer uiDataServer) {
                        new StringBuilder().append("2.服务器的表盘基本信息 uiDataServer:").append(uiDataServer.toString());
                        mUiDataServer = uiDataServer;
                        dataReceiveAddress = mUiDataServer.getDataReceiveAddress();
                        listener.onBaseUiInfoFormServer(uiDataServer);
                    }
                });
    }

    /**
     * 读取自定义样式的WatchUI基本信息
     *
     * @param listener listener
     */
    public void getCustomWatchUiInfo(final IUIBaseInfoFormCustomListener listener) {
        // Stores the custom info and its receive address, then forwards it to the caller.
        VPOperateManager.getMangerInstance(mContext).
                readWatchUiInfo(writeResponse, EUIFromType.CUSTOM, new IUIBaseInfoListener<UIDataCustom>() {
                    @Override
                    public void onBaseUiInfo(UIDataCustom uiDataCustom) {
                        mUiDataCustom = uiDataCustom;
                        dataReceiveAddress = mUiDataCustom.getDataReceiveAddress();
                        listener.onBaseUiInfoFormCustom(uiDataCustom);
                        new StringBuilder().append("uiDataCustom:").append(uiDataCustom.toString());
                    }
                });
    }

    /**
     * 读取AGPS的WatchUI基本信息
     *
     * @param listener listener
     */
    public void getAGPSWacthUiInfo(final IUIBaseInfoFormAGPSListener listener) {
        // Stores the A-GPS info and its receive address, then forwards it.
        VPOperateManager.getMangerInstance(mContext).
                readWatchUiInfo(writeResponse, EUIFromType.A_GPS, new IUIBaseInfoListener<UIDataAGPS>() {

                    @Override
                    public void onBaseUiInfo(UIDataAGPS uiDataAGPS) {
                        mUiDataAGPS = uiDataAGPS;
                        dataReceiveAddress = mUiDataAGPS.getDataReceiveAddress();
                        listener.onBaseUiInfoFormAgps(mUiDataAGPS);
                        new StringBuilder().append("uiDataAGPS:").append(uiDataAGPS.toString());
                    }
                });
    }

    /**
     * G15 剪图模式 APP 下载二维码
     *
     * @param listener listener
     */
    public void getG15ImgAppDownloadQRCode(final IUIBaseInfoFormG15ImgListener listener) {
        // Stores the QR code image info and its receive address, then forwards it.
        VPOperateManager.getMangerInstance(mContext).
                readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_QR_CODE_APP_DOWNLOAD, new IUIBaseInfoListener<UIDataG15Img>() {
                    @Override
                    public void onBaseUiInfo(UIDataG15Img uiDataG15Img) {
                        mUiDataG15ImgAppDownloadQRCode = uiDataG15Img;
                        dataReceiveAddress = mUiDataG15ImgAppDownloadQRCode.getDataReceiveAddress();
                        listener.onBaseUiInfoFormG15Img(mUiDataG15ImgAppDownloadQRCode);
                        new StringBuilder().append("mUiDataG15ImgAppDownloadQRCode:").append(mUiDataG15ImgAppDownloadQRCode.toString());
                    }
                });
    }

    /**
     * G15 剪图模式 表盘
     *
     * @param listener listener
     */
    public void getG15ImgProfileInfo(final IUIBaseInfoFormG15ImgListener listener) {
        // Stores the profile image info and its receive address, then forwards it.
        VPOperateManager.getMangerInstance(mContext).
                readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_PROFILE, new IUIBaseInfoListener<UIDataG15Img>() {
                    @Override
                    public void onBaseUiInfo(UIDataG15Img uiDataG15Img) {
                        mUiDataG15ImgProfile = uiDataG15Img;
                        dataReceiveAddress = mUiDataG15ImgProfile.getDataReceiveAddress();
                        listener.onBaseUiInfoFormG15Img(mUiDataG15ImgProfile);
                        new StringBuilder().append("uiDataG15ImgProfile:").append(mUiDataG15ImgProfile.toString());
                    }
                });
    }

    /**
     * G15 剪图模式 主题 1
     *
     * @param listener listener
     */
    public void getG15ImgTheme1Info(final IUIBaseInfoFormG15ImgListener listener) {
        // Stores the theme 1 image info and its receive address, then forwards it.
        VPOperateManager.getMangerInstance(mContext).
                readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_THEME_1, new IUIBaseInfoListener<UIDataG15Img>() {
                    @Override
                    public void onBaseUiInfo(UIDataG15Img uiDataG15Img) {
                        mUiDataG15ImgTheme1 = uiDataG15Img;
                        dataReceiveAddress = mUiDataG15ImgTheme1.getDataReceiveAddress();
                        listener.onBaseUiInfoFormG15Img(mUiDataG15ImgTheme1);
                        new StringBuilder().append("uiDataG15ImgQRCode1:").append(mUiDataG15ImgTheme1.toString());
                    }
                });
    }

    /**
     * G15 剪图模式 主题 2
     *
     * @param listener listener
     */
    public void getG15ImgTheme2Info(final IUIBaseInfoFormG15ImgListener listener) {
        // Stores the theme 2 image info and its receive address, then forwards it.
        VPOperateManager.getMangerInstance(mContext).
                readWatchUiInfo(writeResponse, EUIFromType.G15_IMG_THEME_2, new IUIBaseInfoListener<UIDataG15Img>() {
                    @Override
                    public void onBaseUiInfo(UIDataG15Img uiDataG15Img) {
                        mUiDataG15ImgTheme2 = uiDataG15Img;
                        dataReceiveAddress = mUiDataG15ImgTheme2.getDataReceiveAddress();
                        listener.onBaseUiInfoFormG15Img(mUiDataG15ImgTheme2);
                        new StringBuilder().append("uiDataG15ImgQRCode2:").append(mUiDataG15ImgTheme2.toString());
                    }
                });
    }

    /**
     * 设置自定义样式的WatchUI
     *
     * @param listener listener
     */
    public void setCustomWacthUi(UICustomSetData setData, final IUIBaseInfoFormCustomListener listener) {
        // Sends the custom settings and forwards the info returned in the callback. That returned
        // info is not stored in mUiDataCustom.
        VPOperateManager.getMangerInstance(mContext).
                setCustomWacthUi(writeResponse, setData, new IUIBaseInfoListener<UIDataCustom>() {
                    @Override
                    public void onBaseUiInfo(UIDataCustom uiDataCustom) {
                        new StringBuilder().append("setCustomWacthUi uiDataCustom:").append(uiDataCustom.toString());
                        listener.onBaseUiInfoFormCustom(uiDataCustom);
                    }
                });
    }


    /**
     * Prepares and starts one transfer. It resets counters, chooses the receive address, loads the
     * stream and computes appCrc. It then checks that the type's info was read and that the device
     * does not already hold a file with the same CRC, and only then calls startUpdateByType.
     */
    public void startSetUiStream(EUIFromType uiFromType, InputStream inputStream, final IUiUpdateListener listener) {
        // Counters are reset before any check, so a refused start still leaves them at zero.
        blockIndex = 0;
        appCrc = 0;
        clearTotalLength = 0;
        clearProgress = 0;

        // With no listener, failure can only be reported to the previous transfer's listener, if
        // there is one; otherwise nothing is reported.
        if (listener == null) {
            if (mListener != null) mListener.onUiUpdateFail(EUiUpdateError.LISTENTER_IS_NULL);
            return;
        }
        // Only A_GPS and CUSTOM take the address from their own info. Every other type, the G15
        // images included, takes it from mUiDataServer. Types without a read info keep the
        // current address and are refused below with NEED_READ_BASE_INFO.
        if (uiFromType == EUIFromType.A_GPS) {
            if (mUiDataAGPS != null) dataReceiveAddress = mUiDataAGPS.getDataReceiveAddress();
        } else if (uiFromType == EUIFromType.CUSTOM) {
            if (mUiDataCustom != null) dataReceiveAddress = mUiDataCustom.getDataReceiveAddress();
        } else if (mUiDataServer != null) {
            dataReceiveAddress = mUiDataServer.getDataReceiveAddress();
        }
        mListener = listener;

        try {
            if (inputStream != null) {

                // Every type except A-GPS is padded to a multiple of 4 bytes with 0xFF, so the
                // length and CRC cover the padded file.
                fileBytes = getInputStreamByte(inputStream, !(uiFromType == EUIFromType.A_GPS));

                // An empty stream counts as a missing file.
                if (fileBytes == null || fileBytes.length == 0) {
                    mListener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
                    return;
                }
                fileLength = fileBytes.length;
                appCrc = ChecksumCalculator.calculate(fileBytes); //app

                // Each listed type needs its info read first, stores the file length into that
                // info, and stops with APP_CRC_SAME_DEVICE_CRC when the device CRC already equals
                // appCrc. Types not listed skip these checks.
                switch (uiFromType) {
                    case SERVER:
                        UIDataServer uiDataServer = mUiDataServer;
                        if (uiDataServer == null) {
                            mListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                            return;
                        }
                        uiDataServer.setDataFileLength(fileLength);
                        if (appCrc == mUiDataServer.getImgCrcId()) {
                            mListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                            return;
                        }
                        break;
                    case CUSTOM:
                        UIDataCustom uiDataCustom = mUiDataCustom;
                        if (uiDataCustom == null) {
                            mListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                            return;
                        }
                        uiDataCustom.setFileLength(fileLength);
                        if (appCrc == mUiDataCustom.getCrc()) {
                            mListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                            return;
                        }
                        break;
                    case A_GPS:
                        UIDataAGPS uiDataAGPS = mUiDataAGPS;
                        if (uiDataAGPS == null) {
                            mListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                            return;
                        }
                        uiDataAGPS.setFileLength(fileLength);
                        // Uses the value from setAGPSTimeStamp, which is 0 if it was never called.
                        // The G15 image types below receive the same value.
                        mUiDataAGPS.setTimeStamp(agpsTimeStamp);
                        if (appCrc == mUiDataAGPS.getCrc()) {
                            mListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                            return;
                        }
                        break;
                    case G15_IMG_QR_CODE_APP_DOWNLOAD:
                        UIDataG15Img uiDataG15ImgAppDownloadQRCode = mUiDataG15ImgAppDownloadQRCode;
                        if (uiDataG15ImgAppDownloadQRCode == null) {
                            mListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                            return;
                        }
                        uiDataG15ImgAppDownloadQRCode.setFileLength(fileLength);
                        uiDataG15ImgAppDownloadQRCode.setTimeStamp(agpsTimeStamp);
                        if (appCrc == mUiDataG15ImgAppDownloadQRCode.getCrc()) {
                            mListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                            return;
                        }
                        break;
                    case G15_IMG_PROFILE:
                        UIDataG15Img uiDataG15ImgProfile = mUiDataG15ImgProfile;
                        if (uiDataG15ImgProfile == null) {
                            mListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                            return;
                        }
                        uiDataG15ImgProfile.setFileLength(fileLength);
                        uiDataG15ImgProfile.setTimeStamp(agpsTimeStamp);
                        if (appCrc == mUiDataG15ImgProfile.getCrc()) {
                            mListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                            return;
                        }
                        break;
                    case G15_IMG_THEME_1:
                        UIDataG15Img uiDataG15ImgTheme1 = mUiDataG15ImgTheme1;
                        if (uiDataG15ImgTheme1 == null) {
                            mListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                            return;
                        }
                        uiDataG15ImgTheme1.setFileLength(fileLength);
                        uiDataG15ImgTheme1.setTimeStamp(agpsTimeStamp);
                        if (appCrc == mUiDataG15ImgTheme1.getCrc()) {
                            mListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                            return;
                        }
                        break;
                    case G15_IMG_THEME_2:
                        UIDataG15Img uiDataG15ImgTheme2 = mUiDataG15ImgTheme2;
                        if (uiDataG15ImgTheme2 == null) {
                            mListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                            return;
                        }
                        uiDataG15ImgTheme2.setFileLength(fileLength);
                        uiDataG15ImgTheme2.setTimeStamp(agpsTimeStamp);
                        if (appCrc == mUiDataG15ImgTheme2.getCrc()) {
                            mListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                            return;
                        }
                        break;
                    default:
                        break;
                }

            } else {
                // A null stream is reported to the new listener, which is mListener at this point.
                listener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            mListener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
            return;
        }
        // Reached only when every check passed. The battery read that follows decides whether the
        // device is contacted.
        startUpdateByType(uiFromType, appCrc);  //开始的指令
    }


    /**
     * Reads the stream to its end in 1 KB chunks, then optionally pads it to a multiple of 4. Only
     * the internal buffer is closed here; the caller still owns inputStream.
     */
    public byte[] getInputStreamByte(InputStream inputStream, boolean isPadTo4Bytes) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byte[] data = byteBuffer.toByteArray();
            if (isPadTo4Bytes) {
                if (data.length % 4 != 0) {
                    data = padTo4Bytes(data);
                }
            }
            return data;
        } finally {
            try {
                byteBuffer.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * 获取大图与小图转换后合并的 par 文件数据
     *
     * @param inputStream
     * @return
     */
    public byte[] getZKInputStreamByte(InputStream inputStream, WatchUIType type) {
        // Builds a two-part payload from one image. The large bitmap, rounded when the type asks
        // for it, and a small bitmap made from it are each converted from raw data to par format.
        // Each part gets a 4-byte length prefix that counts the prefix itself, and the two parts
        // are joined, large first. For example, par sizes of 1000 and 200 give parts of 1004 and
        // 204 bytes, 1208 bytes in total.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        Bitmap log_bitmap = BitmapUtil.createSmallBitmap(mContext,type,bitmap);
        if(type.getBigBitmapRoundedCorner()!=0){
            bitmap = BitmapUtil.toRoundedCorner(bitmap,type.getBigBitmapRoundedCorner());
        }
        byte[] rawData = ImageUtils.getRawImageData(bitmap);
        byte[] file_data;
        // The device flag goes into both the third and fifth arguments of each par conversion.
        boolean zk569xDevice = VpSpGetUtil.getVpSpVariInstance(mContext).isZK569XDevice();
        file_data = ParTool.rawToPar(rawData, bitmap.getWidth(), bitmap.getHeight(),
                zk569xDevice, false,zk569xDevice);

        FileSaver.save(mContext,rawData, "bigPar.bin");//调试存储一下文件,长Bitmap转为Raw文件


        Bitmap smallBitmap = log_bitmap;//另外一张小图
        byte[] smallRawData = ImageUtils.getRawImageData(smallBitmap);

        byte[] file_data2 = ParTool.rawToPar(smallRawData, smallBitmap.getWidth(), smallBitmap.getHeight(),
                zk569xDevice, false,zk569xDevice);

        FileSaver.save(mContext,file_data2, "smallPar.bin");//调试存储一下文件


        //然后两个放一起
        int data1Length = file_data.length + 4;
        int data2Length = file_data2.length + 4;

        byte[] length_data1 = ByteConverter.intToBytes(data1Length);
        byte[] length_data2 = ByteConverter.intToBytes(data2Length);

        byte[] result1 = new byte[data1Length];
        byte[] result2 = new byte[data2Length];


        System.arraycopy(length_data1, 0, result1, 0, 4);
        System.arraycopy(file_data, 0, result1, 4, file_data.length);

        System.arraycopy(length_data2, 0, result2, 0, 4);
        System.arraycopy(file_data2, 0, result2, 4, file_data2.length);


        byte[] resultData = concatBytes(result1, result2);
        return resultData;

    }


    /**
     * Reverses the bytes of every 4-byte word, in place, and returns the same array. For example,
     * 01 02 03 04 05 06 07 08 becomes 04 03 02 01 08 07 06 05. A length that is not a multiple of
     * 4 gives an empty array and leaves data unchanged.
     */
    public byte[] getFlipContent(byte[] data) {
        if (data.length % 4 != 0) {
            return new byte[]{};
        } else {
            int count = data.length / 4;
            for (int i = 0; i < count; i++) {
                reverseWordAt(data, i);
            }
            return data;
        }
    }


    /**
     * Timestamp copied into the A-GPS and G15 image info by startSetUiStream. It must be set
     * before that call to take effect.
     */
    long agpsTimeStamp = 0;

    public void setAGPSTimeStamp(long stamp) {
        agpsTimeStamp = stamp;
    }

}
