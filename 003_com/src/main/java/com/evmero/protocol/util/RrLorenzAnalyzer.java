package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.RRLorenzInfo;

import java.util.ArrayList;
import java.util.List;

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
        List<int[]> points = new ArrayList<>();
        long validSum = 0;
        int validCount = 0;
        for (int i = 0; i < rrData.length; i++) {
            if (!isValid(rrData[i])) {
                continue;
            }
            validSum += rrData[i] * 10L;
            validCount++;
            if (i + 1 < rrData.length && isValid(rrData[i + 1])) {
                points.add(new int[]{rrData[i] * 10, rrData[i + 1] * 10});
            }
        }

        int count = points.size();
        int[] xs = new int[count];
        int[] ys = new int[count];
        double[] across = new double[count];
        double[] along = new double[count];
        for (int i = 0; i < count; i++) {
            xs[i] = points.get(i)[0];
            ys[i] = points.get(i)[1];
            across[i] = (ys[i] - xs[i]) / Math.sqrt(2);
            along[i] = (ys[i] + xs[i]) / Math.sqrt(2);
        }
        double sd1 = standardDeviation(across);
        double sd2 = standardDeviation(along);

        RRLorenzInfo info = new RRLorenzInfo();
        info.setPointCount(count);
        info.setRrX(xs);
        info.setRrY(ys);
        info.setMeanRR(validCount == 0 ? 0 : (double) validSum / validCount);
        info.setSd1(sd1);
        info.setSd2(sd2);
        info.setSd1Sd2Ratio(sd2 == 0 ? 0 : sd1 / sd2);
        return info;
    }

    private static double standardDeviation(double[] values) {
        if (values.length == 0) {
            return 0;
        }
        double mean = 0;
        for (double v : values) {
            mean += v / values.length;
        }
        double variance = 0;
        for (double v : values) {
            variance += (v - mean) * (v - mean) / values.length;
        }
        return Math.sqrt(variance);
    }

    private static boolean isValid(int rr) {
        return rr >= 30 && rr <= 210;
    }
}
