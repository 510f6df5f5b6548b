/*
 * Decodes sleep records that arrive as a list of packets into SleepPrecisionData objects for a
 * listener. concatBlocks joins the packet payloads, splitBlocks cuts the result into frames tagged
 * 0xA1, and parseBlockSet splits each frame into tagged blocks 0xA2–0xA7. buildPrecisionData fills
 * one record from the base block (0xA3), one of two insomnia layouts (0xA4 or 0xA7) and the curve
 * block (0xA5). Base info must be parsed before the curve, because its accuracy type decides
 * whether the curve is expanded first. The lastBlockFlag field carries a value from a 0xA3 block
 * to the length of the 0xA5 block that follows it.
 */
package com.evmero.protocol.operate.parse.sleep;

import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.datas.InsomniaTimeData;
import com.evmero.protocol.model.datas.SleepCrcData;
import com.evmero.protocol.model.datas.SleepPrecisionData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.VpBleByteUtil;
import com.evmero.protocol.util.ByteHexUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepV1Parser implements SleepParser {

    final byte[] template = {
            (byte) 0xa1, 0x18, 0x00,
            (byte) 0xa2, 0x08, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
            (byte) 0xa3, 0x01, 0x0b,
            (byte) 0xa4, 0x02, 0x0c, (byte) 0xcc,
            (byte) 0xa5, 0x03, 0x0d, (byte) 0xdd, (byte) 0xdd,
            (byte) 0xa6, 0x02, 0x01, (byte) 0xff,
            (byte) 0xa7, 0x02, 0x01, (byte) 0xff
    };
    /**
     * Receives one onSleepDataChange call per frame decoded in parseSleepData.
     */
    ISleepDataListener listener;

    public SleepV1Parser(ISleepDataListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the first 4 bytes of each packet and puts the rest into a fixed 16-byte slot per
     * packet. For example, three 20-byte packets give a 48-byte array.
     */
    private byte[] concatBlocks(List<byte[]> blocks) {

        if (blocks.isEmpty()) {
            return new byte[0];
        }
        // Slots are fixed at 16 bytes, so a shorter packet leaves zero bytes at the end of its
        // slot. splitBlocks skips those zeros as non-0xA1 bytes.
        byte[] result = new byte[blocks.size() * 16];
        for (int i = 0; i < blocks.size(); i++) {
            byte[] block = blocks.get(i);
            int blang = block.length - 4;
            // A packet shorter than 4 bytes copies nothing and leaves its whole slot zero.
            if (blang >= 0) {
                System.arraycopy(block, 4, result, i * 16, blang);
            }
        }

        return result;

    }

    /**
     * Scans the joined payload for 0xA1 frame headers and returns each frame body without its 3
     * header bytes.
     */
    private List<byte[]> splitBlocks(byte[] data) {
        List<byte[]> Alist = new ArrayList<>();
        int length = data.length;
        ByteBuffer bfData = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int lengthA1;
        while (bfData.position() < length) {

            // Any byte that is not 0xA1, including padding, is consumed one at a time until a
            // header is found.
            if (bfData.get() != (byte) 0xa1) {
                continue;
            }

            byte len = bfData.get();
            // The byte read as len is combined with the byte after it by twoByteToUnsignedInt. The
            // following byte is the first argument, which is the same order getBlockContent uses
            // for 0xA5 lengths.
            lengthA1 = VpBleByteUtil.twoByteToUnsignedInt(bfData.get(), len);
            int startPosition = bfData.position();
            // The declared length counts the tag and both length bytes, hence the -3. A length of
            // 40 copies 37 bytes, and scanning resumes right after them.
            int endPosition = startPosition + lengthA1 - 3;
            new StringBuilder().append("parseA1SleepV1Data 0xA1 startPosition = ").append(startPosition)
                    .append(",endPosition = ").append(endPosition).append(",lengthA1 = ").append(lengthA1);

            try {
                // The position is moved after copying. If the frame runs past the end, the
                // exception is printed and scanning resumes right after the length bytes.
                byte[] a1 = copyRange(data, lengthA1 - 3, startPosition);
                bfData.position(endPosition);
                Alist.add(a1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Alist;
    }

    /**
     * Reads four 16-bit checksums with the second byte of each pair as the high part. Input
     * shorter than 8 bytes, including the empty block returned after a failed read, yields a
     * SleepCrcData with nothing set.
     */
    private SleepCrcData parseCrc(byte[] data) {

        SleepCrcData sleepCrcData = new SleepCrcData();
        if (data.length < 8) {
            return sleepCrcData;
        }
        String[] crc = VpBleByteUtil.byte2HexToStrArr(data);
        // For example, bytes 0x34,0x12 give the string "1234", which becomes 0x1234.
        String crc0 = crc[1] + crc[0];
        int baseCrc = VpBleByteUtil.hexStrToInt(crc0);
        sleepCrcData.setBaseSleepCrc(baseCrc);
        String crc1 = crc[3] + crc[2];
        int insomniaCrc = VpBleByteUtil.hexStrToInt(crc1);
        sleepCrcData.setInsomniaCrc(insomniaCrc);

        String crc2 = crc[5] + crc[4];
        int sleepCrc = VpBleByteUtil.hexStrToInt(crc2);
        sleepCrcData.setSleepCurveCrc(sleepCrc);

        String crc3 = crc[7] + crc[6];
        int allSleepCrc = VpBleByteUtil.hexStrToInt(crc3);

        sleepCrcData.setAllSleepCrc(allSleepCrc);

        return sleepCrcData;
    }

    /**
     * Builds one record from a frame's blocks. parseBaseInfo runs first because it sets
     * accurateType, and the curve handling below depends on that value.
     */
    private SleepPrecisionData buildPrecisionData(int offsetDay, byte[] baseData, byte[] insomniaV1, byte[] insomniaV2, byte[] curveData) {
        SleepPrecisionData data = new SleepPrecisionData();

        parseBaseInfo(offsetDay, data, baseData);

        // The 0xA4 layout wins when both insomnia blocks are present. The 0xA7 layout is used only
        // when 0xA4 is absent.
        if (insomniaV1 != null) {
            parseInsomniaV1(data, insomniaV1);
        } else if (insomniaV2 != null) {
            parseInsomniaV2(data, insomniaV2);
        }

        int accurateType = data.getAccurateType();
        // Type 2 curves pack four points per byte, so they are expanded to the 2-bytes-per-point
        // form parseSleepCurve expects.
        if (accurateType == 2) {
            curveData = decodeCurve(curveData);
        }
        parseSleepCurve(data, curveData);

        refreshSleepLine(data);

        return data;
    }

    /**
     * 中科曲线的解析：每个字节从高位到低位每两位表示一个睡眠数据点，
     * 每个数据点展开为两个字节，点值放在高三位（值左移 13 位）。
     *
     * @param input 原始曲线字节
     * @return 展开后的曲线字节，长度为输入的 8 倍；输入为 null 或空时原样返回
     */
    public static byte[] decodeCurve(byte[] input) {

        new StringBuilder().append("中科原始睡眠曲线------>> ").append(ByteHexUtils.bytesToHexCsv(input));
        if (input == null || input.length == 0) return input;
        byte[] output = new byte[input.length * 8];
        String[] s1 = ByteHexUtils.bytesToHexPairs(input);
        for (int i = 0, length = input.length; i < length; i++) {
            String string = s1[i];
            int hex = ByteHexUtils.hexStringToInt(string);
            // Byte 0xB4 (binary 10 11 01 00) splits into points 2, 3, 1 and 0.
            int data0 = (hex & 0b11000000) >> 6;
            int data1 = (hex & 0b00110000) >> 4;
            int data2 = (hex & 0b00001100) >> 2;
            int data3 = hex & 0b00000011;

            // Shifting by 13 puts the point in the top three bits, the same bits parseSleepCurve
            // masks with 0xE000. Point 3 becomes 0x6000, which parseSleepCurve reads back as 3.
            byte[] b1 = ByteHexUtils.intToBytesBE2Checked(data0 << 13);
            byte[] b2 = ByteHexUtils.intToBytesBE2Checked(data1 << 13);
            byte[] b3 = ByteHexUtils.intToBytesBE2Checked(data2 << 13);
            byte[] b4 = ByteHexUtils.intToBytesBE2Checked(data3 << 13);

            output[i * 8 + 0] = b1[0];
            output[i * 8 + 1] = b1[1];
            output[i * 8 + 2] = b2[0];
            output[i * 8 + 3] = b2[1];
            output[i * 8 + 4] = b3[0];
            output[i * 8 + 5] = b3[1];
            output[i * 8 + 6] = b4[0];
            output[i * 8 + 7] = b4[1];

        }
        new StringBuilder().append("转换原始睡眠曲线------>> ").append(ByteHexUtils.bytesToHexCsv(output));
        return output;
    }

    /**
     * Fills dates, scores and durations from the 0xA3 block. A block shorter than 35 bytes leaves
     * the record untouched, including its accuracy type.
     */
    private void parseBaseInfo(int day, SleepPrecisionData data, byte[] baseData) {

        if (baseData.length < 35) {
            return;
        }
        int[] base = VpBleByteUtil.byte2HexToIntArr(baseData);
        String[] baseStr = VpBleByteUtil.byte2HexToStrArr(baseData);

        // The reference year is taken from today's date moved back by day days. Only the month,
        // from base[0] and base[4], comes from the block.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -day);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;

        int startYearR = year;
        int endYearR = year;

        // 一月份时，月份大于当前月的时间属于上一年
        if (month == 1 && base[0] > month) {
            startYearR = year - 1;
        }
        if (month == 1 && base[4] > month) {
            endYearR = year - 1;
        }
        TimeData startTime = new TimeData(startYearR, base[0], base[1], base[2], base[3]);
        TimeData endTime = new TimeData(endYearR, base[4], base[5], base[6], base[7]);
        data.setPresicionDate(startTime, endTime);

        data.setSleepTag(base[8]);
        data.setGetUpScore(base[9]);
        data.setDeepScore(base[10]);
        data.setSleepEfficiencyScore(base[11]);
        data.setFallAsleepScore(base[12]);
        data.setSleepTimeScore(base[13]);
        data.setExitSleepMode(base[14]);
        data.setSleepQulity(base[15]);
        data.setWakeCount(base[16]);

        // Bytes 17 to 34 are nine 16-bit values with the low byte first. For each one, the
        // higher-index byte is put first in the hex string.
        String deepAndLight = baseStr[18] + baseStr[17];

        data.setDeepAndLightMode(VpBleByteUtil.hexStrToInt(deepAndLight));

        String deepTime = baseStr[20] + baseStr[19];
        data.setDeepSleepTime(VpBleByteUtil.hexStrToInt(deepTime));

        String lightTime = baseStr[22] + baseStr[21];
        data.setLowSleepTime(VpBleByteUtil.hexStrToInt(lightTime));

        String other = baseStr[24] + baseStr[23];
        data.setOtherDuration(VpBleByteUtil.hexStrToInt(other));

        String allTime = baseStr[26] + baseStr[25];
        data.setAllSleepTime(VpBleByteUtil.hexStrToInt(allTime));

        String firstDeep = baseStr[28] + baseStr[27];
        data.setFirstDeepDuration(VpBleByteUtil.hexStrToInt(firstDeep));

        String getUp = baseStr[30] + baseStr[29];
        data.setGetUpDuration(VpBleByteUtil.hexStrToInt(getUp));

        String deepToGetUp = baseStr[32] + baseStr[31];
        data.setGetUpToDeepAve(VpBleByteUtil.hexStrToInt(deepToGetUp));

        String onePointDuration = baseStr[34] + baseStr[33];
        data.setOnePointDuration(VpBleByteUtil.hexStrToInt(onePointDuration));

        //精度标志，2：中科睡眠曲线
        if (baseData.length > 35) {
            data.setAccurateType(base[35]);
        }

    }

    /**
     * Parses the 0xA4 layout, which needs at least 44 bytes. It has four single-byte fields, then
     * ten 16-bit start values at bytes 4–23 and ten end values at bytes 24–43. All ten entries are
     * added whatever insomniaTimes says.
     */
    private void parseInsomniaV1(SleepPrecisionData data, byte[] insomniaData) {

        if (insomniaData.length < 44) {
            return;
        }
        int[] insomnia = VpBleByteUtil.byte2HexToIntArr(insomniaData);
        String[] insomniaStr = VpBleByteUtil.byte2HexToStrArr(insomniaData);

        data.setInsomniaTag(insomnia[0]);
        data.setInsomniaScore(insomnia[1]);
        data.setInsomniaTimes(insomnia[2]);
        data.setInsomniaLength(insomnia[3]);
        List<InsomniaTimeData> insomniaTimeDataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Each value is split into value/60 and value%60. For example, bytes 0x6E,0x05 give
            // 0x056E = 1390, which becomes 23 and 10.
            int startTimeInt = VpBleByteUtil.hexStrToInt(new StringBuilder().append(insomniaStr[i * 2 + 5]).append(insomniaStr[i * 2 + 4]).toString());
            int endTimeInt = VpBleByteUtil.hexStrToInt(new StringBuilder().append(insomniaStr[i * 2 + 25]).append(insomniaStr[i * 2 + 24]).toString());
            TimeData startTime = new TimeData(startTimeInt / 60, startTimeInt % 60);
            TimeData endTime = new TimeData(endTimeInt / 60, endTimeInt % 60);

            InsomniaTimeData insomniaTimeData = new InsomniaTimeData(startTime, endTime);
            insomniaTimeDataList.add(insomniaTimeData);
        }
        data.setInsomniaBeanList(insomniaTimeDataList);

    }
    

    /**
     * Turns 2-byte points into a string of digits 0–4, stores the raw hex, and derives the
     * insomnia duration from the count of points with value 3. A null curve leaves all three
     * fields unset.
     */
    private void parseSleepCurve(SleepPrecisionData data, byte[] sleepCurveData) {
        int length;
        StringBuilder sb = new StringBuilder();

        String srcLowHigh0;
        String srcLowHigh1;
        int curveInt;

        int accurateType = data.getAccurateType();

        if (sleepCurveData == null) return;
        length = sleepCurveData.length;
        // Only type 1 rejects an odd length. For other types the loop runs length/2 times, so a
        // trailing odd byte is left out of the line but kept in the source string.
        if (accurateType == 1) {
            if (length % 2 != 0) {
                return;
            }
        }

        String[] sleepCurveStr = VpBleByteUtil.byte2HexToStrArr(sleepCurveData);
        int insomniaLength = 0;
        StringBuilder allStrBld = new StringBuilder();
        // The first byte of each pair is the high part, and only its top three bits (0–7) form the
        // point value.
        for (int i = 0; i < length / 2; i++) {

            srcLowHigh0 = sleepCurveStr[i * 2];
            srcLowHigh1 = sleepCurveStr[i * 2 + 1];
            String curveStr = srcLowHigh0 + srcLowHigh1;

            curveInt = VpBleByteUtil.hexStrToInt(curveStr);
            curveInt = ((curveInt & 0xE000) >> 13);

            // In type 2 curves a 3 becomes 4, so for type 2 the insomnia count below is always
            // zero.
            if (data.getAccurateType() == 2) {
                if (curveInt == 3) {
                    curveInt = 4;
                }
            }

            // Values 5–7 are clamped to 4.
            if (curveInt > 4) {
                curveInt = 4;
            }

            if (curveInt == 3) {
                insomniaLength++;
            }
            sb.append(curveInt);
        }

        for (String str : sleepCurveStr) {
            allStrBld.append(str);
        }
        data.setSleepSourceStr(allStrBld.toString());

        String sleepCurve;
        try {
            // The line is cut to getAllSleepTime points. If that is larger than the string,
            // substring throws and the full string is kept. For example, 500 points with an
            // all-sleep time of 480 keeps the first 480.
            sleepCurve = sb.substring(0, data.getAllSleepTime());
        } catch (Exception e) {
            e.printStackTrace();
            sleepCurve = sb.toString();
        }
        data.setSleepLine(sleepCurve);

        // For example, 30 points of value 3 with a one-point duration of 60 give 30*60/60 = 30.
        // Integer division drops any remainder.
        int insomniaDurationTemp = insomniaLength * data.getOnePointDuration() / 60;

        data.setInsomniaDuration(insomniaDurationTemp);

    }

    /**
     * Writes the current sleep line back unchanged. The insomnia list it reads has no effect on
     * the result.
     */
    private void refreshSleepLine(SleepPrecisionData data) {
        List<InsomniaTimeData> insomniaTimeDataList = data.getInsomniaBeanList();
        String sleepLine = data.getSleepLine();

        data.setSleepLine(sleepLine);

    }

    /**
     * Walks one frame as tag, length, content. A tag seen twice keeps the later content, and a
     * block never seen stays null in the returned set.
     */
    private SleepBlockSet parseBlockSet(byte[] data) {
        SleepBlockSet sleepBlockSet = new SleepBlockSet();
        int length = data.length;
        ByteBuffer bfData = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (bfData.position() < length) {
            // A byte that is not one of the listed tags is skipped alone, and the next byte is
            // tried as a tag.
            byte key = bfData.get();
            switch (key) {
                case (byte) 0xa2:
                    sleepBlockSet.setBlockA(getBlockContent(bfData, "0xA2", data));
                    break;
                case (byte) 0xa3:
                    // The flag is reset at each 0xA3 block. A frame without one keeps the flag
                    // left by the previous frame, so 0xA3 must come before 0xA5 for its flag to
                    // apply.
                    lastBlockFlag = false;
                    byte[] b = getBlockContent(bfData, "0xA3", data);
                    sleepBlockSet.setBlockB(b);
                    if (b.length > 0) {
                        byte b1 = b[b.length - 1];
                        boolean flag = b1 == 0x02;//最后一个字节为 0x02 时，0xA5 块按每字节 4 个点计算长度
                        lastBlockFlag = flag;
                    }
                    break;
                case (byte) 0xa4:
                    sleepBlockSet.setBlockC(getBlockContent(bfData, "0xA4", data));
                    break;
                case (byte) 0xa5:
                    sleepBlockSet.setBlockE(getBlockContent(bfData, "0xA5", data));
                    break;
                case (byte) 0xa6:
                    // The first content byte becomes laster and the second becomes next. A shorter
                    // or failed block leaves the defaults of 0 and 1.
                    byte[] b6 = getBlockContent(bfData, "0xA6", data);
                    int[] up_contain = VpBleByteUtil.byte2HexToIntArr(b6);
                    if (up_contain != null && up_contain.length >= 1) {
                        int laster = up_contain[0];
                        sleepBlockSet.setLaster(laster);
                    }

                    if (up_contain != null && up_contain.length >= 2) {
                        int next = up_contain[1];
                        sleepBlockSet.setNext(next);
                    }
                    break;
                case (byte) 0xa7:
                    sleepBlockSet.setBlockD(getBlockContent(bfData, "0xA7", data));
                    break;
            }


        }
        return sleepBlockSet;
    }

    /**
     * True when the last 0xA3 byte was 0x02. getBlockContent then treats the 0xA5 length as a
     * point count rather than a byte count.
     */
    private boolean lastBlockFlag = false;

    /**
     * Reads a length at the buffer position, moves the buffer past the content and returns a copy
     * of it. Only 0xA5 has a two-byte length; every other tag uses one signed byte.
     */
    private byte[] getBlockContent(ByteBuffer byteBuffer, String headAdn, byte[] data) {
        new StringBuilder().append("getBlockContent[").append(headAdn).append("]").append(ByteHexUtils.bytesToHexSpaced(data));
        try {
            byte dataLen = byteBuffer.get();
            int lenth;
            if (headAdn.equals("0xA5")) {
                byte dataLenHi = byteBuffer.get();
                lenth = VpBleByteUtil.twoByteToUnsignedInt(dataLenHi, dataLen);
            } else {
                lenth = dataLen;
            }

            int startPosition = byteBuffer.position();
            int ePosition;
            if (headAdn.equals("0xA5") && lastBlockFlag) {
                // Rounds the point count up to whole bytes. For example, 480 points need 120 bytes
                // and 481 need 121.
                lenth = lenth / 4 + (lenth % 4 == 0 ? 0 : 1);//长度为点数，每字节 4 个点，换算为字节数
                ePosition = startPosition + lenth;
            } else {
                ePosition = startPosition + lenth;
            }
            // If the end lies past the buffer limit, position throws before anything is copied. An
            // empty array is then returned, and the buffer stays just after the length bytes.
            byteBuffer.position(ePosition);
            return copyRange(data, lenth, startPosition);

        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Copies length1 bytes from startPosition. It throws when the range leaves data or length1 is
     * negative, and callers catch this.
     */
    private byte[] copyRange(byte[] data, int length1, int startPosition) {
        byte[] dst = new byte[length1];
        System.arraycopy(data, startPosition, dst, 0, length1);
        return dst;
    }

    /**
     * Runs the whole pipeline for one batch of packets. A frame whose block parse throws is
     * skipped, and the frames after it are still processed.
     */
    @Override
    public void parseSleepData(int offsetDay, List pkg) {
        byte[] data = concatBlocks(pkg);

        new StringBuilder().append("解析睡眠数据 day = ").append(offsetDay);
        new StringBuilder().append("解析睡眠数据 data = ").append(ByteHexUtils.bytesToHexSpaced(data));
        List<byte[]> listP = splitBlocks(data);

        for (int i = 0; i < listP.size(); i++) {
            byte[] sleepOneDayData = listP.get(i);
            SleepBlockSet sleepBlockSet;
            try {
                sleepBlockSet = parseBlockSet(sleepOneDayData);
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("解析睡眠数据 异常 = ").append(ByteHexUtils.bytesToHexSpaced(sleepOneDayData));
                continue;
            }
            byte[] baseData = sleepBlockSet.getBlockB();
            byte[] insomniaV1 = sleepBlockSet.getBlockC();
            byte[] insomniaV2 = sleepBlockSet.getBlockD();
            byte[] curveData = sleepBlockSet.getBlockE();
            byte[] sleepCrc = sleepBlockSet.getBlockA();

            SleepCrcData sleepCrcData = parseCrc(sleepCrc);

            SleepPrecisionData data1 = buildPrecisionData(offsetDay, baseData, insomniaV1, insomniaV2, curveData);
            data1.setLaster(sleepBlockSet.getLaster());
            data1.setNext(sleepBlockSet.getNext());
            // Each frame produces its own callback, all keyed by the same offsetDay string.
            listener.onSleepDataChange(String.valueOf(offsetDay), data1);
        }

    }

    /**
     * Parses the 0xA7 layout, which needs at least 45 bytes. It matches the 0xA4 layout except
     * that the insomnia length is 16 bits, which moves the start values to bytes 5–24 and the end
     * values to bytes 25–44.
     */
    public void parseInsomniaV2(SleepPrecisionData data, byte[] insomniaData) {

        if (insomniaData.length < 45) {
            return;
        }
        int[] insomnia = VpBleByteUtil.byte2HexToIntArr(insomniaData);
        String[] insomniaStr = VpBleByteUtil.byte2HexToStrArr(insomniaData);

        data.setInsomniaTag(insomnia[0]);
        data.setInsomniaScore(insomnia[1]);
        data.setInsomniaTimes(insomnia[2]);
        String insomniaLength = insomniaStr[4] + insomniaStr[3];
        data.setInsomniaLength(VpBleByteUtil.hexStrToInt(insomniaLength));
        List<InsomniaTimeData> insomniaTimeDataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {

            int startTimeInt = VpBleByteUtil.hexStrToInt(new StringBuilder().append(insomniaStr[i * 2 + 6]).append(insomniaStr[i * 2 + 5]).toString());
            int endTimeInt = VpBleByteUtil.hexStrToInt(new StringBuilder().append(insomniaStr[i * 2 + 26]).append(insomniaStr[i * 2 + 25]).toString());

            TimeData startTime = new TimeData(startTimeInt / 60, startTimeInt % 60);
            TimeData endTime = new TimeData(endTimeInt / 60, endTimeInt % 60);

            InsomniaTimeData insomniaTimeData = new InsomniaTimeData(startTime, endTime);
            insomniaTimeDataList.add(insomniaTimeData);
        }
        data.setInsomniaBeanList(insomniaTimeDataList);

    }

    /**
     * Holds one frame's blocks by tag: A is 0xA2, B is 0xA3, C is 0xA4, D is 0xA7 and E is 0xA5. A
     * block stays null when its tag is absent.
     */
    public static class SleepBlockSet {
        private byte[] blockA = null;
        private byte[] blockB = null;
        private byte[] blockC = null;
        private byte[] blockD = null;
        private byte[] blockE = null;
        /**
         * When a frame has no usable 0xA6 block, these defaults (0 and 1) are copied into the
         * record.
         */
        private int laster = 0;
        private int next = 1;

        public byte[] getBlockA() {
            return blockA;
        }

        public void setBlockA(byte[] blockA) {
            this.blockA = blockA;
        }

        public byte[] getBlockB() {
            return blockB;
        }

        public void setBlockB(byte[] blockB) {
            this.blockB = blockB;
        }

        public byte[] getBlockC() {
            return blockC;
        }

        public void setBlockC(byte[] blockC) {
            this.blockC = blockC;
        }

        public byte[] getBlockE() {
            return blockE;
        }

        public void setBlockE(byte[] blockE) {
            this.blockE = blockE;
        }


        public int getLaster() {
            return laster;
        }

        public void setLaster(int laster) {
            this.laster = laster;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public byte[] getBlockD() {
            return blockD;
        }

        public void setBlockD(byte[] blockD) {
            this.blockD = blockD;
        }
    }
}
