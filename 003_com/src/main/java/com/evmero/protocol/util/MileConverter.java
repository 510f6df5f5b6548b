/*
 * Converts kilometres to miles with a fixed factor, then passes the result as text to
 * DecimalTruncUtil with one decimal place by default.
 */
package com.evmero.protocol.util;

/**
 * 公里转英里
 */
public abstract class MileConverter {
    public static double kmToMiles(double km, int decimalNumber) {
        double miles = km * 0.62137997150421142578125;
        return DecimalTruncUtil.parseDoubleTruncated(miles + "", decimalNumber);
    }

    public static double kmToMiles(double km) {
        return kmToMiles(km, 1);
    }

}
