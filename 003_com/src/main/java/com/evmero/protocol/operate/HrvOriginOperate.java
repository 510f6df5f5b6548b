/*
 * Reads stored HRV history from the device one day at a time. startRead records the connection,
 * marks the day as open, arms a 35-second timer and sends a 4-byte 0xD9 request. handler parses
 * each 20-byte reply into HRVOriginData, reports it with progress and buffers it. When
 * checkDayFinished sees the day's end, or the timer fires first, the buffered packets are scored,
 * the buffer is cleared and the next day is requested until watchDays days are done or readOneDay
 * is set. The reply path and the timer thread share openDay, the buffer and the timer, so handler,
 * onDayFinished and the timeout body synchronize on this object.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.HrvScoreUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HrvOriginOperate extends BleCommandOperate {

    BluetoothClient bluetoothClient;

    String macAddress;

    BleWriteResponse writeResponse;

    IHRVOriginDataListener hrvOriginListener;
    //默认设定方式在解析设备存储历史hrv数据。这个与固件手环最大能存的天数也有关系
    private static int watchDays = 3;
    /**
     * watchDays is static, so the value from the latest startRead applies to every instance;
     * readOneDay makes the read stop after the requested day.
     */
    private boolean readOneDay = false;

    private final byte initStatus = 0;
    private float progress = 0.f;


    Timer timeoutTimer;
    final int timeoutMillis = 35 * 1000;

    /**
     * Holds the packets of the day in progress; notifyDayScore copies it and onDayFinished clears
     * it.
     */
    List hrvPackets = new ArrayList<HRVOriginData>();
    /**
     * -1 means no day is open; checkDayFinished and the timer task ignore any other day.
     */
    private int openDay = -1;
    public HrvOriginOperate() {
    }




    private void scheduleTimeout(final int day) {
        resetTimeout(day);
    }

    private void resetTimeout(final int day) {
        // Cancelling the old Timer also ends its thread, so at most one timeout is pending.
        if (null != timeoutTimer)
            timeoutTimer.cancel();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new HrvTimeoutTask(day), timeoutMillis);
    }

    /*
     * 按天数计算读取进度
     * */
    private float calculateProgress(int day, float currentSize, int size) {
        // In multi-day mode each day gets 1/watchDays of the range, offset by the day index: with
        // watchDays 3, day 1 and packet 5 of 10 gives 0.5/3 + 1/3 = 0.5. An empty count treats the
        // day as fully read. readOneDay uses the packet ratio alone.
        if (readOneDay) {
            if (size == 0 || currentSize == 0) {
                return 1;
            }
            return currentSize / size;
        }
        float oneDayProgress = 1.f / watchDays;
        if (size == 0 || currentSize == 0) {
            return oneDayProgress + (day * oneDayProgress);
        } else {
            return currentSize / size * oneDayProgress + (day * oneDayProgress);
        }
    }


    //解析之后,检查是否完成这一天的数据
    private void checkDayFinished(byte[] datas, int day, HRVOriginData ppgData) {
        if (day != openDay) return;
        // The frame ends the day when its current packet bytes 3..4 equal its total bytes 1..2,
        // when the current packet is zero, or when the total is zero.
        if (datas[1] == datas[3] && datas[2] == datas[4]) {
            //这一天的最后一包
            notifyDayScore(day, ppgData);
            onDayFinished(day);
        } else if (datas[3] == datas[4] && datas[3] == 0) {
            //这一天没有数据.
            notifyDayScore(day, ppgData);
            onDayFinished(day);
        } else if (datas[1] == datas[2] && datas[1] == 0) {
            //这一天没有起始包,退出
            notifyDayScore(day, ppgData);
            onDayFinished(day);
        }
    }


    private void cancelTimeout(final int day) {
        if (null != timeoutTimer)
            timeoutTimer.cancel();
    }


    private void notifyDayScore(int day, HRVOriginData ppgData) {
        // The score covers a copy of the buffered packets and carries the date of the passed
        // packet.
        HrvScoreUtil hrvScoreUtil = new HrvScoreUtil();
        List<HRVOriginData> rows = new ArrayList<HRVOriginData>();
        rows.addAll(hrvPackets);
        int socre = HrvScoreUtil.getSocre(rows);
        hrvOriginListener.onDayHrvScore(day, ppgData.getDate(), socre);
    }


    private synchronized void onDayFinished(final int day) {
        // State is reset, the timer stopped and the buffer emptied before day + 1 is requested, so
        // the next day starts clean.
        openDay = -1;
        cancelTimeout(day);
        hrvPackets.clear();
        readNextDay(day + 1);
    }


    private void readNextDay(int day) {
        // Day indexes run 0..watchDays-1; with watchDays 3, finishing day 2 requests day 3, which
        // is out of range and completes the read.
        if (day > watchDays - 1 || readOneDay) {
            notifyReadComplete();
        } else {
            sendReadOriginCommand(day);
        }
    }

    private void sendReadOriginCommand(int day) {
        // Reuses the client, address and write response stored by the last startRead.
        startRead(bluetoothClient, macAddress, writeResponse, new ReadOriginSetting(day, 1, readOneDay, watchDays));
    }

    private void notifyReadComplete() {
        if (hrvOriginListener != null) {
            hrvOriginListener.onReadOriginProgress(1);
            hrvOriginListener.onReadOriginComplete();
        }
    }

    private HRVOriginData parseHrvOriginData(byte[] datas) {
        int[] data = VpBleByteUtil.byte2HexToIntArr(datas);
        String[] stringDatas = VpBleByteUtil.byte2HexToStrArr(datas);
        // Bytes 1..2 hold the total and 3..4 the current packet, each rebuilt by joining hex
        // strings high byte first. Byte 5 is passed negated to DateUtils.getDateOffset to form the
        // date. Bytes 6..7 are hour and minute, 8 the crc, 9..18 raw values and 19 the score.
        int allCurrentPackNumber = Integer.valueOf(stringDatas[2] + stringDatas[1], 16);
        int currentPackNumber = Integer.valueOf(stringDatas[4] + stringDatas[3], 16);
        int days = data[5];
        int hours = data[6];
        int minutes = data[7];
        int crc = data[8];
        int[] rawData = new int[10];
        for (int i = 0; i < 10; i++) {
            rawData[i] = data[9 + i];
        }
        String hrvRawData = VpBleByteUtil.intArrtoString(rawData);
        int hrvScore = data[19];
        String date = DateUtils.getDateOffset(-days);
        TimeData timeData = DateUtils.parseDateToTimeData(date);
        timeData.setHour(hours);
        timeData.setMinute(minutes);
        return new HRVOriginData(date, timeData, currentPackNumber, allCurrentPackNumber, hrvRawData, crc, hrvScore);
    }


    /**
     * 开始读取hrv origin数据
     */
    public void startRead(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, ReadOriginSetting setting) {
        // Every call, including the chained next-day requests, resets progress, overwrites the
        // connection fields and arms a fresh timeout.
        this.bluetoothClient = bluetoothClient;
        this.macAddress = mac;
        this.progress = 0.f;
        this.writeResponse = writeResponse;

        int currentDay = setting.getDay();
        openDay = currentDay;
        readOneDay = setting.isReadOneDay();
        watchDays = setting.getWatchday();
        scheduleTimeout(currentDay);

        byte[] readBytes = buildReadOriginCommand(setting);
        super.send(readBytes, bluetoothClient, mac, writeResponse);
    }


    public byte[] buildReadOriginCommand(ReadOriginSetting setting) {
        // Position 1 and day 2 give D9 01 00 02; only the low byte of the day is sent.
        byte[] result = new byte[4];
        result[0] = (byte) 0xD9;
        //当前指令包
        result[1] = VpBleByteUtil.loUint16((short) setting.getPosition());
        result[2] = VpBleByteUtil.hiUint16((short) setting.getPosition());
        //读第几天
        result[3] = VpBleByteUtil.loUint16((short) setting.getDay());
        return result;
    }


    /**
     * 用于第一次接口这个监听,在解析一次看读取到的情况
     */
    @Override
    public void registerListener(byte[] datas, IListener IhrvOriginDataListener) {
        // After storing the listener, the first frame is handled at once so its data is not lost.
        hrvOriginListener = (IHRVOriginDataListener) IhrvOriginDataListener;
        handler(datas);
    }

    @Override
    public synchronized void handler(byte[] datas) {
        super.handler(datas);
        // Shorter frames are dropped after the base hook, because parsing reads up to byte 19.
        if (datas.length < 20)
            return;
        int day = VpBleByteUtil.byte2HexToIntArr(datas)[5];

        HRVOriginData hrvOriginData = parseHrvOriginData(datas);

        int size = hrvOriginData.getAllCurrentPackNumber();
        int currentSize = hrvOriginData.getCurrentPackNumber();

        progress = calculateProgress(day, currentSize, size);

        hrvOriginListener.onReadOriginProgressDetail(day, hrvOriginData.getDate(), size, currentSize);
        // A progress of exactly 1 is not sent here; notifyReadComplete sends it once the whole
        // read ends.
        if (progress != 1) {
            hrvOriginListener.onReadOriginProgress(progress);
        }
        // Only packets with a time are passed on and buffered for the day score.
        if (hrvOriginData.getmTime() != null) {
            hrvOriginListener.onHRVOriginListener(hrvOriginData);
            hrvPackets.add(hrvOriginData);
        }
        checkDayFinished(datas, day, hrvOriginData);
    }


    class HrvTimeoutTask extends TimerTask {
        int day;

        public HrvTimeoutTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            //超时处理..
            synchronized (HrvOriginOperate.this) {
                // Runs on the Timer thread. A timeout for a day already finished is ignored.
                // Otherwise the day is scored from its last buffered packet, if any, and the read
                // moves on as if the day had ended.
                if (day != openDay) return;
                if (!hrvPackets.isEmpty()) {
                    notifyDayScore(day, (HRVOriginData) hrvPackets.get(hrvPackets.size() - 1));
                }
                onDayFinished(day);
            }
        }
    }
}
