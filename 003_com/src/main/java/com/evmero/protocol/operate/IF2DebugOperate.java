/*
 * Sends debug commands to the device and reports the device's answer to a registered listener.
 * sendDebugCmd builds a 20-byte packet with header 0xF2 and the command code in byte 1. sendPacket
 * stores the client, address and write response in fields before sending. Answers come in through
 * registerListener or handler, where byte 1 equal to 0x01 means success and byte 2 is matched back
 * to a DebugCmd.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.model.enums.DebugCmd;

public class IF2DebugOperate extends BleCommandOperate {

    private IF2DebugListener debugListener;
    BluetoothClient client;
    String address;
    BleWriteResponse writeResponse;

    private void sendPacket(BluetoothClient mClient, String mac, BleWriteResponse writeResponse, byte[] resultData) {
        this.client = mClient;
        this.address = mac;
        this.writeResponse = writeResponse;
        send(resultData, mClient, mac, writeResponse);
    }


    private byte[] buildDebugPacket(DebugCmd cmd) {
        byte[] data = new byte[20];
        data[0] = (byte) 0xF2;
        data[1] = (byte) cmd.cmd;
        return data;
    }

    public void sendDebugCmd(DebugCmd cmd, BluetoothClient mClient, String mac, BleWriteResponse writeResponse) {
        byte[] debugPacket = buildDebugPacket(cmd);
        sendPacket(mClient, mac, writeResponse, debugPacket);
    }


    @Override
    public void registerListener(byte[] value, IListener listener) {
        // The listener must be an IF2DebugListener, and any other type throws ClassCastException
        // here.
        debugListener = (IF2DebugListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        if (value.length < 20) {
            return;
        }

        boolean isOK = (value[1] == (byte) 0x01) ? true : false;
        byte cmdByte = value[2];
        // Stays null when byte 2 matches no DebugCmd code, and the listener is still called with
        // that null command.
        DebugCmd debugCmd = null;
        for (DebugCmd dCmd : DebugCmd.values()) {
            if (dCmd.cmd == cmdByte) {
                debugCmd = dCmd;
                break;
            }
        }
        if (debugListener != null) {
            debugListener.onIF2DebugStatusChanged(isOK, debugCmd);
        }
    }
}
