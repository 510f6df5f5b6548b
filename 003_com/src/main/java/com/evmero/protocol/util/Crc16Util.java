package com.evmero.protocol.util;

/**
 * CRC-16 with the reflected polynomial 0xA001 and initial value 0xFFFF (CRC-16/MODBUS), the
 * variant Crc16Util2 computes over this class's table. Used for the file CRC of a UI transfer and
 * the CRC of each five-minute record group.
 */
public abstract class Crc16Util {

    /**
     * Lookup table of the reflected polynomial 0xA001: entry 1 is 0xC0C1, entry 2 is 0xC181.
     */
    public static final int[] CRC_TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
            CRC_TABLE[i] = crc;
        }
    }

    /**
     * Null or empty input gives 0, as in Crc16Util2. For example, the ASCII bytes "123456789" give
     * 0x4B37.
     */
    public static int crc16(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        int crc = 0xFFFF;
        for (byte b : data) {
            crc = (crc >>> 8) ^ CRC_TABLE[(b ^ crc) & 0xFF];
        }
        return crc & 0xFFFF;
    }
}
