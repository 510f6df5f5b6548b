/*
 * Turns raw ECG sample words into signed integers and millivolt values. The integer type code
 * selects the path in each method. getEcgSignalWithType sign-extends the raw value from its bit
 * width. convertToMvWithValue scales a value to millivolts, using gain and the hasdirectvalue flag
 * for some types.
 */
package com.evmero.protocol.util;

public class EcgUtil {
    public static float convertToMvWithValue(int originvalue, int type, boolean hasdirectvalue, int gain) {
        float mv = 0;
        // Any type code not listed leaves mv at 0.
        switch (type) {
            case 1:
            case 3:
                mv = originvalue * 1f;
                break;
            case 2:
                // For example, originvalue 131072 with gain 1 gives 1000 mV.
                mv = originvalue * 1000.0f / (gain * 131072);
                break;
            case 4:
            case 7:
            case 8:
                mv = originvalue * 1000 * 1.8f / 1.6777216E08F;
                break;
            case 5:
            case 6:
                mv = originvalue * 0.8f * 0.001f;
                break;
            case 9:
                // When hasdirectvalue is true, the input is already in hundredths of a millivolt,
                // so 250 becomes 2.5.
                mv = hasdirectvalue ? originvalue / 100.0f : originvalue * 1000.0f * 1.2f / 4.404019E07F;
                break;
            case 10:
            case 12:
            case 14:
                mv = hasdirectvalue ? originvalue / 100.0f : originvalue * 1000.0f * 1.2f / (gain * 2097152);
                break;
            case 11:
                mv = hasdirectvalue ? originvalue / 100.0f : originvalue * 1000 * 1.8f / 1.6777216E08F;
                break;
        }
        return mv;
    }
    public static int getEcgSignalWithType(int originvalue, int type) {
        // Integer.MAX_VALUE comes back for any unlisted type, including 1 and 7, even though
        // convertToMvWithValue accepts those codes.
        int ecgsignal = Integer.MAX_VALUE;
        switch (type) {
            case 2:
                ecgsignal = extraSignalFor18BitSigned(originvalue);
                break;
            case 3:
            case 4:
            case 8:
            case 11:
                ecgsignal = extraSignalFor24BitSigned(originvalue);
                break;
            case 5:
            case 6:
                ecgsignal = extraSignalFor16BitSigned(originvalue);
                break;
            case 9:
            case 10:
            case 14:
                ecgsignal = convert_ecg_value_TI4950(originvalue);
                break;
            case 12:
                ecgsignal = originvalue;
                break;
        }
        return ecgsignal;
    }
    /**
     * 18位数据解析
     */
    private static int extraSignalFor18BitSigned(int data) {
        int d = data;
        // Bit 17 is the sign bit. For example, 0x3FFFF has it set, so the upper bits are filled
        // with ones and the result is -1, while 0x1FFFF stays 131071.
        int signal = ((d >> 17) & 1) == 0 ? (d & 0x0003ffff) :
                (d | 0xfffc0000);
        return signal;
    }
    /**
     * 24位数据解析
     */
    private static int extraSignalFor24BitSigned(int data) {
        int d = data;
        int signal = ((d >> 23) & 1) == 0 ? (d & 0x007fffff) :
                (d | 0xff800000);
        return signal;
    }
    /**
     * 16位数据解析
     */
    private static int extraSignalFor16BitSigned(int data) {
        int d = data;
        int signal = ((d >> 15) & 1) == 0 ? (d & 0x00007fff) :
                (d | 0xffff8000);
        return signal;
    }
    //22位数据解析
    public static int convert_ecg_value_TI4950(int val) {
        // Bit 21 is the sign bit of a 22-bit value. When it is set, OR-ing in 0xFFE00000 makes the
        // result negative, so 0x3FFFFF becomes -1.
        if (((val >> 21) & 0x01) == 0) {
            val = val & 0x001FFFFF;
        } else {
            val = val | 0xFFE00000;
        }
        return val;
    }
}
