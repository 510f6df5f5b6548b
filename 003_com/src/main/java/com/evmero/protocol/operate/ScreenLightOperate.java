/*
 * Builds screen-brightness commands with lead byte -79, where byte 1 is 1 for a set and 2 for a
 * read, and turns each reply into a ScreenLightData for the listener. registerListener parses the
 * same reply twice: once for the operation status and once for the time window and levels.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class ScreenLightOperate extends BleCommandOperate {
    byte readCommand = 2;

    /**
     * A read, or a set with a null screenSetting, goes out as the 2-byte header followed by zeros.
     * The set values fill bytes 2 to 8, each taken as element 3 of the array from intToBytes.
     */
    private byte[] getCommand(ScreenSetting screenSetting, byte setOrReadCmd) {
        byte[] data = new byte[20];
        data[0] = -79;
        data[1] = setOrReadCmd;
        if (setOrReadCmd == this.readCommand) {
            return data;
        }
        if (screenSetting != null) {
            data[2] = VpBleByteUtil.intToBytes(screenSetting.getStartHour())[3];
            data[3] = VpBleByteUtil.intToBytes(screenSetting.getStartMinute())[3];
            data[4] = VpBleByteUtil.intToBytes(screenSetting.getEndHour())[3];
            data[5] = VpBleByteUtil.intToBytes(screenSetting.getEndMinute())[3];
            data[6] = VpBleByteUtil.intToBytes(screenSetting.getLevel())[3];
            data[7] = VpBleByteUtil.intToBytes(screenSetting.getOtherLeverl())[3];
            data[8] = VpBleByteUtil.intToBytes(screenSetting.getAuto())[3];
            return data;
        }
        return data;
    }

    /**
     * Returns null for packets shorter than 9 bytes. Bytes 3-8 give the start hour, start minute,
     * end hour, end minute, level and the other level. Auto and maximum level are read from bytes
     * 9 and 10 only for packets of 10 to 20 bytes.
     */
    private ScreenSetting parseScreenSetting(byte[] datas) {
        if (datas.length < 9) {
            return null;
        }
        int[] sd = VpBleByteUtil.byte2HexToIntArr(datas);
        int startH = sd[3];
        int startM = sd[4];
        int endH = sd[5];
        int endM = sd[6];
        int level = sd[7];
        int other = sd[8];
        ScreenSetting screenSetting = new ScreenSetting(startH, startM, endH, endM, level, other);
        int dataLength = datas.length;
        if (dataLength > 9 && datas.length <= 20) {
            int auto = sd[9];
            int maxValue = sd[10];
            screenSetting.setAuto(auto);
            screenSetting.setMaxLevel(maxValue);
        }
        return screenSetting;
    }

    /**
     * Byte 2 names the operation (1 set, 2 read) and byte 1 the outcome (1 success), so a packet
     * starting -79, 1, 2 maps to READ_SUCCESS. Any other value in byte 2, or a packet under 9
     * bytes, gives UNKONW.
     */
    public static EScreenLight parseScreenLightStatus(byte[] datas) {
        if (datas.length < 9) {
            return EScreenLight.UNKONW;
        }
        byte code = datas[1];
        byte setData = datas[2];
        if (setData == 1) {
            if (code == 1) {
                return EScreenLight.SETTING_SUCCESS;
            }
            return EScreenLight.SETTING_FAIL;
        }
        if (setData == 2) {
            if (code == 1) {
                return EScreenLight.READ_SUCCESS;
            }
            return EScreenLight.READ_FAIL;
        }
        return EScreenLight.UNKONW;
    }

    @Override
    public void setScreen(BluetoothClient mClient, String address, BleWriteResponse response, ScreenSetting screenSetting) {
        super.setScreen(mClient, address, response, screenSetting);
        byte[] data = getCommand(screenSetting, (byte) 1);
        super.send(data, mClient, address, response);
    }

    @Override
    public void readScreenLight(BluetoothClient mClient, String address, BleWriteResponse response) {
        super.readScreenLight(mClient, address, response);
        byte[] data = getCommand(null, this.readCommand);
        super.send(data, mClient, address, response);
    }

    /**
     * A packet shorter than 9 bytes still reaches the listener, with status UNKONW and a null
     * setting.
     */
    @Override
    public void registerListener(byte[] datas, IListener listener) {
        EScreenLight status = parseScreenLightStatus(datas);
        ScreenSetting screenSetting = parseScreenSetting(datas);
        ((IScreenLightListener) listener).onScreenLightDataChange(new ScreenLightData(status, screenSetting));
    }
}
