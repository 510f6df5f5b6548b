/*
 * Reads stored manual-measurement records from a Bluetooth device and turns them into typed result
 * lists. readManualData clears every buffer and sends a 20-byte 0xDE request that carries a start
 * time and a type filter. handleResponse then takes the numbered reply packets one at a time,
 * keeps each payload after its 6-byte header and reports progress. When the packet numbered
 * totalPkgNum - 1 arrives, it joins the payloads and decodes a nested stream: 0xA1 blocks give a
 * data type, 0xB0 records inside them go to one parser per type, and each parser reads
 * 0xC0/0xC1/0xC2 tags into a model appended to its list. The non-empty lists go to the listener,
 * followed by onReadComplete, and any exception during that stage ends in onReadFail.
 */
package manualdata;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseManualDataOperator;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.model.datas.BloodComponentManualData;
import com.evmero.protocol.model.datas.BloodGlucoseManualData;
import com.evmero.protocol.model.datas.BloodOxygenManualData;
import com.evmero.protocol.model.datas.BloodPressureManualData;
import com.evmero.protocol.model.datas.BodyTemperatureManualData;
import com.evmero.protocol.model.datas.EmotionManualData;
import com.evmero.protocol.model.datas.FatigueManualData;
import com.evmero.protocol.model.datas.HeartRateManualData;
import com.evmero.protocol.model.datas.HrvManualData;
import com.evmero.protocol.model.datas.MetoManualData;
import com.evmero.protocol.model.datas.MiniCheckupManualData;
import com.evmero.protocol.model.datas.PressureManualData;
import com.evmero.protocol.model.datas.SkinConductanceManualData;
import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import logging.ByteMerger;
import logging.NumberRounder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManualDataParser extends BaseManualDataOperator {

    /**
     * Replaced on every handleResponse call by the listener passed in, so each callback goes to
     * whichever listener came with the latest packet.
     */
    private IDeviceManualDetectDataListener listener;
    /**
     * Expected packet count, read from the packet numbered 0. While it is 0, progress is not
     * reported and the final-packet test (pkgNum + 1 == 0) cannot match a non-negative packet
     * number. readManualData does not reset it.
     */
    private int totalPkgNum = 0;
    /**
     * Number of the previous packet, used to require consecutive numbering from packet 1 onward.
     */
    private int lastPkgNum = 0;

    /**
     * Payloads in arrival order, each without its 6-byte header. The synchronized wrapper makes
     * each single add and clear call synchronized.
     */
    List<byte[]> rawPackets = Collections.synchronizedList(new ArrayList<byte[]>());

    // 数据收集列表
    List<BloodPressureManualData> bloodPressureList = new ArrayList<>();
    /**
     * Each list gets one model per decoded 0xB0 record of its type. The list object itself is
     * handed to the listener, so the listener holds the same instance that the next readManualData
     * clears.
     */
    List<HeartRateManualData> heartRateList = new ArrayList<>();
    List<BloodGlucoseManualData> bloodGlucoseList = new ArrayList<>();
    List<BloodOxygenManualData> bloodOxygenList = new ArrayList<>();
    List<BodyTemperatureManualData> bodyTemperatureList = new ArrayList<>();
    List<PressureManualData> pressureList = new ArrayList<>();
    List<MetoManualData> metoList = new ArrayList<>();
    List<HrvManualData> hrvList = new ArrayList<>();
    List<BloodComponentManualData> bloodComponentList = new ArrayList<>();
    List<MiniCheckupManualData> miniCheckupList = new ArrayList<>();
    List<EmotionManualData> emotionList = new ArrayList<>();
    List<FatigueManualData> fatigueList = new ArrayList<>();
    List<SkinConductanceManualData> skinConductanceList = new ArrayList<>();

    /**
     * Starts a new read: resets the payload buffer and every result list, then builds and sends
     * the request frame. The packet counters are left as they are.
     */
    @Override
    public void readManualData(BluetoothClient client, String mac, BleWriteResponse response, long unixTime, List<DeviceManualDataType> typeList) {
        super.readManualData(client, mac, response, unixTime, typeList);

        // Clearing here keeps records from an earlier read out of the next set of callbacks.
        // Nothing else in the class empties these lists.
        rawPackets.clear();
        bloodPressureList.clear();
        heartRateList.clear();
        bloodGlucoseList.clear();
        bloodOxygenList.clear();
        bodyTemperatureList.clear();
        pressureList.clear();
        metoList.clear();
        hrvList.clear();
        bloodComponentList.clear();
        miniCheckupList.clear();
        emotionList.clear();
        fatigueList.clear();
        skinConductanceList.clear();

        // Fixed 20-byte request. Bytes 14 to 19 are never written and stay zero.
        byte[] datas = new byte[20];
        datas[0] = (byte) 0xDE;
        datas[1] = (byte) 0x02;//蓝牙写的key：这里一般默认写02

        // Only the low 32 bits of unixTime are sent, little-endian. For example, 0x12345678
        // becomes 78 56 34 12 in bytes 2 to 5.
        byte[] realTimeBytes = longToBytes(unixTime);
        datas[2] = realTimeBytes[0];
        datas[3] = realTimeBytes[1];
        datas[4] = realTimeBytes[2];
        datas[5] = realTimeBytes[3];
        // The first four filter bytes are copied, so toByteArray must return at least four bytes
        // or the copy throws ArrayIndexOutOfBoundsException.
        byte[] filterBytes = DeviceManualDataType.Companion.toByteArray(typeList);
        datas[6] = filterBytes[0];
        datas[7] = filterBytes[1];
        datas[8] = filterBytes[2];
        datas[9] = filterBytes[3];
        // Bytes 10 to 13 repeat the same four filter bytes written to bytes 6 to 9.
        datas[10] = filterBytes[0];
        datas[11] = filterBytes[1];
        datas[12] = filterBytes[2];
        datas[13] = filterBytes[3];

        StringBuilder sb = new StringBuilder();
        sb.append("数据DE读取处理：").append(VpBleByteUtil.byte2HexForShow(datas));

        super.send(datas, client, mac, response);
    }

    /**
     * Processes one reply packet. It checks the packet number, stores the payload, reports
     * progress and, on the last expected packet, decodes everything and delivers the results.
     * Bytes 2 to 5 hold the little-endian packet number, and packet 0 also holds the total count
     * in bytes 8 to 11.
     */
    @Override
    public void handleResponse(byte[] data, IListener iListener) {

        // A listener of any other type throws ClassCastException here. A null listener returns
        // before anything is stored, so that packet's payload is lost.
        this.listener = (IDeviceManualDetectDataListener) iListener;

        if (this.listener == null) {
            return;
        }

        // The packet needs at least 6 bytes for this header read, and the header packet needs at
        // least 12.
        byte[] pkgNums = new byte[4];
        pkgNums[0] = data[2];
        pkgNums[1] = data[3];
        pkgNums[2] = data[4];
        pkgNums[3] = data[5];
        int pkgNum = bytesToInt(pkgNums);
        StringBuilder sb = new StringBuilder();
        sb.append("pkgNum[").append(pkgNum).append("]");

        // Packet 0 is the header. For example, count bytes 03 00 00 00 give totalPkgNum 3, so
        // packets 0, 1 and 2 are expected, and decoding starts on packet 2.
        if (pkgNum == 0) {
            byte[] pkgNumByte = new byte[4];
            System.arraycopy(data, 8, pkgNumByte, 0, 4);
            totalPkgNum = bytesToInt(pkgNumByte);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("totalPkgNum[").append(totalPkgNum).append("]");

            byte[] pkgTotalNums = new byte[4];
            pkgTotalNums[0] = data[8];
            pkgTotalNums[1] = data[9];
            pkgTotalNums[2] = data[10];
            pkgTotalNums[3] = data[11];
            int pkgTotalNumInt = bytesToInt(pkgTotalNums);
            // A total of zero means there is nothing to read, so completion is reported at once.
            // The header payload is still stored below.
            if (pkgTotalNumInt == 0) {
                listener.onReadComplete();
            }
        } else {
            // From packet 1 on, each number must be exactly one more than the last. A gap or
            // repeat reports onReadFail, but the packet is still stored and handling goes on.
            if (lastPkgNum + 1 != pkgNum) {
                listener.onReadFail();
            }
        }

        // Updated even after a numbering failure, so the next packet is compared with this one.
        lastPkgNum = pkgNum;
        // Strips the 6-byte header. The header packet's payload, starting at offset 6 and
        // including its count field, is stored too and becomes the start of the decoded stream.
        byte[] data4 = new byte[data.length - 6];
        System.arraycopy(data, 6, data4, 0, data4.length);

        // 提取数据包
        rawPackets.add(data4);

        // 进度回调
        if (totalPkgNum != 0) {
            // Packet 1 of 4 reports 25.0. The last packet is numbered totalPkgNum - 1, so with a
            // total of 4 the final report is 75.0.
            listener.onReadProgress(((float) pkgNum / totalPkgNum) * 100.0f);
        }

        // Decoding is triggered by number, not by how many packets arrived. With a total of 1, the
        // header packet alone triggers it, because totalPkgNum is set earlier in the same call.
        if ((pkgNum + 1) == totalPkgNum) {
            // The callbacks below run in type-code order: 0x00 blood pressure through 0x0C skin
            // conductance. A list is delivered only if it holds at least one record.
            try {
                // 解析所有数据包
                parseAllPackets();

                // 回调所有数据
                if (!bloodPressureList.isEmpty()) {
                    String str = bloodPressureList.toString();
                    listener.onBloodPressureDataChange(bloodPressureList);
                }
                if (!heartRateList.isEmpty()) {
                    String str = heartRateList.toString();
                    listener.onHeartRateDataChange(heartRateList);
                }
                if (!bloodGlucoseList.isEmpty()) {
                    String str = bloodGlucoseList.toString();
                    listener.onBloodGlucoseDataChange(bloodGlucoseList);
                }
                if (!pressureList.isEmpty()) {
                    String str = pressureList.toString();
                    listener.onPressureManualDataChange(pressureList);
                }
                if (!bloodOxygenList.isEmpty()) {
                    String str = bloodOxygenList.toString();
                    listener.onBloodOxygenDataChange(bloodOxygenList);
                }
                if (!bodyTemperatureList.isEmpty()) {
                    String str = bodyTemperatureList.toString();
                    listener.onBodyTemperatureDataChange(bodyTemperatureList);
                }
                if (!metoList.isEmpty()) {
                    String str = metoList.toString();
                    listener.onMetoManualDataChange(metoList);
                }
                if (!hrvList.isEmpty()) {
                    String str = hrvList.toString();
                    listener.onHrvManualDataChange(hrvList);
                }
                if (!bloodComponentList.isEmpty()) {
                    String str = bloodComponentList.toString();
                    listener.onBloodComponentManualDataChange(bloodComponentList);
                }
                if (!miniCheckupList.isEmpty()) {
                    String str = miniCheckupList.toString();
                    listener.onMiniCheckupManualDataChange(miniCheckupList);
                }
                if (!emotionList.isEmpty()) {
                    String str = emotionList.toString();
                    listener.onEmotionManualDataChange(emotionList);
                }
                if (!fatigueList.isEmpty()) {
                    String str = fatigueList.toString();
                    listener.onFatigueManualDataChange(fatigueList);
                }
                if (!skinConductanceList.isEmpty()) {
                    String str = skinConductanceList.toString();
                    listener.onSkinConductanceManualDataChange(skinConductanceList);
                }
                // Sent after every non-empty list has been delivered. With no records at all, this
                // is the only callback.
                listener.onReadComplete();
            } catch (Exception e) {
                // Catches exceptions from decoding and from listener callbacks alike. Records
                // added before the failure stay in their lists until the next readManualData.
                listener.onReadFail();
            }
        }
    }

    // 在收集完所有数据包后，流式解析所有数据类型
    private void parseAllPackets() {
        // 将所有数据包合并为一个大的字节流
        byte[] allData = concatPackets(rawPackets);
        // Decodes the joined stream with the same little-endian buffer that readBlock advances.
        // readBlock copies from allData at the buffer's own position, so the buffer must wrap
        // allData from offset 0.
        ByteBuffer allBuffer = ByteBuffer.wrap(allData).order(ByteOrder.LITTLE_ENDIAN);

        // One marker byte is read per pass. Bytes other than 0xA0 and 0xA1 match no case and are
        // simply consumed, so the scan moves forward one byte at a time through unknown data.
        while (allBuffer.position() < allData.length) {
            // 读取数据包头部标志
            byte firstByte = allBuffer.get();

            switch (firstByte) {
                case (byte) 0xA0:
                    // 0xA0 后跟1字节长度，按长度直接跳过
                    int skipLength = allBuffer.get() & 0xFF;
                    allBuffer.position(allBuffer.position() + skipLength);
                    break;

                case (byte) 0xA1:
                    // 0xA1 后跳过1字节，再读取1字节数据类型
                    allBuffer.get();
                    // The type byte is signed. Once widened to int for dispatchRecords, values
                    // from 0x80 up become negative and match no parser case.
                    byte dataType = allBuffer.get();
                    // The exception is printed and rethrown, so the rest of the stream is
                    // abandoned and handleResponse reports failure.
                    try {
                        // 读取数据块并传入 dataType 处理
                        byte[] data = readBlock(allBuffer, "0xA1", allData);
                        dispatchRecords(dataType, data);
                    }catch (Exception e){
                        e.printStackTrace();
                        throw e;
                    }
                    break;
            }
        }
    }

    /**
     * Walks one 0xA1 block. Each 0xB0 record is read with its 4-byte length and handed to the
     * parser picked by dataType. Any other start byte is consumed alone and ignored, and a record
     * of an unknown type is read and dropped.
     */
    private void dispatchRecords(int dataType, byte[] data) {
        // The buffer wraps data from offset 0, as readBlock requires when it copies by buffer
        // position.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        while (buffer.position() < data.length) {
            // 读取每条数据记录的起始字节
            byte recordStartByte = buffer.get();
            switch (recordStartByte) {
                case (byte) 0xB0:
                    // 0xB0 数据块作为一条数据记录, 长度动态
                    byte[] blockData = readBlock(buffer, "0xB0", data);
                    // 根据 dataType 分发
                    switch (dataType) {
                        // Codes 0x00 to 0x0C each map to one parser and one list, in the same
                        // order that handleResponse uses for its callbacks.
                        case 0x00:
                            parseBloodPressure(blockData);
                            break;
                        case 0x01:
                            parseHeartRate(blockData);
                            break;
                        case 0x02:
                            parseBloodGlucose(blockData);
                            break;
                        case 0x03:
                            parsePressure(blockData);
                            break;
                        case 0x04:
                            parseBloodOxygen(blockData);
                            break;
                        case 0x05:
                            parseBodyTemperature(blockData);
                            break;
                        case 0x06:
                            parseMeto(blockData);
                            break;
                        case 0x07:
                            parseHrv(blockData);
                            break;
                        case 0x08:
                            parseBloodComponent(blockData);
                            break;
                        case 0x09:
                            parseMiniCheckup(blockData);
                            break;

                        case 0x0A:
                            parseEmotion(blockData);
                            break;
                        case 0x0B:
                            parseFatigue(blockData);
                            break;
                        case 0x0C:
                            parseSkinConductance(blockData);
                            break;
                        // An unknown type still has its record bytes consumed by readBlock, so the
                        // scan resumes right after that record.
                        default:
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Keeps the low 32 bits of x as four little-endian bytes. For example, 1 becomes 01 00 00 00,
     * and the int cast throws away any higher bits.
     */
    private byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(4); // 4 bytes for an int
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt((int) x);
        return buffer.array();
    }

    /**
     * Reads four little-endian bytes as a signed int, so FF FF FF FF gives -1. An array shorter
     * than four bytes throws BufferUnderflowException.
     */
    private int bytesToInt(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getInt();
    }

    /**
     * Reads a 4-byte little-endian length, checks it against the bytes left, moves the buffer past
     * the block and returns a copy of it. The buffer must wrap data from offset 0, because the
     * copy uses the buffer's position as an index into data. msg only labels the exception text.
     */
    private byte[] readBlock(ByteBuffer buffer, String msg, byte[] data) {
        // 读取数据块长度，长度为 4
        byte[] blockLengthBytes = new byte[4];
        // With fewer than four bytes left, these reads throw BufferUnderflowException before the
        // length check.
        blockLengthBytes[0] = buffer.get();
        blockLengthBytes[1] = buffer.get();
        blockLengthBytes[2] = buffer.get();
        blockLengthBytes[3] = buffer.get();
        int blockLength = bytesToInt(blockLengthBytes);
        // Negative lengths come from a high bit set in the last length byte. Both those and
        // lengths longer than what remains are rejected before the position moves.
        if (blockLength < 0 || blockLength > buffer.remaining()) {
            throw new IndexOutOfBoundsException(msg + " block length " + blockLength + " exceeds remaining " + buffer.remaining());
        }
        // 跳过数据块
        buffer.position(buffer.position() + blockLength);
        // 获取该数据块
        byte[] blockData = copyBytes(data, blockLength, buffer.position() - blockLength);
        // For example, if the position is 10 after the length and the length is 5, the method
        // returns data[10..14] and leaves the position at 15.
        return blockData;
    }

    /**
     * Decodes one blood-pressure record from its tags. C0 is the timestamp, C1 the version, C2 the
     * readings whose layout depends on the version, C3 the body details and C4 a raw block. An
     * unknown tag consumes only its own byte.
     */
    private void parseBloodPressure(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        BloodPressureManualData model = new BloodPressureManualData();

        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                // The length byte is read but not used. The timestamp is always four little-endian
                // bytes, and the other parsers read C0 the same way.
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    // The version is stored unsigned, 0 to 255.
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();
                    // The layout depends on a C1 tag appearing earlier in the same record. If C2
                    // comes first, whatever getVersion returns before any setVersion call decides
                    // the layout.
                    if (model.getVersion() == 0) {
                        // 测量方式
                        byte mode = buffer.get();
                        // Version 0 takes eight bytes: mode, heart rate, two-byte systolic,
                        // two-byte diastolic, status and credibility.
                        model.setMeasurementMode(mode & 0xFF);

                        // 心率，长度为 1
                        byte heartRate = buffer.get();
                        model.setHeartRate(heartRate & 0xFF);

                        // 收缩压，长度为 2
                        byte highLog = buffer.get();
                        byte lowLog = buffer.get();
                        // The first byte read is passed as the second argument, and the same order
                        // is used for diastolic.
                        model.setSystolic(VpBleByteUtil.twoByteToUnsignedInt(lowLog, highLog));

                        // 舒张压，长度为 2
                        byte diastolicHigh = buffer.get();
                        byte diastolicLow = buffer.get();
                        model.setDiastolic(VpBleByteUtil.twoByteToUnsignedInt(diastolicLow, diastolicHigh));

                        // 测试状态，长度为 1
                        byte testStatus = buffer.get();
                        model.setTestStatus(testStatus & 0xFF);

                        // 结果可信度
                        byte resultCredibility = buffer.get();
                        model.setResultCredibility(resultCredibility & 0xFF);
                    } else {
                        // Any non-zero version uses a two-byte form: one unsigned byte each for
                        // systolic and diastolic.
                        byte systolic = buffer.get();
                        model.setSystolic(systolic & 0xFF);

                        byte diastolic = buffer.get();
                        model.setDiastolic(diastolic & 0xFF);
                    }
                    break;
                }
                // Four one-byte fields follow the length byte. The sex flag is true only when the
                // byte equals 1.
                case (byte) 0xC3: {
                    // 跳过长度
                    buffer.get();
                    // 身高
                    model.setHeight(buffer.get() & 0xFF);
                    // 体重
                    model.setWeight(buffer.get() & 0xFF);
                    // 年龄
                    model.setAge(buffer.get() & 0xFF);
                    // 性别
                    model.setMale((buffer.get() & 0xFF) == 1);
                    break;
                }
                case (byte) 0xC4: {
                    // Failures while reading or filling the raw block are printed and swallowed.
                    // The record keeps whatever fields were set before the failure and, if
                    // readBlock failed, the scan goes on from just past the length bytes.
                    try {
                        byte[] blockData = readBlock(buffer, "0xC4", data);
                        fillBloodPressureData(model, blockData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    // 忽略其他 tag
                    break;
            }
        }
        // Logs the test time and systolic value at error level for every record, saved or not.
        Log.e("Test","time == "+model.getTestTime()+",systolic == "+model.getSystolic());
        // 收缩压为0的记录不保存
        if (model.getSystolic() != 0) {
            bloodPressureList.add(model);
        }
    }

    /**
     * Decodes one heart-rate record. C2 holds a one-byte count followed by that many unsigned rate
     * values.
     */
    private void parseHeartRate(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        HeartRateManualData model = new HeartRateManualData();

        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 长度字段
                    int splength = buffer.get() & 0xFF;
                    // The position moves first, then the copy is taken from the bytes just passed
                    // over. For example, C2 03 48 4A 50 gives rates {72, 74, 80}.
                    buffer.position(buffer.position() + splength);
                    // A count beyond the record's end makes position() throw
                    // IllegalArgumentException before the copy.
                    byte[] hrv = copyBytes(data, splength, buffer.position() - splength);
                    int[] rate = new int[hrv.length];
                    for (int i = 0; i < rate.length; i++) {
                        rate[i] = hrv[i] & 0xFF;
                    }
                    model.setRate(rate);
                    break;
                }
                default:
                    // 忽略其他 tag
                    break;
            }
        }
        // A record is kept only when a non-empty rate array was set.
        if (model.getRate() != null && model.getRate().length != 0) {
            heartRateList.add(model);
        }
    }

    /**
     * Decodes one blood-glucose record. The value is in hundredths, and the risk level either
     * comes packed with the value or is worked out from it. The record is always added, even
     * without a C2 tag.
     */
    private void parseBloodGlucose(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        BloodGlucoseManualData model = new BloodGlucoseManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 长度字段
                    int length = buffer.get() & 0xFF;
                    // Only a length of 2 is decoded. With any other length, only the length byte
                    // is consumed and the bytes after it are scanned as tags.
                    if (length == 2) {
                        byte bgHigh = buffer.get();
                        byte bgLog = buffer.get();
                        // The second byte read is passed first, the same order parseMiniCheckup
                        // uses.
                        int dataRaw = ByteMerger.mergeBytes(bgLog, bgHigh);
                        int riskLevel = 0;

                        // For version 1, raw 0x2258 splits into risk (0x2000 >> 13) = 1 and value
                        // 0x0258 = 600, which is 6.00.
                        if (model.getVersion() == 1) {
                            riskLevel = (dataRaw & 0xe000) >> 13;//取出高3位的风险等级
                            dataRaw = dataRaw & 0x1fff;//取出低13位血糖值
                        } else {
                            // For other versions, raw 650 gives 6.50, and glucoseRiskLevel maps it
                            // to 1.
                            riskLevel = glucoseRiskLevel(dataRaw);
                        }

                        model.setBloodGlucoseValue(dataRaw / 100.0f);
                        model.setRisk(EBloodGlucoseRiskLevel.fromValue(riskLevel));
                    }
                    break;
                }
                default:
                    break;
            }
        }
        bloodGlucoseList.add(model);
    }

    /**
     * Decodes one stress record. C2 carries a single unsigned byte after an unused length byte.
     * The record is added even without C2.
     */
    private void parsePressure(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        PressureManualData model = new PressureManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 长度字段
                    buffer.get();
                    model.setPressure(buffer.get() & 0xFF);
                    break;
                }
                default:
                    break;
            }
        }
        pressureList.add(model);
    }

    /**
     * Decodes one blood-oxygen record. C2 holds a one-byte count and that many unsigned samples,
     * read the same way as in parseHeartRate.
     */
    private void parseBloodOxygen(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        BloodOxygenManualData model = new BloodOxygenManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    int length = buffer.get() & 0xFF;
                    // A count past the end throws IllegalArgumentException here.
                    buffer.position(buffer.position() + length);
                    byte[] oxygen = copyBytes(data, length, buffer.position() - length);
                    int[] blood = new int[oxygen.length];
                    for (int i = 0; i < blood.length; i++) {
                        blood[i] = oxygen[i] & 0xFF;
                    }
                    model.setOxygen(blood);
                    break;
                }
                default:
                    break;
            }
        }
        // Added even when no C2 tag set any samples.
        bloodOxygenList.add(model);
    }

    /**
     * Decodes one body-temperature record. C2 holds two 2-byte values in tenths of a degree: a
     * base reading first, then the measured one.
     */
    private void parseBodyTemperature(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        BodyTemperatureManualData model = new BodyTemperatureManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();

                    // Java evaluates arguments from left to right, so the first byte read becomes
                    // the first argument.
                    int baseTemperatureInt = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    int temperatureInt = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    // For example, raw 365 becomes 36.5. Rounding goes through the decimal string
                    // form of the float, to one place.
                    float baseTemperatureFloat = NumberRounder.round(String.valueOf(baseTemperatureInt * 1.0f / 10), 1);
                    float temperatureFloat = NumberRounder.round(String.valueOf(temperatureInt * 1.0f / 10), 1);
                    model.setBaseTemperature(baseTemperatureFloat);
                    model.setTemperature(temperatureFloat);
                    break;
                }
                default:
                    break;
            }
        }
        bodyTemperatureList.add(model);
    }

    /**
     * Decodes one record of the meto type. C2 carries a single unsigned byte, and the record is
     * always added.
     */
    private void parseMeto(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        MetoManualData model = new MetoManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();
                    model.setMeto(buffer.get() & 0xFF);
                    break;
                }
                default:
                    break;
            }
        }
        metoList.add(model);
    }

    /**
     * Decodes one HRV record. C2 holds a one-byte count and that many unsigned values, read the
     * same way as heart rate, and the record is always added.
     */
    private void parseHrv(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        HrvManualData model = new HrvManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 长度字段
                    int splength = buffer.get() & 0xFF;
                    buffer.position(buffer.position() + splength);
                    byte[] oxygen = copyBytes(data, splength, buffer.position() - splength);
                    int[] blood = new int[oxygen.length];
                    for (int i = 0; i < blood.length; i++) {
                        blood[i] = oxygen[i] & 0xFF;
                    }
                    model.setHrv(blood);
                    break;
                }
                default:
                    break;
            }
        }
        hrvList.add(model);
    }

    /**
     * Decodes one blood-component record. C2 holds five 2-byte values: eleven bytes with the
     * length byte included.
     */
    private void parseBloodComponent(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        BloodComponentManualData model = new BloodComponentManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();
                    int uricAcid = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    // Uric acid is in tenths, so raw 4200 gives 420.0.
                    model.setUricAcid(uricAcid / 10.0f);
                    int cholesterol = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    // The four lipid values are in hundredths, so raw 450 gives 4.50.
                    model.settCHO(cholesterol / 100.0f);
                    int triacylglycerol = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    model.settAG(triacylglycerol / 100.0f);
                    int highDensityLipoprotein = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    model.sethDL(highDensityLipoprotein / 100.0f);
                    int lowDensityLipoprotein = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    model.setlDL(lowDensityLipoprotein / 100.0f);
                    break;
                }
                default:
                    break;
            }
        }
        bloodComponentList.add(model);
    }

    /**
     * Decodes one combined checkup record. C2 packs fourteen bytes after its length byte: five
     * one-byte readings, a 2-byte glucose value, two 2-byte temperatures and two one-byte values.
     */
    private void parseMiniCheckup(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        MiniCheckupManualData model = new MiniCheckupManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();
                    model.setHeart(buffer.get() & 0xFF);
                    model.setOxygen(buffer.get() & 0xFF);
                    model.setPressure(buffer.get() & 0xFF);
                    // Emotion goes through convertByteToSignInt, while the neighbouring readings
                    // use an unsigned & 0xFF.
                    model.setEmotion(VpBleByteUtil.convertByteToSignInt(buffer.get()));
                    model.setFatigue(buffer.get() & 0xFF);
                    // 血糖，长度为 2
                    byte[] bgBytes = new byte[2];
                    bgBytes[0] = buffer.get();
                    bgBytes[1] = buffer.get();

                    // The second byte read is passed first, matching parseBloodGlucose.
                    int dataRaw = ByteMerger.mergeBytes(bgBytes[1], bgBytes[0]);
                    int riskLevel = 0;
                    //读取当前版本号的血糖风险标签
                    int currentGlucose = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getBloodGlucoseTag();
                    // 标签为5时，风险等级在高3位
                    if (currentGlucose == 5) {
                        // For example, raw 0x2258 gives risk 1 and value 600, which is 6.00.
                        // Unlike parseBloodGlucose, this choice depends on the saved tag read
                        // through VPOperateManager.mContext, not on the record's C1 version.
                        riskLevel = (dataRaw & 0xe000) >> 13;//取出高3位的风险等级
                        dataRaw = dataRaw & 0x1fff;//取出低13位血糖值
                    } else {
                        riskLevel = glucoseRiskLevel(dataRaw);
                    }

                    // The risk is stored as a plain int, not turned into the enum as in
                    // parseBloodGlucose.
                    model.setBloodGlucose(dataRaw / 100.0f);
                    model.setBloodGlucoseRisk(riskLevel);

                    // 读取温度为2个字节，长度为 2
                    int baseTemperatureInt = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    // Temperatures are in tenths, and arguments are evaluated left to right, as in
                    // parseBodyTemperature.
                    int temperatureInt = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    float baseTemperatureFloat = NumberRounder.round(String.valueOf(baseTemperatureInt * 1.0f / 10), 1);
                    float temperatureFloat = NumberRounder.round(String.valueOf(temperatureInt * 1.0f / 10), 1);
                    model.setBaseTemperature(baseTemperatureFloat);
                    model.setTemperature(temperatureFloat);

                    model.setHighValue(buffer.get() & 0xFF);
                    model.setLowValue(buffer.get() & 0xFF);
                    break;
                }
                default:
                    break;
            }
        }
        miniCheckupList.add(model);
    }

    /**
     * Decodes one emotion record. C2 carries one byte, converted with convertByteToSignInt, and
     * the record is always added.
     */
    private void parseEmotion(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        EmotionManualData model = new EmotionManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();
                    model.setEmotion(VpBleByteUtil.convertByteToSignInt(buffer.get()));
                    break;
                }
                default:
                    break;
            }
        }
        emotionList.add(model);
    }

    /**
     * Decodes one fatigue record. C2 carries one byte, passed to the setter as read, and the
     * record is always added.
     */
    private void parseFatigue(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        FatigueManualData model = new FatigueManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();
                    model.setFatigue(buffer.get());
                    break;
                }
                default:
                    break;
            }
        }
        fatigueList.add(model);
    }

    /**
     * Decodes one skin-conductance record. C2 holds six bytes: a converted emotion level, three
     * unsigned one-byte values and a 2-byte cortisol value.
     */
    private void parseSkinConductance(byte[] data) {

        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        SkinConductanceManualData model = new SkinConductanceManualData();
        while (buffer.position() < data.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    // 跳过长度
                    buffer.get();
                    // 获取时间戳，长度为 4
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = buffer.get();
                    timeBytes[1] = buffer.get();
                    timeBytes[2] = buffer.get();
                    timeBytes[3] = buffer.get();
                    model.setTimeStamp(bytesToInt(timeBytes));
                    break;
                }
                case (byte) 0xC1: {
                    // 版本字段，长度为 1
                    buffer.get();
                    model.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    // 跳过长度
                    buffer.get();
                    model.setEmotionLevel(VpBleByteUtil.convertByteToSignInt(buffer.get()));
                    model.setSkinMoisture(buffer.get() & 0xFF);
                    model.setDepressionRisk(buffer.get() & 0xFF);
                    model.setSnsActivation(buffer.get() & 0xFF);
                    model.setCortisolValue(VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()));
                    break;
                }
                default:
                    break;
            }
        }
        skinConductanceList.add(model);
    }

    /**
     * Returns a fresh array holding newLength bytes of original, starting at from. A range past
     * the end of original throws IndexOutOfBoundsException.
     */
    private byte[] copyBytes(byte[] original, int newLength, int from) {
        byte[] newBuffer = new byte[newLength];
        System.arraycopy(original, from, newBuffer, 0, newLength);
        return newBuffer;
    }

    /**
     * Joins the payloads in list order. An empty list gives an empty array, so nothing is decoded
     * and only onReadComplete follows.
     */
    private static byte[] concatPackets(List<byte[]> list) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (byte[] data : list) {
            try {
                // OutputStream.write(byte[]) declares IOException, which is why the call sits in
                // try. A failure only prints and leaves that payload out.
                bos.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bos.toByteArray();
    }

    // 按血糖值区间划分风险等级
    private int glucoseRiskLevel(int temp) {
        // Works on the raw value in hundredths: 300 to 700 gives 1, 701 to 1100 gives 2, 1101 to
        // 1500 gives 3, and anything else gives 0. For example, 650 gives 1, 1200 gives 3, and 250
        // or 1600 give 0.
        int bgRiskLevel = 0;
        if (temp >= 300 && temp <= 700) {
            bgRiskLevel = 1;
        }
        if (temp > 700 && temp <= 1100) {
            bgRiskLevel = 2;
        }
        if (temp > 1100 && temp <= 1500) {
            bgRiskLevel = 3;
        }
        return bgRiskLevel;
    }


    /**
     * Unpacks the raw C4 block. It has a 15-byte fixed head, then arrays whose length scales with
     * the count in byte 0. With count t, the block must hold 15 + 702t bytes, so t = 2 needs 1419
     * bytes. A shorter block throws ArrayIndexOutOfBoundsException after the earlier setters have
     * run.
     */
    private void fillBloodPressureData(BloodPressureManualData manualData, byte[] data) {
        // Read unsigned, 0 to 255. Every array below is sized from it.
        int time = 0xFF & data[0];
        manualData.setTestTime(time);

        int testFailTimeoutCount = 0xFF & data[1];
        manualData.setTestFailTimeoutCount(testFailTimeoutCount);

        int pumpModel = 0xFF & data[2];
        manualData.setPumpModel(pumpModel);

        int afeModel = 0xFF & data[3];
        manualData.setAfeModel(afeModel);

        int accelerationModel = 0xFF & data[4];
        manualData.setAccelerationModel(accelerationModel);

        // The higher index is passed first, the same pairing used for the acceleration samples.
        int mcuModel = VpBleByteUtil.twoByteToUnsignedInt(data[6], data[5]);
        manualData.setMcuModel(mcuModel);

        String[] value16s = VpBleByteUtil.byte2HexToStrArr(data);

        // Entries 7 to 10, then 11 to 14, of the hex string array are joined with dots. This
        // relies on that array having one entry per byte of data.
        manualData.setAlgorithmVersion(value16s[7] + "." + value16s[8] + "." + value16s[9] + "." + value16s[10]);
        manualData.setSoftwareVersion(value16s[11] + "." + value16s[12] + "." + value16s[13] + "." + value16s[14]);

        //time 时间
        int indexStart = 15;
        // Attitude values take t bytes from index 15, and sport values take the next t bytes.
        int indexEnd = indexStart + time;
        int[] attitudeArray = new int[time];
        for (int i = indexStart; i < indexEnd; i++) {
            attitudeArray[i - indexStart] = 0xFF & data[i];
        }
        manualData.setAttitudeArray(attitudeArray);

        //sport array
        indexStart = indexEnd;
        indexEnd = indexStart + time;
        int[] sportArray = new int[time];
        for (int i = indexStart; i < indexEnd; i++) {
            sportArray[i - indexStart] = 0xFF & data[i];
        }
        manualData.setSportArray(sportArray);

        //time*50 个4字节数据
        indexStart = indexEnd;
        // Fifty samples per unit of t, each four bytes little-endian through bytesToInt. For
        // example, t = 2 gives 100 samples, or 400 bytes.
        int len = time * 50;
        int[] pressureAdc = new int[len];


        for (int i = 0; i < len; i++) {
            byte[] bytes = new byte[4];
            bytes[0] = data[indexStart + i * 4];
            bytes[1] = data[indexStart + i * 4 + 1];
            bytes[2] = data[indexStart + i * 4 + 2];
            bytes[3] = data[indexStart + i * 4 + 3];
            pressureAdc[i] = bytesToInt(bytes);
        }
        manualData.setPressureAdcArray(pressureAdc);

        // Moves past the 4 * len pressure bytes to the start of the PPG samples.
        indexStart = indexStart + (len * 4);
        //len，50个ADC
        len = time * 50;
        int[] ppgAdc = new int[len];
        for (int i = 0; i < len; i++) {
            byte[] bytes = new byte[4];
            bytes[0] = data[indexStart + i * 4];
            bytes[1] = data[indexStart + i * 4 + 1];
            bytes[2] = data[indexStart + i * 4 + 2];
            bytes[3] = data[indexStart + i * 4 + 3];
            ppgAdc[i] = bytesToInt(bytes);
        }
        manualData.setPpgAdcArray(ppgAdc);

        //len 加速度x
        indexStart = indexStart + (len * 4);
        len = time * 50;
        int[] ax = new int[len];
        for (int i = 0; i < len; i++) {
            // Each acceleration sample is two bytes, with the byte at i*2+1 passed first. Each
            // axis takes 2 * len bytes, and the x, y and z arrays sit one after another.
            ax[i] = VpBleByteUtil.twoByteToUnsignedInt(data[indexStart + i * 2 + 1], data[indexStart + i * 2]);
        }
        manualData.setAccelerationXArray(ax);

        //len 加速度y
        indexStart = indexStart + (len * 2);
        // After z, the block has been read up to offset 15 + 702t. Any bytes beyond that are
        // ignored.
        len = time * 50;
        int[] ay = new int[len];
        for (int i = 0; i < len; i++) {
            ay[i] = VpBleByteUtil.twoByteToUnsignedInt(data[indexStart + i * 2 + 1], data[indexStart + i * 2]);
        }
        manualData.setAccelerationYArray(ay);

        //len 加速度z
        indexStart = indexStart + (len * 2);
        len = time * 50;
        int[] az = new int[len];
        for (int i = 0; i < len; i++) {
            az[i] = VpBleByteUtil.twoByteToUnsignedInt(data[indexStart + i * 2 + 1], data[indexStart + i * 2]);
        }
        manualData.setAccelerationZArray(az);

    }
}
