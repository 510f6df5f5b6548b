package com.evmero.protocol.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * 字节和16进制工具类
 * 此类包含与字节和16进制相关的工具方法。 它提供了将字节转换为十六进制字符串、交换字节、组合字节和拆分字符串等转换的方法。
 */
public abstract class ByteHexUtils {
    /**
    * 用于十六进制转换的字符常量。
     */
    static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 将两个字节组合成一个无符号短整数。
     *
     * @param bHigh 高位字节。
     * @param bLow  低位字节。
     * @return 组合成的无符号短整数。
     */
    public static int bytesToUnsignedShort(byte bHigh, byte bLow) {
        // Masking stops sign extension, so 0x80 and 0xFF give 0x80FF (33023), never a negative
        // value.
        return (((bHigh & 0xff) << 8) | (bLow & 0xff));
    }

    /**
     * 将整数转换为小端字节数组。
     *
     * @param n 要转换的整数。
     * @return 小端字节数组。
     */
    public static byte[] shortToBytesLE(int n) {
        byte[] bytes = new byte[2];
        // Little-endian, keeping only the low 16 bits. For example, 0x1234 gives {0x34, 0x12}.
        bytes[1] = (byte) ((n >> 8) & 0xFF);
        bytes[0] = (byte) (n & 0xFF);
        return bytes;
    }

    /**
     * 将一组字节转换为16进制的十六进制字符串。
     *
     * @param bytes 要转换的字节数组
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking keeps v in 0..255 so both nibbles index the table. -1 gives "FF", and an
            // empty array gives "".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 将字节数组转换为以逗号分隔的十六进制格式字符串。
     *
     * @param bytes 要转换的字节数组
     * @return 以逗号分隔的十六进制格式化字符串
     */
    public static String bytesToHexCsv(byte[] bytes) {
        // Null and empty input give "null" and "[]". Otherwise every pair is followed by a comma,
        // including the last, as in "0A,FF,".
        if (bytes == null)
            return "null";
        int iMax = bytes.length - 1;
        if (iMax == -1)
            return "[]";
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return joinHexPairs(new String(hexChars), ",");
    }

    /**
     * 将一组字节转换为16进制的十六进制字符串，并用空格分隔。
     *
     * @param bytes 要转换的字节数组
     * @return 十六进制字符串
     */
    public static String bytesToHexSpaced(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        // Each pair, including the last, is followed by a space, as in "0A FF ".
        return joinHexPairs(new String(hexChars), " ");
    }

    /**
     * 将十六进制字符串转换为整数。
     *
     * @param hexStr 要转换的十六进制字符串
     * @return 解析得到的整数
     */
    public static int hexStringToInt(String hexStr) {
        // Throws NumberFormatException for non-hex text or values beyond int range. "FFFFFFFF"
        // fails, while "-1F" gives -31.
        return Integer.valueOf(hexStr, 16);
    }

    /**
     * 将一组字节转换为整数数组。
     * 每个字节都转换为一个两位十六进制字符串，然后按16进制解析。
     *
     * @param bytes 要转换的字节数组
     * @return 整数数组，输入为空时返回null
     */
    public static int[] bytesToIntArray(byte[] bytes) {
        // Null or empty input gives null, not an empty array.
        if (bytes == null || bytes.length == 0)
            return null;
        String[] strArray = bytesToHexPairs(bytes);
        int[] intArray = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            // Each value ends up in 0..255, the unsigned value of its byte.
            intArray[i] = Integer.valueOf(strArray[i], 16);
        }
        return intArray;
    }

    /**
     * 将一组字节转换为两位十六进制字符串数组。
     * 每个字节都转换为一个两位的16进制字符串。
     *
     * @param bytes 要转换的字节数组
     * @return 两位十六进制字符串数组
     */
    public static String[] bytesToHexPairs(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return splitHexPairs(new String(hexChars));
    }

    /**
     * 将一个十六进制字符串每两个字符拆分为一段。
     * 长度为奇数时，最后一个字符单独成为一段。
     *
     * @param temp 要分割的十六进制字符串
     * @return 拆分后的字符串数组
     */
    public static String[] splitHexPairs(String temp) {
        // Rounds up, so "ABC" yields {"AB", "C"}. An empty string yields an empty array.
        int splitLength = temp.length() / 2;
        if (splitLength * 2 < temp.length())
            splitLength = splitLength + 1;
        String[] hexStrings = new String[splitLength];
        for (int i = 0, j = 0; i < temp.length(); i++) {
            if (i % 2 == 0) {
                hexStrings[j] = temp.charAt(i) + "";
            } else {
                hexStrings[j] = hexStrings[j] + temp.charAt(i);
                j++;
            }
        }
        return hexStrings;
    }

    /**
     * 将字符串每两个字符拆分为一段，并在每段后追加分隔符。
     *
     * @param temp 要拆分的字符串
     * @param sp   分隔符
     * @return 拼接后的字符串
     */
    public static String joinHexPairs(String temp, String sp) {
        // Uses the same pairing as splitHexPairs, but the separator follows every piece, so "ABC"
        // with "," gives "AB,C,".
        int splitLength = temp.length() / 2;
        if (splitLength * 2 < temp.length())
            splitLength = splitLength + 1;

        String[] hexStrings = new String[splitLength];
        for (int i = 0, j = 0; i < temp.length(); i++) {
            if (i % 2 == 0) {
                hexStrings[j] = temp.charAt(i) + "";
            } else {
                hexStrings[j] = hexStrings[j] + temp.charAt(i);
                j++;
            }
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < splitLength; i++) {
            builder.append(hexStrings[i]).append(sp);
        }
        return builder.toString();
    }

    /**
     * 将16位值转换为表示低8位的字节。
     *
     * @param word 要转换的16位值
     * @return 表示低8位的字节
     */
    public static byte lowByte(short word) {
        return (byte) ((word) & 0xFF);
    }

    /**
     * 将16位值转换为表示高8位的字节。
     *
     * @param word 要转换的16位值
     * @return 表示高8位的字节
     */
    public static byte highByte(short word) {
        // The shift of a negative short does no harm because the cast keeps only the low 8 bits.
        // 0xABCD gives 0xAB here and 0xCD in lowByte.
        return (byte) (word >> 8);
    }

    /**
     * 将字符串的UTF-8编码截取为指定的最大字节数，并返回一个新的UTF-8字符串。
     *
     * @param str      原始字符串
     * @param maxBytes 最大字节数
     * @return 截取后的新UTF-8字符串
     */
    public static String truncateUtf8String(String str, int maxBytes) {
        String utf8Str = "";
        try {
            byte[] utf8Bytes = truncateUtf8Bytes(str, maxBytes);
            utf8Str = new String(utf8Bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utf8Str;
    }

    /**
     * 将UTF-8字节数组截取为指定的最大字节数，并返回一个新的UTF-8字节数组。
     *
     * @param str      UTF-8字符串
     * @param maxBytes 最大字节数
     * @return 截取后的新UTF-8字节数组
     */
    public static byte[] truncateUtf8Bytes(String str, int maxBytes) {
        byte[] utf8Bytes = str.getBytes(StandardCharsets.UTF_8);

        // Input that already fits, including exactly maxBytes, is returned unchanged.
        if (utf8Bytes.length > maxBytes) {
            // A negative maxBytes throws NegativeArraySizeException. The cut may split a
            // multi-byte character. Decoding turns the partial tail into U+FFFD, encoded as EF BF
            // BD, and the checks below strip such trailing sequences, so the result can be shorter
            // than maxBytes.
            byte[] truncatedBytes = new byte[maxBytes];
            System.arraycopy(utf8Bytes, 0, truncatedBytes, 0, maxBytes);
            utf8Bytes = new String(truncatedBytes, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            int nLength = utf8Bytes.length;
            if (utf8Bytes.length > 6 && utf8Bytes[nLength - 6] == (byte) 0xef
                    && utf8Bytes[nLength - 5] == (byte) 0xbf && utf8Bytes[nLength - 4] == (byte) 0xbd
                    && utf8Bytes[nLength - 3] == (byte) 0xef && utf8Bytes[nLength - 2] == (byte) 0xbf
                    && utf8Bytes[nLength - 1] == (byte) 0xbd) {
                // Truncate the array by removing the last six bytes
                byte[] newBytes = new byte[nLength - 6];
                System.arraycopy(utf8Bytes, 0, newBytes, 0, nLength - 6);
                utf8Bytes = newBytes;
            } else if (utf8Bytes.length > 3 && utf8Bytes[nLength - 3] == (byte) 0xef
                    && utf8Bytes[nLength - 2] == (byte) 0xbf && utf8Bytes[nLength - 1] == (byte) 0xbd) {
                // Truncate the array by removing the last three bytes
                byte[] newBytes = new byte[nLength - 3];
                System.arraycopy(utf8Bytes, 0, newBytes, 0, nLength - 3);
                utf8Bytes = newBytes;
            } else if (utf8Bytes.length > 2 && utf8Bytes[nLength - 2] == (byte) 0xef
                    && utf8Bytes[nLength - 1] == (byte) 0xbf) {
                // Truncate the array by removing the last two bytes
                byte[] newBytes = new byte[nLength - 2];
                System.arraycopy(utf8Bytes, 0, newBytes, 0, nLength - 2);
                utf8Bytes = newBytes;
            }

        }

        return utf8Bytes;
    }

    /**
     * 将两个字节组合为一个0到65535之间的整数。
     *
     * @param bHigh 高8位字节
     * @param bLow  低8位字节
     * @return 组合后的整数
     */
    public static int combineBytesSigned(byte bHigh, byte bLow) {
        // The sign bits from bHigh << 8 are cut off by 0xFFFF, so this matches
        // combineBytesUnsigned. For example, 0xFF, 0xFF gives 65535.
        return ((bHigh << 8) & 0xFFFF) | (bLow & 0xFF);
    }

    /**
     * 将整数转换为两个字节。
     * 如果整数超过65535，则返回null。
     *
     * @param n 要转换的整数
     * @return 2个字节表示的整数
     */
    public static byte[] intToBytesBE2Checked(int n) {
        byte[] bytes = new byte[2];
        // Only the upper bound is checked. A negative n keeps its low 16 bits, so -1 gives {0xFF,
        // 0xFF}.
        if (n > 65535)
            return null;
        // Big-endian, with the same output as intToBytesBE2. For example, 0x1234 gives {0x12,
        // 0x34}.
        bytes[1] = (byte) (n & 0xFF);
        bytes[0] = (byte) ((n >> 8) & 0xFF);
        return bytes;
    }

    /**
     * 将整数转换为两个字节。
     * 如果整数超过65535，则返回null。
     *
     * @param n 要转换的整数
     * @return 2个字节表示的整数
     */
    public static byte[] intToBytesBE2(int n) {
        byte[] bytes = new byte[2];
        if (n > 65535)
            return null;
        bytes[0] = (byte) ((n >> 8) & 0xFF);
        bytes[1] = (byte) (n & 0xFF);
        return bytes;
    }

    /**
     * 将两个字节组合为一个无符号整数。
     *
     * @param bHigh 高8位字节
     * @param bLow  低8位字节
     * @return 无符号整数
     */
    public static int combineBytesUnsigned(byte bHigh, byte bLow) {
        return ((bHigh & 0xff) << 8) | (bLow & 0xff);
    }

    /**
     * 将字节数组转换为小端序的整数。
     *
     * @param bytes 要转换的字节数组
     * @return 小端序的整数
     */
    public static int bytesToShortLE(byte[] bytes) {
        if (bytes == null || bytes.length != 2) {
            throw new IllegalArgumentException("The byte array must be exactly 2 bytes long");
        }
        // The result lies in 0..65535. For example, {0x34, 0x12} gives 0x1234.
        return ((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF);
    }

    /**
     * 将两个字节组合为一个短整型。
     *
     * @param bHigh 高8位字节
     * @param bLow  低8位字节
     * @return 短整型
     */
    public static int bytesToShort(byte bHigh, byte bLow) {

        // The short cast makes the result signed, in -32768..32767. For example, 0xFF, 0xFE gives
        // -2.
        return (short) (bHigh << 8 | bLow & 0xFF);

    }

    /**
     * 将4字节整数转换为小端序的字节数组。
     *
     * @param value 要转换的整数
     * @return 小端序的字节数组
     */
    public static byte[] intToBytesLE4(int value) {
        byte[] bytes = new byte[4];
        // This is the inverse of bytesToIntLE. For example, 0x12345678 gives {0x78, 0x56, 0x34,
        // 0x12}.
        bytes[3] = (byte) (value >> 24);
        bytes[2] = (byte) (value >> 16);
        bytes[1] = (byte) (value >> 8);
        bytes[0] = (byte) value;
        return bytes;
    }

    /**
     * 将单个字节转换为无符号整数。
     *
     * @param b 要转换的字节
     * @return 无符号整数
     */
    public static int unsignedByte(byte b) {
        return (int) (b & 0xFF);
    }

    /**
     * 将字节数组转换为小端序的整数。
     *
     * @param bytes 要转换的字节数组
     * @return 小端序的整数
     */
    public static int bytesToIntLE(byte[] bytes) {
        // Each shifted byte is masked to its own 8 bits. The result is negative when bytes[3] is
        // 0x80 or more.
        if (bytes.length == 4)
            return (bytes[0] & 0xff) | (bytes[1] << 8 & 0xff00)
                    | (bytes[2] << 16 & 0xff0000) | (bytes[3] << 24 & 0xff000000);
        else
            throw new IllegalArgumentException("The byte array must be exactly 4 bytes long");
    }

    /**
     * 从指定位置开始读取一个整型数字。
     *
     * @param bytes 要读取的字节数组
     * @param start 起始位置
     * @return 读取的整型数字
     */
    public static int readIntLEAt(byte[] bytes, int start) {
        byte[] newBytes = copyRange(bytes, start, 4);
        // The null from an out-of-range copyRange becomes an exception here. A negative start
        // still throws from System.arraycopy.
        if (newBytes == null || newBytes.length != 4) {
            throw new IllegalArgumentException("The byte array must be exactly 4 bytes long");
        }
        return bytesToIntLE(newBytes);
    }

    /**
     * 从字节数组中复制一部分字节到新的字节数组中。
     *
     * @param origArray 原始字节数组
     * @param start     起始位置
     * @param length    要复制的字节数
     * @return 复制的字节数组
     */
    public static byte[] copyRange(byte[] origArray, int start, int length) {
        // Returns null when the range runs past the end. A negative length throws
        // NegativeArraySizeException.
        if (origArray.length < start + length)
            return null;
        byte[] newArray = new byte[length];
        System.arraycopy(origArray, start, newArray, 0, length);
        return newArray;
    }

    /** Same text as VpBleByteUtil.byte2HexForShow, for callers that look for it here. */
    public static String byte2HexForShow(byte[] a) {
        return VpBleByteUtil.byte2HexForShow(a);
    }

    /** Little-endian, low byte first, as intToBytesLE4 gives it. */
    public static byte[] intToByteArray(int value) {
        return intToBytesLE4(value);
    }

}
