/*
 * Builds the two breath commands and turns every incoming breath packet into a BreathData for the
 * listener. Outgoing calls run the base-class hook and then write a 20-byte frame built here.
 * Incoming packets are parsed without checking any flag byte.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.util.VpBleByteUtil;

public class BreathOperate extends BleCommandOperate {

    IBreathDataListener listener;

    /**
     * 构建呼吸命令
     * @param type 01：呼吸心率，02呼吸训练
     * @return
     */
    private byte[] buildBreathCommand(byte type) {
        // The frame is 0x82 followed by the type byte; bytes 2–19 stay zero.
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0x82;
        bytes[1] = type;
        return bytes;
    }

    /**
     * 解析返回的呼吸信息
     * @param data
     * @return
     */
    private BreathData parseBreathData(byte[] data){
        BreathData breathData = new BreathData();
        // A packet shorter than 5 bytes yields a BreathData with default fields, which is still
        // delivered. Bytes 1–4 hold function state, device state, progress and value.
        if(data.length >= 5){
            int[] results = VpBleByteUtil.byte2HexToIntArr(data);
            int setBreathFlag = results[1];
            breathData.setFunctionState(setBreathFlag);
            int breathStep = results[2];
            breathData.setDeviceState(breathStep);
            int breatProgress = results[3];
            breathData.setProgressValue(breatProgress);
            int bState = results[4];
            breathData.setValue(bState);
        }
        return breathData;
    }

    @Override
    public void sendBreathHeartRateCommand(BluetoothClient client, String mac, BleWriteResponse response) {
        super.sendBreathHeartRateCommand(client, mac, response);
        // Type byte 0x01 asks for breath heart rate; the training command below differs only in
        // using 0x02.
        super.send(buildBreathCommand((byte) 0x01), client, mac, response);
    }

    @Override
    public void sendBreathTrainingCommand(BluetoothClient client, String mac, BleWriteResponse response) {
        super.sendBreathTrainingCommand(client, mac, response);
        super.send(buildBreathCommand((byte) 0x02), client, mac, response);
    }

    @Override
    public void registerListener(byte[] data, IListener listener) {
        // Every packet is parsed, but with a null listener the result is not delivered.
        this.listener = (IBreathDataListener) listener;
        BreathData breathData = parseBreathData(data);
        if(this.listener != null){
            this.listener.onDataChange(breathData);
        }
    }

}
