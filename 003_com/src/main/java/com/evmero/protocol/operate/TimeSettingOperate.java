/*
 * Sets the device clock and its 12/24-hour display mode, and reports the device's reply code.
 * setDeviceTime uses the given setting, or the phone's current time when it is null, and sends it
 * as a 20-byte packet: 0xA5, the year as two big-endian bytes, month, day, hour, minute, second
 * and a mode code. registerListener stores the listener and passes the reply to handler, which
 * forwards byte 1.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.model.enums.ETimeMode;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Calendar;

/**
 * 功 能：设置设备时间及12/24小时制
 */
public class TimeSettingOperate extends BleCommandOperate {

    IResponseListener responseListener;

    @Override
    public void handleRawBytes(BluetoothClient client, String address, BleWriteResponse response, byte[] value) {
        super.handleRawBytes(client, address, response, value);
        // Raw bytes go to the device unchanged, after the base handling.
        super.send(value, client, address, response);
    }

    //发送时间
    @Override
    public void setDeviceTime(BluetoothClient client, String address, BleWriteResponse response,
            DeviceTimeSetting deviceTimeSetting) {
        super.setDeviceTime(client, address, response, deviceTimeSetting);
        // A null setting falls back to the phone's clock.
        if (null == deviceTimeSetting) {
            deviceTimeSetting = currentTimeSetting();
        }
        byte[] value = buildTimePacket(deviceTimeSetting);
        super.send(value, client, address, response);
    }

    public DeviceTimeSetting currentTimeSetting() {
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);//年
        int month = c.get(Calendar.MONTH) + 1;//手机默认月份为0开始的，需要加1
        int day = c.get(Calendar.DAY_OF_MONTH);//日期
        int hour = c.get(Calendar.HOUR_OF_DAY);//小时
        int minute = c.get(Calendar.MINUTE);//分
        int second = c.get(Calendar.SECOND);//秒

        DeviceTimeSetting deviceTimeSetting =
                new DeviceTimeSetting(year, month, day, hour, minute, second);
        return deviceTimeSetting;
    }

    public byte[] buildTimePacket(DeviceTimeSetting deviceTimeSetting) {
        byte[] value = new byte[20];
        int year = deviceTimeSetting.getYear();
        int month = deviceTimeSetting.getMonth();
        int date = deviceTimeSetting.getDay();
        int hour = deviceTimeSetting.getHour();
        int minute = deviceTimeSetting.getMinute();
        int second = deviceTimeSetting.getSecond();

        String yearStr = Integer.toHexString(year);
        // The hex year is prefixed with "0" to make four digits, e.g. 2024 = 0x7E8 becomes "07e8",
        // giving bytes 0x07 and 0xE8. substring needs at least four characters, so the year must
        // be 256 or more.
        String dataStrTemp = "0" + yearStr;

        value[0] = (byte) 0xA5;
        value[1] = VpBleByteUtil.HexStringToBinary(dataStrTemp.substring(0, 2))[0];
        value[2] = VpBleByteUtil.HexStringToBinary(dataStrTemp.substring(2, 4))[0];
        // Each field is reduced to its low byte.
        value[3] = (byte) VpBleByteUtil.loUint16((short) month);
        value[4] = (byte) VpBleByteUtil.loUint16((short) date);
        value[5] = (byte) VpBleByteUtil.loUint16((short) hour);
        value[6] = (byte) VpBleByteUtil.loUint16((short) minute);
        value[7] = (byte) VpBleByteUtil.loUint16((short) second);
        byte format = toModeCode(deviceTimeSetting.geteTimeMode());//12H:0x01;24H:0x02
        value[8] = format;
        return value;
    }

    /**
     * Any other mode becomes 0x00; a null mode makes the switch throw NullPointerException.
     */
    private byte toModeCode(ETimeMode e) {
        byte expression;
        switch (e) {
            case MODE_12:
                expression = 0x01;
                break;
            case MODE_24:
                expression = 0x02;
                break;
            default:
                expression = 0x00;
                break;
        }
        return expression;
    }

    //注册监听
    @Override
    public void registerListener(byte[] value, IListener listener) {
        // The listener is replaced on each call before the reply is handled.
        this.responseListener = (IResponseListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        int[] dataBytes = VpBleByteUtil.byte2HexToIntArr(value);
        // Byte 1 of the reply, as an unsigned value, is passed on as the result code.
        int er = dataBytes[1];
        if (null != responseListener) {
            responseListener.response(er);
        }
    }
}
