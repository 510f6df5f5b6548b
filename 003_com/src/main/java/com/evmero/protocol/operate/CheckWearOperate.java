/*
 * Sends the wear-detection on or off command to the device and turns the device's reply frame into
 * a CheckWearData for a listener. setCheckWear picks one of two fixed command arrays from
 * ProfileCommands and sends it unchanged. registerListener lets the base class handle the raw
 * reply first, then classifies it by its mode byte and its result byte.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.profile.ProfileCommands;

public class CheckWearOperate extends BleCommandOperate {

    @Override
    public void setCheckWear(BluetoothClient client, String address, BleWriteResponse writeRsp, CheckWearSetting checkWearSetting) {
        byte[] datas;
        if (checkWearSetting.isOpen()) {
            datas = ProfileCommands.checkWearOpen;
        } else {
            datas = ProfileCommands.checkWearClose;
        }
        super.setCheckWear(client, address, writeRsp, checkWearSetting);
        super.send(datas, client, address, writeRsp);
    }

    /**
     * Frames shorter than 20 bytes give UNKONW. Byte 2 picks the mode (1 open, 0 close, anything
     * else read), and byte 1 equal to 1 means success. For example, byte 2 = 0 with byte 1 = 1
     * gives CLOSE_SUCCESS, and byte 2 = 5 with byte 1 = 0 gives READ_FAIL.
     */
    private ECheckWear parseCheckWearState(byte[] datas) {
        if (datas.length < 20) {
            return ECheckWear.UNKONW;
        }
        int result = datas[1];
        int funCheckWear = datas[2];
        int clock24 = datas[3];
        if (funCheckWear == 1) {
            if (result == 1) {
                return ECheckWear.OPEN_SUCCESS;
            } else {
                return ECheckWear.OPEN_FAIL;
            }
        } else if (funCheckWear == 0) {
            if (result == 1) {
                return ECheckWear.CLOSE_SUCCESS;
            } else {
                return ECheckWear.CLOSE_FAIL;
            }
        } else {
            if (result == 1) {
                return ECheckWear.READ_SUCCESS;
            } else {
                return ECheckWear.READ_FAIL;
            }
        }
    }


    @Override
    public void registerListener(byte[] rspData, IListener listener) {
        super.handler(rspData);
        // The listener must be an ICheckWearDataListener or this cast throws ClassCastException.
        ICheckWearDataListener checkWearListener = (ICheckWearDataListener) listener;
        CheckWearData checkWearData = new CheckWearData();
        checkWearData.setCheckWearState(parseCheckWearState(rspData));
        checkWearListener.onCheckWearDataChange(checkWearData);
    }


}
