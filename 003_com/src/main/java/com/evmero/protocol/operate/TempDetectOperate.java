/*
 * Starts and stops a temperature measurement on the device and decodes the measurement packet it
 * returns. Start and stop first call the base implementation, then send a 20-byte command whose
 * third byte is the flag. registerListener takes each incoming packet, decodes it and hands the
 * result to the listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.model.datas.TemptureDetectData;
import com.evmero.protocol.util.DecimalTruncUtil;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 功 能：体温检测操作处理
 */
public class TempDetectOperate extends BleCommandOperate {
    public final String tag = TempDetectOperate.class.getSimpleName();

    ITemptureDetectDataListener detectListener;

    /**
     * Command layout: 0x87, 0x01, then the flag (0x01 start, 0x02 stop); the remaining 17 bytes
     * stay zero.
     */
    private byte[] buildDetectCommand(byte flag) {
        byte[] detect = new byte[20];
        detect[0] = (byte) 0x87;
        detect[1] = (byte) 0x01;
        detect[2] = flag;
        return detect;
    }

    @Override//温度检测开启
    public void startTempDetect(BluetoothClient client, String address,
            BleWriteResponse response) {
        super.startTempDetect(client, address, response);
        byte[] open = buildDetectCommand((byte) 0x01);
        super.send(open, client, address, response);
    }

    @Override//温度检测关闭
    public void stopTempDetect(BluetoothClient client, String address,
            BleWriteResponse response) {
        super.stopTempDetect(client, address, response);
        byte[] close = buildDetectCommand((byte) 0x02);
        super.send(close, client, address, response);
    }

    @Override//读取体温检测结果数据
    public void registerListener(byte[] value, IListener listener) {
        // The listener is replaced on every packet, and the packet is decoded even when the
        // listener is null.
        detectListener = (ITemptureDetectDataListener) listener;
        TemptureDetectData detectData = parseDetectData(value);
        if (null != detectListener) {
            detectListener.onDataChange(detectData);
        }
    }

    /**
     * Bytes 2-4 are read as mode, test and status; bytes 5-6 and 7-8 hold body and ambient
     * temperature in tenths, low byte first, e.g. 0x6C, 0x01 = 364 = 36.4.
     */
    public TemptureDetectData parseDetectData(byte[] bytes) {
        String[] dataHex = VpBleByteUtil.byte2HexToStrArr(bytes);
        int[] dataBytes = VpBleByteUtil.byte2HexToIntArr(bytes);
        int modeSend = dataBytes[2];
        int test = dataBytes[3];
        int status = dataBytes[4];
        int bodyTemptureIndicate = Integer.valueOf(new StringBuilder()
                .append(dataHex[6]).append(dataHex[5]).toString(), 16);
        int bodyTempAmbient = Integer.valueOf(new StringBuilder()
                .append(dataHex[8]).append(dataHex[7]).toString(), 16);

        float modityBodyTemperature = DecimalTruncUtil.parseFloatTruncated(String.valueOf(bodyTemptureIndicate * 1.0f / 10.0f), 1);
        float modityBodyTemperatureAmbient = DecimalTruncUtil.parseFloatTruncated(String.valueOf(bodyTempAmbient * 1.0f / 10.0f), 1);

        return new TemptureDetectData(modeSend, test, status, modityBodyTemperature, modityBodyTemperatureAmbient);
    }
}
