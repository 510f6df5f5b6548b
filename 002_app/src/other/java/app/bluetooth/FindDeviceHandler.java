/*
 * Controls the device's find feature. setMeasureEnabled writes the open or close command, and
 * readSportGoal writes the read command. Replies come through sendWithListener, which stores the
 * listener and calls handler to decode bytes 1–2 into an EFindDeviceStatus for it.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.model.datas.FindDeviceData;
import com.evmero.protocol.model.enums.EFindDeviceStatus;
import command.BleCharacteristicIds;

public class FindDeviceHandler extends AbstractBleOperate {
    /**
     * Set by sendWithListener; handler needs it non-null.
     */
    IFindDeviceDatalistener findDeviceListener;


    @Override
    public void setMeasureEnabled(BluetoothClient mClient, String mac, BleWriteResponse writeRsp, boolean measureEnabled) {
        super.setMeasureEnabled(mClient, mac, writeRsp, measureEnabled);
        if (measureEnabled) {
            super.send(BleCharacteristicIds.FIND_DEVICE_OPEN, mClient, mac, writeRsp);
        } else {
            super.send(BleCharacteristicIds.FIND_DEVICE_CLOSE, mClient, mac, writeRsp);
        }
    }

    @Override
    public void readSportGoal(BluetoothClient mClient, String mac, BleWriteResponse writeRsp) {
        super.readSportGoal(mClient, mac, writeRsp);
        super.send(BleCharacteristicIds.FIND_DEVICE_READ, mClient, mac, writeRsp);
    }

    @Override
    public void sendWithListener(byte[] srcDatas, IListener listener) {
        this.findDeviceListener = (IFindDeviceDatalistener) listener;
        handler(srcDatas);
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        FindDeviceData d = new FindDeviceData();
        d.setStatus(parseFindDeviceStatus(datas));
        findDeviceListener.onFindDevice(d);
    }


    /**
     * Byte 2 picks the operation (1 open, 0 close, anything else read) and byte 1 the outcome (1
     * success, anything else fail). For example, a packet with byte 1 = 1 and byte 2 = 0 gives
     * CLOSE_SUCCESS, and byte 1 = 0 with byte 2 = 7 gives READ_FAIL. Packets under 4 bytes give
     * UNKONW, although only bytes 1 and 2 are read.
     */
    public EFindDeviceStatus parseFindDeviceStatus(byte[] datas) {
        if (datas.length < 4) {
            return EFindDeviceStatus.UNKONW;
        }
        byte type = datas[1];
        byte state = datas[2];


        if (state == 1) {
            if (type == 1) {
                return EFindDeviceStatus.OPEN_SUCCESS;
            } else {
                return EFindDeviceStatus.OPEN_FAIL;
            }
        }

        if (state == 0) {
            if (type == 1) {
                return EFindDeviceStatus.CLOSE_SUCCESS;
            } else {
                return EFindDeviceStatus.CLOSE_FAIL;
            }
        }

        if (type == 1) {
            return EFindDeviceStatus.READ_SUCCESS;
        } else {
            return EFindDeviceStatus.READ_FAIL;
        }
    }

}
