/*
 * Encodes GPS, chanting, Kaaba and report-switch settings into 20-byte frames and sends each one
 * after the matching base-class hook. Every frame starts with byte 0 set to 0x8F and byte 1 set to
 * a sub-command. Replies are decoded in registerListener, which switches on byte 1. Coordinates
 * are multiplied by 100000 and written as 4-byte little-endian integers; time zone and altitude go
 * as 2-byte little-endian shorts. Each reply branch stores the passed listener in its field only
 * when the type matches. So a listener kept from an earlier call still receives later replies of
 * its sub-command, even when registerListener is then called with another listener type.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAppReportGpsDataListener;
import com.evmero.protocol.listener.data.IChantingDataListener;
import com.evmero.protocol.listener.data.IGpsLatLonDataListener;
import com.evmero.protocol.listener.data.IKaaBaDataListener;
import com.evmero.protocol.listener.data.IReportGpsDataListener;
import com.evmero.protocol.model.datas.ChantingData;
import com.evmero.protocol.model.datas.GpsLatlonData;
import com.evmero.protocol.model.datas.KaaBaData;
import com.evmero.protocol.model.datas.ReportGpsData;
import com.evmero.protocol.model.datas.ReportGpsLatLongData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.settings.ChantingSetting;
import com.evmero.protocol.model.settings.GpsLatLongSetting;
import com.evmero.protocol.model.settings.GpsLatLongSettingFromApp;
import com.evmero.protocol.model.settings.KaabaSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class GpsChantingOperate extends BleCommandOperate {

    /**
     * app to device
     */
    byte reportGpsCmd = (byte) 0x01;//设置gps
    /**
     * Sub-command codes 0x01 to 0x05 go in byte 1 of outgoing frames and are matched against byte
     * 1 of replies in registerListener; 0x04 is used both for the switch command and for the
     * device's position report.
     */
    byte chantingCmd = (byte) 0x02;//设置礼拜时间
    byte kaabaCmd = (byte) 0x03;//设置kababa经纬度
    byte reportGpsSwitchCmd = (byte) 0x04;//设置设备上报经纬度开关
    byte appReportGpsCmd = (byte) 0x05;//app下发gps信息

    /**
     * These fields are filled by registerListener and keep their value until a listener of the
     * same type replaces them; nothing here clears them.
     */
    IGpsLatLonDataListener gpsLatLonListener;
    IChantingDataListener chantingListener;
    IKaaBaDataListener kaabaListener;
    IReportGpsDataListener reportGpsListener;
    IAppReportGpsDataListener appReportGpsListener;

    @Override
    public void setGpsFromApp(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, GpsLatLongSettingFromApp gpsSetting) {
        // Each setter runs the base hook first, then sends the frame from its build method with
        // the matching sub-command byte.
        super.setGpsFromApp(bluetoothClient, mac, writeResponse, gpsSetting);
        byte[] gpsLatLonFromAppCommand = buildGpsLatLonFromAppCommand(gpsSetting, appReportGpsCmd);
        super.send(gpsLatLonFromAppCommand, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void setGpsLatLong(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, GpsLatLongSetting gpsLatLongSetting) {
        super.setGpsLatLong(bluetoothClient, mac, writeResponse, gpsLatLongSetting);
        byte[] gpsLatLonCommand = buildGpsLatLonCommand(gpsLatLongSetting, reportGpsCmd);
        super.send(gpsLatLonCommand, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void setChanting(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, ChantingSetting chantingData) {
        super.setChanting(bluetoothClient, mac, writeResponse, chantingData);
        byte[] chantingCommand = buildChantingCommand(chantingData, chantingCmd);
        super.send(chantingCommand, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void setKaaba(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, KaabaSetting kaabaSetting) {
        super.setKaaba(bluetoothClient, mac, writeResponse, kaabaSetting);
        byte[] kaabaCommand = buildKaabaCommand(kaabaSetting, kaabaCmd);
        super.send(kaabaCommand, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void setReportGpsSwitch(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, boolean enable) {
        super.setReportGpsSwitch(bluetoothClient, mac, writeResponse, enable);
        // The switch frame is built with reportGpsSwitchCmd read inside the builder rather than
        // passed in.
        byte[] reportGpsSwitchCommand = buildReportGpsSwitchCommand(enable);
        super.send(reportGpsSwitchCommand, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void registerListener(byte[] datas, IListener IListener) {
        // Byte 0 of the reply is not checked here; a byte 1 that matches none of the five codes
        // does nothing beyond the base call.
        super.registerListener(datas, IListener);
        if (datas[1] == reportGpsCmd) {
            if (IListener instanceof IGpsLatLonDataListener) {
                gpsLatLonListener = (IGpsLatLonDataListener) IListener;
            }
            GpsLatlonData gpsLatlonData = parseGpsLatLonData(datas);
            if (gpsLatLonListener != null) {
                gpsLatLonListener.onGpsLatLonDataChange(gpsLatlonData);
            }
        } else if (datas[1] == chantingCmd) {
            if (IListener instanceof IChantingDataListener) {
                chantingListener = (IChantingDataListener) IListener;
            }
            ChantingData chantingData = parseChantingData(datas);
            if (chantingListener != null) {
                chantingListener.onChantingDataChange(chantingData);
            }
        } else if (datas[1] == kaabaCmd) {
            if (IListener instanceof IKaaBaDataListener) {
                kaabaListener = (IKaaBaDataListener) IListener;
            }
            KaaBaData kaaBaData = parseKaabaData(datas);
            if (kaabaListener != null) {
                kaabaListener.onKaaBaDataChange(kaaBaData);
            }
        } else if (datas[1] == reportGpsSwitchCmd) {
            if (IListener instanceof IReportGpsDataListener) {
                reportGpsListener = (IReportGpsDataListener) IListener;
            }
            // Unlike the other branches, the 0x04 reply is parsed only when a listener is present.
            if (reportGpsListener != null) {
                ReportGpsLatLongData reportGpsLatLongData = parseReportGpsLatLongData(datas);
                reportGpsListener.onReportGpsDataDataChange(reportGpsLatLongData);
            }
        } else if (datas[1] == appReportGpsCmd) {
            if (IListener instanceof IAppReportGpsDataListener) {
                appReportGpsListener = (IAppReportGpsDataListener) IListener;
            }
            ReportGpsData reportGpsData = parseReportGpsData(datas);
            if (appReportGpsListener != null) {
                appReportGpsListener.onReportGpsDataDataChange(reportGpsData);
            }
        }
    }

    /**
     * parse
     */

    private ReportGpsLatLongData parseReportGpsLatLongData(byte[] datas) {
        // Only a byte 2 of exactly 1 means on; any other value reads as off.
        boolean on = datas[2] == 1 ? true : false;

        // Bytes 3..6 and 7..10 are signed little-endian 32-bit values divided by 100000 below, so
        // bytes A0 86 01 00 give 100000 and then 1.0.
        double lon = composeInt(datas[3], datas[4], datas[5], datas[6]);
        double lat = composeInt(datas[7], datas[8], datas[9], datas[10]);
        int zone = VpBleByteUtil.twoByteToUnsignedInt(datas[12], datas[11]);
        return new ReportGpsLatLongData(on, lon / 100000.0, lat / 100000.0, zone);
    }

    private ReportGpsData parseReportGpsData(byte[] datas) {
        // Widening keeps the byte's sign, so 0xFF becomes -1; any status other than 1, including
        // 2, yields false.
        int code = datas[2];
        boolean is = (code == 1);
        return new ReportGpsData(is);
    }


    private KaaBaData parseKaabaData(byte[] datas) {
        KaaBaData kaaBaData = new KaaBaData();
        // 0x55_0x8F_0x03_0x{status} status：0==不支持kaaba,1==kaaba时间设置成功,2==kaaba失败
        kaaBaData.seteAllSetStatus(parseAllSetStatus(datas));
        return kaaBaData;
    }


    private EAllSetStatus parseAllSetStatus(byte[] datas) {
        // Null input or a frame of three bytes or fewer yields UNKONW without reading byte 2;
        // otherwise byte 2 maps 0, 1 and 2 to UNSUPPORT, SETTING_SUCCESS and SETTING_FAIL, and
        // anything else to UNKONW.
        EAllSetStatus allSetStatus = EAllSetStatus.UNKONW;
        if (datas == null || datas.length <= 3)
            return allSetStatus;
        byte status = datas[2];
        if (status == 0) {
            allSetStatus = EAllSetStatus.UNSUPPORT;
        } else if (status == 1) {
            allSetStatus = EAllSetStatus.SETTING_SUCCESS;
        } else if (status == 2) {
            allSetStatus = EAllSetStatus.SETTING_FAIL;
        } else {
            allSetStatus = EAllSetStatus.UNKONW;
        }
        return allSetStatus;
    }


    private ChantingData parseChantingData(byte[] datas) {
        // Needs at least 19 bytes. Byte 2 is enable, 3 is divCt and 4 is start. Bytes 5..8, 9..12
        // and 13..16 are three little-endian 32-bit values. The last value joins the hex strings
        // of bytes 18 and 17 and parses them in base 16, so byte 18 forms the high part.
        int[] ints = VpBleByteUtil.byte2HexToIntArr(datas);
        String[] hexStrings = VpBleByteUtil.byte2HexToStrArr(datas);
        int enable = ints[2];
        int divCt = ints[3];
        int start = ints[4];
        long workateTime = composeInt(ints[5], ints[6], ints[7], ints[8]);
        long respTime = composeInt(ints[9], ints[10], ints[11], ints[12]);
        long prayTime = composeInt(ints[13], ints[14], ints[15], ints[16]);
        String strShort = hexStrings[18] + hexStrings[17];
        int shortValue = Integer.valueOf(strShort, 16);
        // The constructor takes respTime and prayTime before start and workateTime, so the
        // argument order differs from the byte order; keep it aligned with the ChantingData
        // parameter list.
        ChantingData chantingData = new ChantingData(enable, divCt, respTime, prayTime, start, workateTime, shortValue);
        return chantingData;
    }

    /**
     * 将四个字节组成一个整型，第一个参数为最低字节
     */
    private int composeInt(int b0, int b1, int b2, int b3) {
        // Each argument is masked to its own byte after shifting, so a sign-extended negative byte
        // contributes only 8 bits, and the top byte sets the sign of the result; 0x60, 0x79, 0xFE,
        // 0xFF gives 0xFFFE7960, which is -100000.
        return (b0 & 0x00ff) | ((b1 << 8) & 0x00ff00) | ((b2 << 16) & 0x00ff0000) | ((b3 << 24) & 0xff000000);
    }


    private GpsLatlonData parseGpsLatLonData(byte[] datas) {
        // 0x55_0x8F_0x01_0x{status} ， status==0x01 表示成功，status==0x02 表示失败
        GpsLatlonData gpsLatlonData = new GpsLatlonData();
        // Status 1 and 2 map to success and fail, while 0 and any other value give UNKONW, unlike
        // parseAllSetStatus, which maps 0 to UNSUPPORT.
        byte status = datas[2];
        if (status == 1) {
            gpsLatlonData.setAllSetStatus(EAllSetStatus.SETTING_SUCCESS);
        } else if (status == 2) {
            gpsLatlonData.setAllSetStatus(EAllSetStatus.SETTING_FAIL);
        } else {
            gpsLatlonData.setAllSetStatus(EAllSetStatus.UNKONW);
        }
        return gpsLatlonData;
    }

    /**
     * build
     */
    private byte[] buildChantingCommand(ChantingSetting chantingData, byte cmd) {
        // Only a 4-byte little-endian timestamp is written, in bytes 3..6 after a zero byte 2; the
        // remaining bytes stay zero because Java zero-fills new arrays.
        byte[] datas = new byte[20];
        datas[0] = (byte) 0x8F;
        datas[1] = cmd;
        datas[2] = (byte) 0x00;
        byte[] hex = longToBytes(chantingData.getTimestamp());
        datas[3] = hex[0];
        datas[4] = hex[1];
        datas[5] = hex[2];
        datas[6] = hex[3];
        return datas;
    }

    /**
     * @param enable 开启或者关闭
     * @return data
     */
    private byte[] buildReportGpsSwitchCommand(boolean enable) {
        // Enable writes 1 and disable writes 2, not 0, into byte 2.
        byte[] datas = new byte[20];
        datas[0] = (byte) 0x8F;
        datas[1] = reportGpsSwitchCmd;
        if (enable) {
            datas[2] = (byte) 0x01;
        } else {
            datas[2] = (byte) 0x02;
        }

        return datas;
    }

    private byte[] buildKaabaCommand(KaabaSetting kaabaSetting, byte cmd) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 0x8F;
        datas[1] = cmd;
        // The getLon value, held in lat, goes to bytes 2..5 and the getLat value to bytes 6..9.
        // Each is multiplied by 100000 and truncated toward zero by the int cast, so 39.826206
        // becomes 3982620. Altitude fills bytes 10..11, low byte first.
        double lat = kaabaSetting.getLon();
        int lonInt = (int) (lat * 100000);
        byte[] lonArr = longToBytes(lonInt);
        datas[2] = lonArr[0];
        datas[3] = lonArr[1];
        datas[4] = lonArr[2];
        datas[5] = lonArr[3];

        double lon = kaabaSetting.getLat();
        int latInt = (int) (lon * 100000);
        byte[] latArr = longToBytes(latInt);
        datas[6] = latArr[0];
        datas[7] = latArr[1];
        datas[8] = latArr[2];
        datas[9] = latArr[3];

        byte[] altitude = shortToBytes(kaabaSetting.getAltitude());
        datas[10] = altitude[0];
        datas[11] = altitude[1];
        return datas;
    }


    private byte[] buildGpsLatLonFromAppCommand(GpsLatLongSettingFromApp gpsLatLongSettingFromApp, byte cmd) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 0x8F;
        datas[1] = cmd;
        // Byte 2 is 1 when isReqeustRepo is true and 2 otherwise, and byte 3 is the GPS state
        // value. Then getLonv fills bytes 4..7, getLatv 8..11, the time zone 12..13 and the
        // timestamp 14..17; bytes 18..19 stay zero.
        boolean isGps = gpsLatLongSettingFromApp.isReqeustRepo();
        // 是否上报gps
        datas[2] = isGps ? (byte) 0x01 : (byte) 0x02;
        // gps状态
        datas[3] = gpsLatLongSettingFromApp.getGpsState().getValue();

        // 经度
        double lat = gpsLatLongSettingFromApp.getLonv();
        // The cast truncates toward zero, so -0.000009 scales to -0.9 and becomes 0, and values
        // beyond the int range clamp to its limits.
        int lonInt = (int) (lat * 100000);
        byte[] lonArr = longToBytes(lonInt);
        datas[4] = lonArr[0];
        datas[5] = lonArr[1];
        datas[6] = lonArr[2];
        datas[7] = lonArr[3];

        // 纬度
        double lon = gpsLatLongSettingFromApp.getLatv();
        int latInt = (int) (lon * 100000);
        byte[] latArr = longToBytes(latInt);
        datas[8] = latArr[0];
        datas[9] = latArr[1];
        datas[10] = latArr[2];
        datas[11] = latArr[3];
        // 时区
        byte[] timezone = shortToBytes(gpsLatLongSettingFromApp.getTimeZone());
        datas[12] = timezone[0];
        datas[13] = timezone[1];

        // timestamp
        byte[] timestampBytes = longToBytes(gpsLatLongSettingFromApp.getTimestamp());
        // longToBytes keeps only the low 32 bits of the timestamp.
        datas[14] = timestampBytes[0];
        datas[15] = timestampBytes[1];
        datas[16] = timestampBytes[2];
        datas[17] = timestampBytes[3];
        return datas;
    }

    private byte[] buildGpsLatLonCommand(GpsLatLongSetting gpsLatLongSetting, byte cmd) {
        // Same layout as the from-app frame without its two flag bytes: getLonv in bytes 2..5,
        // getLatv in 6..9, zone in 10..11, timestamp in 12..15 and altitude in 16..17.
        byte[] datas = new byte[20];
        datas[0] = (byte) 0x8F;
        datas[1] = cmd;
        // 经度
        double lat = gpsLatLongSetting.getLonv();
        int lonInt = (int) (lat * 100000);
        byte[] lonArr = longToBytes(lonInt);
        datas[2] = lonArr[0];
        datas[3] = lonArr[1];
        datas[4] = lonArr[2];
        datas[5] = lonArr[3];

        // 纬度
        double lon = gpsLatLongSetting.getLatv();
        int latInt = (int) (lon * 100000);
        byte[] latArr = longToBytes(latInt);
        datas[6] = latArr[0];
        datas[7] = latArr[1];
        datas[8] = latArr[2];
        datas[9] = latArr[3];
        // 时区
        byte[] timezone = shortToBytes(gpsLatLongSetting.getTimeZone());
        datas[10] = timezone[0];
        datas[11] = timezone[1];

        // timestamp
        byte[] to4bytes = longToBytes(gpsLatLongSetting.getTimestamp());
        datas[12] = to4bytes[0];
        datas[13] = to4bytes[1];
        datas[14] = to4bytes[2];
        datas[15] = to4bytes[3];


        // altitude
        byte[] altitude = shortToBytes(gpsLatLongSetting.getAltitude());
        datas[16] = altitude[0];
        datas[17] = altitude[1];
        return datas;
    }

    public byte[] shortToBytes(short value) {
        // Returns the low byte first, matching the little-endian order of longToBytes and of the
        // frames built above.
        byte loBr = VpBleByteUtil.loUint16(value);
        byte hiBr = VpBleByteUtil.hiUint16(value);
        return new byte[]{loBr, hiBr};
    }


    /**
     * long to byte array (低字节在前, 4字节)
     */
    public byte[] longToBytes(long value) {
        byte[] buf = new byte[4];
        // Each shift is masked to 8 bits, so only the low 32 bits of the long survive; -100000,
        // which is 0xFFFFFFFFFFFE7960, gives 60 79 FE FF.
        buf[0] = (byte) (value & 0xff);
        buf[1] = (byte) (value >> 8 & 0xff);
        buf[2] = (byte) (value >> 16 & 0xff);
        buf[3] = (byte) (value >> 24 & 0xff);
        return buf;
    }

}
