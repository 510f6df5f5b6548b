/*
 * Turns a list of per-minute Spo2hOriginData records into day statistics for blood oxygen, heart,
 * sleep (motion), breathing, low-oxygen time and apnea. The constructor fills per-instance 144×10
 * arrays (ten-minute slot × minute within the slot) and calls calcAll, which resets the counters
 * and lists and then runs calcOneDayListAverage. That pass stores each reading, updates the day
 * totals, and builds per-slot sums. addAverages then turns those sums into map entries with day,
 * time, value and the slot's apnea sum. The getters return sorted slot lists, per-minute lists for
 * one slot, day max/min/avg triples, the highest hypoxia flag and up to six non-zero apnea slots.
 * All result lists, hypoxiaFlag and the sleep and spo2 totals are static, so building a new
 * instance clears and refills what every other instance returns.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.enums.ESpo2hDataType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Spo2h原始记录数据拆分汇总工具
 */
public class Spo2hOriginUtil {
    /**
     * Starts at -1 and ends as the largest getIsHypoxia value seen, so it stays -1 when the list
     * is empty or null.
     */
    private static int hypoxiaFlag;//##---低血氧标志
    /**
     * Every list below is static and created once, so all instances share them; clearLists empties
     * them on each construction.
     */
    private static List heartDetailList;//##---日心率（每10分钟累加值）
    private static List sleepDetailList;//##---日睡眠指数（每10分钟累加值）
    private static List breathDetailList;//##---日呼吸指数（每10分钟累加值）
    private static List lowSpo2DetailList;//##---日低血氧值（每10分钟累加值）
    private static List spo2MinList;//##---日血氧最小值（每10分钟最小值）
    private static List spo2DetailList;//##---日血氧值（每10分钟累加值）
    private static List apneaDetailList;//##---日呼吸暂停值（每10分钟累加值）
    private static List heartAvgList;//##---日心率（每10分钟平均值）
    private static List sleepAvgList;//##---日睡眠指数（每10分钟平均值）
    private static List breathAvgList;//##---日呼吸指数（每10分钟平均值）
    private static List lowSpo2AvgList;//##---日低血氧值（每10分钟平均值）
    private static List spo2AvgList;//##---日血氧值（每10分钟平均值）
    private static List apneaAvgList;//##---日呼吸暂停值（每10分钟平均值）
    /**
     * The constructor's input; calcAll skips the pass when it is null or empty.
     */
    List dataList;
    public static final int MIN_VALUE_SP02H = 75;//##---设定血氧最小值
    public static final int MAX_VALUE_SPO2H = 99;//##---设定血氧最大值
    public static final int MIN_VALUE_HEART = 0;//##---设定心率最小值
    public static final int MAX_VALUE_HEART = 100;//##---设定心率最大值
    public static final int MIN_VALUE_SLEEP = 0;//##---设定睡眠（体动）最小值
    public static final int MAX_VALUE_SLEEP = 300;//##---设定睡眠（体动）最大值
    public static final int MIN_VALUE_BEATH = 0;//##---设定呼吸最小值
    public static final int MAX_VALUE_BEATH = 50;//##---设定呼吸最大值
    public static final int MIN_VALUE_SP02H_LOW = 0;//##---设定低血氧时间最小值
    public static final int MAX_VALUE_SPO2H_LOW = 60;//##---设定低血氧时间最大值
    public static final int TIME_FLAG = 10;//##---时间标记，位移10分钟
    public static final int TIME_FLAG_ONE_HOUR_POINT = 6;//###---每小时6个标记
    public static final int TIME_FLAG_ONE_DAY_POINT = 6 * 24;//###---每天24小时，6*24
    public static final int YESTERDAY_HOUR_START = 22;//###---昨天的时间点起始
    /**
     * Indexed [minute / 10][minute % 10]; 144 × 10 cells cover the 1440 minutes of a day, and a
     * later record for the same minute overwrites the cell.
     */
    private int[][] spo2ValueArr;
    private int[][] heartValueArr;
    private int[][] sportValueArr;
    private int[][] breathValueArr;
    private int[][] lowSpo2ValueArr;
    private int[][] apneaValueArr;
    /**
     * Per-instance day totals; each min starts at 9999 so the first valid reading replaces it, and
     * it stays 9999 when nothing is valid.
     */
    int heartMaxValue;
    int heartMinValue;
    int heartSum;
    int heartCount;
    int heartAvgValue;
    /**
     * Static, unlike heart and breath, so sleep and spo2 totals are shared across instances.
     */
    static int sleepMaxValue;
    static int sleepMinValue;
    static int sleepSum;
    static int sleepCount;
    static int sleepAvgValue;
    int breathMaxValue;
    int breathMinValue;
    int breathSum;
    int breathCount;
    int breathAvgValue;
    int lowSpo2MaxValue;
    int lowSpo2MinValue;
    int lowSpo2Sum;
    int lowSpo2Count;
    int lowSpo2AvgValue;
    static int spo2MaxValue;
    static int spo2MinValue;
    static int spo2Sum;
    static int spo2Count;
    static int spo2AvgValue;
    int apneaMaxValue;
    int apneaMinValue;
    int apneaSum;
    int apneaCount;
    int apneaAvgValue;


    static {
        // Runs once at class load; resetCounters repeats the counter values here on every
        // construction.
        heartDetailList = new ArrayList();
        sleepDetailList = new ArrayList();
        breathDetailList = new ArrayList();
        lowSpo2DetailList = new ArrayList();
        spo2DetailList = new ArrayList();
        spo2MinList = new ArrayList();
        apneaDetailList = new ArrayList();
        heartAvgList = new ArrayList();
        sleepAvgList = new ArrayList();
        breathAvgList = new ArrayList();
        lowSpo2AvgList = new ArrayList();
        spo2AvgList = new ArrayList();
        apneaAvgList = new ArrayList();
        hypoxiaFlag = -1;
        sleepMaxValue = 0;
        sleepMinValue = 9999;
        sleepSum = 0;
        sleepCount = 0;
        sleepAvgValue = 0;
        spo2MaxValue = 0;
        spo2MinValue = 9999;
        spo2Sum = 0;
        spo2Count = 0;
        spo2AvgValue = 0;
    }

    public Spo2hOriginUtil(List<Spo2hOriginData> list) {
        spo2ValueArr = new int[TIME_FLAG_ONE_DAY_POINT][TIME_FLAG];
        heartValueArr = new int[TIME_FLAG_ONE_DAY_POINT][TIME_FLAG];
        sportValueArr = new int[TIME_FLAG_ONE_DAY_POINT][TIME_FLAG];
        breathValueArr = new int[TIME_FLAG_ONE_DAY_POINT][TIME_FLAG];
        lowSpo2ValueArr = new int[TIME_FLAG_ONE_DAY_POINT][TIME_FLAG];
        apneaValueArr = new int[TIME_FLAG_ONE_DAY_POINT][TIME_FLAG];
        heartMaxValue = 0;
        heartMinValue = 9999;
        heartSum = 0;
        heartCount = 0;
        heartAvgValue = 0;
        breathMaxValue = 0;
        breathMinValue = 9999;
        breathSum = 0;
        breathCount = 0;
        breathAvgValue = 0;
        lowSpo2MaxValue = 0;
        lowSpo2MinValue = 9999;
        lowSpo2Sum = 0;
        lowSpo2Count = 0;
        lowSpo2AvgValue = 0;
        apneaMaxValue = 0;
        apneaMinValue = 9999;
        apneaSum = 0;
        apneaCount = 0;
        apneaAvgValue = 0;
        dataList = list;
        // The constructor does the whole computation, so the getters can be called as soon as it
        // returns.
        calcAll();
    }

    private void calcAll() {
        // Clearing comes first, so an empty or null list leaves empty lists and reset counters
        // rather than the previous instance's results.
        clearLists();
        if (dataList != null && !dataList.isEmpty())
            calcOneDayListAverage(dataList);
    }

    /**
     * Also resets the counters, so one call returns every static and instance total to its start
     * value.
     */
    private void clearLists() {
        resetCounters();
        heartDetailList.clear();
        sleepDetailList.clear();
        breathDetailList.clear();
        lowSpo2DetailList.clear();
        spo2MinList.clear();
        spo2DetailList.clear();
        apneaDetailList.clear();
        heartAvgList.clear();
        sleepAvgList.clear();
        breathAvgList.clear();
        lowSpo2AvgList.clear();
        spo2AvgList.clear();
        apneaAvgList.clear();
    }

    private void resetCounters() {
        hypoxiaFlag = -1;
        heartMaxValue = 0;
        heartMinValue = 9999;
        heartSum = 0;
        heartCount = 0;
        heartAvgValue = 0;
        sleepMaxValue = 0;
        sleepMinValue = 9999;
        sleepSum = 0;
        sleepCount = 0;
        sleepAvgValue = 0;
        breathMaxValue = 0;
        breathMinValue = 9999;
        breathSum = 0;
        breathCount = 0;
        breathAvgValue = 0;
        lowSpo2MaxValue = 0;
        lowSpo2MinValue = 9999;
        lowSpo2Sum = 0;
        lowSpo2Count = 0;
        lowSpo2AvgValue = 0;
        spo2MaxValue = 0;
        spo2MinValue = 9999;
        spo2Sum = 0;
        spo2Count = 0;
        spo2AvgValue = 0;
        apneaMaxValue = 0;
        apneaMinValue = 9999;
        apneaSum = 0;
        apneaCount = 0;
        apneaAvgValue = 0;
    }

    /**
     * Picks which list getTenMinuteData returns: heart, breath and spo2 give the rounded slot
     * averages; sleep, low-oxygen time and apnea give the raw slot sums; TYPE_SPO2H_MIN gives the
     * slot minimums; any other type gives null.
     */
    private List getDataList(ESpo2hDataType te) {
        switch (te) {
            case TYPE_HEART:
                return heartAvgList;
            case TYPE_SLEEP:
                return sleepDetailList;
            case TYPE_BREATH:
                return breathAvgList;
            case TYPE_LOWSPO2H:
                return lowSpo2DetailList;
            case TYPE_SPO2H_MIN:
                return spo2MinList;
            case TYPE_SPO2H:
                return spo2AvgList;
            case TYPE_BEATH_BREAK:
                return apneaDetailList;
            default:
                return null;
        }
    }

    /**
     * "day" is -1 for slots flagged by isYesterday and 0 otherwise, "time" is minutes from
     * midnight, and "breahbreakvalue" carries the apnea sum so every entry can show apnea
     * alongside its value. The comparators read "day" and "time" by these exact keys.
     */
    private Map buildEntry(float value, float breathBreakValue, int time, boolean isYesterday) {
        Map map = new HashMap();
        if (isYesterday) {
            map.put("day", -1.0F);
        } else {
            map.put("day", 0.0F);
        }
        map.put("time", Float.valueOf((float) time));
        map.put("value", Float.valueOf(value));
        map.put("breahbreakvalue", breathBreakValue);
        return map;
    }

    /**
     * 血氧最小值单独处理，取每10分钟内的最小值
     */
    private void addMinSpo2Values(int[][] spo2ValueArr, int[] allApneaSumArr) {
        // Unlike the average path, this uses no 75 floor: any non-zero value up to 99 counts.
        // Example: a slot [0, 97, 93, 0, …] gives 93, while a slot of all zeros keeps 9999 and is
        // skipped.
        for (int i = 0; i < TIME_FLAG_ONE_DAY_POINT; i++) {
            int minValue = 9999;
            for (int j = 0; j < TIME_FLAG; j++) {
                int tempValue = spo2ValueArr[i][j];
                if ((tempValue != 0) && (tempValue <= MAX_VALUE_SPO2H) && (tempValue <= minValue)) {
                    minValue = tempValue;
                }
            }
            if (minValue != 9999) {
                Map map = buildEntry((float) minValue,(float) allApneaSumArr[i],i * TIME_FLAG,isYesterday(i));
                spo2MinList.add(map);
            }
        }
    }

    /**
     * Counts only readings between 75 and 99 toward the day spo2 average.
     */
    private void accumulateSpo2(int spo2) {
        if (isValidSpo2(spo2)) {
            spo2Count++;
            spo2Sum += spo2;
        }
    }

    /**
     * Spo2 is added to the slot arrays here, not through accumulateByType, but with the same 75–99
     * range.
     */
    private void accumulateValidSpo2(int[] spo2CountArr, int[] spo2SumArr, int i, int spo2) {
        if (isValidSpo2(spo2)) {
            spo2CountArr[i]++;
            spo2SumArr[i] += spo2;
        }
    }

    private void accumulateHeart(int heart) {
        if (!isValidHeart(heart))
            return;
        heartCount++;
        heartSum += heart;
        if (heartMaxValue < heart)
            heartMaxValue = heart;
        if (heartMinValue > heart)
            heartMinValue = heart;
    }

    private void accumulateBreath(int breath) {
        if (!isValidBreath(breath))
            return;
        breathCount++;
        breathSum += breath;
        if (breathMaxValue < breath)
            breathMaxValue = breath;
        if (breathMinValue > breath)
            breathMinValue = breath;
    }

    private void accumulateLowSpo2(int lowSpo2) {
        if (!isValidLowSpo2(lowSpo2))
            return;

        lowSpo2Count++;
        lowSpo2Sum += lowSpo2;
        if (lowSpo2MaxValue < lowSpo2)
            lowSpo2MaxValue = lowSpo2;
        if (lowSpo2MinValue > lowSpo2)
            lowSpo2MinValue = lowSpo2;
    }

    /**
     * No range check here, unlike the other accumulators, so every apnea value counts, including
     * zero.
     */
    private void accumulateApnea(int apnea) {

        apneaCount++;
        apneaSum += apnea;
        if (apneaMaxValue < apnea)
            apneaMaxValue = apnea;
        if (apneaMinValue > apnea)
            apneaMinValue = apnea;
    }

    /**
     * For each slot with at least one counted reading, the detail list gets the raw sum and the
     * average list gets the half-up mean. Example: sum 487 over 5 readings gives 97.4, so 97.
     * Slots with a count of zero add nothing to either list.
     */
    private void addAverages(int count, int avgArr[], int countArr[], int sumArr[],int allApneaSumArr[], List detailList, List avgList, ESpo2hDataType te) {
        for (int i = 0; i < count; i++) {
            if (countArr[i] != 0) {    //有些时间点无数据，不予统计
                Map map = buildEntry(sumArr[i],allApneaSumArr[i], i * TIME_FLAG,isYesterday(i));
                detailList.add(map);
                int tempValue = getIntUp((double) sumArr[i] / (double) countArr[i]);
                avgArr[i] = tempValue;
                map = buildEntry(tempValue,allApneaSumArr[i] ,i * TIME_FLAG,isYesterday(i));
                avgList.add(map);
            }
            // Day sleep stats are built from slot sums, not single minutes. Slots whose sum is
            // zero are left out of the count, min and max.
            if (te == ESpo2hDataType.TYPE_SLEEP) {
                int tempValue = sumArr[i];
                if (tempValue != 0) {
                    sleepCount++;
                    sleepSum += tempValue;
                    if (sleepMaxValue < tempValue)
                        sleepMaxValue = tempValue;
                    if (sleepMinValue > tempValue)
                        sleepMinValue = tempValue;
                }
            }
            // Day spo2 max and min come from the rounded slot averages, while spo2AvgValue comes
            // from all valid per-minute readings.
            if (te == ESpo2hDataType.TYPE_SPO2H) {
                int tempValue = avgArr[i];
                if (tempValue != 0) {
                    if (spo2MaxValue < tempValue)
                        spo2MaxValue = tempValue;
                    if (spo2MinValue > tempValue)
                        spo2MinValue = tempValue;
                }
            }
        }

        if (te == ESpo2hDataType.TYPE_SLEEP) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("allSumSleep=");
            stringBuilder.append(sleepSum);
            stringBuilder.append(",allVailtSleep=");
            stringBuilder.append(sleepCount);
        }
    }

    private void accumulateByType(int[] countArr, int[] sumArr, int slot, int value, ESpo2hDataType te) {
        // The && terms bind tighter than ||, so each type is checked only against its own range,
        // and apnea always passes.
        if (te == ESpo2hDataType.TYPE_SPO2H && isValidSpo2(value) || te == ESpo2hDataType.TYPE_HEART && isValidHeart(value) || te == ESpo2hDataType.TYPE_SLEEP && isValidSleep(value) || te == ESpo2hDataType.TYPE_BREATH && isValidBreath(value) || te == ESpo2hDataType.TYPE_LOWSPO2H && isValidLowSpo2(value) || te == ESpo2hDataType.TYPE_BEATH_BREAK && isAlwaysValid(value)) {
            countArr[slot]++;
            sumArr[slot] += value;
        }
    }

    private boolean isYesterday(int i) {
        // Slots 132 to 143 (6 × 22), which are minutes 1320 to 1439 (22:00 onward), are marked day
        // -1, so the comparators place them before midnight.
        return i >= (TIME_FLAG_ONE_HOUR_POINT * YESTERDAY_HOUR_START);
    }

    /**
     * Mode 4 is BigDecimal.ROUND_HALF_UP, so 97.5 becomes 98 and 97.4 becomes 97. new
     * BigDecimal(double) uses the exact binary value of the double.
     */
    public static int getIntUp(double v) {
        BigDecimal bd = new BigDecimal(v);
        BigDecimal bd1 = bd.setScale(0, 4);
        return (int)(bd1.doubleValue());
    }

    /**
     * Inclusive ranges: spo2 75–99, heart 0–100, sleep 0–300, breath 0–50, low-oxygen time 0–60.
     * Apnea is always accepted. Any other type is rejected.
     */
    private boolean getDataValidityFilter(ESpo2hDataType te, int value) {
        switch (te) {
            case TYPE_SPO2H:
                return value >= MIN_VALUE_SP02H && value <= MAX_VALUE_SPO2H;

            case TYPE_HEART:
                return value >= MIN_VALUE_HEART && value <= MAX_VALUE_HEART;

            case TYPE_SLEEP:
                return value >= MIN_VALUE_SLEEP && value <= MAX_VALUE_SLEEP;

            case TYPE_BREATH:
                return value >= MIN_VALUE_BEATH && value <= MAX_VALUE_BEATH;

            case TYPE_LOWSPO2H:
                return value >= MIN_VALUE_SP02H_LOW && value <= MAX_VALUE_SPO2H_LOW;

            case TYPE_BEATH_BREAK:
                return true;

            default:
                break;
        }
        return false;
    }

    private boolean isValidHeart(int value) {
        return getDataValidityFilter(ESpo2hDataType.TYPE_HEART, value);
    }

    private boolean isValidLowSpo2(int value) {
        return getDataValidityFilter(ESpo2hDataType.TYPE_LOWSPO2H, value);
    }

    private boolean isValidSleep(int value) {
        return getDataValidityFilter(ESpo2hDataType.TYPE_SLEEP, value);
    }

    private boolean isValidBreath(int value) {
        return getDataValidityFilter(ESpo2hDataType.TYPE_BREATH, value);
    }

    private boolean isAlwaysValid(int value) {
        return true;
    }

    /**
     * Same bounds as MIN_VALUE_SP02H and MAX_VALUE_SPO2H, written as literals.
     */
    private static boolean isValidSpo2(int spo2) {
        return spo2 >= 75 && spo2 <= 99;
    }

    /**
     * Sorts the shared static list in place and returns that same object: today's entries first,
     * then yesterday's, each from latest time to earliest. Returns null for types that getDataList
     * does not map.
     */
    public List<Map<String, Float>> getTenMinuteData(ESpo2hDataType te) {
        List list = getDataList(te);
        if (list != null && !list.isEmpty())             //排序list
            Collections.sort(list, new DayTimeDescComparator());
        return list;
    }

    /**
     * Returns {max, min, avg}. A type with no valid readings gives {0, 9999, 0}. TYPE_SPO2H_MIN,
     * TYPE_BEATH_BREAK and any other type give {0, 0, 0}.
     */
    public int[] getOnedayDataArr(ESpo2hDataType te) {
        switch (te) {
            case TYPE_HEART:
                return new int[]{heartMaxValue, heartMinValue, heartAvgValue};
            case TYPE_SLEEP:
                return new int[]{sleepMaxValue, sleepMinValue, sleepAvgValue};
            case TYPE_BREATH:
                return new int[]{breathMaxValue, breathMinValue, breathAvgValue};
            case TYPE_LOWSPO2H:
                return new int[]{lowSpo2MaxValue, lowSpo2MinValue, lowSpo2AvgValue};
            case TYPE_SPO2H:
                return new int[]{spo2MaxValue, spo2MinValue, spo2AvgValue};
            default:
                return new int[]{0, 0, 0};
        }
    }

    public int getIsHypoxia() {
        return hypoxiaFlag;
    }

    /**
     * Takes apnea slot sums in the descending order of getTenMinuteData. It adds a non-zero entry
     * while the result holds five or fewer, so at most six are returned. Returns the shared empty
     * list when there is no apnea data.
     */
    public List<Map<String, Float>> getApneaList() {
        List apnealist = getTenMinuteData(ESpo2hDataType.TYPE_BEATH_BREAK);
        if (apnealist != null && !apnealist.isEmpty()) {
            List list = new ArrayList();
            int size = apnealist.size();
            for (int i = 0; i < size; i++) {
                Map map = (Map) apnealist.get(i);
                float value = ((Float) map.get("value")).floatValue();
                if (value != 0F && list.size() <= 5)
                    list.add(map);
            }

            return list;
        } else {
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * @param te       获取数据类型
     * @param dinIndex 10分钟时间段的索引（0~143）
     * @return 该时间段内每分钟的数据
     */
    public List<Map<String, Float>> getDetailList(ESpo2hDataType te, int dinIndex) {
        List list = new ArrayList();
        if (!list.isEmpty())
            list.clear();
        // dinIndex must be 0–143 or the array access throws. Each kept minute gets time dinIndex ×
        // 10 + i, and values outside the type's range are skipped. Types other than the five
        // handled below leave map null, so the result is empty.
        for (int i = 0; i < TIME_FLAG; i++) {
            Map map = null;
            if ((te == ESpo2hDataType.TYPE_HEART)) {
                if (isValidHeart(heartValueArr[dinIndex][i])) {
                    map = buildEntry(heartValueArr[dinIndex][i],apneaValueArr[dinIndex][i], (dinIndex * TIME_FLAG) + i,isYesterday(dinIndex));
                } else {
                    continue;
                }
            } else if ((te == ESpo2hDataType.TYPE_SLEEP)) {
                if (isValidSleep(sportValueArr[dinIndex][i])) {
                    map = buildEntry(sportValueArr[dinIndex][i],apneaValueArr[dinIndex][i], (dinIndex * TIME_FLAG) + i,isYesterday(dinIndex));
                } else {
                    continue;
                }
            } else if ((te == ESpo2hDataType.TYPE_BREATH)) {
                if (isValidBreath(breathValueArr[dinIndex][i])) {
                    map = buildEntry(breathValueArr[dinIndex][i],apneaValueArr[dinIndex][i], (dinIndex * TIME_FLAG) + i,isYesterday(dinIndex));
                } else {
                    continue;
                }
            } else if ((te == ESpo2hDataType.TYPE_LOWSPO2H)) {
                if (isValidLowSpo2(lowSpo2ValueArr[dinIndex][i])) {
                    map = buildEntry(lowSpo2ValueArr[dinIndex][i],apneaValueArr[dinIndex][i], (dinIndex * TIME_FLAG) + i,isYesterday(dinIndex));
                } else {
                    continue;
                }
            } else if ((te == ESpo2hDataType.TYPE_SPO2H)) {
                if (isValidSpo2(spo2ValueArr[dinIndex][i]) && isAlwaysValid(apneaValueArr[dinIndex][i])) {
                    map = buildEntry(spo2ValueArr[dinIndex][i],apneaValueArr[dinIndex][i], (dinIndex * TIME_FLAG) + i,isYesterday(dinIndex));
                } else {
                    continue;
                }
            }
            if (map != null)
                list.add(map);
        }

        // Ascending order runs yesterday then today, each earliest first, so the minutes read in
        // time order.
        if (!list.isEmpty())
            Collections.sort(list, new DayTimeAscComparator());
        return list;
    }

    /**
     * Does not clear the lists or counters itself: calcAll does that first, so calling this
     * directly again adds on top of the previous results.
     */
    public void calcOneDayListAverage(List<Spo2hOriginData> list) {
        int[] heartAvgArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] sleepAvgArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] breathAvgArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] lowSpo2AvgArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] spo2AvgArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] apneaAvgArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] heartCountArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] sleepCountArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] breathCountArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] lowSpo2CountArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] spo2CountArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] apneaCountArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] heartSumArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] sleepSumArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] breathSumArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] lowSpo2SumArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] spo2SumArr = new int[TIME_FLAG_ONE_DAY_POINT];
        int[] apneaSumArr = new int[TIME_FLAG_ONE_DAY_POINT];

        int index, subIndex;
        // Each record is one minute. getHMValue must be 0–1439, or index goes past slot 143 and
        // the array write throws. Example: 605 gives slot 60, minute 5.
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ) {
            Spo2hOriginData spo2hOriginData1 = (Spo2hOriginData) iterator1.next();
            int hmValue = spo2hOriginData1.getmTime().getHMValue();
                index = hmValue / TIME_FLAG;
                int spo2Value = spo2hOriginData1.getOxygenValue();
                int tempValue = spo2hOriginData1.getTemp1();
                // bit2~3 of temp1 equal to 1 lifts a low reading to 96
                int spo2hhh = (tempValue & 12) >> 2;
                // Example: temp1 = 6 gives (6 & 12) >> 2 = 1, so a reading of 90 is stored as 96;
                // temp1 = 12 gives 3 and leaves the reading unchanged.
                if(spo2hhh == 1 && spo2Value < 95) {
                    spo2Value = 96;
                }
                spo2ValueArr[index][subIndex = hmValue % TIME_FLAG] = spo2Value;
                // The day totals count every record, so two records for the same minute both
                // count, though the array keeps only the later one.
                accumulateSpo2(spo2ValueArr[index][subIndex]);
                accumulateValidSpo2(spo2CountArr, spo2SumArr, index, spo2ValueArr[index][subIndex]);
                heartValueArr[index][subIndex] = spo2hOriginData1.getCardiacLoad();
                accumulateHeart(heartValueArr[index][subIndex]);
                // Sleep has no per-minute day accumulator; its day stats come later from slot sums
                // in addAverages.
                sportValueArr[index][subIndex] = spo2hOriginData1.getSportValue();
                breathValueArr[index][subIndex] = spo2hOriginData1.getRespirationRate();
                accumulateBreath(breathValueArr[index][subIndex]);

                lowSpo2ValueArr[index][subIndex] = spo2hOriginData1.getHypoxiaTime();
                accumulateLowSpo2(lowSpo2ValueArr[index][subIndex]);

                apneaValueArr[index][subIndex] = spo2hOriginData1.getApneaResult();
                accumulateApnea(apneaValueArr[index][subIndex]);

                int f = spo2hOriginData1.getIsHypoxia();
                // Keeps the largest flag seen across records, starting from -1.
                if (f >= hypoxiaFlag) {
                    hypoxiaFlag = f;
                }

                accumulateByType(heartCountArr, heartSumArr, index, heartValueArr[index][subIndex], ESpo2hDataType.TYPE_HEART);
                accumulateByType(sleepCountArr, sleepSumArr, index, sportValueArr[index][subIndex], ESpo2hDataType.TYPE_SLEEP);
                accumulateByType(breathCountArr, breathSumArr, index, breathValueArr[index][subIndex], ESpo2hDataType.TYPE_BREATH);
                accumulateByType(lowSpo2CountArr, lowSpo2SumArr, index, lowSpo2ValueArr[index][subIndex], ESpo2hDataType.TYPE_LOWSPO2H);
                accumulateByType(apneaCountArr, apneaSumArr, index, apneaValueArr[index][subIndex], ESpo2hDataType.TYPE_BEATH_BREAK);
        }

        // Each slot list is passed apneaSumArr so every entry carries the slot's apnea sum. The
        // apnea call passes it twice, so its value and carried sum match.
        addMinSpo2Values(spo2ValueArr,apneaSumArr);
        addAverages(TIME_FLAG_ONE_DAY_POINT, heartAvgArr, heartCountArr, heartSumArr, apneaSumArr,heartDetailList, heartAvgList, ESpo2hDataType.TYPE_HEART);
        // Zeroed just before the sleep pass, so the sleep totals come only from the slot sums
        // added there.
        sleepCount = 0;
        sleepSum = 0;
        addAverages(TIME_FLAG_ONE_DAY_POINT, sleepAvgArr, sleepCountArr, sleepSumArr, apneaSumArr,sleepDetailList, sleepAvgList, ESpo2hDataType.TYPE_SLEEP);
        addAverages(TIME_FLAG_ONE_DAY_POINT, breathAvgArr, breathCountArr, breathSumArr, apneaSumArr, breathDetailList, breathAvgList, ESpo2hDataType.TYPE_BREATH);
        addAverages(TIME_FLAG_ONE_DAY_POINT, lowSpo2AvgArr, lowSpo2CountArr, lowSpo2SumArr,apneaSumArr, lowSpo2DetailList, lowSpo2AvgList, ESpo2hDataType.TYPE_LOWSPO2H);
        addAverages(TIME_FLAG_ONE_DAY_POINT, apneaAvgArr, apneaCountArr, apneaSumArr,apneaSumArr, apneaDetailList, apneaAvgList, ESpo2hDataType.TYPE_BEATH_BREAK);
        addAverages(TIME_FLAG_ONE_DAY_POINT, spo2AvgArr, spo2CountArr, spo2SumArr,apneaSumArr, spo2DetailList, spo2AvgList, ESpo2hDataType.TYPE_SPO2H);
        // Each day average is computed only when its count is non-zero; otherwise it stays 0.
        if (heartCount != 0)
            heartAvgValue = getIntUp((double) heartSum / (double) heartCount);
        if (sleepCount != 0)
            sleepAvgValue = getIntUp((double) sleepSum / (double) sleepCount);
        if (breathCount != 0)
            breathAvgValue = getIntUp((double) breathSum / (double) breathCount);
        if (lowSpo2Count != 0)
            lowSpo2AvgValue = getIntUp((double) lowSpo2Sum / (double) lowSpo2Count);
        if (spo2Count != 0)
            spo2AvgValue = getIntUp((double) spo2Sum / (double) spo2Count);
    }

    /**
     * Sorts today (day 0) before yesterday (day -1), then by time from latest to earliest. Time
     * differences are whole minutes, so the int cast keeps the sign.
     */
    class DayTimeDescComparator implements Comparator {
        public int compareDesc(Map map, Map map1) {
            float day1 = ((Float) map.get("day")).floatValue();
            float day2 = ((Float) map1.get("day")).floatValue();
            float time1 = ((Float) map.get("time")).floatValue();
            float time2 = ((Float) map1.get("time")).floatValue();
            if (day1 == day2) {
                return (int) (time2 - time1);
            } else {
                return (int) (day2 - day1);
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareDesc((Map) o1, (Map) o2);
        }
    }

    /**
     * The reverse of the descending order: yesterday before today, then earliest time first.
     */
    class DayTimeAscComparator implements Comparator {
        public int compareAsc(Map map, Map map1) {
            float day1 = ((Float) map.get("day")).floatValue();
            float day2 = ((Float) map1.get("day")).floatValue();
            float time1 = ((Float) map.get("time")).floatValue();
            float time2 = ((Float) map1.get("time")).floatValue();
            if (day1 == day2) {
                return (int) (time1 - time2);
            } else {
                return (int) (day1 - day2);
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareAsc((Map) o1, (Map) o2);
        }
    }
}
