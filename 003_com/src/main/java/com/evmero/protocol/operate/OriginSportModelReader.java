/*
 * Reads per-day sport-mode records from a BLE watch. A read command is sent for each day index,
 * notifications arrive through registerListener and collect as raw packets, and when the packet
 * whose number equals its total arrives, the day is parsed and handed to the listener. For stored
 * sport types 4, 5 and 6, the packet bodies are joined into one stream: a 0xA1 head followed by
 * 0xA2 item records that carry GPS points. For other types, the first three packets form a fixed
 * 42-byte head and each later packet is one item. Every parse path, including the skip cases, ends
 * in requestNextDay, which sends the next day's command or reports completion; startReadOrigin or
 * startReadDay must run first to set the client, address, day count and mode.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.shareprence.SpUtil;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OriginSportModelReader extends BleCommandOperate {

    /**
     * Raw notifications for the day being read, in arrival order, each still carrying its leading
     * 5 bytes, of which bytes 1–2 and 3–4 hold the packet number and the total; cleared before the
     * next day's command.
     */
    private final List packets = new ArrayList<byte[]>();
    /**
     * Day being read; starts at -1 so the first requestNextDay raises it to 0, and it also places
     * the current day inside calcProgress.
     */
    int readDayIndex = -1;
    /**
     * Number of days to read, reloaded from stored preferences on each start; requestNextDay stops
     * once readDayIndex reaches it, and calcProgress divides by it.
     */
    int sportModelDays = -1;
    ISportModelOriginListener listener;
    /**
     * Shared by toDate to turn TimeData strings back into Dates; a string that does not fit this
     * pattern makes the parse fail and timeDiffSeconds yield 0.
     */
    static final DateFormat dateTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private float progress = 0;
    BluetoothClient client;
    String address;


    /**
     * 拼接每天的数据
     */
    private void jointOriginPacket() {
        // The first pass sizes the buffer so the second pass can copy without growing; packets of
        // 5 bytes or fewer carry no payload and are left out of both passes.
        int allLength = 0;
        for (byte[] packet : (List<byte[]>) packets) {//每包需要扣除的包头包尾,4+1
            if (packet.length > 5) {
                allLength += packet.length - 5;
            }
        }
        byte[] allPackets = new byte[allLength];
        int startPosition = 0;
        for (int i = 0; i < packets.size(); i++) {
            byte[] ops = (byte[]) packets.get(i);
            if (ops.length > 5) {//扣除每包头5位
                // Example: packets of 20 and 12 bytes give 15 + 7 = 22 payload bytes, and the
                // second packet's bytes land at offset 15.
                System.arraycopy(ops, 5, allPackets, startPosition, ops.length - 5);
                startPosition += ops.length - 5;
            }
        }
        parseGpsSportData(allPackets);
    }

    //开启GPS运动模式之后的处理
    private void parseGpsSportData(byte[] value) {
        // The joined stream must start with the 0xA1 head marker. If it does not, the day is
        // skipped.
        if (value.length > 1 && value[0] == (byte) 0xA1) {
            parseGpsHeadDatas(value);
        } else {
            requestNextDay();
        }
    }

    /**
     * US symbols keep '.' as the decimal separator, which Double.parseDouble in parseGpsItem
     * needs; a locale using ',' would make that parse throw.
     */
    DecimalFormat df = new DecimalFormat("#0.000000", DecimalFormatSymbols.getInstance(Locale.US));

    private void parseGpsHeadDatas(byte[] value) {
        // value[1] is a signed byte, so a length byte of 0x80 or above gives a negative sum and
        // falls into the guard below. Example: value[1] = 0x48 (72) gives a 74-byte head.
        int headLen = value[1] + 2;//value[1]为头部需解析数据的长度，要完成整个头部，需要+2,******头部总长度
        if (headLen < 2 || headLen > value.length) {
            requestNextDay();
            return;
        }
        byte[] gpsHead = new byte[headLen];
        System.arraycopy(value, 0, gpsHead, 0, gpsHead.length);
        SportModelGPSWatchOriginHeadData gpsSportModelHead;
        // parseGpsHead indexes fixed and head[17]-relative offsets without length checks; a head
        // too short for them throws IndexOutOfBoundsException, which here skips the day instead of
        // ending the read.
        try {
            gpsSportModelHead = parseGpsHead(gpsHead);
        } catch (IndexOutOfBoundsException e) {
            requestNextDay();
            return;
        }
        boolean isValidStartTime = DateUtils.isValidDateTime(gpsSportModelHead.getStartTime()
                .toFullDateTimeString());
        if (!isValidStartTime) {
            requestNextDay();
            return;
        }
        boolean isValidStopTime = DateUtils.isValidDateTime(gpsSportModelHead.getStopTime()
                .toFullDateTimeString());
        if (!isValidStopTime) {
            requestNextDay();
            return;
        }
        // Everything after the head is item records; an empty body yields no items, but the head
        // is still reported.
        byte[] gpsBody = new byte[value.length - gpsHead.length];//******身体总长度
        System.arraycopy(value, gpsHead.length, gpsBody, 0, gpsBody.length);
        splitItemRecords(gpsBody);//itemRecords赋值
        int aveHeart = 0;
        int effectiveHrCount = 0;
        int totalHeartTime = 0;
        List<SportModelOriginItemData> list = new ArrayList<>();
        for (int i = 0; i < itemRecords.size(); i++) {
            byte[] itemBytes = itemRecords.get(i);
            SportModelOriginItemData item;
            try {
                // Items are numbered from 1 along with the total count, and sportType is the
                // preference value read in handler when the last packet arrived.
                item = parseGpsItem(gpsSportModelHead, itemBytes, i + 1, itemRecords.size(), sportType);
            } catch (IndexOutOfBoundsException e) {
                requestNextDay();
                return;
            }
            // Only rates from 30 to 200 enter the average, while the aerobic count below takes
            // every rate at or under 120, low ones included. Example: rates 80, 90 and 250 give an
            // average of (80 + 90) / 2 = 85.
            if (item.getRate() >= 30 && item.getRate() <= 200) {
                effectiveHrCount++;
                aveHeart += item.getRate();
            }
            if (item.getRate() <= 120) {
                totalHeartTime++;
            }
            list.add(item);
        }
        // Integer division; when no rate is in range, the head keeps whatever average it already
        // held.
        if (effectiveHrCount != 0) {
            aveHeart = aveHeart / effectiveHrCount;
            gpsSportModelHead.setAverRate(aveHeart);
        }
        // Example: 25 items at or under 120 give 1500 s; with a 1200 s sport duration, the aerobic
        // duration is capped at 1200.
        totalHeartTime = totalHeartTime * 60;//心率≤120，即为有氧运动时长，按照一分钟一个点算
        if (totalHeartTime >= gpsSportModelHead.getSportDuration()) {
            gpsSportModelHead.setOxSportDuration(gpsSportModelHead.getSportDuration());
        } else {
            gpsSportModelHead.setOxSportDuration((totalHeartTime));
        }
        // The head goes out before its items, and both reach the listener before the next day's
        // command is sent.
        listener.onGPSWatchSportModeHeadChange(gpsSportModelHead);
        listener.onItemChangeListListener(list);
        requestNextDay();
    }

    /**
     * Filled by splitItemRecords and read right after it by parseGpsHeadDatas; cleared at each
     * split, so a day never sees the previous day's records.
     */
    List<byte[]> itemRecords = new ArrayList<>();

    /**
     * Records are a 0xA2 marker, a two-byte length, then that many bytes. Splitting stops at the
     * first byte that is not 0xA2, or when fewer than two length bytes remain. It also stops when
     * a record would run past the end of the stream, so copyRange never reads outside
     * the array.
     */
    private void splitItemRecords(byte[] exactItemBytes) {
        itemRecords.clear();
        ByteBuffer buffer = ByteBuffer.wrap(exactItemBytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int totalLength = exactItemBytes.length;
        boolean status = true;
        while (buffer.position() < totalLength && status) {
            // The marker byte is consumed whether or not it matches; a mismatch ends the loop on
            // this pass.
            status = buffer.get() == (byte) 0xA2;
            if (status) {
                if (buffer.remaining() < 2) {
                    break;
                }
                int h = buffer.get();
                int l = buffer.get();
                // The second length byte is passed first, matching the argument order used for
                // two-byte fields in parseGpsItem.
                int len = ByteHexUtils.bytesToUnsignedShort((byte) l, (byte) h);//高低位互换
                // Offset of the record's first content byte, just after the two length bytes.
                int itemTimeStamp = buffer.position();
                int nextRemind = itemTimeStamp + len;
                if (nextRemind > exactItemBytes.length) {
                    break;
                }
                // Moving past the body before copying lets the next loop pass test the following
                // marker.
                buffer.position(nextRemind);
                byte[] itemBytes = copyRange(exactItemBytes, len, itemTimeStamp);
                itemRecords.add(itemBytes);
            }
        }
    }

    /**
     * Copies len bytes starting at the given offset; splitItemRecords checks beforehand that
     * offset plus len stays within data.
     */
    private byte[] copyRange(byte[] data, int len, int itemTimeStamp) {
        byte[] bytes = new byte[len];
        System.arraycopy(data, itemTimeStamp, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Decodes one 0xA2 record body: fixed fields in bytes 0–16, then GPS points of 11 bytes each
     * starting at byte 18, or at byte 22 when the head reports altitude. Reads past the end throw
     * IndexOutOfBoundsException, which parseGpsHeadDatas turns into skipping the day.
     */
    private SportModelOriginItemData parseGpsItem(SportModelGPSWatchOriginHeadData head, byte[] item, int index, int countItem, int sportModeType) {
        int altitudeVal = 0;
        boolean isHaveAltitude = head.isHaveAltitude();
        int gpsStartIndex = 0;
        // The point count assumes 16 bytes before the points. Example: a 60-byte item gives (60 -
        // 16) / 11 = 4 points; items shorter than 16 bytes give 0.
        int count = Math.max(0, (item.length - 16) / 11);
        String[] itemSplit = ByteHexUtils.bytesToHexPairs(item);
        int[] itemValue = ByteHexUtils.bytesToIntArray(item);
        int timeStamp = (int) itemValue[2];
        new StringBuilder().append("心率：").append(timeStamp);
        // Two-byte fields pass the higher-index byte first, the same order the hex strings below
        // are built in.
        int countPackage = ByteHexUtils.bytesToUnsignedShort(item[6], item[5]);
        int movePackage = ByteHexUtils.bytesToUnsignedShort(item[8], item[7]);
        int calories = ByteHexUtils.bytesToUnsignedShort(item[10], item[9]);
        int amount = ByteHexUtils.bytesToUnsignedShort(item[12], item[11]);
        if (isHaveAltitude) {
            // Altitude is bytes 13–16 with byte 16 most significant; Long.valueOf then intValue
            // reads it as signed 32-bit. Example: bytes FE FF FF FF give 0xFFFFFFFE, which becomes
            // -2.
            String alText = itemSplit[16] + itemSplit[15] + itemSplit[14] + itemSplit[13];
            altitudeVal = Long.valueOf(alText, 16).intValue();
            new StringBuilder().append("-paresA2Content-: 海拔").append("| index = ").append(index).append(" ").append(alText).append(" ---> ").append(altitudeVal);
        }
        new StringBuilder().append("计步：").append(countPackage);
        new StringBuilder().append("距离：").append(movePackage);
        new StringBuilder().append("卡路里：").append(calories);
        new StringBuilder().append("运动量：").append(amount);
        new StringBuilder().append("海拔：").append(altitudeVal);
        // The pause flag is the single byte 15.
        int pause = itemValue[15];
        new StringBuilder().append("暂停标识：").append(pause);
        int[] signalArray = new int[count];
        int[] sportStateArray = new int[count];
        double[] comActualLngArray = new double[count];
        double[] comActualLatArray = new double[count];
        gpsStartIndex = isHaveAltitude ? 22 : 18;
        for (int i = 0; i < count; i++) {
            int itemStartIndex = gpsStartIndex + i * 11;
            // The byte keeps its sign, so with bit 7 set the shifted sportState is negative; the
            // low two signal bits are unaffected.
            int temp = (int) item[itemStartIndex];
            int signal = temp & 0x03;//低两位为信号强度
            int sportState = temp >> 2;//其余位为运动状态
            signalArray[i] = signal;
            sportStateArray[i] = sportState;
            int eodIndex = itemStartIndex + 1;
            new StringBuilder().append("===================>解析GPS -> isHaveAltitude = ").append(isHaveAltitude).append(" , ").append(itemStartIndex);
            // Longitude is bytes 1–4 of the point and latitude bytes 5–8, each string built
            // highest byte first; bytes 9–10 of the 11 are not read.
            String strLon = itemSplit[itemStartIndex + 4] + itemSplit[itemStartIndex + 3] + itemSplit[itemStartIndex + 2] + itemSplit[eodIndex];
            String strLat = itemSplit[itemStartIndex + 8] + itemSplit[itemStartIndex + 7] + itemSplit[itemStartIndex + 6] + itemSplit[itemStartIndex + 5];
            // intValue turns values at or above 0x80000000 negative, so coordinates are signed
            // 32-bit counts of millionths of a degree.
            int hexLon = Long.valueOf(strLon, 16).intValue();
            int hexLat = Long.valueOf(strLat, 16).intValue();

            // Example: longitude bytes 80 96 98 00 give 0x00989680 = 10000000, which is 10.0
            // degrees.
            double actualLon = hexLon / 1000000.0;
            double actualLat = hexLat / 1000000.0;
            // Passing the value through df and back rounds it to six decimals; this depends on
            // df's '.' separator.
            comActualLngArray[i] = Double.parseDouble(df.format(actualLon));
            comActualLatArray[i] = Double.parseDouble(df.format(actualLat));
            String mSignal = "unknown";
            String mState = "unknown";


            switch (signal) {
                case 0:
                    mSignal = "无";
                    break;
                case 1:
                    mSignal = "弱";
                    break;
                case 2:
                    mSignal = "强";
                    break;
            }
            switch (sportState) {
                case 0:
                    mState = "结束";
                    break;
                case 1:
                    mState = "起始";
                    break;
                case 2:
                    mState = "过程中";
                    break;
                case 3:
                    mState = "暂停";
                    break;
            }
            new StringBuilder().append("信号强度:").append(mSignal).append(",状态:").append(mState).append(",坐标 [").append(comActualLngArray[i]).append(",").append(comActualLatArray[i]).append(" ]");
        }
        // Each item carries the head's start time, its database date string and its CRC, which tie
        // it to the head sent with it.
        SportModelOriginItemData sportModelItemData = new SportModelOriginItemData(head.getStartTime().toDatabaseDateString(), head.getStartTime(),
                index, countItem,
                timeStamp, countPackage, amount,
                movePackage, calories,
                pause, head.getCrc());
        sportModelItemData.setLatArray(comActualLatArray);
        sportModelItemData.setLngArray(comActualLngArray);
        sportModelItemData.setSignalArray(signalArray);
        sportModelItemData.setSportStateArray(sportStateArray);
        // The GPS flag and the sport type set here are not set on items built by parseItem.
        sportModelItemData.setHasGpsInfo(true);
        sportModelItemData.setA7SportModel(sportModeType);
        sportModelItemData.setAltitude(altitudeVal);
        return sportModelItemData;
    }

    /**
     * Decodes the 0xA1 head without instance state, apart from reading one shared preference.
     * Bytes 4–7, 8–11 and 12–15 are little-endian 32-bit start seconds, stop seconds and sport
     * duration. The positions of the later fields shift with head[17].
     */
    public static SportModelGPSWatchOriginHeadData parseGpsHead(byte[] head) {

        new StringBuilder().append("===================").append(ByteHexUtils.bytesToHexCsv(new byte[]{head[0]})).append("===================");
        String[] headSplit = ByteHexUtils.bytesToHexPairs(head);
        int[] headValue = ByteHexUtils.bytesToIntArray(head);

        byte[] sec0 = new byte[4];
        byte[] sec1 = new byte[4];
        byte[] sec2 = new byte[4];
        System.arraycopy(head, 4, sec0, 0, 4);
        System.arraycopy(head, 8, sec1, 0, 4);
        System.arraycopy(head, 12, sec2, 0, 4);
        String[] sec0Split = ByteHexUtils.bytesToHexPairs(sec0);
        // Integer.valueOf on eight hex digits throws NumberFormatException for values above
        // 0x7FFFFFFF.
        int startTimeStamp = Integer.valueOf(sec0Split[3] + sec0Split[2] + sec0Split[1] + sec0Split[0], 16);
        String[] sec1Split = ByteHexUtils.bytesToHexPairs(sec1);
        int endTimeStamp = Integer.valueOf(sec1Split[3] + sec1Split[2] + sec1Split[1] + sec1Split[0], 16);
        String[] sec2Split = ByteHexUtils.bytesToHexPairs(sec2);
        int sportTime = Integer.valueOf(sec2Split[3] + sec2Split[2] + sec2Split[1] + sec2Split[0], 16);
        TimeData startTime = TimeData.getTimeBeanByTimestampSecond(startTimeStamp);
        TimeData endTime = TimeData.getTimeBeanByTimestampSecond((endTimeStamp));
        new StringBuilder().append("===================").append(ByteHexUtils.bytesToHexCsv(new byte[]{head[2]})).append("===================");
        new StringBuilder().append("开始时间：").append(startTime.toString());
        new StringBuilder().append("结束时间：").append(endTime.toString());
        // head[17] is read as a signed byte and shifts every field from the record count onward;
        // tempDynamicIndex above 39, that is head[17] of 38 or more, also means the altitude block
        // is present.
        int dynamicIndex = head[17];
        int tempDynamicIndex = dynamicIndex + 2;
        int countPackageSumIndex = 15;
        int moveSumIndex = countPackageSumIndex + 4;
        int caloriesIndex = moveSumIndex + 4;
        int amountIndex = caloriesIndex + 4;
        // From base 15, the +3 to +6 offsets place total steps at bytes 18–21, distance at 22–25,
        // calories at 26–29 and amount at 30–33, each little-endian.
        String countPackage = headSplit[countPackageSumIndex + 6] + headSplit[countPackageSumIndex + 5]
                + headSplit[countPackageSumIndex + 4] + headSplit[countPackageSumIndex + 3];
        String moveData = headSplit[moveSumIndex + 6] + headSplit[moveSumIndex + 5]
                + headSplit[moveSumIndex + 4] + headSplit[moveSumIndex + 3];
        String calories = headSplit[caloriesIndex + 6] + headSplit[caloriesIndex + 5]
                + headSplit[caloriesIndex + 4] + headSplit[caloriesIndex + 3];
        String amount = headSplit[amountIndex + 6] + headSplit[amountIndex + 5]
                + headSplit[amountIndex + 4] + headSplit[amountIndex + 3];
        // parseUnsignedInt accepts the full 32-bit range, so totals above 0x7FFFFFFF come back as
        // negative ints instead of throwing.
        int sportAmount = Integer.parseUnsignedInt(amount, 16);
        int countPackageSum = Integer.parseUnsignedInt(countPackage, 16);
        int calorieSum = Integer.parseUnsignedInt(calories, 16);
        int moveSum = Integer.parseUnsignedInt(moveData, 16);
        // Single bytes 34, 35 and 36 hold the max, average and min heart rate.
        int maxHx = Integer.parseInt(headSplit[34], 16);
        int averageHx = Integer.parseInt(headSplit[35], 16);
        int minHx = Integer.parseInt(headSplit[36], 16);
        // Bytes 49–54 hold three 16-bit values (max, average, min) that are set as cadence below;
        // bytes 43–48 go to speed and bytes 37–42 to pace.
        String maxStepsTemp = headSplit[50] + headSplit[49];
        String averageStepsTemp = headSplit[52] + headSplit[51];
        String minStepsTemp = headSplit[54] + headSplit[53];
        int maxSteps = Integer.valueOf(maxStepsTemp, 16);
        int averageSteps = Integer.valueOf(averageStepsTemp, 16);
        int minSteps = Integer.valueOf(minStepsTemp, 16);
        String maxDistanceTemp = headSplit[44] + headSplit[43];
        String averageDistanceTemp = headSplit[46] + headSplit[45];
        String minDistanceTemp = headSplit[48] + headSplit[47];
        int maxDistance = Integer.valueOf(maxDistanceTemp, 16);
        int averageDistance = Integer.valueOf(averageDistanceTemp, 16);
        int minDistance = Integer.valueOf(minDistanceTemp, 16);
        String maxStepTemp = headSplit[38] + headSplit[37];
        String averageStepTemp = headSplit[40] + headSplit[39];
        String minStepTemp = headSplit[42] + headSplit[41];
        int maxStepsPerMinute = Integer.valueOf(maxStepTemp, 16);
        int averageStepsPerMinute = Integer.valueOf(averageStepTemp, 16);
        int minStepsPerMinute = Integer.valueOf(minStepTemp, 16);
        long maxHeightSea = 0;
        long averageHeightSea = 0;
        long minHeightSea = 0;
        long heightSum = 0;
        long minusHeightSum = 0;
        // Altitude block of five little-endian 32-bit values at bytes 55–74: max, average and min,
        // then climb and decline, with the -2 adjustments giving those positions. When the block
        // is absent, all five stay 0.
        if (tempDynamicIndex > 39) {
            String maxHeightSeaTemp = headSplit[60 - 2] + headSplit[59 - 2] + headSplit[58 - 2] + headSplit[57 - 2];
            String averageHeightSeaTemp = headSplit[64 - 2] + headSplit[63 - 2] + headSplit[62 - 2] + headSplit[61 - 2];
            String minHeightSeaTemp = headSplit[68 - 2] + headSplit[67 - 2] + headSplit[66 - 2] + headSplit[65 - 2];
            String heightSumTemp = headSplit[72 - 2] + headSplit[71 - 2] + headSplit[70 - 2] + headSplit[69 - 2];
            String minusHeightSumTemp = headSplit[76 - 2] + headSplit[75 - 2] + headSplit[74 - 2] + headSplit[73 - 2];
            // Long.valueOf reads these three as unsigned, and the int casts when they are set keep
            // the low 32 bits; the two sums use Integer.valueOf, which throws above 0x7FFFFFFF.
            maxHeightSea = Long.valueOf(maxHeightSeaTemp, 16);
            averageHeightSea = Long.valueOf(averageHeightSeaTemp, 16);
            minHeightSea = Long.valueOf(minHeightSeaTemp, 16);
            heightSum = (int) Integer.valueOf(heightSumTemp, 16);
            minusHeightSum = (int) Integer.valueOf(minusHeightSumTemp, 16);
        }
        new StringBuilder().append("===================").append(ByteHexUtils.bytesToHexCsv(new byte[]{head[16]})).append("===================");
        new StringBuilder().append("总计步：").append(countPackageSum);
        new StringBuilder().append("总距离：").append(moveSum);
        new StringBuilder().append("总卡路里：").append(calorieSum);
        new StringBuilder().append("总运动量：").append(sportAmount);
        // Example: head[17] = 40 places the record count at bytes 60–61, total pause time at 62,
        // pause count at 63–64, CRC at 67–68, sport type at 71–72 and data type at 73, so the head
        // needs at least 74 bytes.
        int recordDurationIndex = dynamicIndex + 21;
        int pauseCountIndex = dynamicIndex + 24;
        String recordDuration = headSplit[recordDurationIndex] + headSplit[recordDurationIndex - 1];//总记录条数
        String pauseCount = headSplit[pauseCountIndex] + headSplit[pauseCountIndex - 1];//暂停次数
        int recordDurationVal = Integer.valueOf(recordDuration, 16);
        int pauseCountVal = Integer.valueOf(pauseCount, 16);
        // Total pause time is only the one byte between the two counts.
        int pauseTimes = headValue[dynamicIndex + 22];//总暂停时间
        new StringBuilder().append("===================").append(ByteHexUtils.bytesToHexCsv(new byte[]{head[dynamicIndex + 18]})).append("===================");
        new StringBuilder().append("总记录条数：").append(recordDurationVal);
        new StringBuilder().append("暂停次数：").append(pauseCountVal);
        new StringBuilder().append("总暂停时间：").append(pauseTimes);
        int crcIndex = dynamicIndex + 27;
        String crcStr = headSplit[crcIndex + 1] + headSplit[crcIndex];
        int crcValue = Integer.valueOf(crcStr, 16);
        new StringBuilder().append("===================").append(ByteHexUtils.bytesToHexCsv(new byte[]{head[dynamicIndex + 25]})).append("===================");
        new StringBuilder().append("CRC：").append(crcValue);
        int sportTypeIndex = dynamicIndex + 31;
        String sportTypeStr = headSplit[sportTypeIndex + 1] + headSplit[sportTypeIndex];
        int sportTypeValue = Integer.valueOf(sportTypeStr, 16);
        int dataTypeIndex = dynamicIndex + 33;
        int dataType = headValue[dataTypeIndex];
        new StringBuilder().append("===================").append(ByteHexUtils.bytesToHexCsv(new byte[]{head[dynamicIndex + 29]})).append("===================");
        new StringBuilder().append("运动类型：").append(sportTypeValue);
        new StringBuilder().append("数据展示类型：").append(dataType);
        // Data types 1, 2, 5 and 6 mark records that include the four altitude bytes, which moves
        // their GPS points from byte 18 to byte 22.
        boolean isHaveAltitude = false;//数据展示类型为1,2,5,6时有海拔
        if (dataType == 1 || dataType == 2 || dataType == 5 || dataType == 6) {
            isHaveAltitude = true;
        }
        SportModelGPSWatchOriginHeadData gpsSportModelHead = new SportModelGPSWatchOriginHeadData(
                startTime,
                endTime,
                countPackageSum,
                moveSum,
                calorieSum,
                sportAmount,
                recordDurationVal,
                pauseTimes,
                pauseCountVal,
                crcValue,
                sportTypeValue,
                isHaveAltitude);

        gpsSportModelHead.setMaxHeartRate(maxHx);
        gpsSportModelHead.setMinHeartRate(minHx);
        gpsSportModelHead.setAvgHeartRate(averageHx);
        gpsSportModelHead.setMaxPace(maxStepsPerMinute);
        gpsSportModelHead.setMinPace(minStepsPerMinute);
        gpsSportModelHead.setAvgPace(averageStepsPerMinute);
        gpsSportModelHead.setMaxSpeed(maxDistance);
        gpsSportModelHead.setMinSpeed(minDistance);
        gpsSportModelHead.setAvgSpeed(averageDistance);
        gpsSportModelHead.setMaxCadence(maxSteps);
        gpsSportModelHead.setMinCadence(minSteps);
        gpsSportModelHead.setAvgCadence(averageSteps);
        gpsSportModelHead.setMaxAltitude((int) maxHeightSea);
        gpsSportModelHead.setAvgAltitude((int) averageHeightSea);
        gpsSportModelHead.setMinAltitude((int) minHeightSea);
        gpsSportModelHead.setCumulativeClimb((int) heightSum);
        gpsSportModelHead.setCumulativeDecline((int) minusHeightSum);
        gpsSportModelHead.setDataType(dataType);
        // Same preference key that handler reads to choose the layout.
        gpsSportModelHead.setA7ProtectSportType(SpUtil.getInt(VPOperateManager.mContext, "MULTSPORTMODEL_TYPE", 0));
        gpsSportModelHead.setSportDuration(sportTime);
        return gpsSportModelHead;
    }

    private int sportType = 0;

    /**
     * Non-GPS layout: each packet keeps its own prefix, bytes 6–19 of packets 0–2 form the 42-byte
     * head, and every packet from index 3 on is one item parsed whole.
     */
    private void parseSportData() {

        int packSize = this.packets.size();
        if (packSize < 3) {//包数不足，跳过当天
            requestNextDay();
            return;
        }
        //获取头部
        byte[] sportModelHead = new byte[14 * 3];
        for (int i = 0; i < 3; i++) {
            byte[] ops = (byte[]) packets.get(i);
            // Each head packet must reach byte 19 for the 14-byte copy from offset 6.
            if (ops.length < 6 + 14) {
                requestNextDay();
                return;
            }
            System.arraycopy(ops, 6, sportModelHead, i * 14, 14);
        }
        // parseSportHead returns null on any exception while decoding, and the day is then
        // skipped.
        SportModelOriginHeadData head = parseSportHead(sportModelHead);
        if (head == null) {
            requestNextDay();
            return;
        }
        new StringBuilder().append("origin sport model head:").append(head.toString());
        boolean isValidStartTime = DateUtils.isValidDateTime(head.getStartTime()
                .toFullDateTimeString());
        if (!isValidStartTime) {
            requestNextDay();
            return;
        }
        boolean isValidStopTime = DateUtils.isValidDateTime(head.getStopTime()
                .toFullDateTimeString());
        if (!isValidStopTime) {
            requestNextDay();
            return;
        }
        List<SportModelOriginItemData> list = new ArrayList<SportModelOriginItemData>();
        int aveHeart = 0;
        int effectiveHrCount = 0;
        int totalHeartTime = 0;
        for (int i = 3; i < packets.size(); i++) {//前三包(0,1,2)为头部
            byte[] ops = (byte[]) packets.get(i);
            // parseItem reads up to byte 15, so one short packet discards the whole day, including
            // items already parsed.
            if (ops.length < 16) {
                requestNextDay();
                return;
            }
            // headSize 3 turns packet numbers into item numbers counted after the three head
            // packets.
            SportModelOriginItemData item = parseItem(ops, head.getStartTime(), head.getCrc(), 3);
            if (item.getRate() >= 30 && item.getRate() <= 200) {
                aveHeart += item.getRate();
                effectiveHrCount++;
            }
            if (item.getRate() <= 120) {
                totalHeartTime++;
            }
            list.add(item);
            new StringBuilder().append("origin sport model item:").append(item.toString());
        }
        // Same averaging and aerobic cap as in the GPS path, but stored through setAverRate and
        // setOxsporttimes on the non-GPS head.
        if (effectiveHrCount != 0) {
            aveHeart = aveHeart / effectiveHrCount;
            head.setAverRate(aveHeart);
        }
        totalHeartTime = totalHeartTime * 60;//心率≤120，即为有氧运动时长，按照一分钟一个点算
        if (totalHeartTime >= head.getSportDuration()) {
            head.setOxsporttimes(head.getSportDuration());
        } else {
            head.setOxsporttimes(totalHeartTime);
        }
        listener.onHeadChangeListListener(head);
        listener.onItemChangeListListener(list);
        requestNextDay();
    }

    /**
     * Called at the end of every day, whether parsed or skipped. In multi-day mode it sends the
     * next day's command until readDayIndex reaches sportModelDays; in single-day mode, or when
     * the days run out, it reports completion instead.
     */
    private void requestNextDay() {
        new StringBuilder().append("origin sport model read day=").append(readDayIndex);
        readDayIndex++;
        // Example: with sportModelDays = 3, calls move readDayIndex through 0, 1 and 2 with a
        // command each, and the fourth call finds 3 and reports completion. A day count of 0 or -1
        // completes at once.
        if (readDayIndex < sportModelDays && !singleDayModel) {
            // Packets are cleared before sending so the next day's notifications do not mix with
            // this day's.
            clearPackets();
            byte[] bytes = getReadCmd(readDayIndex);
            super.send(bytes, client, address, writeResponse);
        } else {
            if (listener != null) {
                listener.onReadOriginComplete();
            }
        }
    }


    /**
     * Parses one non-GPS item packet as it arrived, prefix included. Bytes 1–2 and 3–4 minus
     * headSize become the start and end indexes, byte 6 is the time stamp, byte 15 the pause flag,
     * and bytes 7–14 four 16-bit little-endian values.
     */
    private SportModelOriginItemData parseItem(final byte[] item, final TimeData head,
                                               final int headCrc, final int headSize) {
        final String[] itemSplit = VpBleByteUtil.byte2HexToStrArr(item);
        final int[] itemValue = VpBleByteUtil.byte2HexToIntArr(item);
        int timeStamp = (int) itemValue[6];
        int pause = itemValue[15];
        String indexStart = itemSplit[2] + itemSplit[1];
        String indexEnd = itemSplit[4] + itemSplit[3];
        String countPackage = itemSplit[8] + itemSplit[7];
        String movePackage = itemSplit[10] + itemSplit[9];
        String calories = itemSplit[12] + itemSplit[11];
        String amount = itemSplit[14] + itemSplit[13];
        // Example: packet 5 of 20 gives indexStart 2 and indexEnd 17.
        int indexStartVal = Integer.valueOf(indexStart, 16) - headSize;
        int indexEndVal = Integer.valueOf(indexEnd, 16) - headSize;
        int countPackageVal = Integer.valueOf(countPackage, 16);
        int movePackageVal = Integer.valueOf(movePackage, 16);
        int caloriesVal = Integer.valueOf(calories, 16);
        int amountVal = Integer.valueOf(amount, 16);
        SportModelOriginItemData sportModelItemData = new SportModelOriginItemData(head.toDatabaseDateString(), head,
                indexStartVal, indexEndVal,
                timeStamp, movePackageVal, countPackageVal,
                amountVal, caloriesVal,
                pause, headCrc);
        return sportModelItemData;
    }

    /**
     * Decodes the 42-byte head assembled in parseSportData. The start date-time is bytes 1–7 (a
     * 16-bit year, then one byte for each part) and the stop date-time bytes 8–14. Four 32-bit
     * totals sit at 15–30, then a 16-bit heart value at 31–32, the sport mode byte 33, a 16-bit
     * value at 34–35, the CRC at 36–37 and the initial-step byte 38.
     */
    private SportModelOriginHeadData parseSportHead(byte[] sportModelHead) {
        SportModelOriginHeadData catchedHead = null;
        try {
            new StringBuilder().append("SportModelHead Bytes:").append(VpBleByteUtil.byte2HexForShow(sportModelHead));
            String[] headSplit = VpBleByteUtil.byte2HexToStrArr(sportModelHead);
            int[] headValue = VpBleByteUtil.byte2HexToIntArr(sportModelHead);
            String startYear = headSplit[2] + headSplit[1];
            String endYear = headSplit[9] + headSplit[8];
            String countPackage = headSplit[18] + headSplit[17] + headSplit[16] + headSplit[15];
            String moveData = headSplit[22] + headSplit[21] + headSplit[20] + headSplit[19];
            String calories = headSplit[26] + headSplit[25] + headSplit[24] + headSplit[23];
            String amount = headSplit[30] + headSplit[29] + headSplit[28] + headSplit[27];
            String heart = headSplit[32] + headSplit[31];
            String restrate = headSplit[35] + headSplit[34];
            String crc = headSplit[37] + headSplit[36];
            int dayindex = headValue[0];
            int startYearVal = Integer.valueOf(startYear, 16);
            int startMonth = headValue[3];
            int startDay = headValue[4];
            int startHour = headValue[5];
            int startMin = headValue[6];
            int startSecond = headValue[7];
            int endYearVal = Integer.valueOf(endYear, 16);
            int endMonth = headValue[10];
            int endDay = headValue[11];
            int endHour = headValue[12];
            int endMin = headValue[13];
            int endSecond = headValue[14];
            int initstep = headValue[38];
            int countPackageVal = Integer.valueOf(countPackage, 16);
            int moveDistanceVal = Integer.valueOf(moveData, 16);
            int calsum = Integer.valueOf(calories, 16);
            int amountVal = Integer.valueOf(amount, 16);
            int heartVal = Integer.valueOf(heart, 16);
            int restrateVal = Integer.valueOf(restrate, 16);
            int crcVal = Integer.valueOf(crc, 16);
            // Distance and calories are divided by 1000 before SportUtil.getPositionDouble, with 4
            // and 1 as its second argument.
            double movePackageValM = SportUtil.getPositionDouble((moveDistanceVal / 1000.0), 4);
            double calSumKiloCalorie = SportUtil.getPositionDouble((calsum / 1000.0), 1);
            TimeData startTime = new TimeData(startYearVal, startMonth, startDay,
                    startHour, startMin, startSecond);
            TimeData endTime = new TimeData(endYearVal, endMonth, endDay, endHour, endMin, endSecond);
            // The duration is the absolute gap between stop and start, so a reversed pair still
            // gives a positive value.
            int sportTime = timeDiffSeconds(endTime, startTime);
            int sportModel = headValue[33];
            // The bytes 34–35 value is taken off the duration before dividing by distance; see
            // calcPerUnitValue.
            int perUnitKiloMeter = calcPerUnitValue(sportTime, restrateVal, movePackageValM);
            catchedHead = new SportModelOriginHeadData(startTime.toDatabaseDateString(), startTime, endTime,
                    countPackageVal, sportTime, amountVal, movePackageValM, calSumKiloCalorie, heartVal,
                    sportModel, restrateVal, crcVal, perUnitKiloMeter, 0, 0, initstep);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return catchedHead;
    }

    /**
     * Called before every next-day request; startReadDay clears the list directly.
     */
    private void clearPackets() {
        if (!packets.isEmpty()) packets.clear();
    }

    /**
     * Example: a start of 10:00:00 and an end of 10:30:15 on the same day give 1815. A
     * ParseException is printed and gives 0.
     */
    private static int timeDiffSeconds(final TimeData end, final TimeData start) {
        long diff = 0;
        try {
            Date endDate = toDate(end);
            Date startDate = toDate(start);
            diff = (endDate.getTime() - startDate.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) Math.abs(diff);
    }

    /**
     * Parsing succeeds only when toFullDateTimeString fits the yyyy-MM-dd HH:mm:ss pattern;
     * otherwise the ParseException reaches timeDiffSeconds.
     */
    private static Date toDate(final TimeData t) throws ParseException {
        return dateTimeFormat2.parse(t.toFullDateTimeString());
    }

    //每运动公里需要多少时间（秒）
    private int calcPerUnitValue(final int sportTime, final int icountPackageSum, final double movePackageSumM) {
        // Subtracts the second argument from sportTime and divides by the distance; a zero
        // distance returns 0 instead of casting an infinite quotient. Example: 1800 s, 120 and 3.0
        // give (1800 - 120) / 3.0 = 560.
        int perKilo = 0;
        if (movePackageSumM != 0) {
            perKilo = (int) ((sportTime - icountPackageSum) / movePackageSumM);
        }
        return perKilo;
    }

    /**
     * Each day owns an equal share of 0 to 1, and the current day adds the fraction of its packets
     * received; a zero packet number or total counts the day as complete. Example: 4 days,
     * readDayIndex 1 and packet 5 of 10 give 0.25 + 0.5 × 0.25 = 0.375.
     */
    private float calcProgress(final float originPackageNumber, final int allPackage) {
        float oneDayBlockProgress = 1.0f / sportModelDays;
        float singleProgress = oneDayBlockProgress;
        if (allPackage != 0 && originPackageNumber != 0) {
            singleProgress = (originPackageNumber / (float) allPackage) * oneDayBlockProgress;
        }
        float currentProgress = oneDayBlockProgress * this.readDayIndex + singleProgress;
        new StringBuilder().append("originPackageNumber=").append(originPackageNumber).append(",allPackage=").append(allPackage).append(",progress=").append(currentProgress);
        return currentProgress;
    }

    /**
     * Write callback passed to every send, kept from the start call for the later day requests.
     */
    BleWriteResponse writeResponse;

    /**
     * Multi-day entry: reloads the day count, resets progress and mode, and lets requestNextDay
     * send the command for day 0.
     */
    public void startReadOrigin(final BluetoothClient client, final String address, final BleWriteResponse writeResponse) {
        sportModelDays = VpSpGetUtil.getVpSpVariInstance(context).getSportModelDay();
        this.client = client;
        this.address = address;
        this.readDayIndex = -1;
        this.writeResponse = writeResponse;
        progress = 0.0f;
        singleDayModel = false;
        requestNextDay();
    }

    /**
     * When true, requestNextDay reports completion after the one requested day instead of
     * requesting more.
     */
    private boolean singleDayModel = false;

    /**
     * Reads one chosen day; readDayIndex is set to the requested index, so calcProgress measures
     * that day's share of sportModelDays.
     */
    public void startReadDay(final BluetoothClient client, final String address, final BleWriteResponse writeResponse, final int index) {
        sportModelDays = VpSpGetUtil.getVpSpVariInstance(context).getSportModelDay();
        this.client = client;
        this.address = address;
        this.readDayIndex = index;
        this.writeResponse = writeResponse;
        progress = 0.0f;
        singleDayModel = true;
        byte[] bytes = getReadCmd(readDayIndex);
        // Cleared here because this command is not sent through requestNextDay.
        packets.clear();
        super.send(bytes, client, address, writeResponse);
    }


    /**
     * Entry for each notification: the listener is replaced on every call, and the raw packet is
     * appended before handler runs, so the day's list is complete when the final packet arrives.
     * With a null listener, the packet is neither stored nor handled, which keeps handler's
     * listener calls from seeing null.
     */
    @Override
    public void registerListener(final byte[] value, IListener listener) {
        this.listener = (ISportModelOriginListener) listener;
        if (listener != null) {
            packets.add(value);
            handler(value);
        }

    }

    @Override
    public void handler(final byte[] value) {
        super.handler(value);
        // Packets shorter than 5 bytes lack the number and total; they stay in the list but
        // trigger no progress report or parse.
        if (value.length < 5) {
            return;
        }
        byte index = value[1];
        byte all = value[2];
        byte indexSec = value[3];
        byte allSec = value[4];
        String[] headSplit = VpBleByteUtil.byte2HexToStrArr(value);
        // Bytes 1–2 and 3–4 are the little-endian packet number and total. Example: 05 00 0A 00
        // gives packet 5 of 10.
        String packageIndex = headSplit[2] + headSplit[1];
        String allPackage = headSplit[4] + headSplit[3];
        float progress = calcProgress(Integer.valueOf(packageIndex, 16), Integer.valueOf(allPackage, 16));
        this.progress = progress;
        // An exact 1.0 is left to onReadOriginComplete; any other value, including the last packet
        // of an earlier day, is reported.
        if (progress != 1.0) {
            listener.onReadOriginProgress(progress);
        }
        // Comparing both bytes of the number and the total finds the final packet of the day; only
        // then is the day parsed.
        if (index == indexSec && all == allSec) {
            // The layout is chosen from the stored preference, not from the packets themselves.
            sportType = SpUtil.getInt(VPOperateManager.mContext, "MULTSPORTMODEL_TYPE", 0);
            if (sportType == 4 || sportType == 5 || sportType == 6) {//4,5,6这三种类型需要拼接多包
                jointOriginPacket();
            } else {
                parseSportData();
            }
        }
    }

    /**
     * Builds the 20-byte request: 0xD4, then the loUint16 byte of the day index, with the
     * remaining bytes left zero.
     */
    public byte[] getReadCmd(final int index) {
        new StringBuilder().append("getReadCmd=").append(index);
        byte lo = VpBleByteUtil.loUint16((short) index);
        byte[] getReadCmd = new byte[20];
        getReadCmd[0] = (byte) 0xD4;
        getReadCmd[1] = lo;
        return getReadCmd;
    }
}
