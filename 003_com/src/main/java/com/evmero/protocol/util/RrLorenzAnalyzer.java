package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.RRLorenzInfo;

/**
 * Lorenz (Poincaré) analysis of RR intervals: each point pairs one interval RRn (x) with the next
 * RRn+1 (y). The device gives intervals in 10 ms units; as in HrvScoreUtil only values 30 to 210
 * are valid, and they are turned into milliseconds (85 becomes 850 ms).
 */
public abstract class RrLorenzAnalyzer {

    /**
     * A point is made only from two neighbouring valid values. SD1 is the spread across the line
     * of identity, std((y - x) / sqrt 2), and SD2 the spread along it, std((y + x) / sqrt 2), both
     * population standard deviations in ms. Without any point all statistics are 0.
     */
    public static RRLorenzInfo analyze(int[] rrData) {
        long validSum = 0;
        int validCount = 0;
        int count = 0;
        long diffSum = 0, diffSquares = 0, totalSum = 0, totalSquares = 0;
        for (int i = 0; i < rrData.length; i++) {
            if (!isValid(rrData[i])) {
                continue;
            }
            validSum += rrData[i] * 10L;
            validCount++;
            if (i + 1 < rrData.length && isValid(rrData[i + 1])) {
                long x = rrData[i] * 10L;
                long y = rrData[i + 1] * 10L;
                count++;
                diffSum += y - x;
                diffSquares += (y - x) * (y - x);
                totalSum += y + x;
                totalSquares += (y + x) * (y + x);
            }
        }
        double sd1 = halfStd(count, diffSum, diffSquares);
        double sd2 = halfStd(count, totalSum, totalSquares);
        double meanRR = validCount == 0 ? 0 : (double) validSum / validCount;
        return new RRLorenzInfo(count, meanRR, sd1, sd2, sd2 == 0 ? 0 : sd1 / sd2);
    }

    /**
     * Standard deviation of v / sqrt 2 over n values, from the sum and the sum of squares of v.
     */
    private static double halfStd(int n, long sum, long squares) {
        if (n == 0) {
            return 0;
        }
        double variance = ((double) squares * n - (double) sum * sum) / ((double) n * n);
        return Math.sqrt(Math.max(0, variance) / 2);
    }

    private static boolean isValid(int rr) {
        return rr >= 30 && rr <= 210;
    }
}
