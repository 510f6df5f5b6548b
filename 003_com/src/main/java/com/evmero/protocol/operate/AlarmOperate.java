/*
 * Builds 20-byte alarm packets for a Bluetooth device and reads its 20-byte replies, keeping a
 * per-address local alarm store (MultiAlarmStore) in step with the device. readAlarm2List sends a
 * list query that carries a CRC of the locally known alarms and remembers that CRC in crcBytes;
 * parseAlarmResponse later compares a reply's last two bytes against it, so a query must be built
 * before its replies are parsed. writeAlarm2 and setAlarm2 share buildAlarmPacket and differ only
 * in the command byte. Packets of a multi-packet list read collect in alarmBuffer until the last
 * one, which replaces the stored alarms for that address; handleAlarmResponse then passes the
 * outcome to the device-change listener or to the caller's list listener.
 */
package com.evmero.protocol.operate;

import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.OnDeviceAlarm2ChangedListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.MultiAlarmStore;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AlarmOperate extends BleCommandOperate {
    /**
     * modifyCommand goes into byte 1 for writeAlarm2 and addCommand for setAlarm2; both fields are
     * public and mutable, so changing them changes every later packet.
     */
    public byte modifyCommand = 0x01;
    public byte addCommand = 0x00;
    private String lastAddress;
    /**
     * Holds the raw reply packets of the current list read; readAlarm2List empties it so packets
     * from an earlier read are not saved again.
     */
    private final List alarmBuffer = new ArrayList();
    /**
     * Set by readAlarm2List and called from buildAlarmsPayload whenever a past one-time alarm is
     * switched off.
     */
    IAlarm2DataReadListener readListener;
    OnDeviceAlarm2ChangedListener deviceChangeListener;
    /**
     * Two CRC bytes (low, high) of the last list query; null until buildListQueryPacket has run,
     * and read by parseAlarmResponse for read replies.
     */
    private byte[] crcBytes;

    @Override
    public void readAlarm2List(BluetoothClient client, String address, BleWriteResponse response, List alarm2DataList, IAlarm2DataReadListener alarmDataReadListener) {
        super.readAlarm2List(client, address, response, alarm2DataList, alarmDataReadListener);
        // The listener is stored before the query is built because building it may already report
        // switched-off alarms through readListener.
        this.readListener = alarmDataReadListener;
        // Emptying the buffer here starts each read with no leftover packets.
        clearAlarmBuffer();
        byte[] data_1 = buildListQueryPacket(alarm2DataList);
        sendPacket(data_1, client, address, response);
    }

    @Override
    public void writeAlarm2(BluetoothClient client, String address, BleWriteResponse response, Alarm2Setting param) {
        super.writeAlarm2(client, address, response, param);
        byte[] data = buildAlarmPacket(param, modifyCommand);
        sendPacket(data, client, address, response);
    }

    @Override
    public void setAlarm2(BluetoothClient client, String address, BleWriteResponse response, Alarm2Setting param) {
        super.setAlarm2(client, address, response, param);
        byte[] data = buildAlarmPacket(param, addCommand);
        sendPacket(data, client, address, response);
    }

    public void sendPacket(byte[] data, BluetoothClient client, String address, BleWriteResponse response) {
        // Remembers the address of the most recent send.
        this.lastAddress = address;
        super.send(data, client, address, response);
    }

    public void setDeviceChangeListener(OnDeviceAlarm2ChangedListener listener) {
        this.deviceChangeListener = listener;
    }

    public void clearAlarmBuffer() {
        if (!alarmBuffer.isEmpty()) {
            alarmBuffer.clear();
        }
    }

    /**
     * Layout: byte 0 header, byte 1 the query command 2, bytes 2 to 17 zero, bytes 18 and 19 the
     * CRC of the local alarm list; a null or empty list gives CRC bytes 0 and 0.
     */
    public byte[] buildListQueryPacket(List alarm2DataList) {
        byte[] data_1 = new byte[20];
        data_1[0] = -71;
        data_1[1] = 2;
        // the CRC of the locally known alarms goes into the last two bytes
        byte[] crc2 = buildAlarmsPayload(alarm2DataList);
        // Kept so parseAlarmResponse can tell whether the device's alarms match the local ones.
        crcBytes = crc2;
        System.arraycopy(crc2, 0, data_1, 18, 2);
        return data_1;
    }

    /**
     * A null setting yields only the header plus 0xFF in byte 1. Otherwise bytes 2 to 7 hold id,
     * hour, minute, on flag, repeat mask and scene, each cut to its low 8 bits (hour 23 gives
     * 0x17), and bytes 8 to 11 hold the date of a one-time alarm.
     */
    public byte[] buildAlarmPacket(Alarm2Setting param, byte command) {
        byte[] data = new byte[20];
        data[0] = -71;
        if (param == null) {
            data[1] = (byte) 0xFF;
            return data;
        }
        int alarmId = param.getAlarmId();
        int open = param.isOpen() ? 1 : 0;
        int alarmHour = param.getAlarmHour();
        int alarmMinute = param.getAlarmMinute();
        int repeatMode = param.getRepeatIntStatus();
        int scene = param.getScene();
        String unrepeatDate = param.getUnRepeatDate();
        data[1] = (byte) command;
        data[2] = toLoByte(alarmId);
        data[3] = toLoByte(alarmHour);
        data[4] = toLoByte(alarmMinute);
        data[5] = (byte) open;
        data[6] = toLoByte(repeatMode);
        data[7] = toLoByte(scene);
        // The date is written only when the repeat mask is 0 and the date is not the "0000-00-00"
        // placeholder; otherwise bytes 8 to 11 stay zero.
        if (param.getRepeatIntStatus() == 0 && !TextUtils.equals("0000-00-00", unrepeatDate)) {
            byte[] dateBytes = dateToBytes(unrepeatDate);
            System.arraycopy(dateBytes, 0, data, 8, 4);
        }
        return data;
    }

    /**
     * Serialises each alarm into 10 bytes at offset index times 10 (three alarms give a 30-byte
     * buffer) and returns the CRC16 from Alarm2Util over that buffer, low byte first. The settings
     * in the list are changed in place when they are switched off, so the CRC reflects the
     * switched-off state.
     */
    private byte[] buildAlarmsPayload(List alarmSettings) {
        byte[] crc = new byte[2];
        if (alarmSettings == null || alarmSettings.isEmpty()) {
            return crc;
        }
        byte[] alarmData = new byte[alarmSettings.size() * 10];
        for (int i = 0; i < alarmSettings.size(); i++) {
            boolean isRepeat;
            Alarm2Setting alarmSetting = (Alarm2Setting) alarmSettings.get(i);
            isRepeat = alarmSetting.getRepeatIntStatus() != 0;
            // one-time alarms that already went off are switched off
            if (!isRepeat && isPastAlarm(alarmSetting)) {
                alarmSetting.setOpen(false);
                // readListener must already be set here, which readAlarm2List ensures by assigning
                // it before building the query.
                readListener.onAlarmDataChangeListener(alarmSetting);
            }
            byte[] alarmBytes = toAlarmBytes(alarmSetting);
            System.arraycopy(alarmBytes, 0, alarmData, i * 10, alarmBytes.length);
        }
        int value = Alarm2Util.getAlarmCrc16(alarmData);
        // The cast keeps the low 16 bits of the CRC, which are then split into the two CRC bytes.
        short count = (short) value;
        byte loByte = VpBleByteUtil.loUint16(count);
        byte hiByte = VpBleByteUtil.hiUint16(count);
        crc[0] = loByte;
        crc[1] = hiByte;
        return crc;
    }

    /**
     * Same field order as bytes 2 to 11 of buildAlarmPacket, but the year is split with loUint16
     * and hiUint16 into bytes 6 and 7 and month and day follow in bytes 8 and 9.
     */
    private byte[] toAlarmBytes(Alarm2Setting alarmSetting) {
        byte[] bytes = new byte[10];
        bytes[0] = toLoByte(alarmSetting.getAlarmId());
        bytes[1] = toLoByte(alarmSetting.getAlarmHour());
        bytes[2] = toLoByte(alarmSetting.getAlarmMinute());
        bytes[3] = (byte) (alarmSetting.isOpen ? 1 : 0);
        bytes[4] = toLoByte(alarmSetting.getRepeatIntStatus());
        bytes[5] = toLoByte(alarmSetting.getScene());
        String unRepeatDate = alarmSetting.getUnRepeatDate();
        boolean isRepeat = alarmSetting.getRepeatIntStatus() != 0;
        // Repeating alarms and alarms with the "0000-00-00" placeholder keep bytes 6 to 9 at zero.
        if (!isRepeat && !unRepeatDate.equals("0000-00-00")) {
            TimeData timeData = DateUtils.parseDateToTimeData(unRepeatDate);
            int year = timeData.getYear();
            int month = timeData.getMonth();
            int day = timeData.getDay();
            short yearValue = (short) year;
            bytes[6] = VpBleByteUtil.loUint16(yearValue);
            bytes[7] = VpBleByteUtil.hiUint16(yearValue);
            bytes[8] = toLoByte(month);
            bytes[9] = toLoByte(day);
        }
        return bytes;
    }

    /**
     * Returns false for the placeholder date and when daysBetween from the alarm date to today is
     * negative; for a positive difference it returns true. On the same day the alarm counts as
     * past once the clock reaches its minute: an alarm at 07:30 is 450 minutes, so at 07:29 (449)
     * it is not past, and at 07:30 (450) or 08:00 (480) it is.
     */
    public static boolean isPastAlarm(Alarm2Setting setting) {
        String unRepeatDate = setting.getUnRepeatDate();
        int hour = setting.getAlarmHour();
        int minute = setting.getAlarmMinute();
        int alarmTotalMinutes = hour * 60 + minute;
        boolean isPast = false;
        if (unRepeatDate.equals("0000-00-00")) {
            return isPast;
        }
        String today = DateUtils.getToday();
        int daysBetween = DateUtils.daysBetween(unRepeatDate, today);
        if (daysBetween < 0) {
            return isPast;
        }
        if (daysBetween == 0) {
            int sysHour = TimeData.getSysHour();
            int sysMinute = TimeData.getSysMiute();
            int nowTotalMinutes = sysHour * 60 + sysMinute;
            boolean pastToday;
            // Equal minute counts fall into the else branch, so an alarm due this very minute is
            // treated as past.
            if (alarmTotalMinutes > nowTotalMinutes) {
                pastToday = false;
            } else {
                pastToday = true;
            }

            return pastToday;
        }
        isPast = true;

        return isPast;
    }

    /**
     * The year is turned into a hex string with one leading "0" added, whose first two characters
     * give the high byte and the next two the low byte; 2024 gives "7e8", then "07e8", high "07"
     * and low "e8". The result is low byte, high byte, month, day.
     */
    private byte[] dateToBytes(String date) {
        byte[] data = new byte[4];
        TimeData timeData = DateUtils.parseDateToTimeData(date);
        int year = timeData.getYear();
        int month = timeData.getMonth();
        int day = timeData.getDay();
        String yearHex = Integer.toHexString(year);
        yearHex = "0" + yearHex;
        String yearHi = yearHex.substring(0, 2);
        String yearLo = yearHex.substring(2, 4);
        byte yearHiByte = VpBleByteUtil.HexStringToBinary(yearHi)[0];
        byte yearLoByte = VpBleByteUtil.HexStringToBinary(yearLo)[0];
        data[0] = yearLoByte;
        data[1] = yearHiByte;
        data[2] = toLoByte(month);
        data[3] = toLoByte(day);
        return data;
    }

    private byte toLoByte(int value) {
        // Truncates to a short and keeps the low byte, so 300 becomes 44.
        return VpBleByteUtil.loUint16((short) value);
    }

    /**
     * UNKONW and READ_SUCCESS (an intermediate packet of a list read) produce no callback.
     * DEVICE_ALARM_MODIFY goes to deviceChangeListener; every other state goes to the given
     * listener together with the alarms now stored for the address, read after parseAlarmResponse
     * has updated the store.
     */
    public void handleAlarmResponse(String address, Context context, IAlarm2DataListListener listener, byte[] valueData) {
        EMultiAlarmOprate state = parseAlarmResponse(address, valueData, context);
        if (state == EMultiAlarmOprate.UNKONW || state == EMultiAlarmOprate.READ_SUCCESS) {
            return;
        }
        if (state == EMultiAlarmOprate.DEVICE_ALARM_MODIFY) {
            if (null != deviceChangeListener) {
                deviceChangeListener.onDeviceAlarm2Changed();
            }
        } else {
            if (null != listener) {
                listener.onAlarmDataChangeListListener(new AlarmData2(state, queryAlarmsFromDb(context, address)));
            }
        }
    }

    /**
     * Replies shorter than 20 bytes give UNKONW. Command byte 3 reports a change made on the
     * device; otherwise byte 4 selects the operation (2 read, 1 set, 0 clear), and command byte 1
     * leads to the success path of that operation while any other value gives its failure state.
     */
    public EMultiAlarmOprate parseAlarmResponse(String address, byte[] valueData, Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("\u65b0\u95f9\u949f===\u300b").append("handlerMultiAlarm->").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(valueData)));
        if (valueData.length < 20) {
            return EMultiAlarmOprate.UNKONW;
        }
        byte command = valueData[1];
        if (command == 3) {
            return EMultiAlarmOprate.DEVICE_ALARM_MODIFY;
        }
        byte status = valueData[2];
        byte maxCount = valueData[3];
        byte modifyState = valueData[4];
        if (modifyState == 2) {
            if (command == 1) {
                // Matching CRC bytes mean the device holds the same alarms, so nothing is
                // buffered; otherwise the packet goes through the buffering path of
                // handleQuerySuccess.
                return crcBytes[0] == valueData[18] && crcBytes[1] == valueData[19] ? handleCrcMatch(context, valueData, address) : handleQuerySuccess(context, valueData, address, status, maxCount);
            }
            // A failed read drops every stored alarm for this address.
            MultiAlarmStore.getInstance(context).deleteByAddress(address);
            return EMultiAlarmOprate.READ_FAIL;
        }
        if (modifyState == 1) {
            if (command == 1) {
                // A successful set stores the alarm echoed back in the reply.
                Alarm2Setting alarm = parseAlarmSetting(address, valueData);
                MultiAlarmStore.getInstance(context).saveAlarm(alarm);
                return EMultiAlarmOprate.SETTING_SUCCESS;
            }
            return EMultiAlarmOprate.SETTING_FAIL;
        }
        if (modifyState == 0) {
            if (command == 1) {
                // Takes the alarm id from the same per-byte index 5 that parseAlarmSetting uses
                // for the id.
                int alarmId = VpBleByteUtil.byte2HexToIntArr(valueData)[5];
                MultiAlarmStore.getInstance(context).deleteAlarm(address, alarmId);
                return EMultiAlarmOprate.CLEAR_SUCCESS;
            }
            return EMultiAlarmOprate.CLEAR_FAIL;
        }
        return EMultiAlarmOprate.UNKONW;
    }

    /**
     * Status, count and scene bytes all zero mean the device has no alarms, so the local ones are
     * deleted and READ_SUCCESS_NULL is returned; otherwise the local store is left as it is.
     */
    private EMultiAlarmOprate handleCrcMatch(Context context, byte[] valueData, String address) {
        StringBuilder builder = new StringBuilder();
        builder.append("\u65b0\u95f9\u949f===\u300b").append(" crc\u4e00\u81f4\uff0c crc = ").append(ByteHexUtils.bytesToHex(crcBytes));
        if (isAlarmCleared(context, valueData, address)) {
            return EMultiAlarmOprate.READ_SUCCESS_NULL;
        }
        return EMultiAlarmOprate.READ_SUCCESS_SAME_CRC;
    }

    /**
     * Buffers each packet that shouldSaveAlarm accepts. When status equals maxCount the packet is
     * the last one (status 3 of maxCount 3): the store is cleared for the address and every
     * buffered packet is parsed and saved. The buffer itself is only emptied by the next
     * readAlarm2List.
     */
    private EMultiAlarmOprate handleQuerySuccess(Context context, byte[] valueData, String address, byte status, byte maxCount) {
        if (shouldSaveAlarm(context, valueData, address)) {
            alarmBuffer.add(valueData);
            // on the last packet the stored alarms are replaced by the buffered ones
            if (status == maxCount) {
                StringBuilder builder = new StringBuilder();
                builder.append("\u65b0\u95f9\u949f===\u300b").append(" \u6700\u540e\u4e00\u5305 =\u300b").append(" \u6e05\u9664\u6240\u6709\u7684\u95f9\u949f").append(ByteHexUtils.bytesToHex(crcBytes));
                MultiAlarmStore.getInstance(context).deleteByAddress(address);
                Iterator iterator = alarmBuffer.iterator();

                while (iterator.hasNext()) {
                    byte[] data = (byte[]) iterator.next();
                    Alarm2Setting alarm = parseAlarmSetting(address, data);
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("\u65b0\u95f9\u949f===\u300b").append(" \u89e3\u6790\u7684\u8bbe\u5907\u7aef\u8fd4\u56de\u95f9\u949f----\u300b ").append(alarm.toDes());
                    MultiAlarmStore.getInstance(context).saveAlarm(alarm);
                }

                return EMultiAlarmOprate.READ_SUCCESS_SAVE;
            } else {
                return EMultiAlarmOprate.READ_SUCCESS;
            }
        } else {
            // For a rejected packet, status and count both 0 means the device reported no alarms.
            return status == 0 && maxCount == 0 ? EMultiAlarmOprate.READ_SUCCESS_NULL : EMultiAlarmOprate.READ_SUCCESS;
        }
    }

    /**
     * Accepts a packet only when status and count are both non-zero and the scene byte is
     * non-zero. If either is zero and they are equal, both are zero, and the stored alarms for the
     * address are deleted.
     */
    private boolean shouldSaveAlarm(Context context, byte[] valueData, String address) {
        byte status = valueData[2];
        byte maxCount = valueData[3];
        byte scene = valueData[5];
        if (status != 0 && maxCount != 0) {
            if (scene == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            if (status == maxCount) {
                MultiAlarmStore.getInstance(context).deleteByAddress(address);
            }
            return false;
        }
    }

    private boolean isAlarmCleared(Context context, byte[] valueData, String address) {
        byte status = valueData[2];
        byte maxCount = valueData[3];
        byte scene = valueData[5];
        if (status == 0 && maxCount == 0 && scene == 0) {
            MultiAlarmStore.getInstance(context).deleteByAddress(address);
            return true;
        }
        return false;
    }

    private List queryAlarmsFromDb(Context context, String address) {
        return MultiAlarmStore.getInstance(context).getAlarms(address);
    }

    /**
     * Reads per-byte entries 5 to 14 of the reply: id, hour, minute, on flag, repeat mask, scene,
     * year low, year high, month, day. With year entries "e8" and "07", the joined "07e8" parses
     * to 2024.
     */
    private Alarm2Setting parseAlarmSetting(String address, byte[] data) {
        int[] intData = VpBleByteUtil.byte2HexToIntArr(data);
        int alarmId = intData[5];
        int alarmHour = intData[6];
        int alarmMinute = intData[7];
        boolean open = intData[8] == 1;
        int repeatInt = intData[9];
        // The repeat mask becomes a seven-character binary string for the Alarm2Setting
        // constructor.
        String repeatStatus = toSevenBitString(repeatInt);
        int scene = intData[10];
        int year = 0;
        int month = 0;
        int day = 0;
        String[] hexData = VpBleByteUtil.byte2HexToStrArr(data);
        String yearLowHex = hexData[11];
        String yearHighHex = hexData[12];
        String yearHexStr = yearHighHex + yearLowHex;
        int yearHexInt = Integer.valueOf(yearHexStr, 16);
        year = yearHexInt;
        String yearStr = year + "";
        month = intData[13];
        String monthStr = month + "";
        day = intData[14];
        String dayStr = day + "";
        // Years above 9999 are replaced by the current system year.
        if (year > 9999) {
            year = TimeData.getSysYear();
            yearStr = year + "";
        }

        // Years under 1000 are padded to four digits: 5 becomes "00005" and then, after dropping
        // the first character, "0005".
        if (yearHexInt < 1000) {
            String padding = "0000";
            yearStr = (padding + yearStr).substring(yearStr.length());
        }

        // Month and day are zero-padded, so an all-zero date area yields "0000-00-00", the same
        // placeholder the send path checks for.
        if (month < 10) {
            monthStr = "0" + month;
        }

        if (day < 10) {
            dayStr = "0" + day;
        }

        String dataStr = yearStr + "-" + monthStr + "-" + dayStr;
        Alarm2Setting alarm2Setting = new Alarm2Setting(alarmHour, alarmMinute, repeatStatus, scene, dataStr, open);
        alarm2Setting.setBluetoothAddress(address);
        alarm2Setting.setAlarmId(alarmId);
        // The flag is the address, a hyphen and the alarm id, which ties the stored alarm to one
        // device.
        alarm2Setting.setMAFlag(address + "-" + alarmId);
        return alarm2Setting;
    }

    /**
     * Values above 127 give "0000000"; others are left-padded to seven binary digits, so 5 gives
     * "101", then "0000000101", and the last seven characters are "0000101".
     */
    private String toSevenBitString(int param) {
        String result = "0000000";
        if (param > 127) {
            return result;
        } else {
            String binaryStr = Integer.toBinaryString(param);
            binaryStr = result + binaryStr;
            int binLength = binaryStr.length();
            int resLength = result.length();
            binaryStr = binaryStr.substring(binLength - resLength);
            return binaryStr;
        }
    }
}
