/*
 * Sends low-power settings, or a query for them, to the device as one 20-byte packet, and turns
 * the device's reply into LowPowerData for a listener. setLowPower picks the packet by the
 * setting's operation type, with byte 2 telling a write (enableFlag) from a query (queryFlag).
 * registerListener stores the listener and then immediately parses the reply it is given.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class LowPowerOperate extends BleCommandOperate {
    /**
     * Bytes 0 and 1 of both packet kinds are 3 and headerType.
     */
    byte headerType = 2;
    byte enableFlag = 1;
    byte queryFlag = 2;
    byte readFlag = 1;
    byte resetFlag = 2;
    ILowPowerListener listener;

    @Override
    public void setLowPower(BluetoothClient client, String address, BleWriteResponse response, LowPowerSetting param) {
        super.setLowPower(client, address, response, param);
        byte[] value = null;
        // 1 writes the settings, 2 reads them back
        switch (param.getOprateType()) {
            case 1: {
                value = buildSettingPacket(param);
                break;
            }
            case 2: {
                value = buildQueryPacket();
                break;
            }
            default: {
                break;
            }
        }
        // For an operation type other than 1 or 2, value stays null and is passed to send
        // unchanged.
        super.send(value, client, address, response);
    }

    private byte[] buildQueryPacket() {
        byte[] value = new byte[20];
        value[0] = 3;
        value[1] = headerType;
        value[2] = queryFlag;
        return value;
    }

    /**
     * Bytes 3 to 8 take the six setting values, each cut to its low 8 bits; bytes 9 to 19 stay
     * zero.
     */
    private byte[] buildSettingPacket(LowPowerSetting param) {
        byte[] value = new byte[20];
        value[0] = 3;
        value[1] = headerType;
        value[2] = enableFlag;
        value[3] = toLoByte(param.getResultState());
        value[4] = toLoByte(param.getNotifyInt());
        value[5] = toLoByte(param.getTrunwristerInt());
        value[6] = toLoByte(param.getNormallightInt());
        value[7] = toLoByte(param.getShockdelayInt());
        value[8] = toLoByte(param.getShocktimeInt());
        return value;
    }


    private byte toLoByte(int n) {
        return VpBleByteUtil.loUint16((short) n);
    }

    @Override
    public void handler(byte[] value) {
        LowPowerData lowPowerData = parseLowPowerData(value);
        if (null != listener) {
            listener.onLowpowerDataDataChange(lowPowerData);
        }
    }

    /**
     * Reads per-byte entries 2 to 9 of the reply; the constructor takes resultState before
     * functionFlag, unlike their order in the packet.
     */
    private LowPowerData parseLowPowerData(byte[] value) {
        int[] data = VpBleByteUtil.byte2HexToIntArr(value);
        int functionFlag = data[2];
        int resultState = data[3];
        int notifyInt = data[4];
        int trunwristerInt = data[5];
        int normallightInt = data[6];
        int shockdelayInt = data[7];
        int shocktimeInt = data[8];
        int brightnessInt = data[9];
        return new LowPowerData(resultState, functionFlag, notifyInt, trunwristerInt, normallightInt, shockdelayInt, shocktimeInt, brightnessInt);
    }

    @Override
    public void registerListener(byte[] value, IListener listener) {
        // The cast throws ClassCastException if the listener is not an ILowPowerListener; handler
        // then delivers the current reply at once.
        this.listener = (ILowPowerListener) listener;
        handler(value);
    }
}
