/*
 * Spreads one list of HRV samples over 144 slots of ten columns, then derives whole-list
 * statistics and per-slot point lists for display. The constructor runs calcOneDayListAverage
 * once. That pass stores each sample in slotValues using the tens and units of getHMValue() and
 * folds every value into the max, min, sum and count fields. It also totals only the non-zero
 * values per slot, which collectAverages turns into maps keyed day, time and value. The getters
 * read this shared state afterwards and sort points with the two comparators, by day flag first
 * and time second.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HRVOriginUtil {
    List originList;
    /**
     * These totals cover every sample, zeros included. minValue starts at 9999 so the first sample
     * replaces it, and it stays 9999 when no sample arrives.
     */
    int validCount, maxValue, minValue, sumValue, averageValue = 0;
    /**
     * Row is getHMValue() / 10 and column its units digit, so a later sample with the same value
     * overwrites an earlier one.
     */
    private int[][] slotValues = new int[144][10];
    /**
     * collectAverages fills tenMinuteList with the rounded average per slot and averageList with
     * the raw slot total.
     */
    ArrayList tenMinuteList = new ArrayList();
    ArrayList averageList = new ArrayList();

    public HRVOriginUtil(List<HRVOriginData> list) {
        validCount = 0;
        maxValue = 0;
        minValue = 9999;
        sumValue = 0;
        averageValue = 0;
        originList = list;
        reset();
    }

    private void reset() {
        if (tenMinuteList != null && !tenMinuteList.isEmpty()) {
            tenMinuteList.clear();
        }

        if (averageList != null && !averageList.isEmpty()) {
            averageList.clear();
        }

        if (originList != null && !originList.isEmpty()) {
            calcOneDayListAverage(originList);
        }
    }

    private Map buildPointMap(float value, int time, boolean isDay) {
        Map map = new HashMap();
        // Slots 132 to 143 carry day -1, so they sort before day-0 points in ascending order and
        // after them in descending order.
        if (isDay) {
            map.put("day", -1f);
        } else {
            map.put("day", 0f);
        }
        map.put("time", (float) time);
        map.put("value", value);

        return map;
    }

    private void accumulate(int value) {
        validCount++;
        sumValue += value;
        if (maxValue < value) {
            maxValue = value;
        }
        if (minValue > value) {
            minValue = value;
        }
    }

    private void collectAverages(int size, int[] averageArr, int[] countArr, int[] totalArr, List sourceList, List destList) {
        int timeValue;
        for (int i = 0; i < size; i++) {
            if (countArr[i] == 0) {
                continue;
            }

            timeValue = i * 10;
            sourceList.add(buildPointMap(totalArr[i], timeValue, isNightSlot(i)));

            // A total of 37 over 3 samples gives 12.33, rounded to 12.3 and truncated to 12.
            averageArr[i] = getPositionDoubleUP(totalArr[i] / (double) countArr[i]);
            destList.add(buildPointMap(averageArr[i], timeValue, isNightSlot(i)));
        }
    }

    private void accumulateSlot(int[] countArr, int[] totalArr, int hour, int value) {
        if (isNonZero(value)) {
            countArr[hour]++;
            totalArr[hour] += value;
        }
    }

    private boolean isNightSlot(int hour) {
        return hour >= 132;
    }

    private boolean isNonZero(int value) {
        return value != 0;
    }

    public List<Map<String, Float>> getTenMinuteData() {
        if (tenMinuteList != null && !tenMinuteList.isEmpty()) {
            Collections.sort(tenMinuteList, (Comparator<Map<String, Float>>) new DescendingTimeComparator());
        }
        return tenMinuteList;
    }

    public int[] getOnedayDataArr(int i) {
        // The argument is ignored; an empty list yields {0, 9999, 0}.
        return new int[]{maxValue, minValue, averageValue};
    }

    /**
     * Returns ten points for one slot at times hour*10 + column, where unwritten columns read 0.
     * All points share one day flag, so the sort orders them by time alone.
     */
    public List<Map<String, Float>> getDetailList(int hour) {
        List list = new ArrayList();
        if (!list.isEmpty()) {
            list.clear();
        }
        int otherHour = 0;
        for (int column = 0; column < 10; column++) {
            otherHour = hour * 10 + column;
            list.add(buildPointMap(slotValues[hour][column], otherHour, isNightSlot(hour)));
        }

        if (!list.isEmpty()) {
            Collections.sort(list, new AscendingTimeComparator());
        }
        return list;
    }

    public void calcOneDayListAverage(List<HRVOriginData> list) {
        int hour;
        int column;
        int size = 144;

        int[] averageArr = new int[size];
        int[] countArr = new int[size];
        int[] totalArr = new int[size];

        try {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                HRVOriginData hDate = (HRVOriginData) it.next();
                // A getHMValue() of 1437 lands in slot 143, column 7; 1440 or more indexes past
                // the 144 rows.
                hour = hDate.getmTime().getHMValue() / 10;
                column = hDate.getmTime().getHMValue() % 10;
                slotValues[hour][column] = hDate.getHrvValue();
                accumulate(slotValues[hour][column]);
                accumulateSlot(countArr, totalArr, hour, slotValues[hour][column]);
            }
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        collectAverages(size, averageArr, countArr, totalArr, averageList, tenMinuteList);

        if (validCount != 0) {
            // Integer division: a sum of 250 over 3 samples gives 83. Nothing here resets the
            // totals, so a second call adds to the first.
            averageValue = sumValue / validCount;
        }
    }

    /**
     * 保留一位小数四舍五入后取整
     *
     * @param value double
     * @return int
     */
    public int getPositionDoubleUP(double value) {
        // HALF_UP at one decimal, then the int cast truncates: 12.96 becomes 13.0 and 13, while
        // 12.94 becomes 12.9 and 12.
        BigDecimal b = new BigDecimal(value);
        double f1 = b.setScale(1, RoundingMode.HALF_UP).doubleValue();
        return (int) f1;
    }

    // 升序
    class AscendingTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            Map map1 = (Map) obj1;
            Map map2 = (Map) obj2;

            float day1 = (Float) map1.get("day");
            float day2 = (Float) map2.get("day");

            float t1 = (Float) map1.get("time");
            float t2 = (Float) map2.get("time");

            if (day1 == day2) {
                return (int) (t1 - t2);
            }
            return (int) (day1 - day2);
        }
    }

    // 降序
    class DescendingTimeComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            Map map1 = (Map) obj1;
            Map map2 = (Map) obj2;

            float day1 = (Float) map1.get("day");
            float day2 = (Float) map2.get("day");

            float t1 = (Float) map1.get("time");
            float t2 = (Float) map2.get("time");

            if (day1 == day2) {
                return (int) (t2 - t1);
            }
            return (int) (day2 - day1);
        }
    }
}
