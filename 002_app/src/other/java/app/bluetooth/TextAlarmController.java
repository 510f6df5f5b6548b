/*
 * Keeps a BLE device's text alarms and a locally stored copy in step. For outgoing data, it
 * encodes alarms as tagged records and sends either a list-CRC sync request or an add, modify or
 * delete command. Commands are split into MTU-sized packets when the MTU is below 82. Incoming
 * frames are routed by onReceive on byte 1 to handlers that buffer multi-packet replies, strip
 * headers, parse the records, update TextAlarmSp and call the listener. A set or delete succeeds
 * only when the device echoes the CRC of the expected list that was recorded when the command was
 * built, so start must set context, listener and address before frames are dispatched.
 */
package app.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.codec.ByteConverter;
import app.codec.DateUtil;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocolHandler;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.model.datas.TextAlarmData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.TextAlarmSp;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each pending command keeps its expected list and CRC in fields, and each incoming command id has
 * its own packet buffer, so sends and the later responses meet through this shared state.
 */
public class TextAlarmController extends BaseProtocolHandler {

    /**
     * Packets of a command 3 (read) reply, collected until the last one arrives; cleared when a
     * packet with byte 3 equal to 1 arrives.
     */
    private List<byte[]> readPackets = new ArrayList<>();
    ITextAlarmDataListener listener;
    /**
     * Packets of a command 5 message, in which the device added one alarm itself.
     */
    private List<byte[]> addPackets = new ArrayList<>();
    /**
     * Last record parsed from a command 5 message, or null if none was parsed.
     */
    private TextAlarm2Setting addedAlarm = null;
    private BluetoothClient client;
    private BleWriteResponse writeResponse;
    /**
     * List the device should hold after the pending delete, which is the stored list minus the
     * alarm; saved only when the delete ack echoes deleteCrc.
     */
    private List<TextAlarm2Setting> deleteAlarmList = new ArrayList<>();
    /**
     * CRC of deleteAlarmList, low byte first, compared with bytes 7 and 8 of the delete ack.
     */
    private byte[] deleteCrc = new byte[2];
    /**
     * List expected after a pending add or modify; saved only when the setting ack echoes
     * settingCrc.
     */
    private List<TextAlarm2Setting> settingAlarms = new ArrayList<>();
    private byte[] settingCrc = new byte[2];
    /**
     * List passed to the last sync request; handed back to the listener when the device reports
     * the same CRC.
     */
    private List<TextAlarm2Setting> readAlarms = new ArrayList<>();
    /**
     * CRC of readAlarms sent in the sync request; zeroed when the device reports that it holds no
     * alarms.
     */
    private byte[] readCrc = new byte[2];
    /**
     * Alarm given to setTextAlarm2; its id is removed from the store when the delete succeeds, and
     * the field is then reset to null.
     */
    private TextAlarm2Setting deletingAlarm;
    /**
     * CRC bytes 7 and 8 of the first report packet; only written here.
     */
    private byte[] addCrc = new byte[2];
    /**
     * Packets of a command 4 (report) message.
     */
    private List<byte[]> packetBuffer = new ArrayList<>();
    private String address;
    /**
     * Set when the first report packet carries a result other than 1; it blocks parsing of that
     * message.
     */
    private boolean hasError = false;
    /**
     * Working list filled by the parsers and by successful sets, deletes and device-side changes;
     * this is the list handed to the listener in several events.
     */
    List<TextAlarm2Setting> alarmList = new ArrayList<>();

    /**
     * Bytes per outgoing packet, taken from the stored MTU in setTextAlarm2WithType. It is zero
     * until that method runs, so buildPacket depends on it being set first.
     */
    private int packageLength;

    /**
     * Builds the fixed 20-byte sync request: header -71, command 3, bytes 2 and 3 left zero, tag
     * -96 with length 2, then the CRC of the given list low byte first; the rest stays zero. It
     * also records the list and CRC so that onReadReceived can tell whether the device already
     * holds the same list.
     */
    private byte[] buildSyncPacket(List<TextAlarm2Setting> alarmSettings) {
        readAlarms = alarmSettings;
        byte[] packet = new byte[20];
        packet[0] = -71;
        packet[1] = 3;
        byte[] crcBytes = computeCrc(alarmSettings);
        new StringBuilder().append("App下发读取闹钟的Crc = ").
                append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(crcBytes)));
        readCrc = crcBytes;
        packet[4] = -96;
        packet[5] = 2;
        packet[6] = crcBytes[0];
        packet[7] = crcBytes[1];
        return packet;
    }

    /**
     * Cuts slice index (zero-based) of data into one packet of packageLength bytes: header -71,
     * the command type, the total count, the 1-based sequence, then up to packageLength - 4
     * payload bytes. Example with packageLength 20 and 23 data bytes: slice 0 copies bytes 0 to
     * 15, and slice 1 copies bytes 16 to 22 and leaves its last 9 bytes zero.
     */
    private byte[] buildPacket(int totalPackets, int index, byte[] data, byte type) {
        byte[] packet = new byte[this.packageLength];
        packet[0] = -71;
        packet[1] = type;
        packet[2] = (byte) totalPackets;
        packet[3] = (byte) (index + 1);
        int maxLen = this.packageLength - 4;
        int start = index * maxLen;
        int len = Math.min(maxLen, data.length - start);
        System.arraycopy(data, start, packet, 4, len);
        return packet;
    }

    /**
     * Builds a single-packet command of 8 bytes plus the record: -71, the command id, total 1,
     * sequence 1, tag -96 with length 2, the list CRC, then the encoded alarm. The CRC covers the
     * full list the device should hold afterwards, and that list and CRC are stored for the
     * matching response handler. For a command type other than 2, -1 or 1, the CRC bytes stay
     * zero.
     */
    private byte[] buildAlarmCommand(TextAlarm2Setting alarm, byte commandType) {
        byte[] alarmPacket = encodeAlarm(alarm);
        int dataLen = alarmPacket.length;
        byte[] result = new byte[dataLen + 8];
        result[0] = -71;
        // -1 marks a modification, which is sent with the setting command id
        byte commandId = commandType == -1 ? (byte) 2 : commandType;
        result[1] = commandId;
        result[2] = 1;
        result[3] = 1;
        result[4] = -96;
        result[5] = 2;
        byte[] crcBytes = new byte[2];
        // Add: the expected list is the stored list with the alarm appended.
        if (commandType == (byte) 2) {
            settingAlarms = appendAlarm(alarm);
            crcBytes = computeCrc(settingAlarms);
            settingCrc = crcBytes;
            for (TextAlarm2Setting item : settingAlarms) {
                new StringBuilder().append("发送的设置闹钟：").
                        append(item.toString());
            }
            new StringBuilder().append("App下发添加闹钟的Crc = ").
                    append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(settingCrc)));
        } else if (commandType == -1) {
            // Modify: the stored entry with the same id is replaced, or the alarm is appended if
            // no id matches.
            settingAlarms = replaceAlarm(alarm);
            crcBytes = computeCrc(settingAlarms);
            settingCrc = crcBytes;
            new StringBuilder().append("App下发修改闹钟的Crc = ").
                    append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(settingCrc)));
        } else if (commandType == (byte) 1) {
            // Delete: the expected list is the stored list without the matching alarm.
            deleteAlarmList = removeAlarm(alarm);
            crcBytes = computeCrc(deleteAlarmList);
            deleteCrc = crcBytes;
            new StringBuilder().append("App下发删除闹钟的Crc = ").
                    append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(deleteCrc)));
        }
        result[6] = crcBytes[0];
        result[7] = crcBytes[1];
        System.arraycopy(alarmPacket, 0, result, 8, dataLen);
        return result;
    }

    /**
     * Handles command 4, a device report that may span several packets. On the first packet (byte
     * 3 is 1), the buffer and error flag are reset, and a result byte 6 other than 1 sets the
     * error and sends UNKONW. On the last packet (bytes 2 and 3 equal) with no error, the payload
     * is parsed. Exactly one alarm updates the stored entry with the same id and is reported as
     * ALARM_REPORT; any other count is reported as ALARM_REPORT_DATE_ERROR.
     */
    private void onReportReceived(byte[] data) {
        byte index = data[2];
        byte total = data[3];
        boolean hasNext;
        if (data[3] == 1) {
            hasNext = true;
        } else {
            hasNext = false;
        }
        boolean isLast = data[3] == data[2];
        if (hasNext) {
            packetBuffer.clear();
            hasError = false;
            if (addCrc == null) {
                this.addCrc = new byte[2];
            }
            addCrc[0] = data[7];
            addCrc[1] = data[8];
            if (data[6] != 1) {
                hasError = true;
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.UNKONW, null));
                }
            }
        }
        // Packets are buffered even after an error, but the error flag keeps them from being
        // parsed until the next first packet clears it.
        packetBuffer.add(data);
        if (isLast && !hasError) {
            parseAlarmList(joinPackets(packetBuffer));
            if (alarmList.size() == 1) {
                TextAlarm2Setting item = alarmList.get(0);
                // Only stored entries whose id matches are changed; if none matches, the store is
                // saved unchanged and the report is still passed on.
                List<TextAlarm2Setting> storedList = TextAlarmSp.getInstance(context).getTextAlarmSetting(address);
                for (TextAlarm2Setting existingAlarm : storedList) {
                    if (existingAlarm.getAlarmId() == item.getAlarmId()) {
                        new StringBuilder().append("更新闹钟状态：Alarm(").
                                append(existingAlarm.getMAFlag()).append(") state:").
                                append(existingAlarm.isOpen).append(" to ").
                                append(item.isOpen);
                        existingAlarm.setOpen(item.isOpen);
                        existingAlarm.setAlarmHour(item.alarmHour);
                        existingAlarm.setAlarmMinute(item.alarmMinute);
                        existingAlarm.setContent(item.getContent());
                        existingAlarm.setRepeatStatus(item.repeatStatus);
                        existingAlarm.setUnRepeatDate(item.unRepeatDate);
                    }
                }
                TextAlarmSp.getInstance(context).saveTextAlarmList(storedList);
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.ALARM_REPORT, alarmList));
                }
            } else {
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.ALARM_REPORT_DATE_ERROR, null));
                }
            }
        }
    }

    /**
     * Handles command 3, the reply to the sync request. If the first packet is an ack, its CRC in
     * bytes 7 and 8 is compared with readCrc, and a match reports READ_SUCCESS_NULL or
     * READ_SUCCESS_SAME_CRC with readAlarms. A first packet that is not an ack reports READ_FAIL.
     * When the last packet arrives, the records are parsed, saved and reported as
     * READ_SUCCESS_SAVE.
     */
    private void onReadReceived(byte[] data) {
        byte index = data[2];
        byte total = data[3];
        // reset also clears alarmList, so a new read starts with an empty working list.
        if (total == 1) {
            reset();
        }
        readPackets.add(data);
        byte[] readCrcBytes = new byte[2];
        readCrcBytes[0] = 0;
        readCrcBytes[1] = 0;
        if (data[3] == 1) {
            if (isAckFrame(data)) {
                new StringBuilder().append("App收到读取闹钟的Crc = ").
                        append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{data[7], data[8]})));
                if (readCrc != null) {
                    new StringBuilder().append("readCrc = ").
                            append(Arrays.toString(ByteConverter.toDisplayArray(readCrc)));
                }
                readCrcBytes[0] = data[7];
                readCrcBytes[1] = data[8];
                if (readCrc != null && readCrc[0] == readCrcBytes[0] && readCrc[1] == readCrcBytes[1]) {
                    // Returning here with no listener also skips the last-packet handling below,
                    // so a one-packet reply with a matching CRC is neither parsed nor saved.
                    if (listener == null) {
                        return;
                    }
                    if (data[0] == 0 && data[1] == 0) {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_NULL, null));
                    } else {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_SAME_CRC, readAlarms));
                    }
                }
            } else {
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_FAIL, null));
                }
            }
        }
        // A one-packet reply has bytes 2 and 3 both equal to 1, so it passes through the
        // first-packet branch above and through this one; the listener can be called twice for it.
        if (index == total) {
            byte[] firstPacket = readPackets.get(0);
            // A CRC of 0 in the ack means the device holds no alarms: the cached CRC and list are
            // cleared, and all stored alarms for this address are deleted.
            if (isAckFrame(firstPacket) && firstPacket[7] == 0 && firstPacket[8] == 0) {
                readCrc[0] = 0;
                readCrc[1] = 0;
                readAlarms.clear();
                TextAlarmSp.getInstance(context).deleteAllAlarmMac(address);
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_NULL, null));
                }
            }
            byte[] merged = joinPackets(readPackets);
            parseAlarmList(merged);
            if (alarmList.size() > 0) {
                TextAlarmSp.getInstance(context).saveTextAlarmList(alarmList);
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_SAVE, alarmList));
                }
            } else {
                ITextAlarmDataListener listener = this.listener;
                // Each packet loses a 4-byte header, so merged[2] and merged[3] are bytes 6 and 7
                // of the first packet (the result code and the CRC low byte). READ_FAIL is sent
                // only when both are non-zero.
                if (listener != null && (merged == null || merged[2] != 0 && merged[3] != 0)) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_FAIL, null));
                }
            }
        }
    }

    /**
     * Handles command 5, in which the device added an alarm itself. Packets are collected until
     * bytes 2 and 3 are equal. The joined payload is then parsed, the new alarm is stored, the
     * listener is told, and the CRC of alarmList is sent back to the device.
     */
    private void onAddOneReceived(byte[] data) {
        byte index = data[2];
        byte total = data[3];
        byte[] crcBytes = new byte[2];
        if (total == 1) {
            addPackets.clear();
            boolean isCrcChanged;
            if (data[6] == 1) {
                isCrcChanged = true;
            } else {
                isCrcChanged = false;
            }
            // The CRC and the change flag of the first packet are only logged, never checked.
            crcBytes[0] = data[7];
            crcBytes[1] = data[8];
            new StringBuilder().append("设备添加了一条文字闹钟  crc = ").
                    append(ByteConverter.toDisplayString(crcBytes)).append("  isCrcChanged = ").append(isCrcChanged);
        }
        addPackets.add(data);
        if (index == total) {
            // Cleared so that a payload with no parsable record leaves addedAlarm null and takes
            // the error branch below.
            this.addedAlarm = null;
            byte[] merged = joinPackets(addPackets);
            if (merged != null) {
                new StringBuilder().append("拼接的文字闹钟内容：").
                        append(ByteConverter.toDisplayString(merged));
                parseAddedAlarm(merged);
                if (addedAlarm != null) {
                    // Empty content is stored instead of null, because encodeAlarm calls getBytes
                    // on the content whenever the CRC is computed later.
                    if (addedAlarm.getContent() == null) {
                        addedAlarm.setContent("");
                    }
                    TextAlarmSp.getInstance(context).saveTextAlarmOne(addedAlarm);
                    ITextAlarmDataListener listener = this.listener;
                    if (listener != null) {
                        // parseAddedAlarm appends to alarmList without clearing it, so this event
                        // carries whatever alarmList held before plus the new alarm.
                        listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.DEVICE_ADD_ONE_TEXT_ALARM, alarmList));
                    }
                    sendAlarms(alarmList);
                } else {
                    new StringBuilder().append("设备添加了一条文字闹钟 出现错误 ERROR!!! data = ").
                            append(ByteConverter.toDisplayString(data));
                }
            } else {
                new StringBuilder().append("Error -disposeDeviceAddOneCmd-  ：拼接的文字闹钟错误（content is null）").
                        append(ByteConverter.toDisplayString(data));
            }
        }
    }

    /**
     * Handles command 6, in which the device deleted the alarm whose id is byte 4. The alarm is
     * removed from the store, the CRC of the remaining list is sent back, and alarmList and the
     * listener receive the stored list.
     */
    private void onDeleteOneReceived(byte[] data) {
        new StringBuilder().append("-disposeDeviceDelOneCmd- 设备端删除了单条闹钟 data = ").
                append(ByteConverter.toDisplayString(data));
        byte alarmId = data[4];
        TextAlarmSp.getInstance(context).deleteAlarmId(address, alarmId);
        List<TextAlarm2Setting> storedList = TextAlarmSp.getInstance(context).getTextAlarmSetting(address);
        sendAlarms(storedList);
        alarmList.clear();
        alarmList.addAll(storedList);
        ITextAlarmDataListener listener = this.listener;
        if (listener != null) {
            listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.DEVICE_DELETE_ONE_TEXT_ALARM, storedList));
        }
    }

    /**
     * Handles command 7, in which the device switched one alarm on or off. Byte 4 is the id, and
     * byte 5 equal to 1 means on, while any other value means off. The store is updated first; the
     * reloaded list then goes to alarmList and the listener.
     */
    private void onSwitchChanged(byte[] data) {
        byte alarmId = data[4];
        boolean isOpen;
        if (data[5] == 1) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        TextAlarmSp.getInstance(context).changeTextAlarmSwitchState(address, alarmId, isOpen);
        new StringBuilder().append("-disposeDeviceOptOneCmd- 设备端操作了单条闹钟的开关状态 data = ").
                append(ByteConverter.toDisplayString(data)).
                append("\n 闹钟id = ").
                append(alarmId).
                append(" , 开关状态 = ").
                append(isOpen ? "开" : "关");
        alarmList.clear();
        List<TextAlarm2Setting> storedList = TextAlarmSp.getInstance(context).getTextAlarmSetting(address);
        alarmList.addAll(storedList);
        ITextAlarmDataListener listener = this.listener;
        if (listener != null) {
            listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.DEVICE_TEXT_ALARM_SWITCH_CHANGED, storedList));
        }
        // The CRC is sent 500 ms later on the main thread, computed from the list captured here
        // rather than from the store at that time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendAlarms(storedList);
            }
        }, 500L);
    }

    // Strips the 4-byte header of each packet and concatenates the payloads
    private byte[] joinPackets(List<byte[]> packets) {
        // Returns null for an empty list, and each packet must be at least 4 bytes long. Example:
        // two 20-byte packets give totalLength 40 and a header offset of 8, so the result is 32
        // bytes.
        byte[] result = null;
        if (packets.size() > 0) {
            int headerOffset = packets.size() * 4;
            int totalLength = 0;
            List<byte[]> segments = new ArrayList<>();
            for (byte[] packet : packets) {
                totalLength = packet.length + totalLength;
                byte[] segment = new byte[packet.length - 4];
                System.arraycopy(packet, 4, segment, 0, segment.length);
                segments.add(segment);
            }
            result = new byte[totalLength - headerOffset];
            int position = 0;
            for (int i = 0; i < segments.size(); i++) {
                byte[] segment = segments.get(i);
                if (i > 0) {
                    // position is the running sum of the lengths of earlier segments, so each
                    // payload lands right after the previous one.
                    position = segments.get(i - 1).length + position;
                }
                System.arraycopy(segment, 0, result, position, segment.length);
            }
        }
        return result;
    }

    /**
     * Replaces alarmList with the records in a joined payload. Bytes 0 and 1 are a leading tag and
     * its length, and that element is skipped: with length 3, the records start at index 5. Each
     * record is -95, a length byte, and that many bytes handed to parseAlarm.
     */
    private void parseAlarmList(byte[] data) {
        alarmList.clear();
        if (data != null && data.length > 1) {
            int index = data[1] + 2;
            // The loop stops at a byte that is not -95, at a negative length byte (a value above
            // 127), at a record running past the end, or at a record that parseAlarm rejects.
            // Records parsed before that point are kept.
            while (index >= 0 && index + 1 < data.length && data[index] == -95) {
                byte length = data[index + 1];
                if (length < 0 || index + 2 + length > data.length) {
                    break;
                }
                byte[] alarmData = new byte[length];
                System.arraycopy(data, index + 2, alarmData, 0, alarmData.length);
                TextAlarm2Setting alarm = parseAlarm(alarmData);
                if (alarm == null) {
                    break;
                }
                new StringBuilder().append("从设备读文字闹钟 ： ").
                        append(alarm.toString());
                alarmList.add(alarm);
                index = index + length + 2;
            }
        }
    }

    /**
     * Walks the records the same way as parseAlarmList, but appends them to alarmList without
     * clearing it and keeps the last parsed record in addedAlarm. A null or one-byte payload sets
     * addedAlarm to null; a payload with no valid record leaves it unchanged.
     */
    private void parseAddedAlarm(byte[] data) {
        if (data != null && data.length > 1) {
            int index = data[1] + 2;
            while (index >= 0 && index + 1 < data.length && data[index] == -95) {
                byte length = data[index + 1];
                if (length < 0 || index + 2 + length > data.length) {
                    break;
                }
                byte[] alarmData = new byte[length];
                System.arraycopy(data, index + 2, alarmData, 0, alarmData.length);
                TextAlarm2Setting parsed = parseAlarm(alarmData);
                if (parsed == null) {
                    break;
                }
                addedAlarm = parsed;
                alarmList.add(addedAlarm);
                new StringBuilder().append("设备新增的文字闹钟 ： ").
                        append(addedAlarm.toString());
                index = index + length + 2;
            }
        } else {
            addedAlarm = null;
        }
    }

    /**
     * Decodes one record body: -79, a byte that encodeAlarm writes as 8, id, on flag, repeat mask,
     * hour, minute, year minus 2000, month, day, then optionally -78, text length and UTF-8 text.
     * Bodies shorter than 11 bytes, or not starting with -79, give null. MAFlag is the address, a
     * dash and the id. The date is rebuilt as year-month-day with month and day padded to two
     * digits, so month 3 becomes 03.
     */
    private TextAlarm2Setting parseAlarm(byte[] data) {
        if (data == null || data.length < 11 || data[0] != -79) {
            return null;
        }
        byte commandType = data[1];
        byte alarmId = data[2];
        boolean isOpen;
        if (data[3] != 0) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        byte repeatDays = data[4];
        byte hour = data[5];
        byte minute = data[6];
        // The year byte is signed, so raw values above 127 come out below 2000.
        int year = data[7] + 2000;
        byte month = data[8]; //月
        byte day = data[9];//日
        String text = "";
        // Text is read only when the -78 tag is present and its length fits inside the body;
        // otherwise the content stays empty.
        if (data.length > 11 && data[10] == -78
                && data[11] >= 0 && 12 + data[11] <= data.length) {
            byte contentLength = data[11];
            byte[] contentBytes = new byte[contentLength];
            System.arraycopy(data, 12, contentBytes, 0, contentLength);
            try {
                text = new String(contentBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        TextAlarm2Setting alarmSetting = new TextAlarm2Setting();
        alarmSetting.setBluetoothAddress(address);
        alarmSetting.setContent(text);
        alarmSetting.setAlarmHour(hour);
        alarmSetting.setAlarmMinute(minute);
        alarmSetting.setAlarmId(alarmId);
        alarmSetting.setOpen(isOpen);
        alarmSetting.setMAFlag(address + "-" + alarmId);
        alarmSetting.setRepeatStatus(toWeekBinary(repeatDays));
        String yearText = "" + year;
        String monthText = "" + month;
        String dayText = "" + day;
        if (month < 10) {
            monthText = "0" + month;
        }
        if (day < 10) {
            dayText = "0" + day;
        }
        alarmSetting.setUnRepeatDate(yearText + "-" + monthText + "-" + dayText);
        return alarmSetting;
    }

    /**
     * Handles command 1, the ack of a delete; frames that are not acks are ignored. Result 0, or a
     * CRC that differs from deleteCrc, reports CLEAR_FAIL with the stored list unchanged. Result 1
     * with a matching CRC removes deletingAlarm's id from the store, saves deleteAlarmList over
     * it, copies the list into alarmList and reports CLEAR_SUCCESS.
     */
    private void onDeleteResponse(byte[] data) {
        if (isAckFrame(data)) {
            byte resultCode = data[6];
            new StringBuilder().append("App收到删除闹钟的Crc = ").
                    append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{data[7], data[8]})));
            if (resultCode == 0) {
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.CLEAR_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(address)));
                }
            } else {
                if (resultCode == 1 && deleteCrc != null && data[7] == deleteCrc[0] && data[8] == deleteCrc[1]) {
                    if (deletingAlarm != null) {
                        TextAlarmSp.getInstance(context).deleteAlarmId(address, deletingAlarm.getAlarmId());
                        new StringBuilder().append("删除本地的闹钟数据：").
                                append(deletingAlarm.toString());
                        deletingAlarm = null;
                    }
                    TextAlarmSp.getInstance(context).saveTextAlarmList(deleteAlarmList);
                    alarmList.clear();
                    alarmList.addAll(deleteAlarmList);
                    ITextAlarmDataListener listener = this.listener;
                    if (listener != null) {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.CLEAR_SUCCESS, deleteAlarmList));
                    }
                    return;
                }
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.CLEAR_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(address)));
                }
            }
        }
    }

    /**
     * Handles command 2, the ack of an add or modify, on the same pattern as the delete ack. Only
     * result 1 with bytes 7 and 8 equal to settingCrc saves settingAlarms, copies them into
     * alarmList and reports SETTING_SUCCESS. Any other ack reports SETTING_FAIL with the stored
     * list.
     */
    private void onSettingResponse(byte[] data) {
        if (isAckFrame(data)) {
            new StringBuilder().append("App收到设置闹钟的Crc = ").
                    append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{data[7], data[8]})));
            byte resultCode = data[6];
            if (resultCode == 0) {
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.SETTING_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(address)));
                }
            } else {
                if (resultCode == 1 && settingCrc != null && data[7] == settingCrc[0] && data[8] == settingCrc[1]) {
                    TextAlarmSp.getInstance(context).saveTextAlarmList(settingAlarms);
                    for (TextAlarm2Setting item : settingAlarms) {
                        new StringBuilder().append("设置成功保存闹钟：").
                                append(item.toString());
                    }
                    alarmList.clear();
                    alarmList.addAll(settingAlarms);
                    ITextAlarmDataListener listener = this.listener;
                    if (listener != null) {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.SETTING_SUCCESS, settingAlarms));
                    }
                    return;
                }
                ITextAlarmDataListener listener = this.listener;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.SETTING_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(address)));
                }
            }
        }
    }

    /**
     * Returns the stored list for this address with the alarm added at the end; an existing entry
     * with the same id is not checked for.
     */
    private List<TextAlarm2Setting> appendAlarm(TextAlarm2Setting alarm) {
        List<TextAlarm2Setting> originAlarms = TextAlarmSp.getInstance(context).getTextAlarmSetting(address);
        originAlarms.add(alarm);
        return originAlarms;
    }

    /**
     * Replaces the stored entry with the same id; if several entries share it, the last one is
     * replaced. With no match the alarm is appended, so the result is never shorter than the
     * stored list.
     */
    private List<TextAlarm2Setting> replaceAlarm(TextAlarm2Setting alarm) {
        List<TextAlarm2Setting> originAlarms = TextAlarmSp.getInstance(context).getTextAlarmSetting(address);
        int position = -1;
        for (int i = 0; i < originAlarms.size(); i++) {
            if (originAlarms.get(i).getAlarmId() == alarm.getAlarmId()) {
                position = i;
            }
        }
        if (position >= 0) {
            originAlarms.set(position, alarm);
        } else {
            originAlarms.add(alarm);
        }
        return originAlarms;
    }

    /**
     * Removes the last stored entry whose MAFlag and content both equal the alarm's; other entries
     * with the same values stay. The alarm's MAFlag and content must be non-null, because equals
     * is called on them. With no match, the stored list is returned as it was.
     */
    private List<TextAlarm2Setting> removeAlarm(TextAlarm2Setting alarm) {
        List<TextAlarm2Setting> originAlarms = TextAlarmSp.getInstance(context).getTextAlarmSetting(address);
        TextAlarm2Setting matched = null;
        for (TextAlarm2Setting item : originAlarms) {
            if (alarm.getMAFlag().equals(item.getMAFlag()) && alarm.getContent().equals(item.getContent())) {
                matched = item;
            }
        }
        if (matched != null) {
            new StringBuilder().append("移除闹钟 =").
                    append(matched.toString());
            originAlarms.remove(matched);
        }
        return originAlarms;
    }

    // CRC16 over the concatenated encodings of all alarms, low byte first
    private byte[] computeCrc(List<TextAlarm2Setting> alarms) {
        byte lo = 0;
        byte hi = 0;
        byte[] crcBytes = new byte[2];
        int totalLength = 0;
        List<byte[]> encoded = new ArrayList<>();
        // Alarms are encoded in list order, so the same alarms in a different order give a
        // different CRC. An empty list gives the CRC of an empty array.
        for (int i = 0; i < alarms.size(); i++) {
            TextAlarm2Setting alarm = alarms.get(i);
            byte[] alarmData = encodeAlarm(alarm);
            new StringBuilder().append("ID = ").
                    append(alarm.getAlarmId()).
                    append(" size = ").
                    append(alarmData.length).
                    append(" => a1Content：").
                    append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(alarmData)));
            totalLength += alarmData.length;
            encoded.add(alarmData);
        }
        byte[] allData = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < encoded.size(); i++) {
            byte[] alarmData = encoded.get(i);
            int start = offset;
            // start is the previous start plus the previous record's length, which makes it the
            // running sum of the record lengths.
            if (i != 0) {
                start = offset + encoded.get(i - 1).length;
            }
            offset = start;
            System.arraycopy(alarmData, 0, allData, start, alarmData.length);
        }
        new StringBuilder().append(" data.size = ").
                append(totalLength).
                append("计算CRC的内容：").
                append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(allData)));
        // The 16-bit value is split so that byte 0 holds the low half and byte 1 the high half.
        short crc = (short) Alarm2Util.getAlarmCrc16(allData);
        lo = VpBleByteUtil.loUint16(crc);
        hi = VpBleByteUtil.hiUint16(crc);
        crcBytes[0] = lo;
        crcBytes[1] = hi;
        return crcBytes;
    }

    /**
     * Builds the payload used by split sends: -96, 2, a CRC of this one alarm's encoding (low byte
     * first), then the encoding, so it is 4 bytes longer than the record. Any exception, such as
     * one caused by null content, is printed and yields null.
     */
    private byte[] buildAlarmWithCrc(TextAlarm2Setting alarm) {
        try {
            byte[] alarmData = encodeAlarm(alarm);
            byte[] packet = new byte[alarmData.length + 4];
            packet[0] = -96;
            packet[1] = 2;
            short crc = (short) Alarm2Util.getAlarmCrc16(alarmData);
            packet[2] = VpBleByteUtil.loUint16(crc);
            packet[3] = VpBleByteUtil.hiUint16(crc);
            System.arraycopy(alarmData, 0, packet, 4, alarmData.length);
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes an alarm as 14 bytes plus its UTF-8 text: -95, the length of the rest, -79, 8, id,
     * on flag, repeat mask, hour, minute, year, month, day, -78, text length and text. A 5-byte
     * text gives 19 bytes with byte 1 equal to 17. The content must be non-null, and each numeric
     * field keeps only its low byte.
     */
    private byte[] encodeAlarm(TextAlarm2Setting alarm) {
        byte[] result;
        String text = alarm.getContent();
        byte[] textBytes = new byte[0];
        try {
            textBytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int textLength = textBytes.length;
        result = new byte[textLength + 14];
        result[0] = -95;
        // Bytes 1 and 13 are byte casts, and the parsers stop at negative length bytes. A record
        // is therefore only read back when its text is at most 115 UTF-8 bytes (115 + 12 = 127).
        result[1] = (byte) (result.length - 2);
        result[2] = -79;
        result[3] = 8;
        result[4] = (byte) alarm.getAlarmId();
        result[5] = (byte) (alarm.isOpen ? 1 : 0);
        result[6] = VpBleByteUtil.loUint16((short) alarm.getRepeatIntStatus());
        int hour = alarm.getAlarmHour();
        int minute = alarm.getAlarmMinute();
        result[7] = VpBleByteUtil.loUint16((short) hour);
        result[8] = VpBleByteUtil.loUint16((short) minute);
        int year = 0;
        int month = 0; //月
        int day = 0;//日
        String dateText = alarm.getUnRepeatDate();
        // A date is written only for a non-repeating alarm (repeat status 0) whose date is not
        // 0000-00-00; otherwise year, month and day are zero. Years above 2000 are stored as an
        // offset from 2000.
        if (alarm.getRepeatIntStatus() == 0) {
            if (!dateText.equals("0000-00-00")) {
                TimeData timeData = DateUtil.parseDate(dateText);
                year = timeData.getYear();
                if (year > 2000) {
                    year -= 2000;
                }
                month = timeData.getMonth();
                day = timeData.getDay();
            }
        }
        result[9] = VpBleByteUtil.loUint16((short) year);
        result[10] = VpBleByteUtil.loUint16((short) month);
        result[11] = VpBleByteUtil.loUint16((short) day);
        result[12] = -78;
        result[13] = (byte) textLength;
        System.arraycopy(textBytes, 0, result, 14, textBytes.length);
        return result;
    }

    /**
     * An ack carries -96 and 3 at bytes 4 and 5, followed by the result code in byte 6 and the CRC
     * in bytes 7 and 8. The frame needs at least 6 bytes for this test.
     */
    private boolean isAckFrame(byte[] data) {
        return data[4] == -96 && data[5] == 3;
    }

    // Seven-digit binary string of the repeat mask, left-padded with zeros
    private String toWeekBinary(int status) {
        // Masks above 127 return all zeros. Example: 5 gives "101", and "0000000101" from index 3
        // is "0000101". A negative mask gives a 32-digit string, of which only the last seven
        // digits are kept.
        String pad = "0000000";
        if (status > 127) {
            return pad;
        }
        String binary = Integer.toBinaryString(status);
        return (pad + binary).substring(binary.length());
    }

    /**
     * True once client, address and write response are all set, either by initClient or by any of
     * the send methods.
     */
    public boolean isReady() {
        return this.client != null && address != null && writeResponse != null;
    }

    /**
     * Only stores the connection; nothing is sent.
     */
    public void initClient(BluetoothClient bluetoothClient, String address, BleWriteResponse writeResponse) {
        this.client = bluetoothClient;
        this.address = address;
        this.writeResponse = writeResponse;
    }

    /**
     * Sends the CRC of the given list so that the device can reply on command 3 whether its list
     * matches; the list and CRC are kept for that comparison. The packet is always 20 bytes and
     * does not use packageLength.
     */
    @Override
    public void setTextAlarm2List(BluetoothClient bluetoothClient, String address, BleWriteResponse writeResponse, List<TextAlarm2Setting> alarmList) {
        super.setTextAlarm2List(bluetoothClient, address, writeResponse, alarmList);
        this.address = address;
        this.client = bluetoothClient;
        this.writeResponse = writeResponse;
        byte[] packet = buildSyncPacket(alarmList);
        send(packet, client, address, writeResponse);
    }

    /**
     * Sends an add (2), a modify (-1) or a delete (1) for one alarm. The packet size comes from
     * the stored MTU, where -1 means 20 bytes.
     */
    @Override
    public void setTextAlarm2WithType(
            BluetoothClient bluetoothClient,
            String address,
            BleWriteResponse writeResponse,
            TextAlarm2Setting alarmSetting,
            byte commandType) {
        super.setTextAlarm2WithType(bluetoothClient, address, writeResponse, alarmSetting, commandType);
        this.address = address;
        this.client = bluetoothClient;
        this.writeResponse = writeResponse;
        new StringBuilder().append("----- MTU = ").append(VpSpGetUtil.getVpSpVariInstance(context).getMtuValue());
        packageLength = VpSpGetUtil.getVpSpVariInstance(context).getMtuValue();
        if (packageLength == -1) {
            packageLength = 20;
        }
        // From 82 bytes up, the whole command goes out in a single write.
        if (packageLength >= 82) {
            new StringBuilder().append("文字闹钟-一包发送 packageLength = ").append(packageLength);
            byte[] data = buildAlarmCommand(alarmSetting, commandType);
            send(data, bluetoothClient, address, writeResponse);
        } else {
            new StringBuilder().append("文字闹钟-分包发送 packageLength = ").append(packageLength);
            byte[] data = buildAlarmCommand(alarmSetting, commandType);
            new StringBuilder().append("文字闹钟内容 data Length = ").append(data.length).append(" - - ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(data)));
            // The payload is the command minus its 4-byte header, and each packet carries
            // packageLength - 4 payload bytes, with the count rounded up. Example: a 5-byte text
            // gives a 27-byte command and 23 payload bytes, which with packageLength 20 become two
            // packets of 16 and 7 bytes.
            int totalLength = data.length - 4;
            int packetCount = (totalLength / (packageLength - 4)) + ((totalLength % (packageLength - 4) == 0) ? 0 : 1);
            // The split packets carry buildAlarmWithCrc's payload, whose CRC covers only this
            // alarm. buildAlarmCommand above has already stored the expected list and its list CRC
            // for the response handler.
            byte[] alarmData = buildAlarmWithCrc(alarmSetting);
            int index = 0;
            while (index < packetCount) {
                // A modify is sent under command id 2, the same id as an add.
                byte[] packet = buildPacket(packetCount, index, alarmData, commandType == -1 ? (byte) 2 : commandType);
                ++index;
                new StringBuilder().append("文字闹钟-发送  => ").append(index).append("/").append(packetCount);
                send(packet, bluetoothClient, address, writeResponse);
            }
        }
    }

    /**
     * Sends a delete (command 1) for the alarm and remembers the alarm so that onDeleteResponse
     * can drop its id from the store.
     */
    @Override
    public void setTextAlarm2(
            BluetoothClient bluetoothClient,
            String address,
            BleWriteResponse writeResponse,
            TextAlarm2Setting alarmSetting) {
        super.setTextAlarm2(bluetoothClient, address, writeResponse, alarmSetting);
        this.deletingAlarm = alarmSetting;
        this.client = bluetoothClient;
        this.address = address;
        this.writeResponse = writeResponse;
        setTextAlarm2WithType(bluetoothClient, address, writeResponse, alarmSetting, (byte) 1);
    }

    /**
     * Writes only the two CRC bytes of the list, low byte first, over the connection stored
     * earlier; client, address and writeResponse must already be set.
     */
    public void sendAlarms(List<TextAlarm2Setting> alarms) {
        byte[] packet = computeCrc(alarms);
        send(packet, client, address, writeResponse);
    }

    /**
     * Clears the read buffer and the working list; called on the first packet of a read reply.
     */
    public void reset() {
        if (!readPackets.isEmpty()) {
            readPackets.clear();
        }
        alarmList.clear();
    }

    // Dispatches a received frame by the command id in byte 1
    public void onReceive(byte[] data) {
        // A frame needs at least 2 bytes to be routed; ids outside 1 to 7 are ignored.
        int commandId = data[1];
        switch (commandId) {
            case 1:
                onDeleteResponse(data);
                break;
            case 2:
                onSettingResponse(data);
                break;
            case 3:
                onReadReceived(data);
                break;
            case 4:
                onReportReceived(data);
                break;
            case 5:
                onAddOneReceived(data);
                break;
            case 6:
                onDeleteOneReceived(data);
                break;
            case 7:
                onSwitchChanged(data);
                break;
        }
    }

    /**
     * Sets context, listener and address before dispatching, because the handlers use all three.
     * They stay set for later frames and sends.
     */
    public void start(String address, Context context, ITextAlarmDataListener listener, byte[] data) {
        this.context = context;
        this.listener = listener;
        this.address = address;
        onReceive(data);
    }
}
