/*
 * Builds 20-byte commands that read, open or close one switch on a connected BLE device, and turns
 * the device's reply into an EFunctionStatus for a registered listener. The three command methods
 * fill the same seven header bytes and differ only in byte 2. Each one records the client, address
 * and response through initSend and then sends. registerListener stores the listener and passes
 * the supplied frame straight to handler, which decodes only full-length frames that carry the 55
 * 01 73 40 marker in bytes 3–6.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IECGSwitchListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.util.VpBleByteUtil;

public class EcgSwitchOperate extends BleCommandOperate {

    private IECGSwitchListener ecgSwitchListener;
    BluetoothClient bluetoothClient;
    String macAddress;
    BleWriteResponse writeResponse;

    /**
     * Records the connection arguments in the instance fields before sending, so the most recent
     * command's client, address and callback stay on the object.
     */
    private void initSend(BluetoothClient mClient, String address, BleWriteResponse response, byte[] commandByte) {
        bluetoothClient = mClient;
        macAddress = address;
        writeResponse = response;
        send(commandByte, mClient, address, response);
    }

    /**
     * 读取当前的开关状态
     */
    public void readEcgSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0x94;
        bytes[1] = (byte) 0x05;
        // Byte 2 picks the operation: 3 here to read, 1 in openEcgSwitch, 2 in closeEcgSwitch; all
        // other bytes match across the three commands and the rest stay zero.
        bytes[2] = (byte) 0x03;
        bytes[3] = (byte) 0x55;
        bytes[4] = (byte) 0x01;
        bytes[5] = (byte) 0x73;
        bytes[6] = (byte) 0x40;
        initSend(mClient, address, response, bytes);
    }

    /**
     * 打开开关
     */
    public void openEcgSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0x94;
        bytes[1] = (byte) 0x05;
        bytes[2] = (byte) 0x01;
        bytes[3] = (byte) 0x55;
        bytes[4] = (byte) 0x01;
        bytes[5] = (byte) 0x73;
        bytes[6] = (byte) 0x40;
        initSend(mClient, address, response, bytes);
    }

    /**
     * 关闭开关
     */
    public void closeEcgSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0x94;
        bytes[1] = (byte) 0x05;
        bytes[2] = (byte) 0x02;
        bytes[3] = (byte) 0x55;
        bytes[4] = (byte) 0x01;
        bytes[5] = (byte) 0x73;
        bytes[6] = (byte) 0x40;
        initSend(mClient, address, response, bytes);
    }

    @Override
    public void registerListener(byte[] value, IListener listener) {
        ecgSwitchListener = (IECGSwitchListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Frames shorter than 20 bytes are dropped before indexing, so the marker check and the
        // conversion only ever see full frames.
        if (value.length < 20) {
            return;
        }
        if (value[3] == (byte) 0x55 && value[4] == (byte) 0x01 && value[5] == (byte) 0x73 && value[6] == (byte) 0x40) {
            // With no listener registered, a matching frame is decoded by no one and simply
            // ignored.
            if (ecgSwitchListener != null) {
                int[] vals = VpBleByteUtil.byte2HexToIntArr(value);
                // Index 2 of the converted array holds the state: 0 gives UNSUPPORT, 1
                // SUPPORT_OPEN, 2 SUPPORT_CLOSE. Any other value produces no callback at all.
                int swColor = vals[2];
                if (swColor == 0) {
                    ecgSwitchListener.onECGSwitchStatusChanged(EFunctionStatus.UNSUPPORT);
                } else if (swColor == 1) {
                    ecgSwitchListener.onECGSwitchStatusChanged(EFunctionStatus.SUPPORT_OPEN);
                } else if (swColor == 2) {
                    ecgSwitchListener.onECGSwitchStatusChanged(EFunctionStatus.SUPPORT_CLOSE);
                }
            }
        }
    }
}
