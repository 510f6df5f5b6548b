package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.BleConnectWorker;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder;
import com.inuker.bluetooth.library.jieli.ota.JLOTAHolder;
import com.inuker.bluetooth.library.jieli.ota.JLOTAManager;
import com.inuker.bluetooth.library.jieli.response.RcspAuthResponse;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IBloodComponentDetectListener;
import com.evmero.protocol.listener.data.IBloodComponentOptListener;
import com.evmero.protocol.listener.data.IBodyComponentDetectListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.listener.data.IHrvAnalysisReportListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.listener.data.INewBodyComponentReportListener;
import com.evmero.protocol.listener.data.IPressureDetectListener;
import com.evmero.protocol.listener.data.IReadProductionInfoListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.ISOSCallTimesListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ITcmDiagnosisDetectListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.enums.DebugCmd;
import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.evmero.protocol.nordic.McuMgrOtaManager;
import com.evmero.protocol.nordic.OnMcuMgrOtaListener;
import com.evmero.protocol.operate.BodyComponentOperate;
import com.evmero.protocol.operate.BodyComponentReadOperate;
import com.evmero.protocol.operate.ContactOperate;
import com.evmero.protocol.operate.IF2DebugOperate;
import com.evmero.protocol.operate.MagneticTherapyOperate;
import com.evmero.protocol.operate.PressureDetect;
import com.evmero.protocol.operate.TcmDiagnosisOperate;
import com.evmero.protocol.operate.WorldClockOperate;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.HrvReportUtil;
import com.evmero.protocol.util.UiUpdateUtil;
import com.evmero.protocol.util.thread.HBThreadPools;
import com.evmero.protocol.util.thread.ThreadPoolsUtil;
import com.evmero.protocol.zk.IZkOtaUpgradeListener;
import com.evmero.protocol.zk.ZkOtaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VPOperateManager {

    /**
     * Nothing is sent and the listener is not stored when disconnected. Otherwise the single SOS
     * listener field is replaced, so only the latest caller receives results.
     */
    public void readSOSCallTimes(@NotNull ISOSCallTimesListener sosListener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.sosCallTimesListener = sosListener;
        ContactOperate.Companion.getInstance().readSosCallTimes(bluetoothClient, deviceAddress, writeResponse);
    }


    public void setSOSCallTimes(int counts, @NotNull ISOSCallTimesListener sosListener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.sosCallTimesListener = sosListener;
        ContactOperate.Companion.getInstance().setSosCallCount(counts, bluetoothClient, deviceAddress, writeResponse);
    }

    public void powerOffDevice(IBleWriteResponse writeResponse, IResponseListener responseListener) {
        // With no response listener, no power-off command is sent at all.
        if (responseListener == null) {
            return;
        }
        // Replaces any previously installed debug listener, so only this call's listener sees the
        // next status change. enable=true is reported as 1 and false as 0.
        f2DebugListener = new IF2DebugListener() {
            @Override
            public void onIF2DebugStatusChanged(boolean enable, DebugCmd debugCmd) {
                responseListener.response(enable ? 1 : 0);
            }
        };
        debugOperate.sendDebugCmd(DebugCmd.CMD4, bluetoothClient, deviceAddress, writeResponse);
    }

    public void updatePhotoDial() {
        VpSpGetUtil.getVpSpVariInstance(mContext).getCPUType();
    }

    /**
     * 杰理设备认证
     * @param responseImpl 认证的回调实现接口
     */
    public void startJLDeviceAuth(RcspAuthResponse responseImpl) {
        // Each callback is forwarded unchanged to responseImpl, which must be non-null.
        bluetoothClient.startJLDeviceAuth(deviceAddress, new RcspAuthResponse() {
            @Override
            public void onRcspAuthStart() {
                responseImpl.onRcspAuthStart();
            }

            @Override
            public void onRcspAuthSuccess() {
                responseImpl.onRcspAuthSuccess();
            }

            @Override
            public void onRcspAuthFailed() {
                responseImpl.onRcspAuthFailed();
            }
        });
    }

    /**
     * isJLSDKFileSystemInit
     *
     * @return 返回当前杰理文件系统是否初始化成功
     */
    public boolean isJLSDKFileSystemInit() {
        return JLWatchFaceManager.getInstance().isJLFatFileSystemInitSuccess();
    }

    /**
     * 杰理接口拉取列表 1： 初始化文件系统 2：启动获取流程
     * 如果要做杰理系列设备的表盘传输，传输前需要检查文件系统是否初始化成功，请调用 {@link #isJLSDKFileSystemInit()}
     */
    public void listJLWatchList(JLWatchFaceManager.OnWatchDialInfoGetListener listener) {
        // First initialises the JL file system, then starts fetching the dial list. Transfers
        // should check isJLSDKFileSystemInit afterwards.
        JLWatchFaceManager.getInstance().checkJLSDKAndInit(listener);
    }

    /**
     * 自定义照片表盘传输
     *
     * @param bgPicPath 设定的照片路径
     * @param listener  表盘传输监听
     */
    public void setJLWatchPhotoDial(String bgPicPath, JLWatchFaceManager.JLTransferPicDialListener listener) {
        // Order matters for reporting. A null listener returns silently, and every later failure
        // is reported through it with code -1: no connection, a non-JL device, or a missing or
        // non-regular file.
        if (listener == null) {
            return;
        }
        if (!isCurrentDeviceConnected()) {
            listener.onTransferError(-1, "当前无设备连接");
            return;
        }
        if (!isJLDevice()) {
            listener.onTransferError(-1, "当前设备非杰理平台，设置照片表盘请参考 demo中 UiUpdateUtil 设置照片表盘");
            return;
        }
        File bgFile = new File(bgPicPath);
        if (!(bgFile.exists() && bgFile.isFile())) {
            listener.onTransferError(-1, "当前照片不存在");
            new StringBuilder().append("照片:").append(bgPicPath).append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }
        // UiUpdateUtil must be initialised with the context before the custom watch UI info is
        // requested.
        UiUpdateUtil.getInstance().init(mContext);
        UiUpdateUtil.getInstance().getCustomWatchUiInfo(new DialTransferListener(this, bgPicPath, listener));
    }

    /**
     * 服务器表盘下载传输 JL
     *
     * @param filePath 表盘文件路径
     */
    public void setJLWatchDial(String filePath, JLWatchHolder.OnSetJLWatchDialListener listener) {
        // A disconnected device, a non-JL device or a null listener returns silently. Only a
        // missing or non-regular file is reported, through onFiled with -1.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (!isJLDevice()) {
            return;
        }
        if (listener == null) {
            return;
        }
        File dialFile = new File(filePath);
        if (!(dialFile.exists() && dialFile.isFile())) {
            listener.onFiled(-1, "当前表盘文件不存在");
            new StringBuilder().append("当前表盘文件:").append(filePath).append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }
        JLWatchHolder.getInstance().updateJLWatchServerDial(filePath, listener);
    }

    /**
     * 杰理设备的OTA升级功能
     *
     * @param otaFilePath    ota固件的路径
     * @param otaUpdateListener ota升级状态监听
     */
    public void startJLDeviceOTAUpgrade(String otaFilePath, JLOTAHolder.OnJLDeviceOTAListener otaUpdateListener) {
        // A disconnected device, an empty path or a null listener returns without a callback. A
        // missing or non-regular file is reported as a BaseError with code 4373.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (TextUtils.isEmpty(otaFilePath)) {
            return;
        }
        if (otaUpdateListener == null) {
            return;
        }
        File otaFile = new File(otaFilePath);
        if (!(otaFile.exists() && otaFile.isFile())) {
            otaUpdateListener.onOTAFailed(new BaseError(4373, "固件:" + otaFilePath + ", 文件无效，请检查确保该文件存在且有效"));
            return;
        }
        JLOTAHolder.getInstance().checkInit2StartOTA(otaFilePath, otaUpdateListener);
    }

    /**
     * zkOTA升级
     */
    public void startZkOtaUpgrade(String otaAbsolutelyPath, IZkOtaUpgradeListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        // Every precondition failure here returns without any callback, including disconnected,
        // non-ZK, empty path and null listener.
        if (!VpSpGetUtil.getVpSpVariInstance(mContext).isZKDevice()) {
            return;
        }
        if (TextUtils.isEmpty(otaAbsolutelyPath)) {
            return;
        }
        if (listener == null)
            return;
        // Rebinds the shared ZK manager to the current client and address before starting, so an
        // upgrade always targets the device connected now.
        ZkOtaManager.getInstance().init(bluetoothClient, deviceAddress);
        ZkOtaManager.getInstance().startOtaUpgrade(otaAbsolutelyPath, listener);
    }

    /**
     * nordic OTA升级
     */
    public void startNordicOtaUpgrade(String otaAbsolutelyPath, final OnMcuMgrOtaListener listener) {
        // A device that is not new Nordic, an empty path or a null listener all return silently,
        // and the listener is never told. Unlike the ZK path, no connection check is made here.
        if (!VpSpGetUtil.getVpSpVariInstance(mContext).isNewNordicDevice()) {
            return;
        }
        if (TextUtils.isEmpty(otaAbsolutelyPath)) {
            return;
        }
        if (listener == null)
            return;
        // 23 bytes is the default BLE ATT MTU. At that size the link is raised to 247 first and
        // OAD starts from the MTU callback. Any larger MTU goes straight to OAD, so both paths end
        // in enterOadDelayed.
        if (McuMgrOtaManager.getInstance().getMtu() <= 23) {
            final int TARGET_MTU = 247;
            // The granted MTU value is ignored. OAD starts once changeMTU reports back, whatever
            // size was actually negotiated.
            changeMTU(TARGET_MTU, mtu -> enterOadDelayed(otaAbsolutelyPath, listener));
            return;
        }
        enterOadDelayed(otaAbsolutelyPath, listener);
    }

    /**
     * True only when an active network exists, reports connected, and is in state CONNECTED. A
     * missing ConnectivityManager or no active network yields false.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports the stored ZK flag, and always false while disconnected.
     */
    public boolean isBluetrumDevice() {
        boolean support = false;
        if (isCurrentDeviceConnected()) {
            support = VpSpGetUtil.getVpSpVariInstance(mContext).isZKDevice();
        }
        return support;
    }

    /**
     * Reports the stored new Nordic flag, and always false while disconnected.
     */
    public boolean isNordicDevice() {
        boolean support = false;
        if (isCurrentDeviceConnected()) {
            support = VpSpGetUtil.getVpSpVariInstance(mContext).isNewNordicDevice();
        }
        return support;
    }

    /**
     * True if either the stored JL flag or the JL service found during connection says so. Always
     * false while disconnected.
     */
    public boolean isJLDevice() {
        boolean state = false;
        if (isCurrentDeviceConnected()) {
            state = VpSpGetUtil.getVpSpVariInstance(mContext).isJieLiDevice() || BleConnectWorker.isFindJLService;
        }
        return state;
    }

    /**
     * DFU mode is only queried for JL devices, so it is false whenever isJLDevice is false.
     */
    public boolean isJlDfuModel() {
        boolean dfuModel = false;
        if (isJLDevice()) {
            dfuModel = JLOTAManager.getInstance().isJlDeviceDfuModel();
        }
        return dfuModel;
    }

    public void readRssi(String mac, BleReadRssiResponse bleReadRssiResponse) {
        bluetoothClient.readRssi(mac, bleReadRssiResponse);
    }


    public boolean isJLNotifyOpened() {
        return isConnecting;
    }

    private boolean isConnecting = false;

    /**
     * 读取产测相关信息
     */
    public void readProductionInfo(IBleWriteResponse writeResponse, IReadProductionInfoListener readProductionInfoListener) {
        // The listener is registered in the dispatcher before the read is sent, so the reply has a
        // receiver. No connection or function check is made here.
        listenerHolder.setReadProductionInfoListener(readProductionInfoListener);
        operateFactory.getOperate("read_production_info_oprate")
                .readProductionInfo(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 开始体成分测量
     */
    public void startDetectBodyComponent(BleWriteResponse writeResponse,
                                         IBodyComponentDetectListener listener) {
        // When the body component check fails, nothing is sent and writeResponse is never called.
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentDetectOperate.startBodyComponentDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 停止体成分测量
     */
    public void stopDetectBodyComponent(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentDetectOperate.stopBodyComponentDetect(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 读取体成分ID
     */
    public void readBodyComponentId(BleWriteResponse writeResponse,
                                    IBodyComponentReadIdListener listener) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentReadOperate.readBodyComponentId(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 读取体成分报告
     */
    public void readBodyComponentData(BleWriteResponse writeResponse,
                                      IBodyComponentReadDataListener listener) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentReadOperate.readBodyComponentData(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 读取体成分报告
     */
    public void readBodyComponentData(BleWriteResponse writeResponse, IBodyComponentReadDataListener listener, ArrayList<Integer> idList) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentReadOperate.readBodyComponentDataList(bluetoothClient, deviceAddress, writeResponse, idList, listener);
    }


    /**
     * 设置体成分报告的监听
     */
    public void setBodyComponentReportListener(INewBodyComponentReportListener listener) {
        bodyComponentReadOperate.setReportListener(listener);
    }

    /**
     * 血成份功能单独开启接口
     */
    public void startDetectBloodComponent(BleWriteResponse writeResponse,
                                          boolean isInterrupt,
                                          IBloodComponentDetectListener listener) {
        // The detect listener is registered before the start command, so early device replies are
        // dispatched to it. A failed function check sends nothing and registers nothing.
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        listenerHolder.setBloodComponentDetectListener(listener);
        operateFactory.getOperate("blood_component_operate")
                .startBloodComponentDetect(bluetoothClient, deviceAddress, writeResponse, Boolean.valueOf(isInterrupt));
    }

    /**
     * 检测血成份停止
     */
    public void stopDetectBloodComponent(BleWriteResponse bleWriteResponse) {
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        operateFactory.getOperate("blood_component_operate")
                .stopBloodComponentDetect(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 血成份校准读取接口
     */
    public void readBloodComponentCalibration(BleWriteResponse writeResponse, IBloodComponentOptListener listener) {
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        // Read and set calibration share one listener slot in the dispatcher, so the last
        // registered listener gets the result.
        listenerHolder.setBloodComponentOptListener(listener);
        operateFactory.getOperate("blood_component_operate")
                .readBloodComponentCalibration(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 血成份校准设置接口
     */
    public void settingBloodComponentCalibration(BleWriteResponse writeResponse,
                                                 boolean isInit,
                                                 BloodComponent calibration,
                                                 IBloodComponentOptListener listener) {
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        listenerHolder.setBloodComponentOptListener(listener);
        operateFactory.getOperate("blood_component_operate")
                .setBloodComponent(bluetoothClient, deviceAddress, writeResponse, Boolean.valueOf(isInit), calibration);
    }

    /**
     * 获取HRV分析报告
     */
    public void getHrvAnalysisReport(final List<HRVOriginData> originData, IHrvAnalysisReportListener reportListener) {
        // A null or empty list is answered synchronously with (null, null), and no background work
        // is started.
        if (originData == null || originData.isEmpty()) {
            if (reportListener != null) {
                reportListener.onHrvAnalysisReport(null, null);
            }
            return;
        }
        // The date is taken from the first entry only and captured before the background task
        // runs. Later changes to the list do not affect the reported date.
        final String date = originData.get(0).getDate();
        HBThreadPools.getInstance().executeWitSmartCall(new ThreadPoolsUtil.SmartCall() {
            @Override
            public List doBackground() {
                return HrvReportUtil.buildAnalysisReports(VPOperateManager.mContext, originData);
            }

            @Override
            public void onDo(Object o) {
                // Reports are built in doBackground and delivered here. A null listener simply
                // drops them.
                dispatchReport((List) o);
            }

            public void dispatchReport(List reports) {
                IHrvAnalysisReportListener listener = reportListener;
                if (listener != null) {
                    listener.onHrvAnalysisReport(date, reports);
                }
            }
        });
    }

    /**
     * 读取运动模式的crc
     */
    public void readSportDataCrc(BleWriteResponse writeResponse,
                                 ISportModelDataCrcListener l) {
        if (!functionCheckUtil.checkSportModel()) {
            return;
        }
        listenerHolder.setSportModelCrcListener(l);
        operateFactory.getOperate("sport_model_crc_oprate")
                .readSportModelCrc(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 读取世界时钟
     */
    public void readWorldClock(int clockNumber, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        // All world clock operations share one listener field, so overlapping calls deliver
        // results to the last listener set. When the function check fails, nothing is sent and the
        // field is left unchanged.
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().readWorldClockCrc(clockNumber, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 增加世界时钟
     */
    public void addWorldClock(WorldClock worldClock, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().addWorldClock(worldClock, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 增加多个世界时钟
     */
    public void addWorldClocks(List<WorldClock> worldClocks, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().addWorldClockList(worldClocks, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除世界时钟
     */
    public void deleteWorldClock(WorldClock worldClock, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().deleteWorldClock(worldClock, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除多个世界时钟
     */
    public void deleteWorldClocks(List<WorldClock> worldClocks, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().deleteWorldClockList(worldClocks, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 移动世界时钟
     */
    public void moveWorldClock(WorldClock orWorldClock, WorldClock ToWorldClock, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().moveWorldClock(orWorldClock, ToWorldClock, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 按位置移动世界时钟
     */
    public void moveWorldClockPosition(int orIndex, int ToIndex, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().moveWorldClockIndex(orIndex, ToIndex, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 打开磁疗
     */
    public void openMagneticTherapy(MagneticTherapy magneticTherapy, @IntRange(from = 1, to = 255) int duration, final BleWriteResponse bleWriteResponse, final IMagneticTherapyListener listener) {
        // Conventional therapy accepts 1..255 minutes and pulse therapy accepts 1..15. Any other
        // type passes without a range check. On a range error, the allowed bounds go to the
        // listener, nothing is sent, and the stored listener is left unchanged.
        if (magneticTherapy.getType() == MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY) {

            if (duration < 1 || duration > 255) {
                String msg = "常规磁疗的时间范围[1-255],您当前设置" + duration + "分钟不符合规范";
                listener.onMagneticTherapyDurationError(1, 255);
                return;
            }
        }
        if (magneticTherapy.getType() == MagneticTherapyType.PULSE_MAGNETIC_THERAPY) {
            if (duration < 1 || duration > 15) {
                String msg = "脉冲磁疗的时间范围[1-15],您当前设置" + duration + "分钟不符合规范";
                listener.onMagneticTherapyDurationError(1, 15);
                return;
            }
        }
        // Stored before the command is sent, so status pushed by the device reaches this listener.
        // It shares the field with close and setGlobalMagneticTherapy, and the last one set wins.
        magneticTherapyListener = listener;
        magneticTherapyOperate.openMagneticTherapy(bluetoothClient, deviceAddress, bleWriteResponse, magneticTherapy, duration, listener);
    }

    /**
     * 关闭磁疗
     */
    public void closeMagneticTherapy(MagneticTherapyType type, final BleWriteResponse bleWriteResponse, final IMagneticTherapyListener listener) {
        // No type or connection check is made. The listener field is overwritten even if the close
        // fails.
        this.magneticTherapyListener = listener;
        magneticTherapyOperate.closeMagneticTherapy(bluetoothClient, deviceAddress, bleWriteResponse, type, listener);
    }

    public void startDetectTcmDiagnosis(BleWriteResponse bleWriteResponse, ITcmDiagnosisDetectListener listener) {
        // The flag is static, so it is shared across instances. It is set before the light
        // callback and start command, so it already holds while detection data arrives.
        tcmDiagnosisDetecting = true;
        setEcgLightCallback(true);
        // 0x02 is passed unchanged as the detection argument to the handler.
        ecgSignalHandler.setTcmDiagnosisDetect(bluetoothClient, deviceAddress, bleWriteResponse, 0x02, listener);

    }

    public void stopDetectTcmDiagnosis(BleWriteResponse bleWriteResponse) {
        // The flag is cleared before the stop command is sent.
        tcmDiagnosisDetecting = false;
        functionCheckUtil.checkEcgDisease();
        ecgSignalHandler.stopTcmDiagnosisDetect(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 监听磁疗状态
     */
    public void setGlobalMagneticTherapy(IMagneticTherapyListener listener) {
        // Same field that open and close overwrite. A later open or close call replaces this
        // global listener.
        this.magneticTherapyListener = listener;
    }

    public void startDetectPressure(BleWriteResponse bleWriteResponse, IPressureDetectListener listener) {
        // With the stress function unavailable, neither start nor stop sends anything.
        if (!functionCheckUtil.checkStress()) {
            return;
        }
        bloodGlucoseDataHandler.setPressureDetect(bluetoothClient, deviceAddress, bleWriteResponse, listener);
    }

    public void stopDetectPressure(BleWriteResponse bleWriteResponse) {
        if (!functionCheckUtil.checkStress()) {
            return;
        }
        bloodGlucoseDataHandler.stopPressureDetect(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * Static and application-wide. The HRV background task reads it directly, so it must be set
     * before getHrvAnalysisReport is called.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();

    static OperateFactory operateFactory = new OperateFactory();
    /**
     * Starts as null. Every method that calls functionCheckUtil requires it to be assigned first.
     */
    static FunctionCheckUtil functionCheckUtil = null;
    // set while a TCM diagnosis detection is running
    static boolean tcmDiagnosisDetecting = false;
    TcmDiagnosisOperate ecgSignalHandler = new TcmDiagnosisOperate();
    IF2DebugOperate debugOperate = new IF2DebugOperate();
    IF2DebugListener f2DebugListener;
    BodyComponentOperate bodyComponentDetectOperate = new BodyComponentOperate();
    PressureDetect bloodGlucoseDataHandler = new PressureDetect();
    BodyComponentReadOperate bodyComponentReadOperate = new BodyComponentReadOperate();
    MagneticTherapyOperate magneticTherapyOperate = new MagneticTherapyOperate();
    /**
     * Static, so all instances talk through one client. Most operations require it and
     * deviceAddress to be set beforehand.
     */
    static BluetoothClient bluetoothClient;
    IWorldClockOptListener worldClockOptListener;
    ISOSCallTimesListener sosCallTimesListener;
    IMagneticTherapyListener magneticTherapyListener;
    String deviceAddress;

}
