/*
 * Reads a device's stored minute-level health records one day at a time over BLE and hands them,
 * converted, to an IOriginData3Listener. readOriginData opens a day: it resets the frame buffer,
 * the parser and a 35-second timeout, then writes a 20-byte 0xDF request. handler buffers each
 * incoming frame of 20 bytes or more and reports block progress. A day closes in onDayRead, on
 * either the end packet or the timeout; it copies and parses the buffer, pushes five-minute, SpO2,
 * optional HRV and half-hour results to the listener, then requests the next day or finishes. Day
 * numbers count back from today. onDayRead is synchronized, and its openDay check lets only the
 * first of the two triggers close a day.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.ecg.FiveMinuteData;
import com.evmero.protocol.model.datas.ecg.HRVFiveMinuteData;
import com.evmero.protocol.model.datas.ecg.Spo2hMinuteData;
import com.evmero.protocol.model.datas.ecg.SportFiveMinuteData;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.HalfHourDataBuilder;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class OriginDataReader extends com.evmero.protocol.BleCommandOperate {
    BluetoothClient bluetoothClient;
    String deviceAddress;
    BleWriteResponse writeResponse;
    IOriginData3Listener originListener;
    FiveMinuteParser originProcessor;
    private final byte reserved = 0;
    private float progress = 0;
    /**
     * Formats the half-hour record date; the time part is always 00:00:00||000 because
     * buildHalfHourData zeroes every time field first.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss||SSS", Locale.CHINA);

    /**
     * This is overwritten by every readOriginData call.
     */
    private static int totalDays = 3;

    /**
     * When true, onDayRead finishes after the current day instead of requesting the next one.
     */
    private boolean readOneDay = false;

    /**
     * The single pending timeout; startTimeout replaces it, and cancelTimeout and finishReading
     * clear it. After 35000 ms without an accepted end packet, the open day is closed with
     * whatever frames have arrived.
     */
    Timer timeoutTimer;
    final int timeoutMillis = 35000;

    /**
     * When false, SpO2 entries carry only date, time and oxygen value; withHrv separately gates
     * the HRV conversion and its callback.
     */
    boolean withExtras = false;
    boolean withHrv = false;
    /**
     * Day number taken from the device frames; -1 means no first frame or end packet has been seen
     * yet for the current day.
     */
    int readingDay = 0;
    /**
     * Block count announced by the latest first frame, reused in progress callbacks for the middle
     * frames.
     */
    int totalBlocks = 1;
    /**
     * Block of the previous frame, kept so progress is reported only when the block changes.
     */
    int lastBlock = -1;
    /**
     * Day requested by readOriginData and still open; -1 once onDayRead has closed it.
     */
    int openDay = -1;
    /**
     * Frames of the open day; synchronized because handler may add to it while onDayRead copies it
     * from the timer thread.
     */
    List<byte[]> receivedPackets = Collections.synchronizedList(new ArrayList<byte[]>());

    /**
     * Clears the previous day's state before a new request: restarts the timeout, empties the
     * buffer and creates a fresh parser, so frames of different days never mix.
     */
    private void resetReading(int day){
        startTimeout(day);
        if(!receivedPackets.isEmpty()){
            receivedPackets.clear();
        }
        originProcessor = new FiveMinuteParser();
    }

    /**
     * Cancels any earlier timer first, so at most one timeout is armed at a time; each
     * java.util.Timer runs its own background thread, which cancel ends.
     */
    private void startTimeout(final int day){
        if(timeoutTimer!=null){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new ReadTimeoutTask(day), timeoutMillis);
        new StringBuilder().append("数据DF读取处理，添加").append(day).append("天的超时判断");
    }

    private void cancelTimeout(int day){
        new StringBuilder().append("数据DF读取处理，取消").append(day).append("天的超时判断");
        try{
            // Uses a local copy of the field so a concurrent reset of timeoutTimer between the
            // null check and cancel can't lead to a NullPointerException.
            Timer tempTime = timeoutTimer;
            if(tempTime !=null){
                tempTime.cancel();
                timeoutTimer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread; if the day was already closed by its end packet, onDayRead returns
     * at its openDay check.
     */
    class ReadTimeoutTask extends TimerTask {
        int day;
        public ReadTimeoutTask(int day){
            this.day = day;
        }
        @Override
        public void run() {
            onDayRead(day);
        }

    }

    /**
     * Closes one day from either its end packet or its timeout, then moves on to the next day or
     * ends the read. Being synchronized, the two triggers can't run the copy and save at the same
     * time.
     */
    private synchronized void onDayRead(int day){
        // Only the day that is still open is closed; a second call for it, or a call for an
        // earlier day, is ignored.
        if(day != openDay){
            return;
        }
        // Marking the day closed before the slow copy and parse means a trigger that waits on the
        // lock and enters afterwards returns at the check above.
        openDay = -1;
        new StringBuilder().append("数据DF读取处理，5分钟原始[心率]数据,").append(readingDay).append("天，读取结束");
        long t1 = System.currentTimeMillis();
        // Parses a cloned snapshot, so the buffer can be cleared for the next day without
        // affecting this day's data.
        List<byte[]> dayPackets = copyPackets(receivedPackets);
        new StringBuilder().append("数据DF读取处理，").append(dayPackets.size()).append(",拷贝时长：").append(System.currentTimeMillis()-t1);
        cancelTimeout(day);
        saveDayData(dayPackets, day);
        new StringBuilder().append("5分钟原始[心率]数据,").append(day).append("天，读取结束");

        int nextDay = day+1;
        // Example: with totalDays 3 and readOneDay false, day 0 leads to day 1 and day 1 to day 2,
        // while day 2 finishes because 3 is greater than 2.
        if(nextDay<=(totalDays-1)&&(!readOneDay)){
            if( receivedPackets!=null&&!receivedPackets.isEmpty()){
                receivedPackets.clear();
            }
            requestDay(nextDay);
        }else{
            finishReading();
        }
    }

    private void requestDay(int day){
        // Each following day goes back through readOriginData, which resets the buffer, parser
        // and timer and sets totalDays again from the new setting.
        readOriginData(bluetoothClient, deviceAddress, writeResponse, new ReadOriginSetting(day,1, readOneDay,totalDays), withExtras, withHrv);
    }

    /**
     * Converts one day's frames and pushes them to the listener in a fixed order: HRV (only with
     * withHrv), then five-minute records, then SpO2 entries, then the half-hour summary. Nothing
     * is reported when no frames arrived or when the parser yields no records.
     */
    private void saveDayData(List<byte[]> datas, int day){
        if(datas==null||datas.isEmpty()){
            return;
        }
        List<FiveMinuteData> dayBeans_limitSleepSport = originProcessor.parseFiveMinuteList(datas,day);
        new StringBuilder().append("数据DF读取处理，开始保存第").append(day).append("天数据,原始byte共").append(datas.size()).append("条");
        if(dayBeans_limitSleepSport !=null && !dayBeans_limitSleepSport.isEmpty()){
            List<OriginData3> originData3List_limitSleepSport = toOriginData3List(dayBeans_limitSleepSport);
            if (withHrv) {
                List<HRVOriginData> hrvDatas = toHrvList(dayBeans_limitSleepSport);
                originListener.onOriginHRVOriginListDataChange(hrvDatas);
            }
            List<Spo2hOriginData> spo2hOriginDataList = toSpo2hList(dayBeans_limitSleepSport);
            new StringBuilder().append("数据DF读取处理，开始保存第").append(day).append("天数据,OriginData共").append(originData3List_limitSleepSport.size()).append("条");
            System.out.println("数据DF读取处理，开始保存第"+day+"天数据,Origin3Data共"+originData3List_limitSleepSport.size()+"条");
            originListener.onOriginFiveMinuteListDataChange(originData3List_limitSleepSport);
            originListener.onOriginSpo2OriginListDataChange(spo2hOriginDataList);

            OriginHalfHourData originHalfHourData_filterSleepSport = buildHalfHourData(originData3List_limitSleepSport, day);
            originListener.onOriginHalfHourDataChange(originHalfHourData_filterSleepSport);

            new StringBuilder().append("数据DF读取处理，结束保存第").append(day).append("天数据");
            System.out.println("数据DF读取处理，结束保存第"+day+"天数据");

        }
    }


    /**
     * Builds the half-hour summary from the five-minute records via HalfHourDataBuilder and dates
     * it at midnight of the day, counted back from today; for example, day 2 gives the date two
     * days before today at 00:00:00. Returns null for an empty list.
     */
    private OriginHalfHourData buildHalfHourData(List<OriginData3> list, int day){
        if(list != null && !list.isEmpty()){
            System.out.println("===============>开始获取 原始数据半小时， 原始数据长度：" + list.size());
            HalfHourDataBuilder origin = new HalfHourDataBuilder();
            List ppg = origin.buildHalfHourRatesFromEcgPpg(list, day);
            List ecg = origin.buildHalfHourSports((List) list, day);
            List bo = origin.buildHalfHourBps((List) list);
            int halfHourCount = origin.countSteps((List) list);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, day * -1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            OriginHalfHourData originHalfHourData = new OriginHalfHourData(ppg, ecg, bo, halfHourCount);
            originHalfHourData.setDate(dateFormat.format(calendar.getTime()));

            return originHalfHourData;
        }else {
            return null;
        }
    }


    /**
     * Ends the whole read: stops any pending timeout, then reports progress 1 and completion. With
     * no listener registered, nothing is reported.
     */
    private void finishReading(){
        if(timeoutTimer!=null){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if(originListener==null){
            return;
        }
        originListener.onReadOriginProgress(1f);
        originListener.onReadOriginComplete();
    }


    /**
     * Records with a null time bean are skipped, but numbering follows the input index. For
     * example, with three records whose middle one has no time, the output holds package numbers 1
     * and 3, each with allPackage 3.
     */
    private List<OriginData3> toOriginData3List(List<FiveMinuteData> fiveMinuteDataList) {

        List<OriginData3> originData3List = new ArrayList<>();
        for (int i = 0; i < fiveMinuteDataList.size(); i++) {
            FiveMinuteData fiveMinuteData = fiveMinuteDataList.get(i);
            if(fiveMinuteData.getTimeBean()==null){
                continue;
            }
            OriginData3 originData3 = toOriginData3(fiveMinuteData,fiveMinuteDataList.size(),i + 1);
            if(originData3!=null){
                originData3List.add(originData3);
                new StringBuilder().append("数据DF读取处理:originData3= ").append(originData3.toString());
            }

        }
        return originData3List;
    }


    /**
     * Flattens every five-minute record into per-minute SpO2 entries; a record without SpO2 data
     * adds nothing.
     */
    private List<Spo2hOriginData> toSpo2hList(List<FiveMinuteData> fiveMinuteDataList) {
        new StringBuilder().append("数据DF读取处理，fiveMinuteDataList:").append(fiveMinuteDataList.size());
        List<Spo2hOriginData> spo2hOriginDataList = new ArrayList<Spo2hOriginData>();
        int len = fiveMinuteDataList.size();
        for (int i = 0; i < len; i++) {

            List<Spo2hOriginData> spo2hDB = toSpo2hData(fiveMinuteDataList.get(i));
            spo2hOriginDataList.addAll(spo2hDB);

        }
        new StringBuilder().append("数据DF读取处理，开始获取Spo2hOriginData:").append(spo2hOriginDataList.size());
        return spo2hOriginDataList;
    }

    /**
     * Expands one record into one entry per SpO2 value, up to five. The heart, rate, breath and
     * SpO2 detail arrays are indexed by that same minute with no length check, so each must hold
     * at least that many values. The HRV and sleep-sport arrays are optional and give 0 when
     * missing.
     */
    private List<Spo2hOriginData> toSpo2hData(FiveMinuteData fiveMinuteData) {

        List<Spo2hOriginData> spo2hList = new ArrayList<Spo2hOriginData>();
        Spo2hMinuteData spo2hData = fiveMinuteData.getSpo2HMinuteData();
        if (spo2hData == null) {
            return spo2hList;
        }
        TimeData mTime = fiveMinuteData.getTimeBean();
        int[] ppgs = fiveMinuteData.getRate();
        int[] ecgs = fiveMinuteData.getHeart();

        int[] resRates = fiveMinuteData.getBreath();

        int[] sleepSports = fiveMinuteData.getSleepSport();

        int[] hrvs = null;
        HRVFiveMinuteData hrvFiveMinuteData = fiveMinuteData.getHrvFiveMinuteData();
            if (hrvFiveMinuteData != null) {
                hrvs = hrvFiveMinuteData.getHrv5();
            }

        int[] spo2hValues = spo2hData.getSpo2hValue();
        int[] apneaResults = spo2hData.getApneaResult();
        int[] isHypoxias = spo2hData.getApneaCount();
        int[] hypoxiaTimes = spo2hData.getHypoxiaTime();
        int[] cardiacLoads = spo2hData.getCardiacLoad();
        int[] corrects = spo2hData.getCheckFlag();

        // Example: six SpO2 values give five entries, and three values give three.
        for (int i = 0, length = Math.min(spo2hValues.length, 5); i < length; i++) {
            int cardiacLoad = cardiacLoads[i];
            int spo2hValue = spo2hValues[i];
            int isHypoxia = isHypoxias[i];
            int apneaResult = apneaResults[i];
            int hypoxiaTime = hypoxiaTimes[i];

            int correct = corrects[i];
            int hrv = 0;
            if (hrvs != null) {
                hrv = hrvs[i];
            }

            int resRate = resRates[i];
            int sleepSport = 0;
            if (sleepSports != null && sleepSports.length > 0) {
                sleepSport = sleepSports[i];
            }
            int valueSportLow = sleepSport;

            int hypopnea = 0;

            // prefer the heart value when it lies in the plausible range, else fall back to the rate
            int ppg = 0;
            // Example: a heart value of 25 is outside 30 to 200, so that minute's rate value is
            // used instead; a heart value of 72 is kept.
            if (ecgs[i] >= 30 && ecgs[i] <= 200) {
                ppg = ecgs[i];
            } else {
                ppg = ppgs[i];
            }

            int valueSteSteplow = 0;
            // Minute i is stamped i*60 seconds after the record time; for example, a record at
            // 10:05:00 gives 10:07:00 for i = 2.
            TimeData oneTime = addSeconds(mTime, i * 60);

            Spo2hOriginData spo2h = new Spo2hOriginData();
            spo2h.setDate(oneTime.toDatabaseDateString());
            spo2h.setmTime(oneTime);
            spo2h.setOxygenValue(spo2hValue);
            // Without withExtras, only date, time and oxygen value are set; the heart, sport,
            // apnea and other fields keep their defaults.
            if (withExtras)
            {
                spo2h.setHeartValue(ppg);
                spo2h.setSportValue(valueSportLow);
                spo2h.setApneaResult(isHypoxia);
                spo2h.setIsHypoxia(apneaResult);
                spo2h.setHypoxiaTime(hypoxiaTime);
                spo2h.setHypopnea(hypopnea);
                spo2h.setCardiacLoad(cardiacLoad);
                spo2h.sethRVariation(hrv);
                spo2h.setStepValue(valueSteSteplow);
                spo2h.setRespirationRate(resRate);
                spo2h.setTemp1(correct);
            }
            spo2hList.add(spo2h);

        }
        return spo2hList;
    }


    /**
     * Concatenates the HRV entries from every record; records without HRV data add none.
     */
    private List<HRVOriginData> toHrvList(List<FiveMinuteData> fiveMinuteDataList) {
        new StringBuilder().append("数据DF读取处理，fiveMinuteDataList:").append(fiveMinuteDataList.size());
        List<HRVOriginData> hrvOriginDataList = new ArrayList<HRVOriginData>();
        int len = fiveMinuteDataList.size();

        for (int i = 0; i < len; i++) {
            List<HRVOriginData> oneGroupHrvList = toHrvData(fiveMinuteDataList.get(i));
            if (oneGroupHrvList != null)
                hrvOriginDataList.addAll(oneGroupHrvList);
        }
        new StringBuilder().append("数据DF读取处理，20 group alarmHRVlist:").append(hrvOriginDataList.size());
        return hrvOriginDataList;
    }


    /**
     * Creates one entry per HRV value, each a minute after the previous one, carrying the matching
     * ten RR values as text. rr50 must therefore hold at least ten values per HRV value. Both
     * package numbers are fixed at 0.
     */
    private List<HRVOriginData> toHrvData(FiveMinuteData fiveMinuteData) {
        List<HRVOriginData> oneGroupHrvList = new ArrayList<HRVOriginData>();
        HRVFiveMinuteData hrvFiveMinuteData = fiveMinuteData.getHrvFiveMinuteData();
        TimeData tTime = fiveMinuteData.getTimeBean();
        if (hrvFiveMinuteData == null) {
            return oneGroupHrvList;
        }
        int mHrvType = hrvFiveMinuteData.getHrvType();
        int[] hrv5 = hrvFiveMinuteData.getHrv5();
        int[] rr50 = hrvFiveMinuteData.getRr50();

        for (int i = 0; i < hrv5.length; i++) {
            TimeData oneTime = addSeconds(tTime, i * 60);

            HRVOriginData hrvOrigin = new HRVOriginData();
            hrvOrigin.setDate(oneTime.toDatabaseDateString());
            hrvOrigin.setmTime(oneTime);
            hrvOrigin.setTempOne(0);
            hrvOrigin.setHrvValue(hrv5[i]);
            hrvOrigin.setRate(joinTenValues(rr50, i));
            hrvOrigin.setCurrentPackNumber(0);
            hrvOrigin.setAllCurrentPackNumber(0);
            hrvOrigin.setHrvType(mHrvType);

            oneGroupHrvList.add(hrvOrigin);
        }
        return oneGroupHrvList;
    }

    /**
     * Joins arr[index*10] through arr[index*10+9] with commas and no trailing comma; index 1
     * covers elements 10 to 19. An array that is too short throws ArrayIndexOutOfBoundsException.
     */
    private String joinTenValues(int[] arr, int index) {
        String values = "";
        int allNums = 10;
        for (int j = index * allNums; j < index * allNums + allNums; j++) {
            values += arr[j];
            if (j != (index * allNums + allNums - 1))
                values += ",";
        }
        return values;
    }

    /**
     * Maps one parsed record to OriginData3. The sport part is dereferenced without a check, so it
     * must be non-null; toOriginData3List only filters out a null time. Without SpO2 data the
     * method returns before blood composition, temperatures and package numbers are set, so those
     * stay unset.
     */
    private OriginData3 toOriginData3(FiveMinuteData fiveMinuteData, int allPackage, int packageNumber) {

        TimeData time = fiveMinuteData.getTimeBean();
        OriginData3 originData3 = new OriginData3();

        originData3.setDate(time.toDatabaseDateString());
        originData3.setmTime(time);
        SportFiveMinuteData sportFiveMinuteData = fiveMinuteData.getSportFiveMinuteData();
        originData3.setSportValue(sportFiveMinuteData.getSport());
        originData3.setGesture(new int[]{sportFiveMinuteData.getPose()});
        originData3.setStepValue(sportFiveMinuteData.getStep());
        originData3.setWear(sportFiveMinuteData.getWear());

        int dis = sportFiveMinuteData.getDis();
        int kal = sportFiveMinuteData.getKal();
        // Distance is divided by 1000 and calories by 10, then passed to
        // SportUtil.getPositionDouble with 3 and 1 as the precision arguments; dis 1234 gives
        // 1.234 and kal 57 gives 5.7.
        double disD = SportUtil.getPositionDouble((double) dis / 1000.0, 3);
        double kalD = SportUtil.getPositionDouble((double) kal / 10.0, 1);

        originData3.setDisValue(disD);
        originData3.setCalValue(kalD);
        // Blood pressure is used only as a two-value array, with the first value as high and the
        // second as low; any other length leaves both unset.
        if (fiveMinuteData.getBp() != null && fiveMinuteData.getBp().length == 2) {
            originData3.setHighValue(fiveMinuteData.getBp()[0]);
            originData3.setLowValue(fiveMinuteData.getBp()[1]);
        }
        int[] heart = fiveMinuteData.getHeart();

        int[] rate = fiveMinuteData.getRate();
        originData3.setPpgs(rate);
        originData3.setEcgs(heart);
        originData3.setResRates(fiveMinuteData.getBreath());
        originData3.setSleepStates(fiveMinuteData.getSleep());
        // Glucose is divided by 100, so 560 becomes 5.6. Risk codes 1, 2 and 3 map to LOW, MIDDLE
        // and HIGH; any other code leaves the level unset.
        originData3.setBloodGlucose(fiveMinuteData.getBloodGlucose() / 100f);
        if (fiveMinuteData.getBloodGlucoseRiskLevel() == 1) {
            originData3.setBloodGlucoseRiskLevel(EBloodGlucoseRiskLevel.LOW);
        } else if (fiveMinuteData.getBloodGlucoseRiskLevel() == 2) {
            originData3.setBloodGlucoseRiskLevel(EBloodGlucoseRiskLevel.MIDDLE);
        } else if (fiveMinuteData.getBloodGlucoseRiskLevel() == 3) {
            originData3.setBloodGlucoseRiskLevel(EBloodGlucoseRiskLevel.HIGH);
        }


        Spo2hMinuteData spo2HMinuteData = fiveMinuteData.getSpo2HMinuteData();
        if (spo2HMinuteData == null) {
            return originData3;
        }
        originData3.setOxygens(spo2HMinuteData.getSpo2hValue());
        originData3.setApneaResults(spo2HMinuteData.getApneaCount());
        originData3.setHypoxiaTimes(spo2HMinuteData.getHypoxiaTime());
        originData3.setIsHypoxias(spo2HMinuteData.getApneaResult());
        originData3.setCardiacLoads(spo2HMinuteData.getCardiacLoad());
        originData3.setCorrects(spo2HMinuteData.getCheckFlag());

        BloodComponent bloodComposition = fiveMinuteData.getBloodComposition();
        if (bloodComposition != null) {
            originData3.setBloodComposition(bloodComposition);
        }
        originData3.setBaseTemperature(fiveMinuteData.getBaseTemperature());
        originData3.setTemperature(fiveMinuteData.getTemperature());
        originData3.setAllPackage(allPackage);
        originData3.setPackageNumber(packageNumber);
        return originData3;
    }

    /**
     * Starts reading one day and is also reused by requestDay for each following day. readingDay
     * goes back to -1 so the next first frame or end packet supplies it, and openDay is set so
     * onDayRead accepts only this day.
     */
    public void readOriginData(BluetoothClient mClient, String addr, BleWriteResponse response, ReadOriginSetting setting, boolean withExtras, boolean withHrv) {
        bluetoothClient = mClient;
        deviceAddress = addr;
        progress = 0;
        this.writeResponse = response;
        int d = setting.getDay();
        openDay = d;
        readingDay = -1;

        readOneDay = setting.isReadOneDay();
        this.withExtras = withExtras;
        this.withHrv = withHrv;

        totalDays = setting.getWatchday();

        new StringBuilder().append("数据DF读取处理，ORIGIN_DATA_DAY:").append(totalDays);
        resetReading(d);
        byte[] originData = buildReadCommand(setting);
        new StringBuilder().append("数据DF读取处理：").append(VpBleByteUtil.byte2HexForShow(originData));
        originProcessor = new FiveMinuteParser();
        // When FiveMinuteParser.skipSpLookup is true, no command is written. The buffer and
        // timer are still reset, so the day closes when the timeout fires unless packets come in.
        if (!FiveMinuteParser.skipSpLookup) {
            // Written through the base class with the caller's write response.
            super.send(originData, mClient, addr, response);
        }

    }


    /**
     * Only bytes 0 to 3 are filled; bytes 4 to 19 stay zero.
     */
    public byte[] buildReadCommand(ReadOriginSetting setting) {
        // 解析传入的设置对象，获取位置和天数参数
        int position = setting.getPosition();
        int day = setting.getDay();

        // 初始化一个20字节的数组用于存储构建的命令
        byte[] v = new byte[20];
        v[0] = (byte) 0xDF;  // 命令头固定为0xDF

        // 第2到3个字节填充位置信息的低位和高位
        v[1] = VpBleByteUtil.loUint16((short) position);
        v[2] = VpBleByteUtil.hiUint16((short) position);

        // 第4个字节填充天数信息的低位
        v[3] = VpBleByteUtil.loUint16((short) day);

        // 返回构建好的命令数组
        return v;
    }

    /**
     * Stores the listener, cast to IOriginData3Listener (any other listener type throws
     * ClassCastException), then processes the frame that came with it.
     */
    @Override
    public void registerListener(byte[] data, IListener listener) {
        originListener = (IOriginData3Listener) listener;
        handler(data);
    }


    /**
     * Classifies each frame by its bytes. Bytes 1 and 2 both 0xFF mark the day's end packet, byte
     * 3 equal to 0 marks the first frame of a block, and anything else is a middle frame. Every
     * accepted frame is buffered, the end packet included.
     */
    @Override
    public void handler(byte[] data) {
        super.handler(data);
        // Frames shorter than 20 bytes, or frames arriving before a listener is registered, are
        // dropped and never buffered.
        if(data.length<20){
            return;
        }
        if(originListener==null){
            return;
        }
        receivedPackets.add(data);

        int[] v_int = VpBleByteUtil.byte2HexToIntArr(data);
        boolean isLastPack = data[1]==data[2]&&data[2]==(byte)0xFF;
        if (isLastPack){
            // readingDay is -1 from the start of a day until its first frame, so in that
            // case the day is taken from byte 7 of the end packet itself.
            if(readingDay ==-1)
                readingDay = v_int[7];
            // The end packet carries the total block count in bytes 3 and 4, and progress is
            // reported as that count out of itself, so the day shows as complete.
            int allBlock = VpBleByteUtil.twoByteToUnsignedInt(data[4], data[3]);
            new StringBuilder().append("数据DF读取处理，结束包:").append(VpBleByteUtil.byte2HexForShow(data));
            new StringBuilder().append("数据DF读取处理，结束包:allBlock->").append(allBlock);
            originListener.onReadOriginProgressDetail(readingDay, DateUtils.getDateOffset(-readingDay),allBlock, allBlock);

            // If the day read from the frames differs from openDay, onDayRead ignores this call
            // and the timeout closes the day instead.
            onDayRead(readingDay);

            // Reset so the next day's frames start with no block or day carried over.
            lastBlock = -1;
            readingDay = -1;
        }else{
            int currentBlock = -1;
            //第一帧
            if (data[3] == (byte) 0x00) {
                readingDay = v_int[7];
                currentBlock = VpBleByteUtil.twoByteToUnsignedInt(data[2], data[1]);
                // Only first frames carry the block total (bytes 4 and 5) and the day (byte 7);
                // middle frames reuse the values stored here.
                totalBlocks = VpBleByteUtil.twoByteToUnsignedInt(data[5], data[4]);

                new StringBuilder().append("数据DF读取处理，首包:").append(VpBleByteUtil.byte2HexForShow(data)).append(",readingDay:").append(readingDay);
                int currentBlockPackageIndex = data[3] & 0xff;
                int currentBlockAllPackageIndex = data[6] & 0xff;
                new StringBuilder().append("数据DF读取处理，首包:currentBlock->").append(currentBlock).append(",allBlock->").append(totalBlocks).append(",currentBlock package index:").append(currentBlockPackageIndex).append(",currentBlock package all index:").append(currentBlockAllPackageIndex);
                // Progress is reported once per new block: when a block's frames arrive back to
                // back, only its first frame triggers the callback.
                if(lastBlock != currentBlock){
                    originListener.onReadOriginProgressDetail(readingDay, DateUtils.getDateOffset(-readingDay),totalBlocks, currentBlock);
                }
            } else {
                currentBlock = VpBleByteUtil.twoByteToUnsignedInt(data[2], data[1]);
                int currentBlockPackageIndex = data[3] & 0xff;
                new StringBuilder().append("数据DF读取处理，中间包:").append(VpBleByteUtil.byte2HexForShow(data));
                new StringBuilder().append("数据DF读取处理，中间包:currentBlock->").append(currentBlock).append(",currentBlock package index:").append(currentBlockPackageIndex);
                if(lastBlock != currentBlock){
                    originListener.onReadOriginProgressDetail(readingDay, DateUtils.getDateOffset(-readingDay),totalBlocks, currentBlock);
                }
            }
            lastBlock = currentBlock;
        }



    }


    /**
     * Iterating a synchronizedList requires holding the list's own lock, which is held here while
     * each array is cloned into a plain list. This stops handler adding frames mid-copy, and the
     * snapshot shares no arrays with the buffer.
     */
    public synchronized List<byte[]> copyPackets(List<byte[]> packets){
        synchronized (packets) {
            List<byte[]> list = new ArrayList<>(packets.size());
            for (byte[] p : packets) {
                list.add(p.clone());
            }
            return list;
        }
    }

    /**
     * 在原始时间基础上增加若干秒
     *
     * @param timeData 时间对象
     * @param seconds  要增加的秒数
     * @return 修改后的时间对象
     */
    public TimeData addSeconds(TimeData timeData, int seconds) {
        // 从TimeData获取当前时间
        int year = timeData.getYear();
        int month = timeData.getMonth() - 1; // Calendar月份从0开始
        int day = timeData.getDay();
        int hour = timeData.getHour();
        int minute = timeData.getMinute();
        int second = timeData.getSecond();

        // 创建Calendar对象并设置时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance keeps the current milliseconds, which has no effect because only
        // fields down to seconds are read back. The add below rolls over day, month and year:
        // 23:58:00 plus 240 seconds gives 00:02:00 on the next day.
        calendar.set(year, month, day, hour, minute, second);

        // 增加秒数
        calendar.add(Calendar.SECOND, seconds);

        // 从Calendar获取新的时间信息
        int newYear = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH) + 1; // 转换为1-12月
        int newDay = calendar.get(Calendar.DAY_OF_MONTH);
        int newHour = calendar.get(Calendar.HOUR_OF_DAY);
        int newMinute = calendar.get(Calendar.MINUTE);
        int newSecond = calendar.get(Calendar.SECOND);

        // 返回新的TimeData对象
        return new TimeData(newYear, newMonth, newDay, newHour, newMinute, newSecond);
    }

}
