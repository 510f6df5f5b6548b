/*
 * Reassembles a multi-packet Bluetooth response of manually triggered measurement records and
 * turns it into typed data objects for a listener. setLongAndLists resets every buffer and sends a
 * 20-byte request carrying a 32-bit value and two 4-byte type masks. Each incoming notification
 * then goes to registerListener, which checks the packet sequence, strips a 6-byte header, buffers
 * the rest and reports progress. When packet number total-1 arrives, parseAllPackets concatenates
 * the buffered payloads and walks nested tags: A1 groups pick a measurement kind by command byte,
 * B0 records sit inside a group, and C-tagged fields sit inside each record, each decoded by a
 * per-kind parse method into its list. The non-empty lists then go to the listener, followed by
 * onReadComplete.
 */
package com.evmero.protocol.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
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
import com.evmero.protocol.model.datas.MiniCheckupBPAirPump;
import com.evmero.protocol.model.datas.MiniCheckupBPPhotoelectric;
import com.evmero.protocol.model.datas.MiniCheckupBasePersonalInfo;
import com.evmero.protocol.model.datas.MiniCheckupBloodComponent;
import com.evmero.protocol.model.datas.MiniCheckupBodyComponent;
import com.evmero.protocol.model.datas.MiniCheckupManualData;
import com.evmero.protocol.model.datas.MiniCheckupSkinElectricity;
import com.evmero.protocol.model.datas.PressureManualData;
import com.evmero.protocol.model.datas.SkinConductanceManualData;
import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.DecimalTruncUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overrides the two hooks of BleCommandOperate: one builds and sends the request, the other
 * consumes each response packet. All parsing state lives in instance fields, so calling
 * setLongAndLists while a read is still arriving discards what was buffered so far.
 */
public class ManualDetectDataParser extends BleCommandOperate {

    /**
     * Expected number of packets, taken only from bytes 8..11 of packet 0. It stays 0 until that
     * packet arrives, and while it is 0 neither progress nor final parsing happens.
     * setLongAndLists does not reset it.
     */
    private int totalPackageNum = 0;
    /**
     * Number of the last packet accepted. The next packet must carry this value plus one, or the
     * read is reported as failed. setLongAndLists does not reset it either.
     */
    private int currentPackageNum = 0;

    /**
     * Payloads (each packet minus its 6-byte header) in arrival order. concatBytes expects every
     * element to be a byte[].
     */
    List packetBuffer = Collections.synchronizedList(new ArrayList<>());

    /**
     * Result lists, one per measurement kind, each filled by the parse method of the same kind and
     * handed to the listener once all packets are in. The raw List types mean each holds the
     * matching *ManualData objects without compile-time checking.
     */
    List bloodPressureList = new ArrayList();
    List heartRateList = new ArrayList();

    List bloodGlucoseList = new ArrayList();

    List bloodOxygenList = new ArrayList();

    List bodyTemperatureList = new ArrayList();

    List pressureList = new ArrayList();

    List metoList = new ArrayList();

    List hrvList = new ArrayList();

    List bloodComponentList = new ArrayList();

    List miniCheckupList = new ArrayList();

    List emotionList = new ArrayList();

    List fatigueList = new ArrayList();

    List skinConductanceList = new ArrayList();



    /**
     * Replaced on every registerListener call, so callbacks always go to the listener passed with
     * the most recent packet.
     */
    private IDeviceManualDetectDataListener listener;

    @Override
    public void setLongAndLists(BluetoothClient mClient, String mac, BleWriteResponse mBleWriteResponse, long l, List deviceManualDataTypeList, List deviceManualDataCustomTypeList) {
        super.setLongAndLists(mClient, mac, mBleWriteResponse, l, deviceManualDataTypeList, deviceManualDataCustomTypeList);

        DeviceManualDataType.Companion companion = DeviceManualDataType.Companion;

        //重置缓存区
        packetBuffer.clear();

        // Cleared before sending, so records from an earlier read cannot be delivered again. Any
        // list a listener kept from a previous callback is the same object and empties here too.
        bloodPressureList.clear();
        heartRateList.clear();
        bloodGlucoseList.clear();
        pressureList.clear();
        bloodOxygenList.clear();
        bodyTemperatureList.clear();
        metoList.clear();

        hrvList.clear();
        bloodComponentList.clear();
        miniCheckupList.clear();
        emotionList.clear();
        fatigueList.clear();
        skinConductanceList.clear();

        // New byte arrays are zero-filled, so the unused tail bytes 14..19 go out as 0x00.
        byte[] data = new byte[20];
        data[0]=(byte)0xde;
        data[1]=(byte)0x02;

        // Only the low 32 bits of l are sent. For example, l = 0x12345678 gives bytes 78 56 34 12
        // in slots 2..5.
        byte[] bytes = longToBytes(l);
        data[2] = bytes[0];
        data[3] = bytes[1];
        data[4] = bytes[2];
        data[5] = bytes[3];

        // Reads indexes 0..3 of the returned array, so toByteArray must return at least four bytes
        // or an ArrayIndexOutOfBoundsException is thrown before anything is sent.
        byte[] deviceType = companion.toByteArray(deviceManualDataTypeList);
        data[6] = deviceType[0];
        data[7] = deviceType[1];
        data[8] = deviceType[2];
        data[9] = deviceType[3];

        byte[] customType = companion.toByteArray(deviceManualDataCustomTypeList);
        data[10] = customType[0];
        data[11] = customType[1];
        data[12] = customType[2];
        data[13] = customType[3];

        new StringBuilder().append("数据DE读取处理：").append(VpBleByteUtil.byte2HexForShow(data));
        // Transmission is done by the base class. This method does not wait for the reply; the
        // reply comes back packet by packet through registerListener.
        super.send(data,mClient,mac,mBleWriteResponse);
    }

    @Override
    public void registerListener(byte[] data, IListener listener) {
        this.listener = (IDeviceManualDetectDataListener) listener;
        // With a null listener the packet is dropped entirely: nothing is buffered and the
        // sequence counter does not advance.
        if (this.listener == null) {
            return;
        }
        byte[] pkgbs = new byte[4];
        pkgbs[0] = data[2];
        pkgbs[1] = data[3];
        pkgbs[2] = data[4];
        pkgbs[3] = data[5];

        // Bytes 03 00 00 00 give packet number 3, because bytesToInt reads little-endian.
        int pkgNum = bytesToInt(pkgbs);
        new StringBuilder()
                .append("pkgNum[")
                .append(pkgNum)
                .append("]");


        // Packet 0 defines the read. emptyBs copies the same bytes 8..11 as totalPkgs, so the
        // check is the same as totalPackageNum == 0, meaning there is nothing to transfer and the
        // read ends here with onReadComplete.
        if (pkgNum == 0) {
            byte[] totalPkgs = new byte[4];
            System.arraycopy(data, 8, totalPkgs, 0, 4);
            totalPackageNum = bytesToInt(totalPkgs);
            new StringBuilder().append("totalPkgNum[").append(totalPackageNum).append("]");

            byte[] emptyBs = new byte[4];
            emptyBs[0] = data[8];
            emptyBs[1] = data[9];
            emptyBs[2] = data[10];
            emptyBs[3] = data[11];
            if (bytesToInt(emptyBs) == 0) {
                this.listener.onReadComplete();
            }
        } else {
            // A gap or repeat, such as packet 4 arriving after packet 2, raises onReadFail.
            // Processing still goes on: the payload is buffered and the counter jumps to the new
            // number, so later packets can still trigger parsing.
            if ((currentPackageNum + 1) != pkgNum) {
                this.listener.onReadFail();
            }
        }

        currentPackageNum = pkgNum;
        // The payload starts right after the 6-byte header, so packet 0's payload also includes
        // its own bytes 6..11. parseAllPackets skips such bytes one at a time unless they equal A1
        // or A0. A packet shorter than 6 bytes makes the array size negative and throws.
        byte[] substring = new byte[data.length - 6];
        System.arraycopy(data, 6, substring, 0, substring.length);

        packetBuffer.add(substring);

        // Progress is the packet number as a percentage of the total. With 10 packets, packet 4
        // gives 4/10*100 = 40.0. The last packet (9) reports 90.0, because onReadComplete marks
        // the end rather than a 100 value.
        if (totalPackageNum != 0) {
            float progress = (float) pkgNum / totalPackageNum * 100f;
            this.listener.onReadProgress(progress);
        }

        // Packet numbers are zero-based, so the last one is total-1. With 5 packets, parsing runs
        // on packet 4. With 1 packet, packet 0 triggers it at once.
        if ((pkgNum + 1) == totalPackageNum) {
            //解析缓存的数据
            try {
                parseAllPackets();

                // Each non-empty list is handed over as the live list object, not a copy, in the
                // fixed order below. Kinds with no records get no callback at all.
                if (!bloodPressureList.isEmpty()) {
                    bloodPressureList.toString();
                    this.listener.onBloodPressureDataChange(bloodPressureList);
                }
                if (!heartRateList.isEmpty()) {
                    heartRateList.toString();
                    this.listener.onHeartRateDataChange(heartRateList);
                }
                if (!bloodGlucoseList.isEmpty()) {
                    bloodGlucoseList.toString();
                    this.listener.onBloodGlucoseDataChange(bloodGlucoseList);
                }
                if (!pressureList.isEmpty()) {
                    pressureList.toString();
                    this.listener.onPressureManualDataChange(pressureList);
                }
                if (!bloodOxygenList.isEmpty()) {
                    bloodOxygenList.toString();
                    this.listener.onBloodOxygenDataChange(bloodOxygenList);
                }
                if (!bodyTemperatureList.isEmpty()) {
                    bodyTemperatureList.toString();
                    this.listener.onBodyTemperatureDataChange(bodyTemperatureList);
                }
                if (!metoList.isEmpty()) {
                    metoList.toString();
                    this.listener.onMetoManualDataChange(metoList);
                }
                if (!hrvList.isEmpty()) {
                    hrvList.toString();
                    this.listener.onHrvManualDataChange(hrvList);
                }
                if (!bloodComponentList.isEmpty()) {
                    bloodComponentList.toString();
                    this.listener.onBloodComponentManualDataChange(bloodComponentList);
                }
                if (!miniCheckupList.isEmpty()) {
                    miniCheckupList.toString();
                    this.listener.onMiniCheckupManualDataChange(miniCheckupList);
                }
                if (!emotionList.isEmpty()) {
                    emotionList.toString();
                    this.listener.onEmotionManualDataChange(emotionList);
                }
                if (!fatigueList.isEmpty()) {
                    fatigueList.toString();
                    this.listener.onFatigueManualDataChange(fatigueList);
                }
                if (!skinConductanceList.isEmpty()) {
                    skinConductanceList.toString();
                    this.listener.onSkinConductanceManualDataChange(skinConductanceList);
                }

                // Sent only after every per-kind callback has returned.
                this.listener.onReadComplete();
            } catch (Exception e) {
                this.listener.onReadFail();
            }
        }
    }
    /**
     * 解析A1包
     */
    private void parseAllPackets() {
        // Joins all payloads into one array and walks it top-level tag by tag. An A1 tag is
        // followed by one ignored byte, a command byte, a 4-byte length and a group body. An A0
        // tag is followed by a one-byte length and that many skipped bytes. Any other byte is
        // consumed on its own and ignored.
        byte[] allData = concatBytes(packetBuffer);

        // Little-endian order matters only for buffer-level multi-byte reads. The one-byte tags
        // read here are unaffected.
        ByteBuffer buffer = ByteBuffer.wrap(allData).order(ByteOrder.LITTLE_ENDIAN);

        while (buffer.position() < allData.length) {
            byte tag = buffer.get();
            if (tag == (byte) 0xA1) {
                buffer.get(); // 读取一个字节，但不保存
                byte cmd = buffer.get();
                byte[] subPacket;
                try {
                    // Exceptions are printed and rethrown, so one bad group stops the whole parse
                    // and registerListener reports onReadFail instead of delivering partial
                    // results.
                    subPacket = readSubPacket(buffer, "0xA1", allData);
                    dispatchPacketGroup(cmd, subPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            } else if (tag == (byte) 0xA0) {
                // For example, A0 03 x y z skips the three bytes x y z. The length is not checked
                // here, so a value pointing past the end makes position() throw
                // IllegalArgumentException, which ends in onReadFail.
                int hHeadLen = buffer.get() & 0xFF;
                ((Buffer) buffer).position(buffer.position() + hHeadLen);
            }
        }
    }

    /**
     * 解析子包
     */
    private void dispatchPacketGroup(int cmd, byte[] subPacket) {
        // Walks one A1 group body. Each B0 byte starts a record: a 4-byte little-endian length
        // followed by the record bytes. Non-B0 bytes are skipped one at a time. Every record in
        // the group goes to the parser chosen by cmd. The byte cmd arrives sign-extended, so
        // values 0x80 and above become negative and, like any value outside 0x00..0x0C, match no
        // case. Records for those values are read and discarded.
        ByteBuffer buffer = ByteBuffer.wrap(subPacket).order(ByteOrder.LITTLE_ENDIAN);

        while (buffer.position() < subPacket.length) {
            byte subPacketTag = (byte) 0xB0;
            byte hHeadTag = buffer.get();
            if (hHeadTag != subPacketTag) {
                continue;
            }
            // Throws if the length is negative or longer than what is left in the group, and
            // parseAllPackets rethrows it.
            byte[] subPacketRaw = readSubPacket(buffer, "0xB0", subPacket);

            switch (cmd) {
                case 0x00:
                    //血压
                    parseBloodPressure(subPacketRaw);
                    break;
                case 0x01:
                    //心率
                    parseHeartRate(subPacketRaw);
                    break;
                case 0x02:
                    //血糖
                    parseBloodGlucose(subPacketRaw);
                    break;
                case 0x03:
                    //压力
                    parsePressure(subPacketRaw);
                    break;
                case 0x04:
                    //血氧
                    parseBloodOxygen(subPacketRaw);
                    break;
                case 0x05:
                    //体温
                    parseBodyTemperature(subPacketRaw);
                    break;
                case 0x06:
                    //Meto
                    parseMeto(subPacketRaw);
                    break;
                case 0x07:
                    //Hrv
                    parseHrv(subPacketRaw);
                    break;
                case 0x08:
                    //BloodComponent
                    parseBloodComponent(subPacketRaw);
                    break;
                case 0x09:
                    //MiniCheckup
                    parseMiniCheckup(subPacketRaw);
                    break;
                case 0x0A:
                    //Emotion
                    parseEmotion(subPacketRaw);
                    break;
                case 0x0B:
                    //Fatigue
                    parseFatigue(subPacketRaw);
                    break;
                case 0x0C:
                    //SkinConductance
                    parseSkinConductance(subPacketRaw);
                    break;
            }
        }
    }

    /**
     * 解析血压
     *
     * @param raw
     */
    private void parseBloodPressure(byte[] raw) {
        // Decodes one blood pressure record of tag/length/value fields. C0 is a 4-byte timestamp,
        // C1 the version and C3 personal data. The C2 layout depends on the version, so C1 must
        // come before C2 in the record for version 1 to be recognised. Length bytes after C0..C3
        // are read but ignored, so each field's size is fixed by this code. Unknown tags consume
        // only their tag byte.
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        BloodPressureManualData bloodPressureData = new BloodPressureManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0:
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    bloodPressureData.setTimeStamp(bytesToInt(bs));
                    break;
                case (byte) 0xC1:
                    buffer.get(); // 忽略长度
                    bloodPressureData.setVersion(buffer.get() & 0xFF);
                    break;
                case (byte) 0xC2:
                    buffer.get(); // 忽略长度
                    // Version 1 layout of C2 is 8 bytes: mode, heart rate, 16-bit systolic, 16-bit
                    // diastolic, status and credibility. Any other version carries only one-byte
                    // systolic and diastolic values.
                    if (bloodPressureData.getVersion() == 1) {
                        bloodPressureData.setMeasurementMode(buffer.get() & 0xFF);
                        bloodPressureData.setHeartRate(buffer.get() & 0xFF);
                        byte systolicLow = buffer.get();
                        // The byte read first (systolicLow) is passed as the second argument, and
                        // the byte read second as the first argument.
                        bloodPressureData.setSystolic(VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), systolicLow));
                        byte diastolicLow = buffer.get();
                        bloodPressureData.setDiastolic(VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), diastolicLow));
                        bloodPressureData.setTestStatus(buffer.get() & 0xFF);
                        bloodPressureData.setResultCredibility(buffer.get() & 0xFF);
                    } else {
                        bloodPressureData.setSystolic(buffer.get() & 0xFF);
                        bloodPressureData.setDiastolic(buffer.get() & 0xFF);
                    }
                    break;
                case (byte) 0xC3:
                    buffer.get(); // 忽略长度
                    bloodPressureData.setHeight(buffer.get() & 0xFF);
                    bloodPressureData.setWeight(buffer.get() & 0xFF);
                    bloodPressureData.setAge(buffer.get() & 0xFF);
                    // Only a value of exactly 1 sets male. Every other byte value counts as false.
                    bloodPressureData.setMale((buffer.get() & 0xFF) == 1);
                    break;
                case (byte) 0xC4: {
                    try {
                        // Unlike C0..C3, C4 has a 4-byte length and an arbitrarily long body,
                        // decoded by parseBloodPressureExtra.
                        byte[] subPacketBytes = readSubPacket(buffer, "0xC4", raw);

                        parseBloodPressureExtra(bloodPressureData, subPacketBytes);

                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                default:
                    break;
            }
        }

        Log.e("Test", "time == " + bloodPressureData.getTestTime() + ",systolic == " + bloodPressureData.getSystolic());
        // A record whose systolic value is still 0, for instance one with no C2 field, is not
        // stored, and such records never reach the listener.
        if (bloodPressureData.getSystolic() != 0) {
            bloodPressureList.add(bloodPressureData);
        }
    }

    /**
     * The argument order is length before offset: this copies data[offset .. offset+length).
     * Out-of-range values make System.arraycopy throw an IndexOutOfBoundsException.
     */
    private byte[] copyBytes(byte[] data, int length, int offset) {
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    /**
     * 合并数据包
     *
     * @param bufferList 存储数据的list
     */
    private static byte[] concatBytes(List bufferList) {
        ByteArrayOutputStream mix = new ByteArrayOutputStream();
        for (byte[] bs : (List<byte[]>) bufferList) {
            try {
                mix.write(bs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mix.toByteArray();
    }

    /**
     * Packs the low 32 bits of val in little-endian order. For example, 0x100000005L becomes 05 00
     * 00 00, because the cast to int drops the upper bits.
     */
    private byte[] longToBytes(long val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // 设置字节顺序为小端
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt((int) val);
        return buffer.array();
    }

    /**
     * Reads a 4-byte little-endian length, moves buffer past that many bytes and returns a copy of
     * them taken from raw. This requires buffer to wrap raw from index 0, so that buffer positions
     * equal raw indexes; every caller here passes the array its buffer wraps. Example: 10 bytes
     * remaining and a length of 12 throws IllegalArgumentException naming s. Fewer than 4 bytes
     * left for the length throws BufferUnderflowException instead.
     */
    private byte[] readSubPacket(ByteBuffer buffer, String s, byte[] raw) {
        byte[] bs = new byte[4];
        bs[0] = buffer.get();
        bs[1] = buffer.get();
        bs[2] = buffer.get();
        bs[3] = buffer.get();

        int len = bytesToInt(bs);
        if (len < 0 || len > buffer.remaining()) {
            throw new IllegalArgumentException("invalid " + s + " length: " + len);
        }

        ((Buffer) buffer).position(buffer.position() + len);

        // The position was already advanced, so the body starts at position minus len.
        return copyBytes(raw, len, buffer.position() - len);
    }

    /**
     * Reads the first four bytes as a signed little-endian int. For example, 10 27 00 00 gives
     * 10000, and FF FF FF FF gives -1, so timestamps of 2^31 or more come out negative.
     */
    private int bytesToInt(byte[] bs) {
        ByteBuffer buffer = ByteBuffer.wrap(bs);
        // 设置字节顺序为小端
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // 直接调用getInt方法来转换字节数组为int
        return buffer.getInt();
    }

    /**
     * Decodes a heart rate record. C2 has a real one-byte length and carries that many rates, each
     * read as 0..255. Records without a non-empty rate array are dropped.
     */
    private void parseHeartRate(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        HeartRateManualData heartRateData = new HeartRateManualData();
        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    heartRateData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    heartRateData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    int len = buffer.get() & 0xFF;
                    ((Buffer) buffer).position(buffer.position() + len);
                    byte[] rate = copyBytes(raw, len, buffer.position() - len);
                    int[] intRate = new int[rate.length];
                    for (int i = 0; i < rate.length; i++)
                        intRate[i] = rate[i] & 0xFF;
                    heartRateData.setRate(intRate);
                    break;
                }
                default:
                    break;
            }
        }
        if (heartRateData.getRate() != null && heartRateData.getRate().length != 0) {
            heartRateList.add(heartRateData);
        }
    }

    /**
     * Decodes a blood glucose record. C2 is decoded only when its length byte is 2. The record is
     * stored even if it had no C2 field.
     */
    private void parseBloodGlucose(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        BloodGlucoseManualData bloodGlucoseData = new BloodGlucoseManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    bloodGlucoseData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    bloodGlucoseData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    int len = buffer.get() & 0xFF;
                    if (len == 0x02) {
                        byte dataByte1 = buffer.get();
                        byte dataByte2 = buffer.get();

                        // The second wire byte is passed first to bytesToUnsignedShort, giving a
                        // 16-bit value in hundredths.
                        int data = ByteHexUtils.bytesToUnsignedShort(dataByte2, dataByte1);
                        int type;
                        // Version 1 packs the risk into the top 3 bits and the value into the low
                        // 13. Example 0x2258: risk = 0x2000 >> 13 = 1, value = 0x258 = 600, stored
                        // as 6.0. Other versions use the full 16 bits and compute the risk, so 600
                        // gives level 1 from getGlucoseRiskLevel.
                        if (bloodGlucoseData.getVersion() == 1) {
                            type = (data & 0xE000) >> 13;
                            data = data & 0x1FFF;
                        } else {
                            type = getGlucoseRiskLevel(data);
                        }
                        bloodGlucoseData.setBloodGlucoseValue(data / 100f);
                        bloodGlucoseData.setRisk(EBloodGlucoseRiskLevel.fromValue(type));
                    }
                    break;
                }
                default:
                    break;
            }
        }
        bloodGlucoseList.add(bloodGlucoseData);
    }

    /**
     * Decodes a stress record. C2 is one byte read as 0..255. The record is always stored, even
     * without C2.
     */
    private void parsePressure(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        PressureManualData pressureData = new PressureManualData();
        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    pressureData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    pressureData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    buffer.get();
                    pressureData.setPressure(buffer.get() & 0xFF);
                    break;
                }
                default:
                    break;
            }
        }
        // 解析结果加入压力列表
        pressureList.add(pressureData);
    }

    /**
     * Decodes a blood oxygen record with a variable-length C2 array of 0..255 values, read the
     * same way as heart rates. Unlike heart rate, the record is stored even when the array is
     * missing or empty.
     */
    private void parseBloodOxygen(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        BloodOxygenManualData bloodOxygenData = new BloodOxygenManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    bloodOxygenData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    bloodOxygenData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    int len = buffer.get() & 0xFF;
                    ((Buffer) buffer).position(buffer.position() + len);
                    byte[] rate = copyBytes(raw, len, buffer.position() - len);
                    int[] intRate = new int[rate.length];
                    for (int i = 0; i < rate.length; i++)
                        intRate[i] = rate[i] & 0xFF;
                    bloodOxygenData.setOxygen(intRate);
                    break;
                }
                default:
                    break;
            }
        }
        bloodOxygenList.add(bloodOxygenData);
    }

    /**
     * Decodes a body temperature record. C2 holds two 16-bit values in tenths: base temperature
     * first, then current temperature.
     */
    private void parseBodyTemperature(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        BodyTemperatureManualData bodyTemperatureData = new BodyTemperatureManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    bodyTemperatureData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    bodyTemperatureData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    buffer.get();
                    // Java evaluates arguments left to right, so the first wire byte becomes the
                    // first argument of twoByteToUnsignedInt2.
                    int toavalue = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    int current = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());

                    // For example, a raw value of 365 becomes 36.5. The value is then passed
                    // through its String form to DecimalTruncUtil.parseFloatTruncated with one
                    // decimal place.
                    float value = toavalue * 1f;
                    value = value / 10;

                    float currenVou = current * 1f;
                    currenVou = currenVou / 10;


                    value = DecimalTruncUtil.parseFloatTruncated(String.valueOf(value), 1);
                    currenVou = DecimalTruncUtil.parseFloatTruncated(String.valueOf(currenVou), 1);
                    bodyTemperatureData.setBaseTemperature(value);
                    bodyTemperatureData.setTemperature(currenVou);
                    break;
                }
                default:
                    break;
            }
        }
        bodyTemperatureList.add(bodyTemperatureData);
    }

    /**
     * Decodes a record with a single one-byte C2 value, read as 0..255. The record is always
     * stored.
     */
    private void parseMeto(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        MetoManualData metoData = new MetoManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    metoData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    metoData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    buffer.get();
                    metoData.setMeto(buffer.get() & 0xFF);
                    break;
                }
                default:
                    break;
            }
        }
        metoList.add(metoData);
    }

    /**
     * Decodes an HRV record with a variable-length C2 array of 0..255 values, read like heart
     * rates. The record is always stored, even if the array is missing.
     */
    private void parseHrv(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        HrvManualData hrvData = new HrvManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    hrvData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    hrvData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    int len = buffer.get() & 0xFF;
                    ((Buffer) buffer).position(buffer.position() + len);
                    byte[] rate = copyBytes(raw, len, buffer.position() - len);
                    int[] intRate = new int[rate.length];
                    for (int i = 0; i < rate.length; i++)
                        intRate[i] = rate[i] & 0xFF;
                    hrvData.setHrv(intRate);
                    break;
                }
                default:
                    break;
            }
        }
        hrvList.add(hrvData);
    }

    /**
     * Decodes a blood component record. C2 holds five 16-bit values in fixed order. The first is
     * scaled by 1/10 and the others by 1/100: for example, 4500 gives 450.0 for the first and 520
     * gives 5.2 for the others.
     */
    private void parseBloodComponent(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        BloodComponentManualData bloodComponentData = new BloodComponentManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    bloodComponentData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    bloodComponentData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    buffer.get();
                    // Arguments are evaluated left to right, so each pair of buffer.get() calls
                    // passes the first wire byte first.
                    float uricAcid = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()) / 10f;
                    float tcho = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()) / 100f;
                    float tag2 = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()) / 100f;
                    float hdl = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()) / 100f;
                    float ldl = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()) / 100f;
                    bloodComponentData.setUricAcid(uricAcid);
                    bloodComponentData.settCHO(tcho);
                    bloodComponentData.settAG(tag2);
                    bloodComponentData.sethDL(hdl);
                    bloodComponentData.setlDL(ldl);
                    break;
                }
                default:
                    break;
            }
        }
        bloodComponentList.add(bloodComponentData);
    }

    /**
     * Decodes a mini checkup record. The C1 byte is stored both as version and as type, and the
     * type selects the C2 format. Type 2 means D-tagged items; any other type means a fixed layout
     * of 13 bytes, or 15 when the extra HRV and id bytes are present. C1 must therefore come
     * before C2.
     */
    private void parseMiniCheckup(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        MiniCheckupManualData miniCheckupData = new MiniCheckupManualData();

        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    miniCheckupData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    int type = buffer.get() & 0xFF;
                    miniCheckupData.setVersion(type);
                    miniCheckupData.setType(type);
                    break;
                }
                case (byte) 0xC2: {
                    int len = buffer.get() & 0xFF;
                    if (miniCheckupData.getType() == 2) {
                        // The copy comes before the position change, so a length running past the
                        // record throws from System.arraycopy rather than from position().
                        byte[] miniCheckupBytes = copyBytes(raw, len, buffer.position());
                        ((Buffer) buffer).position(buffer.position() + len);
                        parseMiniCheckupSubItems(miniCheckupBytes, miniCheckupData);
                        break;
                    }
                    miniCheckupData.setHeart(buffer.get() & 0xFF);
                    miniCheckupData.setOxygen(buffer.get() & 0xFF);
                    miniCheckupData.setPressure(buffer.get() & 0xFF);
                    // Emotion is converted with convertByteToSignInt, unlike the neighbouring
                    // fields, which are masked to 0..255.
                    miniCheckupData.setEmotion(VpBleByteUtil.convertByteToSignInt((buffer.get())));
                    miniCheckupData.setFatigue(buffer.get() & 0xFF);

                    //使用字节数组来缓存血糖数据
                    byte[] glucoseBytes = new byte[2];
                    glucoseBytes[0] = buffer.get();
                    glucoseBytes[1] = buffer.get();

                    // 直接将字节数组转换为无符号短整型
                    int data = ByteHexUtils.bytesToUnsignedShort(glucoseBytes[1], glucoseBytes[0]);

                    int type;
                    // 血糖标志为5时，高3位为风险等级，低13位为血糖值
                    if (VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getBloodGlucoseTag() == 5) {
                        type = (data & 0xE000) >> 13;
                        data = data & 0x1FFF;
                    } else {
                        type = getGlucoseRiskLevel(data);
                    }
                    miniCheckupData.setBloodGlucose(data / 100f);
                    miniCheckupData.setBloodGlucoseRisk(type);

                    // Same tenths encoding as parseBodyTemperature, with base temperature first
                    // and current temperature second.
                    int toavalue = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());
                    int current = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());

                    float value = toavalue * 1f;
                    value = value / 10;

                    float currenVou = current * 1f;
                    currenVou = currenVou / 10;


                    value = DecimalTruncUtil.parseFloatTruncated(String.valueOf(value), 1);
                    currenVou = DecimalTruncUtil.parseFloatTruncated(String.valueOf(currenVou), 1);
                    miniCheckupData.setBaseTemperature(value);
                    miniCheckupData.setTemperature(currenVou);

                    miniCheckupData.setHighValue(buffer.get() & 0xFF);
                    miniCheckupData.setLowValue(buffer.get());

                    // The two extra bytes are read only for type 1 and a declared length of at
                    // least 15, the size of the fixed layout plus HRV and id.
                    if (miniCheckupData.getType() == 1 && len >= 15) {
                        miniCheckupData.setHrv(buffer.get() & 0xFF);
                        miniCheckupData.setId(buffer.get() & 0xFF);
                    }

                    break;
                }
                default:
                    break;
            }
        }
        miniCheckupList.add(miniCheckupData);
    }

    /**
     * Parses type-2 mini checkup content as items of a one-byte tag, a one-byte length and a
     * value. The loop stops when fewer than 2 bytes remain or when a length runs past the end. An
     * item shorter than its case needs is skipped silently, and unknown tags are ignored. Example:
     * D1 01 48 sets heart to 72.
     */
    private void parseMiniCheckupSubItems(byte[] data, MiniCheckupManualData miniCheckupData) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        // These locals carry the D0 personal data into the DD body component. D0 has to appear
        // before DD, or the body component is built with zeros.
        int gender = 0;
        int age = 0;
        int height = 0;
        int weight = 0;

        while (buffer.remaining() >= 2) {
            int subTag = buffer.get() & 0xFF;
            int valueLen = buffer.get() & 0xFF;

            if (valueLen > buffer.remaining()) {
                break;
            }

            byte[] valueBytes = copyBytes(data, valueLen, buffer.position());
            ((Buffer) buffer).position(buffer.position() + valueLen);

            switch (subTag) {
                case 0xD0: // 基础个人信息
                    if (valueBytes.length >= 4) {
                        gender = valueBytes[0] & 0xFF;
                        age = valueBytes[1] & 0xFF;
                        height = valueBytes[2] & 0xFF;
                        weight = valueBytes[3] & 0xFF;

                        MiniCheckupBasePersonalInfo info = new MiniCheckupBasePersonalInfo();
                        info.setGender(gender);
                        info.setAge(age);
                        info.setHeight(height);
                        info.setWeight(weight);
                        miniCheckupData.setBasePersonalInfo(info);
                    }
                    break;
                case 0xD1: // 心率
                    if (valueBytes.length >= 1) {
                        miniCheckupData.setHeart(valueBytes[0] & 0xFF);
                    }
                    break;
                case 0xD2: // 血氧
                    if (valueBytes.length >= 1) {
                        miniCheckupData.setOxygen(valueBytes[0] & 0xFF);
                    }
                    break;
                case 0xD3: // 光电血压
                    if (valueBytes.length >= 4) {
                        int sys = ByteHexUtils.combineBytesUnsigned(valueBytes[1], valueBytes[0]);
                        int dia = ByteHexUtils.combineBytesUnsigned(valueBytes[3], valueBytes[2]);
                        MiniCheckupBPPhotoelectric photoelectric = new MiniCheckupBPPhotoelectric();
                        photoelectric.setSystolicBloodPressure(sys);
                        photoelectric.setDiastolicBloodPressure(dia);
                        miniCheckupData.setBpPhotoelectric(photoelectric);
                        // D3 and D4 both overwrite the high and low values, so whichever comes
                        // later in the data wins.
                        miniCheckupData.setHighValue(sys);
                        miniCheckupData.setLowValue(dia);
                    }
                    break;
                case 0xD4: // 气泵血压
                    if (valueBytes.length >= 4) {
                        int sys = ByteHexUtils.combineBytesUnsigned(valueBytes[1], valueBytes[0]);
                        int dia = ByteHexUtils.combineBytesUnsigned(valueBytes[3], valueBytes[2]);
                        MiniCheckupBPAirPump airPump = new MiniCheckupBPAirPump();
                        airPump.setSystolicBloodPressure(sys);
                        airPump.setDiastolicBloodPressure(dia);
                        miniCheckupData.setBpAirPump(airPump);
                        miniCheckupData.setHighValue(sys);
                        miniCheckupData.setLowValue(dia);
                    }
                    break;
                case 0xD5: // 血糖
                    if (valueBytes.length >= 3) {
                        int bloodGlucoseType = valueBytes[0] & 0xFF;
                        int bloodGlucose = ByteHexUtils.combineBytesUnsigned(valueBytes[2], valueBytes[1]);

                        // Unlike parseMiniCheckup, this always uses the 3-bit risk and 13-bit
                        // value split, whatever the stored preference. For example, 0x4320 gives
                        // risk 2 and 0x320 = 800, stored as 8.0.
                        int type = (bloodGlucose & 0xE000) >> 13;
                        bloodGlucose = bloodGlucose & 0x1FFF;

                        miniCheckupData.setBloodGlucoseType(bloodGlucoseType);
                        miniCheckupData.setBloodGlucose(bloodGlucose / 100f);
                        miniCheckupData.setBloodGlucoseRisk(type);
                    }
                    break;
                case 0xD6: // 体温
                    if (valueBytes.length >= 4) {
                        int toavalue = ByteHexUtils.combineBytesUnsigned(valueBytes[1], valueBytes[0]);
                        int current = ByteHexUtils.combineBytesUnsigned(valueBytes[3], valueBytes[2]);
                        float value = toavalue * 1f;
                        value = value / 10;
                        float currenVou = current * 1f;
                        currenVou = currenVou / 10;
                        value = DecimalTruncUtil.parseFloatTruncated(String.valueOf(value), 1);
                        currenVou = DecimalTruncUtil.parseFloatTruncated(String.valueOf(currenVou), 1);
                        miniCheckupData.setBaseTemperature(value);
                        miniCheckupData.setTemperature(currenVou);
                    }
                    break;
                case 0xD7: // 压力
                    if (valueBytes.length >= 1) {
                        miniCheckupData.setPressure(valueBytes[0] & 0xFF);
                    }
                    break;
                case 0xD8: // 情绪值
                    if (valueBytes.length >= 1) {
                        miniCheckupData.setEmotion(VpBleByteUtil.convertByteToSignInt(valueBytes[0]));
                    }
                    break;
                case 0xD9: // 疲劳度
                    if (valueBytes.length >= 1) {
                        miniCheckupData.setFatigue(valueBytes[0] & 0xFF);
                    }
                    break;
                case 0xDA: // HRV
                    if (valueBytes.length >= 1) {
                        miniCheckupData.setHrv(valueBytes[0] & 0xFF);
                    }
                    break;
                case 0xDB: // 皮电
                    if (valueBytes.length >= 6) {

                        MiniCheckupSkinElectricity skinElectricity = new MiniCheckupSkinElectricity();
                        skinElectricity.setEmotion(VpBleByteUtil.convertByteToSignInt(valueBytes[0]));
                        skinElectricity.setSkinMoistureContent(valueBytes[1] & 0xFF);
                        skinElectricity.setDepressionRisk(valueBytes[2] & 0xFF);
                        skinElectricity.setSympatheticActivity(valueBytes[3] & 0xFF);
                        // Cortisol is the only two-byte field in this item. Bytes 4 and 5 are
                        // passed in reversed order, as with the other two-byte values here.
                        skinElectricity.setCortisolConcentration(ByteHexUtils.combineBytesUnsigned(valueBytes[5], valueBytes[4]));

                        miniCheckupData.setSkinElectricity(skinElectricity);
                    }
                    break;
                case 0xDC: // 血成分
                    if (valueBytes.length >= 10) {
                        MiniCheckupBloodComponent bloodComponent = new MiniCheckupBloodComponent();
                        // Same scaling as parseBloodComponent: the first value is in tenths, the
                        // other four in hundredths.
                        float uricAcid = ByteHexUtils.combineBytesUnsigned(valueBytes[1], valueBytes[0]) / 10f;
                        float tcho = ByteHexUtils.combineBytesUnsigned(valueBytes[3], valueBytes[2]) / 100f;
                        float tag2 = ByteHexUtils.combineBytesUnsigned(valueBytes[5], valueBytes[4]) / 100f;
                        float hdl = ByteHexUtils.combineBytesUnsigned(valueBytes[7], valueBytes[6]) / 100f;
                        float ldl = ByteHexUtils.combineBytesUnsigned(valueBytes[9], valueBytes[8]) / 100f;

                        bloodComponent.setUricAcid(uricAcid);
                        bloodComponent.settCHO(tcho);
                        bloodComponent.settAG(tag2);
                        bloodComponent.sethDL(hdl);
                        bloodComponent.setlDL(ldl);

                        miniCheckupData.setBloodComponent(bloodComponent);
                    }
                    break;
                case 0xDD: // 单字节时为HRV，否则为体成分
                    // A one-byte DD value is taken as HRV. Inside the switch, continue simply
                    // starts the next loop pass, just as break would. Longer values are treated as
                    // body composition.
                    if (valueBytes.length == 1) {
                        int hrvValue = valueBytes[0] & 0xFF;
                        miniCheckupData.setHrv(hrvValue);
                        continue;
                    }
                    parseBodyComponent(valueBytes, miniCheckupData, gender, age, height, weight);
                    break;
            }
        }
    }

    /**
     * Needs at least 28 bytes: fourteen 16-bit values, each scaled by 1/10, so a raw 241 becomes
     * 24.1. Shorter input leaves the body component unset. The personal fields come from the D0
     * item seen earlier, or zeros.
     */
    private void parseBodyComponent(byte[] valueBytes, MiniCheckupManualData miniCheckupData, int gender, int age, int height, int weight) {
        if (valueBytes.length < 28) return;
        float bodyFat = ByteHexUtils.combineBytesUnsigned(valueBytes[1], valueBytes[0]) / 10f;
        float subFat = ByteHexUtils.combineBytesUnsigned(valueBytes[3], valueBytes[2]) / 10f;
        float visceralFat = ByteHexUtils.combineBytesUnsigned(valueBytes[5], valueBytes[4]) / 10f;
        float fatWeight = ByteHexUtils.combineBytesUnsigned(valueBytes[7], valueBytes[6]) / 10f;
        float muscleWeight = ByteHexUtils.combineBytesUnsigned(valueBytes[9], valueBytes[8]) / 10f;
        float boneWeight = ByteHexUtils.combineBytesUnsigned(valueBytes[11], valueBytes[10]) / 10f;
        float protein = ByteHexUtils.combineBytesUnsigned(valueBytes[13], valueBytes[12]) / 10f;
        float bodyWater = ByteHexUtils.combineBytesUnsigned(valueBytes[15], valueBytes[14]) / 10f;
        float visceralArea = ByteHexUtils.combineBytesUnsigned(valueBytes[17], valueBytes[16]) / 10f;
        float airway = ByteHexUtils.combineBytesUnsigned(valueBytes[19], valueBytes[18]) / 10f;
        float breast = ByteHexUtils.combineBytesUnsigned(valueBytes[21], valueBytes[20]) / 10f;
        float subcutaneousFatArea = ByteHexUtils.combineBytesUnsigned(valueBytes[23], valueBytes[22]) / 10f;
        float WHR = ByteHexUtils.combineBytesUnsigned(valueBytes[25], valueBytes[24]) / 10f;
        float heightForAge = ByteHexUtils.combineBytesUnsigned(valueBytes[27], valueBytes[26]) / 10f;
        MiniCheckupBodyComponent bodyComponent = new MiniCheckupBodyComponent(
                gender, age, height, weight
                , bodyFat, subFat, visceralFat,
                fatWeight, muscleWeight, boneWeight,
                protein, bodyWater, visceralArea,
                airway, breast, subcutaneousFatArea,
                WHR, heightForAge
        );
        miniCheckupData.setBodyComponent(bodyComponent);
    }

    /**
     * Decodes an emotion record. The C2 byte is converted with convertByteToSignInt rather than
     * masked. The record is always stored.
     */
    private void parseEmotion(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        EmotionManualData emotionData = new EmotionManualData();
        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    emotionData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    emotionData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    buffer.get();
                    emotionData.setEmotion(VpBleByteUtil.convertByteToSignInt(buffer.get()));
                    break;
                }
                default:
                    break;
            }
        }
        emotionList.add(emotionData);
    }

    /**
     * Decodes a fatigue record. The C2 byte is passed to setFatigue as a raw byte without masking.
     * The record is always stored.
     */
    private void parseFatigue(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        FatigueManualData fatigueData = new FatigueManualData();
        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    fatigueData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    fatigueData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    buffer.get();
                    fatigueData.setFatigue(buffer.get());
                    break;
                }
                default:
                    break;
            }
        }
        fatigueList.add(fatigueData);
    }

    /**
     * Decodes a skin conductance record. C2 is 7 bytes: a signed emotion level, three 0..255
     * values, then a 16-bit cortisol value with its first wire byte passed first. The record is
     * always stored.
     */
    private void parseSkinConductance(byte[] raw) {
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);

        SkinConductanceManualData skinConductanceData = new SkinConductanceManualData();
        while (buffer.position() < raw.length) {
            byte tag = buffer.get();
            switch (tag) {
                case (byte) 0xC0: {
                    buffer.get();
                    byte[] bs = new byte[4];
                    bs[0] = buffer.get();
                    bs[1] = buffer.get();
                    bs[2] = buffer.get();
                    bs[3] = buffer.get();
                    skinConductanceData.setTimeStamp(bytesToInt(bs));
                    break;
                }
                case (byte) 0xC1: {
                    buffer.get();
                    skinConductanceData.setVersion(buffer.get() & 0xFF);
                    break;
                }
                case (byte) 0xC2: {
                    buffer.get();
                    skinConductanceData.setEmotionLevel(VpBleByteUtil.convertByteToSignInt(buffer.get()));
                    skinConductanceData.setSkinMoisture(buffer.get() & 0xFF);
                    skinConductanceData.setDepressionRisk(buffer.get() & 0xFF);
                    skinConductanceData.setSnsActivation(buffer.get() & 0xFF);
                    skinConductanceData.setCortisolValue(VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()));
                    break;
                }
                default:
                    break;
            }
        }
        skinConductanceList.add(skinConductanceData);
    }

    /**
     * Maps a glucose value in hundredths to a risk level. 300..700 gives 1, 701..1100 gives 2,
     * 1101..1500 gives 3, and anything below 300 or above 1500 gives 0. For example, 850 (8.5)
     * gives 2.
     */
    private int getGlucoseRiskLevel(int value) {
        int risk = 0;
        if (value >= 300 && value <= 700) {
            risk = 1;
        }
        if (value > 700 && value <= 1100) {
            risk = 2;
        }
        if (value > 1100 && value <= 1500) {
            risk = 3;
        }
        return risk;
    }

    /**
     * Decodes the C4 extra block of a blood pressure record. The header is 15 bytes: N (the test
     * time), a timeout count, three model bytes, a 16-bit MCU model and two 4-part versions. After
     * it come N posture bytes, N motion bytes, 50N four-byte pressure values, 50N four-byte PPG
     * values and 3×50N two-byte acceleration values. The total is 15 + 702N bytes, so N = 1 needs
     * 717. Shorter input throws ArrayIndexOutOfBoundsException, which parseBloodPressure catches.
     */
    private void parseBloodPressureExtra(BloodPressureManualData bloodPressureData, byte[] raw) {
        int index = 0;
        int timeLen = raw[index++] & 0xFF;
        bloodPressureData.setTestTime(timeLen);

        int testTimeoutNum = raw[index++] & 0xFF;
        bloodPressureData.setTestFailTimeoutCount(testTimeoutNum);

        int pumpModel = raw[index++] & 0xFF;
        bloodPressureData.setPumpModel(pumpModel);

        int afeModel = raw[index++] & 0xFF;
        bloodPressureData.setAfeModel(afeModel);

        int accelerationModel = raw[index++] & 0xFF;
        bloodPressureData.setAccelerationModel(accelerationModel);

        // raw[index + 1] is passed first and raw[index] second, the same argument order as the
        // systolic value.
        int mcuModel = VpBleByteUtil.twoByteToUnsignedInt(raw[index + 1], raw[index]);
        index += 2;
        bloodPressureData.setMcuModel(mcuModel);

        // Each version part is the byte2HexToStrArr entry at the current index, so the two
        // versions take bytes 7..10 and 11..14 and are joined with dots.
        String[] verArr = VpBleByteUtil.byte2HexToStrArr(raw);
        String algoVer = verArr[index++] + "." + verArr[index++] + "." + verArr[index++] + "." + verArr[index++];
        bloodPressureData.setAlgorithmVersion(algoVer);

        String softwareVer = verArr[index++] + "." + verArr[index++] + "." + verArr[index++] + "." + verArr[index++];
        bloodPressureData.setSoftwareVersion(softwareVer);

        int[] posArr = new int[timeLen];
        //根据时长获取体位数组
        int temp = index;
        // Copies N bytes starting at the current index. index and i advance together, so after the
        // loop index points just past the posture bytes.
        for (int i = temp; i < timeLen + temp; i++) {
            posArr[i - temp] = raw[index++] & 0xFF;
        }
        bloodPressureData.setAttitudeArray(posArr);

        int[] movArr = new int[timeLen];
        //根据时长获取运动数组
        temp = index;
        for (int i = temp; i < timeLen + temp; i++) {
            movArr[i - temp] = raw[index++] & 0xFF;
        }
        bloodPressureData.setSportArray(movArr);


        // Fifty samples per unit of N, each a 4-byte little-endian int read by bytesToInt. The
        // loop runs exactly pcgArr.length times and advances index by 4 each time.
        int[] pcgArr = new int[timeLen * 50];
        //根据时长获取压力ADC数组
        for (int i = 0; true; i++) {
            if (i >= pcgArr.length) {
                break;
            }
            byte[] rawCopy = copyBytes(raw, 4, index);

            int value = bytesToInt(rawCopy);
            pcgArr[i] = value;
            index += 4;
        }
        bloodPressureData.setPressureAdcArray(pcgArr);

        // Same layout as the pressure array: another 50N four-byte samples that begin where the
        // pressure samples end.
        int[] ppgArr = new int[timeLen * 50];
        //根据时长获取PPG ADC数组
        for (int i = 0; true; i++) {
            if (i >= ppgArr.length) {
                break;
            }
            byte[] rawCopy = copyBytes(raw, 4, index);

            int value = bytesToInt(rawCopy);
            ppgArr[i] = value;
            index += 4;
        }
        bloodPressureData.setPpgAdcArray(ppgArr);

        // 50N two-byte samples, passed high index first to twoByteToUnsignedInt. Index advances by
        // 2 per sample.
        int[] accelerationXArr = new int[timeLen * 50];
        //根据时长获取X轴加速度数组
        for (int i = 0; true; i++) {
            if (i >= accelerationXArr.length) {
                break;
            }
            int acc = VpBleByteUtil.twoByteToUnsignedInt(raw[index + 1], raw[index]);
            index += 2;
            accelerationXArr[i] = acc;
        }
        bloodPressureData.setAccelerationXArray(accelerationXArr);

        // Same encoding as the X axis, starting right after the last X sample.
        int[] accelerationYArr = new int[timeLen * 50];
        //根据时长获取Y轴加速度数组
        for (int i = 0; true; i++) {
            if (i >= accelerationYArr.length) {
                break;
            }
            int acc = VpBleByteUtil.twoByteToUnsignedInt(raw[index + 1], raw[index]);
            index += 2;
            accelerationYArr[i] = acc;
        }
        bloodPressureData.setAccelerationYArray(accelerationYArr);

        // Same encoding again. This is the last part of the block, and any bytes after it are
        // ignored.
        int[] accelerationZArr = new int[timeLen * 50];
        //根据时长获取Z轴加速度数组
        for (int i = 0; true; i++) {
            if (i >= accelerationZArr.length) {
                break;
            }
            int acc = VpBleByteUtil.twoByteToUnsignedInt(raw[index + 1], raw[index]);
            index += 2;
            accelerationZArr[i] = acc;
        }
        bloodPressureData.setAccelerationZArray(accelerationZArr);
    }
}
