/*
 * Reads stored blood-oxygen origin records from the device one day at a time and reports progress,
 * each parsed record and completion to an ISpo2hOriginDataListener. startRead saves the client,
 * address and write response, marks the requested day as pending, arms a 35-second timeout and
 * sends a 4-byte request. Each 20-byte reply goes through handler, which parses it with one of two
 * layouts, reports progress and the record, and then checks whether the day's last packet arrived.
 * Either that check or the timeout calls advanceRound. advanceRound requests the next day through
 * startRead again or, after the final day or in one-day mode, reports completion.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Spo2hOriginReadOperate extends BleCommandOperate {

    ISpo2hOriginDataListener originDataListener;
    /**
     * Selects parseOriginDataFull over parseOriginData; each startRead sets it from its isFullData
     * argument.
     */
    boolean useSecondFormat = false;

    private boolean readOneDay = false;

    private final byte defaultFlag = (byte) 0x00;


    private float progress = 0.0f;
    // Day of the request in flight, or -1 once it has advanced.
    private volatile int pendingDay = -1;
    /**
     * Static, so every instance of this class shares it. startRead overwrites it from the setting,
     * and it decides both each day's share of progress and the last day index, watchDays minus 1.
     */
    private static int watchDays = 3;
    /**
     * Milliseconds a day's request may wait before the timeout advances to the next day anyway.
     * Short packets, which handler ignores, do not reset it.
     */
    final int timeoutMillis = 35000;
    Timer timeoutTimer;

    /**
     * Kept from the latest startRead so that requests for later days reuse the same connection and
     * callback.
     */
    BleWriteResponse writeResponse;
    BluetoothClient client;
    String deviceAddress;

    private void startTimeout(int day) {
        scheduleTimeout(day);
    }

    /**
     * Runs on the Timer's own thread, which is why advanceRound is synchronized and pendingDay is
     * volatile.
     */
    class ReadTimeoutTask extends TimerTask {
        int day;

        public ReadTimeoutTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            advanceRound(day);
        }
    }

    /**
     * Cancels any earlier timer before creating a new one, so this field never leaves two timeouts
     * pending at once.
     */
    private void scheduleTimeout(int day) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new ReadTimeoutTask(day), timeoutMillis);
    }

    /**
     * In one-day mode the result is the packet index over the total, or 1.0 when either is 0.
     * Otherwise each day takes an equal share of 1/watchDays, offset by the day index. For
     * example, with watchDays 3, day 1 and packet 5 of 10, the share is about 0.333 and the result
     * is about 0.333 + 0.167 = 0.5.
     */
    private float computeProgress(int day, float packetIndex, int totalPackets) {
        if (readOneDay) {
            return (totalPackets == 0 || packetIndex == 0) ? 1.0f : packetIndex / totalPackets;
        }
        float oneDayProgress = 1.0f / watchDays;
        float current = (totalPackets == 0 || packetIndex == 0) ? oneDayProgress
                : packetIndex / totalPackets * oneDayProgress;
        return oneDayProgress * day + current;
    }

    private void cancelTimeout(int day) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    // The day is done when the current packet is the last one, or no packets are reported
    private void checkRoundEnd(byte[] datas, int day) {
        // Bytes 1 and 2 are the low and high parts of the current packet number, and bytes 3 and 4
        // those of the total, matching the order parseOriginData reads. A current packet number of
        // zero also ends the day.
        byte currentLow = datas[1];
        byte totalLow = datas[3];
        byte totalHigh = datas[4];
        byte currentHigh = datas[2];
        if ((currentLow == totalLow && currentHigh == totalHigh) || (totalLow == totalHigh && totalLow == 0)
                || (currentLow == currentHigh && currentLow == 0)) {
            advanceRound(day);
        }
    }

    /**
     * Only the day currently requested advances, so a timeout and the last packet cannot both
     * advance the same day.
     */
    private synchronized void advanceRound(int day) {
        // Stale callers are ignored, such as a timeout for a day already finished or a packet
        // tagged with another day. Clearing pendingDay before continuing turns a second call for
        // the same day into a no-op.
        if (day != pendingDay) {
            return;
        }
        pendingDay = -1;
        cancelTimeout(day);
        // continueOrFinish may call startRead, which sets pendingDay to the next day and arms a
        // new timeout.
        continueOrFinish(day + 1);
    }

    private void continueOrFinish(int next) {
        // With watchDays 3, finishing day 2 gives next 3, which exceeds 2 and completes the read.
        // In one-day mode, finishing any day completes it.
        if (next > watchDays - 1 || readOneDay) {
            notifyReadComplete();
            return;
        }
        sendReadRequest(next);
    }

    private void sendReadRequest(int next) {
        // Follow-up requests always use position 1 and carry over the one-day flag, the day count
        // and the full-format choice.
        startRead(client, deviceAddress, writeResponse,
                new ReadOriginSetting(next, 1, readOneDay, watchDays),
                useSecondFormat);
    }

    private void notifyReadComplete() {
        if (originDataListener != null) {
            originDataListener.onReadOriginProgress(1.0f);
            originDataListener.onReadOriginComplete();
        }
    }

    private Spo2hOriginData parseOriginData(byte[] datas) {
        int[] datasInt = VpBleByteUtil.byte2HexToIntArr(datas);
        String[] datasStr = VpBleByteUtil.byte2HexToStrArr(datas);

        // Packet numbers are 16-bit: the hex string of the high byte and then the low byte are
        // joined and parsed as base 16. For example, "01" and "0A" give "010A", which is 266.
        int currPackage = Integer.valueOf(datasStr[2] + datasStr[1], 16);
        int allPackage = Integer.valueOf(datasStr[4] + datasStr[3], 16);
        //第几天前
        int day = datasInt[5];
        int hour = datasInt[6];
        int minute = datasInt[7];
        int valueData = datasInt[8];
        // Byte 5 counts days back from today, so 0 is today and 1 is yesterday; bytes 6 and 7 then
        // set the hour and minute.
        TimeData timeData = DateUtils.parseDateToTimeData(DateUtils.getDateOffset(-day));
        timeData.setHour(hour);
        timeData.setMinute(minute);
        // An out-of-range time or a zero total returns an empty record; handler forwards only
        // records whose time is non-null.
        if (hour < 24 && minute < 60 && allPackage != 0) {
            return new Spo2hOriginData(
                    timeData.toDatabaseDateString(),
                    timeData, valueData, allPackage, currPackage
            );
        }

        return new Spo2hOriginData();
    }

    private Spo2hOriginData parseOriginDataFull(byte[] datas) {
        int[] datasInt = VpBleByteUtil.byte2HexToIntArr(datas);
        String[] datasStr = VpBleByteUtil.byte2HexToStrArr(datas);

        int currPackage = Integer.valueOf(datasStr[2] + datasStr[1], 16);
        int allPackage = Integer.valueOf(datasStr[4] + datasStr[3], 16);
        //第几天前
        int day = datasInt[5];
        int hour = datasInt[6];
        int minute = datasInt[7];
        int valueData = datasInt[8];
        // The full layout also reads bytes 9 to 19. data8 and data7 are passed before valueData,
        // so the constructor's argument order, not the byte order, decides where each value lands.
        int data1 = datasInt[9];
        int data2 = datasInt[10];
        int data3 = datasInt[11];
        int data4 = datasInt[12];
        int data5 = datasInt[13];
        int data6 = datasInt[14];
        int data7 = datasInt[15];
        int data8 = datasInt[16];
        int data9 = datasInt[17];
        int data10 = datasInt[18];
        int data11 = datasInt[19];
        TimeData timeData = DateUtils.parseDateToTimeData(DateUtils.getDateOffset(-day));
        timeData.setHour(hour);
        timeData.setMinute(minute);
        if (hour < 24 && minute < 60 && allPackage != 0) {
            return new Spo2hOriginData(
                    timeData.toDatabaseDateString(),
                    timeData, data8, data7, valueData,
                    data1, data2, data3, data4, data5,
                    data6, data9, data10, data11, allPackage,
                    currPackage
            );
        }
        return new Spo2hOriginData();
    }


    /**
     * Outside code calls this for the first day, and sendReadRequest calls it for later days.
     * Progress and pendingDay are reset each time. The timeout is armed before the request is
     * sent, so the read still moves on after 35 seconds even when no reply arrives.
     */
    public void startRead(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse,
                          ReadOriginSetting readOriginSetting, boolean isFullData) {
        this.client = mClient;
        this.deviceAddress = mDevicesMac;
        this.progress = 0.0f;
        this.writeResponse = bleWriteResponse;
        int day = readOriginSetting.getDay();
        this.pendingDay = day;
        this.readOneDay = readOriginSetting.isReadOneDay();
        this.useSecondFormat = isFullData;
        watchDays = readOriginSetting.getWatchday();
        startTimeout(day);
        super.send(buildReadCommand(readOriginSetting), mClient, mDevicesMac, bleWriteResponse);
    }

    /**
     * The request is 0xd2, then bytes 3 and 2 of VpBleByteUtil.intToBytes(position) in that order,
     * then the day as one byte.
     */
    public byte[] buildReadCommand(ReadOriginSetting readOriginSetting) {
        byte[] spd = new byte[4];
        byte[] pos = VpBleByteUtil.intToBytes(readOriginSetting.getPosition());
        spd[0] = (byte) 0xd2;
        spd[1] = pos[3];
        spd[2] = pos[2];
        spd[3] = VpBleByteUtil.loUint16((short) readOriginSetting.getDay());
        return spd;
    }

    @Override
    public void registerListener(byte[] datas, IListener mListener) {
        originDataListener = (ISpo2hOriginDataListener) mListener;
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        // Short packets are ignored entirely; if every packet of a day arrives short, only the
        // timeout can move past that day.
        if (datas.length < 20) {
            return;
        }
        int[] dataInt = VpBleByteUtil.byte2HexToIntArr(datas);
        // The day used for progress and for the round-end check comes from the packet, not from
        // pendingDay.
        int day = dataInt[5];

        Spo2hOriginData mOriginData = null;
        if (useSecondFormat) {
            mOriginData = parseOriginDataFull(datas);
        } else {
            mOriginData = parseOriginData(datas);
        }

        int totalPages = mOriginData.getAllPackNumner();
        int currentPage = mOriginData.getCurrentPackNumber();
        progress = computeProgress(day, currentPage, totalPages);
        originDataListener.onReadOriginProgressDetail(day, mOriginData.getDate(), totalPages, currentPage);
        // Progress of exactly 1.0 is held back here, since notifyReadComplete reports 1.0 together
        // with completion.
        if (progress != 1.0f) {
            originDataListener.onReadOriginProgress(progress);
        }
        if (mOriginData.getmTime() != null) {
            originDataListener.onSpo2hOriginListener(mOriginData);
        }
        checkRoundEnd(datas, day);
    }

}
