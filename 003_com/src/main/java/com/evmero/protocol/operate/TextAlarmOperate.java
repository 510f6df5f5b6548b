/*
 * Builds and parses Bluetooth LE byte packets that keep a watch's list of text alarms in step with
 * a per-device local store. Outgoing requests (read, add, modify, delete, CRC query) encode alarms
 * as A1/B1/B2 records and send a CRC-16 over the whole expected list. Incoming replies go through
 * handleReceived and dispatchResponse to a handler chosen by the type byte. Multi-packet replies
 * are collected until the last packet arrives, then joined and parsed. When the device echoes a
 * CRC equal to the one sent, the cached list is written to TextAlarmSp and the listener is
 * notified with an EMultiAlarmOprate code.
 */
package com.evmero.protocol.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.model.datas.TextAlarmData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.TextAlarmSp;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds per-connection state between a request and its reply: each request stores the list it
 * expects the device to end up with and that list's CRC, and the matching response handler
 * compares the echoed CRC before persisting. Because these fields are shared, a new request of the
 * same kind replaces the pending one.
 */
public class TextAlarmOperate extends BleCommandOperate {
    ITextAlarmDataListener listener;
    private BluetoothClient client;
    private String deviceMac;
    private BleWriteResponse writeResponse;
    /**
     * Set from the stored MTU value on each text-alarm write; it is both the fragment size and the
     * threshold for single-packet sending.
     */
    private int packetLength;//分包发送的长度，通过协商MTU

    /**
     * sendCrcQuery uses these three fields rather than parameters, so one of the setters must have
     * run first.
     */
    public boolean isReady() {
        return client != null && deviceMac != null && writeResponse != null;
    }

    public void setConnection(BluetoothClient client, String mac, BleWriteResponse writeResponse) {
        this.client = client;
        this.deviceMac = mac;
        this.writeResponse = writeResponse;
    }

    /*****************************************  CRC  **********************************************/

    //全部闹钟
    private List deleteList = new ArrayList();
    /**
     * Two CRC bytes (low, high) computed over deleteList; handleClearResponse requires the device
     * to echo exactly these.
     */
    private byte[] deleteCrc = new byte[2];

    //添加/修改
    private List settingList = new ArrayList();
    /**
     * CRC of settingList, compared against bytes 7 and 8 of a set-type reply before settingList is
     * saved.
     */
    private byte[] settingCrc = new byte[2];
    /**
     * Set only by setTextAlarm2 and cleared once a delete reply with a matching CRC has removed
     * this alarm id from the store.
     */
    private TextAlarm2Setting pendingDeleteAlarm;//app端设置， 缓存的将要删除 的数据 mac+vid

    /**
     * Written by both buildCrcPacket and sendCrcQuery; handleReadResponse compares the device's
     * CRC to it, and it is zeroed when the device reports no alarms.
     */
    private byte[] readCrc = new byte[2];
    /**
     * Holds the caller's own list object from setAlarm2List, so the readList.clear() in
     * handleReadResponse empties that caller's list too.
     */
    private List readList = new ArrayList();

    /**
     * Filled from the first packet of an update report; nothing else in this class reads it.
     */
    private byte[] receivedCrc = new byte[2];

    /**
     * Sends a single 20-byte read request carrying the CRC of the app's list, and remembers both
     * list and CRC for the read reply.
     */
    @Override
    public void setAlarm2List(BluetoothClient client, String mac, BleWriteResponse writeResponse, List list) {
        super.setAlarm2List(client, mac, writeResponse, list);
        this.deviceMac = mac;
        this.client = client;
        this.writeResponse = writeResponse;

        byte[] value = buildCrcPacket(list);
        send(value, this.client, mac, writeResponse);
    }


    /**
     * Encodes one alarm with the given operation type and sends it whole when the MTU is at least
     * 82, otherwise in fragments. Fragmenting drops the 4-byte header of the full packet and
     * slices the rest into chunks of packetLength - 4 bytes. Example: with packetLength 20 and 10
     * bytes of text, encodeAlarm gives 24 bytes, the framed packet 32, the data 28; 28 / 16 = 1
     * with remainder 12, so 2 packets carry 16 and 12 bytes.
     */
    @Override
    public void setTextAlarm2WithType(BluetoothClient client, String mac, BleWriteResponse pWriteResponse, TextAlarm2Setting textAlarmSetting, byte opetateType) {
        super.setTextAlarm2WithType(client, mac, pWriteResponse, textAlarmSetting, opetateType);//(short) 0x02, (byte) 0x01,  (byte) 0xff

        this.deviceMac = mac;
        this.client = client;
        this.writeResponse = pWriteResponse;

        new StringBuilder().append("----- MTU = ").append(VpSpGetUtil.getVpSpVariInstance(context).getMtuValue());
        // The MTU comes from shared preferences through the inherited context, so that context
        // must be set before calling.
        packetLength = VpSpGetUtil.getVpSpVariInstance(context).getMtuValue();
        boolean isZkDevice = VpSpGetUtil.getVpSpVariInstance(context).isZKDevice();
        //如果mtu返回-1(协商失败/均不支持)，包长度 = 20
        if (packetLength == -1 || isZkDevice) {
            packetLength = 20;
        }
        // 82 is the size the code treats as large enough for one packet; below that the fragment
        // path is taken.
        if (packetLength >= 82) {
            new StringBuilder().append("文字闹钟-一包发送 packageLength = ").append(packetLength);
            byte[] value = buildAlarmPacket(textAlarmSetting, opetateType);
            send(value, this.client, mac, pWriteResponse);
        } else {
            new StringBuilder().append("文字闹钟-分包发送 packageLength = ").append(packetLength);
            byte[] alarmValue = buildAlarmPacket(textAlarmSetting, opetateType);
            new StringBuilder().append("文字闹钟内容 data Length = ").append(alarmValue.length)
                    .append(" - - ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(alarmValue)));
            //计算包个数
            int pDataLength = alarmValue.length - 4;//需要发送的数据包长度
            // Ceiling division: whole chunks plus one for any remainder.
            int pPackageCount = pDataLength / (packetLength - 4);//需要发送的数据包个数
            if (pDataLength % (packetLength - 4) != 0) {//如果还有剩余数据
                pPackageCount += 1;//数据包个数++
            }
            buildAlarmFrame(textAlarmSetting);
            byte[] allSettingBytes = new byte[alarmValue.length - 4];
            // If alarmValue were shorter than 4 bytes the array allocation above would already
            // have thrown, so this test only ever sees a length of zero or more.
            if (allSettingBytes.length >= 0)
                System.arraycopy(alarmValue, 4, allSettingBytes, 0, allSettingBytes.length);
            for (int i = 0; i < pPackageCount; i++) {
                byte[] value = buildFragment(pPackageCount, i, allSettingBytes, opetateType);
                new StringBuilder().append("文字闹钟-发送  => ").append(i + 1).append("/").append(pPackageCount);
                send(value, this.client, mac, pWriteResponse);
            }
        }
    }

    /**
     * Remembers the alarm as the pending deletion, then sends it with operation type 0x01, which
     * buildAlarmPacket handles as a delete by computing deleteList and deleteCrc.
     */
    @Override
    public void setTextAlarm2(BluetoothClient client, String mac, BleWriteResponse pWriteResponse, TextAlarm2Setting textAlarmSetting) {
        super.setTextAlarm2(client, mac, pWriteResponse, textAlarmSetting);
        this.pendingDeleteAlarm = textAlarmSetting;
        this.client = client;
        this.deviceMac = mac;
        this.writeResponse = pWriteResponse;
        setTextAlarm2WithType(client, mac, pWriteResponse, textAlarmSetting, (byte) 0x01);
    }

    /**
     * Sends the CRC of the given list in a 20-byte packet whose type byte is 0xff, and stores that
     * CRC in readCrc so a later read reply can be checked against it; readList is not changed
     * here.
     */
    public void sendCrcQuery(List list) {
        byte[] crcCheck = new byte[20];
        crcCheck[0] = (byte) 0xb9;
        crcCheck[1] = (byte) 0xff;
        byte[] readCrc = computeCrc(list);
        new StringBuilder().append("App下发读取闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(readCrc)));
        this.readCrc = readCrc;
        crcCheck[4] = (byte) 0xa0;
        crcCheck[5] = (byte) 0x02;
        crcCheck[6] = readCrc[0];
        crcCheck[7] = readCrc[1];
        send(crcCheck, client, this.deviceMac, writeResponse);
    }

    /**
     * Called when the first packet of a read reply arrives, so packets and parsed alarms from an
     * earlier reply are not merged into the new one.
     */
    public void clearLists() {
        if (!readPackets.isEmpty()) {
            readPackets.clear();
        }
        alarmList.clear();
    }

    /*****************************************  接收数据  **********************************************/
    private List readPackets = new ArrayList();
    /**
     * Collects packets of a device-added alarm report; cleared on its first packet.
     */
    private List addPackets = new ArrayList();

    /**
     * Collects packets of an update report; cleared on its first packet.
     */
    private List receivedPackets = new ArrayList();

    /**
     * Routes a reply by its type byte at index 1: 1 clear, 2 set, 3 read, 4 update report, 5
     * device added, 6 device deleted, 7 switch changed. Packets shorter than 4 bytes are dropped,
     * which also protects joinPayloads, since it strips 4 header bytes from each packet.
     */
    public void dispatchResponse(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        byte typeId = data[1];
        switch (typeId) {
            case 1:
                handleClearResponse(data);
                break;
            case 2:
                handleSetResponse(data);
                break;
            case 3:
                handleReadResponse(data);
                break;
            case 4:
                handleUpdateResponse(data);
                break;
            case 5:
                handleAddOneResponse(data);
                break;
            case 6:
                handleDeleteOneResponse(data);
                break;
            case 7:
                handleSwitchResponse(data);
                break;
            default:
                break;
        }
    }

    /**
     * Handlers read context, listener and deviceMac from fields, so these are stored before
     * dispatch; each call replaces what the previous one set.
     */
    public void handleReceived(String address, Context context, ITextAlarmDataListener listener, byte[] data) {
        this.context = context;
        this.listener = listener;
        this.deviceMac = address;
        dispatchResponse(data);
    }

    /**
     * Layout: byte 0 header, byte 1 type 0x03, bytes 4-5 the pair 0xa0 0x02, bytes 6-7 the CRC low
     * then high; the remaining bytes stay zero.
     */
    private byte[] buildCrcPacket(List list) {
        byte[] crcRead = new byte[20];
        this.readList = list;
        crcRead[0] = (byte) 0xb9;
        crcRead[1] = (byte) 0x03;
        byte[] readCrc = computeCrc(list);
        new StringBuilder().append("App下发读取闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(readCrc)));
        this.readCrc = readCrc;
        crcRead[4] = (byte) 0xa0;
        crcRead[5] = (byte) 0x02;
        crcRead[6] = (byte) readCrc[0];
        crcRead[7] = (byte) readCrc[1];
        return crcRead;
    }

    /**
     * Fragment layout: byte 0 header, byte 1 operation type (0xff sent as 2), byte 2 total count,
     * byte 3 one-based index, then up to packetLength - 4 content bytes. The last fragment copies
     * only what is left, for example 28 - 16 = 12 bytes, and the rest of the fixed-size packet
     * stays zero.
     */
    private byte[] buildFragment(int totalPackages, int index, byte[] content, byte updateOperateType) {
        byte[] packet = new byte[packetLength];
        packet[0] = (byte) 0xb9;
        packet[1] = updateOperateType == (byte) 0xff ? (byte) 2 : updateOperateType;
        packet[2] = (byte) totalPackages;
        packet[3] = (byte) (index + 1);//总包序号,从1开始
        int singlePackageContentLn = packetLength - 4;
        int currentPartSize = Math.min(singlePackageContentLn, content.length - (singlePackageContentLn) * index);
        System.arraycopy(content, singlePackageContentLn * index, packet, 4, currentPartSize);
        return packet;
    }

    /**
     * Frames one encoded alarm behind an 8-byte header with count and index 1 of 1. The CRC is not
     * of this alarm alone but of the whole list the device should hold afterwards: the stored list
     * plus the alarm for 0x02, the stored list with the same-id entry replaced for 0xff, and the
     * stored list without the alarm for 0x01. Any other type leaves the CRC bytes as zero.
     */
    private byte[] buildAlarmPacket(TextAlarm2Setting data, byte updateOperateType) {
        byte[] alarmBytes = encodeAlarm(data);
        byte[] framed = new byte[8 + alarmBytes.length];
        framed[0] = (byte) 0xb9;
        framed[1] = updateOperateType == (byte) 0xff ? (byte) 0x02 : updateOperateType;
        framed[2] = (byte) 0x01;
        framed[3] = (byte) 0x01;
        framed[4] = (byte) 0xa0;
        framed[5] = (byte) 0x02;
        byte[] checksum = new byte[2];
        if (updateOperateType == (byte) 0x02) {
            this.settingList = appendAlarm(data);
            checksum = computeCrc(this.settingList);
            this.settingCrc = checksum;
            for (TextAlarm2Setting s : (List<TextAlarm2Setting>) this.settingList) {
                new StringBuilder().append("发送的设置闹钟：").append(s.toString());
            }
            new StringBuilder().append("App下发添加闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(checksum)));
        } else if (updateOperateType == (byte) 0xff) {
            this.settingList = replaceAlarm(data);
            checksum = computeCrc(this.settingList);
            this.settingCrc = checksum;
            new StringBuilder().append("App下发修改闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(checksum)));
        } else if (updateOperateType == (byte) 0x01) {
            this.deleteList = removeAlarm(data);
            checksum = computeCrc(this.deleteList);
            this.deleteCrc = checksum;
            new StringBuilder().append("App下发删除闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(checksum)));
        }
        framed[6] = checksum[0];
        framed[7] = checksum[1];
        System.arraycopy(alarmBytes, 0, framed, 8, alarmBytes.length);
        return framed;
    }


    /**
     * Last parsed or reloaded alarm list; it is the list handed to listeners and, after a device
     * add, the list whose CRC is sent back.
     */
    List alarmList = new ArrayList();

    /**
     * Handles a device-reported change to one alarm, possibly over several packets. The first
     * packet must be at least 9 bytes, resets collection, and marks an error if its status byte 6
     * is not 1. Packets that arrive before any first packet are appended to whatever was
     * collected.
     */
    private void handleUpdateResponse(byte[] data) {
        byte totalPackets = data[2];
        byte packetIndex = data[3];
        boolean isFirstPackage = packetIndex == 1;
        boolean isLastPackage = packetIndex == totalPackets;
        if (isFirstPackage && data.length < 9) {
            return;
        }
        if (isFirstPackage) {
            receivedPackets.clear();
            hasError = false;
            if (receivedCrc == null) {
                receivedCrc = new byte[2];
            }
            receivedCrc[0] = data[7];
            receivedCrc[1] = data[8];
            if (data[6] != (byte) 0x01) {
                hasError = true;
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(
                            EMultiAlarmOprate.UNKONW, null));
                }
            }
        }
        receivedPackets.add(data);
        // On the last packet the joined payload must hold exactly one alarm; its fields are copied
        // onto each stored alarm with the same id, and anything else reports a date error.
        if (isLastPackage) {
            if (!hasError) {
                byte[] payload = joinPayloads(receivedPackets);
                parseAlarmList(payload);
                if (alarmList.size() == 1) {
                    TextAlarm2Setting updated = (TextAlarm2Setting) alarmList.get(0);
                    List local = TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac);
                    for (TextAlarm2Setting existing : (List<TextAlarm2Setting>) local) {
                        if (existing.getAlarmId() == updated.getAlarmId()) {
                            new StringBuilder().append("更新闹钟状态：Alarm(").append(existing.getMAFlag())
                                    .append(") state:").append(existing.isOpen).append(" to ").append(updated.isOpen);
                            existing.setOpen(updated.isOpen);
                            existing.setAlarmHour(updated.alarmHour);
                            existing.setAlarmMinute(updated.alarmMinute);
                            existing.setContent(updated.getContent());
                            existing.setRepeatStatus(updated.repeatStatus);
                            existing.setUnRepeatDate(updated.unRepeatDate);
                        }
                    }
                    TextAlarmSp.getInstance(context).saveTextAlarmList(local);
                    if (listener != null) {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(
                                EMultiAlarmOprate.ALARM_REPORT, alarmList));
                    }
                } else {
                    if (listener != null) {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(
                                EMultiAlarmOprate.ALARM_REPORT_DATE_ERROR, null));
                    }
                }
            }
        }

    }

    /**
     * Handles the read reply. On the first packet a valid CRC equal to readCrc reports the app's
     * readList as already in step. A zero CRC in a single valid packet means the device has no
     * alarms, so local data for this device is wiped. On the last packet all packets are joined
     * and parsed, and any alarms found replace the stored ones.
     */
    private void handleReadResponse(byte[] data) {
        byte totalPackets = data[2];
        byte packetIndex = data[3];
        boolean isFirstPackage = packetIndex == 1;
        if (isFirstPackage) {
            clearLists();
        }
        readPackets.add(data);
        byte[] crcTmp = new byte[2];
        crcTmp[0] = 0x00;
        crcTmp[1] = 0x00;

        if (data[3] == 0x01) {
            if (isValidResponse(data)) {
                new StringBuilder().append("App收到读取闹钟的Crc = ")
                        .append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{data[7], data[8]})));
                if (readCrc != null) {
                    new StringBuilder().append("readCrc = ").append(Arrays.toString(ByteHexUtils.bytesToHexPairs(readCrc)));
                }
                byte vCrc = data[7];
                byte hCrc = data[8];

                crcTmp[0] = vCrc;
                crcTmp[1] = hCrc;

                if (readCrc != null && readCrc[0] == vCrc && readCrc[1] == hCrc) {
                    // Returning here also skips the last-packet handling below for this packet.
                    if (listener == null) {
                        return;
                    }
                    if (data[0] == 0x00 && data[1] == 0x00) {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_NULL, null));
                    } else {
                        listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_SAME_CRC, readList));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(
                            EMultiAlarmOprate.READ_FAIL, null));
                }
            }
        }

        if (totalPackets == packetIndex) {
            // crcTmp stays zero when the first packet is invalid, so this branch requires both a
            // valid packet and a CRC of zero from the device.
            if (isFirstPackage && isValidResponse(data) && crcTmp[0] == 0 && crcTmp[1] == 0) {//无数据，清除本地数据
                readCrc[0] = 0;
                readCrc[1] = 0;
                readList.clear();
                TextAlarmSp.getInstance(context).deleteAllAlarmMac(deviceMac);
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_NULL, null));
                }
            }
            byte[] payload = joinPayloads(readPackets);
            parseAlarmList(payload);
            if (alarmList.size() > 0) {
                TextAlarmSp.getInstance(context).saveTextAlarmList(alarmList);
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_SAVE, alarmList));
                }
            } else {
                // With no alarms parsed, failure is reported only for an absent or short payload,
                // or when both payload bytes 2 and 3 are non-zero.
                if (listener != null && (payload == null || payload.length < 4 || (payload[2] != 0x00 && payload[3] != 0x00))) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_FAIL, null));
                }
            }
        }
    }

    /**
     * Handles an alarm added on the device. The first packet must be at least 9 bytes and resets
     * collection; its CRC is only logged. On the last packet the parsed alarm is stored,
     * alarmList, which still holds earlier entries, is reported, and its CRC is sent back as a
     * query.
     */
    private void handleAddOneResponse(byte[] data) {

        byte totalPackets = data[2];
        byte packetIndex = data[3];
        boolean isFirstPackage = packetIndex == 1;
        boolean isLastPackage = packetIndex == totalPackets;
        byte[] tmpCrc = new byte[2];
        if (isFirstPackage && data.length < 9) {
            return;
        }
        if (isFirstPackage) {
            addPackets.clear();
            boolean isCrcChanged = data[6] == 0x01;
            tmpCrc[0] = data[7];
            tmpCrc[1] = data[8];
            new StringBuilder().append("设备添加了一条文字闹钟  crc = ").append(ByteHexUtils.bytesToHexCsv(tmpCrc))
                    .append("  isCrcChanged = ").append(isCrcChanged);
        }
        addPackets.add(data);

        if (isLastPackage) {
            // Reset so a payload without a valid record is not mistaken for a new alarm from an
            // earlier report.
            addedAlarm = null;
            byte[] payload = joinPayloads(addPackets);
            if (payload != null) {
                new StringBuilder().append("拼接的文字闹钟内容：").append(ByteHexUtils.bytesToHexCsv(payload));
                parseNewAlarms(payload);
                if (addedAlarm != null) {
                    if (addedAlarm.getContent() == null) {
                        addedAlarm.setContent("");
                    }
                    TextAlarmSp.getInstance(context).saveTextAlarmOne(addedAlarm);
                    if (listener != null) {
                        listener.onAlarmDataChangeListListener(
                                new TextAlarmData(EMultiAlarmOprate.DEVICE_ADD_ONE_TEXT_ALARM,
                                        alarmList));
                    }
                    sendCrcQuery(alarmList);
                } else {
                    new StringBuilder().append("设备添加了一条文字闹钟 出现错误 ERROR!!! data = ")
                            .append(ByteHexUtils.bytesToHexCsv(data));
                }
            } else {
                new StringBuilder().append("Error -disposeDeviceAddOneCmd-  ：拼接的文字闹钟错误（content is null）")
                        .append(ByteHexUtils.bytesToHexCsv(data));
            }
        }

    }

    /**
     * Byte 4 is the id of the alarm deleted on the device; the store is updated first so that the
     * CRC query and the listener both see the list without it.
     */
    private void handleDeleteOneResponse(byte[] data) {
        new StringBuilder().append("-disposeDeviceDelOneCmd- 设备端删除了单条闹钟 data = ")
                .append(ByteHexUtils.bytesToHexCsv(data));
        if (data.length < 5) {
            return;
        }
        byte alarmId = data[4];
        TextAlarmSp.getInstance(context).deleteAlarmId(deviceMac, alarmId);
        List list = TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac);
        sendCrcQuery(list);
        this.alarmList.clear();
        this.alarmList.addAll(list);
        if (listener != null) {
            listener.onAlarmDataChangeListListener(
                    new TextAlarmData(EMultiAlarmOprate.DEVICE_DELETE_ONE_TEXT_ALARM,
                            list));
        }
    }

    /**
     * Byte 4 is the alarm id and byte 5 equal to 1 means on. The store is updated and reloaded,
     * listeners get the new list, and the CRC of that list is sent 500 ms later on the main
     * thread.
     */
    private void handleSwitchResponse(byte[] data) {

        if (data.length < 6) {
            return;
        }
        byte alarmId = data[4];// 第几个闹钟id
        boolean open = data[5] == (byte) 1 ? true : false;
        TextAlarmSp.getInstance(context).changeTextAlarmSwitchState(deviceMac, alarmId, open);
        new StringBuilder().append("-disposeDeviceOptOneCmd- 设备端操作了单条闹钟的开关状态 data = ")
                .append(ByteHexUtils.bytesToHexCsv(data)).append("\n 闹钟id = ").append(alarmId)
                .append(" , 开关状态 = ").append(open ? "开" : "关");
        alarmList.clear();
        final List alarms = TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac);
        alarmList.addAll(alarms);
        if (listener != null) {
            listener.onAlarmDataChangeListListener(
                    new TextAlarmData(EMultiAlarmOprate.DEVICE_TEXT_ALARM_SWITCH_CHANGED,
                            alarms));
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCrcQuery(alarms);
            }
        }, 500);
    }

    /**
     * Strips the 4-byte header from each packet and concatenates the rest in order; returns null
     * for an empty list. Example: two 20-byte packets give 40 - 8 = 32 bytes. The offset grows by
     * the length of the part before, so parts of different sizes still line up.
     */
    private byte[] joinPayloads(List list) {
        if (list.size() > 0) {
            int headerTotal = list.size() * 4;
            int totalLen = 0;
            List parts = new ArrayList<byte[]>();
            for (byte[] item : (List<byte[]>) list) {
                totalLen += item.length;
                byte[] segment = new byte[item.length - 4];
                System.arraycopy(item, 4, segment, 0, segment.length);
                parts.add(segment);
            }

            byte[] merged = new byte[totalLen - headerTotal];

            int offset = 0;
            for (int j = 0; j < parts.size(); j++) {
                byte[] chunk = (byte[]) parts.get(j);
                int prevLen = j == 0 ? 0 : ((byte[]) parts.get(j - 1)).length;
                offset += prevLen;
                System.arraycopy(chunk, 0, merged, offset, chunk.length);
            }
            return merged;
        } else {
            return null;
        }
    }

    /*********************************   ******** 读取闹钟部分逻辑 ************   *************************************/
    //<editor-fold desc="读取MULTI_ALARM闹钟部分逻辑">

    private void parseAlarmList(byte[] data) {
        // Skips a leading block whose size is in payload byte 1, then reads records of 0xA1,
        // length, body. Example: a payload starting a0 03 with three more bytes puts the first
        // record at index 5. Parsing stops at the first byte that is not 0xA1 or at a record
        // longer than the bytes left. Records that parseAlarm rejects are skipped.
        alarmList.clear();
        byte[] payload = data;
        if (payload != null && payload.length > 1) {
            int index = 2 + (payload[1] & 0xFF);
            int len = payload.length;
            while (index + 1 < len) {
                if (payload[index] != (byte) 0xA1) break;
                int alarmLen = payload[index + 1] & 0xFF;
                if (alarmLen > len - index - 2) break;
                byte[] alarmBytes = new byte[alarmLen];
                System.arraycopy(payload, index + 2, alarmBytes, 0, alarmBytes.length);
                index += 2 + alarmBytes.length;
                TextAlarm2Setting a2 = parseAlarm(alarmBytes);
                if (a2 == null) continue;
                new StringBuilder().append("从设备读文字闹钟 ： ").append(a2.toString());
                alarmList.add(a2);
            }
        }
    }

    /**
     * The last valid record parsed by parseNewAlarms, or null when none was found.
     */
    private TextAlarm2Setting addedAlarm = null;

    /**
     * Same record walk as parseAlarmList, but it appends to alarmList without clearing it, and
     * leaves addedAlarm as the last valid record. A one-byte payload sets the start index to its
     * length, so the loop does not run.
     */
    private void parseNewAlarms(byte[] data) {
        byte[] payload = data;
        if (payload != null) {
            int index = payload.length > 1 ? 2 + (payload[1] & 0xFF) : payload.length;
            int len = payload.length;
            while (index + 1 < len) {
                if (payload[index] != (byte) 0xA1) break;
                int alarmLen = payload[index + 1] & 0xFF;
                if (alarmLen > len - index - 2) break;
                byte[] alarmBytes = new byte[alarmLen];
                System.arraycopy(payload, index + 2, alarmBytes, 0, alarmBytes.length);
                index += 2 + alarmBytes.length;
                TextAlarm2Setting a2 = parseAlarm(alarmBytes);
                if (a2 == null) continue;
                addedAlarm = a2;//接收到 新添加的那一条
                alarmList.add(addedAlarm);//加入到集合中，用于发送crc校验指令
                new StringBuilder().append("设备新增的文字闹钟 ： ").append(addedAlarm.toString());
            }
        } else {
            addedAlarm = null;
        }
    }

    /**
     * Reads a B1 record as written by encodeAlarm: index 2 id, 3 on/off, 4 repeat bits, 5 hour, 6
     * minute, 7 to 9 year offset, month, day, then 0xB2, a text length and UTF-8 text. The text
     * length is cut to the bytes present. Records of 10 bytes or fewer, or without a leading 0xB1,
     * give null.
     */
    private TextAlarm2Setting parseAlarm(byte[] data) {
        byte[] content = data;
        if (content != null && content.length > 10) {
            boolean hasIdentifier = content[0] == (byte) 0xB1;
            if (hasIdentifier) {
                int index = 1;
                int innerPayloadLen = content[index++];// b1后长度
                byte alarmId = content[index++];//闹钟id
                boolean open = content[index++] != (byte) 0;
                int repeat = content[index++];
                int hours = content[index++];
                int minutes = content[index++];
                int year = content[index++];
                int month = content[index++];
                int day = content[index++];
                String alarmContent = "";
                // The index moves past this byte even when it is not 0xB2, and in that case the
                // content stays empty.
                if (content[index++] == (byte) 0xB2 && index < content.length) {
                    int alarmContentLen = content[index++] & 0xFF;
                    alarmContentLen = Math.min(alarmContentLen, content.length - index);
                    byte[] alarmContentArr = new byte[alarmContentLen];
                    System.arraycopy(content, index, alarmContentArr, 0, alarmContentLen);
                    try {
                        alarmContent = new String(alarmContentArr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                TextAlarm2Setting text = new TextAlarm2Setting();
                text.setBluetoothAddress(deviceMac);

                text.setContent(alarmContent == null ? "" : alarmContent);
                text.setAlarmHour(hours);
                text.setAlarmMinute(minutes);
                text.setAlarmId(alarmId);
                text.setOpen(open);
                text.setMAFlag(deviceMac + "-" + alarmId);
                text.setRepeatStatus(toWeekBits(repeat));
                // The year is stored as an offset from 2000 and month and day are zero-padded, so
                // bytes 24, 3, 7 become "2024-03-07".
                year += 2000;
                String nonRepDate = "";
                String sYear = year + "";
                String sMonth = month + "";
                String sDay = day + "";
                if (month < 10) {
                    sMonth = "0" + month;
                }
                if (day < 10) {
                    sDay = "0" + day;
                }
                nonRepDate = sYear + "-" + sMonth + "-" + sDay;
                text.setUnRepeatDate(nonRepDate);
                return text;
            }
        }
        return null;
    }


    //</editor-fold>

    private void handleClearResponse(byte[] data) {
        // Replies that fail isValidResponse are ignored and nothing is reported.
        if (isValidResponse(data)) {
            byte statusCode = data[6];
            new StringBuilder().append("App收到删除闹钟的Crc = ")
                    .append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{data[7], data[8]})));
            // Status 0 is a failure; status 1 counts as success only when bytes 7 and 8 equal
            // deleteCrc. On failure listeners get the stored list unchanged.
            if (statusCode == (byte) 0x00) {
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.CLEAR_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac)));
                }
            } else if (statusCode == (byte) 0x01 && deleteCrc != null
                    && data[7] == deleteCrc[0] && data[8] == deleteCrc[1]) {
                if (pendingDeleteAlarm != null) {
                    TextAlarmSp.getInstance(context).deleteAlarmId(deviceMac, pendingDeleteAlarm.getAlarmId());
                    new StringBuilder().append("删除本地的闹钟数据：").append(pendingDeleteAlarm.toString());
                    pendingDeleteAlarm = null;
                }
                // After the single-id delete, the whole stored list is replaced with deleteList,
                // the list computed when the request was built.
                TextAlarmSp.getInstance(context).saveTextAlarmList(deleteList);
                alarmList.clear();
                alarmList.addAll(deleteList);
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(
                            EMultiAlarmOprate.CLEAR_SUCCESS, deleteList));
                }
            } else {
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.CLEAR_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac)));
                }

            }
        }
    }

    /**
     * Mirrors the clear handler: on status 1 with bytes 7 and 8 equal to settingCrc, settingList
     * becomes the stored list; any other valid reply reports failure with the list already stored.
     */
    private void handleSetResponse(byte[] data) {
        if (isValidResponse(data)) {
            new StringBuilder().append("App收到设置闹钟的Crc = ")
                    .append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{data[7], data[8]})));
            if (data[6] == (byte) 0x00) {
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.SETTING_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac)));
                }
            } else if (data[6] == (byte) 0x01 && settingCrc != null
                    && data[7] == settingCrc[0] && data[8] == settingCrc[1]) {
                TextAlarmSp.getInstance(context).saveTextAlarmList(settingList);
                for (TextAlarm2Setting a : (List<TextAlarm2Setting>) settingList) {
                    new StringBuilder().append("设置成功保存闹钟：").append(a.toString());
                }
                alarmList.clear();
                alarmList.addAll(settingList);
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(
                            EMultiAlarmOprate.SETTING_SUCCESS, settingList));
                }
            } else {
                if (listener != null) {
                    listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.SETTING_FAIL,
                            TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac)));
                }
            }
        }

    }

    // <editor-fold desc="计算 CRC">

    private boolean hasError = false;

    /**
     * Returns the stored list with the alarm appended; whether the store itself changes depends on
     * TextAlarmSp, and saving happens only after the device confirms.
     */
    private List appendAlarm(TextAlarm2Setting data) {
        List saved = TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac);
        saved.add(data);
        return saved;
    }

    //同id
    private List replaceAlarm(TextAlarm2Setting data) {
        // If several entries share the id, the last one found is replaced; if none does, the alarm
        // is appended.
        List alarms = TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac);
        int targetIndex = -1;
        for (int s = 0; s < alarms.size(); s++) {
            TextAlarm2Setting m = (TextAlarm2Setting) alarms.get(s);
            if (m.getAlarmId() == data.getAlarmId()) {
                targetIndex = s;
            }
        }
        if (targetIndex >= 0) {
            alarms.set(targetIndex, data);
        } else {
            alarms.add(data);
        }
        return alarms;
    }

    //同MAFlag且同内容的闹钟，从列表中移除
    private List removeAlarm(TextAlarm2Setting data) {
        // An entry matches only when both MAFlag and content are equal; if several match, the last
        // one found is the one passed to remove.
        List alarms = TextAlarmSp.getInstance(context).getTextAlarmSetting(deviceMac);
        TextAlarm2Setting target = null;
        for (Object o : alarms) {
            TextAlarm2Setting m = (TextAlarm2Setting) o;

            boolean mafEq = data.getMAFlag().equals(m.getMAFlag());
            boolean contentEq = data.getContent().equals(m.getContent());

            if (mafEq && contentEq) {
                target = m;
            }
        }
        if (target != null) {
            new StringBuilder().append("移除闹钟 =").append(target.toString());
            alarms.remove(target);
        }
        return alarms;
    }

    /**
     * Concatenates encodeAlarm of every alarm in list order and returns the CRC-16 as low byte
     * then high byte. Order matters, so the app and the device must hold alarms in the same order
     * for their CRCs to agree.
     */
    private byte[] computeCrc(List list) {
        byte[] vCrc = new byte[2];
        int totalLen = 0;
        List encodedAlarms = new ArrayList<byte[]>();
        for (int i2 = 0; i2 < list.size(); i2++) {
            TextAlarm2Setting alarm = (TextAlarm2Setting) list.get(i2);
            Alarm2Setting a = alarm;
            byte[] data = encodeAlarm(alarm);
            new StringBuilder().append("ID = ").append(a.getAlarmId()).append(" size = ").append(data.length)
                    .append(" => a1Content：").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(data)));

            byte[] a1Content = data;
            totalLen += a1Content.length;
            encodedAlarms.add(a1Content);
        }


        byte[] data = new byte[totalLen];
        int offset = 0;
        for (int i3 = 0; i3 < encodedAlarms.size(); i3++) {
            byte[] arr = (byte[]) encodedAlarms.get(i3);
            // Each array starts where the previous one ended; the first starts at 0.
            offset += i3 == 0 ? 0 : ((byte[]) encodedAlarms.get(i3 - 1)).length;
            System.arraycopy(arr, 0, data, offset, arr.length);
        }
        new StringBuilder().append(" data.size = ").append(totalLen).append("计算CRC的内容：")
                .append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(data)));
        int crcValue = Alarm2Util.getAlarmCrc16(data);
        vCrc[0] = VpBleByteUtil.loUint16((short) crcValue);
        vCrc[1] = VpBleByteUtil.hiUint16((short) crcValue);
        return vCrc;
    }

    /**
     * Builds 0xa0, 0x02, the CRC-16 of this one alarm (low, high) and then the encoded alarm; on
     * any exception it returns null.
     */
    private byte[] buildAlarmFrame(TextAlarm2Setting data) {
        try {
            byte[] encoded = encodeAlarm(data);
            byte b2 = (byte) 0xa0;
            byte b3 = (byte) 0x02;
            byte[] framed = new byte[2 + encoded.length + 2];
            framed[0] = b2;
            framed[1] = b3;
            int crcValue = Alarm2Util.getAlarmCrc16(encoded);
            framed[2] = VpBleByteUtil.loUint16((short) crcValue);
            framed[3] = VpBleByteUtil.hiUint16((short) crcValue);
            System.arraycopy(encoded, 0, framed, 4, encoded.length);
            return framed;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes one alarm as 0xA1, 12 + text length, 0xB1, 8, id, on/off, repeat low byte, hour,
     * minute, year - 2000, month, day, 0xB2, text length, UTF-8 text: 14 bytes plus the text. Date
     * bytes are filled only for a non-repeating alarm whose date is not "0000-00-00". Example:
     * "2024-03-07" is sent as 24, 3, 7.
     */
    private byte[] encodeAlarm(TextAlarm2Setting data) {
        TextAlarm2Setting textAlarm = data;
        String textValue = textAlarm.getContent();// 获取文本内容
        byte[] text = new byte[0];
        try {
            // If the encoding call throws, text stays empty and the alarm is encoded with no
            // content.
            text = textValue.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] tmpData = new byte[14 + text.length];
        int index = 0;
        tmpData[index++] = (byte) 0xa1;// 一级数据标识符
        tmpData[index++] = (byte) (12 + text.length);// 一级数据内容长度
        tmpData[index++] = (byte) 0xb1;// 二级数据标识符
        tmpData[index++] = (byte) 0x08;// 二级数据内容长度
        tmpData[index++] = (byte) textAlarm.getAlarmId();// 闹钟id

        tmpData[index++] = (byte) (textAlarm.isOpen ? 0x01 : 0x00);// 闹钟是否开启

        int over = (int) textAlarm.getRepeatIntStatus();// 闹钟状态

        tmpData[index++] = VpBleByteUtil.loUint16((short) over);
        int hours = textAlarm.getAlarmHour();// 闹钟小时
        int minutes = textAlarm.getAlarmMinute();// 闹钟分钟

        tmpData[index++] = VpBleByteUtil.loUint16((short) hours);
        tmpData[index++] = VpBleByteUtil.loUint16((short) minutes);

        int year = 0;
        int month = 0;
        int day = 0;

        String aIsRepearDate = textAlarm.getUnRepeatDate();// 单次日期
        if (textAlarm.getRepeatIntStatus() == 0x00
                && !aIsRepearDate.equals("0000-00-00")) {

            TimeData timeData = DateUtils.parseDateToTimeData(aIsRepearDate);// String转TimeData工具类
            year = timeData.getYear();

            // Only years after 2000 are shifted, so a year of 2000 or less is sent as its low
            // byte.
            if (year > 2000) {
                year -= 2000;
            }
            month = timeData.getMonth();
            day = timeData.getDay();

        }
        tmpData[index++] = VpBleByteUtil.loUint16((short) year);
        tmpData[index++] = VpBleByteUtil.loUint16((short) month);
        tmpData[index++] = VpBleByteUtil.loUint16((short) day);
        tmpData[index++] = (byte) 0xb2;// 文本内容标识符
        tmpData[index++] = (byte) text.length;// 文本内容长度
        System.arraycopy(text, 0, tmpData, index, text.length);
        return tmpData;
    }

    // </editor-fold>

    private String toWeekBits(int integer) {
        // Returns the low 7 bits of the value as a left-zero-padded binary string, for example 5
        // gives "0000101". Values above 127 give "0000000". A negative value gives its lowest 7
        // bits, because its binary string is 32 characters long.
        String splitStr = "0000000";
        if (integer > 127) {
            return splitStr;
        }
        String binStr = Integer.toBinaryString(integer);
        splitStr += binStr;
        splitStr = splitStr.substring(binStr.length());
        return splitStr;
    }

    /**
     * A valid reply has at least 9 bytes and the pair 0xa0 0x03 at bytes 4-5; handlers then read
     * byte 6 as status and bytes 7-8 as the CRC.
     */
    private boolean isValidResponse(byte[] data) {
        if (data.length < 9 || data[4] != (byte) 0xa0 || data[5] != (byte) 0x03) {
            return false;
        }
        return true;
    }
}
