/*
 * Starts and stops heart-rate measurement and turns each reply frame into a HeartData status for
 * the stored listener. registerListener stores the listener and parses the frame only while the
 * shared-preference flag says a measurement is running. handler parses every frame it gets and
 * calls the stored listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

public class HeartOperate extends BleCommandOperate {

    IHeartDataListener heartListener;


    @Override
    public void startDetectHeart(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        super.startDetectHeart(bluetoothClient, mac, writeResponse);
        // The start frame is 0xD0 0x01 followed by 18 zero bytes.
        byte[] datas = new byte[20];
        datas[0] = (byte) 0xD0;
        datas[1] = (byte) 0x01;
        super.send(datas, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void stopDetectHeart(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        super.stopDetectHeart(bluetoothClient, mac, writeResponse);
        byte[] datas = ProfileCommands.STOP_DETECT_HEART;
        super.send(datas, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void registerListener(byte[] datas, IListener IListener) {
        // The cast throws ClassCastException for any other listener type; handler calls this
        // field, so it must be set before handler runs.
        heartListener = (IHeartDataListener) IListener;
        //先取状态,看看是否要测量心率
        boolean detectingHeart = VpSpGetUtil.getVpSpVariInstance(context).isDetectingHeart();
        if (detectingHeart) {
            handler(datas);
        }
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        HeartData heartRate = parseHeartData(datas);
        heartListener.onDataChange(heartRate);
    }


    private HeartData parseHeartData(byte[] datas) {
        // Byte 1 is the rate and byte 5 the mode, both 0 when the frame is too short. A mode other
        // than 0, 2 or 3 means busy and takes precedence over the rate. Otherwise a rate of 1 or 2
        // means a wear error, 30..210 means normal, and any other rate keeps STATE_INIT. So rate
        // 72 with mode 2 gives normal, and rate 72 with mode 1 gives busy.
        HeartData heartData = new HeartData();
        int[] hexDatas = VpBleByteUtil.byte2HexToIntArr(datas);
        heartData.setHeartStatus(EHeartStatus.STATE_INIT);
        int data = 0;
        if (hexDatas.length >= 2) {
            data = hexDatas[1];
        }
        heartData.setData(data);
        int mode = 0;
        if (hexDatas.length >= 6) {
            mode = hexDatas[5];
        }
        if (mode != 0 && mode != 2 && mode != 3) {
            heartData.setHeartStatus(EHeartStatus.STATE_HEART_BUSY);
        } else if (data == 1 || data == 2) {
            heartData.setHeartStatus(EHeartStatus.STATE_HEART_WEAR_ERROR);
        } else if (30 <= data && data <= 210) {
            heartData.setHeartStatus(EHeartStatus.STATE_HEART_NORMAL);
        }
        return heartData;
    }


}
