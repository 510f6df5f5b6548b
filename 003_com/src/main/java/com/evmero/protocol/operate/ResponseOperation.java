/*
 * Sends a 20-byte query whose first two bytes are 0xB7 and 0x05, the rest zero, and relays the
 * reply: when a received packet's second byte is 0x05, its third byte goes to the response
 * listener unchanged.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IResponseListener;

public class ResponseOperation extends BleCommandOperate {
    IResponseListener responseListener;

    @Override
    public void queryResponseState(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.queryResponseState(mClient, mac, response);
        byte[] content = new byte[20];
        content[0] = (byte) 0xB7;
        content[1] = 0x05;
        super.send(content, mClient, mac, response);
    }

    @Override
    public void registerListener(byte[] params, IListener listener) {
        super.registerListener(params, listener);
        // The listener must implement IResponseListener, or this cast throws ClassCastException.
        this.responseListener = (IResponseListener) listener;
        if (params[1] == 0x05) {
            responseListener.response(params[2]);
        }
    }
}
