/*
 * Runs health-measurement and activity commands through VPOperateManager against a scripted watch,
 * then checks what the SDK passes to its listeners. Each test scripts replies as "request prefix
 * -> packets", connects with connectAndConfirm, calls a start, read or set method, and waits with
 * idle(). Listener callbacks are recorded by Calls, a dynamic proxy that logs every call with its
 * arguments, so assertions read values after the fact. Packets a real watch would stream during a
 * measurement sit behind an FE command that tick writes, so a test can check the state before the
 * stream and then again after it. Stop commands are answered with ACK, and finding it in notified
 * shows the stop command was written.
 */
package com.evmero.protocol.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.listener.IMiniCheckupOptListener;
import com.evmero.protocol.listener.data.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectState;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadPreInfo;
import com.evmero.protocol.multi_lead.data.MultiEcgDetectInfo;
import com.evmero.protocol.multi_lead.data.MultiEcgPreInfo;
import com.evmero.protocol.multi_lead.enums.ELeadFlag;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;
import com.evmero.protocol.multi_lead.listener.IMultiEcgDetectListener;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Jobs J66..J95 of jobs.md: health measurements and activity. */
public class HealthJobsTest extends WatchTestBase {
    /**
     * Characteristic that carries sample streams; adc() addresses packets to it, and adcChannels
     * declares it before each test.
     */
    static final String ADC = "00010003-0000-1000-8000-000000000000";
    /**
     * Second stream characteristic; only the SpO2 test sends on it, where it carries the
     * green-light PPG packet.
     */
    static final String TIME = "00030001-0000-1000-8000-000000000000";
    /** A packet no handler claims, which the watch sends where a test checks what it received. */
    static final String ACK = pkt("EEFF01");

    /**
     * JUnit 4 builds a new test instance for each test method, so this log starts empty in every
     * test.
     */
    final Calls calls = new Calls();

    /**
     * Runs before every test, so any script below can address packets to ADC or TIME; ADC is
     * listed under SERVICE and TIME under a service of its own.
     */
    @Before
    public void adcChannels() {
        replies("service " + SERVICE + " " + ADC, "service 00030000-0000-1000-8000-000000000000 " + TIME);
    }


    /** A reply packet sent on the command notify channel only (not on the ADC stream beside it). */
    static String n(String hex) {
        // Builds the "channel=packet" form that replies understands; adc() is the same form for
        // the stream characteristic.
        return NOTIFY + "=" + pkt(hex);
    }

    /**
     * Stream counterpart of n(): packets built here reach the SDK as sample data, for example the
     * 0x88 ECG and 0x80 green-light packets.
     */
    static String adc(String hex) {
        return ADC + "=" + pkt(hex);
    }

    /** 24-bit samples, three bytes each, most significant first. */
    static String samples(int... values) {
        // For example, samples(1, 2) gives "000001000002", which is six hex digits per value.
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            // Masking keeps only the low 24 bits, so a negative value such as -1 becomes FFFFFF
            // instead of a longer string. Marker values such as 0x080808 pass through unchanged.
            sb.append(String.format("%06X", v & 0xFFFFFF));
        }
        return sb.toString();
    }

    /**
     * The stand-in watch only speaks when written to; a stream that a real watch sends during a
     * measurement is asked for by writing FE and the given number, which nothing else writes.
     */
    static String onTick(int n, String... packets) {
        // For example, onTick(1, a, b) gives "FE01 -> a b", which tick(vp, 1) triggers. The
        // packets are space-separated, as in the other reply scripts.
        return String.format("FE%02X -> %s", n, String.join(" ", packets));
    }

    static void tick(VPOperateManager vp, int n) {
        // Twenty bytes, with FE and the tick number first and zeros after them; only these first
        // two bytes have to match the "FE%02X" prefix built by onTick.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xFE;
        cmd[1] = (byte) n;
        // NO_WRITE_CHECK is passed here as in every other command of these tests.
        vp.sendOrder(NO_WRITE_CHECK, cmd);
    }

    /** Records the callbacks of the listener interfaces it stands in for. */
    static final class Calls implements InvocationHandler {
        /**
         * Iteration in all() and names() takes the list's own lock by hand, as a synchronizedList
         * requires. This keeps reads consistent with appends from callbacks.
         */
        final List<Object[]> log = Collections.synchronizedList(new ArrayList<>());

        <T> T of(Class<T> type) {
            // The proxy implements only the given interface, and each of its calls goes to invoke
            // below.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            // Object methods are answered here without logging: equals compares identity, hashCode
            // uses the identity hash, and toString returns "Calls". Registering a proxy in a
            // collection therefore adds no entries to the log.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Calls";
            }
            // Each entry is the method name followed by its arguments. A call with no arguments
            // gets args == null, which gives a one-element entry.
            Object[] entry = new Object[1 + (args == null ? 0 : args.length)];
            entry[0] = m.getName();
            if (args != null) {
                System.arraycopy(args, 0, entry, 1, args.length);
            }
            log.add(entry);
            // Every logged callback returns null, which fits the void listener methods used here.
            return null;
        }

        /**
         * Returns only the arguments, with the name removed, of each call to the method, in the
         * order the calls were made. The result is a copy, so calls logged later do not change it.
         */
        List<Object[]> all(String method) {
            List<Object[]> out = new ArrayList<>();
            synchronized (log) {
                for (Object[] e : log) {
                    if (e[0].equals(method)) {
                        out.add(Arrays.copyOfRange(e, 1, e.length));
                    }
                }
            }
            return out;
        }

        /**
         * Counts calls by name across every proxy made by this instance.
         */
        int count(String method) {
            return all(method).size();
        }

        /** The i-th argument of the last call of the method; fails if it was not called. */
        @SuppressWarnings("unchecked")
        <T> T arg(String method, int i) {
            // Only the most recent call counts, so tests that see a callback several times (start,
            // then stop) read the newest values. The failure message lists every recorded method
            // name.
            List<Object[]> a = all(method);
            assertFalse(method + " not called, calls: " + names(), a.isEmpty());
            // The unchecked cast means a wrong expected type only shows up as a ClassCastException
            // where the caller uses the value.
            return (T) a.get(a.size() - 1)[i];
        }

        <T> T arg(String method) {
            return arg(method, 0);
        }

        /**
         * Lists every recorded method name in call order; arg() uses it only for its failure
         * message.
         */
        List<String> names() {
            List<String> out = new ArrayList<>();
            synchronized (log) {
                for (Object[] e : log) {
                    out.add((String) e[0]);
                }
            }
            return out;
        }
    }

    @Test
    public void j66_heartRate() {
        // The single payload byte 0x48 is the 72 asserted as the heart rate, and D000 is the stop
        // command answered with ACK.
        replies("D001 -> " + pkt("D048"), "D000 -> " + ACK);
        connectAndConfirm(a7(1));
        vp.startDetectHeart(NO_WRITE_CHECK, calls.of(IHeartDataListener.class));
        idle();
        HeartData heart = calls.arg("onDataChange");
        assertEquals(72, heart.getData());
        assertEquals(EHeartStatus.STATE_HEART_NORMAL, heart.getHeartStatus());
        // Stop answers with ACK only, so the last assertion checks that the stop command was
        // written, not any parsed value.
        vp.stopDetectHeart(NO_WRITE_CHECK);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j67_bloodPressure() {
        // high 120, low 80, progress 100, status 0, device reports its own progress (byte 5 = 1)
        replies("900100 -> " + pkt("9078506400" + "01"), "900000 -> " + ACK);
        // 0x78 = 120 and 0x50 = 80 are the high and low pressures, and 0x64 = 100 is the progress.
        connectAndConfirm(a7(1, 1, 1));
        vp.startDetectBP(NO_WRITE_CHECK, calls.of(IBPDetectDataListener.class), EBPDetectModel.DETECT_MODEL_PUBLIC);
        idle();
        BpData bp = calls.arg("onDataChange");
        assertEquals(120, bp.getHighPressure());
        assertEquals(80, bp.getLowPressure());
        assertEquals(100, bp.getProgress());
        assertEquals(EBPDetectStatus.STATE_BP_NORMAL, bp.getStatus());
        vp.stopDetectBP(NO_WRITE_CHECK, EBPDetectModel.DETECT_MODEL_PUBLIC);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j68_cuffBloodPressure() {
        // sbp 120, dbp 80 (little-endian), byte 5 end marker (0A), status 1, heart 72, pressure 160, rate 16
        String live = "90" + "7800" + "5000" + "00" + "01" + "00" + "48" + "A000" + "10";
        String end = "90" + "7800" + "5000" + "0A" + "01" + "00" + "48" + "A000" + "10";
        // Start answers once with the live packet; tick 1 then sends one ADC 0x80 packet of five
        // samples followed by the end packet. The cuff callback therefore fires twice, first with
        // a not-finished flag and then finished.
        replies("90010501 -> " + n(live), onTick(1, adc("80" + samples(1, 2, 3, 4, 5)), n(end)),
                "90000501 -> " + ACK);
        // bp tag 3 routes 0x90 replies to the cuff handler; the cuff start is gated by sport model
        connectAndConfirm(a7(1, 1, 3), a7(2, 5, 1));
        vp.startDetectCuffBP(NO_WRITE_CHECK, true, calls.of(ICuffBPDetectDataListener.class));
        idle();
        // After start alone, only the live packet has arrived, so the first argument of the last
        // callback is false.
        assertEquals(false, calls.arg("onCuffDataChange", 0));
        tick(vp, 1);
        idle();
        // The second argument is read after the end packet, whose 0x0A marker in byte 5 changes
        // the first argument to true.
        VPCuffBPTestData cuff = calls.arg("onCuffDataChange", 1);
        assertEquals(true, calls.arg("onCuffDataChange", 0));
        assertEquals(120, cuff.getSbpValue());
        assertEquals(80, cuff.getDbpValue());
        assertEquals(EVPCuffBPTestStatus.SUCCESS, cuff.getStatus());
        assertEquals(72, cuff.getHeartValue());
        // 0xA000 read low byte first is 0x00A0 = 160, the asserted pressure.
        assertEquals(160, cuff.getPressureValue());
        // The single ADC packet sent on tick 1 gives one PPG entry.
        assertEquals(1, cuff.getPpg80Datas().size());
        vp.stopDetectCuffBP(NO_WRITE_CHECK);
        idle();
        assertTrue(notified.contains(ACK));
        // Starting again must not clear the list already handed over inside the earlier result, so
        // cuff still holds its one entry.
        vp.startDetectCuffBP(NO_WRITE_CHECK, true, calls.of(ICuffBPDetectDataListener.class));
        idle();
        assertEquals(1, cuff.getPpg80Datas().size());
    }

    @Test
    public void j69_spo2WithLightStreams() {
        // state open, device free, SpO2 98, not checking, byte 6 = 6 marks heart rate 72 in byte 7
        replies("CA01 -> " + n("CA0100620000" + "0648"), "CA02 -> " + ACK,
                onTick(1, adc("82" + samples(1, 2, 3, 4, 5)),
                        TIME + "=" + pkt("80" + samples(100, 200, 0x080808, 300, 400))));
        connectAndConfirm(a7(1));
        // The SpO2 start takes both a value listener and a light listener, and the G08W PPG
        // callback is registered afterwards on the same Calls log.
        vp.startDetectSPO2H(NO_WRITE_CHECK, calls.of(ISpo2hDataListener.class), calls.of(ILightDataCallBack.class));
        vp.setG08WProjectPPGLightDataCallback(true, calls.of(IG08ProjectPPGLightCallBack.class));
        idle();
        // 0x62 = 98 is the SpO2 value, and 0x48 = 72 is the heart rate marked by byte 6.
        Spo2hData spo2 = calls.arg("onSpO2HADataChange");
        assertEquals(ESPO2HStatus.OPEN, spo2.getSpState());
        assertEquals(EDeviceStatus.FREE, spo2.getDeviceState());
        assertEquals(98, spo2.getValue());
        assertEquals(72, spo2.getRateValue());
        tick(vp, 1);
        idle();
        // The 0x82 ADC packet reaches the green-light listener with all five samples, and the
        // 0x080808 marker is not involved here.
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, calls.arg("onGreenLightDataChange"));
        assertEquals(0, (int) calls.arg("onPPGLightCallBack", 0));
        // The TIME packet held 100, 200, 0x080808, 300, 400; the marker sample is dropped, which
        // leaves four values.
        assertEquals(Arrays.asList(100, 200, 300, 400), calls.arg("onPPGLightCallBack", 1));
        vp.stopDetectSPO2H(NO_WRITE_CHECK, calls.of(ISpo2hDataListener.class));
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j70_breath() {
        // In the start reply, 0x64 = 100 is the progress and 0x10 = 16 is the breath value. The
        // stop reply carries a different function state, which the last assertion reads.
        replies("8201 -> " + n("8201006410"), "8202 -> " + n("8202000000"));
        connectAndConfirm(a7(1), a7(2, 7, 1));
        IBreathDataListener listener = calls.of(IBreathDataListener.class);
        vp.startDetectBreath(NO_WRITE_CHECK, listener);
        idle();
        BreathData breath = calls.arg("onDataChange");
        assertEquals(1, breath.getFunctionState());
        assertEquals(100, breath.getProgressValue());
        assertEquals(16, breath.getValue());
        vp.stopDetectBreath(NO_WRITE_CHECK, listener);
        idle();
        // The stop reply makes the listener fire again, and arg() reads the newest call, so the
        // state is now 2.
        assertEquals(2, ((BreathData) calls.arg("onDataChange")).getFunctionState());
    }

    @Test
    public void j71_bodyTemperature() {
        // body 0x0170 = 36.8, ambient 0x012C = 30.0, low byte first
        replies("870101 -> " + n("870101" + "00" + "64" + "7001" + "2C01"), "870102 -> " + ACK);
        connectAndConfirm(a7(1), a7(3, 7, 1));
        ITemptureDetectDataListener listener = calls.of(ITemptureDetectDataListener.class);
        vp.startDetectTempture(NO_WRITE_CHECK, listener);
        idle();
        TemptureDetectData temp = calls.arg("onDataChange");
        assertEquals(100, temp.getProgress());
        assertEquals(36.8f, temp.getTempture(), 0.001f);
        assertEquals(30.0f, temp.getBaseTempture(), 0.001f);
        vp.stopDetectTempture(NO_WRITE_CHECK, listener);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j72_fatigue() {
        // fatigue flag 1 in package 1: the CD test of FatigueOperate
        replies("CD01 -> " + n("CD01006403"), "CD02 -> " + ACK);
        connectAndConfirm(a7(1, 7, 1));
        IFatigueDataListener listener = calls.of(IFatigueDataListener.class);
        vp.startDetectFatigue(NO_WRITE_CHECK, listener);
        idle();
        FatigueData fatigue = calls.arg("onFatigueDataListener");
        assertEquals(EFatigueStatus.OPEN, fatigue.getFatigueState());
        assertEquals(100, fatigue.getProgress());
        assertEquals(3, fatigue.getValue());
        vp.stopDetectFatigue(NO_WRITE_CHECK, listener);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j73_bloodGlucoseMeasurement() {
        // measuring, progress 50, raw 0x64B4: low 13 bits 1204 = 12.04, top bits 3 = high risk
        replies("89010100 -> " + n("89010102" + "32" + "B464"), "89010200 -> " + n("89010201"));
        connectAndConfirm(a7(1));
        IBloodGlucoseChangeListener listener = calls.of(IBloodGlucoseChangeListener.class);
        vp.startBloodGlucoseDetect(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(50, (int) calls.arg("onBloodGlucoseDetect", 0));
        assertEquals(12.04f, calls.arg("onBloodGlucoseDetect", 1), 0.001f);
        assertEquals(EBloodGlucoseRiskLevel.HIGH, calls.arg("onBloodGlucoseDetect", 2));
        vp.stopBloodGlucoseDetect(NO_WRITE_CHECK, listener);
        idle();
        // The stop reply fires the stop callback exactly once.
        assertEquals(1, calls.count("onBloodGlucoseStopDetect"));
    }

    @Test
    public void j74_bloodGlucoseCalibration() {
        // The read reply holds 8A02, which is 0x028A = 650, read as 6.5. The set script matches
        // only if 5.5 is written as 550 = 0x0226, sent low byte first as 2602.
        replies("890202 -> " + n("89020201" + "8A02" + "01"), "8902012602 -> " + n("89020101" + "2602" + "00"));
        connectAndConfirm(a7(1), a7(3, 15, 2));
        IBloodGlucoseChangeListener listener = calls.of(IBloodGlucoseChangeListener.class);
        vp.readBloodGlucoseAdjustingData(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(true, calls.arg("onBloodGlucoseAdjustingReadSuccess", 0));
        assertEquals(6.5f, calls.arg("onBloodGlucoseAdjustingReadSuccess", 1), 0.001f);
        // The setting callback reports the flag and value from the reply, which match the false
        // and 5.5 passed in.
        vp.setBloodGlucoseAdjustingData(5.5f, false, NO_WRITE_CHECK, listener);
        idle();
        assertEquals(false, calls.arg("onBloodGlucoseAdjustingSettingSuccess", 0));
        assertEquals(5.5f, calls.arg("onBloodGlucoseAdjustingSettingSuccess", 1), 0.001f);
    }

    @Test
    public void j75_singleLeadEcg() {
        // start info: draw frequency 0x00FA = 250; state: free, battery 100, heart 72 (byte 8), progress 50
        String info = "93010100" + "0000" + "FA00";
        // The state packet holds heart 0x48 = 72 in byte 8 and progress 0x32 = 50 in its last
        // byte; the info packet holds FA00, which is 0x00FA = 250.
        String state = "93010101" + "00" + "64" + "000048" + "00".repeat(5) + "0000" + "000000" + "32";
        String[] stream = new String[101];
        // Packet p carries samples 5p to 5p+4, so the 100 packets hold 0 to 499 in order; 93010104
        // in the last slot ends the measurement.
        for (int p = 0; p < 100; p++) {
            int s = p * 5;
            stream[p] = adc("88" + samples(s, s + 1, s + 2, s + 3, s + 4));
        }
        stream[100] = n("93010104");
        replies("93010101 -> " + n(info) + " " + n(state), onTick(1, stream), "93010201 -> " + ACK);
        connectAndConfirm(a7(1));
        IECGDetectListener listener = calls.of(IECGDetectListener.class);
        vp.startDetectECG(NO_WRITE_CHECK, true, listener);
        idle();
        assertEquals(250, ((EcgDetectInfo) calls.arg("onEcgDetectInfoChange")).getDrawFrequency());
        EcgDetectState detectState = calls.arg("onEcgDetectStateChange");
        assertEquals(EDeviceStatus.FREE, detectState.getDeviceState());
        assertEquals(72, detectState.getHeart());
        assertEquals(50, detectState.getProgress());
        tick(vp, 1);
        idle();
        EcgDetectResult result = calls.arg("onEcgDetectResultChange");
        assertTrue(result.isSuccess());
        assertEquals(250, result.getFrequency());
        // The filtered signal must be the 500 streamed samples in order, 0, 1, … 499.
        int[] expected = new int[500];
        for (int i = 0; i < 500; i++) {
            expected[i] = i;
        }
        // the stand-in ecgFilter passes the 500 samples through
        assertArrayEquals(expected, result.getFilterSignals());
        vp.stopDetectECG(NO_WRITE_CHECK, true, listener);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void ecgStartInfoAfterStopStartsTheTimersAgain() {
        // start info at 500, 512 and 256 Hz, before and again after the app's stop
        String infos = n("93010100" + "0000" + "F401") + " " + n("93010100" + "0000" + "0002") + " " + n("93010100" + "0000" + "0001");
        // Both start and stop reply with the same three info packets (0x01F4 = 500, 0x0200 = 512,
        // 0x0100 = 256), so six info callbacks show that each one is handled, including those that
        // arrive after stop.
        replies("93010101 -> " + infos, "93010201 -> " + infos);
        connectAndConfirm(a7(1));
        IECGDetectListener listener = calls.of(IECGDetectListener.class);
        vp.startDetectECG(NO_WRITE_CHECK, true, listener);
        idle();
        vp.stopDetectECG(NO_WRITE_CHECK, true, listener);
        idle();
        assertEquals(6, calls.count("onEcgDetectInfoChange"));
    }

    @Test
    public void j76_pttSignal() {
        // info: 0x01F4 = 500 samples/s, 25 PPG points; result: heart 72, resp 16, HRV 32, QT 0x0190
        String info = "93010300" + "F401" + "1900";
        // In the result packet, 0x48 = 72 is the average heart and 9001 (0x0190 = 400) is the QT
        // value asserted below; the info packet gives F401 = 500 and 1900 = 25.
        String result = "93010302" + "00" + "00".repeat(8) + "48" + "10" + "20" + "9001" + "00" + "64";
        replies("93010301 -> " + n(info) + " " + n(result), onTick(1, adc("88" + samples(7, 8, 9, 10, 11))),
                "93010401 -> " + ACK);
        connectAndConfirm(a7(1));
        IECGDetectListener listener = calls.of(IECGDetectListener.class);
        vp.startReadPttSignData(NO_WRITE_CHECK, EAdcType.ADC_DATA_FILTERING, listener);
        idle();
        EcgDetectInfo detectInfo = calls.arg("onEcgDetectInfoChange");
        assertEquals(500, detectInfo.getFrequency());
        assertEquals(25, detectInfo.getDrawFrequency());
        EcgDetectResult ecg = calls.arg("onEcgDetectResultChange");
        assertEquals(72, ecg.getAveHeart());
        assertEquals(400, ecg.getAveQT());
        tick(vp, 1);
        idle();
        // The five filtered samples of the 0x88 ADC packet reach the ADC callback unchanged.
        assertArrayEquals(new int[]{7, 8, 9, 10, 11}, calls.arg("onEcgADCChange"));
        vp.stopReadPttSignData(NO_WRITE_CHECK, EAdcType.ADC_DATA_FILTERING, listener);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j77_multiLeadEcg() {
        // pre-info: 250 Hz, 6 leads, amplitude 10; state: all 6 leads in contact, progress 50, heart 72
        replies("93070101 -> " + n("93070100" + "FA00" + "06" + "0A") + " " + n("93070101" + "3F" + "32" + "48" + "6200" + "50"),
                onTick(1, adc("A001" + samples(10, 20, 30, 40, 50)), adc("A002" + samples(15, 25, 35, 45, 55)),
                        n("93070104")),
                "930702 -> " + ACK);
        // ECG type 7: multi-lead
        connectAndConfirm(a7(1), a7(2, 15, 7));
        vp.startMultiLeadDetectECG(NO_WRITE_CHECK, true, calls.of(IECGMultiLeadDetectListener.class));
        idle();
        EcgMultiLeadPreInfo pre = calls.arg("onEcgDetectPreInfoChange");
        assertEquals(250, pre.getFrequency());
        assertEquals(6, pre.getSignalNum());
        EcgMultiLeadDetectState state = calls.arg("onEcgDetectStateChange");
        assertEquals(50, state.getProgress());
        assertEquals(72, state.getHeart());
        tick(vp, 1);
        idle();
        // Two ADC packets, for leads I (A001) and II (A002), produce six callbacks, so four leads
        // come from those two.
        List<Object[]> adc = calls.all("onEcgADCChange");
        assertEquals(6, adc.size());
        assertEquals(ELeadFlag.I, adc.get(0)[0]);
        assertArrayEquals(new int[]{10, 20, 30, 40, 50}, (int[]) adc.get(0)[1]);
        assertEquals(ELeadFlag.III, adc.get(2)[0]);
        assertArrayEquals(new int[]{5, 5, 5, 5, 5}, (int[]) adc.get(2)[1]);
        assertEquals(1, calls.count("onEcgDetectSuccess"));
        vp.stopMultiLeadDetectECG(NO_WRITE_CHECK);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j78_multiEcg() {
        // pre-start: status 1, id 5, 2024-03-15 10:30:00; detect info: A1 heart 72, QT 400, HRV 32; A2 lead off
        replies("93080101 -> " + n("93080100" + "01" + "0500" + "E807" + "030F0A1E00")
                        + " " + n("93080301" + "0000" + "01" + "A103489001" + "20" + "A20101"),
                onTick(1, adc("A001" + samples(3, 4, 5, 6, 7))), "930802 -> " + ACK);
        connectAndConfirm(a7(1), a7(2, 15, 7));
        vp.startDetectMultiECG(NO_WRITE_CHECK, true, calls.of(IMultiEcgDetectListener.class));
        idle();
        // The expected start time is built in the default time zone from the pre-start fields,
        // with milliseconds cleared because getInstance carries the current ones.
        Calendar at = Calendar.getInstance();
        at.set(2024, Calendar.MARCH, 15, 10, 30, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), ((MultiEcgPreInfo) calls.arg("onEcgDetectPreStart")).getStartTime());
        MultiEcgDetectInfo info = calls.arg("onEcgDetectStateChange");
        // The A1 record gives heart 0x48 = 72, QT 0x0190 = 400 and HRV 0x20 = 32; the A2 record
        // sets lead off.
        assertEquals(72, info.getAvgHeart());
        assertEquals(400, info.getAvgQt());
        assertEquals(32, info.getAvgHrv());
        assertTrue(info.isLeadOff());
        tick(vp, 1);
        idle();
        assertEquals(ELeadFlag.I, calls.arg("onEcgADCChange", 0));
        assertArrayEquals(new int[]{3, 4, 5, 6, 7}, calls.arg("onEcgADCChange", 1));
        vp.stopDetectMultiECG(NO_WRITE_CHECK);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j79_bodyComponent() {
        // three result packets, 14 payload bytes each from byte 6: A0 marker, BMI 22.0, body fat 25.0
        String first = "93040101" + "0103" + "A000" + "DC00" + "FA00";
        // The first packet gives progress 0x32 = 50 and 0x0A = 10. The three result packets are
        // numbered 1, 2 and 3 of 3, and success is reported only with the values of the first,
        // where DC00 = 220 gives 22.0 and FA00 = 250 gives 25.0.
        replies("930401 -> " + n("93040100" + "32" + "0A") + " " + n(first) + " " + n("93040101" + "0203")
                        + " " + n("93040101" + "0303"),
                "930402 -> " + n("930402"));
        connectAndConfirm(a7(1), a7(4, 2, 1));
        vp.startDetectBodyComponent(NO_WRITE_CHECK, calls.of(IBodyComponentDetectListener.class));
        idle();
        assertEquals(50, (int) calls.arg("onDetecting", 0));
        assertEquals(10, (int) calls.arg("onDetecting", 1));
        BodyComponent body = calls.arg("onDetectSuccess");
        assertEquals(22.0f, body.getBMI(), 0.001f);
        assertEquals(25.0f, body.getBodyFatRate(), 0.001f);
        vp.stopDetectBodyComponent(NO_WRITE_CHECK);
        idle();
        // The stop reply 930402 fires the stop callback once.
        assertEquals(1, calls.count("onDetectStop"));
    }

    @Test
    public void j80_bloodComponent() {
        // uric acid 352 (/10), TCHO 450, TAG 150, HDL 120, LDL 250 (/100), low byte first
        String values = "6001" + "C201" + "9600" + "7800" + "FA00";
        // The measurement reply and the calibration reply carry the same five values. 0x0160 = 352
        // / 10 = 35.2, 0x01C2 = 450 / 100 = 4.5, 0x96 = 150 → 1.5, 0x78 = 120 → 1.2 and 0xFA = 250
        // → 2.5.
        replies("8A010100 -> " + n("8A010100" + "64" + values), "8A0202 -> " + n("8A020201" + "01" + values));
        connectAndConfirm(a7(1), a7(4, 1, 1));
        vp.startDetectBloodComponent(NO_WRITE_CHECK, false, calls.of(IBloodComponentDetectListener.class));
        idle();
        assertEquals((byte) 100, (byte) calls.arg("onDetecting", 0));
        BloodComponent blood = calls.arg("onDetectComplete");
        assertEquals(new BloodComponent(35.2f, 4.5f, 1.5f, 1.2f, 2.5f), blood);
        vp.readBloodComponentCalibration(NO_WRITE_CHECK, calls.of(IBloodComponentOptListener.class));
        idle();
        assertEquals(true, calls.arg("onBloodCompositionReadSuccess", 0));
        // Because both replies hold the same bytes, the calibration read must produce an object
        // equal to the measured one.
        assertEquals(blood, calls.arg("onBloodCompositionReadSuccess", 1));
    }

    @Test
    public void j81_stress() {
        // 0x64 = 100 is the progress and 0x2D = 45 is the stress value.
        replies("890601 -> " + n("89060100" + "64" + "2D"), "890602 -> " + n("890602"));
        connectAndConfirm(a7(1), a7(3, 18, 2));
        vp.startDetectPressure(NO_WRITE_CHECK, calls.of(IPressureDetectListener.class));
        idle();
        assertEquals(100, (int) calls.arg("onDetecting"));
        assertEquals(45, (int) calls.arg("onDetectSuccess"));
        vp.stopDetectPressure(NO_WRITE_CHECK);
        idle();
        assertEquals(1, calls.count("onDetectStop"));
    }

    @Test
    public void j82_hrv() {
        // The single byte 0x37 = 55 is the HRV value.
        replies("890701 -> " + n("89070100" + "37"), "890702 -> " + n("890702"));
        connectAndConfirm(a7(1), a7(2, 8, 7));
        IHrvDetectListener listener = calls.of(IHrvDetectListener.class);
        vp.startDetectHrv(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(55, (int) calls.arg("onHrvDetect"));
        vp.stopDetectHrv(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(1, calls.count("onDetectStop"));
    }

    @Test
    public void j83_met() {
        // 0x50 = 80 is the first argument, and 0x2D = 45 divided by ten is the 4.5 MET value.
        replies("890801 -> " + n("89080100" + "50" + "2D"), "890802 -> " + n("890802"));
        connectAndConfirm(a7(1), a7(3, 17, 3));
        vp.startDetectMet(NO_WRITE_CHECK, calls.of(IMetDetectListener.class));
        idle();
        assertEquals(80, (int) calls.arg("onMetDetect", 0));
        assertEquals(4.5f, calls.arg("onMetDetect", 1), 0.001f);
        vp.stopDetectMet(NO_WRITE_CHECK);
        idle();
        assertEquals(1, calls.count("onDetectStop"));
    }

    @Test
    public void j84_emotion() {
        // 0x20 = 32 and 0x30 = 48 are passed through as the two emotion arguments.
        replies("890901 -> " + n("89090100" + "20" + "30"), "890902 -> " + n("890902"));
        connectAndConfirm(a7(1), a7(5, 11, 1));
        vp.startDetectEmotion(NO_WRITE_CHECK, calls.of(IEmotionDetectListener.class));
        idle();
        assertEquals(32, (int) calls.arg("onEmotionDetect", 0));
        assertEquals(48, (int) calls.arg("onEmotionDetect", 1));
        vp.stopDetectEmotion(NO_WRITE_CHECK);
        idle();
        assertEquals(1, calls.count("onDetectStop"));
    }

    @Test
    public void j85_galvanicSkinResponse() {
        // progress 100: emotion 3, moisture 2, depression risk 1, activation 5, cortisol 0x012C
        replies("930A01 -> " + n("930A0100" + "64" + "03020105" + "2C01"), "930A02 -> " + n("930A02"));
        connectAndConfirm(a7(1), a7(5, 2, 1));
        vp.startDetectGsr(NO_WRITE_CHECK, calls.of(IGsrDetectListener.class));
        idle();
        assertEquals(100, (int) calls.arg("onGsrDetectProgress"));
        GsrDetectResult gsr = calls.arg("onGsrDetectSuccess");
        assertEquals(3, gsr.getEmotionLevel());
        assertEquals(2, gsr.getSkinMoisture());
        assertEquals(DepressionRisk.MEDIUM, gsr.getDepressionRisk());
        assertEquals(5, gsr.getSnsActivation());
        assertEquals(300, gsr.getCortisolValue());
        vp.stopDetectGsr(NO_WRITE_CHECK);
        idle();
        assertEquals(1, calls.count("onGsrDetectStop"));
    }

    @Test
    public void j86_tcmDiagnosis() {
        // filtered samples (0x88): count, power 3, sample count 5 in the last four bytes
        replies("93080102 -> " + n("93080100" + "FA00" + "FA00"),
                onTick(1, adc("88" + samples(1, 2, 0x808080, 4, 5) + "00" + "03" + "00" + "05"), n("93080104")),
                "93080202 -> " + ACK);
        connectAndConfirm(a7(1));
        vp.startDetectTcmDiagnosis(NO_WRITE_CHECK, calls.of(ITcmDiagnosisDetectListener.class));
        idle();
        // The info packet's FA00 (0x00FA = 250) is the draw frequency.
        assertEquals(250, ((EcgDetectInfo) calls.arg("onTcmDiagnosisDetectInfoChange")).getDrawFrequency());
        tick(vp, 1);
        idle();
        assertEquals(3, (int) calls.arg("onEcgADCChange", 0));
        assertArrayEquals(new int[]{1, 2, 4, 5}, calls.arg("onEcgADCChange", 1));
        TcmDiagnosis diagnosis = calls.arg("onTcmDiagnosisDiagnosisChange");
        assertTrue(diagnosis.isSuccess());
        assertArrayEquals(new int[]{1, 2, 4, 5}, diagnosis.getFilterSignals());
        vp.stopDetectTcmDiagnosis(NO_WRITE_CHECK);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j87_miniCheckup() {
        // result: SpO2 98, heart 72, BP 120/80, sugar 5, blood component 4.5, temperature 36.8, stress 32, HRV 55
        String result = "93090201" + "64" + "0000" + "6248785005" + "C201" + "7001" + "203710";
        replies("930901 -> " + n("9309010032") + " " + n(result), "930902 -> " + n("9309020000"));
        connectAndConfirm(a7(1), a7(4, 18, 1));
        IMiniCheckupOptListener listener = calls.of(IMiniCheckupOptListener.class);
        vp.startMiniCheckup(NO_WRITE_CHECK, listener);
        idle();
        // The start reply's 0x32 = 50 and the result's 0x64 = 100 give two progress calls, and the
        // last one is 100.
        assertEquals(2, calls.count("onMiniCheckupTestProgress"));
        assertEquals(100, (int) calls.arg("onMiniCheckupTestProgress"));
        MiniCheckupResultData data = calls.arg("onMiniCheckupSuccess");
        assertEquals(98, data.getBloodOxygen());
        assertEquals(72, data.getHeartRate());
        assertEquals(120, data.getBpSystolic());
        assertEquals(4.5f, data.getBloodComponent(), 0.001f);
        assertEquals(36.8f, data.getTemperature(), 0.001f);
        vp.stopMiniCheckup(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(1, calls.count("onMiniCheckupStopSuccess"));
    }

    @Test
    public void j88_jh58ActiveMeasurement() {
        // two seconds announced, each a header (second at byte 8) and one content packet; a third
        // second after the last one is not reported
        StringBuilder seconds = new StringBuilder();
        // Three header-and-content pairs are scripted, for seconds 1 to 3.
        for (int second = 1; second <= 3; second++) {
            seconds.append(" ").append(n("EB040203" + "0000" + "0100" + String.format("%02X", second)))
                    .append(" ").append(n("EB040203" + "0100" + "0100"));
        }
        // The reply EB04020002 announces two seconds, so only seconds 1 and 2 must be reported and
        // the third pair is ignored.
        replies("EB040101 -> " + n("EB04010101") + " " + n("EB04020002") + seconds);
        connectAndConfirm(a7(1));
        vp.activeJH58MeasurementState(EJH58MeasurementState.ACTIVE_MEASUREMENT_REAL_TIME, NO_WRITE_CHECK,
                calls.of(IActiveMeasurementDataListener.class));
        idle();
        assertEquals(EJH58MeasurementState.ACTIVE_MEASUREMENT_REAL_TIME, calls.arg("onMeasurementStateResult", 0));
        assertEquals(1, (int) calls.arg("onMeasurementStateResult", 1));
        // The data-start callback receives the announced count of 2.
        assertEquals(2, (int) calls.arg("onActiveMeasurementDataStart"));
        List<Integer> received = new ArrayList<>();
        for (Object[] args : calls.all("onActiveMeasurementDataReceived")) {
            received.add(((PPGRawData) args[0]).getIndex());
        }
        assertEquals(List.of(1, 2), received);
    }

    @Test
    public void j89_ppgRealTimeStream() {
        // green light: five 3-byte samples, 0x080808 skipped; acceleration: three x/y/z samples, low byte first,
        // in a 20-byte packet and again in a 24-byte one
        replies("EB030202 -> " + n("EB030201") + " " + adc("80" + samples(100, 200, 0x080808, 300, 400))
                        + " " + adc("89" + "010002000300" + "FFFF00000100" + "0A000B000C00")
                        + " " + ADC + "=89" + "010002000300" + "FFFF00000100" + "0A000B000C00" + "0D000E000F",
                "EB030201 -> " + ACK);
        connectAndConfirm(a7(1));
        IPPGRealTimeTransmissionListener listener = calls.of(IPPGRealTimeTransmissionListener.class);
        vp.addDevicePPGRealTimeTransferListener(listener);
        vp.startPPGRealTimeTransmission(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(true, calls.arg("onAppRequestPPGRealTimeTransfer"));
        assertEquals(Arrays.asList(100, 200, 300, 400), calls.arg("onGreenLightDataReport"));
        // arg() reads the last report, from the 24-byte packet, and it still holds only the three
        // full samples.
        assertEquals(Arrays.asList(new AccelerationData(1, 2, 3), new AccelerationData(-1, 0, 1),
                new AccelerationData(10, 11, 12)), calls.arg("onAccelerationDataReport"));
        vp.stopPPGRealTimeTransmission(NO_WRITE_CHECK);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void ppgAccelerationPacketOf24Bytes() {
        // the watch asks to open the stream, then sends a 24-byte acceleration packet
        replies(onTick(1, n("EB030102"), ADC + "=89" + "010002000300" + "FFFF00000100" + "0A000B000C00" + "0D000E000F"));
        connectAndConfirm(a7(1));
        vp.addDevicePPGRealTimeTransferListener(calls.of(IPPGRealTimeTransmissionListener.class));
        tick(vp, 1);
        idle();
        assertEquals(Arrays.asList(new AccelerationData(1, 2, 3), new AccelerationData(-1, 0, 1),
                new AccelerationData(10, 11, 12)), calls.arg("onAccelerationDataReport"));
    }

    @Test
    public void j90_magneticTherapy() {
        // replies: ack 1 (success), type 1 (conventional), level 3
        replies("8F0601011E03 -> " + n("8F060100" + "010103"), "8F060201 -> " + n("8F060200" + "010103"));
        connectAndConfirm(a7(1));
        IMagneticTherapyListener listener = calls.of(IMagneticTherapyListener.class);
        MagneticTherapyType type = MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY;
        vp.openMagneticTherapy(new MagneticTherapy(type, true, 3), 30, NO_WRITE_CHECK, listener);
        idle();
        assertEquals(new MagneticTherapy(type, true, 3, MagneticTherapyAckState.OPT_SUCCESS),
                calls.arg("onMagneticTherapyOpen"));
        vp.closeMagneticTherapy(type, NO_WRITE_CHECK, listener);
        idle();
        // The close result keeps level 3 from the reply but has its on-flag false.
        assertEquals(new MagneticTherapy(type, false, 3, MagneticTherapyAckState.OPT_SUCCESS),
                calls.arg("onMagneticTherapyClose"));
    }

    @Test
    public void j91_qx17DataAcquisition() {
        // one ADC packet (1 of 1) with an A3 heart-rate record: 72 bpm at timestamp 1000
        replies("F33600 -> " + n("F33600") + " " + adc("97" + "0100" + "0100" + "A3" + "0500" + "48" + "E8030000"),
                "CE02010A -> " + ACK);
        connectAndConfirm(a7(1));
        vp.setVpQX17DataAcquisitionStateListener(calls.of(IQX17DataAcquisitionStateListener.class));
        vp.vpQX17StartDataAcquisition(NO_WRITE_CHECK, calls.of(IQX17DataAcquisitionListener.class));
        idle();
        // The status listener is called twice during start, and the last call reports true.
        assertEquals(2, calls.count("onQX17DataAcquisitionStatus"));
        assertEquals(true, calls.arg("onQX17DataAcquisitionStatus"));
        QX17HeartRateData hr = calls.arg("onQX17HeartRateData");
        assertEquals(72, hr.getHeartRate());
        assertEquals(1000, hr.getTimestamp());
        // The ACK reply only comes if the command ends in 0A, the 10 passed here.
        vp.vpQX17SetVibrationMode(NO_WRITE_CHECK, EQX17VibrationMode.CONTINUOUS, 10);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j92_currentSteps() {
        // steps 0x012C big-endian, byte 5 = 0 (steps); axes: low bytes 6..8, high bytes 11..13
        replies("E501 -> " + n("E5" + "0000012C" + "00" + "02FE05" + "0000" + "01FF00"));
        connectAndConfirm(a7(1));
        vp.readSportStep(NO_WRITE_CHECK, calls.of(ISportDataListener.class));
        idle();
        SportData sport = calls.arg("onSportDataChange");
        assertEquals(300, sport.getStep());
        assertEquals(0x0102, sport.getTriaxialX());
        assertEquals(-2, sport.getTriaxialY());
        assertEquals(5, sport.getTriaxialZ());
    }

    @Test
    public void j93_gsensorSport() {
        // The steps are 0x64 = 100 and the axes are 1, 2 and 3; the middle value is not asserted.
        replies("E401 -> " + n("E4" + "00000064" + "00" + "010203"), "E400 -> " + ACK);
        connectAndConfirm(a7(1));
        ISportDataListener listener = calls.of(ISportDataListener.class);
        vp.startGsensorSport(NO_WRITE_CHECK, listener);
        idle();
        SportData sport = calls.arg("onSportDataChange");
        assertEquals(100, sport.getStep());
        assertEquals(1, sport.getTriaxialX());
        assertEquals(3, sport.getTriaxialZ());
        vp.stopGsensorSport(NO_WRITE_CHECK, listener);
        idle();
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void j94_watchSportMode() {
        replies("D50100 -> " + n("D5010100" + "00"), "D50200 -> " + n("D5020100" + "03"),
                "D50000 -> " + n("D5000100") + " " + n("D302"));
        connectAndConfirm(a7(1), a7(2, 5, 1));
        ISportModelStateListener listener = calls.of(ISportModelStateListener.class);
        vp.startSportModel(NO_WRITE_CHECK, listener);
        idle();
        SportModelStateData started = calls.arg("onSportModelStateChange");
        assertEquals(ECheckWear.OPEN_SUCCESS, started.getOprateStauts());
        assertEquals(ESportModelStateStauts.DEVICE_FREE, started.getDeviceStauts());
        vp.readSportModelState(NO_WRITE_CHECK, listener);
        idle();
        SportModelStateData read = calls.arg("onSportModelStateChange");
        assertEquals(ECheckWear.READ_SUCCESS, read.getOprateStauts());
        // The read reply's last byte 03 is the sport mode type.
        assertEquals(3, read.getSportModeType());
        vp.stopSportModel(NO_WRITE_CHECK, listener);
        idle();
        // The same listener sees open, read and close in turn, and arg() reads the newest, which
        // is the close.
        assertEquals(ECheckWear.CLOSE_SUCCESS, ((SportModelStateData) calls.arg("onSportModelStateChange")).getOprateStauts());
        assertEquals(1, calls.count("onSportStopped"));
    }

    @Test
    public void j95_appLedWorkout() {
        // data packets: package 1 of 1 (bytes 3 and 6); TLV from byte 4: A7 heart rate, A3 run state
        replies("DA01000001 -> " + n("DA0101"),
                "DA02000002 -> " + n("DA020001" + "0000" + "01" + "A70148" + "A30101"),
                "DA00 -> " + n("DA030001" + "0000" + "01" + "A70150"));
        connectAndConfirm(a7(1));
        ISportControlOptListener listener = calls.of(ISportControlOptListener.class);
        vp.setSportControlInfo(NO_WRITE_CHECK, ESportControlType.START, ESportType.NONE, listener);
        idle();
        assertEquals(1, calls.count("onSportControlOptSuccess"));
        vp.readSportControlInfo(NO_WRITE_CHECK, ESportType.NONE, listener);
        idle();
        SportControlDataInfo info = calls.arg("onSportControlDataChange");
        assertEquals(72, info.getHeartRate());
        assertEquals(RunState.RUNNING, info.getRunState());
        // A second Calls keeps the report listener's onSportControlDataChange separate from the
        // option listener's call of the same name.
        Calls report = new Calls();
        vp.setSportControlReportListener(report.of(IDeviceSportReportListener.class));
        vp.openDeviceControlReport(NO_WRITE_CHECK);
        idle();
        // The packet sent in answer to DA00 carries A7 01 50, and 0x50 = 80 reaches only the
        // report listener.
        assertEquals(80, ((SportControlDataInfo) report.arg("onSportControlDataChange")).getHeartRate());
    }
}
