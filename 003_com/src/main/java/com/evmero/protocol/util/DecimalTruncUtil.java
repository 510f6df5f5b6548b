/*
 * Parses decimal strings into float or double, dropping extra digits instead of rounding; null,
 * empty or unparsable input gives zero.
 */
package com.evmero.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class DecimalTruncUtil {


    public static float parseFloatTruncated(String value, int precision) {
        if (value == null || value.isEmpty()) return 0.0f;
        try {
            BigDecimal bigDecimal = new BigDecimal(value);

            // RoundingMode.DOWN cuts toward zero: "2.789" at precision 2 gives 2.78 and "-2.789"
            // gives -2.78, while a negative precision zeroes integer digits, so 123 at -1 gives
            // 120.
            bigDecimal = bigDecimal.setScale(precision, RoundingMode.DOWN);
            return bigDecimal.floatValue();
        } catch (Exception e) {
            return 0.0f;
        }
    }


    public static double parseDoubleTruncated(String value, int precision) {
        if (value == null || value.isEmpty()) return 0.0;
        try {
            BigDecimal bigDecimal = new BigDecimal(value);

            bigDecimal = bigDecimal.setScale(precision, RoundingMode.DOWN);
            return bigDecimal.doubleValue();
        } catch (Exception e) {
            return 0.0;
        }
    }
}
