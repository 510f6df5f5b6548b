/*
 * Reads and writes the device's breath-break reminder settings and turns its replies into
 * BreathBreakRemindData for a listener. Both read and set call the base class first and then send
 * a 20-byte command built by buildCommand. Replies arrive through registerListener, which stores
 * the listener and then parses the packet with handler. handler therefore expects registerListener
 * to have run at least once. parseStatus maps the reply's result and operation bytes to an
 * ESBBRStatus.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.model.datas.BreathBreakRemindData;
import com.evmero.protocol.model.enums.ESBBRStatus;
import com.evmero.protocol.model.settings.BreathBreakRemindSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class BreathBreakRemindOperate extends BleCommandOperate {
    ISpo2hBreathBreakRemainListener breathBreakListener;

    /**
     * Builds a 20-byte packet with 0x86 and the operation code first; everything else stays zero
     * for a read or a null setting. For a write, bytes 2 to 5 hold start hour, start minute, end
     * hour and end minute, and byte 6 is fixed at 0xFF. Bytes 7 to 10 hold remind time, minimum
     * oxygen, default remind time and open status. Each value is narrowed to a short and passed
     * through VpBleByteUtil.loUint16 to fill one byte.
     */
    private byte[] buildCommand(BreathBreakRemindSetting setting, byte op) {
        byte[] command = new byte[20];
        command[0] = (byte) 0x86;
        command[1] = op;
        if (op == readOpCode) {
            return command;
        }
        if (setting == null) {
            return command;
        }
        command[2] = VpBleByteUtil.loUint16((short) setting.getStartHour());
        command[3] = VpBleByteUtil.loUint16((short) setting.getStartMinute());
        command[4] = VpBleByteUtil.loUint16((short) setting.getEndHour());
        command[5] = VpBleByteUtil.loUint16((short) setting.getEndMinute());
        command[6] = (byte) 0xFF;
        command[7] = VpBleByteUtil.loUint16((short) setting.getRemindTime());
        command[8] = VpBleByteUtil.loUint16((short) setting.getMinOxygen());
        command[9] = VpBleByteUtil.loUint16((short) setting.getRemindTimeDefault());
        command[10] = VpBleByteUtil.loUint16((short) setting.getOpenStatus());

        return command;
    }

    /**
     * Operation codes written to byte 1 of each command; parseStatus looks for the same values 1
     * and 2 in byte 2 of the reply.
     */
    byte writeOpCode = 0x01;
    byte readOpCode = 0x02;

    @Override
    public void readBreathBreakRemind(BluetoothClient client, String mDevicesMac, BleWriteResponse bleWriteResponse) {
        super.readBreathBreakRemind(client, mDevicesMac, bleWriteResponse);
        super.send(buildCommand(null, readOpCode), client, mDevicesMac, bleWriteResponse);
    }

    @Override
    public void setBreathBreakRemind(BluetoothClient client, String mDevicesMac, BleWriteResponse bleWriteResponse, BreathBreakRemindSetting setting) {
        super.setBreathBreakRemind(client, mDevicesMac, bleWriteResponse, setting);
        super.send(buildCommand(setting, writeOpCode), client, mDevicesMac, bleWriteResponse);
    }

    @Override
    public void registerListener(byte[] datas, IListener listener) {
        breathBreakListener = (ISpo2hBreathBreakRemainListener) listener;
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {
        BreathBreakRemindData data = new BreathBreakRemindData();
        // Packets shorter than 20 bytes still notify the listener, with an empty data object and
        // no status.
        if (datas.length < 20) {
            breathBreakListener.onSpo2hBreathBreakRemainDataChange(data);
            return;
        }
        ESBBRStatus eSBBRStatus = parseStatus(datas);
        data.setESBBRStatus(eSBBRStatus);
        // Reply fields sit one byte later than in the command, starting at byte 3 for the start
        // hour, because byte 1 of the reply carries the result and byte 2 the operation.
        int[] datasInt = VpBleByteUtil.byte2HexToIntArr(datas);
        data.setStartHour(datasInt[3]);
        data.setStartMinute(datasInt[4]);
        data.setEndHour(datasInt[5]);
        data.setEndMinute(datasInt[6]);
        data.setRemindTimeDefault(datasInt[7]);
        data.setRemindTime(datasInt[8]);
        data.setMinOxygen(datasInt[9]);
        data.setRemindTimeDefault(datasInt[10]);
        data.setOpenStatus(datasInt[11]);
        breathBreakListener.onSpo2hBreathBreakRemainDataChange(data);

    }

    /**
     * Byte 2 selects the operation (1 set, 2 read) and byte 1 the outcome (1 success, 0 failure).
     * For example, bytes 1 and 2 equal to 0 and 1 give SETTING_FAIL, and any other pairing gives
     * UNKONW.
     */
    public ESBBRStatus parseStatus(byte[] datas) {
        byte result = datas[1];
        byte op = datas[2];
        if (op == 1 && result == 1) {
            return ESBBRStatus.SETTING_SUCCESS;
        }

        if (op == 1 && result == 0) {
            return ESBBRStatus.SETTING_FAIL;
        }
        if (op == 2 && result == 1) {
            return ESBBRStatus.READ_SUCCESS;
        }
        if (op == 2 && result == 0) {
            return ESBBRStatus.READ_FAIL;
        }
        return ESBBRStatus.UNKONW;

    }


}
