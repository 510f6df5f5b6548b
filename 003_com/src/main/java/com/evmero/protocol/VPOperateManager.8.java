package com.evmero.protocol;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.IMiniCheckupOptListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IActiveMeasurementDataListener;
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceSportReportListener;
import com.evmero.protocol.listener.data.IEmotionDetectListener;
import com.evmero.protocol.listener.data.IFunSwitchListener;
import com.evmero.protocol.listener.data.IGsrDetectListener;
import com.evmero.protocol.listener.data.IHrvDetectListener;
import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.IMetDetectListener;
import com.evmero.protocol.listener.data.IPPGRawDataReadListener;
import com.evmero.protocol.listener.data.IPPGRealTimeTransmissionListener;
import com.evmero.protocol.listener.data.IPPGSwitchOperaterListener;
import com.evmero.protocol.listener.data.ISportControlOptListener;
import com.evmero.protocol.listener.data.ITextImageTransferListener;
import com.evmero.protocol.listener.data.ITextMsgPushListener;
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener;
import com.evmero.protocol.listener.data.OnAIConfigOptListener;
import com.evmero.protocol.listener.data.OnAIDialOptListener;
import com.evmero.protocol.listener.data.OnAIQAOptListener;
import com.evmero.protocol.model.datas.AccelerationData;
import com.evmero.protocol.model.datas.AutoMeasureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EJH58MeasurementState;
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode;
import com.evmero.protocol.model.enums.ESportControlType;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.enums.PPGSwitchStatus;
import com.evmero.protocol.model.enums.PPGTestMode;
import com.evmero.protocol.operate.AIFunctionOpt;
import com.evmero.protocol.operate.AutoMeasureSettingOperate;
import com.evmero.protocol.operate.EmotionDetectOperate;
import com.evmero.protocol.operate.FunSwitchOperate;
import com.evmero.protocol.operate.GsrDetectOperate;
import com.evmero.protocol.operate.HrvDetectOperate;
import com.evmero.protocol.operate.LightDataOperation;
import com.evmero.protocol.operate.MetDetectOperate;
import com.evmero.protocol.operate.MiniCheckupHandler;
import com.evmero.protocol.operate.PPGSwitchOpt;
import com.evmero.protocol.operate.ScreenStyleOperate;
import com.evmero.protocol.operate.SportControlOperate;
import com.evmero.protocol.operate.TextImageTransferOperate;
import com.evmero.protocol.operate.AlwaysOffScreenOperate;
import com.evmero.protocol.profile.BleProfile;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.UiUpdateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This is the entry point for device operations. Every call targets deviceAddress through
 * bluetoothClient. bluetoothClient and functionCheckUtil are static, so all instances share them.
 * functionCheckUtil starts as null and must be set before any method that checks a function.
 */
public final class VPOperateManager {
    static BluetoothClient bluetoothClient;
    static FunctionCheckUtil functionCheckUtil = null;
    ScreenStyleOperate screenStyleOperate = new ScreenStyleOperate();
    FunSwitchOperate funSwitchHandler = new FunSwitchOperate();
    HrvDetectOperate bloodGlucoseCalibrationHandler = new HrvDetectOperate();
    MetDetectOperate bloodGlucoseHandler8 = new MetDetectOperate();
    EmotionDetectOperate autoMeasureOperate = new EmotionDetectOperate();
    GsrDetectOperate bpHandler = new GsrDetectOperate();
    AutoMeasureSettingOperate allSettingHandler = new AutoMeasureSettingOperate();
    String deviceAddress;
    IAutoMeasureSettingDataListener autoMeasureSettingListener;

    /**
     * 开启HRV检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectHrv(BleWriteResponse writeResponse, IHrvDetectListener listener) {
        // Unsupported functions return silently. Neither writeResponse nor the listener is called,
        // so a caller waiting on either will not be notified.
        if (!functionCheckUtil.checkHrvAppDetect()) {
            return;
        }
        bloodGlucoseCalibrationHandler.startDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 关闭HRV检测
     *
     * @param writeResponse
     * @param listener
     */
    public void stopDetectHrv(BleWriteResponse writeResponse, IHrvDetectListener listener) {
        if (!functionCheckUtil.checkHrvAppDetect()) {
            return;
        }
        bloodGlucoseCalibrationHandler.stopDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }


    /**
     * 开启代谢相关检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectMet(BleWriteResponse writeResponse, IMetDetectListener listener) {
        if (!functionCheckUtil.checkMetDetect()) {
            return;
        }
        bloodGlucoseHandler8.startDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 关闭代谢相关检测
     *
     * @param writeResponse
     */
    public void stopDetectMet(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkMetDetect()) {
            return;
        }
        bloodGlucoseHandler8.stopDetect(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 开启情绪检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectEmotion(BleWriteResponse writeResponse, IEmotionDetectListener listener) {
        if (!functionCheckUtil.checkEmotionDetect()) {
            return;
        }
        autoMeasureOperate.startDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 关闭情绪检测
     *
     * @param writeResponse
     */
    public void stopDetectEmotion(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkEmotionDetect()) {
            return;
        }
        autoMeasureOperate.stopDetect(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 开启GSR检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectGsr(BleWriteResponse writeResponse, IGsrDetectListener listener) {
        if (!functionCheckUtil.checkGSR()) {
            return;
        }
        bpHandler.startDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 停止GSR检测
     *
     * @param writeResponse
     */
    public void stopDetectGsr(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkGSR()) {
            return;
        }
        bpHandler.stopDetect(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 查询自动测量设置
     */
    public void readAutoMeasureSettingData(IBleWriteResponse writeResponse, IAutoMeasureSettingDataListener listener) {
        if (!functionCheckUtil.checkB3()) {
            return;
        }
        // The listener is stored on this instance instead of being passed to the handler. Each
        // call replaces the previous one, so only the most recent caller's listener is kept.
        autoMeasureSettingListener = listener;
        allSettingHandler.readAutoMeasureSetting(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置自动测量设置
     *
     * @param autoMeasureModel
     * @param listener
     */
    public void setAutoMeasureSettingData(IBleWriteResponse writeResponse, AutoMeasureData autoMeasureModel, IAutoMeasureSettingDataListener listener) {
        if (!functionCheckUtil.checkB3()) {
            return;
        }
        // This replaces the listener kept by readAutoMeasureSettingData as well, because both
        // methods use the same field.
        autoMeasureSettingListener = listener;
        allSettingHandler.sendSetting(bluetoothClient, deviceAddress, writeResponse, autoMeasureModel);
    }

    /**
     * 开启设备的运动检测上报
     *
     * @param writeResponse
     */
    public void openDeviceControlReport(IBleWriteResponse writeResponse) {
        // Unlike the detection methods, this sends without any function-support check.
        SportControlOperate.Companion.getInstance().openControlReport(bluetoothClient, deviceAddress, writeResponse);
    }

    public void setSportControlInfo(IBleWriteResponse writeResponse, ESportControlType controlType, ESportType type, ISportControlOptListener listener) {
        // The listener is set on the shared SportControlOperate instance before the command is
        // written. It replaces whatever listener an earlier caller set.
        SportControlOperate.Companion.getInstance().setSportControlOptListener(listener);
        SportControlOperate.Companion.getInstance().setSportControl(bluetoothClient, deviceAddress, writeResponse, controlType, type);
    }

    public void setSportControlReportListener(IDeviceSportReportListener listener) {
        SportControlOperate.Companion.getInstance().setSportReportListener(listener);
    }

    public void readSportControlInfo(IBleWriteResponse writeResponse, ESportType type, ISportControlOptListener listener) {
        // This is the same shared listener slot that setSportControlInfo uses, so read and set
        // operations overwrite each other's listener.
        SportControlOperate.Companion.getInstance().setSportControlOptListener(listener);
        SportControlOperate.Companion.getInstance().setSportType(bluetoothClient, deviceAddress, writeResponse, type);
    }


    /**
     * 文字推送
     *
     * @param message
     */
    public void pushTextMsg(final String message, final BleWriteResponse writeResponse, final ITextMsgPushListener listener) {
        // When no device is connected, this returns with no callback at all. The listener only
        // hears about unsupported functions, failed stops and send results.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        // When a text/image transfer is already running, it is stopped first. The new text is sent
        // only from onTextImageTransferStopSuccess, so the two transfers never overlap.
        if (functionCheckUtil.checkTextImagePush()) {
            boolean transferring = TextImageTransferOperate.Companion.getInstance().isTransferring();
            new StringBuilder().append("-pushTextMsg- : 是否正在图文推送 = ").append(transferring);
            if (transferring) {
                UiUpdateUtil.getInstance().stopUITransfer();
                TextImageTransferOperate.Companion.getInstance().stopTextImageTransfer(bluetoothClient, deviceAddress, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        // A failed stop write (non-zero code) reports the push as failed. A
                        // successful write waits for the stop callback before sending.
                        if (code != 0) {
                            listener.onTextMsgPushFailed();
                        }
                    }
                }, new ITextImageTransferListener() {
                    @Override
                    public void onTextImageTransferStartSuccess(boolean isStartSuccess) {

                    }

                    @Override
                    public void onTextImageTransferStartFailed(boolean isStartFailed) {

                    }

                    @Override
                    public void onTextImageTransferStopSuccess() {
                        sendTextMessage(message, writeResponse, listener);
                    }

                    @Override
                    public void onTextImageTransferStopFailed(boolean isStopFailed) {
                        listener.onTextMsgPushFailed();
                    }

                    @Override
                    public void onTextImageTransferComplete(boolean isComplete) {

                    }
                });
            } else {
                sendTextMessage(message, writeResponse, listener);
            }
        } else {
            listener.onFunctionNotSupport();
        }
    }

    /**
     * 图片推送
     *
     * @param imagePath
     */
    public void pushImageMsg(final String imagePath, final IImageMsgPushListener listener) {
        // The checks run in a fixed order: connection, listener, function support, file. The first
        // two fail silently. The others report a specific ErrorCode.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (!functionCheckUtil.checkTextImagePush()) {
            listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.FUNCTION_NOT_SUPPORT);
            return;
        }

        File imageFile = new File(imagePath);
        // A path that names a directory, or a file that does not exist, is rejected before any
        // running transfer is interrupted.
        if (!imageFile.exists() || !imageFile.isFile()) {
            listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.IMAGE_PATH_ERROR);
            new StringBuilder().append("-pushImageMsg- : 图片:").append(imagePath)
                    .append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }

        boolean transferring = TextImageTransferOperate.Companion.getInstance().isTransferring();
        new StringBuilder().append("-pushImageMsg- : 是否正在图文推送 = ").append(transferring);
        // This follows the same stop-then-send sequence as pushTextMsg. A failed stop write
        // reports UNKNOWN, and a stop the device rejects reports TERMINATION.
        if (transferring) {
            UiUpdateUtil.getInstance().stopUITransfer();
            TextImageTransferOperate.Companion.getInstance().stopTextImageTransfer(bluetoothClient, deviceAddress, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.UNKNOWN);
                    }
                }
            }, new ITextImageTransferListener() {
                @Override
                public void onTextImageTransferStartSuccess(boolean isStartSuccess) {

                }

                @Override
                public void onTextImageTransferStartFailed(boolean isStartFailed) {

                }

                @Override
                public void onTextImageTransferStopSuccess() {
                    sendImageMessage(imagePath, listener);
                }

                @Override
                public void onTextImageTransferStopFailed(boolean isStopFailed) {
                    listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.TERMINATION);
                }

                @Override
                public void onTextImageTransferComplete(boolean isComplete) {

                }
            });
        } else {
            sendImageMessage(imagePath, listener);
        }
    }

    /**
     * 查询PPG测量开关状态
     * @param writeResponse
     */
    public void readPPGSwitchStatus(BleWriteResponse writeResponse) {
        PPGSwitchOpt.Companion.getInstance().readPpgSwitchStatus(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置PPG测量开关状态
     * @param status
     * @param writeResponse
     */
    public void setPPGSwitchStatus(PPGSwitchStatus status, BleWriteResponse writeResponse) {
        new StringBuilder().append("**设置PPG测量开关状态:").append(status);
        PPGSwitchOpt.Companion.getInstance().setPpgSwitch(status, bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 添加PPG测量开关状态变化监听器
     *
     * @param listener
     */
    public void addPPGTestSwitchStatusListener(IPPGSwitchOperaterListener listener) {
        // A null listener is ignored, so the listener registered earlier stays in place.
        if (listener == null) {
            return;
        }
        PPGSwitchOpt.Companion.getInstance().setSwitchListener(listener);
    }

    /**
     * 读取PPG原始数据
     *
     * @param date      在这一天对应的PPG原始数据
     * @param readType  读取方式
     * @param writeResponse
     * @param listener
     */
    public void readPPGRawData(TimeData date, PPGTestMode readType, BleWriteResponse writeResponse, IPPGRawDataReadListener listener) {
        // A null date or a null listener makes this return without writing anything and without
        // calling writeResponse.
        if (date == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        new StringBuilder().append("**读取PPG测量原始数据:")
                .append(date.toFullDateTimeString()).append(", 模式 = ").append(readType);
        PPGSwitchOpt.Companion.getInstance().readPpgRawData(date, readType, bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 开启PPG高频实时传输的功能
     *
     * @param writeResponse
     * @param listener
     */
    public void startPPGRealTimeTransmission(final BleWriteResponse writeResponse, final IPPGRealTimeTransmissionListener listener) {
        // The notification subscription is registered before the device is told to start
        // streaming. This way the handler is already in place when the first packets are sent.
        bluetoothClient.notify(deviceAddress, BleProfile.serviceUuid, BleProfile.characteristicUuid, new BleNotifyResponse() {
            @Override
            public void onResponse(int code) {
                new StringBuilder().append("**设置PPG高频实时传输数据监听开启 code = ").append(code);
            }

            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                BluetoothLog.i("**PPG高频实时传输数据监听通知 notify onNotify value = " + ByteHexUtils.bytesToHex(value));
                // The subscription stays active with a null listener. Packets are still logged but
                // not parsed or delivered.
                if (listener == null) {
                    return;
                }

                // A Java byte is signed, so -128 here matches a first byte of 0x80. Packets with
                // this first byte carry green-light samples. Bytes from index 1 are read three at
                // a time, and the last four bytes of the packet are left out of the loop bound.
                if (value[0] == -128) {
                    List<Integer> greenData = new ArrayList<>();
                    int rawLength = value.length;
                    // Worked example: a 20-byte packet gives effDataLength 16, so i takes the
                    // values 1, 4, 7, 10 and 13. That reads indexes 1 to 15 as five samples and
                    // leaves indexes 16 to 19 unread.
                    int effDataLength = rawLength - 4;
                    // 每3个字节组成一个20位的绿光数据
                    for (int i = 1; i < effDataLength; i += 3) {
                        int format20Data = value[i] << 16 | value[i + 1] << 8 | value[i + 2];
                        // A sample whose raw value is exactly 0x80808 is dropped, so the list can
                        // hold fewer samples than the packet has slots, and it can be empty.
                        if (format20Data != 0x80808) {
                            greenData.add(LightDataOperation.toSigned20Bit(format20Data));
                        }
                    }
                    listener.onGreenLightDataReport(greenData);
                }

                // -119 is the signed Java byte for 0x89. Packets with this first byte carry
                // acceleration samples of six bytes each: X, Y and Z, two bytes per axis.
                if (value[0] == -119) {
                    List<AccelerationData> datas = new ArrayList<>();
                    int rawLength = value.length;
                    int effDataLength = rawLength - 4;
                    // Worked example: a 20-byte packet gives effDataLength 16, so i takes the
                    // values 1, 7 and 13. That makes three samples, and the last one reads indexes
                    // 13 to 18.
                    for (int i = 1; i < effDataLength; i += 6) {
                        // Each axis passes the byte at the higher index first and the byte at the
                        // lower index second.
                        int accX = ByteHexUtils.bytesToShort(value[i + 1], value[i]);
                        int accY = ByteHexUtils.bytesToShort(value[i + 3], value[i + 2]);
                        int accZ = ByteHexUtils.bytesToShort(value[i + 5], value[i + 4]);
                        datas.add(new AccelerationData(accX, accY, accZ));
                    }
                    listener.onAccelerationDataReport(datas);
                }
            }
        });
        // This tells the device to stream. writeResponse reports only on this write, not on the
        // notify registration above.
        PPGSwitchOpt.Companion.getInstance().setRealTimeTransmission(true, bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 关闭PPG高频实时传输的功能
     *
     * @param writeResponse
     */
    public void stopPPGRealTimeTransmission(BleWriteResponse writeResponse) {
        // The app unsubscribes before the device is told to stop. Any packets that arrive between
        // the two steps are not delivered.
        bluetoothClient.unnotify(deviceAddress, BleProfile.serviceUuid, BleProfile.characteristicUuid, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                new StringBuilder().append("**设置PPG高频实时传输数据监听关闭 code = ").append(code);
            }
        });
        PPGSwitchOpt.Companion.getInstance().setRealTimeTransmission(false,bluetoothClient,deviceAddress,writeResponse);
    }

    IPPGRealTimeTransmissionListener ppgRealTimeListener;

    /**
     * 全局的实时数据上报
     *
     * @param listener
     */
    public void addDevicePPGRealTimeTransferListener(IPPGRealTimeTransmissionListener listener) {
        // The listener is kept on this instance. The wrapper handed to PPGSwitchOpt holds this
        // instance, not the listener itself, so a later call replaces what the wrapper reaches.
        ppgRealTimeListener = listener;
        PPGSwitchOpt.Companion.getInstance().setRealTimeTransferListener(new PpgRealTimeTransferOptListener(this));
    }


    /**
     * JH58 主动测量状态控制
     *
     * @param mode
     * @param writeResponse
     * @param listener
     */
    public void activeJH58MeasurementState(EJH58MeasurementState mode, BleWriteResponse writeResponse, IActiveMeasurementDataListener listener) {
        // mode is dereferenced here, so a null mode throws before anything is sent.
        new StringBuilder().append("**JH58主动测量状态控制:").append(mode.getDes());
        PPGSwitchOpt.Companion.getInstance().controlActiveMeasurement(mode,bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 开启小检测功能
     *
     * @param writeResponse
     * @param listener
     */
    public void startMiniCheckup(BleWriteResponse writeResponse, IMiniCheckupOptListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (functionCheckUtil.checkMiniCheckup()) {
            // The listener is set on the shared MiniCheckupHandler before the start command, so it
            // is in place for any reply.
            MiniCheckupHandler.Companion.getInstance().setListener(listener);
            MiniCheckupHandler.Companion.getInstance().startMiniCheckup(bluetoothClient, deviceAddress, writeResponse);
        } else {
            listener.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.FUNCTION_NOT_SUPPORT);
        }
    }

    /**
     * 小检测功能的退出
     *
     * @param writeResponse
     * @param listener
     */
    public void stopMiniCheckup(BleWriteResponse writeResponse, IMiniCheckupOptListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (functionCheckUtil.checkMiniCheckup()) {
            // Stopping also replaces the shared listener. Results that arrive after this go to the
            // listener passed here, not to the one passed at start.
            MiniCheckupHandler.Companion.getInstance().setListener(listener);
            MiniCheckupHandler.Companion.getInstance().stopMiniCheckup(bluetoothClient, deviceAddress, writeResponse);
        } else {
            listener.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.FUNCTION_NOT_SUPPORT);
        }
    }

    /**
     * 设置ZT163设备熄屏常显的开关
     *
     * @param isEnable
     * @param writeResponse
     * @param listener
     */
    public void setZT163DeviceAlwaysOffScreen(boolean isEnable, BleWriteResponse writeResponse, IZT163DeviceAlwaysOffScreenOptListener listener) {
        // Both a missing connection and a null listener return silently. No support check is done
        // here.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        AlwaysOffScreenOperate.Companion.getInstance().setZt163AlwaysOffScreen(isEnable, bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 读取ZT163设备熄屏常显的开关状态
     *
     * @param writeResponse
     * @param listener
     */
    public void readZT163DeviceAlwaysOffScreen(BleWriteResponse writeResponse, IZT163DeviceAlwaysOffScreenOptListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        AlwaysOffScreenOperate.Companion.getInstance().readZt163AlwaysOffScreen(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 设备开关操作
     */
    IFunSwitchListener funSwitchListener;

    /**
     * 查询功能开关状态
     *
     * @param writeResponse
     * @param listener
     */
    public void readFunSwitchState(BleWriteResponse writeResponse, IFunSwitchListener listener) {
        // The function switch reads and writes are gated on the health-assessment check.
        if (!functionCheckUtil.checkHealthAssessment()) {
            return;
        }
        // This uses the same single listener field as setFunSwitchState, so the most recent
        // caller's listener is kept.
        funSwitchListener = listener;
        funSwitchHandler.queryFunSwitch(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置开关状态
     *
     * @param writeResponse
     * @param listener
     * @param index
     * @param state
     */
    public void setFunSwitchState(BleWriteResponse writeResponse, IFunSwitchListener listener, int index, EFunctionStatus state) {
        if (!functionCheckUtil.checkHealthAssessment()) {
            return;
        }
        funSwitchListener = listener;
        funSwitchHandler.setFunctionSwitch(bluetoothClient, deviceAddress, writeResponse, index, state);
    }


    /**
     * AI大模型功能设置监听
     *
     * @param configListener
     * @param qaListener
     * @param dialListener
     */
    public void setAiListener(OnAIConfigOptListener configListener, OnAIQAOptListener qaListener, OnAIDialOptListener dialListener) {
        // All three listeners are replaced on every call. To change one listener, the caller must
        // pass the other two again.
        AIFunctionOpt.Companion.getInstance().setConfigListener(configListener);
        AIFunctionOpt.Companion.getInstance().setQaListener(qaListener);
        AIFunctionOpt.Companion.getInstance().setDialListener(dialListener);
    }

    /**
     * 发送通知手环不能绘制UI的命令
     *
     * @param writeResponse
     */
    public void sendAIDialDisableCMD(IBleWriteResponse writeResponse) {
        // The AI commands below send without a connection or function-support check.
        AIFunctionOpt.Companion.getInstance().sendDialDisable(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * Ai Q&A 开始录制的数据应答
     *
     * @param writeResponse
     * @param errorCode
     */
    public void sendAIQAStartRecordingResult(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode) {
        AIFunctionOpt.Companion.getInstance().sendQaStartRecordingResult(bluetoothClient, deviceAddress, writeResponse, errorCode);
    }

    /**
     * Ai Q&A 录制的沟通的内容将其转化为文本后推送给设备
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIQARecordingContent2Device(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendQaRecordingContent(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * Ai Q&A 对话回复内容
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIQAResultCmd(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendQaResult(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * Ai 表盘录音内容的回复
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIDialRecordingResult(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendDialRecordingResult(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * Ai 关于重新生成的内容回复
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIQARegenerateResultCmd(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendQaRegenerateResult(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * 读取AI的配置信息
     *
     * @param writeResponse
     */
    public void readAiConfig(IBleWriteResponse writeResponse) {
        AIFunctionOpt.Companion.getInstance().readConfig(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * Ai 表盘开始生成的应答
     *
     * @param writeResponse
     * @param errorCode
     */
    public void sendAIDialStartGenerateACK(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode) {
        AIFunctionOpt.Companion.getInstance().sendDialStartGenerateAck(bluetoothClient, deviceAddress, writeResponse, errorCode);
    }

    /**
     * Ai 表盘生成的结果通知
     *
     * @param writeResponse
     * @param errorCode
     * @param index
     * @param dataLen
     */
    public void sendAIDialGenerateResult(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, int index, int dataLen) {
        AIFunctionOpt.Companion.getInstance().sendDialGenerateResult(bluetoothClient, deviceAddress, writeResponse, errorCode, index, dataLen);
    }
}
