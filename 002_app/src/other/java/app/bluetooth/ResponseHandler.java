/*
 * Sends the 0xB7 0x05 request and passes byte 2 of a reply whose byte 1 is 0x05 to an
 * IResponseListener. Other replies reach only the base sendWithListener.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IResponseListener;

public class ResponseHandler extends AbstractBleOperate {
    IResponseListener iResponseListener;

    @Override
    public void readWeatherList(BluetoothClient mClient, String address, BleWriteResponse writeResponse) {
        super.readWeatherList(mClient, address, writeResponse);
        byte[] data = new byte[20];
        int index = 0;
        data[index++] = (byte) 0xb7;
        data[index++] = 0x05;
        super.send(data, mClient, address, writeResponse);
    }

    @Override
    public void sendWithListener(byte[] value, IListener listener) {
        super.sendWithListener(value, listener);
        iResponseListener = (IResponseListener) listener;
        // Byte 1 must match the 0x05 sub-command sent by readWeatherList before byte 2 is treated
        // as the response code.
        if (value[1] == 0x05) {
            iResponseListener.response(value[2]);
        }
    }
}
