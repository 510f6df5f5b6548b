/*
 * Sends battery query commands to a BLE device and turns its reply packets into BatteryData for an
 * IBatteryDataListener. Each query override writes one fixed ProfileCommands constant through
 * send. registerListener stores the listener and at once runs handler on the packet it is given,
 * so the listener is in place before handler parses and reports.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.profile.ProfileCommands;

public class BatteryOperate extends BleCommandOperate {

    /**
     * Set by registerListener; handler calls it for every parsed packet, so it has to be assigned
     * before handler runs.
     */
    private IBatteryDataListener batteryListener;

    @Override
    public void queryO(BluetoothClient client, String bleAddress, BleWriteResponse writeRsp) {
        // queryO runs the base implementation first and then writes COMMAND_AD; queryE below skips
        // the base call and only writes COMMAND_AJ.
        super.queryO(client, bleAddress, writeRsp);
        super.send(ProfileCommands.COMMAND_AD, client, bleAddress, writeRsp);
    }

    @Override
    public void queryE(BluetoothClient client, String bleAddress, BleWriteResponse writeRsp) {
        super.send(ProfileCommands.COMMAND_AJ, client, bleAddress, writeRsp);
    }

    @Override
    public void registerListener(byte[] orginData, IListener dataListener) {
        batteryListener = (IBatteryDataListener) dataListener;
        handler(orginData);
    }

    @Override
    public void handler(byte[] data) {
        super.handler(data);
        BatteryData batteryData = parseBatteryData(data);
        batteryListener.onDataChange(batteryData);
    }

    /**
     * Byte 0 is never read and the fields come from bytes 1 to 7, so a packet shorter than 8 bytes
     * returns an untouched BatteryData.
     */
    private BatteryData parseBatteryData(byte[] rawData) {
        BatteryData data = new BatteryData();
        if (rawData.length < 8) {
            return data;
        }
        
        byte powerModel = rawData[1];
        byte bat  = rawData[2];
        byte state   = rawData[3];
        byte level  = rawData[4];
        byte isPercentEnable = rawData[5];
        byte batteryPercent = rawData[6];
        byte isLower = rawData[7];
        
        data.setBatteryLevel(toBatteryLevel(level));
        // Only exact values set the flags: byte 5 must equal 1 for the percent flag and byte 7
        // must equal 2 for low battery. For example, 0x02 at index 5 or 0x01 at index 7 both read
        // as false.
        data.setPercent((isPercentEnable == 1) ? true : false);
        data.setBatteryPercent(batteryPercent);
        data.setPowerModel(powerModel);
        data.setState(state);
        data.setLowBattery((isLower == 2) ? true : false);
        data.setBat(bat);
        return data;
    }

    /**
     * Returns 0 to 4 unchanged and maps every other value, negative bytes such as 0xFF included,
     * to 0.
     */
    private int toBatteryLevel(byte level) {
    	if (level == 0x00) {
            return 0;
        } else if (level == 0x01) {
            return 1;
        } else if (level == 0x02) {
            return 2;
        } else if (level == 0x03) {
            return 3;
        } else if (level == 0x04) {
            return 4;
        } else {
            return 0;
        }
    }

}
