/*
 * Rebuilds five-minute health records from a list of Bluetooth chunks, checks each against a CRC16
 * and decodes it into FiveMinuteData. parseFiveMinuteList hands the chunks to assemblePackets,
 * which groups them by bytes 1 and 2. From the header chunk of each group it builds a FrameHead,
 * concatenates the continuation payloads and keeps only bodies whose CRC matches. Each body goes
 * to parseFiveMinuteData, where splitFrames cuts it into type-length-value sections held in
 * RawFrameData before the per-section parsers run. Records with a missing, invalid or ahead-of-now
 * time are dropped. Glucose and header handling also depend on stored protocol settings, unless
 * the static skipSpLookup flag is set.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.log.VPLocalLogger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.ecg.FiveMinuteData;
import com.evmero.protocol.model.datas.ecg.HRVFiveMinuteData;
import com.evmero.protocol.model.datas.ecg.Spo2hMinuteData;
import com.evmero.protocol.model.datas.ecg.SportFiveMinuteData;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.Crc16Util;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.DecimalTruncUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps no per-call state in fields: every parse works on locals, and only the static skipSpLookup
 * flag is shared across instances.
 */
public class FiveMinuteParser {


    /**
     * 拼接并解析五分钟数据
     *
     * @param bytesList    原始分包数据
     * @param readDayIndex 读取的是几天前的数据
     * @return 五分钟数据列表
     */
    public List parseFiveMinuteList(List bytesList, int readDayIndex) {
        // Chunks become CRC-checked packets first, and each packet body then holds one record made
        // of type-length-value sections.
        List dataPacketList = assemblePackets(bytesList);
        List fiveMinuteDatas = new ArrayList<>();
        if (!dataPacketList.isEmpty()) {
            for (int i = 0; i < dataPacketList.size(); i++) {
                FiveMinuteData fiveMinuteData = this.parseFiveMinuteData((byte[]) ((DataPacket) dataPacketList.get(i)).getData(), readDayIndex);
                // Ahead-of-now records are filtered here as well as inside parseFiveMinuteData,
                // where they already yield null. The list therefore holds only records with a
                // usable time, in packet order.
                if (fiveMinuteData != null && fiveMinuteData.getTimeBean() != null && !fiveMinuteData.getTimeBean().isLeadTime()) {
                    fiveMinuteDatas.add(fiveMinuteData);
                }
            }
        }
        return fiveMinuteDatas;
    }

    /**
     * 将原始 byte[] 拆分成多个数据包，返回 DataPacket 列表
     *
     * @param bytesList 原始 byte[] 数据
     */
    private List assemblePackets(List bytesList) {
        // lastHead1 and lastHead0 remember bytes 1 and 2 of the last header chunk, and a chunk
        // repeating both is a continuation of that block. Both start at zero, so a first chunk
        // with zero in both bytes matches but is ignored while currentHead is null.
        byte lastHead0 = 0;
        byte lastHead1 = 0;
        byte[] mergedData = null;
        FrameHead currentHead = null;
        // Set once from the first usable header and then passed into every later buildFrameHead
        // call, so all blocks in one call share the first header's packet length.
        int singlePacketLen = -1;
        List dataPacketList = new ArrayList();
        for (int i = 0; i < bytesList.size(); ++i) {
            byte[] rawData = (byte[]) bytesList.get(i);
            // Returning here keeps the packets completed so far and discards the group still being
            // merged.
            if (rawData == null || rawData.length < 3) {
                // 分包长度不足以包含帧头，停止拼接
                return dataPacketList;
            }
            // 将数据按帧头拆分
            byte head1 = rawData[1];
            byte head2 = rawData[2];
            // Example: a header chunk with bytes 1–2 equal to 03 00 is followed by continuation
            // chunks that also carry 03 00. The next chunk with other values closes that block.
            if ((head1 == lastHead1) && head2 == lastHead0) {
                if (currentHead != null) {
                    // 首次使用时取分包头中的单包长度
                    if (singlePacketLen == -1) singlePacketLen = currentHead.singlePacketLen;
                    // The check amounts to 4 <= singlePacketLen <= rawData.length. With a length
                    // of 20, bytes 4 to 19 (16 bytes) of each continuation chunk are appended, and
                    // the first four bytes of a continuation chunk are never copied.
                    if (singlePacketLen < 4 || (singlePacketLen - 4) > (rawData.length - 4)) {
                        // 单包长度超出实际数据长度，停止拼接
                        return dataPacketList;
                    }
                    byte[] actualData = new byte[singlePacketLen - 4];
                    System.arraycopy(rawData, 4, actualData, 0, actualData.length);
                    // The header chunk's own bytes are never added, so the packet body is made of
                    // continuation payloads only.
                    mergedData = concatBytes(mergedData, actualData);
                }
            } else {
                FrameHead newHead = null;
                // A chunk whose bytes 1 and 2 are both 0xFF starts no new block but still closes
                // the previous one. It leaves currentHead null, so chunks matching it are not
                // merged.
                if ((head1 != -1) || head2 != -1) {
                    // buildFrameHead returns null for chunks shorter than 13 bytes, or shorter
                    // than 14 under protocol version 5 before a length is known. Continuations of
                    // such a header are then skipped.
                    newHead = buildFrameHead(rawData, singlePacketLen);
                }

                // Blocks are emitted only at this point. The last block in bytesList is therefore
                // returned only if a later chunk with different bytes 1–2 follows it.
                if (mergedData != null) {
                    DataPacket packet = new DataPacket();
                    packet.setHead(currentHead);
                    packet.setData(mergedData);
                    // A packet whose CRC does not match, or whose header is null, is dropped with
                    // no log.
                    if (isPacketValid(packet)) {
                        dataPacketList.add(packet);
                    }
                }

                lastHead1 = rawData[1];
                lastHead0 = rawData[2];
                mergedData = null;
                currentHead = newHead;
            }
        }
        return dataPacketList;
    }

    /**
     * 验证数据包 CRC16
     *
     * @param packet 数据包
     */
    private boolean isPacketValid(DataPacket packet) {
        // head holds the merged packet body, not header bytes.
        byte[] head = packet.getData();
        FrameHead frameHead = packet.getHead();

        if (frameHead == null) {
            return false;
        }

        // The CRC covers only the first validBytes bytes of the body, so any extra bytes at its
        // end are ignored. Example: validBytes 150 with ten 16-byte continuation payloads (160
        // bytes) checks bytes 0–149.
        int crc16Real = frameHead.getCheckParam();
        int length = frameHead.getValidBytes();

        // A body shorter than the declared length fails the check instead of throwing in
        // arraycopy.
        if (head.length < length) {
            return false;
        }

        byte[] checkData = new byte[length];
        System.arraycopy(head, 0, checkData, 0, length);

        int crc16 = Crc16Util.crc16(checkData);
        return crc16Real == crc16;
    }

    /**
     * 两个字节数组拼接
     */
    public static byte[] concatBytes(byte[] left, byte[] right) {
        // Either side may be null. When one side is null, the other array itself is returned
        // rather than a copy, so writing to the result changes the caller's array.
        if (left == null && right == null) return new byte[0];
        if (left == null) return right;
        if (right == null) return left;

        byte[] combined = new byte[left.length + right.length];
        System.arraycopy(left, 0, combined, 0, left.length);
        System.arraycopy(right, 0, combined, left.length, right.length);
        return combined;
    }


    /**
     * Returns null when the time block is missing, invalid or ahead of now. Every other section is
     * optional and falls back to null, zero, -1 or a default object.
     */
    private FiveMinuteData parseFiveMinuteData(byte[] data, int readDayIndex) {
        FiveMinuteData fiveMinuteData = new FiveMinuteData();
        // If splitting throws, the time bytes are cleared, so a malformed body ends in the null
        // branch below.
        RawFrameData rawFrame = splitFrames(data);
        TimeData timeData = parseTimeData(rawFrame.getTimeBytes(), readDayIndex);
        if (timeData == null || timeData.isLeadTime()) {
            if (timeData != null) {
                VPLocalLogger.bleChangeLog("超前时间数据，不解析：" + timeData.getDateAndClockAndSecondForDb());
            } else {
                VPLocalLogger.bleChangeLog("时间为空,异常数据");
            }
            return null;
        }
        SportFiveMinuteData _sportFiveMinuteData = parseSportData(rawFrame.getSportBytes());
        byte[] bloodBytes = rawFrame.getBloodBytes();
        byte[] pressureBytes = rawFrame.getPressureBytes();
        byte[] metBytes = rawFrame.getMetBytes();
        byte[] temperatureBytes = rawFrame.getTemperatureBytes();

        BloodComponent bloodComponent = null;
        TemptureData temptureData = null;

        // An all-zero or absent blood section leaves bloodComponent null, and the record's blood
        // composition is then never set.
        if (bloodBytes != null && hasNonZeroByte(rawFrame.getBloodBytes())) {
            bloodComponent = parseBloodComponent(rawFrame.getBloodBytes());
        }

        // Pressure is one unsigned byte, and MET is one byte in tenths (raw 25 becomes 2.5). Both
        // are 0 when their section is absent or empty.
        int pressure = (pressureBytes == null || pressureBytes.length < 1) ? 0 : (pressureBytes[0] & 0xFF);
        float met = (metBytes == null || metBytes.length < 1) ? 0 : ((metBytes[0] & 0xFF) / 10f);

        if (temperatureBytes != null && hasNonZeroByte(temperatureBytes)) {
            temptureData = parseTemperature(temperatureBytes);
        }

        int[] heartRates = VpBleByteUtil.byte2HexToIntArr(rawFrame.getHeartRateBytes());
        int[] stresses = VpBleByteUtil.byte2HexToIntArr(rawFrame.getStressBytes());
        int[] respirations = VpBleByteUtil.byte2HexToIntArr(rawFrame.getRespirationBytes());
        int[] activities = VpBleByteUtil.byte2HexToIntArr(rawFrame.getActivityBytes());
        int[] pulses = VpBleByteUtil.byte2HexToIntArr(rawFrame.getPulseBytes());

        int[] sleepSports = null;
        byte[] sleepSportBytes = rawFrame.getSleepSportBytes();
        if (sleepSportBytes != null) {
            sleepSports = VpBleByteUtil.byte2HexToIntArr(sleepSportBytes);
        }

        Spo2hMinuteData spo2hMinuteData = this.parseSpo2hData(rawFrame.getSpo2hBytes());
        HRVFiveMinuteData hrvFiveMinuteData = this.parseHrvData(rawFrame.getHrvBytes());


        // The glucose format comes from the stored setting read through VPOperateManager.mContext.
        // With skipSpLookup set, the older format is assumed.
        boolean isBloodGlucoseNewVersion = false;
        if (!skipSpLookup) {
            isBloodGlucoseNewVersion = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getBloodGlucoseTag() == 5;
        }
        byte[] glucoseBytes = rawFrame.getGlucoseBytes();
        final int SINGLE_HEX_FF = 0x1FFF;
        final int RISK_LEVEL_MASK = 0xE000;
        final int RISK_LEVEL_SHIFT = 13;
        int bloodGlucose = -1;
        int riskLevel = 0;
        // bloodGlucose stays -1 and riskLevel 0 when the section is absent or shorter than two
        // bytes. Bytes after the first two are ignored.
        if (glucoseBytes != null && glucoseBytes.length >= 2) {
            bloodGlucose = ByteHexUtils.bytesToUnsignedShort(glucoseBytes[1], glucoseBytes[0]);
            if (isBloodGlucoseNewVersion) {
                // The new format packs the risk level in the top 3 bits and glucose in the low 13.
                // Example: 0x4190 gives level 0x4000 >> 13 = 2 and glucose 0x0190 = 400. The old
                // format keeps all 16 bits as glucose and takes the level from
                // getBloodGlucoseRiskLevel, so 400 gives level 1.
                riskLevel = (bloodGlucose & RISK_LEVEL_MASK) >> RISK_LEVEL_SHIFT;
                bloodGlucose = bloodGlucose & SINGLE_HEX_FF;
            } else {
                riskLevel = getBloodGlucoseRiskLevel(bloodGlucose);
            }
        }

        int[] sleepStatus = null;
        byte[] sleepStatusBytes = rawFrame.getSleepStatusBytes();
        if (sleepStatusBytes != null) {
            sleepStatus = VpBleByteUtil.byte2HexToIntArr(sleepStatusBytes);
        }

        // Reset-tag bytes are widened by hand to unsigned values 0–255, and an absent section
        // stays null.
        int[] resetTagContent = null;
        byte[] resetBytes = rawFrame.getResetTagBytes();
        if (resetBytes != null) {
            resetTagContent = new int[resetBytes.length];
            for (int i = 0; i < resetBytes.length; i++) {
                resetTagContent[i] = resetBytes[i] & 0xFF;
            }
        }

        // Six zeros are the fallback when there is no 0xC6 section. A present section replaces
        // them with as many values as it holds.
        int[] sportStatus = new int[6];
        byte[] sportStatusBytes = rawFrame.getSportStatusBytes();
        if (sportStatusBytes != null) {
            sportStatus = VpBleByteUtil.byte2HexToIntArr(sportStatusBytes);
        }

        // The constructor takes the core series, and the optional values are applied after it.
        // Sleep, blood and temperature setters run only when their data exists, so otherwise those
        // fields keep FiveMinuteData's own defaults.
        fiveMinuteData = new FiveMinuteData(timeData, _sportFiveMinuteData, heartRates, stresses, respirations, activities, pulses, bloodGlucose, hrvFiveMinuteData, spo2hMinuteData);
        fiveMinuteData.setBloodGlucoseRiskLevel(riskLevel);
        fiveMinuteData.setResetTagContent(resetTagContent);
        fiveMinuteData.setPressure(pressure);
        fiveMinuteData.setMet(met);
        fiveMinuteData.initSportStatus(sportStatus);
        if (sleepSports != null) {
            fiveMinuteData.setSleepSport(sleepSports);
        }
        if (sleepStatus != null) {
            fiveMinuteData.setSleepStatus(sleepStatus);
        }
        if (bloodComponent != null) {
            fiveMinuteData.setBloodComposition(bloodComponent);
        }
        if (temptureData != null) {
            fiveMinuteData.setBaseTemperature(temptureData.getBaseTempture());
            fiveMinuteData.setTemperature(temptureData.getTempture());
        }

        return fiveMinuteData;
    }

    /**
     * 解析血氧数据
     *
     * @param spo2hByte
     * @return
     */
    private Spo2hMinuteData parseSpo2hData(byte[] spo2hByte) {
        // Null or empty input gives null rather than an all-zero object.
        if (spo2hByte == null || spo2hByte.length == 0) {
            return null;
        }
        // Splits the oximetry section into six groups of five values, filling a group only when
        // the whole group is present. Example: 12 values fill groups 1 and 2, drop values 11–12
        // and leave groups 3–6 all zero. Values past the 30th are ignored.
        int[] arr = VpBleByteUtil.byte2HexToIntArr(spo2hByte);
        int arrALength = arr.length;
        int[] range1 = new int[5];
        if (arrALength >= 5) {
            System.arraycopy(arr, 0, range1, 0, 5);
        }
        int[] range2 = new int[5];
        if (arrALength >= 10) {
            System.arraycopy(arr, 5, range2, 0, 5);
        }
        int[] range3 = new int[5];
        if (arrALength >= 15) {
            System.arraycopy(arr, 10, range3, 0, 5);
        }
        int[] range4 = new int[5];
        if (arrALength >= 20) {
            System.arraycopy(arr, 15, range4, 0, 5);
        }
        int[] range5 = new int[5];
        if (arrALength >= 25) {
            System.arraycopy(arr, 20, range5, 0, 5);
        }
        int[] range6 = new int[5];
        if (arrALength >= 30) {
            System.arraycopy(arr, 25, range6, 0, 5);
        }
        Spo2hMinuteData spo2hMinuteData = new Spo2hMinuteData(range1, range2, range3, range4, range5, range6);
        return spo2hMinuteData;
    }

    /**
     * 解析 HRV 数据：首字节为状态标志，后 50 字节为 HRV 值，
     * 每 10 个值计算一个平均变化量，共 5 个
     */
    private HRVFiveMinuteData parseHrvData(byte[] hrvByte) {
        HRVFiveMinuteData _HRVFiveMinuteData = new HRVFiveMinuteData();
        // Needs the tag byte plus 50 values, and shorter or null input returns null. Bytes after
        // the 51st are ignored.
        if (hrvByte == null || hrvByte.length < 51) {
            this.describeBlock("解析5分钟的HRV", hrvByte, 51);
            return null;
        }
        // hrv tag
        int[] hrvArr = VpBleByteUtil.byte2HexToIntArr(hrvByte);
        int hrvTag = hrvArr[0];
        int[] hrvValues = new int[50];
        int[] hrvValueAvrs = new int[5];
        // hrv value
        System.arraycopy(hrvArr, 1, hrvValues, 0, hrvValues.length);

        int scannerBlock = 5;
        int[] hrvRunStateArr = new int[scannerBlock];
        for (int i = 0; i < hrvRunStateArr.length; i++) {
            // Bits 7 down to 3 of the tag give five run-state flags. Example: tag 0xA0 (1010 0000)
            // yields [1, 0, 1, 0, 0].
            hrvRunStateArr[i] = (hrvTag >> (7 - i)) & 0x01;
        }

        for (int i = 0; i < hrvValueAvrs.length; i++) {
            hrvValueAvrs[i] = computeHrvValue(i, hrvValues);
        }

        _HRVFiveMinuteData = new HRVFiveMinuteData(hrvTag, hrvRunStateArr, hrvValues, hrvValueAvrs);

        return _HRVFiveMinuteData;
    }

    /**
     * 计算第 doIndex 组(10 个值)中有效相邻 HRV 值差的平均值(乘以 10)
     *
     * @param doIndex
     * @param hrvValues
     * @return
     */
    private int computeHrvValue(int doIndex, int[] hrvValues) {
        // Only values from 30 to 210 count. A skipped value does not break the chain, so the next
        // valid value is compared with the last valid one. Example: 50, 60, 20, 55 with the rest 0
        // uses 50, 60 and 55. The differences 10 and 5 sum to 15, times 10 is 150, and divided by
        // 2 pairs gives 75.
        int hrvPer5Mins = 0;
        int index5 = 0;
        int lastValue = -1;
        int startIndex = doIndex * 10;
        int endIndex = (doIndex + 1) * 10;
        for (int i = startIndex; i < endIndex; i++) {
            int currentValue = hrvValues[i];
            if (currentValue < 30 || currentValue > 210) {
                continue; // 跳过超出范围的值
            }
            if (lastValue != -1) {
                hrvPer5Mins += Math.abs(lastValue - currentValue);
                index5++;
            }
            lastValue = currentValue;
        }
        hrvPer5Mins *= 10;
        // With fewer than two valid values there are no pairs, and 0 is returned. Otherwise
        // Math.round rounds half up before the cap of 210.
        if (index5 > 0) {
            int hrvAverage = Math.round((float) hrvPer5Mins / index5);
            return Math.min(hrvAverage, 210); // 确保结果在0-210之间
        }
        return 0;
    }


    private SportFiveMinuteData parseSportData(byte[] sportByte) {
        SportFiveMinuteData _SportFiveMinuteData = new SportFiveMinuteData();
        // Input shorter than 10 bytes returns a default SportFiveMinuteData, not null.
        if (sportByte == null || sportByte.length < 10) {
            this.describeBlock("解析5分钟数据-运动", sportByte, 4);
            return _SportFiveMinuteData;
        }
        String[] sportArr = VpBleByteUtil.byte2HexToStrArr(sportByte);
        int[] onAction_int = VpBleByteUtil.byte2HexToIntArr(sportByte);

        //scan the step tag
        int step_int = VpBleByteUtil.hexStrToInt(sportArr[0] + sportArr[1]);
        //scan the dis tag.
        int dis_int = VpBleByteUtil.hexStrToInt(sportArr[2] + sportArr[3]);
        //scan the cal tag.
        int cal_int = VpBleByteUtil.hexStrToInt(sportArr[4] + sportArr[5]);

        int sportTime_int = VpBleByteUtil.hexStrToInt(sportArr[6] + sportArr[7]);

        _SportFiveMinuteData = new SportFiveMinuteData(step_int, dis_int, cal_int, sportTime_int, onAction_int[8], onAction_int[9]);
        return _SportFiveMinuteData;
    }

    private BloodComponent parseBloodComponent(byte[] bloodByte) {
        BloodComponent _BloodComponent = new BloodComponent();
        // Input shorter than 10 bytes returns an empty BloodComponent.
        if (bloodByte == null || bloodByte.length < 10) {
            this.describeBlock("解析5分钟数据-血液", bloodByte, 4);
            return _BloodComponent;
        }
        // There are five 16-bit values from pairs 0–1 through 8–9. The first four are in
        // hundredths and uric acid is in tenths, so a raw 500 becomes 5.00 or 50.0.
        _BloodComponent.setTCHO(ByteHexUtils.bytesToUnsignedShort(bloodByte[1], bloodByte[0]) / 100.0f);
        _BloodComponent.setTAG(ByteHexUtils.bytesToUnsignedShort(bloodByte[3], bloodByte[2]) / 100.0f);
        _BloodComponent.setHDL(ByteHexUtils.bytesToUnsignedShort(bloodByte[5], bloodByte[4]) / 100.0f);
        _BloodComponent.setLDL(ByteHexUtils.bytesToUnsignedShort(bloodByte[7], bloodByte[6]) / 100.0f);
        _BloodComponent.setUricAcid(ByteHexUtils.bytesToUnsignedShort(bloodByte[9], bloodByte[8]) / 10.0f);

        return _BloodComponent;
    }

    private TemptureData parseTemperature(byte[] temperatureBytes) {
        TemptureData _TemptureData = new TemptureData();
        // Input shorter than 4 bytes returns an empty TemptureData, not null.
        if (temperatureBytes == null || temperatureBytes.length < 4) {
            this.describeBlock("解析5分钟数据-体温", temperatureBytes, 4);
            return _TemptureData;
        }
        String[] tempStrArr = VpBleByteUtil.byte2HexToStrArr(temperatureBytes);
        // Base comes from bytes 0–1 and body from bytes 2–3, with the second byte of each pair as
        // the high part.
        int tempBaseValue = Integer.valueOf(tempStrArr[1] + tempStrArr[0], 16);
        int tempBodyValue = Integer.valueOf(tempStrArr[3] + tempStrArr[2], 16);
        // Both values must lie in 120–480, which is 12.0 to 48.0 ℃ in tenths; if either falls
        // outside, both become 0.
        if (tempBaseValue < 120 || tempBaseValue > 480 || tempBodyValue < 120 || tempBodyValue > 480) {
            tempBaseValue = 0;
            tempBodyValue = 0;
        }
        //基础精度为0.1℃
        float tmpBase = DecimalTruncUtil.parseFloatTruncated(String.valueOf(tempBodyValue * 1f / 10), 1);
        float baseTmpBase = DecimalTruncUtil.parseFloatTruncated(String.valueOf(tempBaseValue * 1f / 10), 1);
        _TemptureData.setBaseTempture(baseTmpBase);
        _TemptureData.setTempture(tmpBase);
        return _TemptureData;
    }

    private TimeData parseTimeData(byte[] timeBytes, int readDayIndex) {
        if (timeBytes == null || timeBytes.length < 4) {
            this.describeBlock("解析5分钟数据时间", timeBytes, 4);
            return null;
        }
        TimeData timeData = null;
        // The section holds no date. The date is the current date in the default time zone minus
        // readDayIndex days, so readDayIndex 1 gives yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -readDayIndex);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] timeArr = VpBleByteUtil.byte2HexToIntArr(timeBytes);
        // 时间块第3、4字节为时、分
        timeData = new TimeData(year, month, day, timeArr[2], timeArr[3]);
        // A time that DateUtils rejects gives null, and the whole record is then dropped.
        if (!DateUtils.isValidMinuteData(timeData)) {
            timeData = null;
        }
        return timeData;
    }

    /**
     * 按 类型-长度-数据 的格式拆分五分钟数据块
     */
    private RawFrameData splitFrames(byte[] data) {
        // Each section is a type byte, an unsigned length byte and that many bytes. Example: B3 03
        // 48 4A 50 stores the three bytes after 03 as heart-rate data, and reading continues at
        // the next type byte.
        RawFrameData rawFrame = new RawFrameData();
        int lenth = data.length;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        boolean canRead = true;
        // Sections read before a stop are kept. Reading stops at the end of the body, at an
        // unknown type, or at a time section that is not exactly 4 bytes or whose first two bytes
        // are both zero.
        while (buffer.position() < lenth && canRead) { // 有两个停止条件
            // Any exception, such as a length running past the end or a type byte with no length
            // after it, clears the time bytes so the whole record is rejected. This happens even
            // when the time section itself was read.
            try {
                byte typeByte = buffer.get();
                // A type that appears twice keeps its last occurrence, because each case
                // overwrites the field.
                switch (0xFF & typeByte) {
                    case 0xB1:
                        byte[] b1 = readSection(buffer, "0xB1", data);
                        if (b1 == null || (b1.length != 4)) {
                            canRead = false;
                        } else if (b1[0] == 0 && b1[1] == 0) {
                            canRead = false;
                        } else {
                            rawFrame.setTimeBytes(b1);
                        }
                        break;
                    case 0xB2: //运动
                        rawFrame.setSportBytes(readSection(buffer, "0xB2", data));
                        break;
                    case 0xB3: //心率
                        rawFrame.setHeartRateBytes(readSection(buffer, "0xB3", data));
                        break;
                    case 0xB4: //压力
                        rawFrame.setStressBytes(readSection(buffer, "0xB4", data));
                        break;
                    case 0xB5: //呼吸
                        rawFrame.setRespirationBytes(readSection(buffer, "0xB5", data));
                        break;
                    case 0xB6: //活动
                        rawFrame.setActivityBytes(readSection(buffer, "0xB6", data));
                        break;
                    case 0xB7: //hrv
                        rawFrame.setHrvBytes(readSection(buffer, "0xB7", data));
                        break;
                    case 0xB8: //脉搏
                        rawFrame.setPulseBytes(readSection(buffer, "0xB8", data));
                        break;
                    case 0xB9: //血氧
                        rawFrame.setSpo2hBytes(readSection(buffer, "0xB9", data));
                        break;
                    case 0xBA: //睡眠运动
                        rawFrame.setSleepSportBytes(readSection(buffer, "0xBA", data));
                        break;
                    case 0xBB: //睡眠
                        rawFrame.setSleepStatusBytes(readSection(buffer, "0xBB", data));
                        break;
                    case 0xBC: // 恢复出厂设置等标志
                        rawFrame.setResetTagBytes(readSection(buffer, "0xBC", data));
                        break;
                    case 0xBD: //标志数据，读取后未使用
                        rawFrame.setTagBytes(readSection(buffer, "0xBD", data));
                        break;
                    case 0xBE: //血糖
                        rawFrame.setGlucoseBytes(readSection(buffer, "0xBE", data));
                        break;
                    case 0xBF:
                        rawFrame.setMetBytes(readSection(buffer, "0xBF", data));
                        break;
                    case 0xC1:
                        rawFrame.setPressureBytes(readSection(buffer, "0xC1", data));
                        break;
                    case 0xC2:
                        byte[] blooodBytes = readSection(buffer, "0xC2", data);
                        // All-zero blood and temperature sections are stored as null, so later
                        // code treats them as absent.
                        rawFrame.setBloodBytes(hasNonZeroByte(blooodBytes) ? blooodBytes : null);
                        break;
                    case 0xC3:
                        byte[] tempByte = readSection(buffer, "0xC3", data);
                        rawFrame.setTemperatureBytes(hasNonZeroByte(tempByte) ? tempByte : null);
                        break;
                    case 0xC4: //读取后丢弃
                        readSection(buffer, "0xC4", data);
                        break;
                    case 0xC5: //读取后丢弃
                        readSection(buffer, "0xC5", data);
                        break;
                    case 0xC6: //运动状态
                        rawFrame.setSportStatusBytes(readSection(buffer, "0xC6", data));
                        break;
                    default:
                        canRead = false;
                        break;
                }
            } catch (Exception e) {
                //抛出异常直接退出
                rawFrame.timeBytes = null;
                canRead = false;
            }
        }
        return rawFrame;
    }

    private byte[] readSection(ByteBuffer buffer, String tag, byte[] originalData) throws Exception {
        // The length is one unsigned byte, so a section holds at most 255 bytes. Buffer positions
        // match indexes in originalData because the buffer wraps that same array from offset 0.
        // With no byte left, get throws BufferUnderflowException, which splitFrames catches.
        int len = buffer.get() & 0xFF;
        int start = buffer.position();
        int end = start + len;
        // A section running past the end throws here, before the position moves. That keeps the
        // copy below inside the array.
        if (end > originalData.length) {
            throw new Exception();
        }
        ((Buffer) buffer).position(end);
        return copyRange(originalData, len, start);
    }

    private byte[] copyRange(byte[] original, int length, int start) {
        byte[] sectionBytes = new byte[length];
        System.arraycopy(original, start, sectionBytes, 0, length);
        return sectionBytes;
    }

    /**
     * 构建分包头
     *
     * @param data
     * @param defaultLength 单包长度，为 -1 时从分包头中获取
     * @return
     */
    private FrameHead buildFrameHead(byte[] data, int defaultLength) {
        if (data == null || data.length < 13) {
            return null;
        }
        // As read here, the header chunk holds the block index at bytes 1–2 and the block count at
        // bytes 4–5. Byte 3 is the packet index, byte 6 the packet count, byte 7 the read date,
        // byte 8 the transmission type, byte 9 the data type and byte 10 the count of CRC-covered
        // bytes. Bytes 11–12 hold the CRC16, and under protocol version 5 byte 13 holds the
        // per-packet length.
        int[] dayBytes = ByteHexUtils.bytesToIntArray(data);

        int readConduct = ByteHexUtils.combineBytesSigned(data[2], data[1]); // 当前块
        int readConductCount = ByteHexUtils.combineBytesSigned(data[5], data[4]); // 总块
        int crc16Real = ByteHexUtils.combineBytesSigned(data[12], data[11]); // CRC16

        int readConduct1Day = dayBytes[3]; //当前包
        int readConduct1DayCount = dayBytes[6]; //总包
        int readDate = dayBytes[7]; //读取日期
        int transmissionType = dayBytes[8]; //读取类型
        int readType = dayBytes[9]; //数据类型
        int lengthOfData = dayBytes[10] & 0xFF; //校验数据长度
        boolean isOriginProtocolVersion5 = true;
        // A stored protocol version of 5 selects the byte-13 packet length; with skipSpLookup set,
        // version 5 is assumed without reading settings.
        if (!skipSpLookup) {
            isOriginProtocolVersion5 = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getOriginProtocolVersion() == 5;
        }
        // Byte 13 is read only when no length is known yet and version 5 applies; otherwise 20 is
        // used. Once assemblePackets holds a length it passes that length back here, so later
        // headers keep it.
        if (defaultLength == -1) {
            if (isOriginProtocolVersion5 && dayBytes.length < 14) {
                return null;
            }
            defaultLength = isOriginProtocolVersion5 ? dayBytes[13] : 20;
        }

        return new FrameHead(readConduct, readConductCount, readConduct1Day, readConduct1DayCount, readDate, transmissionType, readType, lengthOfData, crc16Real, defaultLength);
    }


    /**
     * Ranges on the raw value are 300–700 for level 1, 701–1100 for level 2 and 1101–1500 for
     * level 3. Anything else, including values under 300 or over 1500, gives 0. Only the older
     * 16-bit glucose format uses this.
     */
    public int getBloodGlucoseRiskLevel(int blood) {
        int status = 0;
        if (blood >= 300 && blood <= 700) {
            status = 1;
        }
        if (blood > 700 && blood <= 1100) {
            status = 2;
        }
        if (blood > 1100 && blood <= 1500) {
            status = 3;
        }
        return status;
    }

    /**
     * Only builds and returns text: one form for a null block, one for a block shorter than
     * minLength with its bytes as hex, and title plus bytes otherwise. It writes nothing itself.
     */
    public static String describeBlock(String title, byte[] frameBytes, int minLength) {
        if (frameBytes == null) {
            return "-error- 【" + title + "】 数据块为空";
        }
        if (frameBytes.length < minLength) {
            return "-error- 【" + title + "】 数据块长度异常 : " + ByteHexUtils.bytesToHexCsv(frameBytes);
        }
        return title + " ---> " + ByteHexUtils.bytesToHexCsv(frameBytes);
    }

    /**
     * Null and empty arrays both count as all zero and return false.
     */
    public boolean hasNonZeroByte(byte[] bytes) {
        if (bytes == null) return false;
        for (byte b : bytes) {
            if (b != 0) return true;
        }
        return false;
    }

    /**
     * 数据包
     */
    static class DataPacket {
        FrameHead head;
        byte[] data;

        public void setHead(FrameHead head) {
            this.head = head;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public FrameHead getHead() {
            return head;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * 数据包头信息
     */
    static class FrameHead {
        int currentBlock;     // 当前块
        int totalBlocks;      // 总块
        int currentPacket;    // 当前包
        int totalPackets;     // 总包
        int readDate;         // 读取日期
        int readType;         // 读取类型
        int dataType;         // 数据类型
        int validBytes;       // 有效数据字节数
        int checkParam;       // 校验参数(CRC16)
        int singlePacketLen;  // 单个包长度

        public FrameHead(int currentBlock, int totalBlocks, int currentPacket, int totalPackets, int readDate,
                         int readType, int dataType, int validBytes, int checkParam, int singlePacketLen) {
            this.currentBlock = currentBlock;
            this.totalBlocks = totalBlocks;
            this.currentPacket = currentPacket;
            this.totalPackets = totalPackets;
            this.readDate = readDate;
            this.readType = readType;
            this.dataType = dataType;
            this.validBytes = validBytes;
            this.checkParam = checkParam;
            this.singlePacketLen = singlePacketLen;
        }

        public int getValidBytes() {
            return validBytes;
        }

        public int getCheckParam() {
            return checkParam;
        }

        @Override
        public String toString() {
            return "DFHead{" +
                    "当前块=" + currentBlock +
                    ", 总块=" + totalBlocks +
                    ", 当前包=" + currentPacket +
                    ", 总包=" + totalPackets +
                    ", 读取日期=" + readDate +
                    ", 读取类型=" + readType +
                    ", 数据类型=" + dataType +
                    ", 有效字节=" + validBytes +
                    ", 检验参数=" + checkParam +
                    ", 单包长度=" + singlePacketLen +
                    '}';
        }
    }

    /**
     * Has one field per section type kept by splitFrames, and a field stays null when its section
     * is absent. The fields are public, and splitFrames writes timeBytes directly to reject a
     * record. tagBytes has a setter but no getter.
     */
    static class RawFrameData {

        public byte[] timeBytes = null; // 0xB1 - 时间数据
        public byte[] sportBytes = null; // 0xB2 - 运动数据
        public byte[] heartRateBytes = null; // 0xB3 - 心率
        public byte[] stressBytes = null; // 0xB4 - 压力
        public byte[] respirationBytes = null; // 0xB5 - 呼吸率
        public byte[] activityBytes = null; // 0xB6 - 活动度
        public byte[] hrvBytes = null; // 0xB7 - HRV
        public byte[] pulseBytes = null; // 0xB8 - 脉搏率
        public byte[] spo2hBytes = null; // 0xB9 - 血氧
        public byte[] sleepSportBytes = null;// 0xBA - 睡眠运动数据
        public byte[] sleepStatusBytes = null;// 0xBB - 睡眠状态
        public byte[] resetTagBytes = null;// 0xBC - 恢复出厂设置等标志
        public byte[] tagBytes = null;// 0xBD - 标志数据(未使用)
        public byte[] glucoseBytes = null;// 0xBE - 血糖(新版协议：高3位风险等级，低13位血糖值)
        public byte[] metBytes = null;// 0xBF - MET(原始数据只有一个字节，真实数据还要除以10)
        public byte[] pressureBytes = null;// 0xC1 - pressure
        public byte[] bloodBytes = null;// 0xC2 - 血液成分
        public byte[] temperatureBytes = null;// 0xC3 - 温度
        public byte[] sportStatusBytes = null;//0xC6 - 运动状态

        public byte[] getPulseBytes() {
            return pulseBytes;
        }

        public void setPulseBytes(byte[] pulseBytes) {
            this.pulseBytes = pulseBytes;
        }

        public void setSpo2hBytes(byte[] spo2hBytes) {
            this.spo2hBytes = spo2hBytes;
        }

        public void setSleepSportBytes(byte[] sleepSportBytes) {
            this.sleepSportBytes = sleepSportBytes;
        }

        public byte[] getSleepSportBytes() {
            return sleepSportBytes;
        }

        public byte[] getSpo2hBytes() {
            return spo2hBytes;
        }

        public byte[] getTimeBytes() {
            return timeBytes;
        }

        public byte[] getSportBytes() {
            return sportBytes;
        }

        public byte[] getHeartRateBytes() {
            return heartRateBytes;
        }

        public byte[] getStressBytes() {
            return stressBytes;
        }

        public byte[] getRespirationBytes() {
            return respirationBytes;
        }

        public byte[] getActivityBytes() {
            return activityBytes;
        }

        public byte[] getHrvBytes() {
            return hrvBytes;
        }


        public void setTimeBytes(byte[] timeBytes) {
            this.timeBytes = timeBytes;
        }

        public void setSportBytes(byte[] sportBytes) {
            this.sportBytes = sportBytes;
        }

        public void setHeartRateBytes(byte[] heartRateBytes) {
            this.heartRateBytes = heartRateBytes;
        }

        public void setStressBytes(byte[] stressBytes) {
            this.stressBytes = stressBytes;
        }

        public void setRespirationBytes(byte[] respirationBytes) {
            this.respirationBytes = respirationBytes;
        }

        public void setActivityBytes(byte[] activityBytes) {
            this.activityBytes = activityBytes;
        }

        public void setHrvBytes(byte[] hrvBytes) {
            this.hrvBytes = hrvBytes;
        }

        public void setTagBytes(byte[] tagBytes) {
            this.tagBytes = tagBytes;
        }

        public byte[] getSleepStatusBytes() {
            return sleepStatusBytes;
        }

        public void setSleepStatusBytes(byte[] sleepStatusBytes) {
            this.sleepStatusBytes = sleepStatusBytes;
        }


        public byte[] getResetTagBytes() {
            return resetTagBytes;
        }

        public void setResetTagBytes(byte[] resetTagBytes) {
            this.resetTagBytes = resetTagBytes;
        }

        public void setGlucoseBytes(byte[] glucoseBytes) {
            this.glucoseBytes = glucoseBytes;
        }

        public byte[] getGlucoseBytes() {
            return glucoseBytes;
        }

        public byte[] getMetBytes() {
            return metBytes;
        }

        public void setMetBytes(byte[] metBytes) {
            this.metBytes = metBytes;
        }

        public byte[] getPressureBytes() {
            return pressureBytes;
        }

        public void setPressureBytes(byte[] pressureBytes) {
            this.pressureBytes = pressureBytes;
        }

        public byte[] getBloodBytes() {
            return bloodBytes;
        }

        public void setBloodBytes(byte[] bloodBytes) {
            this.bloodBytes = bloodBytes;
        }

        public byte[] getTemperatureBytes() {
            return temperatureBytes;
        }

        public void setTemperatureBytes(byte[] temperatureBytes) {
            this.temperatureBytes = temperatureBytes;
        }

        public byte[] getSportStatusBytes() {
            return sportStatusBytes;
        }

        public void setSportStatusBytes(byte[] sportStatusBytes) {
            this.sportStatusBytes = sportStatusBytes;
        }
    }

    // 为 true 时不读取本地保存的协议版本配置
    public static boolean skipSpLookup = false;
}
