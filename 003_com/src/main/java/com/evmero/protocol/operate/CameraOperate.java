/*
 * Sends the camera-open and take-photo commands and maps each reply packet to a camera status for
 * the listener. registerListener stores the listener and hands the packet to handler, which runs
 * the base-class handler and then reports the parsed status.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.profile.ProfileCommands;

public class CameraOperate extends BleCommandOperate {

    private ICameraDataListener listener;

    private ECameraStatus parseCameraStatus(byte[] data) {

        // Packets under 4 bytes carry no operation and map to UNKONW.
        if (data.length < 4) {
            return ECameraStatus.UNKONW;
        }

        boolean connect = false;
        // Byte 1 is the success flag, byte 2 the operation (0x00 close, 0x01 open, 0x02 take
        // photo) and byte 3 the connection flag.
        byte isSucess = data[1];
        byte operateType = data[2];
        byte connectFlag = data[3];
        if (connectFlag == 0x01) {
            connect = true;//连接
        } else {
            connect = false;//断开
        }
        if (operateType == 0x01 && isSucess == 0x00) {
            return ECameraStatus.OPEN_FALI;
        } else if (operateType == 0x01 && isSucess == 0x01) {
            // The connection flag matters only for a successful open: a set flag gives
            // DEVICE_OPEN_SUCCESS and a clear one gives OPEN_SUCCESS.
            if (connect) {
                return ECameraStatus.DEVICE_OPEN_SUCCESS;
            }
            return ECameraStatus.OPEN_SUCCESS;
        } else if (operateType == 0x02 && isSucess == 0x00) {
            return ECameraStatus.TAKEPHOTO_CAN_NOT;
        } else if (operateType == 0x02 && isSucess == 0x01) {
            return ECameraStatus.TAKEPHOTO_CAN;
        } else if (operateType == 0x00 && isSucess == 0x00) {
            return ECameraStatus.CLOSE_FAIL;
        } else if (operateType == 0x00 && isSucess == 0x01) {
            return ECameraStatus.CLOSE_SUCCESS;
        }
        // Any other pairing of operation and success value, such as operation 0x03, falls through
        // to UNKONW.
        return ECameraStatus.UNKONW;
    }

    @Override
    public void sendCameraOpen(BluetoothClient client, String address, BleWriteResponse response) {
        super.sendCameraOpen(client, address, response);
        super.send(ProfileCommands.cameraOpen, client, address, response);
    }

    @Override
    public void sendCameraTakePhoto(BluetoothClient client, String address, BleWriteResponse response) {
        super.sendCameraTakePhoto(client, address, response);
        super.send(ProfileCommands.cameraTakePhoto, client, address, response);
    }

    @Override
    public void registerListener(byte[] data, IListener listener) {
        this.listener = (ICameraDataListener) listener;
        this.handler(data);
    }

    @Override
    public void handler(byte[] data) {
        super.handler(data);
        ECameraStatus status = parseCameraStatus(data);
        listener.OnCameraDataChange(status);

    }

}
