/*
 * Fetches stored ECG records from a BLE device one id at a time and decodes each into an
 * EcgDetectResult. startReading saves the connection and the id list, then requests the first id.
 * handler collects the notification packets until an end packet arrives, merges their payloads,
 * decodes them with decodeEcgResult and requests the next id. currentIndex and ecgResults are
 * shared by both paths, and the listener gets the whole list after the last id. The merged stream
 * is a run of tagged segments, 0xA1 to 0xA4, holding time, signal, analysis and frequency data.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EcgDataReader extends BleCommandOperate {

    /**
     * Raw packets of the record being received; a start packet clears it, so leftovers from an
     * earlier record are dropped.
     */
    List<byte[]> ecgPackets = new ArrayList<>();
    List<EcgDetectResult> ecgResults = new ArrayList<>();

    BluetoothClient bluetoothClient;
    String macAddress;
    BleWriteResponse writeResponse;

    /**
     * Ids are fetched in order; currentIndex points at the id awaiting its end packet, and idCount
     * is the array length.
     */
    int[] ecgIds;
    int idCount = 0;
    int currentIndex = 0;
    IECGReadDataListener ecgReadListener;

    boolean diseaseAnalysisEnabled = false;

    public void startReading(BluetoothClient bluetoothClient, String macAddress, BleWriteResponse bleWriteResponse, int[] ids, boolean diseaseAnalysisEnabled, IECGReadDataListener ecgReadListener) {
        this.ecgReadListener = ecgReadListener;
        this.bluetoothClient = bluetoothClient;
        this.macAddress = macAddress;
        this.writeResponse = bleWriteResponse;
        this.ecgIds = ids;
        this.diseaseAnalysisEnabled = diseaseAnalysisEnabled;
        // With no ids nothing is sent, and the listener is called at once with an empty list.
        if (ecgIds == null || ecgIds.length == 0) {
            this.ecgReadListener.readDataFinish(Collections.emptyList());
            return;
        }
        idCount = ecgIds.length;

        currentIndex = 0;
        // A fresh list, so the list handed to the listener by an earlier run is not added to.
        ecgResults = new ArrayList<>();

        readEcgDataById(ecgIds[0]);
    }

    /**
     * Joins the packets, dropping the 5-byte header of each one.
     */
    private byte[] mergePackets(List<byte[]> packets) {

        if (packets.isEmpty()) {
            return new byte[0];
        }
        // Each packet gives the 15 bytes after its header, placed at i*15: three packets make 45
        // bytes, and byte 5 of packet 1 lands at index 15. A packet shorter than 20 bytes leaves
        // zeros in its slot.
        int lengthData = 15;
        int lengthHead = 5;
        byte[] bytesTemp = new byte[packets.size() * lengthData];

        for (int i = 0;
             i < packets.size();
             i++) {
            byte[] value = packets.get(i);
            int valueLen = Math.min(value.length, lengthHead + lengthData);

            for (int j = lengthHead; j < valueLen;
                 j++) {
                bytesTemp[i * lengthData + j - lengthHead] = value[j];
            }
        }
        return bytesTemp;
    }

    private void parseFrequency(byte[] byData, EcgDetectResult ecgDetectResult) {
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(byData);
        // Two bytes joined with byte 1 as high, e.g. bytes F4 01 give 01F4, which is 500.
        int frequency = Integer.valueOf(strArr[1] + strArr[0], 16);
        int drawfrequency = Integer.valueOf(strArr[3] + strArr[2], 16);
        ecgDetectResult.setFrequency(frequency);
        ecgDetectResult.setDrawfrequency(drawfrequency);
    }

    private void parseEcgResult(byte[] byFrame, EcgDetectResult ecgDetectResult) {
        int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(byFrame);
        // The first eight bytes are kept as result8; bytes 8 to 10 are single-byte averages, and
        // bytes 11 and 12 form QT.
        int[] result8 = new int[8];
        result8[0] = byte2HexToIntArr[0];
        result8[1] = byte2HexToIntArr[1];
        result8[2] = byte2HexToIntArr[2];
        result8[3] = byte2HexToIntArr[3];
        result8[4] = byte2HexToIntArr[4];
        result8[5] = byte2HexToIntArr[5];
        result8[6] = byte2HexToIntArr[6];
        result8[7] = byte2HexToIntArr[7];
        ecgDetectResult.setResult8(result8);

        if (diseaseAnalysisEnabled) {
            BitPairDecoder bitPairDecoder = new BitPairDecoder();
            ecgDetectResult.setDiseaseResult(bitPairDecoder.decodeBits(result8));
        }

        ecgDetectResult.setAveHeart(byte2HexToIntArr[8]);
        ecgDetectResult.setAveResRate(byte2HexToIntArr[9]);
        ecgDetectResult.setAveHrv(byte2HexToIntArr[10]);
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(byFrame);
        // E.g. byte 11 = 0x90 and byte 12 = 0x01 join as 0190, which is 400.
        int aveQT = Integer.valueOf(strArr[12] + strArr[11], 16);
        ecgDetectResult.setAveQT(aveQT);
    }

    /**
     * 解析Time
     */
    private TimeData parseTimeData(byte[] byFrame) {
        int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(byFrame);
        TimeData timeData = new TimeData();
        // Year spans bytes 0 and 1, with byte 1 as the high byte; month to second follow in bytes
        // 2 to 6.
        timeData.setYear(VpBleByteUtil.twoByteToUnsignedInt(byFrame[1], byFrame[0]));
        timeData.setMonth(byte2HexToIntArr[2]);
        timeData.setDay(byte2HexToIntArr[3]);
        timeData.setHour(byte2HexToIntArr[4]);
        timeData.setMinute(byte2HexToIntArr[5]);
        timeData.setSecond(byte2HexToIntArr[6]);
        return timeData;
    }

    private byte[] readSegment(ByteBuffer buffer, String tag, byte[] data) {
        // The byte after the tag is the length; 0xA2 reads one more length byte and joins them in
        // the same argument order used for the year in parseTimeData.
        int Length = buffer.get();
        if (tag.equals("0xA2")) {
            Length = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), (byte) Length); // 获取长度
        }
        int startIndex = buffer.position(); // 当前位置作为起始索引
        ((Buffer) buffer).position(startIndex + Length); // 移动到下一个段
        return copyBytes(data, Length, startIndex); // 复制段数据
    }

    private byte[] copyBytes(byte[] src, int length, int startIndex) {
        byte[] segment = new byte[length];
        // Throws if the stated length runs past the data; handler catches this and goes on to the
        // next id.
        System.arraycopy(src, startIndex, segment, 0, length);
        return segment; // 返回复制的段
    }

    private void readEcgDataById(int id) {
        byte[] cmdECGData = buildCommand((byte) 3, id);
        send(cmdECGData, bluetoothClient, macAddress, writeResponse);
    }


    protected byte[] buildCommand(byte type, int id) {
        // A 20-byte frame: 0x97, the type, then the loUint16 and hiUint16 bytes of the id; the
        // remaining bytes stay zero.
        byte[] datas = new byte[20];
        datas[0] = (byte) 0x97;
        datas[1] = type;
        datas[2] = (byte) VpBleByteUtil.loUint16((short) id);
        datas[3] = (byte) VpBleByteUtil.hiUint16((short) id);
        return datas;
    }


    @Override
    public void handler(byte[] value) {
        if (value == null || value.length < 3) {
            return;
        }
        // Byte 2 gives the packet role: 0x00 starts a record, 0x01 continues it and 0x02 ends it
        // without being merged; any other value is ignored.
        byte cmdPackage = value[2];
        if (cmdPackage == 0x00) {
            ecgPackets.clear();
            ecgPackets.add(value);
        } else if (cmdPackage == 0x01) {
            ecgPackets.add(value);
        } else if (cmdPackage == 0x02) {
            byte[] byData = mergePackets(ecgPackets);
            // A decode failure only prints the stack trace; that id adds no result but the run
            // still advances, so the final list can hold fewer entries than there are ids.
            try {
                EcgDetectResult ecgDetectResult = decodeEcgResult(byData);
                ecgResults.add(ecgDetectResult);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Requesting the next id only after an end packet keeps one request in flight at a
            // time.
            currentIndex++;
            if (currentIndex < idCount) {
                readEcgDataById(ecgIds[currentIndex]);
            } else {
                ecgReadListener.readDataFinish(ecgResults);
            }
        }
    }

    public EcgDetectResult decodeEcgResult(byte[] data) {

        EcgDetectResult ecgDetectResult = new EcgDetectResult();
        ecgDetectResult.setType(EECGResultType.DATA_FORM_AUTO);
        int dataLength = data.length;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN); // 设置为小端字节序

        // A byte outside 0xA1 to 0xA4, such as zero padding from mergePackets, matches no case and
        // is skipped on its own.
        while (byteBuffer.position() < dataLength) {
            byte header = byteBuffer.get();
            switch (header) {
                case (byte) 0xA1:
                    byte[] byData = readSegment(byteBuffer, "0xA1", data);
                    TimeData timeData = parseTimeData(byData);
                    ecgDetectResult.setTimeBean(timeData);
                    // Byte 7 of the time segment holds the duration.
                    ecgDetectResult.setDuration(byData[7]);
                    break;
                case (byte) 0xA2:
                    byte[] originSign = readSegment(byteBuffer, "0xA2", data);
                    int[] originSignInt = VpBleByteUtil.byte2HexToIntArr(originSign);
                    ecgDetectResult.setOriginSign(originSignInt);
                    // The same array serves as both the original and the filtered signal.
                    ecgDetectResult.setFilterSignals(originSignInt);
                    break;
                case (byte) 0xA3:
                    byte[] byFrame = readSegment(byteBuffer, "0xA3", data);
                    parseEcgResult(byFrame, ecgDetectResult);
                    break;
                case (byte) 0xA4:
                    byte[] recogFrame = readSegment(byteBuffer, "0xA4", data);
                    // parseFrequency sets frequency again from bytes 0 and 1, so the two-byte
                    // value is the one that stays.
                    ecgDetectResult.setFrequency(VpBleByteUtil.byte2HexToIntArr(recogFrame)[0]);
                    parseFrequency(recogFrame, ecgDetectResult);
                    break;
            }
        }
        return ecgDetectResult;
    }
}
