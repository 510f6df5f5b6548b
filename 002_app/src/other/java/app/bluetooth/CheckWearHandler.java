/*
 * Turns wear detection on or off on the device by sending one of two fixed commands. It maps the
 * device's reply to an ECheckWear result and hands it straight to the supplied listener. The base
 * setCheckWear and handler run before this class's own send and parse steps.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.settings.CheckWearSetting;

import command.BleCharacteristicIds;

public class CheckWearHandler extends AbstractBleOperate {
    @Override
    public void setCheckWear(BluetoothClient mClient, String address, BleWriteResponse writeResponse, CheckWearSetting setting) {
        byte[] data;
        // The setting's open flag alone selects which fixed command is sent; the base call below
        // receives the setting unchanged.
        if (setting.isOpen()) {
            data = BleCharacteristicIds.CHECK_WEAR_OPEN_CMD;
        } else {
            data = BleCharacteristicIds.CHECK_WEAR_CLOSE_CMD;
        }
        super.setCheckWear(mClient, address, writeResponse, setting);
        super.send(data, mClient, address, writeResponse);
    }

    @Override
    public void sendWithListener(byte[] value, IListener listener) {
        super.handler(value);
        ICheckWearDataListener iCheckWearDataListener = (ICheckWearDataListener) listener;
        CheckWearData checkWearData = new CheckWearData();
        ECheckWear checkWear = parseCheckWearState(value);
        checkWearData.setCheckWearState(checkWear);
        iCheckWearDataListener.onCheckWearDataChange(checkWearData);
    }

    /**
     * Byte 2 names the operation (1 open, 0 close, anything else read) and byte 1 the outcome,
     * where only 1 counts as success. For example, bytes 1 and 2 of 00 and 01 give OPEN_FAIL.
     * Frames under 20 bytes give UNKONW.
     */
    private ECheckWear parseCheckWearState(byte[] array) {
        if (array.length < 20) return ECheckWear.UNKONW;
        byte re = array[1];
        byte op = array[2];
        if (op == 0x01) {
            if (re == 0x01)
                return ECheckWear.OPEN_SUCCESS;
            else
                return ECheckWear.OPEN_FAIL;
        } else if (op == 0x00) {
            if (re == 0x01)
                return ECheckWear.CLOSE_SUCCESS;
            else
                return ECheckWear.CLOSE_FAIL;
        } else {
            if (re == 0x01)
                return ECheckWear.READ_SUCCESS;
            else
                return ECheckWear.READ_FAIL;
        }
    }
}
