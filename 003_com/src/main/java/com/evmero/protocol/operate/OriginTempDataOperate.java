/*
 * Reads stored body-temperature records from the device one day at a time. startRead saves the
 * connection, arms a 60-second timeout and sends a 20-byte request; handler buffers each 20-byte
 * reply and reports progress. A day closes when a reply's current index equals its total, when
 * either is zero, or when the timeout fires. onDayComplete then copies and parses the buffer,
 * gives the records to the listener, and requests the next day or finishes. packets, openDay and
 * timeoutTimer are shared between the reply path and the Timer thread, and openDay makes a day's
 * completion run only once.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DecimalTruncUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功 能：温度原始数据读取处理
 */
public class OriginTempDataOperate extends BleCommandOperate {

    /**
     * Replaced on every receiveData call; handler and finishRead check it for null, but
     * notifyDataList calls it directly.
     */
    ITemptureDataListener dataListener;

    /**
     * Static, so every instance shares it; each startRead overwrites it from the setting, and it
     * limits the day loop and divides progress between days.
     */
    private static int watchDays = 3;

    /**
     * Synchronized because handler adds to it while onDayComplete, which can run on the Timer
     * thread, copies and clears it.
     */
    List packets = Collections.synchronizedList(new ArrayList());
    /**
     * A new Timer is made for each day, because a cancelled Timer cannot schedule again.
     */
    Timer timeoutTimer;
    final int timeoutMs = 60 * 1000;
    BluetoothClient client;
    String mac;
    BleWriteResponse writeResponse;

    /**
     * The position is split little-endian, e.g. position 300 = 0x012C gives byte 3 = 0x2C and byte
     * 4 = 0x01; only the day's low byte is sent.
     */
    private byte[] buildReadPacket(ReadOriginSetting setting) {
        byte[] packet = new byte[20];
        packet[0] = (byte) 0x88;
        packet[1] = 1;
        packet[2] = (byte) VpBleByteUtil.loUint16((short) setting.getDay());
        packet[3] = VpBleByteUtil.loUint16((short) setting.getPosition());
        packet[4] = VpBleByteUtil.hiUint16((short) setting.getPosition());
        return packet;
    }

    /**
     * Synchronized together with onDayComplete, so a day is opened and its buffer emptied without
     * overlapping a completion.
     */
    private synchronized void restartReading(int day) {
        openDay = day;
        scheduleTimeout(day);
        if (!packets.isEmpty()) packets.clear();
    }

    private void scheduleTimeout(int day) {
        // Cancelling discards the previous day's pending task, so an old timeout cannot close the
        // new day.
        if (timeoutTimer != null) timeoutTimer.cancel();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TempTimeoutTask(day), timeoutMs);
        new StringBuilder("温度数据读取处理，添加").append(day).append("天的超时判断");
    }

    /**
     * Callers pass the packet index as progress and the total as received. With watchDays 3, day
     * 1, index 50 of 100: 1/3 * 1 + 0.5 * 1/3 = 0.5. A zero index or total counts that day as
     * fully read.
     */
    private float calcProgress(int dayIndex, float progress, int received) {
        if (readOneDay) {
            return (received == 0 || progress == 0) ? 1.f : progress / received;
        }
        float dayProgress = 1f / (float) watchDays;
        float itemProgress = ((received != 0 && progress != 0) ? progress / received : 1f) * dayProgress;
        return dayProgress * dayIndex + itemProgress;
    }

    private synchronized void onDayComplete(int day) {
        // The timeout and the last packet can both call this for the same day; after openDay is
        // set to -1, the second call does nothing.
        if (day != openDay) return;
        openDay = -1;
        new StringBuilder("[tempture data]，[tempture data],")
                .append(day).append("天，读取结束");
        long now = System.currentTimeMillis();
        // Copied before the next day's request clears the shared buffer.
        List copy = copyPackets(packets);
        new StringBuilder("[tempture data]，").append(copy.size())
                .append(",拷贝时长：").append(System.currentTimeMillis() - now);
        cancelTimeout(day);
        notifyDataList(copy);
        new StringBuilder("[tempture data],").append(day)
                .append("天，读取结束");
        int nextDay = day + 1;
        // With watchDays 3, days 0, 1 and 2 are read in turn, then finishRead; single-day mode
        // finishes right after the first day.
        if (nextDay <= watchDays - 1 && !readOneDay) {
            if (packets != null && !packets.isEmpty()) packets.clear();
            sendReadRequest(nextDay);
        } else {
            finishRead();
        }
    }

    private boolean readOneDay = false;

    /**
     * -1 means no day is open.
     */
    private int openDay = -1;

    private void notifyDataList(List packets) {
        // An empty buffer, for example a day closed by timeout with no replies, produces no
        // callback.
        if (packets == null || packets.isEmpty()) {
            return;
        }
        List datas = new ArrayList();
        for (int i = 0; i < packets.size(); i++) {
            byte[] bytes = (byte[]) packets.get(i);
            TemptureData item = parseData(bytes);
            // Records that parseData rejects are dropped, so the list can be empty.
            if (item != null) datas.add(item);
        }
        dataListener.onTemptureDataListDataChange(datas);
    }

    /**
     * 返回的长度为20，字节数组
     */
    private TemptureData parseData(byte[] bytes) {
        // Bytes 3-4 hold the total and 5-6 the index. Bytes 7-10 are time fields, 11-12 the body
        // temperature and 13-14 the ambient temperature; each pair is low byte first.
        int[] dataBytes = VpBleByteUtil.byte2HexToIntArr(bytes);
        String[] dataHex = VpBleByteUtil.byte2HexToStrArr(bytes);
        int day = dataBytes[2];
        // The high byte's hex is put before the low byte's and read as base 16, e.g. "01" + "6C" =
        // 0x016C = 364.
        int stepall = Integer.valueOf(new StringBuilder()
                .append(dataHex[4])
                .append(dataHex[3]).toString(), 16);
        int calIndex = Integer.valueOf(new StringBuilder()
                .append(dataHex[6])
                .append(dataHex[5]).toString(), 16);
        int hour = dataBytes[7];
        int minute = dataBytes[8];
        int minute5a = dataBytes[9];
        int minute5b = dataBytes[10];
        Calendar calendar = Calendar.getInstance();
        TimeData timeData = new TimeData();
        // The year comes from the phone's clock; the packet carries none.
        timeData.setYear(calendar.get(Calendar.YEAR));
        timeData.setMonth(hour);
        timeData.setDay(minute);
        timeData.setHour(minute5a);
        timeData.setMinute(minute5b);
        if (timeData.isLeadTime()) return null;
        float bodyTemptureFloat;
        int bodyTemptureIndicate = Integer.valueOf(new StringBuilder()
                .append(dataHex[12]).append(dataHex[11]).toString(), 16);
        // Tenths to degrees, truncated to one decimal: 364 becomes 36.4.
        float modityBodyTemperature = DecimalTruncUtil.parseFloatTruncated(String.valueOf(bodyTemptureIndicate * 1.0f / 10.0f), 1);
        bodyTemptureFloat = modityBodyTemperature;
        int bodyTempAmbient = Integer.valueOf(new StringBuilder()
                .append(dataHex[14]).append(dataHex[13]).toString(), 16);
        float modityBodyTemperatureAmbient = DecimalTruncUtil.parseFloatTruncated(String.valueOf(bodyTempAmbient * 1.0f / 10.0f), 1);
        // Records outside 12 to 48 degrees are discarded, as are the impossible hour, minute or
        // zero-total cases below.
        if (!isValidTemp(bodyTemptureFloat)) {
            return null;
        }
        if (minute5a >= 24 || minute5b >= 60 || stepall == 0) {
            return null;
        }
        TemptureData temptureData = new TemptureData(stepall, calIndex,
                timeData, false,
                bodyTemptureFloat, modityBodyTemperatureAmbient);//体温
        new StringBuilder("[tempture data]数据,细节").append(day)
                .append("天：").append(temptureData.toString());
        return temptureData;
    }

    private void sendReadRequest(int day) {
        // Reuses the client, address and response saved by the first startRead, always from
        // position 1.
        startRead(client, mac, writeResponse,
                new ReadOriginSetting(day, 1, readOneDay, watchDays));
    }

    private void cancelTimeout(int day) {
        new StringBuilder().append("[tempture data]，取消")
                .append(day).append("天的超时判断");
        if (timeoutTimer != null) timeoutTimer.cancel();
    }

    private void finishRead() {
        // Stops any pending timeout, then reports full progress before completion.
        if (timeoutTimer != null) timeoutTimer.cancel();
        if (dataListener != null) {
            dataListener.onReadOriginProgress(1.f);
            dataListener.onReadOriginComplete();
        }
    }

    public void startRead(BluetoothClient client, String mac, BleWriteResponse response,
            ReadOriginSetting setting) {
        // Saved so that later days can be requested without the caller.
        this.client = client;
        this.mac = mac;
        this.writeResponse = response;
        int day = setting.getDay();
        readOneDay = setting.isReadOneDay();
        readOneDay = setting.isReadOneDay();
        watchDays = setting.getWatchday();
        new StringBuilder("温度数据读取处理，ORIGIN_DATA_DAY:").append(watchDays);
        // The timeout and the empty buffer are set before sending, so they are ready before the
        // first reply arrives.
        restartReading(day);
        byte[] packet = buildReadPacket(setting);
        new StringBuilder("温度数据读取处理：").append(VpBleByteUtil.byte2HexForShow(packet));
        super.send(packet, client, mac, response);
    }

    public void receiveData(byte[] value, ITemptureDataListener listener) {
        this.dataListener = listener;
        handler(value);
    }

    /**
     * Closes the day with whatever has arrived if no final packet comes within timeoutMs.
     */
    class TempTimeoutTask extends TimerTask {//超时任务
        int day;

        public TempTimeoutTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            OriginTempDataOperate.this.onDayComplete(day);
        }
    }

    @Override
    public void handler(byte[] value) {
        // Shorter replies are ignored; the byte indexes below reach up to 14.
        if (value.length < 20) {
            return;
        }
        packets.add(value);
        // Total from bytes 3-4 and current index from bytes 5-6, high byte passed first.
        int len = VpBleByteUtil.twoByteToUnsignedInt(value[4], value[3]);
        int current = VpBleByteUtil.twoByteToUnsignedInt(value[6], value[5]);
        float progress = calcProgress(value[2], current, len);
        if (dataListener != null) {
            dataListener.onReadOriginProgressDetail(value[2], "", len, current);
            dataListener.onReadOriginProgress(progress);
        }
        // Both bytes of the index match the total, so this was the day's last packet.
        if (value[3] == value[5] && value[4] == value[6]) {//正常的说明全部读取完成
            onDayComplete(VpBleByteUtil.byte2HexToIntArr(value)[2]);
        } else if ((value[3] == value[4] && value[3] == 0)//只有一包或没有包
                || (value[5] == value[6] && value[5] == 0)) {
            int day = VpBleByteUtil.byte2HexToIntArr(value)[2];
            onDayComplete(day);
            new StringBuilder().append("5分钟温度[体温]数据,").append(day)
                    .append("天，为空读取结束||只有一包读取结束");
        }
    }

    public List copyPackets(final List packets) {
        List p = new ArrayList(packets.size());
        for (int i = 0; i < packets.size(); i++) {
            byte[] bytes = (byte[]) packets.get(i);
            // Each array is cloned, so the parsed list does not share arrays with the buffer.
            p.add(bytes.clone());
        }
        return p;
    }

    public boolean isValidTemp(float temp) {
        // Inclusive range in degrees.
        return (temp >= 12 && temp <= 48);
    }
}
