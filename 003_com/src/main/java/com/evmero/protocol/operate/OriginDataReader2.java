/*
 * Reads a device's stored five-minute activity records, one day per request, and hands each
 * record, the read progress and per-day half-hour summaries to an IOriginDataListener. startRead
 * opens a day, arms a 35-second timeout and sends a 4-byte request; handler parses each 20-byte
 * reply as step data or sport-mode data and buffers it for that day. A day closes when a reply
 * shows it was the last packet, or when its timeout fires; closing sends the half-hour summary and
 * then requests the next day until the day limit is passed. openDay, timer and originDataList are
 * shared by the reply path and the timer thread, which both lock the reader instance.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.HalfHourDataBuilder;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 读取原始数据: 回调每五分钟的数据、半小时数据以及读取进度(包含总进度及每包的进度)
 */

public class OriginDataReader2 extends BleCommandOperate {
    private final byte reserved = 0x00;//无用储备
    private float progress = (float) 0.0;
    /**
     * Static, so every reader shares it; each startRead overwrites it with the setting's day
     * count, and it drives both progress and when reading stops.
     */
    private static int watchDay = 3;
    private boolean parseSportModel = false;

    BluetoothClient bluetoothClient;
    String address;
    BleWriteResponse writeResponse;
    IOriginDataListener dataListener;
    /**
     * Holds only the current day's parsed records; it feeds notifyHalfHourData and is cleared when
     * the next day starts.
     */
    List originDataList = new ArrayList<>();

    Timer timer;
    private boolean readOneDay = false;
    /**
     * The day still waiting to be closed, or -1 when none is open; nextPackage uses it so that a
     * day is closed at most once.
     */
    private int openDay = -1;
    /**
     * If a day's last packet has not arrived 35 seconds after its request, the timeout closes the
     * day as if it had finished.
     */
    final int timeoutMillis = 35000;

    /**
     * 开始读取重置日读取
     */
    private void resetReading(int day) {
        // The timeout is armed before any reply can arrive, and old records are dropped because
        // they were already summarized when the previous day closed.
        scheduleTimeout(day);

        if (!originDataList.isEmpty())
            originDataList.clear();
    }

    /**
     * Cancelling the previous Timer stops its pending task, so only one day's timeout can be
     * waiting at a time.
     */
    private void scheduleTimeout(int day) {
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        timer.schedule(new TimeoutTask(day), timeoutMillis);
    }

    /**
     * Closes a day whose final packet never came, going through the same nextPackage path as a
     * normal finish.
     */
    class TimeoutTask extends TimerTask {
        int day;
        Timer owner;

        public TimeoutTask(int day) {
            this.day = day;
            // Read while scheduleTimeout runs, after the new Timer is assigned, so owner is the
            // timer that schedules this task; cancelTimer nulls the field, which makes the check
            // in run fail.
            this.owner = timer;
        }

        @Override
        public void run() {
            // Uses the same monitor as the synchronized handler and nextPackage, so a timeout
            // cannot interleave with packet handling.
            synchronized (OriginDataReader2.this) {
                // Skip if this day was already finished by its last packet.
                if (owner != null && owner == timer) {
                    nextPackage(day);
                }
            }
        }
    }

    /**
     * Splits a packed byte into its upper part (value / 32) and, in getMinute, its lower five bits
     * (value % 32); for 65 that gives 2 and 1.
     */
    private int getHour(int mde) {
        int time = -1;
        time = mde / 32;
        return time;
    }

    private int getMinute(int mde) {
        int minute = -1;
        minute = mde % 32;
        return minute;
    }

    /**
     * Returns overall progress from 0 to 1: for a single day it is the packet fraction, and for a
     * multi-day read each day takes an equal share.
     */
    private float calculateProgress(int day, float packageNumber, int allPackage) {
        float progress;
        if (readOneDay) {
            progress = (float) 1.0;
            if (allPackage != 0 && packageNumber != 0) {
                progress = packageNumber / allPackage;
            }
        } else {
            // Example with watchDay 3, day 1 and packet 2 of 4: 1/3 * 1 + (2/4) * 1/3 = 0.5.
            float dayProgress = (float) 1.0 / watchDay;
            float currDayProgress = dayProgress;
            if (allPackage == 0 || packageNumber == 0) {
                currDayProgress = dayProgress;
            } else {
                currDayProgress = packageNumber / allPackage * dayProgress;
            }
            // A zero packet number or total counts as the whole day done, so day 0 in that case
            // reports 1/3.
            progress = dayProgress * day + currDayProgress;
        }
        return progress;
    }

    /**
     * Nulling the field, not just cancelling, is what makes an already queued TimeoutTask see a
     * different timer and do nothing.
     */
    private void cancelTimer(int day) {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    // 请求校验
    private void verifyPacket(byte[] receiverByte, int day) {
        // Bytes 1-2 are the packet number and 3-4 the total; the day ends when they match (for
        // example 03 00 03 00 is packet 3 of 3), when the total is zero, or when the packet number
        // is zero.
        if ((receiverByte[1] == receiverByte[3] && receiverByte[2] == receiverByte[4])
                || (receiverByte[3] == receiverByte[4] && receiverByte[3] == 0x00)
                || (receiverByte[1] == receiverByte[2] && receiverByte[1] == 0x00)) {

            nextPackage(day);
        }
    }

    // 接收下一包
    private synchronized void nextPackage(int day) {
        // Only the open day is closed, so a timeout and the last packet cannot both close it.
        // The half-hour data is sent before the next request because startRead clears
        // originDataList.
        if (day != openDay) return;
        // Cleared before the summary and next request, so a second close attempt for the same day
        // returns at the check above.
        openDay = -1;
        cancelTimer(day);
        
        // 通知0.5h数据
        notifyHalfHourData(originDataList, day);

        // 请求下一包
        requestPackage(day + 1);
    }

    //请求下一包数据
    private void requestPackage(int day) {
        // With watchDay 3, asking for day 3 ends the read; a single-day read ends after its one
        // day whatever the day number.
        if (day > watchDay - 1 || readOneDay) {//读取最后一天即读取完成,或正在读取某天
            completeRead();
        } else {
            sendRequest(day);
        }
    }

    // 准备发送下一包
    private void sendRequest(int day) {
        // Reuses the client, address and write response saved by the first startRead, and always
        // asks for position 1 of the new day.
        startRead(bluetoothClient, address, writeResponse, new ReadOriginSetting(day, 1, readOneDay, watchDay));
    }

    /**
     * Reports 1 here because handler never reports a progress of exactly 1.0, then signals
     * completion.
     */
    private void completeRead() {
        if (timer != null) {
            timer.cancel();
        }
        if (dataListener == null)
            return;
        dataListener.onReadOriginProgress(1);
        dataListener.onReadOriginComplete();
    }

    private OriginData parseOriginData(byte[] value) {
        int[] rawData = VpBleByteUtil.byte2HexToIntArr(value);
        String[] rawDataStr = VpBleByteUtil.byte2HexToStrArr(value);
        // The packet number is little-endian: byte 2 is the high byte and byte 1 the low byte, so
        // bytes 05 01 give 0x0105 = 261.
        int packageNumber = Integer.valueOf(rawDataStr[2] + rawDataStr[1], 16);
        int allPackage = Integer.valueOf(rawDataStr[4] + rawDataStr[3], 16);
        int dayType = rawData[5];
        String date = DateUtils.getToday();
        // Day codes 0, 1 and 2 map to today, yesterday and the day before; any other code keeps
        // today's date.
        switch (dayType) {
            case 0x00:
                date = DateUtils.getToday();
                break;
            case 0x01:
                date = DateUtils.getYesterday();
                break;
            case 0x02:
                date = DateUtils.getDayBeforeYesterday();
                break;
            default:
        }
        int hour = rawData[8];
        int minute = rawData[9];

        int mode9l = rawData[14];
        int mode10 = rawData[15];
        int mode11 = rawData[16];
        // Step and calorie values are big-endian, the opposite byte order to the package counts.
        int step = Integer.valueOf(rawDataStr[10] + rawDataStr[11], 16);
        int calory = Integer.valueOf(rawDataStr[12] + rawDataStr[13], 16);
        TimeData timeData = DateUtils.parseDateToTimeData(date);
        // Compares the device's day of month with the one worked out from the day code; on a
        // mismatch only the package counts are returned, enough for progress and the end-of-day
        // check.
        if (rawData[7] != timeData.getDay()) {
            //如果设备上的日期，与APP计算出来的日期，不一致，返回第一包最后一包字段即可
            OriginData originData = new OriginData();
            originData.setAllPackage(allPackage);
            originData.setPackageNumber(packageNumber);
            return originData;
        }
        /**
         * Date,AllPacketCount,PacketCount,Time,Step,Calory,Reserved0,Reserved1,Reserved2
         */
        TimeData specialTimeData = new TimeData(timeData.getYear(), timeData.getMonth(), rawData[7], hour, minute);
        OriginData originData = new OriginData(date, allPackage, packageNumber, specialTimeData, mode9l, calory, step, mode10, mode11);
        // Calories and distance are recomputed from steps and the stored height; the flag picks
        // the step formula and is recorded as calc type 1 or 0.
        int height = VpSpGetUtil.getVpSpVariInstance(context).getPersonHeight();
        boolean isUp = VpSpGetUtil.getVpSpVariInstance(context).isSupportCalcStepNew();
        originData.setCalValue(SportUtil.getKcal1(step, height, isUp));
        originData.setDisValue(SportUtil.getDistance3(step, height));

        if (isUp) {
            originData.setCalcType(1);//计算算法是升級版
        } else {
            originData.setCalcType(0);//标准
        }
        return originData;
    }

    /**
     * 解析运动模式的数据
     */
    private OriginData parseSportData(byte[] value) {

        int[] rawData = VpBleByteUtil.byte2HexToIntArr(value);
        String[] rawDataStr = VpBleByteUtil.byte2HexToStrArr(value);
        int index = rawData[5];

        // The packed day byte holds the number of days back in its upper bits and the hour in its
        // lower five bits.
        int hd = getHour(index);//距今的天数
        int hm = getMinute(index);//小时

        int mTotal1 = Integer.valueOf(rawDataStr[6] + rawDataStr[7], 16);
        int mTotal2 = Integer.valueOf(rawDataStr[8] + rawDataStr[9], 16);
        // Both averages are scaled from 16-bit values, heart rate by 1000 and rounded to 3 places,
        // pressure by 10 and rounded to 1.
        double avrHearRate = mTotal2 / 1000.0;
        double avrSbp = mTotal1 / 10.0;

        int mode9l = rawData[14];
        int mode10 = rawData[15];
        int mode11 = rawData[16];

        avrHearRate = SportUtil.getPositionDouble(avrHearRate, 3);
        avrSbp = SportUtil.getPositionDouble(avrSbp, 1);

        int packageNumber = Integer.valueOf(rawDataStr[2] + rawDataStr[1], 16);
        int allPackage = Integer.valueOf(rawDataStr[4] + rawDataStr[3], 16);

        int step = Integer.valueOf(rawDataStr[10] + rawDataStr[11], 16);
        int calory = Integer.valueOf(rawDataStr[12] + rawDataStr[13], 16);

        int minute = 0;
        int padl = -1;
        int padm = -1;
        int padh = -1;
        // handler already drops shorter replies, so the minute and pad values are always read
        // there; padh is never filled and stays -1.
        if (value.length >= 20) {
            padl = rawData[17];
            padm = rawData[18];
            minute = rawData[19];
        }

        // The date is counted back from today by the day offset, then given the packed hour and
        // the minute from byte 19.
        TimeData timeData = DateUtils.parseDateToTimeData(DateUtils.getDateOffset(-hd));
        timeData.setHour(hm);
        timeData.setMinute(minute);
        String date = timeData.toDatabaseDateString();
        OriginData originData = new OriginData(date,
                allPackage, packageNumber, timeData, mode9l,
                calory, step, mode10, mode11, padl, padm, padh,
                avrHearRate, avrSbp);
        originData.setCalcType(2);//运动算法
        return originData;
    }

    //小时数据
    private void notifyHalfHourData(List list, int day) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // All four summaries are built from the same buffered list; rates and sports also take the
        // day number.
        HalfHourDataBuilder builder = new HalfHourDataBuilder();

        HalfHourDataBuilder dataBuilder = builder;
        List rateList = builder.buildHalfHourRates(list, day);

        List sportList = dataBuilder.buildHalfHourSports(list, day);

        List bpList = dataBuilder.buildHalfHourBps(list);

        int upCount = dataBuilder.countSteps(list);

        OriginHalfHourData originHalfHourData = new OriginHalfHourData(rateList, sportList, bpList, upCount);

        dataListener.onOringinHalfHourDataChange(originHalfHourData);

    }

    // 读取原始数据
    public void startRead(BluetoothClient mClient, String mDeviceAddress, BleWriteResponse response,
                          ReadOriginSetting originSetting) {
        this.bluetoothClient = mClient;
        this.address = mDeviceAddress;
        // The day is marked open here, before the request goes out, so the reply and the timeout
        // for this day can close it.
        this.progress = (float) 0.0; //重置进度
        this.writeResponse = response;
        int day = originSetting.getDay();
        this.openDay = day;
        this.readOneDay = originSetting.isReadOneDay();
        this.watchDay = originSetting.getWatchday();//读取多久的最大历史数据
        // The parse mode is re-read from stored preferences on every request, so it can change
        // between days of one read.
        this.parseSportModel = VpSpGetUtil.getVpSpVariInstance(context).isParseSportModel();

        resetReading(day);

        // The request goes out only after the timeout is armed and the buffer is cleared.
        super.send(buildRequest(originSetting), mClient, mDeviceAddress, response);
    }

    public byte[] buildRequest(ReadOriginSetting originSetting) {
        byte[] data = new byte[4];
        data[0] = (byte) 0xd1;
        // Bytes 1 and 2 carry the last two bytes of the 4-byte position, last byte first, and byte
        // 3 holds the low byte of the day.
        byte[] timeBytes = VpBleByteUtil.intToBytes(originSetting.getPosition());
        data[3] = VpBleByteUtil.loUint16((short) originSetting.getDay());//天,日期（0x00=today,0x01=yesterday，0x02=the day before yesterday）（需要连续读的话，一包数据完了以后，日期加1）
        data[1] = timeBytes[3];
        data[2] = timeBytes[2];

        return data;
    }

    public void handleData(byte[] data, IOriginProgressListener originProgressListener) {
        // Data is processed only when the listener is an IOriginDataListener; other listeners get
        // nothing and the packet is dropped.
        if (originProgressListener instanceof IOriginDataListener) {
            this.dataListener = (IOriginDataListener) originProgressListener;
            handler(data);
        }
    }

    @Override
    public synchronized void handler(byte[] value) {
        super.handler(value);
        // Replies shorter than 20 bytes cannot hold a full record and are ignored without counting
        // toward any day.
        if (value.length < 20) {
            return;
        }
        if (dataListener == null) {
            return;
        }

        int[] rawData = VpBleByteUtil.byte2HexToIntArr(value);
        int day = rawData[5];
        // In sport mode byte 5 packs days and hour, so only its upper part is used as the day
        // index.
        if (parseSportModel) {
            day = getHour(day);//运动模式下取距今的天数
        }

        OriginData originData = null;

        //根据读的哪一种原始数据(计步还是运动),使用那种解析方案(解析出来的数据进行封装)
        if (parseSportModel) {
            originData = parseSportData(value);
        } else {
            originData = parseOriginData(value);
        }

        int allPackage = originData.getAllPackage();//总包数
        int packageNumber = originData.getPackageNumber();//当前包数
        //各天或是各小时的进度(现在设置3天,2天,1天)
        progress = calculateProgress(day, packageNumber, allPackage);

        dataListener.onReadOriginProgressDetail(day, originData.getDate(), allPackage,
                packageNumber);

        //总进度最后每天或每一个小时(3天(进度:0.33,0.66,1.00),2天(进度:0.5,1.0),1天(1.0))
        if (progress != 1.0) {
            dataListener.onReadOriginProgress(progress);
        }

        //将每天或每小时原始数据装入集合中
        if (originData.getmTime() != null) {
            originDataList.add(originData);
            //接口(每天或每一小时的返回)
            dataListener.onOringinFiveMinuteDataChange(originData);
        }

        // 判断是否继续读取下一包原始数据
        verifyPacket(value, day);
    }

}
