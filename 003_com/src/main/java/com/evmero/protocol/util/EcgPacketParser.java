/*
 * Joins the payloads of a list of packets into one byte stream and reads it as tagged records.
 * Each 0xA2, 0xA3 or 0xA5 tag byte is followed by a two-byte length, an item-length byte and the
 * data bytes. The data bytes are read as unsigned 16-bit values. The constructor does all the
 * parsing and keeps the last record for each tag. The getters then return those values, or null
 * for a tag that was not reached.
 */
package com.evmero.protocol.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class EcgPacketParser {
    /**
     * Last record parsed for each tag; null until one is found.
     */
    private EcgByteModel packetA2 = null;
    private EcgByteModel packetA3 = null;
    private EcgByteModel packetA5 = null;

    class EcgByteModel {
        int all_length;
        int item_length;
        int[] ids;

        public EcgByteModel(int all_length, int item_length, int[] ids) {
            this.all_length = all_length;
            this.item_length = item_length;
            this.ids = ids;
        }

        public int[] getIds() {
            return ids;
        }

        @Override
        public String toString() {
            return "EcgByteModel{" +
                    "all_length=" + all_length +
                    ", item_length=" + item_length +
                    ", ids=" + Arrays.toString(ids) +
                    '}';
        }
    }

    /**
     * 拼接各包去掉前4字节后的数据，每包占16字节
     */
    private byte[] concatPayloads(List<byte[]> packetValues) {
        if (packetValues.isEmpty()) {
            return new byte[0];
        }
        // Each packet gets a 16-byte slot filled from its byte 4 onward; a 20-byte packet fills it
        // exactly, while a shorter one leaves zeros that parseBytes skips as non-tag bytes.
        byte[] result = new byte[packetValues.size() * 16];
        for (int i = 0; i < packetValues.size(); i++) {
            byte[] packet = packetValues.get(i);
            for (int j = 4; j < packet.length; j++) {
                result[(i * 16) + (j - 4)] = packet[j];
            }
        }
        return result;
    }

    public EcgPacketParser(List<byte[]> packetValues) {
        byte[] allBytes = concatPayloads(packetValues);
        // Any exception, such as a length running past the end, is printed and dropped; records
        // parsed before it stay available.
        try {
            parseBytes(allBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EcgByteModel parsePacket(ByteBuffer bis, String tag, byte[] allBytes) {

        byte lowByte = bis.get();
        // One less than the stored length is taken as the number of data bytes that follow the
        // item-length byte.
        int all_length = VpBleByteUtil.twoByteToUnsignedInt(bis.get(), lowByte) - 1; // 当前data 的项 长度
        int item_length = (int) bis.get();
        // 跳过数据部分
        int i = bis.position();
        bis.position(bis.position() + all_length);
        byte[] dataBytes = copyRange(allBytes, all_length, i);
        // 数据按每两字节解析为一个值
        int[] ids = bytesToInts(dataBytes, item_length);
        return new EcgByteModel(all_length, item_length, ids);
    }

    /**
     * Pairs are combined the same way as the length, with the later byte passed first; an odd
     * trailing byte is dropped, e.g. 5 bytes give 2 values.
     */
    private int[] bytesToInts(byte[] bytes,int item_length) {
        int[] ints = new int[bytes.length/2];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = VpBleByteUtil.twoByteToUnsignedInt(bytes[i * 2 + 1], bytes[i * 2]);
        }
        return ints;
    }

    private byte[] copyRange(byte[] original, int newLength, int from) {
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0, newLength);
        return copy;
    }

    public void parseBytes(byte[] bytes) {
        int allLength = bytes.length;
        ByteBuffer bis = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        while (bis.position() < allLength) {
            // Masked with 0xFF because Java bytes are signed, so 0xA2 would otherwise read as -94;
            // any other byte is consumed and skipped.
            switch (bis.get() & 0xFF) {
                case 0xA2:
                    packetA2 = parsePacket(bis, "0xA2", bytes);
                    break;
                case 0xA3:
                    packetA3 = parsePacket(bis, "0xA3", bytes);
                    break;
                case 0xA5:
                    packetA5 = parsePacket(bis, "0xA5", bytes);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the record's own array, or null when no 0xA2 record was parsed.
     */
    public int[] getPacketA2Values() {
        if (packetA2 != null) {
            return packetA2.getIds();
        }
        return null;
    }

    public int[] getPacketA3Values() {
        if (packetA3 != null) {
            return packetA3.getIds();
        }
        return null;
    }

    public int[] getPacketA5Values() {
        if (packetA5 != null) {
            return packetA5.getIds();
        }
        return null;
    }
}
