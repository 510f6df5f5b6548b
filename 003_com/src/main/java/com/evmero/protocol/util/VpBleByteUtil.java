/*
 * Static helpers for the BLE protocol layer that turn raw bytes into hex text, split hex strings
 * into two-character groups, parse advertising scan records, and read fixed-width integers from
 * device payloads. The byte-to-hex methods build a digit string and then hand it to one of the
 * spilt2word variants, which decide the separator, prefix and which groups to keep. The
 * scan-record parsers walk standard BLE advertising structures to pick out one field and compare
 * its first two bytes. The profile checks inspect the discovered GATT services against
 * ProfileCommands UUIDs. No state is shared, so methods can be called in any order.
 */
package com.evmero.protocol.util;

import android.text.TextUtils;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;
import com.evmero.protocol.profile.ProfileCommands;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.UUID;

public class VpBleByteUtil {

    /**
     * Returns 0.0 both for null or empty input and for any text Double.valueOf rejects, so callers
     * cannot tell a parse failure from a real zero.
     */
    public static double getDoubleValue(String string) {
        if(TextUtils.isEmpty(string)) return 0.0d;
        try{
            return Double.valueOf(string);
        }catch (Exception e){
            return  0.0d;
        }
    }

    /**
     * Parses through Float and then casts, so fractions are truncated toward zero: "3.9" gives 3
     * and "-2.7" gives -2. Failures print a stack trace and leave the result at 0.
     */
    public static int getInterValue(String string) {
        int validValue = 0;
        if (isNotNull(string)){
            try {
                validValue = (int) Float.valueOf(string).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return validValue;
    }

    /**
     * Only null and the exact empty string count as null; whitespace such as " " is treated as a
     * value.
     */
    public static boolean isNotNull(String str) {
        if (str == null || str.equals(""))
            return false;
        else
            return true;
    }

    /**
     * Emits two uppercase hex digits per byte with no separator, e.g. {0x0A,(byte)0xFF} gives
     * "0AFF"; an empty array gives "".
     */
    public final static String byte2Hex(byte[] a) {
        final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] buf = new char[a.length * 2];

        int bi = 0;

        for (int i = 0; i < a.length; i++) {

            // Masking with 0xf0 before the shift keeps a negative byte's sign extension out of the
            // index: (byte)0xAB & 0xf0 is 0xA0, and shifting gives 10, which is 'A'.
            buf[bi++] = HEX_CHAR[(a[i] & 0xf0) >> 4];
            buf[bi++] = HEX_CHAR[a[i] & 0x0f];
        }

        String s1 = new String(buf);
        return s1;
    }


    public final static String byte2HexForShow(byte[] a) {
        final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] buf = new char[a.length * 2];

        int bi = 0;

        for (int i = 0; i < a.length; i++) {
            // (byte->int)
            buf[bi++] = HEX_CHAR[(a[i] & 0xf0) >> 4];
            buf[bi++] = HEX_CHAR[a[i] & 0x0f];
        }

        String s1 = new String(buf);
        // The comma is appended after every pair, the last one included, so {0x0A,(byte)0xFF}
        // gives "0A,FF,".
        return spilt2wordstr(s1,",");
    }

    @SuppressWarnings("unused")
    public static byte[] hexString2Byte(String resource) {
        if (resource == null || resource.equals("")) {
            return null;
        }
        resource = resource.replace(",", "");
        resource = resource.toUpperCase();
        // Integer division pairs the characters, so an odd trailing character is ignored.
        int len = resource.length() / 2;
        char[] hexChars = resource.toCharArray();
        byte[] d = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The high digit's value is shifted into the upper nibble and ORed with the low
            // digit's value.
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte hexCharToByte(char c) {
        // Maps a digit to its 0 to 15 value by its position in the uppercase digit string, which
        // is why the caller uppercases first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * 将容易阅读的byte数组转换为16进制字符串 转换后如 02 56 5B EF CB 23 8D B2
     */
    public final static String byte2HexForHardware(byte[] a) {
        final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] buf = new char[a.length * 2];

        int bi = 0;

        for (int i = 0; i < a.length; i++) {
            // (byte->int)
            buf[bi++] = HEX_CHAR[(a[i] & 0xf0) >> 4];
            buf[bi++] = HEX_CHAR[a[i] & 0x0f];
        }

        String s1 = new String(buf);
        // Same grouping as byte2HexForShow with a space separator, and a trailing space after the
        // last pair.
        return spilt2wordstr(s1, " ");
    }

    public final static int[] byte2HexForAdcTranslateIntArr(byte[] a) {
        // The result always holds eight values, so the input needs at least 16 bytes, or the group
        // lookup below runs past the end of the array.
        int[] adcRawBuff = new int[8];
        String[] adcStrBuff = byte2HexToStrArr(a);
        for (int i = 0; i < adcRawBuff.length; i++) {
            // Each value is a little-endian 16-bit reading: bytes 0x34 then 0x12 become "12"+"34",
            // which parses to 0x1234 = 4660.
            adcRawBuff[i] = Integer.valueOf(adcStrBuff[2 * i + 1] + adcStrBuff[2 * i], 16);
        }
        return adcRawBuff;
    }

    /**
     * 将容易阅读的byte数组转换为16进制字符串 转换后如 0x02,0x56,0x5B,0xEF,0xCB,0x23,0x8D,0xB2,
     */
    public final static String byte2HexForHardwareDebug(byte[] a) {
        final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] buf = new char[a.length * 2];

        int bi = 0;

        for (int i = 0; i < a.length; i++) {
            // (byte->int)
            buf[bi++] = HEX_CHAR[(a[i] & 0xf0) >> 4];
            buf[bi++] = HEX_CHAR[a[i] & 0x0f];
        }

        String s1 = new String(buf);
        // Each pair gets a "0x" prefix and a trailing comma, e.g. {0x02,0x56} gives "0x02,0x56,".
        return spilt2wordstr(s1, ",", "0x");
    }

    public final static String byte2HexForHardwareDebugDaily(byte[] a) {
        final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] buf = new char[a.length * 2];

        int bi = 0;

        for (int i = 0; i < a.length; i++) {
            // (byte->int)
            buf[bi++] = HEX_CHAR[(a[i] & 0xf0) >> 4];
            buf[bi++] = HEX_CHAR[a[i] & 0x0f];
        }

        String s1 = new String(buf);

        // Unlike byte2HexForHardwareDebug, spilt2wordDaily drops the first three bytes and the
        // last byte of the dump.
        return spilt2wordDaily(s1, ",", "0x");
    }

    public final static int hexStrToInt(String string) {
        // Parses the whole string as base-16; anything Integer.valueOf cannot read throws
        // NumberFormatException.
        return Integer.valueOf(string, 16);
    }

    /**
     * Writes each byte as its unsigned decimal value followed by a comma, e.g. {0x0A,(byte)0xFF}
     * gives "10,255,".
     */
    public static final String byte2HexToIntForShow(byte[] temByte) {
        String[] strArr = byte2HexToStrArr(temByte);
        int[] data = new int[strArr.length];

        for (int i = 0; i < data.length; i++) {
            data[i] = Integer.valueOf(strArr[i], 16);

        }
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            sb.append(data[i] + ",");
        }

        return sb.toString();
    }

    public static final int[] byte2HexToIntArr(byte[] temByte) {
        // Null input returns null; otherwise each byte becomes its unsigned value from 0 to 255,
        // since it passes through two hex digits rather than a signed cast.
        if (temByte == null)
            return null;
        String[] strArr = byte2HexToStrArr(temByte);
        int[] data = new int[strArr.length];

        for (int i = 0; i < data.length; i++) {
            data[i] = Integer.valueOf(strArr[i], 16);

        }
        return data;
    }

    /**
     * Parses each string as base-16; a null array or an unparsable element throws.
     */
    public static final int[] HexStrArrToIntArr(String[] strArr) {

        int[] data = new int[strArr.length];

        for (int i = 0; i < data.length; i++) {
            data[i] = Integer.valueOf(strArr[i], 16);

        }
        return data;
    }

    /**
     * Produces one two-digit uppercase hex string per byte, which the ADC and integer converters
     * above index into.
     */
    public static final String[] byte2HexToStrArr(byte[] a) {
        final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] buf = new char[a.length * 2];

        int bi = 0;

        for (int i = 0; i < a.length; i++) {
            // (byte->int)
            buf[bi++] = HEX_CHAR[(a[i] & 0xf0) >> 4];
            buf[bi++] = HEX_CHAR[a[i] & 0x0f];
        }

        String s1 = new String(buf);
        return spilt2word(s1);
    }

    /**
     * Odd-length input drops the last character, and a non-hex pair throws NumberFormatException
     * from parseInt; "0AFF" gives {0x0A,(byte)0xFF}.
     */
    public static byte[] HexStringToBinary(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] buffer = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int value = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            // A pair above 7F, such as "FF" = 255, is stored as the byte 0xFF, i.e. -1 as a Java
            // byte.
            buffer[i] = (byte) (value & 0xff);
        }
        return buffer;
    }

    /**
     * 将字符串拆分为两位两位的字符串
     */
    public static String[] spilt2word(String str) {

        // The array length is rounded up, so an odd-length string gets a final one-character
        // group.
        int len = str.length() / 2;
        if ((len * 2) < str.length()) {
            len = len + 1;
        }
        String[] resultStr = new String[len];

        int tem = 0;

        // Even indexes open a new group and odd indexes close it and advance, so "ABC" becomes
        // {"AB","C"}.
        for (int i = 0; i < str.length(); i++) {
            if (i % 2 == 0) {
                resultStr[tem] = str.charAt(i) + "";
            } else {
                resultStr[tem] = resultStr[tem] + str.charAt(i);
                tem++;
            }
        }

        return resultStr;
    }

    /**
     * 将字符串拆分为两位两位的字符串
     */
    public static String spilt2wordstr(String str, String tem) {

        int len = str.length() / 2;
        if ((len * 2) < str.length()) {
            len = len + 1;
        }
        String[] resultStr = new String[len];

        int temf = 0;

        for (int i = 0; i < str.length(); i++) {
            if (i % 2 == 0) {
                resultStr[temf] = str.charAt(i) + "";
            } else {
                resultStr[temf] = resultStr[temf] + str.charAt(i);
                temf++;
            }
        }

        StringBuffer resultsp = new StringBuffer();
        for (int i = 0; i < len; i++) {
            resultsp.append(resultStr[i] + tem);
        }
        return new String(resultsp.toString());
    }

    /**
     * 将字符串拆分为两位两位的字符串，跳过前三组和最后一组
     */
    public static String spilt2wordDaily(String str, String tem, String pre) {

        int len = str.length() / 2;
        if ((len * 2) < str.length()) {
            len = len + 1;
        }
        String[] resultStr = new String[len];

        int temf = 0;

        for (int i = 0; i < str.length(); i++) {
            if (i % 2 == 0) {
                resultStr[temf] = str.charAt(i) + "";
            } else {
                resultStr[temf] = resultStr[temf] + str.charAt(i);
                temf++;
            }
        }

        StringBuffer resultsp = new StringBuffer();
        // Starting at 3 and stopping before len - 1 skips the first three groups and the final
        // group.
        for (int i = 3; i < len - 1; i++) {
            resultsp.append(pre + resultStr[i] + tem);
        }
        return new String(resultsp.toString());
    }

    /**
     * 将字符串拆分为两位两位的字符串
     */
    public static String spilt2wordstr(String str, String tem, String pre) {
        int len = str.length() / 2;
        if ((len * 2) < str.length()) {
            len = len + 1;
        }
        String[] resultStr = new String[len];
        int temf = 0;
        for (int i = 0; i < str.length(); i++) {
            if (i % 2 == 0) {
                resultStr[temf] = str.charAt(i) + "";
            } else {
                resultStr[temf] = resultStr[temf] + str.charAt(i);
                temf++;
            }
        }

        StringBuffer resultsp = new StringBuffer();
        for (int i = 0; i < len; i++) {
            resultsp.append(pre + resultStr[i] + tem);
        }
        return new String(resultsp.toString());
    }

    /**
     * 将int转换为byte数组（大端）
     */
    public static byte[] intToBytes(int value) {
        // Fills the array most significant byte first: 0x01020304 gives {0x01,0x02,0x03,0x04}.
        byte[] src = new byte[4];
        for (int i = 0; i < 4; i++) {
            // For i = 0 the offset is 24, so the top byte goes first, and for i = 3 it is 0.
            int offset = (src.length - 1 - i) * 8;
            // The unsigned shift plus the 0xFF mask keep each byte independent of the sign of
            // value.
            src[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return src;
    }


    /**
     * Returns the low byte of a <code>uint16</code>.
     */
    public static byte loUint16(short a)
    {
        return (byte) (a & 0xFF);
    }


    /**
     * Returns the high byte of a <code>uint16</code>.
     */
    public static byte hiUint16(short a)
    {
        // The sign-extending shift does not matter because the cast keeps only the low 8 bits:
        // (short)0xABCD gives (byte)0xAB.
        return (byte) (a >> 8);
    }

    /**
     * Adds one to the hex value of the last two characters and uppercases the whole result; null
     * or empty gives "", and a one-character address is returned as is.
     */
    public static String TranslateBlueAddressAdd(final String address) {
        if (address == null || address.isEmpty())
            return "";
        final int len = address.length();
        String result = address;
        if (len >= 2) {
            final String before = address.substring(0, len - 2);
            final String lastedStr = address.substring(len - 2, len);
            final String finalLasted = TranslateBlueStr(lastedStr);
            result = (before + finalLasted).toUpperCase();
            System.out.println(address + "-->" + result);
        }
        return result;
    }

    /**
     * On a parse failure the input is returned unchanged. Examples: "0E" gives 15, printed "f" and
     * padded to "0f"; "0F" gives "10"; "FF" gives 256, printed "100" and cut to "00", so the value
     * wraps.
     */
    public static String TranslateBlueStr(String string) {
        String finalLasted = string;
        try {
            final int temp = Integer.valueOf(string, 16);
            finalLasted = Integer.toHexString(temp + 1);
            if ((temp + 1) <= 15)
                finalLasted = "0" + finalLasted;
            // Keeping characters 1 and 2 drops the carry digit from "100".
            if (finalLasted.length() > 2)
                finalLasted = finalLasted.substring(1, 3);
        } catch (final Exception e) {
        }
        return finalLasted;
    }

    /**
     * Mirror of TranslateBlueAddressAdd that subtracts one from the last two hex characters
     * instead.
     */
    public static String TranslateBlueAddressDelete(final String address) {
        if (address == null || address.isEmpty())
            return "";
        final int len = address.length();
        String result = address;
        if (len >= 2) {
            final String before = address.substring(0, len - 2);
            final String lastedStr = address.substring(len - 2, len);
            final String finalLasted = TranslateBlueStrDelete(lastedStr);
            result = (before + finalLasted).toUpperCase();
            System.out.println(address + "-->" + result);
        }
        return result;
    }

    /**
     * "10" gives 15, printed "f" and padded to "0f". "00" gives -1, which toHexString prints as
     * "ffffffff"; it is padded to "0ffffffff" and cut to "ff", so it wraps to FF.
     */
    public static String TranslateBlueStrDelete(String string) {
        String finalLasted = string;
        try {
            final int temp = Integer.valueOf(string, 16);
            finalLasted = Integer.toHexString(temp - 1);
            if ((temp - 1) <= 15)
                finalLasted = "0" + finalLasted;
            if (finalLasted.length() > 2)
                finalLasted = finalLasted.substring(1, 3);
        } catch (final Exception e) {
        }
        return finalLasted;
    }

    /**
     * Walks the record as BLE advertising structures (length byte, type byte, then length-1 data
     * bytes) and keeps the data of the last type 0x03 entry, the complete 16-bit service UUID
     * list. The result is true only if its first two bytes equal one of four fixed pairs.
     */
    public static boolean isBeyondVp(byte[] scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);

        byte b;
        byte[] matchData = null;
        // The loop stops at a zero length byte or when fewer than three bytes remain, since a
        // structure needs length, type and at least one data byte.
        while (buffer.remaining() > 2 && (b = buffer.get()) != 0) {
            byte type = buffer.get();
            // The length is a signed byte, so declared lengths of 128 and over are negative and
            // rejected here, along with any length that runs past the buffer.
            if (b < 1 || b - 1 > buffer.remaining()) {
                return false;
            }
            switch (type) {
                case (byte) 0xFF:
                    // Manufacturer data (type 0xFF) is read and thrown away to advance the
                    // position.
                    buffer.get(new byte[b - 1]);
                    break;

                case 0x03:
                    matchData = new byte[b - 1];
                    buffer.get(matchData);
                    break;

                default:
                    try {
                        buffer.position(buffer.position() + b - 1);
                    } catch (IllegalArgumentException e) {
                        return false;
                    }
                    break;
            }
        }
        if (matchData != null && matchData.length >= 2) {
            byte element0 = matchData[0];
            byte element1 = matchData[1];

            if ((element0 == (byte) 0xFF && element1 == (byte) 0xFF)
                    || (element0 == (byte) 0x0D && element1 == (byte) 0x18)
                    || (element0 == (byte) 0xE7 && element1 == (byte) 0xFE)
                    || (element0 == (byte) 0x01 && element1 == (byte) 0x00)
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same walk as isBeyondVp, but here the manufacturer-specific data (type 0xFF) is kept, type
     * 0x03 is skipped, and the test is its first two bytes being 0xF8 0xF8.
     */
    public static boolean isBeyondVpV2(byte[] scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);

        byte b;
        byte[] matchData = null;
        while (buffer.remaining() > 2 && (b = buffer.get()) != 0) {
            byte type = buffer.get();
            if (b < 1 || b - 1 > buffer.remaining()) {
                return false;
            }
            switch (type) {
                case (byte) 0xFF:
                    matchData = new byte[b - 1];
                    buffer.get(matchData);
                    break;

                case 0x03:
                    buffer.get(new byte[b - 1]);
                    break;

                default:
                    try {
                        buffer.position(buffer.position() + b - 1);
                    } catch (IllegalArgumentException e) {
                        return false;
                    }
                    break;
            }
        }
        if (matchData != null && matchData.length >= 2) {
            byte element0 = matchData[0];
            byte element1 = matchData[1];
            if ((element0 == (byte) 0xF8 && element1 == (byte) 0xF8)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是品牌设备（厂商数据以0xF9 0xF9开头）
     *
     * @param scanRecord 广播数据
     */
    public static boolean isBrandDevice(byte[] scanRecord) {
        // Unlike the other scan parsers, a null record is not checked first, so wrap throws on
        // null.
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        byte[] matchData = null;
        while (buffer.remaining() > 2) {
            byte b = buffer.get();// length
            if (b == 0)
                break;
            byte type = buffer.get();
            System.out.println("length=" + b + ",type=" + type);
            // This bounds check runs before the skip below, so the position move stays inside the
            // buffer.
            if (b < 1 || b - 1 > buffer.remaining()) {
                return false;
            }
            switch (type) {
                case (byte) 0xFF:
                    // match data
                    matchData = new byte[b - 1];
                    buffer.get(matchData);
                    break;
                default:
                    try {
                        buffer.position(buffer.position() + b - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                    break;
            }
        }
        if (matchData != null && matchData.length >= 2) {
            byte element0 = matchData[0];
            byte element1 = matchData[1];
            return (element0 == (byte) 0xF9 && element1 == (byte) 0xF9);
        }
        return false;

    }

    /**
     * 是否是oad升级模式（根据服务UUID判断）
     */
    public static boolean isOadModel(BleGattProfile profile) {
        boolean result = false;
        // Returns true when any discovered service UUID matches one of the three OAD UUIDs in
        // ProfileCommands; it logs which mode was found.
        List<BleGattService> services = profile.getServices();
        for (BleGattService service : services) {
            UUID uuid = service.getUUID();
            if (uuid.equals(ProfileCommands.oadUuid51)
                    || uuid.equals(ProfileCommands.oadUuid52Ep02Service)
                    ||uuid.equals(ProfileCommands.oadUuidServiceHuiding)
                    ) {
                result = true;
                break;
            }
        }
        if (result) {
            BluetoothLog.i("设备-固件升级模式");
        } else {
            BluetoothLog.i("设备-正常模式");
        }
        return result;
    }
    /**
     * 根据服务UUID判断CPU平台
     */
    public static ECPUPlatform getCPUPlatform(BleGattProfile profile) {
        // NORDIC is the default, so an empty service list or one with no OAD service also gives
        // NORDIC.
        ECPUPlatform result = ECPUPlatform.NORDIC;
        List<BleGattService> services = profile.getServices();
        for (BleGattService service : services) {
            UUID uuid = service.getUUID();
            // The first OAD service found decides and ends the loop; only the Huiding OAD service
            // gives GOODIX.
            if (uuid.equals(ProfileCommands.oadUuid51)
                    || uuid.equals(ProfileCommands.oadUuid52Ep02Service)) {
                result = ECPUPlatform.NORDIC;
                break;
            } else if(uuid.equals(ProfileCommands.oadUuidServiceHuiding)){
                result = ECPUPlatform.GOODIX;
                break;
            }else{
                result = ECPUPlatform.NORDIC;
            }
        }

        return result;
    }

    /**
     * 根据服务UUID判断CPU类型
     */
    public static ECpuType getCpuType(BleGattProfile profile) {
        // Same decision as getCPUPlatform expressed as ECpuType: the Huiding OAD service gives
        // HUITOP, and everything else, including no services, gives NORIC.
        ECpuType result = ECpuType.NORIC;
        List<BleGattService> services = profile.getServices();

        for (BleGattService service : services) {
            UUID uuid = service.getUUID();
            if (uuid.equals(ProfileCommands.oadUuid51)
                    || uuid.equals(ProfileCommands.oadUuid52Ep02Service)) {
                result = ECpuType.NORIC;
                break;
            } else if (uuid.equals(ProfileCommands.oadUuidServiceHuiding)) {
                result = ECpuType.HUITOP;
                break;
            } else {
                result = ECpuType.NORIC;
            }
        }
        return result;
    }
    /**
     * 将int数组变成逗号隔开的字符串
     */
    public static String intArrtoString(int[] mD){
        StringBuffer sb = new StringBuffer();
        // Null or empty input gives "". Otherwise values are joined without a trailing comma, e.g.
        // {1,2,3} gives "1,2,3", which stringToIntArr can parse back.
        if(mD==null||mD.length==0){
            return sb.toString();
        }
        for (int i = 0; i < mD.length; i++) {
            if(i==mD.length-1){
                sb.append(mD[i]);
            }else{
                sb.append(mD[i]+",");
            }
        }
        return sb.toString();
    }

    public static int[] stringToIntArr(String sb){
        // String.split drops trailing empty tokens, so "1,2," gives {1,2}. An empty string yields
        // one empty token, which Integer.valueOf rejects, and null throws.
        String[] mId = sb.split(",");
        int[] mD = new int[mId.length];
        for (int i = 0; i < mD.length; i++) {
            mD[i] = Integer.valueOf(mId[i]);
        }
        return mD;
    }

    /**
     * 两字节转换为一个非负的int
     * @param hiByte 高字节
     * @param loByte 低字节
     */
    public static int twoByteToUnsignedInt(byte hiByte, byte loByte) {
        // Masking the shifted high byte with 0xFFFF removes its sign extension: hi 0xFF, lo 0x10
        // gives 0xFF10 = 65296, and hi 0x12, lo 0xFE gives 4862.
        return (   (hiByte << 8) & 0xFFFF | (loByte & 0xFF));
    }


    /**
     * 两字节转换为一个非负的int
     * @param loByte 低字节
     * @param hiByte 高字节
     */
    public static int twoByteToUnsignedInt2(byte loByte, byte hiByte) {
        // Same arithmetic as twoByteToUnsignedInt with the low byte passed first, matching
        // little-endian payload order.
        return (   (hiByte << 8) & 0xFFFF | (loByte & 0xFF));
    }

    /**
     * Byte数组merger
     */
    public static byte[] byteMerger(byte[] data1,byte[] data2){
        // When one side is null the other array is returned itself, not a copy; only when both are
        // null is a new empty array made.
        if (data1==null&&data2==null){
            return new byte[]{};
        }
        if (data1==null){
            return data2;
        }
        if (data2==null){
            return data1;
        }
        byte[] data3 = new byte[data1.length+data2.length];
        System.arraycopy(data1,0,data3,0,data1.length);
        System.arraycopy(data2,0,data3,data1.length,data2.length);
        return data3;
    }

    /**
     * byte转带正负的int（最高位为符号位）
     */
    public static int convertByteToSignInt(final byte data){
        // Reads the byte as sign-magnitude, not two's complement: 0x85 gives -5, 0x05 gives 5, and
        // 0x80 gives 0.
        int value = data&0x7F;
        int bit = (data&0xFF)>>7&1;
        if (bit ==1) return 0-value;
        return value;
    }

    /**
     * 将16位有符号值扩展为int
     */
    public static int convert_ecg_value_J(int ecgValue) {
        // Only bit 15 is tested. When it is clear, the value is masked to its low 15 bits (0x7FFF
        // gives 32767). When it is set, the top 17 bits are forced on, so 0x8001 gives 0xFFFF8001
        // = -32767.
        if (((ecgValue >> 15) & 1) == 0) {
            return (ecgValue & 0x7FFF);
        } else {
            return (int)(ecgValue | 0xFFFF8000);
        }
    }

    /**
     * Reads the first four bytes least significant first, so {0x01,0,0,0} gives 1. Extra bytes are
     * ignored, and fewer than four throw BufferUnderflowException.
     */
    public static int littleEndianByteArray2Int(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getInt();
    }


}
