/*
 * Runs the SDK's data-read calls against scripted watch replies and checks the values parsed into
 * listener callbacks. Most listeners are dynamic proxies from Rec, which records every callback by
 * method name, so tests can count calls and read the arguments of the last one. Helpers build the
 * reply packets: fresh puts support package 1 first so settings saved by earlier tests are reset,
 * sleepPackets slices a sleep record into E0 packets, and originD1, sportModelDay,
 * ecgRecordPackets and bodyComponentRecord assemble fixed records. Report tests write PUSH through
 * pushFromWatch, which the reply script answers with an unsolicited packet.
 */
package com.evmero.protocol.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.IAutoDetectOriginDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.INewBodyComponentReportListener;
import com.evmero.protocol.listener.data.INewECGDataReportListener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPPGRawDataReadListener;
import com.evmero.protocol.listener.data.IQH15HealthDataOptListener;
import com.evmero.protocol.listener.data.IRRIntervalProgressListener;
import com.evmero.protocol.listener.data.IReadIMEIInfoListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ITCMDataListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.DayState;
import com.evmero.protocol.model.datas.AutoDetectOriginData;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.BodyComponent;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HeartRateManualData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.PPGRawData;
import com.evmero.protocol.model.datas.PressureManualData;
import com.evmero.protocol.model.datas.ProductionInfo;
import com.evmero.protocol.model.datas.QH15HealthData;
import com.evmero.protocol.model.datas.RRIntervalData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TCMDataReport;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.EQH15ComplianceType;
import com.evmero.protocol.model.enums.PPGTestMode;
import com.evmero.protocol.model.enums.TCMType;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.multi_lead.data.DiseaseInfo;
import com.evmero.protocol.multi_lead.data.MultiEcgDataResult;
import com.evmero.protocol.multi_lead.listener.IMultiEcgReadDataListener;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Jobs J96..J114 of jobs.md: reading data from the watch. */
public class DataReadingJobsTest extends WatchTestBase {

    /** A written value the SDK never sends itself; the watch answers it with unsolicited reports. */
    static final String PUSH = "FEFE";

    /** Records every call a listener gets, by method name. */
    static final class Rec implements InvocationHandler {
        /**
         * Maps each method name to one argument array per call, in arrival order. The insertion
         * order also keeps the keySet in arg's failure message readable.
         */
        final Map<String, List<Object[]>> calls = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        <T> T as(Class<T> type) {
            // The proxy implements only the given interface, with this handler, so every call on
            // it lands in invoke.
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            // equals, hashCode and toString are answered here and never recorded. equals compares
            // identity, hashCode is the identity hash and toString returns "Rec".
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Rec";
            }
            // A call with no arguments comes in with args null and is stored as an empty array, so
            // count and arg treat every call alike.
            calls.computeIfAbsent(m.getName(), k -> new ArrayList<>()).add(args == null ? new Object[0] : args);
            return null;
        }

        int count(String name) {
            // Returns 0 for a method never called, rather than failing.
            return calls.getOrDefault(name, Collections.emptyList()).size();
        }

        /** Argument i of the last call of the method. */
        @SuppressWarnings("unchecked")
        <T> T arg(String name, int i) {
            List<Object[]> list = calls.get(name);
            // A method never called fails here with the names that were called, instead of a
            // NullPointerException on the next line.
            assertNotNull("no call of " + name + " in " + calls.keySet(), list);
            // Reads only the last call. The unchecked cast means a wrong T shows up as a
            // ClassCastException at the caller's use.
            return (T) list.get(list.size() - 1)[i];
        }
    }


    /**
     * The support packets of a watch: package 1 (all off) first, which starts a new set, so that
     * nothing saved by an earlier test stays in force; the given packets follow.
     */
    static String[] fresh(String... more) {
        // One slot more than given; fresh() with no arguments yields just package 1.
        String[] all = new String[more.length + 1];
        all[0] = a7(1);
        System.arraycopy(more, 0, all, 1, more.length);
        return all;
    }

    static String b(int v) {
        // Keeps only the low byte as two upper-case hex digits: b(255) gives "FF", b(256) gives
        // "00", b(-1) gives "FF".
        return String.format("%02X", v & 0xFF);
    }

    /** The writes a test makes the watch answer with unsolicited packets. */
    void pushFromWatch() {
        // These two bytes are PUSH; each reply script maps PUSH to the report packet its test
        // expects.
        vp.sendCustomCMD(new byte[]{(byte) 0xFE, (byte) 0xFE});
        idle();
    }

    static int today() {
        // Day of month from the local clock. originD1 writes it into the record so the record
        // falls on the current day.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * One old-format (V0) sleep record of 96 bytes: asleep 02-01 22:00, awake 02-02 06:00, rest
     * 16, quality 3, curve 0xA5 of which 8 points count.
     */
    static byte[] sleepRecordV0() {
        byte[] r = new byte[96];
        // The 13 head bytes go to offsets 0..12 and the rest stays zero. The curve byte 0xA5 is
        // 10100101 in binary, which j97 expects back from getSleepLine.
        byte[] head = {0, 2, 1, 22, 0, 2, 2, 6, 0, 0, 0x10, 3, (byte) 0xA5};
        System.arraycopy(head, 0, r, 0, head.length);
        // Byte 43 holds how many curve points count; 8 here, which covers all bits of 0xA5.
        r[43] = 8;
        return r;
    }

    /** The E0 packets of one day: byte 1 record count, byte 2 packet index counting down to 0, byte 3 day. */
    static String[] sleepPackets(int day, int count, byte[] content) {
        // Integer division, so a tail shorter than 16 bytes would be dropped. The 96-byte record
        // gives n = 6.
        int n = content.length / 16;
        String[] out = new String[n];
        for (int i = 0; i < n; i++) {
            // Indices run n-1 down to 0. For day 0 with count 1, the first packet starts "E0" "01"
            // "05" "00", followed by bytes 0..15 as hex.
            out[i] = "E0" + b(count) + b(n - 1 - i) + b(day) + hex(Arrays.copyOfRange(content, i * 16, i * 16 + 16));
        }
        return out;
    }

    static String join(String[] packets) {
        return String.join(" ", packets);
    }

    /** A D1 five-minute record of today, packet 1 of 1: 08:30, 100 steps, rate 72. */
    static String originD1() {
        // Worked values: hour 0x08, minute 0x1E = 30, steps 0x0064 = 100, rate 0x48 = 72, with the
        // day from today().
        return pkt("D1" + "0100" + "0100" + "00" + "00" + b(today()) + "08" + "1E" + "0064" + "0032" + "48");
    }

    @Test
    public void j96_readBattery() {
        // power model 0, bat 1, state 0, level 3, percent shown, 87 %, not low
        replies("A001 -> " + pkt("A0" + "00" + "01" + "00" + "03" + "01" + "57" + "00"));
        connectAndConfirm();
        BatteryData[] got = {null};
        vp.readBattery(NO_WRITE_CHECK, data -> got[0] = data);
        idle();
        assertNotNull(got[0]);
        assertEquals(3, got[0].getBatteryLevel());
        // The scripted byte 0x57 is 87, the percent read back.
        assertEquals(87, got[0].getBatteryPercent());
    }

    @Test
    public void j97_readSleepDayByDay() {
        // day 0 holds one record in six packets, day 1 is empty (a single packet with index 0)
        replies("E000 -> " + join(sleepPackets(0, 1, sleepRecordV0())),
                "E001 -> " + pkt("E0" + "00" + "00" + "01"));
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        // Reads 2 days. Day 0's six packets and day 1's single empty packet give the 7
        // progress-detail calls asserted below.
        vp.readSleepData(NO_WRITE_CHECK, rec.as(ISleepDataListener.class), 2);
        idle();
        assertEquals(1, rec.count("onSleepDataChange"));
        // The first argument is the day index as a string.
        assertEquals("0", rec.arg("onSleepDataChange", 0));
        SleepData sleep = rec.arg("onSleepDataChange", 1);
        assertEquals(22, sleep.getSleepDown().getHour());
        assertEquals(6, sleep.getSleepUp().getHour());
        assertEquals(3, sleep.getSleepQulity());
        assertEquals(80, sleep.getLowSleepTime());
        assertEquals(40, sleep.getAllSleepTime());
        // Eight bits of the 0xA5 curve, as set by byte 43 of the record.
        assertEquals("10100101", sleep.getSleepLine());
        assertEquals(7, rec.count("onSleepProgressDetail"));
        assertEquals(1, rec.count("onReadSleepComplete"));
        // The last progress value reported is 1.0, i.e. the read ran to its end.
        assertEquals(1.0f, rec.<Float>arg("onSleepProgress", 0), 0f);
    }

    @Test
    public void j98_readOriginData() {
        replies("D1010000 -> " + originD1());
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readOriginData(NO_WRITE_CHECK, rec.as(IOriginDataListener.class), 1);
        idle();
        OriginData data = rec.arg("onOringinFiveMinuteDataChange", 0);
        assertEquals(100, data.getStepValue());
        assertEquals(72, data.getRateValue());
        assertEquals(8, data.getmTime().getHour());
        assertEquals(30, data.getmTime().getMinute());
        // The single five-minute record also yields exactly one half-hour callback.
        assertEquals(1, rec.count("onOringinHalfHourDataChange"));
        assertEquals(1, rec.count("onReadOriginComplete"));

        Rec oneDay = new Rec();
        vp.readOriginDataSingleDay(NO_WRITE_CHECK, oneDay.as(IOriginDataListener.class), 0, 1, 3);
        idle();
        assertEquals(1, oneDay.count("onOringinFiveMinuteDataChange"));
        assertEquals(1, oneDay.count("onReadOriginComplete"));
    }

    @Test
    public void j99_readSleepThenOriginInOneCall() {
        replies("E000 -> " + join(sleepPackets(0, 1, sleepRecordV0())), "D1010000 -> " + originD1());
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        // One call reads sleep and then origin data. onProgress ends at 1.0 across both.
        vp.readAllHealthData(rec.as(IAllHealthDataListener.class), 1);
        idle();
        assertEquals(22, rec.<SleepData>arg("onSleepDataChange", 1).getSleepDown().getHour());
        assertEquals(1, rec.count("onReadSleepComplete"));
        assertEquals(100, rec.<OriginData>arg("onOringinFiveMinuteDataChange", 0).getStepValue());
        assertEquals(1, rec.count("onReadOriginComplete"));
        assertEquals(1.0f, rec.<Float>arg("onProgress", 0), 0f);

        Rec byRange = new Rec();
        // The same script serves this ranged call, giving one sleep record and one five-minute
        // record again.
        vp.readAllHealthDataBySettingOrigin(byRange.as(IAllHealthDataListener.class), 0, 1, 1);
        idle();
        assertEquals(1, byRange.count("onSleepDataChange"));
        assertEquals(1, byRange.count("onOringinFiveMinuteDataChange"));
        assertEquals(1, byRange.count("onReadOriginComplete"));
    }

    @Test
    public void j100_readSpo2hOrigin() {
        // packet 1 of 1, today 23:30, SpO2 97
        replies("D2010000 -> " + pkt("D2" + "0100" + "0100" + "00" + "17" + "1E" + "61"));
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readSpo2hOrigin(NO_WRITE_CHECK, rec.as(ISpo2hOriginDataListener.class), 1);
        idle();
        Spo2hOriginData data = rec.arg("onSpo2hOriginListener", 0);
        // Worked values: 0x61 = 97 for SpO2, hour 0x17 = 23, minute 0x1E = 30.
        assertEquals(97, data.getOxygenValue());
        assertEquals(23, data.getmTime().getHour());
        assertEquals(30, data.getmTime().getMinute());
        assertEquals(1, rec.count("onReadOriginComplete"));

        Rec bySetting = new Rec();
        vp.readSpo2hOriginBySetting(NO_WRITE_CHECK, bySetting.as(ISpo2hOriginDataListener.class), new ReadOriginSetting(0, 1, true, 3));
        idle();
        assertEquals(1, bySetting.count("onSpo2hOriginListener"));
        assertEquals(1, bySetting.count("onReadOriginComplete"));
    }

    @Test
    public void j101_readHRVOrigin() {
        // total 1 and current 1 (bytes 1-2 total, 3-4 current), today 08:00, crc 5, ten RR values, HRV 80
        replies("D9010000 -> " + pkt("D9" + "0100" + "0100" + "00" + "08" + "00" + "05"
                + "0102030405060708090A" + "50"));
        connectAndConfirm(fresh(a7(2, 8, 3))); // HRV tag 3
        Rec rec = new Rec();
        vp.readHRVOrigin(NO_WRITE_CHECK, rec.as(IHRVOriginDataListener.class), 1);
        idle();
        HRVOriginData data = rec.arg("onHRVOriginListener", 0);
        // The trailing byte 0x50 is 80, the HRV value. The day score is expected to stay 0.
        assertEquals(80, data.getHrvValue());
        assertEquals(8, data.getmTime().getHour());
        assertEquals(0, (int) rec.<Integer>arg("onDayHrvScore", 0));
        assertEquals(1, rec.count("onReadOriginComplete"));

        Rec bySetting = new Rec();
        vp.readHRVOriginBySetting(NO_WRITE_CHECK, bySetting.as(IHRVOriginDataListener.class), new ReadOriginSetting(0, 1, true, 3));
        idle();
        assertEquals(1, bySetting.count("onHRVOriginListener"));
    }

    @Test
    public void j102_readTemptureData() {
        // day 0, total 1, current 1, 01-01 00:00, body 36.6, ambient 25.0
        replies("8801000100 -> " + pkt("88" + "01" + "00" + "0100" + "0100" + "01" + "01" + "00" + "00" + "6E01" + "FA00"));
        connectAndConfirm(fresh(a7(3, 7, 1))); // temperature type 1
        Rec rec = new Rec();
        vp.readTemptureDataBySetting(NO_WRITE_CHECK, rec.as(ITemptureDataListener.class), new ReadOriginSetting(0, 1, false, 1));
        idle();
        List<TemptureData> list = rec.arg("onTemptureDataListDataChange", 0);
        assertEquals(1, list.size());
        // The body value "6E01" is little-endian 0x016E = 366, read in tenths as 36.6. "FA00" is
        // 0x00FA = 250, giving an ambient 25.0.
        assertEquals(36.6f, list.get(0).getTempture(), 0.001f);
        assertEquals(25.0f, list.get(0).getBaseTempture(), 0.001f);
        assertEquals(1, list.get(0).getmTime().getMonth());
        assertEquals(1, rec.count("onReadOriginComplete"));
    }

    @Test
    public void j103_readRRIntervalByDay() {
        // block 1 of 1 in two frames: 2024-05-06 07:08:09, 10 samples 1..10 (fewer than the 20
        // bytes of a frame)
        String head = "70" + "0100" + "0100";
        // Frame 00 holds year 0x18 (read as 2024), 05-06 07:08:09, count "0A00" = 10 and samples
        // 1..4. Frame 01 holds samples 5..10, so the 10 values span both frames.
        replies("70000100 -> " + pkt(head + "00" + "01" + "00" + "18" + "050607" + "0809" + "0A00" + "01020304")
                + " " + pkt(head + "01" + "01" + "05060708090A"));
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readRRIntervalByDay(NO_WRITE_CHECK, rec.as(IRRIntervalProgressListener.class), DayState.TODAY, 1);
        idle();
        assertEquals(DayState.TODAY, rec.arg("onReadRRIntervalComplete", 0));
        List<RRIntervalData> list = rec.arg("onReadRRIntervalComplete", 1);
        assertEquals(1, list.size());
        RRIntervalData rr = list.get(0);
        assertEquals(2024, rr.getDate().getYear());
        assertEquals(9, rr.getDate().getSecond());
        int[] expected = new int[10];
        for (int i = 0; i < 10; i++) {
            expected[i] = i + 1;
        }
        // The samples are checked as ints 1..10, one per byte sent.
        assertArrayEquals(expected, rr.getData());
        // One progress call for the one block, not one per frame.
        assertEquals(1, rec.count("onReadRRIntervalProgressChanged"));
    }

    @Test
    public void j104_readDeviceManualData() {
        // two packets; the A1 block (command 01 heart rate) holds one B0 record with a C0 time
        // stamp and two C2 samples
        replies("DE02 -> " + pkt("DE00" + "00000000" + "0000" + "02000000" + "A10001" + "0F000000" + "B0")
                + " " + pkt("DE00" + "01000000" + "0A000000" + "C004" + "78563412" + "C202" + "4850"));
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readDeviceManualData(NO_WRITE_CHECK, 0x01020304L, List.of(DeviceManualDataType.HEART_RATE), new ArrayList<>(),
                rec.as(IDeviceManualDetectDataListener.class));
        idle();
        List<HeartRateManualData> list = rec.arg("onHeartRateDataChange", 0);
        assertEquals(1, list.size());
        // "78563412" in the C0 item is little-endian 0x12345678.
        assertEquals(0x12345678, list.get(0).getTimeStamp());
        // "C202" carries two one-byte samples: 0x48 = 72 and 0x50 = 80.
        assertArrayEquals(new int[]{72, 80}, list.get(0).getRate());
        // The last progress value reported across the two packets is 50.
        assertEquals(50f, rec.<Float>arg("onReadProgress", 0), 0f);
        assertEquals(1, rec.count("onReadComplete"));
        assertEquals(0, rec.count("onReadFail"));
    }

    @Test
    public void manualPressureDataIsDelivered() {
        // the A1 block (command 03 pressure) holds one B0 record: time stamp, pressure 50
        replies("DE02 -> " + pkt("DE00" + "00000000" + "0000" + "02000000" + "A10003" + "0E000000" + "B0")
                + " " + pkt("DE00" + "01000000" + "09000000" + "C004" + "78563412" + "C201" + "32"));
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readDeviceManualData(NO_WRITE_CHECK, 0x01020304L, List.of(DeviceManualDataType.STRESS), new ArrayList<>(),
                rec.as(IDeviceManualDetectDataListener.class));
        idle();
        List<PressureManualData> list = rec.arg("onPressureManualDataChange", 0);
        assertEquals(1, list.size());
        // "C201" carries one sample, 0x32 = 50; the time stamp is little-endian 0x12345678 as in
        // j104.
        assertEquals(50, list.get(0).getPressure());
        assertEquals(0x12345678, list.get(0).getTimeStamp());
    }

    /** The D4 packets of one sport-mode day: three head packets and one item packet. */
    static String sportModelDay() {
        // head: day 0, 2024-05-06 08:00:00 to 08:30:00, 1000 steps, 1500 m, 50000 cal, amount 7,
        // heart 90, model 1, rest 0, crc 0x1234, init step 5
        String head = "00" + "E807050608" + "0000" + "E807050608" + "1E00" + "E8030000" + "DC050000" + "50C30000"
                + "07000000" + "5A00" + "01" + "0000" + "3412" + "05" + "000000";
        // The head string is 84 hex chars (42 bytes), cut into three 28-char slices, one per head
        // packet.
        String[] parts = {head.substring(0, 28), head.substring(28, 56), head.substring(56, 84)};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // The head packets are numbered 1..3 of "0400" = 4; the item packet is number 4.
            sb.append(pkt("D4" + b(i + 1) + "00" + "0400" + "00" + parts[i])).append(' ');
        }
        // item: rate 75 in byte 6, pause 0
        sb.append(pkt("D4" + "0400" + "0400" + "00" + "4B" + "0A00" + "1400" + "0500" + "0300"));
        return sb.toString();
    }

    @Test
    public void j105_readSportModelOriginAndCrc() {
        replies("D400 -> " + sportModelDay(), "D401 -> " + sportModelDay(),
                "D301 -> " + pkt("D3" + "01" + "00" + "3412"));
        connectAndConfirm(fresh(a7(2, 5, 1))); // sport model, 1 day kept
        Rec rec = new Rec();
        vp.readSportModelOrigin(NO_WRITE_CHECK, rec.as(ISportModelOriginListener.class));
        idle();
        SportModelOriginHeadData head = rec.arg("onHeadChangeListListener", 0);
        assertEquals(1000, head.getStepCount());
        // Start 08:00:00 and end 08:30:00 ("1E00" = minute 30, second 0) give the 1800 s expected.
        assertEquals(1800, head.getSportDuration());
        // The distance "DC050000" is 1500 m, read as 1.5. The calories "50C30000" are 50000, read
        // as 50.0.
        assertEquals(1.5, head.getDistance(), 1e-9);
        assertEquals(50.0, head.getKcal(), 1e-9);
        assertEquals(0x1234, head.getCrc());
        // The head carries heart 90, but the average rate expected is 75, the rate byte of the
        // item packet.
        assertEquals(75, head.getAverRate());
        List<SportModelOriginItemData> items = rec.arg("onItemChangeListListener", 0);
        assertEquals(1, items.size());
        assertEquals(75, items.get(0).getRate());
        assertEquals(1, rec.count("onReadOriginComplete"));

        Rec oneDay = new Rec();
        vp.readSportModelOrigin(NO_WRITE_CHECK, oneDay.as(ISportModelOriginListener.class), 1);
        idle();
        assertEquals(1, oneDay.count("onHeadChangeListListener"));
        assertEquals(1, oneDay.count("onReadOriginComplete"));

        Rec crc = new Rec();
        vp.readSportDataCrc(NO_WRITE_CHECK, crc.as(ISportModelDataCrcListener.class));
        idle();
        // The D3 reply's "3412" reads as 0x1234, the same crc that the head reports.
        assertArrayEquals(new int[]{0x1234}, crc.arg("onSportCrcDataChange", 0));
    }

    /** One single-lead ECG record: 2024-05-06 08:30:00, 5 s, 500 Hz, one B2 block with heart 72. */
    static String ecgRecordPackets() {
        // The 52-char body is cut at 30 hex chars across two 97 02 packets; a bare 970202 packet
        // follows. "E807" is 2024, "1E" minute 30, "F401" 500 Hz, and the B6 block's 0x48 is heart
        // 72.
        String body = "B108" + "E8070506081E00" + "05" + "B404" + "F401F401" + "B20700" + "B605" + "4810322C01";
        return pkt("970200" + "0100" + body.substring(0, 30)) + " " + pkt("970201" + "0100" + body.substring(30))
                + " " + pkt("970202");
    }

    @Test
    public void j106_readEcgIdsAndRecords() {
        // The 9602 reply lists 2 ids, "0100" and "0200", i.e. 1 and 2. Id 2's record request is
        // answered with a bare 970203, which gives no result.
        replies("9602 -> " + pkt("960201" + "00" + "A2" + "0500" + "02" + "0100" + "0200") + " " + pkt("960203"),
                "97020100 -> " + ecgRecordPackets(), "97020200 -> " + pkt("970203"),
                PUSH + " -> " + pkt("96A200"));
        connectAndConfirm(fresh());
        TimeData from = new TimeData(2024, 5, 6, 0, 0, 0);
        int[][] ids = {null};
        vp.readECGId(NO_WRITE_CHECK, from, EEcgDataType.MANUALLY, list -> ids[0] = list);
        idle();
        assertArrayEquals(new int[]{1, 2}, ids[0]);

        Rec manual = new Rec();
        vp.readECGManuallyData(NO_WRITE_CHECK, new int[]{1}, manual.as(IECGReadDataListener.class));
        idle();
        List<EcgDetectResult> results = manual.arg("readDataFinish", 0);
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getId());
        assertEquals(500, results.get(0).getFrequency());
        assertEquals(2024, results.get(0).getTimeBean().getYear());
        assertArrayEquals(new int[]{72}, results.get(0).getDetectHeart());

        // ids first, then the records of ids 1 (one record) and 2 (no data)
        Rec byTime = new Rec();
        // readECGData reads the ids from the given time, then each record. Only id 1 yields a
        // result, hence one entry.
        vp.readECGData(NO_WRITE_CHECK, from, EEcgDataType.MANUALLY, byTime.as(IECGReadDataListener.class));
        idle();
        List<EcgDetectResult> all = byTime.arg("readDataFinish", 0);
        assertEquals(1, all.size());
        assertEquals(30, all.get(0).getTimeBean().getMinute());

        Rec report = new Rec();
        vp.setNewEcgDataReportListener(report.as(INewECGDataReportListener.class));
        pushFromWatch();
        // The PUSH write is answered with a 96A2 packet, which reaches the report listener once.
        assertEquals(1, report.count("onNewECGDetectDataReport"));
    }

    @Test
    public void ecgReadsKeepTheListsTheyDelivered() {
        // AUTO: ids 1 and 2, each an empty record; MANUALLY: id 1 one record, id 2 no data
        replies("9603 -> " + pkt("960301" + "00" + "A3" + "0500" + "02" + "0100" + "0200") + " " + pkt("960303"),
                "97030100 -> " + pkt("970300") + " " + pkt("970302"), "97030200 -> " + pkt("970300") + " " + pkt("970302"),
                "97020100 -> " + ecgRecordPackets(), "97020200 -> " + pkt("970203"));
        connectAndConfirm(fresh());
        TimeData from = new TimeData(2024, 5, 6, 0, 0, 0);
        Rec auto1 = new Rec();
        Rec auto2 = new Rec();
        // Two reads of ids 1 and 2 answered with empty records. Each empty record still counts,
        // giving two results per read.
        vp.readECGData(NO_WRITE_CHECK, from, EEcgDataType.AUTO, auto1.as(IECGReadDataListener.class));
        idle();
        vp.readECGData(NO_WRITE_CHECK, from, EEcgDataType.AUTO, auto2.as(IECGReadDataListener.class));
        idle();
        assertEquals(2, auto2.<List<EcgDetectResult>>arg("readDataFinish", 0).size());
        // Checked after the second read: auto1's delivered list still holds 2, so a later read
        // does not clear or reuse it.
        assertEquals(2, auto1.<List<EcgDetectResult>>arg("readDataFinish", 0).size());

        Rec manual = new Rec();
        vp.readECGManuallyData(NO_WRITE_CHECK, new int[]{1}, manual.as(IECGReadDataListener.class));
        idle();
        vp.readECGManuallyData(NO_WRITE_CHECK, new int[]{2}, new Rec().as(IECGReadDataListener.class));
        idle();
        // Reading id 2 into another listener leaves manual's list of one intact.
        assertEquals(1, manual.<List<EcgDetectResult>>arg("readDataFinish", 0).size());
    }

    @Test
    public void j107_readMultiLeadEcg() {
        // One multi-lead id, "0700" = 7. The record spans "02000000" = 2 packets, and the A3 block
        // of 6 bytes is split between them. B204 is followed by 0x48 = 72, then "2C01" = 300 for
        // QT and 0x20 = 32 for HRV.
        replies("9605 -> " + pkt("960501" + "00" + "A5" + "0300" + "02" + "0700") + " " + pkt("960503"),
                // packet 0 of 2 (count in bytes 8-11), then an A3 block with B2: heart 72, QT 300, HRV 32
                "97050700 -> " + pkt("9705" + "00000000" + "0000" + "02000000" + "A3" + "06000000" + "B204" + "48")
                        + " " + pkt("9705" + "01000000" + "2C0120"));
        connectAndConfirm(fresh());
        int[][] ids = {null};
        vp.readMultiECGId(NO_WRITE_CHECK, new TimeData(2024, 5, 6, 0, 0, 0), list -> ids[0] = list);
        idle();
        assertArrayEquals(new int[]{7}, ids[0]);

        Rec rec = new Rec();
        vp.readMultiEcgData(NO_WRITE_CHECK, ids[0], rec.as(IMultiEcgReadDataListener.class));
        idle();
        MultiEcgDataResult result = rec.arg("onReadDataChange", 0);
        assertEquals(7, result.getId());
        assertEquals(72, result.getAvgHeart());
        assertEquals(300, result.getAvgQt());
        assertEquals(32, result.getAvgHrv());
        // Argument 1 of the last progress call is 50 for this two-packet record.
        assertEquals(50f, rec.<Float>arg("onReadDataProgress", 1), 0f);
        assertEquals(0, rec.count("onReadDataFail"));
        assertEquals(1, rec.count("onReadComplete"));
    }

    @Test
    public void multiEcgRecordOf163PacketsKeepsItsHeader() {
        // packet 0 of 0xA3, the count's low byte being the A3 tag, then the same A3 block as j107
        StringBuilder packets = new StringBuilder(pkt("9705" + "00000000" + "0000" + "A3000000" + "A3" + "06000000" + "B204" + "48")
                + " " + pkt("9705" + "01000000" + "2C0120"));
        // Fillers 2..0xA2 make 161 packets, which with the first two make all 163 (indices
        // 0..162).
        for (int i = 2; i < 0xA3; i++) {
            packets.append(" ").append(pkt("9705" + String.format("%02X", i) + "000000"));
        }
        replies("97050700 -> " + packets);
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readMultiEcgData(NO_WRITE_CHECK, new int[]{7}, rec.as(IMultiEcgReadDataListener.class));
        idle();
        assertEquals(72, rec.<MultiEcgDataResult>arg("onReadDataChange", 0).getAvgHeart());
    }

    @Test
    public void multiEcgDiseaseLeadsAreDerivedFromIAndII() {
        // one packet of one (ECG type 8): an A4 block with a C0 disease item and a C4 wave block,
        // D2 lead I {10, 20} and D3 lead II {16, 26}, 4-byte big-endian samples
        replies("97050700 -> " + pkt("9705" + "00000000" + "0000" + "01000000" + "A4" + "22000000" + "C00101" + "C4" + "1A000000"
                + "D2" + "08000000" + "0000000A" + "00000014" + "D3" + "08000000" + "00000010" + "0000001A"));
        connectAndConfirm(fresh(a7(2, 15, 8)));
        Rec rec = new Rec();
        vp.readMultiEcgData(NO_WRITE_CHECK, new int[]{7}, rec.as(IMultiEcgReadDataListener.class));
        idle();
        DiseaseInfo d = rec.<MultiEcgDataResult>arg("onReadDataChange", 0).getDiseaseInfoList().get(0);
        // III = II - I: {16-10, 26-20} = {6, 6}.
        assertArrayEquals(new int[]{6, 6}, d.getDiseaseEcgIII());
        // aVL = I - II/2: {10-8, 20-13} = {2, 7}.
        assertArrayEquals(new int[]{2, 7}, d.getDiseaseEcgAVL());
        // aVF = II - I/2: {16-5, 26-10} = {11, 16}.
        assertArrayEquals(new int[]{11, 16}, d.getDiseaseEcgAVF());
    }

    /** The three 93 06 packets of one body-component record: BMI 22.0, body fat 25.0 %, no time. */
    static String bodyComponentRecord() {
        // Three packets numbered 01..03 of 03. The values are in tenths: 0x00DC = 220 gives 22.0
        // and 0x00FA = 250 gives 25.0.
        return pkt("930601" + "0103" + "A000" + "DC00" + "FA00") + " " + pkt("930601" + "0203") + " " + pkt("930601" + "0303");
    }

    @Test
    public void j108_readBodyComponent() {
        // The id reply lists id "0300" = 3. The record request for id 3 is 9306010300, and PUSH is
        // answered with a 9305A1 report.
        replies("930501 -> " + pkt("930500" + "00" + "01" + "0300"),
                "9306010300 -> " + bodyComponentRecord(),
                PUSH + " -> " + pkt("9305A1"));
        connectAndConfirm(fresh(a7(4, 2, 1))); // body component
        Rec ids = new Rec();
        vp.readBodyComponentId(NO_WRITE_CHECK, ids.as(IBodyComponentReadIdListener.class));
        idle();
        assertEquals(List.of(3), ids.arg("readIdFinish", 0));

        Rec data = new Rec();
        // Without an id list, the id read comes first and then the record of id 3; both use the
        // scripted replies above.
        vp.readBodyComponentData(NO_WRITE_CHECK, data.as(IBodyComponentReadDataListener.class));
        idle();
        List<BodyComponent> list = data.arg("readBodyComponentDataFinish", 0);
        assertEquals(1, list.size());
        assertEquals(3, list.get(0).getId());
        assertEquals(22.0f, list.get(0).getBMI(), 0.001f);
        assertEquals(25.0f, list.get(0).getBodyFatRate(), 0.001f);

        Rec byIds = new Rec();
        vp.readBodyComponentData(NO_WRITE_CHECK, byIds.as(IBodyComponentReadDataListener.class), new ArrayList<>(List.of(3)));
        idle();
        assertEquals(1, byIds.<List<BodyComponent>>arg("readBodyComponentDataFinish", 0).size());

        Rec report = new Rec();
        vp.setBodyComponentReportListener(report.as(INewBodyComponentReportListener.class));
        pushFromWatch();
        assertEquals(1, report.count("onNewBodyComponentReport"));
    }

    @Test
    public void bodyComponentRecordOfTwoPacketsFinishes() {
        // The record is numbered 1 and 2 of 2, so the read ends after the second packet without
        // waiting for a third.
        replies("9306010300 -> " + pkt("930601" + "0102" + "A000" + "DC00" + "FA00") + " " + pkt("930601" + "0202"));
        connectAndConfirm(fresh(a7(4, 2, 1))); // body component
        Rec rec = new Rec();
        vp.readBodyComponentData(NO_WRITE_CHECK, rec.as(IBodyComponentReadDataListener.class), new ArrayList<>(List.of(3)));
        idle();
        List<BodyComponent> list = rec.arg("readBodyComponentDataFinish", 0);
        assertEquals(1, list.size());
        assertEquals(22.0f, list.get(0).getBMI(), 0.001f);
    }

    @Test
    public void j109_readPPGRawData() {
        // one group: start (1 group), group header (index 0, 1 content packet, time, crc 0x0A0B,
        // count 16), content packet 1 of 1 with A0 length 16, A1 green 0A0B, A2 acc 0C0D
        replies("EB0201 -> " + pkt("EB020001") + " " + pkt("EB0201" + "0000" + "0100" + "00" + "00000000" + "0B0A" + "1000")
                        + " " + pkt("EB0201" + "0100" + "0100" + "A01000" + "A102000A0B" + "A202000C0D"),
                "EB020401 -> " + pkt("EE01"));
        // The start packet tells one group. After the group, the SDK's EB020401 write is answered
        // with EE01, so EE01 in notified shows that write was made.
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readPPGRawData(new TimeData(2024, 5, 6, 8, 0, 0), PPGTestMode.MODE1, NO_WRITE_CHECK, rec.as(IPPGRawDataReadListener.class));
        idle();
        assertEquals(1, (int) rec.<Integer>arg("onPPGReadStart", 0));
        // Argument 2 of onPPGRawDataRead is the group. getIndex is 1 though the header's index
        // byte is 00.
        PPGRawData raw = rec.arg("onPPGRawDataRead", 2);
        assertEquals(1, raw.getIndex());
        assertEquals(0x0A0B, raw.getCrc());
        assertEquals(1, raw.getPpgSecondDataList().size());
        assertArrayEquals(new byte[]{0x0A, 0x0B}, raw.getPpgSecondDataList().get(0).getGreenRawData());
        assertArrayEquals(new byte[]{0x0C, 0x0D}, raw.getPpgSecondDataList().get(0).getAccRawData());
        assertEquals(1, rec.count("onPPGRawDataReadComplete"));
        assertTrue("continue command sent", notified.contains(pkt("EE01")));
    }

    @Test
    public void ppgRawReadOf129Groups() {
        // start: 0x81 groups; the group header's index byte 0x80 is group 129
        replies("EB0201 -> " + pkt("EB020081") + " " + pkt("EB0201" + "0000" + "0100" + "80" + "00000000" + "0B0A" + "1000")
                        + " " + pkt("EB0201" + "0100" + "0100" + "A01000" + "A102000A0B" + "A202000C0D"),
                "EB020401 -> " + pkt("EE01"));
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        vp.readPPGRawData(new TimeData(2024, 5, 6, 8, 0, 0), PPGTestMode.MODE1, NO_WRITE_CHECK, rec.as(IPPGRawDataReadListener.class));
        idle();
        // The start packet's 0x81 is 129 groups.
        assertEquals(129, (int) rec.<Integer>arg("onPPGReadStart", 0));
        // The header index byte 0x80 (128) comes back as index 129, one more than the byte, read
        // unsigned.
        assertEquals(129, rec.<PPGRawData>arg("onPPGRawDataRead", 2).getIndex());
    }

    @Test
    public void j110_readAutoDetectOriginDataFromS22() {
        // Two 8-byte records: 0x18 05 06 08:00 with 0x78 = 120 and 0x50 = 80, then 09:00 with 0x82
        // and 0x55 = 85. The bare 990200 packet ends the read.
        replies("9902180506 -> " + pkt("990201" + "1805060800007850" + "1805060900008255") + " " + pkt("990200"));
        // a password reply of device 323 (0x0143), the one model with auto detect
        connectAndConfirm(fresh(pkt("A1" + "0000" + "01" + "0143" + "00010203")));
        Rec rec = new Rec();
        vp.readAutoDetectOriginDataFromS22(NO_WRITE_CHECK, rec.as(IAutoDetectOriginDataListener.class), new TimeData(2024, 5, 6, 0, 0, 0));
        idle();
        List<AutoDetectOriginData> list = rec.arg("onAutoDetectOriginDataChangeListener", 0);
        assertEquals(2, list.size());
        assertEquals(120, list.get(0).getHighValue());
        assertEquals(80, list.get(0).getLowValue());
        assertEquals(9, list.get(1).getmTime().getHour());
        assertEquals(85, list.get(1).getLowValue());
    }

    @Test
    public void j111_qh15HealthData() {
        replies("02050101010100A0 -> " + pkt("0205010101" + "0C00" + "A00A" + "00E1F505" + "10270000" + "2C01"),
                "02050101010100A1 -> " + pkt("0205010101" + "0600" + "A104" + "00E1F505"),
                "020501 -> " + pkt("0205010102" + "0000" + "00"),
                "020501010203 -> " + pkt("0205010102" + "0000" + "01"),
                PUSH + " -> " + pkt("0205010101" + "0C00" + "A00A" + "00E1F505" + "10270000" + "2C01"));
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        IQH15HealthDataOptListener l = rec.as(IQH15HealthDataOptListener.class);
        vp.readQH15StepData(NO_WRITE_CHECK, l);
        idle();
        // "00E1F505" is little-endian 0x05F5E100 = 100,000,000, "10270000" is 10,000 and "2C01" is
        // 300.
        assertEquals(100_000_000L, (long) rec.<Long>arg("onStepReport", 0));
        assertEquals(10_000, (int) rec.<Integer>arg("onStepReport", 1));
        assertEquals(300, (int) rec.<Integer>arg("onStepReport", 2));

        vp.getQH15HealthDataTimestamp(NO_WRITE_CHECK, l);
        idle();
        // The A1 reply carries the same 100,000,000 as the last health-data time stamp.
        assertEquals(100_000_000L, (long) rec.<Long>arg("onLastHealthDataTimestampRead", 0));

        vp.setQH15HealthData(new QH15HealthData(), NO_WRITE_CHECK, l);
        idle();
        // The generic 020501 script answers the setting with status 00, counted as one success.
        assertEquals(1, rec.count("onDataSettingSuccess"));

        vp.setQH15ComplianceEvent(EQH15ComplianceType.STEPS_GOAL, NO_WRITE_CHECK, l);
        idle();
        // The compliance write 020501010203 is answered with status 01, counted as one failure.
        assertEquals(1, rec.count("onDataSettingFailed"));

        vp.removeQH15HealthDataOptListener();
        pushFromWatch();
        // After removeQH15HealthDataOptListener, the pushed step report does not reach rec, so the
        // count stays 1.
        assertEquals(1, rec.count("onStepReport"));
    }

    @Test
    public void j112_tcmCustomData() {
        // write answer (type 02), then a read answer of exactly 7 + 12 bytes: date 100000000,
        // BALANCED 80
        String report = "0203010101" + "0C00" + "000400" + "00E1F505" + "070200" + "5000";
        // The write is answered with a type 02 packet. The read and PUSH both get the report,
        // whose "0C00" body length of 12 bytes holds time stamp 100,000,000 and BALANCED "5000" =
        // 80.
        replies("020301 -> " + pkt("0203010102"), "0203010101 -> " + report, PUSH + " -> " + report);
        connectAndConfirm(fresh());
        Rec rec = new Rec();
        ITCMDataListener l = rec.as(ITCMDataListener.class);
        vp.setJE136PTCMCustomData(NO_WRITE_CHECK, Map.of(TCMType.BALANCED, 80), l);
        idle();
        assertEquals(1, rec.count("onTCMWriteSuccess"));

        vp.readJE136PTCMCustomData(NO_WRITE_CHECK, l);
        idle();
        TCMDataReport got = rec.arg("onTCMDataResponse", 0);
        assertEquals(100_000_000L, got.getTimestamp());
        assertEquals(Map.of(TCMType.BALANCED, 80), got.getMetrics());

        vp.removeTCMDataListener();
        pushFromWatch();
        // With the listener removed, the pushed report is not delivered; the count stays at the
        // read's 1.
        assertEquals(1, rec.count("onTCMDataResponse"));
    }

    @Test
    public void j113_readIMEIInfo() {
        String imei = "861234567890123";
        String ascii = hex(imei.getBytes());
        // 15 IMEI characters are 30 hex chars. The first packet carries length "0F00" = 15 and 13
        // bytes (26 chars), and the second carries the last 2.
        replies("0204010104 -> " + pkt("0204010204" + "0F00" + ascii.substring(0, 26)) + " " + pkt("0204020204" + ascii.substring(26)));
        connectAndConfirm(fresh());
        String[] got = {null};
        vp.readIMEIInfo(NO_WRITE_CHECK, s -> got[0] = s);
        idle();
        assertEquals(imei, got[0]);
    }

    @Test
    public void j114_readProductionInfo() {
        replies("E3 -> " + pkt("E3" + "0000000000000000" + "01020A0B0C0D" + "000000" + "02"));
        connectAndConfirm(fresh());
        ProductionInfo[] got = {null};
        vp.readProductionInfo(NO_WRITE_CHECK, info -> got[0] = info);
        idle();
        assertNotNull(got[0]);
        // The six bytes 01020A0B0C0D come back as two-digit lower-case hex joined by dots.
        assertEquals("01.02.0a.0b.0c.0d", got[0].getTpVersion());
    }
}
