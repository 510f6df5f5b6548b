package app.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.OnDeviceAlarm2ChangedListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.VpBleByteUtil;

import app.codec.AlarmStore;
import app.codec.ByteConverter;
import app.codec.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds multi-alarm command packets (0xB9) for the device and parses its replies,
 * keeping the locally stored alarms in step.
 */
public class MultiAlarmSender extends AbstractBleOperate {

    /** Command byte for adding a new alarm. */
    public byte addCommand = 0x01;

    /** Command byte for deleting an existing alarm. */
    public byte deleteCommand = 0x00;

    OnDeviceAlarm2ChangedListener changeListener;
    private String deviceAddress;
    private byte[] lastCrc;
    IAlarm2DataReadListener readListener;
    /**
     * Raw packet data collected across multiple BLE notifications when the
     * alarm list response spans more than one packet. Cleared each time a new read begins.
     */
    private final List<byte[]> pendingPackets = new ArrayList<>();

    /**
     * Returns only the CRC of the 10-byte entries laid end to end; null or empty gives {0, 0}.
     * Expired one-time alarms are switched off and reported first, so the CRC covers their closed
     * state.
     */
    private byte[] buildAlarmList(List<Alarm2Setting> settings) {
        byte[] crc = new byte[2];
        if (settings == null || settings.isEmpty()) return crc;
        byte[] data = new byte[10 * settings.size()];
        for (int i = 0; i < settings.size(); i++) {
            Alarm2Setting alarm = settings.get(i);
            if (alarm.getRepeatIntStatus() == 0 && isExpired(alarm)) {
                alarm.setOpen(false);
                // readListener must already be set; readAlarm2List assigns it before building the
                // request.
                readListener.onAlarmDataChangeListener(alarm);
            }
            byte[] entry = encodeAlarm(alarm);
            System.arraycopy(entry, 0, data, i * 10, 10);
        }
        int crc16 = Alarm2Util.getAlarmCrc16(data);
        // CRC goes out low byte first.
        crc[0] = VpBleByteUtil.loUint16((short) crc16);
        crc[1] = VpBleByteUtil.hiUint16((short) crc16);
        return crc;
    }

    /**
     * Layout: id, hour, minute, open, repeat, scene, year low, year high, month, day. The date
     * bytes stay zero unless the alarm is one-time with a date; getUnRepeatDate() must be
     * non-null.
     */
    private byte[] encodeAlarm(Alarm2Setting setting) {
        byte[] data = new byte[10];
        data[0] = VpBleByteUtil.loUint16((short) setting.getAlarmId());
        data[1] = VpBleByteUtil.loUint16((short) setting.getAlarmHour());
        data[2] = VpBleByteUtil.loUint16((short) setting.getAlarmMinute());
        data[3] = (byte) (setting.isOpen ? 1 : 0);
        data[4] = VpBleByteUtil.loUint16((short) setting.getRepeatIntStatus());
        data[5] = VpBleByteUtil.loUint16((short) setting.getScene());
        String unRepeatDate = setting.getUnRepeatDate();
        if (setting.getRepeatIntStatus() == 0 && !unRepeatDate.equals("0000-00-00")) {
            TimeData td = DateUtil.parseDate(unRepeatDate);
            int year = td.getYear();
            int month = td.getMonth();
            int day = td.getDay();
            data[6] = VpBleByteUtil.loUint16((short) year);
            data[7] = VpBleByteUtil.hiUint16((short) year);
            data[8] = VpBleByteUtil.loUint16((short) month);
            data[9] = VpBleByteUtil.loUint16((short) day);
        }
        return data;
    }

    /**
     * Returns {@code true} if a one-time alarm's date and time are not later than now.
     *
     * <p>Returns {@code false} when the alarm has no date ({@code "0000-00-00"}).</p>
     *
     * @param alarm the alarm to evaluate
     * @return {@code true} if the one-time alarm has expired
     */
    public static boolean isExpired(Alarm2Setting alarm) {
        String unRepeatDate = alarm.getUnRepeatDate();
        int alarmHour = alarm.getAlarmHour();
        int alarmMinute = alarm.getAlarmMinute();
        // Only a negative day difference means not expired and a positive one means expired; on
        // the same day minutes of the day decide, and an alarm at exactly the current minute
        // counts as expired.
        if (unRepeatDate.equals("0000-00-00")) return false; // no date set
        int dayDiff = DateUtil.compareDates(unRepeatDate, DateUtil.today());
        if (dayDiff < 0) return false;
        if (dayDiff == 0) {
            int alarmTotal = alarmHour * 60 + alarmMinute;
            int currentTotal = TimeData.getSysHour() * 60 + TimeData.getSysMiute();
            return alarmTotal <= currentTotal;
        }
        return true;
    }

    /**
     * Year goes little-endian through a hex string, which needs a three-digit hex year
     * (256..4095). Hex "7d0" becomes "07d0": byte 1 = 0x07, byte 0 = 0xD0.
     */
    private byte[] encodeDate(String rawDate) {
        byte[] data = new byte[4];
        TimeData td = DateUtil.parseDate(rawDate);
        int year = td.getYear();
        int month = td.getMonth();
        int day = td.getDay();
        String yearHex = "0" + Integer.toHexString(year);
        data[1] = VpBleByteUtil.HexStringToBinary(yearHex.substring(0, 2))[0];
        data[0] = VpBleByteUtil.HexStringToBinary(yearHex.substring(2, 4))[0];
        data[2] = VpBleByteUtil.loUint16((short) month);
        data[3] = VpBleByteUtil.loUint16((short) day);
        return data;
    }

    private List<Alarm2Setting> loadAlarms(Context context, String address) {
        return AlarmStore.forContext(context).getAlarms(address);
    }

    /**
     * Returns {@code true} when the read reply carries an alarm: package number
     * (bytes[2]), package total (bytes[3]) and alarm count (bytes[5]) are all nonzero.
     *
     * <p>When package number or package total is zero and the two are equal, the
     * stored alarms for {@code address} are cleared.</p>
     *
     * @param bytes 20-byte BLE response packet
     * @return {@code true} if the packet carries an alarm
     */
    private boolean checkPacketComplete(Context context, byte[] bytes, String address) {
        // Bytes are read signed, so values from 0x80 up come out negative.
        int packageNum = bytes[2];
        int packageTotal = bytes[3];
        int alarmNum = bytes[5];

        if (packageNum != 0 && packageTotal != 0) {
            return alarmNum != 0;
        }
        // Reached only when at least one is zero, so equal means both are zero.
        if (packageNum == packageTotal) {
            AlarmStore.forContext(context).clearAll(address);
        }
        return false;
    }

    /**
     * Wipes the stored alarms and returns true only when number, total and count are all zero.
     */
    private boolean clearIfEmpty(Context context, byte[] bytes, String address) {
        int packageNum   = bytes[2];
        int packageTotal = bytes[3];
        int alarmNum     = bytes[5];

        boolean isEmpty = (packageNum == 0 && packageTotal == 0 && alarmNum == 0);
        if (isEmpty) {
            AlarmStore.forContext(context).clearAll(address);
        }
        return isEmpty;
    }

    /**
     * Reply layout: id at 5, hour 6, minute 7, open 8 (only 1 counts), repeat 9, scene 10, year
     * little-endian at 11..12, month 13, day 14. All-zero date bytes decode to "0000-00-00", the
     * no-date marker.
     */
    private Alarm2Setting decodeAlarm(String mAddress, byte[] bytes) {
        int[] hexValues = VpBleByteUtil.byte2HexToIntArr(bytes);
        int alarmId = hexValues[5];
        int hour = hexValues[6];
        int minute = hexValues[7];
        boolean isOpen = (hexValues[8] == 1);
        String repeat = toSevenBitBinary(hexValues[9]);
        int scene = hexValues[10];
        String[] strValues = VpBleByteUtil.byte2HexToStrArr(bytes);
        int year = Integer.valueOf(strValues[12] + strValues[11], 16);
        int month = hexValues[13];
        int day = hexValues[14];
        String yearStr = year + "";
        String monthStr = month + "";
        String dayStr = day + "";
        // Years above 9999 fall back to the current system year; years below 1000 are padded, so 5
        // becomes "0005".
        if (year > 9999) yearStr = TimeData.getSysYear() + "";
        if (year < 1000) {
            yearStr = ("0000" + yearStr).substring(yearStr.length());
        }
        if (month < 10) monthStr = "0" + month;
        if (day < 10) dayStr = "0" + day;
        String date = yearStr + "-" + monthStr + "-" + dayStr;
        Alarm2Setting alarm = new Alarm2Setting(hour, minute, repeat, scene, date, isOpen);
        alarm.setBluetoothAddress(mAddress);
        alarm.setAlarmId(alarmId);
        alarm.setMAFlag(mAddress + "-" + alarmId);
        return alarm;
    }

    /**
     * Values above 0x7F give all zeros; 5 gives "0000101".
     */
    private String toSevenBitBinary(int value) {
        String zeroMask = "0000000";
        if (value > 0x7F) return zeroMask;
        String binaryStr = Integer.toBinaryString(value);
        return (zeroMask + binaryStr).substring(binaryStr.length());
    }

    /**
     * Requests a full alarm list sync from the device.
     *
     * <p>Clears buffered packets and sends a read-all command carrying the CRC of
     * {@code list}. The device's replies can subsequently be handled by
     * {@link #handleResponse}.</p>
     */
    @Override
    public void readAlarm2List(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse,
                               List<Alarm2Setting> list, IAlarm2DataReadListener readListener) {
        super.readAlarm2List(bluetoothClient, mac, bleWriteResponse, list, readListener);
        // Must be set before the request is built, because building it reports expired one-time
        // alarms through this listener.
        this.readListener = readListener;
        // clear pending packets and send the read-all request
        clearPending();
        sendPacket(buildRequestPacket(list), bluetoothClient, mac, bleWriteResponse);
    }

    /**
     * Sends the alarm to the device with {@link #addCommand}.
     *
     * @param bluetoothClient BLE library client
     * @param mac             device MAC address
     * @param writeResponse   write ACK listener
     * @param alarm2Setting   alarm to send
     */
    @Override
    public void deleteAlarm2(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse,
                             Alarm2Setting alarm2Setting) {
        super.deleteAlarm2(bluetoothClient, mac, writeResponse, alarm2Setting);
        sendPacket(buildAlarmPacket(alarm2Setting, addCommand), bluetoothClient, mac, writeResponse);
    }

    /**
     * Sends the alarm to the device with {@link #deleteCommand}.
     *
     * @param bluetoothClient BLE library client
     * @param mac             device MAC address
     * @param writeResponse   write ACK listener
     * @param alarm2Setting   alarm to send
     */
    @Override
    public void setAlarm2(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse,
                          Alarm2Setting alarm2Setting) {
        super.setAlarm2(bluetoothClient, mac, writeResponse, alarm2Setting);
        sendPacket(buildAlarmPacket(alarm2Setting, deleteCommand), bluetoothClient, mac, writeResponse);
    }

    /**
     * Remembers the device address and writes the packet through the parent's
     * {@code send()}.
     */
    public void sendPacket(byte[] bytes, BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        this.deviceAddress = mac;
        super.send(bytes, bluetoothClient, mac, writeResponse);
    }

    /**
     * Sets the listener that is notified when the device reports that it
     * modified an alarm.
     *
     * @param listener alarm-change listener
     */
    public void setChangeListener(OnDeviceAlarm2ChangedListener listener) {
        this.changeListener = listener;
    }

    /**
     * Clears all buffered raw packets from previous BLE notifications.
     * Called at the start of a new read-all operation.
     */
    public void clearPending() {
        if (!pendingPackets.isEmpty()) pendingPackets.clear();
    }

    /**
     * Builds the 20-byte read-all request packet.
     *
     * <p>Format:
     * <pre>
     *   [0]  cmd = 0xB9
     *   [1]  mode = 0x02 (read all)
     *   [2..17]  zeros
     *   [18..19] CRC16 of the given alarm list (low byte first)
     * </pre>
     *
     * @return 20-byte request packet
     */
    public byte[] buildRequestPacket(List<Alarm2Setting> list) {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) -71;
        bytes[1] = (byte) 2;
        // Kept so parseResponse can compare the CRC the device sends back.
        lastCrc = buildAlarmList(list);
        System.arraycopy(lastCrc, 0, bytes, 18, 2);
        return bytes;
    }

    /**
     * Encodes a single alarm into a 20-byte BLE command packet.
     *
     * @param alarm   alarm to encode, may be null.
     * @param command operation code: {@link #addCommand} {@link #deleteCommand}.
     * @return 20-byte command packet; if {@code alarm} is null only the command
     * byte 0xB9 and 0xFF in byte 1 are set
     */
    public byte[] buildAlarmPacket(Alarm2Setting alarm, byte command) {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) -71;

        if (alarm == null) {
            bytes[1] = (byte) -1;
            return bytes;
        } else {
            int alarmId = alarm.getAlarmId();
            int isOpen = alarm.isOpen() ? 1 : 0;
            int alarmHour = alarm.getAlarmHour();
            int alarmMinute = alarm.getAlarmMinute();
            int repeatIntStatus = alarm.getRepeatIntStatus();
            int scene = alarm.getScene();
            String unRepeatDate = alarm.getUnRepeatDate();
            bytes[1] = command;
            bytes[2] = VpBleByteUtil.loUint16((short) alarmId);
            bytes[3] = VpBleByteUtil.loUint16((short) alarmHour);
            bytes[4] = VpBleByteUtil.loUint16((short) alarmMinute);
            bytes[5] = (byte) isOpen;
            bytes[6] = VpBleByteUtil.loUint16((short) repeatIntStatus);
            bytes[7] = VpBleByteUtil.loUint16((short) scene);
            // Date bytes 8..11 are filled only for one-time alarms that carry a date; otherwise
            // they stay zero.
            if (alarm.getRepeatIntStatus() == 0
                    && !TextUtils.equals("0000-00-00", unRepeatDate)) {
                byte[] dateData = encodeDate(unRepeatDate);
                System.arraycopy(dateData, 0, bytes, 8, 4);
            }

            return bytes;
        }
    }

    /**
     * Parses a raw BLE response, updates local state and delivers an
     * {@link AlarmData2} envelope to the listener, or notifies the change
     * listener when the device modified an alarm.
     *
     * @param address  device MAC address (used for storage keys)
     * @param context  application context for {@link AlarmStore} access
     * @param listener callback that receives the parsed result
     * @param bytes    raw response payload
     */
    public void handleResponse(String address, Context context, IAlarm2DataListListener listener,
                               byte[] bytes) {
        // UNKONW and READ_SUCCESS (a non-final packet) produce no callback. A device-side change
        // goes only to changeListener. Every other result delivers the list as stored after
        // parsing.
        EMultiAlarmOprate performance = parseResponse(address, bytes, context);
        if (performance == EMultiAlarmOprate.UNKONW || performance == EMultiAlarmOprate.READ_SUCCESS) {
            return;
        }
        if (performance == EMultiAlarmOprate.DEVICE_ALARM_MODIFY) {
            if (changeListener != null) changeListener.onDeviceAlarm2Changed();
        } else {
            if (listener != null) {
                AlarmData2 alarmData = new AlarmData2(performance, loadAlarms(context, address));
                listener.onAlarmDataChangeListListener(alarmData);
            }
        }
    }

    public EMultiAlarmOprate parseResponse(String address, byte[] bytes, Context context) {
        new StringBuilder().append("新闹钟===》handlerMultiAlarm->")
                .append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(bytes)));

        // Replies shorter than 20 bytes are ignored; this also covers the fixed offsets up to 19.
        if (bytes.length < 20) return EMultiAlarmOprate.UNKONW;

        // A device-side change is recognised before the reply type in byte 4 is looked at.
        if (bytes[1] == 3) return EMultiAlarmOprate.DEVICE_ALARM_MODIFY;

        int rdPkgNum = bytes[2];
        int rdPkgCount = bytes[3];

        if (bytes[4] == 2) {
            // read-response
            if (bytes[1] == 1) {
                // lastCrc is set only by buildRequestPacket, so a read reply must follow a request
                // built here.
                if (lastCrc[0] == bytes[18] && lastCrc[1] == bytes[19]) {
                    new StringBuilder().append("新闹钟===》 crc一致， crc = ").append(ByteConverter.toHex(lastCrc));
                    // Same CRC means the device holds the list the request was built from, so the
                    // store is kept unless the device reports no alarms.
                    return clearIfEmpty(context, bytes, address)
                            ? EMultiAlarmOprate.READ_SUCCESS_NULL
                            : EMultiAlarmOprate.READ_SUCCESS_SAME_CRC;
                } else {
                    // Each alarm-bearing packet is buffered until its number equals the total.
                    // Then the store is wiped and refilled from every buffered packet in arrival
                    // order.
                    if (checkPacketComplete(context, bytes, address)) {
                        pendingPackets.add(bytes);
                        if (rdPkgNum == rdPkgCount) {
                            new StringBuilder().append("新闹钟===》 最后一包 =》 清除所有的闹钟").append(ByteConverter.toHex(lastCrc));
                            AlarmStore.forContext(context).clearAll(address);
                            for (byte[] packet : pendingPackets) {
                                Alarm2Setting setting = decodeAlarm(address, packet);
                                new StringBuilder().append("新闹钟===》 解析的设备端返回闹钟----》 ").append(setting.toDes());
                                AlarmStore.forContext(context).save(setting);
                            }
                            return EMultiAlarmOprate.READ_SUCCESS_SAVE;
                        }
                    }
                    return rdPkgNum == 0 && rdPkgCount == 0 ? EMultiAlarmOprate.READ_SUCCESS_NULL : EMultiAlarmOprate.READ_SUCCESS;
                }
            }
            // A read reply whose status byte is not 1 wipes the stored alarms.
            AlarmStore.forContext(context).clearAll(address);
            return EMultiAlarmOprate.READ_FAIL;

        } else if (bytes[4] == 1) {
            // setting-response
            if (bytes[1] == 1) {
                Alarm2Setting parsed = decodeAlarm(address, bytes);
                AlarmStore.forContext(context).save(parsed);
                return EMultiAlarmOprate.SETTING_SUCCESS;
            }
            return EMultiAlarmOprate.SETTING_FAIL;

        } else if (bytes[4] == 0) {
            // delete-response
            if (bytes[1] == 1) {
                int[] intValues = VpBleByteUtil.byte2HexToIntArr(bytes);
                // The delete reply carries the alarm id at byte 5, the same offset decodeAlarm
                // uses.
                int alarmId = intValues[5];
                AlarmStore.forContext(context).clearAlarm(address, alarmId);
                return EMultiAlarmOprate.CLEAR_SUCCESS;
            }
            return EMultiAlarmOprate.CLEAR_FAIL;

        } else {
            return EMultiAlarmOprate.UNKONW;
        }
    }
}
