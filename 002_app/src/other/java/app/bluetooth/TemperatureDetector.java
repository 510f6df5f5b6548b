/*
 * Sends two temperature-detection commands to the device through the readMusicState and
 * readContactState overrides, and parses temperature replies into TemptureDetectData for a
 * listener. Both commands share one 20-byte frame that differs only in the action byte. Replies
 * arrive through sendWithListener, which casts the listener, decodes the packet and forwards the
 * result.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.model.datas.TemptureDetectData;
import com.evmero.protocol.util.VpBleByteUtil;

import app.codec.DecimalRounder;

public class TemperatureDetector extends com.evmero.protocol.AbstractBleOperate {
    public final String tag = TemperatureDetector.class.getSimpleName();
    ITemptureDetectDataListener dataListener;

    /**
     * The frame is header 0x87, then 0x01, then the action byte; bytes 3 to 19 stay zero.
     */
    private byte[] buildTempCommand(byte action) {
        byte[] data = new byte[20];
        data[0] = (byte) 0x87;
        data[1] = 0x01;
        data[2] = action;
        return data;
    }

    @Override
    public void readMusicState(BluetoothClient client, String mac, BleWriteResponse callback) {
        super.readMusicState(client, mac, callback);
        // This method sends action 0x01 and readContactState sends 0x02; the parent method runs
        // first, then the frame is written.
        byte[] data = buildTempCommand((byte) 0x01);
        super.send(data, client, mac, callback);
    }

    @Override
    public void readContactState(BluetoothClient client, String mac, BleWriteResponse callback) {
        super.readContactState(client, mac, callback);
        byte[] data = buildTempCommand((byte) 0x02);
        super.send(data, client, mac, callback);
    }

    @Override
    public void sendWithListener(byte[] dataPack, IListener iListener) {
        // The listener is stored before parsing. A listener of another type throws
        // ClassCastException here, and with a null one the packet is still parsed but nobody is
        // notified.
        this.dataListener = (ITemptureDetectDataListener)iListener;
        TemptureDetectData bloodDetectData = parseTemperature(dataPack);
        if (this.dataListener != null) {
            this.dataListener.onDataChange(bloodDetectData);
        }
    }

    public TemptureDetectData parseTemperature(byte[] data) {
        String[] hexBytes = VpBleByteUtil.byte2HexToStrArr(data);
        int[] intArray = VpBleByteUtil.byte2HexToIntArr(data);
        int index = intArray[2];
        int isSuccess = intArray[3];
        int tempHasBit = intArray[4];
        // Bytes 5 and 6 form a little-endian value in tenths of a degree: 0x6D then 0x01 gives hex
        // 016D = 365, so 36.5. Ambient uses bytes 7 and 8 the same way.
        int rawTemp = Integer.valueOf(hexBytes[6] + hexBytes[5], 16);
        int tempAmbient = Integer.valueOf(hexBytes[8] + hexBytes[7], 16);
        float bodyTemp = DecimalRounder.round(String.valueOf(rawTemp * 1.0F / 10.0F), 1);
        float ambientTemp = DecimalRounder.round(String.valueOf(tempAmbient * 1.0F / 10.0F), 1);
        return new TemptureDetectData(index, isSuccess, tempHasBit, bodyTemp, ambientTemp);
    }
}
