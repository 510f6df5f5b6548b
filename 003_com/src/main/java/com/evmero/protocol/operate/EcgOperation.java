/*
 * Decodes two kinds of ECG frames for an IECGAutoReportListener. handler reads an auto-report
 * frame that carries a mode byte and a timestamp. handleEcgData turns frames starting with 0x88
 * into arrays of samples. Neither path reports anything while no listener is set.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.BitUnpacker;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.VpBleByteUtil;

public class EcgOperation extends BleCommandOperate {
    private IECGAutoReportListener listener;

    public EcgOperation() {

    }

    public void setListener(IECGAutoReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void handler(byte[] value) {

        super.handler(value);
        // Frames shorter than 20 bytes are dropped here, after the base handler has seen them.
        if (value.length < 20) {
            return;
        }

        if (null != listener) {
            int[] ret = VpBleByteUtil.byte2HexToIntArr(value);
            // Byte 2 is the mode, and bytes 3-8 are year, month, day, hour, minute and second,
            // passed to TimeData as read.
            int communicationMode = ret[2];
            int year = ret[3];
            int month = ret[4];
            int day = ret[5];
            int hour = ret[6];
            int min = ret[7];
            int second = ret[8];
            TimeData timeData = new TimeData(year, month, day, hour, min, second);
            listener.onECGAutoReport(communicationMode, timeData);

        }
    }

    public void handleEcgData(byte[] orginData) {
        String logstr;
        logstr = "handlerADC!!!!!!!!!!!-> = " + ByteHexUtils.bytesToHex(orginData);

        if ((orginData[0] == (byte) 0x88) && listener != null) {
            int[] ecgArr = parseEcgValues(orginData);
            listener.onECGDataReport(ecgArr);
        }
    }

    int[] parseEcgValues(byte[] orginData) {
        // 计算样本数量
        int dataLength = (orginData.length - 5) / 3;
        int[] rData = new int[dataLength];
        
        String[] hex = VpBleByteUtil.byte2HexToStrArr(orginData);
        
        // 遍历所有3字节数据块
        for (int i = 0; i < dataLength; i++) {
            // 获取3字节十六进制字符串
            String hexStr = hex[3 * i + 1] + hex[3 * i + 2] + hex[3 * i + 3];

            // Both this pattern and 0xFFFFFF are stored as Integer.MAX_VALUE in place of a sample.
            if (hexStr.equals("020202")) {
                rData[i] = Integer.MAX_VALUE;
                continue;
            }
            
            // 转换为整数（无符号）
            int unsignedValue = Integer.valueOf(hexStr, 16);

            if (unsignedValue == 0xFFFFFF) {
                rData[i] = Integer.MAX_VALUE;
                continue;
            }
            
            // 符号扩展
            rData[i] = BitUnpacker.instance.signExtend18Alt(unsignedValue);
        }
        
        return rData;
    }
}
