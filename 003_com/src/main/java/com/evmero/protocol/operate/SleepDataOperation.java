/*
 * Reads sleep records from the device one day at a time. readSleepData sends a two-byte request
 * for a day offset, and each 20-byte packet that comes back through onSleepDataReceived is
 * buffered in sleepPackets while progress is reported. When a packet's countdown index reaches
 * endIndex, the buffered day goes to SleepV1Parser or SleepDataParser, depending on newParser. The
 * next day is then requested with the client, mac and write response kept from the first call,
 * until dayCount days are done or readOneDay or cancelled stops it. dayCount and cancelled are
 * static, so every instance shares them.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.operate.parse.sleep.SleepDataParser;
import com.evmero.protocol.operate.parse.sleep.SleepParser;
import com.evmero.protocol.operate.parse.sleep.SleepV1Parser;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepDataOperation extends BleCommandOperate {
    /**
     * Holds the raw byte[] packets of the day being read. reset empties it before each request, so
     * a parser sees one day only.
     */
    List sleepPackets = new ArrayList<>();
    private float progress;
    /**
     * The index of the first packet of the current day, used as the denominator for progress. 0
     * means no packet of this day has arrived yet.
     */
    private int baseIndex;
    private static int dayCount = 3;
    private byte endIndex = 0;
    boolean readOneDay = false;
    BluetoothClient bluetoothClient;
    String deviceMac;
    BleWriteResponse writeResponse;
    ISleepDataListener sleepDataListener;
    boolean newParser = false;
    public static boolean cancelled = false;

    /**
     * Only one byte of the offset is sent, taken by VpBleByteUtil.loUint16 after a cast to short.
     */
    private byte[] buildSleepRequest(int dayOffset) {
        byte dayByte = VpBleByteUtil.loUint16((short) dayOffset);
        byte[] content = new byte[]{(byte) 0xe0, dayByte};
        return content;
    }

    /**
     * Each day gets an equal share of 1.0, filled as index counts down from baseIndex. Example
     * with dayCount 3, day 1, baseIndex 10 and index 5: step is 1/3, the day part is (1 - 5/10) /
     * 3 = 1/6, and the result is 1/6 + 1/3 = 0.5. In one-day mode the same packet gives 1 - 0.5 =
     * 0.5.
     */
    private float computeProgress(int day, float index, int baseIndex) {
        if (readOneDay) {
            if (baseIndex != 0) {
                return 1.0f - index / baseIndex;
            }
            return 1.0f;
        } else {
            float step = 1.0f / dayCount;
            float stepDayProgress = step;
            if (baseIndex != 0) {
                stepDayProgress = (1.0f - index / baseIndex) * step;
            }
            return stepDayProgress + step * day;
        }
    }

    private void parseSleepPage(int day) {
        SleepParser parser;
        if (newParser) {
            parser = new SleepV1Parser(sleepDataListener);
        } else {
            parser = new SleepDataParser(sleepDataListener);
        }
        parser.parseSleepData(day, sleepPackets);
        continueOrFinish(day + 1);
    }

    /**
     * Days run from 0 to dayCount - 1, so a dayCount of 3 reads days 0, 1 and 2. When cancelled is
     * set, this returns without a new request and without the completion callbacks.
     */
    private void continueOrFinish(int nextDay) {
        if (nextDay <= dayCount - 1 && !readOneDay) {
            if (cancelled) return;
            requestSleepPage(nextDay);
        } else {
            notifyReadComplete();
        }
    }

    private void requestSleepPage(int nextDay) {
        // The buffer and baseIndex are cleared first, so the next day's progress starts again from
        // its own first packet.
        reset();
        readSleepData(bluetoothClient, deviceMac, writeResponse,
                new ReadSleepSetting(nextDay, readOneDay, dayCount));
    }

    private void notifyReadComplete() {
        sleepDataListener.onSleepProgress(1.0f);
        sleepDataListener.onReadSleepComplete();
    }

    /**
     * Requests the sleep data of the day given in the setting.
     */
    public void readSleepData(BluetoothClient mClient, String mac, BleWriteResponse response, ReadSleepSetting readSleepSetting) {
        reset();
        this.bluetoothClient = mClient;
        this.deviceMac = mac;
        progress = 0;
        this.writeResponse = response;
        readOneDay = readSleepSetting.isReadOneDay();
        dayCount = readSleepSetting.getWatchDataDay();
        int day = readSleepSetting.getDayInt();
        byte[] content = buildSleepRequest(day);
        super.send(content, mClient, mac, response);
    }

    public void reset() {
        baseIndex = 0;
        if (!sleepPackets.isEmpty()) {
            sleepPackets.clear();
        }
    }

    /**
     * Parses a received sleep data packet and reports to the listener.
     */
    public void onSleepDataReceived(byte[] value, ISleepDataListener listener) {
        this.sleepDataListener = listener;
        parseSleepData(value);
    }

    public void setNewParser(boolean newParser) {
        this.newParser = newParser;
    }

    public void parseSleepData(byte[] value) {
        // A packet shorter than 20 bytes is dropped without any progress report or buffering.
        if (value.length < 20) return;
        int[] values = VpBleByteUtil.byte2HexToIntArr(value);
        int index = values[2]; // byte 1 is the record count that SleepDataParser reads
        int day = values[3];
        if (baseIndex == 0) baseIndex = index;

        progress = computeProgress(day, index, baseIndex);
        sleepDataListener.onSleepProgressDetail(day + "", index);
        // A progress of exactly 1 is not sent here, because notifyReadComplete reports 1.0 once
        // the last day is parsed.
        if (progress != 1) sleepDataListener.onSleepProgress(progress);
        sleepPackets.add(value);
        // index counts down; the last packet of a day carries index 0
        if (index == endIndex) parseSleepPage(day);
    }
}
