/*
 * Encodes a CustomSetting into one or two 20-byte frames headed 0xb8, and decodes the device's
 * matching replies into a CustomSettingData that is kept between calls. Byte 19 tells the frames
 * apart: frame 0 carries the older switches, and frame 1, sent only when some newer switch or unit
 * is set, carries the newer ones. handler resets the kept data on a frame 0 reply and fills it in
 * from each frame, then notifies the stored listener and saves the data through VpSpSaveUtil.
 * Encoding also reads device capabilities saved earlier through VpSpGetUtil, so its output depends
 * on what was stored before.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.model.enums.EBloodFatUnit;
import com.evmero.protocol.model.enums.EBloodGlucoseUnit;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EGsrUnit;
import com.evmero.protocol.model.enums.ETemperatureUnit;
import com.evmero.protocol.model.enums.EUricAcidUnit;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.FunctionSPUtil;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomSettingOperate extends BleCommandOperate {

    /**
     * Byte 1 of a frame: 0x01 marks a setting frame or a setting reply, and 0x02 marks a read
     * reply.
     */
    byte settingCMD = (byte) 0x01;

    byte readRSP1 = (byte) 0x02;

    /**
     * Switch encoding used in both directions: 0 means unsupported, 1 supported and on, 2
     * supported and off (see toByte and toFunctionStatus).
     */
    byte ByteOnly = 0x00;
    byte ByteIs = 0x01;
    byte ByteNo = 0x02;

    /**
     * Kept across calls; registerListener replaces it only with a non-null listener.
     */
    ICustomSettingDataListener customSettingListener;

    /**
     * Accumulates the decoded frames of one reply; handler replaces it when a frame 0 arrives and
     * updates it in place for frame 1.
     */
    CustomSettingData customSettingData;


    /**
     * Frame 0 always goes first. Frame 1 is added only when isOpenNewFunction is true, and only in
     * that case is the time service notify switch on the VPOperateManager from getMangerInstance
     * turned on or off, depending on whether ECG always-open is SUPPORT_OPEN.
     */
    private List<byte[]> getSettingBytes(CustomSetting customSetting) {
        List<byte[]> datasList = new ArrayList<>();

        byte[] datas0 = configSettingBytes1(customSetting);
        datasList.add(datas0);

        if (isOpenNewFunction(customSetting)) {
            byte[] datas1 = configSettingBytes2(customSetting);
            datasList.add(datas1);

            VPOperateManager vpOperateManager = VPOperateManager.getMangerInstance(context);
            if (customSetting.getEcgAlwaysOpen() == EFunctionStatus.SUPPORT_OPEN) {
                vpOperateManager.setTimeServiceNotifyEnable(true);
            } else {
                vpOperateManager.setTimeServiceNotifyEnable(false);
            }
        }

        return datasList;
    }

    /**
     * True if any newer switch is not UNSUPPORT or any listed unit is not NONE. Temperature unit
     * and GSR unit are included, so setting only those also produces frame 1.
     */
    private boolean isOpenNewFunction(CustomSetting customSetting) {
        // && binds tighter than ||, so the temperature term counts only for a non-null unit other
        // than NONE; every other getter is compared directly.
        boolean result = false;

        //判断新功能可否存在
        if (customSetting.getIsOpenLongClickLockScreen() != EFunctionStatus.UNSUPPORT ||
                customSetting.getIsOpenMessageScreenLight() != EFunctionStatus.UNSUPPORT ||
                customSetting.getEcgAlwaysOpen() != EFunctionStatus.UNSUPPORT ||
                customSetting.getIsOpenAutoTemperatureDetect() != EFunctionStatus.UNSUPPORT ||
                customSetting.getIsOpenBloodGlucoseDetect() != EFunctionStatus.UNSUPPORT ||
                customSetting.getMETDetect() != EFunctionStatus.UNSUPPORT ||
                customSetting.getStressDetect() != EFunctionStatus.UNSUPPORT ||
                customSetting.getBloodGlucoseUnit() != EBloodGlucoseUnit.NONE ||
                customSetting.getIsOpenBloodComponentDetect() != EFunctionStatus.UNSUPPORT ||
                customSetting.getUricAcidUnit() != EUricAcidUnit.NONE ||
                customSetting.getBloodFatUnit() != EBloodFatUnit.NONE||
                customSetting.getFallDetection()!=EFunctionStatus.UNSUPPORT ||
                customSetting.getTemperatureUnit() != null && customSetting.getTemperatureUnit() != ETemperatureUnit.NONE ||
                customSetting.getGsrUnit() != EGsrUnit.NONE
        ) {
            result = true;
        }
        return result;
    }

    /**
     * Each unit getter here is dereferenced, so each must be non-null whenever this frame is
     * built. Byte 15 is always sent as unsupported, bytes 17 and 18 as zero, and byte 19 as 1, so
     * replies to this frame go to the newer-function parser.
     */
    private byte[] configSettingBytes2(CustomSetting customSetting) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 0xb8;
        datas[1] = settingCMD;

        datas[2] = this.toByte(customSetting.getIsOpenLongClickLockScreen()); //longClickToLightScreen,
        datas[3] = this.toByte(customSetting.getIsOpenMessageScreenLight());  //messageOpenAutoLightScreen,
        datas[4] = this.toByte(customSetting.getIsOpenAutoTemperatureDetect()); //temperatureDetection,
        datas[5] = (byte) customSetting.getTemperatureUnit().getValue(); //temperatureUnit,
        datas[6] = this.toByte(customSetting.getEcgAlwaysOpen()); //ecgAlwaysOpen,
        datas[7] = this.toByte(customSetting.getIsOpenBloodGlucoseDetect()); //bgDetection,
        datas[8] = this.toByte(customSetting.getMETDetect()); //metDetection,
        datas[9] = this.toByte(customSetting.getStressDetect()); //stressDetection,
        datas[10] = (byte) customSetting.getBloodGlucoseUnit().getValue(); //bgUnit,
        datas[11] = this.toByte(customSetting.getIsOpenBloodComponentDetect()); //bcDetection,
        datas[12] = (byte) customSetting.getUricAcidUnit().getValue(); //uricAcidUnit,
        datas[13] = (byte) customSetting.getBloodFatUnit().getValue(); //triglyceridesUnit,
        datas[14] = this.toByte(customSetting.getFallDetection()); //fallDetection,
        datas[15] = ByteOnly;
        datas[16] = (byte) customSetting.getGsrUnit().getValue(); //gsrUnit,
        datas[17] = 0x00;
        datas[18] = 0x00;
        datas[19] = 0x01;  //区分指令
        return datas;
    }

    /**
     * Bytes 2 to 5 start as 1 and are then overwritten below, from the setting and from the saved
     * capabilities.
     */
    private byte[] configSettingBytes1(CustomSetting customSetting) {

        byte[] datas = new byte[20];
        datas[0] = (byte) 0xb8;
        datas[1] = settingCMD;

        datas[2] = ByteIs; //单位切换开关
        datas[3] = ByteIs; //24小时开关
        datas[4] = ByteIs; //自动测量心率开关
        datas[5] = ByteIs; //自动测量血压开关
        datas[6] = this.toByte(customSetting.getIsOpenSportRemain());//运动超标提醒开关,
        datas[7] = this.toByte(customSetting.getIsOpenVoiceBpHeart()); //语音播报心率血压开关,
        datas[8] = this.toByte(customSetting.getIsOpenFindPhoneUI()); //找手机ui开关,
        datas[9] = this.toByte(customSetting.getIsOpenStopWatch()); //秒表开关,
        datas[10] = this.toByte(customSetting.getIsOpenSpo2hLowRemind()); //低氧提醒开关,
        // When the saved skin type is 2, byte 11 carries the raw skin type value instead of the
        // wear-detect switch; setSupport reads byte 11 both ways.
        if (VpSpGetUtil.getVpSpVariInstance(context).getSkinType() == 2) {
            datas[11] = (byte) customSetting.getSkinType();
        } else {
            datas[11] = this.toByte(customSetting.getIsOpenWearDetectSkin());
        }
        datas[12] = this.toByte(customSetting.getIsOpenAutoHRV());  //自动监测HRV开关,
        datas[13] = this.toByte(customSetting.getIsOpenAutoInCall());  //来电提醒开关,
        datas[14] = this.toByte(customSetting.getIsOpenDisconnectRemind());  //断开连接提醒开关,
        datas[15] = this.toByte(customSetting.getIsOpenSOS()); //SOS开关,
        datas[16] = this.toByte(customSetting.getIsOpenPPG()); //PPG开关,
        datas[17] = 0x00;
        datas[18] = this.toByte(customSetting.getIsOpenMusicControl()); //音乐控制开关,
        datas[19] = 0x00;  //区分指令


        // Byte 2 stays 1 for metric and becomes 2 otherwise; for example, an imperial setting
        // sends 2.
        if (!customSetting.isMetricSystem()) {
            datas[2] = ByteNo;
        }
        if (customSetting.is24Hour() == true) {
            datas[3] = ByteIs;
        } else {
            datas[3] = ByteNo;
        }
        // Without saved five-minute heart support, the byte is 0 (unsupported) whatever the
        // setting says; the blood pressure byte below follows the same rule.
        if (VpSpGetUtil.getVpSpVariInstance(context).isSupportFivemiuteHeart()) {
            if (customSetting.isOpenAutoHeartDetect()) {
                datas[4] = ByteIs;
            } else {
                datas[4] = ByteNo;
            }
        } else {
            datas[4] = ByteOnly;
        }
        if (VpSpGetUtil.getVpSpVariInstance(context).isSupportFivemiuteBp()) {
            if (customSetting.isOpenAutoBpDetect()) {
                datas[5] = ByteIs;
            } else {
                datas[5] = ByteNo;
            }
        } else {
            datas[5] = ByteOnly;
        }
        return datas;
    }


    /**
     * Sends the fixed customSettingQuery command; the reply is decoded through handler.
     */
    @Override
    public void queryT(BluetoothClient client, String address, BleWriteResponse writeRsp) {
        super.queryT(client, address, writeRsp);
        super.send(ProfileCommands.customSettingQuery, client, address, writeRsp);
    }

    @Override
    public void setCustom(BluetoothClient client, String address, BleWriteResponse writeRsp, CustomSetting customSetting) {
        super.setCustom(client, address, writeRsp, customSetting);
        // Frames are written in list order, each with the same write callback, so frame 0 is sent
        // before frame 1.
        List<byte[]> list = getSettingBytes(customSetting);
        for (int i = 0; i < list.size(); i++) {
            byte[] datas = list.get(i);
                super.send(datas, client, address, writeRsp);
        }
    }

    @Override
    public void registerListener(byte[] rspData, IListener listener) {
        // A null listener keeps the one stored earlier, so the frame is still decoded, saved and
        // reported to that listener.
        if (listener != null) {
            customSettingListener = (ICustomSettingDataListener) listener;
        }
        handler(rspData);
    }

    @Override
    public void handler(byte[] rspData) {
        super.handler(rspData);
        // A frame 0 reply starts a fresh CustomSettingData. A frame 1 reply is merged into the
        // object kept from the preceding frame 0, or into a new one if none is kept.
        if (rspData[19] == 0x00) {
            customSettingData = null;
        }
        if (customSettingData == null)
            customSettingData = new CustomSettingData();

        setSupportNewFunction(rspData);

        // The listener is notified and the data saved after every frame, so a two-frame reply
        // reports twice, the second time with both frames merged.
        if (customSettingListener != null) {
            customSettingListener.OnSettingDataChange(customSettingData);
        }
        VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionB8(customSettingData);
    }

    /**
     * 解析新包 根据 index 区分
     */
    private void setSupportNewFunction(byte[] rspData) {
        // Frames under 20 bytes only mark the status UNKNOW. Byte 19 chooses the parser: 0 for the
        // older switches, 1 for the newer ones, and any other value leaves the data as it was.
        if (rspData.length < 20) {
            customSettingData.setStatus(ECustomStatus.UNKNOW);
            return;
        }
        int index = rspData[19];
        if (index == 0x00) {
            setSupport(rspData);
        } else if (index == 0x01) {
            int cmd = rspData[1];
            int isOpenLongClickToLightScreen = rspData[2];
            int isOpenMessageOpenAutoLightScreen = rspData[3];
            int isOpenTemperatureDetection = rspData[4];
            int temperatureUnit = rspData[5];
            int ecgAlwaysOpen = rspData[6];
            int isOpenBgDetection = rspData[7];
            int metDetection = rspData[8];
            int stressDetection = rspData[9];
            int bgUnit = rspData[10];
            int isOpenBloodComponentDetection = rspData[11];
            int uricAcidUnit = rspData[12];
            int triglyceridesUnit = rspData[13];
            int isOpenFallDetection = rspData[14];
            int gsrUnit = rspData[16];
            // Byte 1 equal to 2 marks a read reply and 1 a setting reply; any other value leaves
            // the status unchanged, and setSupport applies the same rule.
            if (cmd == readRSP1) {
                customSettingData.setStatus(ECustomStatus.READ_SUCCESS);
            } else if (cmd == settingCMD) {
                customSettingData.setStatus(ECustomStatus.SETTING_SUCCESS);
            }
            customSettingData.setLongClickLockScreen(toFunctionStatus(isOpenLongClickToLightScreen));
            customSettingData.setMessageScreenLight(toFunctionStatus(isOpenMessageOpenAutoLightScreen));
            customSettingData.setAutoTemperatureDetect(toFunctionStatus(isOpenTemperatureDetection));
            customSettingData.setTemperatureUnit(toTemperatureUnit(temperatureUnit));
            customSettingData.setEcgAlwaysOpen(toFunctionStatus(ecgAlwaysOpen));
            customSettingData.setBloodGlucoseDetection(toFunctionStatus(isOpenBgDetection));
            customSettingData.setMETDetect(toFunctionStatus(metDetection));
            customSettingData.setStressDetect(toFunctionStatus(stressDetection));
            customSettingData.setIndex(1);
            customSettingData.setBloodGlucoseUnit(toBloodGlucoseUnit(bgUnit));
            customSettingData.setBloodComponentDetect(toFunctionStatus(isOpenBloodComponentDetection));
            customSettingData.setUricAcidUnit(toUricAcidUnit(uricAcidUnit));
            customSettingData.setBloodFatUnit(toBloodFatUnit(triglyceridesUnit));
            customSettingData.setFallDetection(toFunctionStatus(isOpenFallDetection));
            customSettingData.setGsrUnit(toGsrUnit(gsrUnit));
        }
    }

    /**
     * Decodes frame 0. Most switch bytes go through toFunctionStatus, while metric, 24-hour, auto
     * heart rate and auto blood pressure are decoded by their own rules below.
     */
    private void setSupport(byte[] rspData) {

        int hexs[] = VpBleByteUtil.byte2HexToIntArr(rspData);
        int cmd = rspData[1];
        int metricSystem = rspData[2]; //测量单位是否是公制、英制
        int isOpen24Hour = rspData[3]; //24小时开关
        int isOpenAutoHeartDetect = rspData[4]; //自动心率
        int isOpenAutoBpDetect = rspData[5]; //自动血压
        int isOpenSportRemain = rspData[6]; //运动超标提醒
        int isOpenVoiceBpHeart = rspData[7]; //语音播报心率血压开关
        int isOpenFindPhoneUI = rspData[8]; //找手机
        int isOpenStopWatch = rspData[9]; //秒表
        int isOpenSpo2hLowRemind = rspData[10]; //低氧提醒
        // Byte 11 is read twice, as a skin level through byte2HexToIntArr and as the
        // wear-detect-skin switch; which one the device meant depends on the saved skin type, as
        // in configSettingBytes1.
        int skinLevel = hexs[11]; //肤色值
        int isOpenWearDetectSkin = rspData[11];
        int isOpenAutoHRV = rspData[12]; //是否开启自动HRV开关
        int isOpenAutoInCall = rspData[13]; //来电提醒功能
        int isOpenAutoDisconnectRemind = rspData[14]; //断开连接提醒
        int isOpenAutoSOS = rspData[15]; //sos提醒
        int isOpenAutoPPG = rspData[16]; //PPG提醒
        int isOpenReserve = rspData[17];
        int isOpenMusicControl = rspData[18]; //音乐控制
        if (cmd == readRSP1) {
            customSettingData.setStatus(ECustomStatus.READ_SUCCESS);
        } else if (cmd == settingCMD) {
            customSettingData.setStatus(ECustomStatus.SETTING_SUCCESS);
        }
        // Example: byte 2 = 2 gives haveMetricSystem true, value false and SUPPORT_CLOSE; a value
        // outside 0 to 2 sets none of the three.
        if (metricSystem == ByteOnly) {
            customSettingData.setHaveMetricSystem(false);
            customSettingData.setMetricSystemValue(false);
            customSettingData.setMetricSystem(EFunctionStatus.UNSUPPORT);
        } else if (metricSystem == ByteIs) {
            customSettingData.setHaveMetricSystem(true);
            customSettingData.setMetricSystemValue(true);
            customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_OPEN);
        } else if (metricSystem == ByteNo) {
            customSettingData.setHaveMetricSystem(true);
            customSettingData.setMetricSystemValue(false);
            customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_CLOSE);
        }
        // Only 1 and 2 change the 24-hour flag; 0 leaves whatever the fresh CustomSettingData
        // holds.
        if (isOpen24Hour == ByteNo) {
            customSettingData.setIs24Hour(false);
        } else if (isOpen24Hour == ByteIs) {
            customSettingData.setIs24Hour(true);
        }

        // Auto heart rate always gets a status here: UNSUPPORT unless the byte is 1 or 2.
        EFunctionStatus functionStatus = EFunctionStatus.UNSUPPORT;
        if (isOpenAutoHeartDetect == ByteIs) { //自动心率
            customSettingData.setOpenAutoHeartDetect(true);
            functionStatus = EFunctionStatus.SUPPORT_OPEN;
        } else if (isOpenAutoHeartDetect == ByteNo) {
            customSettingData.setOpenAutoHeartDetect(false);
            functionStatus = EFunctionStatus.SUPPORT_CLOSE;
        }
        customSettingData.setAutoHeartDetect(functionStatus);

        // A change event is posted only when the decoded status differs from the one
        // FunctionSPUtil holds. For example, a cached SUPPORT_CLOSE with byte 4 = 1 posts
        // SUPPORT_OPEN.
        EFunctionStatus functionStatusCache = FunctionSPUtil.INSTANCE.getHeartRateFunctionStatus();
        if (functionStatusCache != functionStatus) {
            VPOperateManager.getInstance().postFunctionStatusChanged(IDeviceFunctionStatusChangeListener.DeviceFunction.HeartRateAutoDetect, functionStatus);
        }

        // Unlike auto heart rate, a byte of 0 here sets neither blood pressure field.
        if (isOpenAutoBpDetect == ByteIs) { //自动血压
            customSettingData.setOpenAutoBpDetect(true);
            customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_OPEN);
        } else if (isOpenAutoBpDetect == ByteNo) {
            customSettingData.setOpenAutoBpDetect(false);
            customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_CLOSE);
        }

        customSettingData.setSportOverRemain(toFunctionStatus(isOpenSportRemain));
        customSettingData.setVoiceBpHeart(toFunctionStatus(isOpenVoiceBpHeart));
        customSettingData.setFindPhoneUi(toFunctionStatus(isOpenFindPhoneUI));
        customSettingData.setSecondsWatch(toFunctionStatus(isOpenStopWatch));

        //低氧提醒
        customSettingData.setLowSpo2hRemain(toFunctionStatus(isOpenSpo2hLowRemind));

        //肤色值
        customSettingData.setSkinLevel(skinLevel);

        //肤色检测
        customSettingData.setSkin(toFunctionStatus(isOpenWearDetectSkin));

        //HRV检测
        customSettingData.setAutoHrv(toFunctionStatus(isOpenAutoHRV));

        //来电提醒功能
        customSettingData.setAutoIncall(toFunctionStatus(isOpenAutoInCall));

        //断开连接提醒
        customSettingData.setDisconnectRemind(toFunctionStatus(isOpenAutoDisconnectRemind));

        //SOS提醒
        customSettingData.setSOS(toFunctionStatus(isOpenAutoSOS));

        //PPG提醒
        customSettingData.setPpg(toFunctionStatus(isOpenAutoPPG));

        // Index 0 marks the data as carrying frame 0 fields; frame 1 parsing sets 1.
        customSettingData.setIndex(0);

        //音乐控制
        customSettingData.setMusicControl(toFunctionStatus(isOpenMusicControl));
    }

    /**
     * SUPPORT_OPEN and SUPPORT give 1, SUPPORT_CLOSE gives 2 and UNSUPPORT gives 0. Any other
     * status, null included, gives 1, and the starting value 2 is always overwritten.
     */
    private byte toByte(EFunctionStatus functionStatus) {
        byte result = ByteNo;
        if (functionStatus == EFunctionStatus.SUPPORT_OPEN || functionStatus == EFunctionStatus.SUPPORT) {
            result = ByteIs;
        } else if (functionStatus == EFunctionStatus.SUPPORT_CLOSE) {
            result = ByteNo;
        } else if (functionStatus == EFunctionStatus.UNSUPPORT) {
            result = ByteOnly;
        } else {
            result = ByteIs;
        }
        return result;
    }

    /**
     * Reverses toByte for bytes 0, 1 and 2. Any other byte gives UNKONW, including the negative
     * value a byte of 0x80 or more becomes.
     */
    private EFunctionStatus toFunctionStatus(int i) {
        EFunctionStatus functionStatus = EFunctionStatus.UNSUPPORT;
        if (i == ByteOnly) {
            functionStatus = EFunctionStatus.UNSUPPORT;
        } else if (i == ByteIs) {
            functionStatus = EFunctionStatus.SUPPORT_OPEN;
        } else if (i == ByteNo) {
            functionStatus = EFunctionStatus.SUPPORT_CLOSE;
        } else {
            functionStatus = EFunctionStatus.UNKONW;
        }
        return functionStatus;
    }

    /**
     * Matches the byte against each unit's getValue, and a value that matches none gives NONE. The
     * other unit converters below work the same way.
     */
    private ETemperatureUnit toTemperatureUnit(int i) {
        ETemperatureUnit unit = ETemperatureUnit.NONE;
        if (i == ETemperatureUnit.NONE.getValue()) {
            unit = ETemperatureUnit.NONE;
        } else if (i == ETemperatureUnit.CELSIUS.getValue()) {
            unit = ETemperatureUnit.CELSIUS;
        } else if (i == ETemperatureUnit.FAHRENHEIT.getValue()) {
            unit = ETemperatureUnit.FAHRENHEIT;
        }
        return unit;
    }

    private EUricAcidUnit toUricAcidUnit(int i) {
        EUricAcidUnit unit = EUricAcidUnit.NONE;
        if (i == EUricAcidUnit.NONE.getValue()) {
            unit = EUricAcidUnit.NONE;
        } else if (i == EUricAcidUnit.umol_L.getValue()) {
            unit = EUricAcidUnit.umol_L;
        } else if (i == EUricAcidUnit.mg_dl.getValue()) {
            unit = EUricAcidUnit.mg_dl;
        }
        return unit;
    }

    private EBloodFatUnit toBloodFatUnit(int i) {
        EBloodFatUnit unit = EBloodFatUnit.NONE;
        if (i == EBloodFatUnit.NONE.getValue()) {
            unit = EBloodFatUnit.NONE;
        } else if (i == EBloodFatUnit.mmol_L.getValue()) {
            unit = EBloodFatUnit.mmol_L;
        } else if (i == EBloodFatUnit.mg_dl.getValue()) {
            unit = EBloodFatUnit.mg_dl;
        }
        return unit;
    }


    private EGsrUnit toGsrUnit(int i) {
        EGsrUnit unit = EGsrUnit.NONE;
        if (i == EGsrUnit.NONE.getValue()) {
            unit = EGsrUnit.NONE;
        } else if (i == EGsrUnit.ug_dL.getValue()) {
            unit = EGsrUnit.ug_dL;
        } else if (i == EGsrUnit.nmol_L.getValue()) {
            unit = EGsrUnit.nmol_L;
        }
        return unit;
    }

    private EBloodGlucoseUnit toBloodGlucoseUnit(int i) {
        EBloodGlucoseUnit unit = EBloodGlucoseUnit.NONE;
        if (i == EBloodGlucoseUnit.NONE.getValue()) {
            unit = EBloodGlucoseUnit.NONE;
        } else if (i == EBloodGlucoseUnit.mmol_L.getValue()) {
            unit = EBloodGlucoseUnit.mmol_L;
        } else if (i == EBloodGlucoseUnit.mg_dl.getValue()) {
            unit = EBloodGlucoseUnit.mg_dl;
        }
        return unit;
    }


}
