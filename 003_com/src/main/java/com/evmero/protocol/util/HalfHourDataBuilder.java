/*
 * Turns per-minute device records into half-hour summaries: average heart rate and summed sport
 * values per slot, plus a filtered blood-pressure list and a step total. The bucketing methods add
 * values into 48 slots, where a slot is minute-of-day divided by 30. They then walk slots 0 up to
 * a cutoff (47, or the current system half-hour when openclear is 0) and stamp each kept slot with
 * one record's date and the slot's start time. The methods share no state, so each call stands
 * alone.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class HalfHourDataBuilder {

    /**
     * Both bounds are inclusive: 120/80 passes, while 50/40 fails because the high value is under
     * 60.
     */
    private boolean isValidBloodPressure(int high, int low) {
        boolean result = true;
        if (high < 60 || high > 300 || low < 20 || low > 200) {
            result = false;
        }
        return result;
    }


    /**
     * @param openclear    0今日的0点到现在 其他为全天
     */
    public List buildHalfHourRatesFromEcgPpg(List<OriginData3> hOriginmDatas, int openclear) {
        System.out.println("=》》》【获取半小时心率数据】 date = "+openclear);
        List<HalfHourRateData> hHalfHourRateDatas = new ArrayList<>();
        TimeData tTimeData = null;

        int[] totalRateValues = new int[48];
        int[] totalRateInvalidNumbers = new int[48];
        int[] totalPpgs = new int[48];
        int[] totalPpgsInvalidNumbers = new int[48];


        for (OriginData3 dayutil01 : hOriginmDatas) {
            TimeData mTime = dayutil01.getmTime();
            if (!DateUtils.isValidMinuteData(mTime)) {
                continue;
            }
            // Only the first record passing both time checks supplies the year, month and day used
            // for every output slot.
            if (tTimeData == null && DateUtils.isValidMinuteTime(mTime.getDateAndClockForDb())) {
                tTimeData = dayutil01.getmTime();
            }

            // For example, 13:45 gives (780 + 45) / 30 = 27, the 13:30 slot.
            int index = (mTime.getHour() * 60 + mTime.getMinute()) / 30;
            int[] ecgs = dayutil01.getEcgs();
            int[] ppgs = dayutil01.getPpgs();
            //ecg
            if (ecgs != null) {
                for (int ecg : ecgs) {
                    // Readings outside 30..200 are left out of both the sum and the count, so they
                    // cannot drag the average.
                    if (ecg <= 200 && ecg >= 30) {
                        // A record whose index reaches 48 or more contributes nothing.
                        if (index<48) {
                            totalRateValues[index] += ecg;
                            totalRateInvalidNumbers[index]++;
                        }
                    }
                }
            }
            //ppg
            if (ppgs != null) {
                for (int ppg : ppgs) {
                    if (ppg <= 200 && ppg >= 30) {
                        if (index<48) {
                            totalPpgs[index] += ppg;
                            totalPpgsInvalidNumbers[index]++;
                        }
                    }
                }
            }
        }
        int rateDayCount = 47;
        if (openclear == 0) {
            System.out.println("=》》》【获取半小时心率数据】 TimeData.getSysHour = "+TimeData.getSysHour());
            System.out.println("=》》》【获取半小时心率数据】 TimeData.getSysMiute = "+TimeData.getSysMiute());
            // The cutoff comes from the system clock, not from the records. At 09:10 it is (540 +
            // 10) / 30 = 18, so slots 0..18 (up to 09:00) are produced.
            rateDayCount = (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30;
        }
        System.out.println("=》》》【获取半小时心率数据】 rateDayCount = "+rateDayCount);
        // With no usable record there is no date to stamp, so the sums are discarded and an empty
        // list is returned.
        if (tTimeData == null) {
            return hHalfHourRateDatas;
        }

        for (int k = 0; k <= rateDayCount; k++) {
            TimeData tTimeData2 = new TimeData();
            tTimeData2.setYear(tTimeData.getYear());
            tTimeData2.setMonth(tTimeData.getMonth());
            tTimeData2.setDay(tTimeData.getDay());
            tTimeData2.setHour(k / 2);//5/2=2
            tTimeData2.setMinute((k % 2 == 0) ? 0 : 30);//30

            int ecgAvg = 0;
            // ECG and PPG readings are pooled into one integer average. For example, ECG 70 and 72
            // with PPG 80 gives 222 / 3 = 74.
            if ((totalRateValues[k] + totalPpgs[k]) == 0 || (totalRateInvalidNumbers[k]+totalPpgsInvalidNumbers[k]) == 0) {
                ecgAvg = 0;
            } else {
                ecgAvg = (totalRateValues[k] + totalPpgs[k]) / (totalRateInvalidNumbers[k]+totalPpgsInvalidNumbers[k]);
            }

            // A zero average means the slot had no accepted reading, so it is omitted and the list
            // can have gaps.
            if (ecgAvg != 0) {
                HalfHourRateData hHalfHourRateData = new HalfHourRateData(tTimeData2, ecgAvg);
                // The separate counts let callers see how many readings of each source went into
                // the pooled average.
                hHalfHourRateData.setPpgCount(totalPpgsInvalidNumbers[k]);
                hHalfHourRateData.setEcgCount(totalRateInvalidNumbers[k]);
                hHalfHourRateDatas.add(hHalfHourRateData);
            }
        }
        return hHalfHourRateDatas;

    }

    /**
     * @param openclear     0今日的0点到现在 其他为全天
     */
    public List buildHalfHourRates(List<OriginData> hOriginmDatas, int openclear) {
        List<HalfHourRateData> hHalfHourRateDatas = new ArrayList<>();
        TimeData tTimeData = null;

        int[] totalRateValues = new int[48];
        int[] totalRateInvalidNumbers = new int[48];

        for (OriginData dayutil0 : hOriginmDatas) {
            TimeData mTime = dayutil0.getmTime();
            // 日期取最后一条数据的，不论是否合法
            tTimeData = mTime;
            // An invalid time still sets the date above, but its values are not accumulated.
            if (!DateUtils.isValidMinuteTime(mTime.getDateAndClockForDb())) {
                continue;
            }
            int index = (mTime.getHour() * 60 + mTime.getMinute()) / 30;
            if (dayutil0.getRateValue() <= 200 && dayutil0.getRateValue() >= 30) {
                totalRateValues[index] += dayutil0.getRateValue();
                totalRateInvalidNumbers[index]++;
            }
        }
        int rateDayCount = 47;
        if (openclear == 0) {
            rateDayCount = (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30;
        }
        if (tTimeData == null) {
            return hHalfHourRateDatas;
        }

        for (int k = 0; k <= rateDayCount; k++) {
            TimeData tTimeData2 = new TimeData();
            tTimeData2.setYear(tTimeData.getYear());
            tTimeData2.setMonth(tTimeData.getMonth());
            tTimeData2.setDay(tTimeData.getDay());
            tTimeData2.setHour(k / 2);//5/2=2
            tTimeData2.setMinute((k % 2 == 0) ? 0 : 30);//30

            int ecgAvg = 0;
            // For example, readings 60, 62 and 65 in one slot give 187 / 3 = 62 after integer
            // division.
            if (totalRateValues[k] == 0 || totalRateInvalidNumbers[k] == 0) {
                ecgAvg = 0;
            } else {
                ecgAvg = totalRateValues[k] / totalRateInvalidNumbers[k];
            }
            String dateAndClockForDb = tTimeData2.getDateAndClockForDb();
            // Each generated slot time is checked again, and slots failing the check are skipped
            // even if they hold data.
            if (!DateUtils.isValidMinuteTime(dateAndClockForDb)) {
                continue;
            }
            if (ecgAvg != 0) {
                HalfHourRateData halfHourRateData = new HalfHourRateData(tTimeData2, ecgAvg);
                hHalfHourRateDatas.add(halfHourRateData);
            }
        }
        return hHalfHourRateDatas;
    }

    /**
     * 获取半小时运动数据
     */
    public List buildHalfHourSports(List<OriginData> hOriginmDatas, int openclear) {
        List<HalfHourSportData> halfHourSportDatas = new ArrayList<>();

        TimeData tTimeData = null;
        int[] totalSteps = new int[48];
        int[] totalSos = new int[48];
        double[] totalDis = new double[48];
        double[] totalCal = new double[48];
        for (OriginData dayutil0 : hOriginmDatas) {
            TimeData mTime = dayutil0.getmTime();
            // 日期取最后一条数据的，不论是否合法
            tTimeData = mTime;
            if (!DateUtils.isValidMinuteTime(mTime.getDateAndClockForDb())) {
                continue;
            }
            int index = (mTime.getHour() * 60 + mTime.getMinute()) / 30;

            //计算累加步数
            int step = dayutil0.getStepValue();
            //累加运动量
            int so = dayutil0.getSportValue();
            int rate = dayutil0.getRateValue();
            //计算累加距离值
            double dis = dayutil0.getDisValue();
            //计算累加卡路里
            double cal = dayutil0.getCalValue();


            // Steps, sport value, distance and calories are summed without range filtering.
            totalSteps[index] += step;
            totalSos[index] += so;
            totalDis[index] += dis;
            totalCal[index] += cal;

        }
        int rateDayCount = 47;
        if (openclear == 0) {
            rateDayCount = (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30;
        }
        if (tTimeData == null) {
            return halfHourSportDatas;
        }
        for (int k = 0; k <= rateDayCount; k++) {
            TimeData tTimeData2 = new TimeData();
            tTimeData2.setYear(tTimeData.getYear());
            tTimeData2.setMonth(tTimeData.getMonth());
            tTimeData2.setDay(tTimeData.getDay());
            tTimeData2.setHour(k / 2);//5/2=2
            tTimeData2.setMinute((k % 2 == 0) ? 0 : 30);//30

            String dateAndClockForDb = tTimeData2.getDateAndClockForDb();
            if (!DateUtils.isValidMinuteTime(dateAndClockForDb)) {
                continue;
            }

            // Whether a slot is kept depends only on the summed sport value. A slot with steps but
            // a zero sport sum is dropped.
            if (totalSos[k] != 0) {

                HalfHourSportData HalfHourEcgData = new HalfHourSportData(tTimeData2,
                        totalSteps[k], totalSos[k], totalDis[k], totalCal[k]);
                                    halfHourSportDatas.add(HalfHourEcgData);
            }
        }
        return halfHourSportDatas;
    }


    public List buildHalfHourBps(List<OriginData> oHalfHourBDatas) {
        List<HalfHourBpData> mhalfHourBloodPressureData = new ArrayList<>();
        // No bucketing happens here: each record with a valid time and plausible pressure becomes
        // its own entry at its original time.
        for (OriginData dayInfo : oHalfHourBDatas) {
            TimeData bptimeData = dayInfo.getmTime();
            if (bptimeData == null) {
                continue;
            }
            if (!DateUtils.isValidMinuteTime(bptimeData.getDateAndClockForDb())) {
                continue;
            }
            int hp = dayInfo.getHighValue();//高压
            int lp = dayInfo.getLowValue();//低压(舒张压)
            if (isValidBloodPressure(hp, lp)) {
                HalfHourBpData e = new HalfHourBpData(bptimeData, hp, lp);
                mhalfHourBloodPressureData.add(e);
            }
        }
        return mhalfHourBloodPressureData;
    }

    public int countSteps(List<OriginData> oDayStepDatas) {
        List dayStepInfos = new ArrayList<>();
        int total = 0;
        // Records with a null or invalid time are skipped, and an empty list yields 0.
        for (OriginData dayInfo : oDayStepDatas) {

            TimeData stTimeData = dayInfo.getmTime();
            if (stTimeData == null) {
                continue;
            }
            if (!DateUtils.isValidMinuteTime(stTimeData.getDateAndClockForDb())) {
                continue;
            }
            int stepValue = dayInfo.getStepValue();
            total += stepValue;
        }
        return total;
    }
}
