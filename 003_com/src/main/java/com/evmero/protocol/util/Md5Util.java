/*
 * Computes the MD5 digest of a file and renders bytes as uppercase hexadecimal text, two
 * characters per byte.
 */
package com.evmero.protocol.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public abstract class Md5Util {

    private static final char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Masking before the shift keeps each index in 0 to 15 even for negative bytes: byte 0xAB
     * gives index 10 and then 11, producing "AB".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Reads the file into the digest in 1024-byte blocks; any exception, such as a missing file,
     * returns null instead of a hash.
     */
    public static String fileMd5(String path) {
        int fileLen = 0;
        byte[] tempBytes = new byte[1024];
        try (InputStream inputFile = new FileInputStream(path)) {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            while ((fileLen = inputFile.read(tempBytes)) > 0) {
                messagedigest.update(tempBytes, 0, fileLen);
            }
            inputFile.close();
            return toHexString(messagedigest.digest());
        } catch (Exception ex) {
            return null;
        }
    }
}
