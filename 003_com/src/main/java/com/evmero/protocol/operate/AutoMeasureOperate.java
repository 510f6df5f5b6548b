/*
 * Builds and sends the device's automatic-measurement settings, and rebuilds its read replies from
 * several packets. sendSetting encodes an AutoMeasureData as a nested tag/length/value payload: an
 * outer header with tag -96, one -95 block, and inner tags -48 to -41. It splits this payload into
 * packets with a 3-byte header. Incoming bytes reach handleResponse through registerListener.
 * Acknowledgements of a setting write go straight to the listener, while read-reply packets
 * collect in packets across calls until the last index arrives and are then parsed back into a
 * list of AutoMeasureData.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener;
import com.evmero.protocol.model.datas.AutoMeasureData;
import com.evmero.protocol.model.enums.EAutoMeasureType;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoMeasureOperate extends BleCommandOperate {
    /**
     * Kept between calls: registerListener replaces it only when given a non-null listener, so a
     * later null argument leaves the previous one receiving callbacks.
     */
    IAutoMeasureSettingDataListener listener;
    private int totalPackets = 0;
    private int packetIndex = 0;
    private int settingDataLength = 42;
    /**
     * Content of each read-reply packet with its header stripped, in arrival order; cleared when
     * packet 1 arrives and joined by parseAutoMeasureList.
     */
    List packets = Collections.synchronizedList(new ArrayList());

    /**
     * Sends a 20-byte read request that starts with -77, like the setting packets, but carries 2
     * in byte 1 where setting packets carry 1; the rest is zero. The reply comes back through
     * registerListener.
     */
    @Override
    public void readAutoMeasureSetting(BluetoothClient mClient, String address, BleWriteResponse response) {
        super.readAutoMeasureSetting(mClient, address, response);
        byte[] data = new byte[20];
        data[0] = -77;
        data[1] = 2;
        super.send(data, mClient, address, response);
    }

    /**
     * Bytes 0-6 are the outer header: tag -96, length 5 (bytes 2-6), element count 1, and a 4-byte
     * total of 35, which covers bytes 7 to 41. Bytes 7-8 open one -95 block of 33 bytes (9 to 41).
     * Inside it, each field is a tag, its byte count, then the value, which is the layout that
     * parseAutoMeasureData reads back.
     */
    private byte[] getSettingCommandData(AutoMeasureData autoMeasureData) {
        byte[] data = new byte[this.settingDataLength];
        data[0] = -96;
        data[1] = 5;
        data[2] = 1;
        byte[] bytes = VpBleByteUtil.intToBytes(35);
        data[3] = bytes[3];
        data[4] = bytes[2];
        data[5] = bytes[1];
        data[6] = bytes[0];
        data[7] = -95;
        data[8] = 33;
        data[9] = -48;
        data[10] = 1;
        data[11] = (byte) autoMeasureData.getProtocolType();
        data[12] = -47;
        data[13] = 1;
        data[14] = (byte) autoMeasureData.getFunType().getValue();
        data[15] = -46;
        data[16] = 1;
        data[17] = (byte) (autoMeasureData.isSwitchOpen() ? 1 : 0);
        data[18] = -45;
        data[19] = 2;
        // Two-byte values go low byte first, so a step unit of 300 becomes 44 followed by 1.
        data[20] = (byte) (autoMeasureData.getStepUnit() & 255);
        data[21] = (byte) ((autoMeasureData.getStepUnit() >> 8) & 255);
        data[22] = -44;
        data[23] = 2;
        data[24] = (byte) (autoMeasureData.isSlotModify() ? 1 : 0);
        data[25] = (byte) (autoMeasureData.isIntervalModify() ? 1 : 0);
        data[26] = -43;
        data[27] = 4;
        // A minute-of-day value is split into an hour byte and a minute byte: 510 becomes 8 and
        // 30, and parseAutoMeasureData rebuilds it as 8*60+30.
        data[28] = (byte) (autoMeasureData.getSupportStartMinute() / 60);
        data[29] = (byte) (autoMeasureData.getSupportStartMinute() % 60);
        data[30] = (byte) (autoMeasureData.getSupportEndMinute() / 60);
        data[31] = (byte) (autoMeasureData.getSupportEndMinute() % 60);
        data[32] = -42;
        data[33] = 2;
        data[34] = (byte) (autoMeasureData.getMeasureInterval() & 255);
        data[35] = (byte) ((autoMeasureData.getMeasureInterval() >> 8) & 255);
        data[36] = -41;
        data[37] = 4;
        data[38] = (byte) (autoMeasureData.getCurrentStartMinute() / 60);
        data[39] = (byte) (autoMeasureData.getCurrentStartMinute() % 60);
        data[40] = (byte) (autoMeasureData.getCurrentEndMinute() / 60);
        data[41] = (byte) (autoMeasureData.getCurrentEndMinute() % 60);
        return data;
    }

    /**
     * With settingDataLength at 42, the test 20 >= 45 fails, so the split path below runs; the
     * one-packet branch fits only payloads of 17 bytes or less. Every packet is passed the same
     * response object.
     */
    public void sendSetting(BluetoothClient mClient, String address, BleWriteResponse response, AutoMeasureData autoMeasureData) {
        int packageLength = 20;
        if (20 >= this.settingDataLength + 3) {
            byte[] data = getSettingCommandData(autoMeasureData);
            byte[] datapack = new byte[data.length + 3];
            datapack[0] = -77;
            datapack[1] = 1;
            datapack[2] = 1;
            System.arraycopy(data, 0, datapack, 3, data.length);
            new StringBuilder().append("自动测量-一包发送 内容 = ").append(VpBleByteUtil.byte2HexForShow(data));
            send(datapack, mClient, address, response);
            return;
        }
        new StringBuilder().append("自动测量-分包发送 packageLength = ").append(packageLength);
        byte[] data2 = getSettingCommandData(autoMeasureData);
        new StringBuilder().append("自动测量 data Length = ").append(data2.length).append(" - - ").append(VpBleByteUtil.byte2HexForShow(data2));
        int totalLength = data2.length;
        int rt = (int) Math.ceil((double) totalLength / (packageLength - 3));
        for (int i = 0; i < rt; i++) {
            byte[] datapack2 = getSubPack(i + 1, rt, data2, packageLength);
            new StringBuilder().append("自动测量-分包发送 内容 = ").append(VpBleByteUtil.byte2HexForShow(data2));
            send(datapack2, mClient, address, response);
        }
    }

    // Builds one BLE packet (3-byte header + content) of the split setting payload
    private byte[] getSubPack(int offset, int rt, byte[] all, int packLength) {
        int realContentLength;
        // Each 20-byte packet carries 17 payload bytes, and packet n (counted from 1) starts at
        // payload index (n-1)*17. For 42 bytes rt is 3: packets 1 and 2 carry 17 bytes each, and
        // packet 3 carries 42-2*17 = 8, so the packets are 20, 20 and 11 bytes long.
        int realContentLength2 = packLength - 3;
        if (offset == rt) {
            realContentLength = all.length - ((offset - 1) * realContentLength2);
        } else {
            realContentLength = packLength - 3;
        }
        byte[] data = new byte[realContentLength + 3];
        data[0] = -77;
        data[1] = 1;
        data[2] = (byte) offset;
        for (int i = 0; i < realContentLength; i++) {
            int index = ((offset - 1) * realContentLength2) + i;
            if (index < all.length) {
                data[i + 3] = all[index];
            }
        }
        // the first packet carries the packet count
        if (offset == 1) {
            // data[5] is payload byte 2, the element-count field of the -96 header, so its value 1
            // is overwritten. In read replies handleResponse takes the count from the same payload
            // position, data[6], behind a 4-byte header.
            data[5] = (byte) rt;
        }
        return data;
    }

    @Override
    public void registerListener(byte[] data, IListener listener) {
        super.registerListener(data, listener);
        if (listener != null) {
            this.listener = (IAutoMeasureSettingDataListener) listener;
        }
        handleResponse(data);
    }

    /**
     * Byte 2 equal to 0 means failure in every case. Byte 1 equal to 1 marks an acknowledgement of
     * a setting write, which counts as success only when byte 2 is 1. Any other packet is part of
     * a read reply: byte 3 is its index counted from 1, and its content starts at byte 4.
     */
    private void handleResponse(byte[] data) {
        super.handler(data);
        if (data[2] == 0) {
            IAutoMeasureSettingDataListener iAutoMeasureSettingDataListener = this.listener;
            if (iAutoMeasureSettingDataListener != null) {
                iAutoMeasureSettingDataListener.onSettingDataChangeFail();
                return;
            }
            return;
        }
        if (data[1] == 1) {
            IAutoMeasureSettingDataListener iAutoMeasureSettingDataListener2 = this.listener;
            if (iAutoMeasureSettingDataListener2 != null) {
                if (data[2] == 1) {
                    iAutoMeasureSettingDataListener2.onSettingDataChangeSuccess();
                    return;
                } else {
                    iAutoMeasureSettingDataListener2.onSettingDataChangeFail();
                    return;
                }
            }
            return;
        }
        if (data[3] == 1) {
            // Packet 1 starts a new reply and drops anything left over from an earlier unfinished
            // one.
            this.packets.clear();
            this.totalPackets = data[6] & 255;
        }
        this.packetIndex = data[3];
        byte[] content = new byte[data.length - 4];
        System.arraycopy(data, 4, content, 0, content.length);
        this.packets.add(content);
        // For a reply of 3 packets, the listener is called once, on packet 3, with every block
        // parsed from the content collected so far.
        if (this.packetIndex == this.totalPackets) {
            List<AutoMeasureData> autoMeasureList = parseAutoMeasureList();
            IAutoMeasureSettingDataListener iAutoMeasureSettingDataListener3 = this.listener;
            if (iAutoMeasureSettingDataListener3 != null) {
                iAutoMeasureSettingDataListener3.onSettingDataChange(autoMeasureList);
            }
        }
    }

    /**
     * Walks the joined content one tag byte at a time. For a -96 header, the length, element count
     * and 4-byte little-endian total are read only for logging. Each -95 tag is followed by a
     * one-byte length and that many bytes, which become one AutoMeasureData. Any other byte is
     * skipped on its own.
     */
    private List<AutoMeasureData> parseAutoMeasureList() {
        byte[] datas = concatenate(this.packets);
        new StringBuilder().append("concatenate[").append(datas.length).append("]");
        ByteBuffer ab = ByteBuffer.wrap(datas).order(ByteOrder.LITTLE_ENDIAN);
        List<AutoMeasureData> resultList = new ArrayList<>();
        while (ab.position() < datas.length) {
            byte tag = ab.get();
            switch (tag) {
                case -96:
                    byte secondLayerLength = ab.get();
                    int numberOfElements = ab.get() & 255;
                    byte a1Content = ab.get();
                    byte a2Content = ab.get();
                    byte a3Content = ab.get();
                    byte a4Content = ab.get();
                    int totalLength = VpBleByteUtil.littleEndianByteArray2Int(new byte[]{a1Content, a2Content, a3Content, a4Content});
                    new StringBuilder().append("0xA0 -> A0len:").append((int) secondLayerLength).append(",totalPkg:").append(numberOfElements).append(",totalLength:").append(totalLength);
                    break;
                case -95:
                    int length = ab.get() & 255;
                    // A block that claims more bytes than remain gets only what is left, which
                    // ends the loop.
                    byte[] iContent = readSegment(ab, "0xA1", datas, length);
                    resultList.add(parseAutoMeasureData(iContent));
                    break;
            }
        }
        return resultList;
    }

    /**
     * The length byte after each tag is read and ignored, and the value size is fixed by the tag.
     * Tags -48, -47 and -46 take one byte, -45, -44 and -42 take two, and -43 and -41 take four.
     * Unknown bytes are skipped one at a time, and fields absent from the block keep the defaults
     * of AutoMeasureData.
     */
    private AutoMeasureData parseAutoMeasureData(byte[] data) {
        ByteBuffer ab = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        AutoMeasureData autoMeasureData = new AutoMeasureData();
        while (ab.position() < data.length) {
            byte tag = ab.get();
            switch (tag) {
                case -48:
                    ab.get();
                    int protocolType = ab.get() & 255;
                    autoMeasureData.setProtocolType(protocolType);
                    break;
                case -47:
                    ab.get();
                    int funType = ab.get() & 255;
                    autoMeasureData.setFunType(EAutoMeasureType.Companion.fromValue(funType));
                    break;
                case -46:
                    ab.get();
                    int switchByte = ab.get() & 255;
                    autoMeasureData.setSwitchOpen(switchByte == 1);
                    break;
                case -45:
                    ab.get();
                    byte lowByte = ab.get();
                    byte highByte = ab.get();
                    int stepUnit = VpBleByteUtil.twoByteToUnsignedInt(highByte, lowByte);
                    autoMeasureData.setStepUnit(stepUnit);
                    break;
                case -44:
                    ab.get();
                    int slotModifyByte = ab.get() & 255;
                    autoMeasureData.setSlotModify(slotModifyByte == 1);
                    int intervalModifyByte = ab.get() & 255;
                    autoMeasureData.setIntervalModify(intervalModifyByte == 1);
                    break;
                case -43:
                    ab.get();
                    int supportStartHour = ab.get() & 255;
                    int supportStartMinute = ab.get() & 255;
                    int supportStartMinuteTotal = (supportStartHour * 60) + supportStartMinute;
                    int supportEndHour = ab.get() & 255;
                    int supportEndMinute = ab.get() & 255;
                    int supportEndMinuteTotal = (supportEndHour * 60) + supportEndMinute;
                    autoMeasureData.setSupportStartMinute(supportStartMinuteTotal);
                    autoMeasureData.setSupportEndMinute(supportEndMinuteTotal);
                    break;
                case -42:
                    ab.get();
                    byte am_measure_interval_1 = ab.get();
                    byte am_measure_interval_2 = ab.get();
                    int measureInterval = VpBleByteUtil.twoByteToUnsignedInt(am_measure_interval_2, am_measure_interval_1);
                    autoMeasureData.setMeasureInterval(measureInterval);
                    break;
                case -41:
                    ab.get();
                    int timeStartHour = ab.get() & 255;
                    int timeStartMinute = ab.get() & 255;
                    int currentStart = (timeStartHour * 60) + timeStartMinute;
                    int timeEndHour = ab.get() & 255;
                    int timeEndMinute = ab.get() & 255;
                    int currentEnd = (timeEndHour * 60) + timeEndMinute;
                    autoMeasureData.setCurrentStartMinute(currentStart);
                    autoMeasureData.setCurrentEndMinute(currentEnd);
                    break;
            }
        }
        return autoMeasureData;
    }

    /**
     * ByteArrayOutputStream.write(byte[]) declares IOException through OutputStream, which is why
     * each write sits in a try.
     */
    private byte[] concatenate(List<byte[]> dataList) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (byte[] data : dataList) {
            try {
                byteArrayOutputStream.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns up to len bytes from the buffer's position and moves the position past them. With 10
     * bytes left and len 33, it returns 10 bytes and leaves the position at the end; the length
     * never drops below 0.
     */
    private byte[] readSegment(ByteBuffer buffer, String tag, byte[] datas, int len) {
        int originNow = buffer.position();
        int segmentLength = Math.max(0, Math.min(len, datas.length - originNow));
        ((Buffer) buffer).position(originNow + segmentLength);
        return copyRange(datas, segmentLength, originNow);
    }

    private byte[] copyRange(byte[] original, int newLength, int from) {
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0, newLength);
        return copy;
    }
}
