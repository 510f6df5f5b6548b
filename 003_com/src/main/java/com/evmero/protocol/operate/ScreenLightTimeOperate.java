/*
 * Builds read and set requests for the screen-on time and turns the device's 20-byte replies into
 * a ScreenLightTimeData for a listener. Both requests come from buildScreenLightTimePacket, with
 * command 0x02 for a read and 0x01 for a set. In a reply, bytes 1 and 2 give the outcome and the
 * operation type, and bytes 3 to 6, read as ints by byte2HexToIntArr, give the current, minimum,
 * maximum and recommended times.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.model.datas.ScreenLightTimeData;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.util.VpBleByteUtil;

public class ScreenLightTimeOperate extends BleCommandOperate {
    IScreenLightTimeListener screenLightTimeListener;

    /**
     * A read (command 2) carries only the header and the command byte. A set also puts one byte of
     * time in byte 2, taken as element 3 of the array that VpBleByteUtil.intToBytes returns, so
     * only one byte's worth of the value reaches the device.
     */
    private byte[] buildScreenLightTimePacket(int time, byte command) {
        byte[] content = new byte[20];
        content[0] = (byte) 0xB4;
        content[1] = command;
        if (command == 2) {
            return content;
        }
        content[2] = VpBleByteUtil.intToBytes(time)[3];
        return content;
    }

    @Override
    public void readScreenLightTime(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.readScreenLightTime(mClient, mac, response);
        byte[] bytes = buildScreenLightTimePacket(0, (byte) 0x02);
        super.send(bytes, mClient, mac, response);
    }

    @Override
    public void setScreenLightTime(BluetoothClient mClient, String mac, BleWriteResponse response, int time) {
        super.setScreenLightTime(mClient, mac, response, time);
        byte[] bytes = buildScreenLightTimePacket(time, (byte) 0x01);
        super.send(bytes, mClient, mac, response);
    }

    @Override
    public void registerListener(byte[] params, IListener listener) {
        super.registerListener(params, listener);
        this.screenLightTimeListener = (IScreenLightTimeListener) listener;
        // The listener is stored even for a short reply, but only a full 20-byte packet is parsed
        // and reported.
        if (params.length < 20) {
            return;
        }
        ScreenLightTimeData screenLightTimeData = parseScreenLightTimeData(params);
        screenLightTimeListener.onScreenLightTimeDataChange(screenLightTimeData);
    }

    public ScreenLightTimeData parseScreenLightTimeData(byte[] params) {
        EScreenLightTime state = parseScreenLightTimeStatus(params);
        int[] intDatas = VpBleByteUtil.byte2HexToIntArr(params);
        int currentTime = intDatas[3];
        int minTime = intDatas[4];
        int maxTime = intDatas[5];
        int recommendTime = intDatas[6];
        return new ScreenLightTimeData(state, currentTime, minTime, maxTime, recommendTime);
    }

    /**
     * Byte 1 equal to 0x01 means success and any other value means failure. A type in byte 2 other
     * than 0x01 or 0x02 leaves UNKONW whatever byte 1 holds. For example, bytes 1 and 2 of 0x01
     * and 0x02 give READ_SUCCESS, and 0x00 and 0x01 give SETTING_FAIL.
     */
    public EScreenLightTime parseScreenLightTimeStatus(byte[] datas) {
        EScreenLightTime state = EScreenLightTime.UNKONW;
        byte resState = datas[1];
        byte resType = datas[2];
        if (resType == 0x01) {
            state = (resState == 0x01) ? EScreenLightTime.SETTING_SUCCESS : EScreenLightTime.SETTING_FAIL;
        } else if (resType == 0x02) {
            state = (resState == 0x01) ? EScreenLightTime.READ_SUCCESS : EScreenLightTime.READ_FAIL;
        }
        return state;
    }
}
