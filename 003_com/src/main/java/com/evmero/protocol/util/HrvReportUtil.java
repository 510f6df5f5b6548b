/*
 * Turns a night of heart-rate-variability records into a list of localized report items.
 * buildAnalysisReports first caches every report string from Android resources into the static
 * fields. It keeps the records from before 7 o'clock, asks HrvScoreUtil for their interval series
 * and hands that series to the native JNIChange analysis. Each code the native call returns is
 * combined with its position into a three-digit report id; getReportText and getReportLevel map
 * that id to a sentence and a level from 0 to 5, and getSectionText gives the heading for the
 * position. The lookup methods read the shared static strings, so they return null text until
 * loadReportTexts has run at least once.
 */
package com.evmero.protocol.util;

import android.content.Context;

import com.evmero.protocol.R;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HrvAnalysisReport;
import com.vp.cso.hrvreport.JNIChange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, so every caller shares one set of cached strings, and each
 * buildAnalysisReports call overwrites them.
 */
public abstract class HrvReportUtil {

    /**
     * Cached resource strings: hrvText0 to hrvText4 are headings picked by getSectionText, and
     * each suffixed field is a report sentence keyed in buildReportTextMap by row times 100 plus
     * its two-digit suffix, so hrvText3_14 becomes id 314.
     */
    private static String hrvText0;
    private static String hrvText1;
    private static String hrvText2;
    private static String hrvText3;
    private static String hrvText4;
    private static String hrvText1_00;
    private static String hrvText2_11;
    private static String hrvText2_12;
    private static String hrvText2_13;
    private static String hrvText2_21;
    private static String hrvText2_22;
    private static String hrvText2_23;
    private static String hrvText2_31;
    private static String hrvText2_32;
    private static String hrvText2_33;
    private static String hrvText2_34;
    private static String hrvText2_35;
    private static String hrvText3_11;
    private static String hrvText3_12;
    private static String hrvText3_13;
    private static String hrvText3_14;
    private static String hrvText3_21;
    private static String hrvText3_22;
    private static String hrvText3_23;
    private static String hrvText3_31;
    private static String hrvText3_32;
    private static String hrvText3_33;
    private static String hrvText3_34;
    private static String hrvText4_11;
    private static String hrvText4_12;
    private static String hrvText4_13;
    private static String hrvText4_14;
    private static String hrvText4_15;
    private static String hrvText4_16;
    private static String hrvText4_17;
    private static String hrvText4_18;
    private static String hrvText4_19;
    private static String hrvText4_21;
    private static String hrvText4_22;
    private static String hrvText4_23;
    private static String hrvText4_30;
    private static String hrvText5_11;
    private static String hrvText5_12;
    private static String hrvText5_13;
    private static String hrvText5_14;
    private static String hrvText5_21;
    private static String hrvText5_22;
    private static String hrvText5_23;
    private static String hrvText5_24;
    private static String hrvText5_25;
    private static String hrvText5_26;
    private static String hrvText5_31;
    private static String hrvText5_32;
    private static String hrvText5_33;
    private static String hrvText5_40;

    /**
     * Returns an empty list when there is too little night data, when the native call throws, or
     * when the first result element is zero; otherwise it returns one item for each middle element
     * of the native result.
     */
    public static List<HrvAnalysisReport> buildAnalysisReports(Context context, List<HRVOriginData> hrvDatas) {
        List<HrvAnalysisReport> reports = new ArrayList<>();
        // Must run before the lookups below, which read the static fields it fills; reloading on
        // every call picks up the current resource configuration.
        loadReportTexts(context);
        JNIChange jniChange = new JNIChange();
        List<HRVOriginData> nightList = new ArrayList<>();
        for (HRVOriginData hourData : hrvDatas) {
            // Only records whose time has an hour from 0 to 6 are analysed.
            if (hourData.getmTime().getHour() < 7) {
                nightList.add(hourData);
            }
        }
        double[] lorenDatas = HrvScoreUtil.getLorenData(nightList);
        // A missing series, or fewer than 1500 interval values, skips the analysis and returns the
        // empty list.
        if (lorenDatas != null && lorenDatas.length >= 1500) {
            int[] rrIntervals = new int[lorenDatas.length];
            for (int i = 0; i < rrIntervals.length; i++) {
                // The cast drops the fraction, so 812.9 becomes 812.
                rrIntervals[i] = (int) lorenDatas[i];
            }
            int[] result;
            try {
                // The native analysis receives the whole integer series and its length, and
                // returns an int array whose first element tells whether any report was produced.
                result = jniChange.hrvAnalysisReport(rrIntervals, rrIntervals.length);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure inside the native call yields an empty list rather than partial
                // results.
                return reports;
            }
            if (result[0] != 0) {
                // Element 0 is the status and the last element is skipped, so a result of length 6
                // gives positions 1 to 4.
                for (int i = 1; i < result.length - 1; i++) {
                    // Position i supplies the hundreds digit i plus 1, and the returned code
                    // supplies the last two digits. At i = 2 with result[2] = 13 the id is 313,
                    // which gives text hrvText3_13, level 3 and heading hrvText2.
                    int reportId = ((i + 1) * 100) + result[i];
                    String dimension = getSectionText(i);
                    String reportsWords = getReportText(reportId);
                    int type = getReportLevel(reportId);
                    // The item keeps the position, heading, sentence and level together.
                    HrvAnalysisReport item = new HrvAnalysisReport(i, dimension, reportsWords, type);
                    reports.add(item);
                }
            }
        }
        return reports;
    }

    /**
     * Each field is assigned from the string resource of the matching name through the application
     * context.
     */
    private static void loadReportTexts(Context context) {
        hrvText0 = getStringRes(context, R.string.ai_hrv_repo_0);
        hrvText1 = getStringRes(context, R.string.ai_hrv_repo_1);
        hrvText2 = getStringRes(context, R.string.ai_hrv_repo_2);
        hrvText3 = getStringRes(context, R.string.ai_hrv_repo_3);
        hrvText4 = getStringRes(context, R.string.ai_hrv_repo_4);
        hrvText1_00 = getStringRes(context, R.string.ai_hrv_repo_1_00);
        hrvText2_11 = getStringRes(context, R.string.ai_hrv_repo_2_11);
        hrvText2_12 = getStringRes(context, R.string.ai_hrv_repo_2_12);
        hrvText2_13 = getStringRes(context, R.string.ai_hrv_repo_2_13);
        hrvText2_21 = getStringRes(context, R.string.ai_hrv_repo_2_21);
        hrvText2_22 = getStringRes(context, R.string.ai_hrv_repo_2_22);
        hrvText2_23 = getStringRes(context, R.string.ai_hrv_repo_2_23);
        hrvText2_31 = getStringRes(context, R.string.ai_hrv_repo_2_31);
        hrvText2_32 = getStringRes(context, R.string.ai_hrv_repo_2_32);
        hrvText2_33 = getStringRes(context, R.string.ai_hrv_repo_2_33);
        hrvText2_34 = getStringRes(context, R.string.ai_hrv_repo_2_34);
        hrvText2_35 = getStringRes(context, R.string.ai_hrv_repo_2_35);
        hrvText3_11 = getStringRes(context, R.string.ai_hrv_repo_3_11);
        hrvText3_12 = getStringRes(context, R.string.ai_hrv_repo_3_12);
        hrvText3_13 = getStringRes(context, R.string.ai_hrv_repo_3_13);
        hrvText3_14 = getStringRes(context, R.string.ai_hrv_repo_3_14);
        hrvText3_21 = getStringRes(context, R.string.ai_hrv_repo_3_21);
        hrvText3_22 = getStringRes(context, R.string.ai_hrv_repo_3_22);
        hrvText3_23 = getStringRes(context, R.string.ai_hrv_repo_3_23);
        hrvText3_31 = getStringRes(context, R.string.ai_hrv_repo_3_31);
        hrvText3_32 = getStringRes(context, R.string.ai_hrv_repo_3_32);
        hrvText3_33 = getStringRes(context, R.string.ai_hrv_repo_3_33);
        hrvText3_34 = getStringRes(context, R.string.ai_hrv_repo_3_34);
        hrvText4_11 = getStringRes(context, R.string.ai_hrv_repo_4_11);
        hrvText4_12 = getStringRes(context, R.string.ai_hrv_repo_4_12);
        hrvText4_13 = getStringRes(context, R.string.ai_hrv_repo_4_13);
        hrvText4_14 = getStringRes(context, R.string.ai_hrv_repo_4_14);
        hrvText4_15 = getStringRes(context, R.string.ai_hrv_repo_4_15);
        hrvText4_16 = getStringRes(context, R.string.ai_hrv_repo_4_16);
        hrvText4_17 = getStringRes(context, R.string.ai_hrv_repo_4_17);
        hrvText4_18 = getStringRes(context, R.string.ai_hrv_repo_4_18);
        hrvText4_19 = getStringRes(context, R.string.ai_hrv_repo_4_19);
        hrvText4_21 = getStringRes(context, R.string.ai_hrv_repo_4_21);
        hrvText4_22 = getStringRes(context, R.string.ai_hrv_repo_4_22);
        hrvText4_23 = getStringRes(context, R.string.ai_hrv_repo_4_23);
        hrvText4_30 = getStringRes(context, R.string.ai_hrv_repo_4_30);
        hrvText5_11 = getStringRes(context, R.string.ai_hrv_repo_5_11);
        hrvText5_12 = getStringRes(context, R.string.ai_hrv_repo_5_12);
        hrvText5_13 = getStringRes(context, R.string.ai_hrv_repo_5_13);
        hrvText5_14 = getStringRes(context, R.string.ai_hrv_repo_5_14);
        hrvText5_21 = getStringRes(context, R.string.ai_hrv_repo_5_21);
        hrvText5_22 = getStringRes(context, R.string.ai_hrv_repo_5_22);
        hrvText5_23 = getStringRes(context, R.string.ai_hrv_repo_5_23);
        hrvText5_24 = getStringRes(context, R.string.ai_hrv_repo_5_24);
        hrvText5_25 = getStringRes(context, R.string.ai_hrv_repo_5_25);
        hrvText5_26 = getStringRes(context, R.string.ai_hrv_repo_5_26);
        hrvText5_31 = getStringRes(context, R.string.ai_hrv_repo_5_31);
        hrvText5_32 = getStringRes(context, R.string.ai_hrv_repo_5_32);
        hrvText5_33 = getStringRes(context, R.string.ai_hrv_repo_5_33);
        hrvText5_40 = getStringRes(context, R.string.ai_hrv_repo_5_40);
    }

    /**
     * Positions 0 to 4 return hrvText0 to hrvText4; any other value, including a negative one,
     * falls through the default and returns hrvText0.
     */
    public static String getSectionText(int i) {
        String text = hrvText0;
        switch (i) {
            case 0:
                text = hrvText0;
                break;
            case 1:
                text = hrvText1;
                break;
            case 2:
                text = hrvText2;
                break;
            case 3:
                text = hrvText3;
                break;
            case 4:
                text = hrvText4;
                break;
            default:
        }
        return text;
    }

    /**
     * Builds a fresh map on every call and scans its entries for an equal key. An id not in the
     * map, such as 215, returns the empty string, and a known id returns null if the texts were
     * never loaded.
     */
    public static String getReportText(int reportId) {
        Map<Integer, String> dataMap = buildReportTextMap();
        String text = "";
        for (Map.Entry<Integer, String> entry : dataMap.entrySet()) {
            if (entry.getKey() == reportId) {
                text = entry.getValue();
                break;
            }
        }
        return text;
    }

    /**
     * Keys are row times 100 plus the code from the native result. The linked map iterates in the
     * listed order, and a new map is returned on each call, so a caller may change it without
     * affecting later lookups.
     */
    public static Map<Integer, String> buildReportTextMap() {
        Map<Integer, String> map = new LinkedHashMap<>();
        map.put(100, hrvText1_00);
        map.put(211, hrvText2_11);
        map.put(212, hrvText2_12);
        map.put(213, hrvText2_13);
        map.put(221, hrvText2_21);
        map.put(222, hrvText2_22);
        map.put(223, hrvText2_23);
        map.put(231, hrvText2_31);
        map.put(232, hrvText2_32);
        map.put(233, hrvText2_33);
        map.put(234, hrvText2_34);
        map.put(235, hrvText2_35);
        map.put(311, hrvText3_11);
        map.put(312, hrvText3_12);
        map.put(313, hrvText3_13);
        map.put(314, hrvText3_14);
        map.put(321, hrvText3_21);
        map.put(322, hrvText3_22);
        map.put(323, hrvText3_23);
        map.put(331, hrvText3_31);
        map.put(332, hrvText3_32);
        map.put(333, hrvText3_33);
        map.put(334, hrvText3_34);
        map.put(411, hrvText4_11);
        map.put(412, hrvText4_12);
        map.put(413, hrvText4_13);
        map.put(414, hrvText4_14);
        map.put(415, hrvText4_15);
        map.put(416, hrvText4_16);
        map.put(417, hrvText4_17);
        map.put(418, hrvText4_18);
        map.put(419, hrvText4_19);
        map.put(421, hrvText4_21);
        map.put(422, hrvText4_22);
        map.put(423, hrvText4_23);
        map.put(430, hrvText4_30);
        map.put(511, hrvText5_11);
        map.put(512, hrvText5_12);
        map.put(513, hrvText5_13);
        map.put(514, hrvText5_14);
        map.put(521, hrvText5_21);
        map.put(522, hrvText5_22);
        map.put(523, hrvText5_23);
        map.put(524, hrvText5_24);
        map.put(525, hrvText5_25);
        map.put(526, hrvText5_26);
        map.put(531, hrvText5_31);
        map.put(532, hrvText5_32);
        map.put(533, hrvText5_33);
        map.put(540, hrvText5_40);
        return map;
    }

    /**
     * Maps a report id to a level from 1 to 5, so 415 gives 5 and 430 gives 1; any id not listed,
     * such as 100 or 215, keeps the default 0.
     */
    public static int getReportLevel(int reportId) {
        int level = 0;
        switch (reportId) {
            case 211:
            case 311:
            case 415:
            case 511:
                level = 5;
                break;
            case 212:
            case 322:
            case 414:
            case 416:
            case 512:
            case 513:
            case 514:
                level = 4;
                break;
            case 213:
            case 221:
            case 222:
            case 312:
            case 321:
            case 313:
            case 411:
            case 412:
            case 413:
            case 418:
            case 521:
            case 523:
            case 525:
                level = 3;
                break;
            case 223:
            case 231:
            case 331:
            case 332:
            case 417:
            case 419:
            case 421:
            case 522:
            case 524:
            case 526:
            case 531:
                level = 2;
                break;
            case 232:
            case 234:
            case 233:
            case 235:
            case 323:
            case 314:
            case 333:
            case 334:
            case 422:
            case 423:
            case 430:
            case 532:
            case 533:
            case 540:
                level = 1;
                break;
            default:

        }
        return level;
    }

    /**
     * Resources come from the application context, so the string follows the app's current
     * configuration; an unknown id makes getString throw Resources.NotFoundException.
     */
    private static String getStringRes(Context context, int id) {
        return context.getApplicationContext().getResources().getString(id);
    }
}
