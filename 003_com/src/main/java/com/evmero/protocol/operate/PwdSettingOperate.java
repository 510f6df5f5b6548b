/*
 * Verifies a password with the device and syncs its clock in one 20-byte 0xA1 packet, then decodes
 * the 0xA1 reply. verifyPassword uses the phone's current time when no setting is given, builds
 * the packet through buildPacket and toTimeBytes, sets byte 14 to the clock flag and sends it.
 * Replies go through handler, which parses them with parsePwdData. When a listener is registered,
 * handler also clears the pending connection confirmation task, logs a phone and device report and
 * notifies the listener. Every reply, short ones included, is then saved through VpSpSaveUtil.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.log.VPLocalLogger;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.PhoneInfoHelper;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class PwdSettingOperate extends BleCommandOperate {

    IPwdDataListener listener;

    /**
     * Mode byte sent by verifyPassword; it is 0, not queryMode, so that path always includes the
     * time fields.
     */
    byte mode = 0;
    /**
     * When buildPacket gets this mode it returns after the header, password and mode bytes,
     * leaving bytes 4..19 zero.
     */
    byte queryMode = (byte) 0x01;


    /**
     * Passes caller-built bytes to the device unchanged, after the base class's own handling.
     */
    @Override
    public void handleRawBytes(BluetoothClient mClient, String address, BleWriteResponse response, byte[] data) {
        super.handleRawBytes(mClient, address, response, data);
        super.send(data, mClient, address, response);
    }

    @Override
    public void verifyPassword(BluetoothClient mClient, String address, BleWriteResponse response, String pwd, boolean isHasKey, boolean isHasClock, DeviceTimeSetting deviceClockSetting) {
        super.verifyPassword(mClient, address, response, pwd, isHasKey, isHasClock, deviceClockSetting);
        // Without a caller setting, the phone's current local time is used.
        DeviceTimeSetting time = deviceClockSetting;
        if (time == null) {
            time = getCurrentTime();
        }
        byte[] data = buildPacket(pwd, mode, isHasKey, time);
        // Written after buildPacket, which never touches byte 14; the array holds 20 bytes, so
        // index 14 is in range.
        data[14] = isHasClock ? (byte) 0x01 : (byte) 0x00;
        send(data, mClient, address, response);
    }

    /**
     * Layout: 0 is the 0xA1 header, 1-2 are the password bytes taken from indices 3 and 2 of
     * intToBytes, 3 is mode, 4-10 are the time from toTimeBytes, 11 is the key flag, 12 is a fixed
     * 1 and 13 is the time zone; unset bytes stay zero. pwd must be decimal digits, or parseInt
     * throws NumberFormatException.
     */
    public byte[] buildPacket(String pwd, byte mode, boolean isHasKey, DeviceTimeSetting deviceClockSetting) {
        int pwdInt = Integer.parseInt(pwd, 10);
        byte[] pwdBytes = VpBleByteUtil.intToBytes(pwdInt);
        byte[] result = new byte[20];
        result[0] = (byte) 0xa1;
        result[1] = (byte) pwdBytes[3];
        result[2] = (byte) pwdBytes[2];
        result[3] = mode;

        // 查询模式只发送密码，不带时间
        if (mode == queryMode) {
            return result;
        }
        byte[] dmys = toTimeBytes(deviceClockSetting);
        result[4] = dmys[0];
        result[5] = dmys[1];
        result[6] = dmys[2];
        result[7] = dmys[3];
        result[8] = dmys[4];
        result[9] = dmys[5];
        result[10] = dmys[6];
        result[11] = isHasKey ? (byte) 0x01 : (byte) 0x00;
        result[12] = (byte) 0x01;
        // Raw offset in quarter hours, without daylight saving: UTC+8 gives 28800000/1000/60/15 =
        // 32, UTC+5:30 gives 22, and UTC-5 gives -20, stored as 0xEC by the byte cast.
        result[13] = (byte) (TimeZone.getDefault().getRawOffset() / 1000 / 60 / 15);
        return result;
    }

    public DeviceTimeSetting getCurrentTime() {
        DeviceTimeSetting timeSetting = null;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to match the 1..12 month that toTimeBytes
        // expects.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        timeSetting = new DeviceTimeSetting(year,
                month,
                day,
                hour,
                minute,
                second);
        return timeSetting;
    }

    /**
     * 把时钟转换成对应的字节
     */
    public byte[] toTimeBytes(DeviceTimeSetting time) {
        // Seven bytes: the year as two bytes, high part first, then month, day, hour, minute and
        // second, each passed through loUint16 as a short.
        byte[] dmys = new byte[7];
        //年月日时分秒
        int year = time.getYear();
        int month = time.getMonth();//此month无需0~11了，直接1~12
        int day = time.getDay();
        int houre = time.getHour();
        int minute = time.getMinute();
        int second = time.getSecond();
        // Prefixing "0" to the hex year gives four characters for years 256..4095; 2024 is "7e8",
        // which becomes "07e8" and splits into "07" and "e8". Years outside that range do not fit
        // this split: fewer digits make substring(2, 4) throw, and more digits lose the last one.
        String hexString = "0" + Integer.toHexString(year);
        byte[] yearByte = VpBleByteUtil.HexStringToBinary(hexString.substring(0, 2));
        dmys[0] = yearByte[0];
        byte[] yearByte1 = VpBleByteUtil.HexStringToBinary(hexString.substring(2, 4));
        dmys[1] = yearByte1[0];
        dmys[2] = VpBleByteUtil.loUint16((short) (month));
        dmys[3] = VpBleByteUtil.loUint16((short) (day));
        dmys[4] = VpBleByteUtil.loUint16((short) (houre));
        dmys[5] = VpBleByteUtil.loUint16((short) (minute));
        dmys[6] = VpBleByteUtil.loUint16((short) (second));
        return dmys;
    }

    @Override
    public void registerListener(byte[] data, IListener listener) {
        // The cast throws ClassCastException unless the listener is an IPwdDataListener; the given
        // bytes are handled at once, so the new listener gets a result for them.
        this.listener = (IPwdDataListener) listener;
        handler(data);
    }

    @Override
    public void handler(byte[] data) {
        super.handler(data);
        PwdData pwdData = parsePwdData(data);
        if (listener != null) {
            // The connection confirmation task is cleared only when a listener is present to take
            // the reply.
            VPOperateManager.getInstance().removeConnectionConfirmationTask();

            // The device number goes in as a decimal string and the version as the four-part test
            // version; the same report goes to the connect, change and write logs before the
            // listener is told.
            String phoneInfo = PhoneInfoHelper.INSTANCE.buildDeviceInfoReport(VPOperateManager.mContext, pwdData.getDeviceNumber() + "", pwdData.getDeviceTestVersion());

            VPLocalLogger.bleConnectLog(phoneInfo);

            VPLocalLogger.bleChangeLog(phoneInfo);

            VPLocalLogger.bleWriteLog(phoneInfo);
            listener.onPwdDataChange(pwdData);
        }
        // Saved whether or not a listener is set, and also for short replies whose PwdData holds
        // only the UNKNOW status.
        VpSpSaveUtil spVari = VpSpSaveUtil.getVpSpVariInstance(context);
        spVari.saveDeviceFunctionA1(pwdData);

    }

    /**
     * Decodes the same layout as PwdCheckOperate: at least 20 bytes, status at 3, device number at
     * 4..5 read as hex, version at 6..9, drink flag at 10, night turn at 11, find phone at 18 and
     * wear detection at 19; shorter input yields only UNKNOW.
     */
    public PwdData parsePwdData(byte[] ada) {
        String[] content = VpBleByteUtil.byte2HexToStrArr(ada);
        PwdData pwdData = new PwdData();

        if (ada.length < 20) {
            pwdData.setmStatus(EPwdStatus.UNKNOW);
            return pwdData;
        }
        int key = VpBleByteUtil.hexStrToInt(content[1] + content[2]);

        String mDeviceNumber = content[4] + content[5];
        pwdData.setDeviceNumber(Integer.valueOf(mDeviceNumber, 16));

        String softwarveVersion = content[6] + "." + content[7] + "." + content[8];
        String testVersionStr = content[6] + "." + content[7] + "." + content[8] + "." + content[9];
        pwdData.setDeviceVersion(softwarveVersion);
        pwdData.setDeviceTestVersion(testVersionStr);

        byte deviceStatu = ada[3];

        byte timestampZero = ada[10];
        byte mEFunctionStatusGsensor = ada[11];
        byte mCellaFindPhone = ada[18];
        byte mCellaWearDection = ada[19];

        // Values other than 0 and 1 leave the drink flag unset.
        if (timestampZero == (byte) 0x00) {
            pwdData.setHaveDrinkData(false);
        } else if (timestampZero == (byte) 0x01) {
            pwdData.setHaveDrinkData(true);
        }

        byte nightTurn = mEFunctionStatusGsensor;
        // Here 0 means closed and 2 means unsupported, the reverse of bytes 18 and 19; values
        // above 2 leave the field unset.
        if (nightTurn == (byte) 0x00) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
        } else if (nightTurn == (byte) 0x01) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
        } else if (nightTurn == (byte) 0x02) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
        }

        byte findphone = mCellaFindPhone;
        // For find phone and wear detection, 0 and any value other than 1 or 2 count as
        // unsupported.
        if (findphone == (byte) 0x00) {//不支持该功能;
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        } else if (findphone == (byte) 0x01) {      //支持该功能 且当前设置开启;
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (findphone == (byte) 0x02) {      //支持该功能 且当前设置关闭;
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else {                        //非01开启，非02关闭 的情况当成不支持;
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        }

        byte wearDetect = mCellaWearDection;
        if (wearDetect == (byte) 0x00) {//不支持该功能;
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        } else if (wearDetect == (byte) 0x01) {      //支持该功能 且当前设置开启;
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (wearDetect == (byte) 0x02) {      //支持该功能 且当前设置关闭;
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else {                        //非01开启，非02关闭 的情况当成不支持;
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        }

        // Odd codes 1, 3 and 5 mean success, and the even code just below each means failure of
        // the same action; 6 is check with time success, and any other value is UNKNOW.
        if (deviceStatu == (byte) 0x01) {
            pwdData.setmStatus(EPwdStatus.CHECK_SUCCESS);
        } else if (deviceStatu == (byte) 0x00) {
            pwdData.setmStatus(EPwdStatus.CHECK_FAIL);
        } else if (deviceStatu == (byte) 0x03) {
            pwdData.setmStatus(EPwdStatus.SETTING_SUCCESS);
        } else if (deviceStatu == (byte) 0x02) {
            pwdData.setmStatus(EPwdStatus.SETTING_FAIL);
        } else if (deviceStatu == (byte) 0x05) {
            pwdData.setmStatus(EPwdStatus.READ_SUCCESS);
        } else if (deviceStatu == (byte) 0x04) {
            pwdData.setmStatus(EPwdStatus.READ_FAIL);
        } else if (deviceStatu == (byte) 0x06) {
            pwdData.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
        } else {
            pwdData.setmStatus(EPwdStatus.UNKNOW);
        }

        return pwdData;
    }


}
