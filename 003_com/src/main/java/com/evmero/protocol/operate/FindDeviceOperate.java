/*
 * Sends open, close or read commands for a find-device feature and turns each reply into
 * FindDeviceData for a listener. registerListener stores the listener and handles the supplied
 * frame at once. parseFindDeviceStatus derives the status from the second and third bytes.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.model.datas.FindDeviceData;
import com.evmero.protocol.model.enums.EFindDeviceStatus;
import com.evmero.protocol.profile.ProfileCommands;

public class FindDeviceOperate extends BleCommandOperate {

    IFindDeviceDatalistener findDeviceListener;

    @Override
    public void setFindDevice(BluetoothClient mClient, String address, BleWriteResponse response, boolean isOpen) {
        super.setFindDevice(mClient, address, response, isOpen);

        // isOpen only selects which of two constant commands is sent.
        if (isOpen) {
            send(ProfileCommands.FIND_DEVICE_OPEN, mClient, address, response);
        } else {
            send(ProfileCommands.FIND_DEVICE_CLOSE, mClient, address, response);
        }
    }

    @Override
    public void readFindDevice(BluetoothClient mClient, String address, BleWriteResponse response) {
        super.readFindDevice(mClient, address, response);
        send(ProfileCommands.FIND_DEVICE_READ, mClient, address, response);
    }

    @Override
    public void registerListener(byte[] value, IListener listener) {
        findDeviceListener = (IFindDeviceDatalistener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        FindDeviceData findDeviceData = new FindDeviceData();
        findDeviceData.setStatus(parseFindDeviceStatus(value));
        findDeviceListener.onFindDevice(findDeviceData);
    }

    public EFindDeviceStatus parseFindDeviceStatus(byte[] value) {
        // Frames under 4 bytes return UNKONW, even though only indices 1 and 2 are read
        // afterwards.
        if (value.length < 4) {
            return EFindDeviceStatus.UNKONW;
        }
        // Byte 2 names the operation (1 open, 0 close, any other value read), and byte 1 equal to
        // 1 means success. For example, {x,1,0,x} gives CLOSE_SUCCESS and {x,0,5,x} gives
        // READ_FAIL.
        if (value[2] == 1) {
            if (value[1] == 1) {
                return EFindDeviceStatus.OPEN_SUCCESS;
            } else {
                return EFindDeviceStatus.OPEN_FAIL;
            }
        } else if (value[2] == 0) {
            if (value[1] == 1) {
                return EFindDeviceStatus.CLOSE_SUCCESS;
            } else {
                return EFindDeviceStatus.CLOSE_FAIL;
            }
        } else {
            if (value[1] == 1) {
                return EFindDeviceStatus.READ_SUCCESS;
            } else {
                return EFindDeviceStatus.READ_FAIL;
            }
        }
    }

}
