package com.evmero.protocol.multi_lead.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.multi_lead.data.DiseaseInfo;
import com.evmero.protocol.multi_lead.data.MultiEcgDetectInfo;
import com.evmero.protocol.multi_lead.data.MultiEcgPreInfo;
import com.evmero.protocol.multi_lead.enums.EDisease;
import com.evmero.protocol.multi_lead.enums.ELeadFlag;
import com.evmero.protocol.multi_lead.listener.IMultiEcgDetectListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import com.evmero.protocol.util.ByteHexUtils;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MultiEcgDetectOperate extends BleCommandOperate {
    private final byte detectCommand = 0x08;
    private final byte startSubCommand = 0x01;
    private final byte stopSubCommand = 0x02;
    private IMultiEcgDetectListener detectListener;
    private boolean filterEnabled = false;
    /**
     * Total packet count announced in byte 6 of packet 1; the batch is decoded when a packet's
     * index equals it.
     */
    private int expectedPacketCount = 0;
    /**
     * Index taken from byte 3 of the latest 0x03 packet; index 1 starts a new batch.
     */
    private int currentPacketIndex = 0;
    /**
     * Payloads of the current batch in arrival order; cleared only when a packet with index 1
     * arrives, not after decoding.
     */
    List packetBuffer = Collections.synchronizedList(new ArrayList());
    private List leadIBuffer = new ArrayList();

    public MultiEcgDetectOperate() {
    }

    /**
     * Reads the session header from a reply of at least 20 bytes; null or shorter input yields a
     * default-constructed MultiEcgPreInfo. Two-byte fields are little-endian, built by joining the
     * hex strings high byte first: bytes[5]=0x34 and bytes[6]=0x12 give "1234", i.e. ID 4660.
     */
    private MultiEcgPreInfo parsePreInfo(byte[] bytes) {
        if (bytes == null) {
            return new MultiEcgPreInfo();
        } else if (bytes.length < 20) {
            return new MultiEcgPreInfo();
        } else {
            String[] hexArray = VpBleByteUtil.byte2HexToStrArr(bytes);
            String id = "" + hexArray[6] + hexArray[5];
            int ecgId = Integer.parseInt(id, 16);
            String year = "" + hexArray[8] + hexArray[7];
            int ecgYear = Integer.parseInt(year, 16);
            // Month, day and time are single signed bytes; the month is 1-based, hence the minus
            // one for Calendar's 0-based month.
            int ecgMonth = bytes[9];
            int ecgDay = bytes[10];
            int ecgHour = bytes[11];
            int ecgMinute = bytes[12];
            int ecgSecond = bytes[13];
            Calendar calendar = Calendar.getInstance();
            calendar.set(ecgYear, ecgMonth - 1, ecgDay, ecgHour, ecgMinute, ecgSecond);
            // Zeroing milliseconds keeps the timestamp to whole seconds instead of carrying over
            // the milliseconds of the current time from getInstance.
            calendar.set(Calendar.MILLISECOND, 0);
            MultiEcgPreInfo preInfo = new MultiEcgPreInfo(ecgId, calendar.getTimeInMillis());
            return preInfo;
        }
    }

    /**
     * Joins the batch and walks it as tag-prefixed records until the end of the data. An unknown
     * tag consumes only its tag byte, so scanning resumes at the next byte. Reads past the end
     * throw BufferUnderflowException, which only the 0xA4 branch catches.
     */
    private MultiEcgDetectInfo parseDetectInfo() {
        byte[] byteBuffer = concatPackets(this.packetBuffer);
        new StringBuilder("concatenate[").append(byteBuffer.length).append("]");
        MultiEcgDetectInfo multiEcgDetectInfo = new MultiEcgDetectInfo();
        ByteBuffer byteBuffer1 = ByteBuffer.wrap(byteBuffer).order(ByteOrder.LITTLE_ENDIAN);

        while (byteBuffer1.position() < byteBuffer.length) {
            byte type = byteBuffer1.get();
            int length;
            switch (type) {
                //A4
                case (byte) 0xA4:
                    try {
                        // 0xA4 carries a 4-byte little-endian length followed by the disease
                        // block; a bad length is caught below and scanning continues after the
                        // length bytes.
                        byte[] content = this.readBlockContent(byteBuffer1, "0xA4", byteBuffer);
                        List diseaseList = this.parseDiseaseList(content);
                        multiEcgDetectInfo.setDiseaseInfoList(diseaseList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case (byte) 0xA2:
                    // The byte after 0xA2 is skipped; the next one equal to 1 means lead-off.
                    byteBuffer1.get();
                    multiEcgDetectInfo.setLeadOff((0xFF & byteBuffer1.get()) == 1);
                    break;
                case (byte) 0xA1:
                    // After one skipped byte the record holds an unsigned byte, a two-byte value
                    // and another byte, stored in that order as average heart, average QT and
                    // average HRV.
                    byteBuffer1.get();
                    int ecgQT = 0xFF & byteBuffer1.get();
                    int ecgHrv = VpBleByteUtil.twoByteToUnsignedInt2(byteBuffer1.get(), byteBuffer1.get());
                    length = 0xFF & byteBuffer1.get();
                    multiEcgDetectInfo.setAvgHeart(ecgQT);
                    multiEcgDetectInfo.setAvgQt(ecgHrv);
                    multiEcgDetectInfo.setAvgHrv(length);
                    break;
                case (byte) 0xA0:
                    // 跳过两个字节
                    byteBuffer1.get();
                    byteBuffer1.get();
                    break;
            }
        }

        return multiEcgDetectInfo;
    }

    /**
     * Decodes the disease block as sub-tagged fields, each tag followed by one skipped byte: 0xC0
     * opens a new record with its type byte, 0xC1 sets a two-byte count, 0xC2 a one-byte level,
     * and 0xE0 a 4-byte little-endian offset that also appends the record to the result. Fields
     * before any 0xC0 are dropped, and a record with no following 0xE0 is not returned. The outer
     * loop runs once, returning when the inner scan ends.
     */
    private List parseDiseaseList(byte[] diseaseInfoContent) {
        ByteBuffer contentBuffer = ByteBuffer.wrap(diseaseInfoContent).order(ByteOrder.LITTLE_ENDIAN);
        List diseases = new ArrayList();
        DiseaseInfo currentDisease = null;

        while (true) {
            while (contentBuffer.position() < diseaseInfoContent.length) {
                byte subType = contentBuffer.get();
                switch (subType) {
                    case (byte) 0xC0:
                        contentBuffer.get();
                        int type = 0xFF & contentBuffer.get();
                        currentDisease = new DiseaseInfo();
                        EDisease eDisease = EDisease.Companion.fromValue(type);
                        currentDisease.setDiseaseType(eDisease);
                        break;
                    case (byte) 0xC1:
                        contentBuffer.get();
                        int times = VpBleByteUtil.twoByteToUnsignedInt2(contentBuffer.get(), contentBuffer.get());
                        if (currentDisease != null) {
                            currentDisease.setDiseaseTimes(times);
                        }
                        break;
                    case (byte) 0xC2:
                        contentBuffer.get();
                        int level = 0xFF & contentBuffer.get();
                        if (currentDisease != null) {
                            currentDisease.setDiseaseLevel(level);
                        }
                        break;
                    case (byte) 0xE0:
                        contentBuffer.get();
                        byte[] bytes = new byte[4];
                        bytes[0] = contentBuffer.get();
                        bytes[1] = contentBuffer.get();
                        bytes[2] = contentBuffer.get();
                        bytes[3] = contentBuffer.get();

                        int offset = VpBleByteUtil.littleEndianByteArray2Int(bytes);
                        if (currentDisease != null) {
                            currentDisease.setDiseaseOffset(offset);
                            diseases.add(currentDisease);
                        }
                }
            }

            return diseases;
        }
    }


    /**
     * Reads a 4-byte little-endian length, checks it fits in what is left, moves the buffer past
     * the block and returns a copy of it. The copy indexes the array argument by the buffer's
     * position, so that array must be the one the buffer wraps from offset 0; for a length of 3
     * read at position 5, bytes 5 to 7 are returned and the buffer ends at 8.
     */
    private byte[] readBlockContent(ByteBuffer buffer, String tag, byte[] diseaseInfoContent) {
        byte[] lengthBytes = new byte[4];
        lengthBytes[0] = buffer.get();
        lengthBytes[1] = buffer.get();
        lengthBytes[2] = buffer.get();
        lengthBytes[3] = buffer.get();


        int length = VpBleByteUtil.littleEndianByteArray2Int(lengthBytes);
        if (length < 0 || length > buffer.remaining()) {
            throw new IllegalArgumentException("block length out of range: " + length);
        }
        int startPosition = buffer.position();
        int endPosition = startPosition + length;
        String blockInfo = "getBlockContent[" + tag + "]  startPosition = " + startPosition + ",endPosition = " + endPosition + ",length = " + length;
        ((Buffer) buffer).position(endPosition);
        return this.copyRange(diseaseInfoContent, length, startPosition);
    }

    private byte[] copyRange(byte[] origin, int length, int start) {
        byte[] result = new byte[length];
        System.arraycopy(origin, start, result, 0, length);
        return result;
    }


    /**
     * Joins packets in list order; a packet that fails to write is printed and left out, so the
     * result may be shorter than the packets together.
     */
    private byte[] concatPackets(List buffer) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        for (Object array : buffer) {
            try {
                byteOut.write((byte[]) array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return byteOut.toByteArray();
    }


    /**
     * Unboxes each element; the lists passed in hold only Integer values built in handleBytes.
     */
    private int[] listToIntArray(List list) {
        int[] array = new int[list.size()];

        for (int i = 0; i < list.size(); ++i) {
            array[i] = (Integer) list.get(i);
        }

        return array;
    }


    /**
     * Stores the filter flag and listener before sending, so replies handled after the write find
     * the listener set. The 20-byte frame is 0x93, 0x08, 0x01 and then 0x01 to start or 0x02 to
     * stop, with the rest left zero.
     */
    @Override
    public void multiEcgDetectSwitch(BluetoothClient mClient, String mac, BleWriteResponse response, boolean on, IMultiEcgDetectListener detectListener, boolean filter) {
        super.multiEcgDetectSwitch(mClient, mac, response, on, detectListener, filter);
        this.filterEnabled = filter;
        this.detectListener = detectListener;

        byte[] ecgStart = new byte[20];
        ecgStart[0] = (byte) 0x93;
        ecgStart[1] = this.detectCommand;
        ecgStart[2] = (byte) 0x01;
        ecgStart[3] = (byte) (on ? this.startSubCommand : this.stopSubCommand);
        super.send(ecgStart, mClient, mac, response);
    }

    @Override
    public void queryBr(BluetoothClient mClient, String mac, BleWriteResponse response) {
        // Same header with 0x02 in byte 2; it sets no listener, so replies reach only one stored
        // by an earlier multiEcgDetectSwitch.
        byte[] ecgStart = new byte[20];
        ecgStart[0] = (byte) 0x93;
        ecgStart[1] = this.detectCommand;
        ecgStart[2] = (byte) 0x02;
        super.send(ecgStart, mClient, mac, response);
    }


    @Override
    public void handler(byte[] value) {
        super.handler(value);
        new StringBuilder().append("**ecg---Handlers-->").append(ByteHexUtils.bytesToHexCsv(value));
        new StringBuilder().append("**ecg---size-->").append(value.length);

        if (this.detectListener != null) {
            byte ecgType = value[2];
            if (ecgType == (byte) 0x01) {
                // Byte 4 of a 0x01 reply: 0x00 means unsupported, 0x02 means not detecting, and
                // any other value is a start carrying the session header.
                byte status = value[4];
                switch (status) {
                    case (byte) 0x00:
                        detectListener.onEcgDeviceNotSupport();
                        break;
                    default:
                        MultiEcgPreInfo ecgPreInfo = this.parsePreInfo(value);
                        if (this.detectListener != null) {
                            this.detectListener.onEcgDetectPreStart(ecgPreInfo);
                        }
                        break;
                    case (byte) 0x02:
                        detectListener.onEcgDeviceNotInDetect();
                        break;
                }
            } else if (ecgType == (byte) 0x03) {
                // Each 0x03 reply is one packet of a batch: byte 3 is its 1-based index and packet
                // 1 also carries the count in byte 6. With a count of 3, packets 1, 2 and 3 are
                // buffered and the batch is decoded on packet 3.
                this.currentPacketIndex = 255 & value[3];
                if (currentPacketIndex == 1) {
                    packetBuffer.clear();
                    this.expectedPacketCount = 255 & value[6];
                }

                // The first four bytes are frame header; the rest, including the count byte of
                // packet 1, is appended as payload.
                byte[] curResult = new byte[value.length - 4];
                System.arraycopy(value, 4, curResult, 0, value.length - 4);
                packetBuffer.add(curResult);

                // A batch whose last index never arrives is never decoded, and its packets stay
                // buffered until the next index 1.
                if (currentPacketIndex == expectedPacketCount) {
                    MultiEcgDetectInfo multiEcgDetectInfo = this.parseDetectInfo();
                    if (this.detectListener != null) {
                        this.detectListener.onEcgDetectStateChange(multiEcgDetectInfo);
                    }
                }
            }
        }
    }

    @Override
    public void handleBytes(byte[] ecgBytes) {
        super.handleBytes(ecgBytes);


        if (ecgBytes.length < 20) {
            return;
        }
        ELeadFlag type;
        try {
            type = ELeadFlag.Companion.fromValue(ecgBytes[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        if (type == null) {
            return;
        }
        ELeadFlag leadIndex = ELeadFlag.Companion.fromValue(ecgBytes[1]);

        int leadADC = VpBleByteUtil.twoByteToUnsignedInt(
                ecgBytes[ecgBytes.length - 1],
                ecgBytes[ecgBytes.length - 2]
        );


        byte ecgPower = 12;
        // Device types 10 and 12 use the newer layout with a power byte at index 2; other types
        // keep the default power 12 and their samples start one byte earlier.
        int ecgType = VpSpGetUtil.getVpSpVariInstance(context).getECGType();
        boolean isNewProtocol = (ecgType == 10 || ecgType == 12);
        if (isNewProtocol) {
            ecgPower = ecgBytes[2];
        }

        // adcProaEnd is used as a length, so in both layouts the samples stop two bytes before the
        // frame end, leaving out the leadADC bytes. For a 20-byte frame the new layout copies
        // bytes 3 to 17 (15 bytes, 5 samples) and the old one bytes 2 to 17 (16 bytes, 5 samples,
        // one byte unused).
        int adcProaStart = isNewProtocol ? 3 : 2;
        int adcProaEnd = ecgBytes.length - (isNewProtocol ? 5 : 4);

        byte[] adcProa = Arrays.copyOfRange(ecgBytes, adcProaStart, adcProaStart + adcProaEnd);

        int[] tempAdcList = parseAdcSamples(adcProa);

        List tempFilterList = new ArrayList();


        // Samples marked Integer.MAX_VALUE by parseAdcSamples are dropped, so the list can be
        // shorter than the sample count.
        for (int it : tempAdcList) {
            if (it != Integer.MAX_VALUE) {
                tempFilterList.add(it);
            }
        }


        if (leadIndex == ELeadFlag.I) {
            leadIBuffer.clear();
            leadIBuffer.addAll(tempFilterList);

            Log.e("Test", "I ecg-->:" + VpBleByteUtil.byte2HexForShow(adcProa));
            Log.e("Test", "I power-->:" + ecgPower);

        }


        if (detectListener != null) {
            detectListener.onEcgADCChange(leadIndex,
                    listToIntArray(tempFilterList), ecgPower, leadADC);
        }

        if (leadIndex == ELeadFlag.II) {

            if (!leadIBuffer.isEmpty()) {

                int len = Math.min(leadIBuffer.size(), tempFilterList.size());
                List tempIIIAdcList = new ArrayList();
                List tempAVRAdcList = new ArrayList();
                List tempAVLAdcList = new ArrayList();
                List tempAVFAdcList = new ArrayList();
                for (int i = 0; i < len; i++) {
                    int i_adc = (int) tempFilterList.get(i);
                    int ii_adc = (int) leadIBuffer.get(i);

                    tempIIIAdcList.add(i_adc - ii_adc);
                    tempAVRAdcList.add(-(i_adc + ii_adc) / 2);
                    tempAVLAdcList.add(ii_adc - i_adc / 2);
                    tempAVFAdcList.add(i_adc - ii_adc / 2);

                }


                if (detectListener != null) {
                    detectListener.onEcgADCChange(ELeadFlag.III,
                            listToIntArray(tempIIIAdcList), ecgPower, leadADC);
                    detectListener.onEcgADCChange(ELeadFlag.AVR,
                            listToIntArray(tempAVRAdcList), ecgPower, leadADC);
                    detectListener.onEcgADCChange(ELeadFlag.AVL,
                            listToIntArray(tempAVLAdcList), ecgPower, leadADC);
                    detectListener.onEcgADCChange(ELeadFlag.AVF,
                            listToIntArray(tempAVFAdcList), ecgPower, leadADC);
                }


                if (leadIBuffer.size() != tempFilterList.size()) {
                    Log.e("Test", "I导II导过滤后长度不一致-->I:" + leadIBuffer.size() + ",II:" + tempFilterList.size());
                }

            } else {
                Log.e("Test", "tempIAdcList.size == 0");
            }
            leadIBuffer.clear();
        }
    }


    /**
     * Splits the bytes into 3-byte big-endian samples; one or two trailing bytes are ignored.
     * Bytes 00 01 02 give 0x000102 = 258, which decodes to 258.
     */
    public int[] parseAdcSamples(byte[] bytes) {

        int adcCount = bytes.length / 3;      //取三的倍数
        int[] result = new int[adcCount];
        String[] hexStr = ByteHexUtils.bytesToHexPairs(bytes);
        for (int j = 0; j < adcCount; ++j) {
            int i = j * 3;
            //得到3位16进制的数据
            String adcStr = hexStr[i] + hexStr[i + 1] + hexStr[i + 2];
            int adcInt = Integer.parseInt(adcStr, 16);
            // 0x808080 为无效采样点
            if (adcInt == 8421504) {

                // Integer.MAX_VALUE marks the gap so handleBytes can filter it out while the array
                // keeps one slot per sample.
                result[j] = Integer.MAX_VALUE;
                continue;
            }


            result[j] = this.decode21BitSigned(adcInt);
        }

        return result;
    }

    /**
     * Treats bit 21 as the sign: if clear, the low 21 bits are kept; if set, bits 21 to 31 are all
     * set, giving a negative int. 0x200005 becomes -2097147, and 0x000010 stays 16.
     */
    public int decode21BitSigned(int value) {
        boolean sign = (value >> 21 & 1) == 0;
        return sign ? value & 2097151 : value | -2097152;
    }
}
