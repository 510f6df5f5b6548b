/*
 * Filters HRV samples or plain integer lists down to values from 30 to 210 and scores the
 * variation between neighbouring values. getSocre chains getLorenData, which filters, multiplies
 * each value by ten and averages neighbouring pairs, into calcRrScore. calcRrScore reports the
 * percentage of consecutive differences between 7 and 180. The getRRDataList methods apply the
 * same filter but return unscaled, unsmoothed values. Methods taking HRVOriginData first sort the
 * caller's list in place.
 */
package com.evmero.protocol.util;

import android.util.Log;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HrvScoreUtil {

    public static int getSocre(List<HRVOriginData> originData) {

        double[] rrLoren = getLorenData(originData);

        int sorce = calcRrScore(rrLoren);

        return sorce;
    }

    public static double[] getLorenData(List<HRVOriginData> originData) {
        List rrList = new ArrayList();
        if (originData != null && !originData.isEmpty()) {
            // Uses HRVOriginData's natural order and reorders the caller's list.
            Collections.sort(originData);
            for (HRVOriginData seg : originData) {
                int arr[] = VpBleByteUtil.stringToIntArr(seg.getRate());
                for (int val : arr) {
                    // Kept values are multiplied by ten, so 75 becomes 750.
                    if (val >= 30 && val <= 210) {
                        int rr = val * 10;
                        rrList.add(rr);
                    }
                }
            }
        }
        if (!rrList.isEmpty()) {
            double loren[] = new double[rrList.size()];
            for (int i = 0; i < rrList.size(); i++) {
                loren[i] = (int) rrList.get(i);
            }
            Log.e("Test", "rr data size  == " + loren.length);

            // With exactly one kept value smoothRR returns null, which calcRrScore scores as 0.
            double smoothLoren[] = smoothRR(loren, 2);

            return smoothLoren;
        } else {
            return new double[0];
        }
    }

    /**
     * Same steps as getLorenData, over a list that must be non-null, taken in the given order.
     */
    public static double[] getLorenData4Ecg(List<Integer> originData) {
        List rrList = new ArrayList();
        for (Integer val : originData) {
            if (val >= 30 && val <= 210) {
                int rr = val * 10;
                rrList.add(rr);
            }
        }

        if (!rrList.isEmpty()) {
            double loren[] = new double[rrList.size()];
            for (int i = 0; i < rrList.size(); i++) {
                loren[i] = (int) rrList.get(i);
            }
            Log.e("Test", "rr data size  == " + loren.length);

            double smoothLoren[] = smoothRR(loren, 2);

            return smoothLoren;
        } else {
            return new double[0];
        }
    }

    /**
     * A null list, an empty list, or one with no value in range gives an empty array.
     */
    public static int[] getRRDataList4Ecg(List<Integer> originData) {
        List rrList = new ArrayList();
        if (originData != null && !originData.isEmpty()) {
            for (Integer val : originData) {
                if (val>= 30 && val <= 210) {
                    rrList.add(val);
                }
            }
        }

        if (!rrList.isEmpty()) {
            int rrs[] = new int[rrList.size()];
            for (int i = 0; i < rrList.size(); i++) {
                rrs[i] = (int) rrList.get(i);
            }
            Log.e("Test", "rr data size  == " + rrs.length);
            return rrs;
        } else {
            return new int[0];
        }
    }


    public static int[] getRRDataList(List<HRVOriginData> originData) {
        List rrList = new ArrayList();
        if (originData != null && !originData.isEmpty()) {
            Collections.sort(originData);
            for (HRVOriginData seg : originData) {
                int arr[] = VpBleByteUtil.stringToIntArr(seg.getRate());
                for (int val : arr) {
                    if (val >= 30 && val <= 210) {
                        rrList.add(val);
                    }
                }
            }
        }
        if (!rrList.isEmpty()) {
            int rrs[] = new int[rrList.size()];
            for (int i = 0; i < rrList.size(); i++) {
                rrs[i] = (int) rrList.get(i);
            }
            Log.e("Test", "rr data size  == " + rrs.length);
            return rrs;
        } else {
            return new int[0];
        }
    }

    private static double[] smoothRR(double[] rrArr, int k) {

        if (k > rrArr.length) return null;

        int kSize = rrArr.length - k + 1;
        double[] smoothedArray = new double[kSize];

        for (int i = 0; i < kSize; i++) {
            // Each output is the floored mean of a neighbouring pair, so with k of 2 it has one
            // element fewer than the input: 800 and 805 give 1605 >> 1 = 802.
            smoothedArray[i] = ((int) rrArr[i] + (int) rrArr[i + 1]) >> 1;
        }
        return smoothedArray;
    }

    private static int calcRrScore(double[] smoothRRLoren) {

        if (smoothRRLoren == null || smoothRRLoren.length == 0) return 0;

        int length = smoothRRLoren.length - 1;

        // Two or fewer smoothed values give at most one difference, which scores 0.
        if (length == 0 || length == 1) return 0;

        double[] sub = new double[length];
        int n = 0;
        for (int i = 0; i < length; i++) {
            sub[i] = Math.abs(smoothRRLoren[i + 1] - smoothRRLoren[i]);

            if (sub[i] >= 7.0 && sub[i] <= 180) {
                n++;
            }
        }

        //特例：只有一个点满足条件，也认为没有满足
        if (n == 1) {
            return 0;
        }

        // Integer division happens before widening: 3 qualifying differences out of 4 give 75, and
        // 2 out of 3 give 66.
        double p = n * 100 / length;

        return (int) p;
    }


}
