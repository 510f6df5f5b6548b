/*
 * Exercises the watch SDK's health measurement commands against scripted device replies and checks
 * how each reply is parsed and reported. Each test scripts the device with replies, where a
 * "command -> frames" entry makes the listed frames arrive after the SDK writes that command. It
 * then connects with connectAndConfirm, starts one or more functions, waits with idle and reads
 * the listener callbacks recorded by calls. The hex frames cover status codes, multi-packet joins,
 * signed sample decoding and refusals where nothing is written. Frames scheduled with onTick
 * arrive only when tick is called.
 */
package com.evmero.protocol.jobs;

import static com.evmero.protocol.jobs.HealthJobsTest.ACK;
import static com.evmero.protocol.jobs.HealthJobsTest.ADC;
import static com.evmero.protocol.jobs.HealthJobsTest.TIME;
import static com.evmero.protocol.jobs.HealthJobsTest.adc;
import static com.evmero.protocol.jobs.HealthJobsTest.n;
import static com.evmero.protocol.jobs.HealthJobsTest.onTick;
import static com.evmero.protocol.jobs.HealthJobsTest.samples;
import static com.evmero.protocol.jobs.HealthJobsTest.tick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.listener.IMiniCheckupOptListener;
import com.evmero.protocol.listener.data.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectResult;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Parsing rules, branches and error paths of the health measurement jobs (J66..J95). */
public class HealthRulesTest extends WatchTestBase {
    /**
     * Records the listener callbacks made through proxies built by calls.of. JUnit 4 builds a
     * fresh test instance for each test method, so counts and last arguments never leak between
     * tests.
     */
    final HealthJobsTest.Calls calls = new HealthJobsTest.Calls();

    /**
     * Runs before every test and adds the ADC and TIME service replies, so frames sent on those
     * channels through adc, onTick or TIME reach the SDK.
     */
    @Before
    public void adcChannels() {
        replies("service " + SERVICE + " " + ADC, "service 00030000-0000-1000-8000-000000000000 " + TIME);
    }

    @Test
    public void heartStatusByModeAndValue_andNothingAfterStop() {
        // mode byte 5 = 1: busy; value 1: wear error; value 250 (out of 30..210): no state
        replies("D001 -> " + pkt("D04800000001") + " " + pkt("D001") + " " + pkt("D0FA"), "D000 -> " + pkt("D048"));
        connectAndConfirm(a7(1));
        vp.startDetectHeart(NO_WRITE_CHECK, calls.of(IHeartDataListener.class));
        idle();
        // D0 48 00 00 00 01 has mode byte 5 = 1 and gives BUSY. D0 01 gives WEAR_ERROR. D0 FA is
        // 250, outside 30..210, so it falls back to STATE_INIT instead of being dropped.
        List<Object[]> got = calls.all("onDataChange");
        assertEquals(3, got.size());
        assertEquals(EHeartStatus.STATE_HEART_BUSY, ((HeartData) got.get(0)[0]).getHeartStatus());
        assertEquals(EHeartStatus.STATE_HEART_WEAR_ERROR, ((HeartData) got.get(1)[0]).getHeartStatus());
        assertEquals(EHeartStatus.STATE_INIT, ((HeartData) got.get(2)[0]).getHeartStatus());
        // The stop command is answered with D048, and the count staying at 3 shows nothing reaches
        // the listener after stop.
        vp.stopDetectHeart(NO_WRITE_CHECK);
        idle();
        assertEquals(3, calls.count("onDataChange"));
    }

    @Test
    public void bpStatusCodes_busyEndsDetection_andLocalProgressForResultWithoutProgress() {
        // device progress (byte 5 = 1): low battery, wear off, busy; then a result the busy state drops
        replies("900100 -> " + pkt("90000000FE01") + " " + pkt("90000000FC01") + " " + pkt("900000000101")
                        + " " + pkt("907850640001"),
                // private mode, a result without device progress: reported once with progress 100
                "900101 -> " + pkt("907850000000"));
        connectAndConfirm(a7(1, 1, 1));
        IBPDetectDataListener listener = calls.of(IBPDetectDataListener.class);
        // Public mode is the one matched by the 900100 script entry, so only the four public
        // frames arrive here.
        vp.startDetectBP(NO_WRITE_CHECK, listener, EBPDetectModel.DETECT_MODEL_PUBLIC);
        idle();
        List<Object[]> got = calls.all("onDataChange");
        // The fourth frame carries a result with 0x78 = 120 but comes after the busy status, so
        // only three callbacks arrive: low battery, wear off, busy.
        assertEquals(3, got.size());
        assertEquals(EBPDetectStatus.STATE_BP_LOW_BATTERY, ((BpData) got.get(0)[0]).getStatus());
        assertEquals(EBPDetectStatus.STATE_BP_WEAR_OFF, ((BpData) got.get(1)[0]).getStatus());
        assertEquals(EBPDetectStatus.STATE_BP_BUSY, ((BpData) got.get(2)[0]).getStatus());
        // Private mode writes 900101. Its reply 90 78 50 00 00 00 has progress 0, so the SDK
        // supplies progress 100 itself.
        vp.startDetectBP(NO_WRITE_CHECK, listener, EBPDetectModel.DETECT_MODEL_PRIVATE);
        idle();
        BpData bp = calls.arg("onDataChange");
        assertEquals(120, bp.getHighPressure());
        assertEquals(100, bp.getProgress());
        // A total of four callbacks proves the private result was reported exactly once.
        assertEquals(4, calls.count("onDataChange"));
    }

    @Test
    public void unsupportedFunctionsSendNothing() {
        replies("9001 -> " + ACK, "8906 -> " + ACK, "9307 -> " + ACK, "9309 -> " + ACK);
        // no blood pressure, stress, multi-lead ECG or mini check-up in the support packets
        connectAndConfirm(a7(1));
        vp.startDetectBP(NO_WRITE_CHECK, calls.of(IBPDetectDataListener.class), EBPDetectModel.DETECT_MODEL_PUBLIC);
        vp.startDetectPressure(NO_WRITE_CHECK, calls.of(IPressureDetectListener.class));
        vp.startMultiLeadDetectECG(NO_WRITE_CHECK, true, calls.of(IECGMultiLeadDetectListener.class));
        vp.startMiniCheckup(NO_WRITE_CHECK, calls.of(IMiniCheckupOptListener.class));
        idle();
        // Each of the four commands has an ACK scripted as its reply, so ACK never appearing in
        // notified means none of them was written. Only mini check-up tells its listener about the
        // refusal; the other three stay silent.
        assertFalse(notified.contains(ACK));
        assertEquals(Arrays.asList("onMiniCheckupTestFailed"), calls.names());
        assertEquals(EMiniCheckupTestErrorCode.FUNCTION_NOT_SUPPORT, calls.arg("onMiniCheckupTestFailed"));
    }

    @Test
    public void spo2ShortReplyHasNoHeartRate_andValueOneMeansNotWorn() {
        // 6 bytes: open, free, 98, checking (byte 4 = 1) with progress 50; then a full packet with value 1
        replies("CA01 -> CA0100620132 " + pkt("CA0100010000" + "0648"));
        connectAndConfirm(a7(1));
        vp.startDetectSPO2H(NO_WRITE_CHECK, calls.of(ISpo2hDataListener.class));
        idle();
        List<Object[]> got = calls.all("onSpO2HADataChange");
        // The six-byte reply CA 01 00 62 01 32 has no heart-rate byte: 0x62 = 98, byte 4 = 1 sets
        // checking, 0x32 = 50 is the progress, and the rate stays 0.
        Spo2hData shortOne = (Spo2hData) got.get(0)[0];
        assertEquals(98, shortOne.getValue());
        assertTrue(shortOne.isChecking());
        assertEquals(50, shortOne.getCheckingProgress());
        assertEquals(0, shortOne.getRateValue());
        // In the full packet, value byte 01 maps to UNPASS_WEAR, yet the rate is still read as
        // 0x48 = 72.
        Spo2hData notWorn = (Spo2hData) got.get(1)[0];
        assertEquals(EDeviceStatus.UNPASS_WEAR, notWorn.getDeviceState());
        assertEquals(72, notWorn.getRateValue());
    }

    @Test
    public void spo2ForG08wPassesEveryAdcFrameAsSignedSamples() {
        // header 0x83: light state 1; 0xFFFFF is -1 in 20 bits; 0x080808 is skipped
        replies("CA01 -> " + n("CA01"), onTick(1, adc("83" + samples(0xFFFFF, 0x080808, 5, 0x7FFFF, 6))));
        connectAndConfirm(a7(1));
        vp.startDetectSPO2HForG08WProject(NO_WRITE_CHECK, calls.of(ISpo2hDataListener.class),
                calls.of(IG08ProjectPPGLightCallBack.class));
        idle();
        // The ADC frame is tied to tick 1, so the PPG callback cannot fire before tick(vp, 1).
        tick(vp, 1);
        idle();
        // Header 0x83 gives light state 1. 0xFFFFF sign-extends from 20 bits to -1 while 0x7FFFF
        // stays positive, and the 0x080808 sample is absent from the list.
        assertEquals(1, (int) calls.arg("onPPGLightCallBack", 0));
        assertEquals(Arrays.asList(-1, 5, 0x7FFFF, 6, 0), calls.arg("onPPGLightCallBack", 1));
    }

    @Test
    public void fatigueOfOtherTypesRunsTheAppTest() {
        // fatigue tag 2: 89 0A test of FatigueDataOperate; unknown status 9 gives no callback
        replies("890A01 -> " + n("890A0100" + "32" + "05") + " " + n("890A0100" + "64" + "07") + " " + n("890A0102")
                + " " + n("890A0109"), "890A02 -> " + n("890A02"));
        connectAndConfirm(a7(1, 7, 2));
        IFatigueDataListener listener = calls.of(IFatigueDataListener.class);
        vp.startDetectFatigue(NO_WRITE_CHECK, listener);
        idle();
        // Status 00 with progress 0x32 = 50 gives FREE. Progress 0x64 = 100 gives FINISH with
        // value 7, and status 02 gives CHARG_LOW. Status 09 is unknown and gives no callback, so
        // there are three in all.
        List<Object[]> got = calls.all("onFatigueDataListener");
        assertEquals(3, got.size());
        FatigueData partial = (FatigueData) got.get(0)[0];
        assertEquals(EDeviceStatus.FREE, partial.getDeviceState());
        assertEquals(50, partial.getProgress());
        FatigueData done = (FatigueData) got.get(1)[0];
        assertEquals(EDeviceStatus.FINISH, done.getDeviceState());
        assertEquals(7, done.getValue());
        assertEquals(EDeviceStatus.CHARG_LOW, ((FatigueData) got.get(2)[0]).getDeviceState());
        // The stop reply 890A02 produces a last callback whose state is FINISH.
        vp.stopDetectFatigue(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(EDeviceStatus.FINISH, ((FatigueData) calls.arg("onFatigueDataListener")).getDeviceState());
    }

    @Test
    public void bloodGlucoseDetectErrors_andCalibrationReadFailure() {
        // detect flag 0: not supported; status byte 0 with progress flag: error with the flag
        replies("89010100 -> " + n("89010000") + " " + n("89010100"), "890202 -> " + n("89020200"));
        connectAndConfirm(a7(1), a7(3, 15, 2));
        IBloodGlucoseChangeListener listener = calls.of(IBloodGlucoseChangeListener.class);
        vp.startBloodGlucoseDetect(NO_WRITE_CHECK, listener);
        idle();
        // Reply 89 01 00 00 has detect flag 0 and reports (0, NONSUPPORT). Reply 89 01 01 00 has
        // status byte 0 with the progress flag set and reports the same status with 1 as its first
        // argument.
        List<Object[]> errors = calls.all("onDetectError");
        assertEquals(Arrays.asList(0, EBloodGlucoseStatus.NONSUPPORT), Arrays.asList(errors.get(0)));
        assertEquals(Arrays.asList(1, EBloodGlucoseStatus.NONSUPPORT), Arrays.asList(errors.get(1)));
        // The calibration read is answered with 89 02 02 00, which produces
        // onBloodGlucoseAdjustingReadFailed once.
        vp.readBloodGlucoseAdjustingData(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(1, calls.count("onBloodGlucoseAdjustingReadFailed"));
    }

    @Test
    public void bloodGlucoseMealCalibrationSpansTwoPackets() {
        // breakfast 07:30 5.5 / 09:00 7.8, lunch 12:00 6.0 / 14:00 8.0, dinner 18:00 7.0 / unset (FF FF) 9.0
        String breakfast = "071E2602" + "09000C03";
        String lunch = "0C005802" + "0E002003";
        String dinner = "1200BC02" + "FFFF8403";
        // The 30 meal bytes are split across two frames. The first holds switch byte 01, breakfast
        // and the first five lunch bytes; the second holds the last three lunch bytes and dinner,
        // so the parser must join both frames.
        replies("890302 -> " + n("890302010102" + "01" + breakfast + lunch.substring(0, 10))
                        + " " + n("890302010202" + lunch.substring(10) + dinner),
                // the first frame written carries the switch and breakfast; the second completes the set
                "8903010102" + "01" + breakfast + " -> " + ACK, "8903010202 -> " + n("8903010102" + "02"));
        connectAndConfirm(a7(1), a7(3, 15, 4));
        IBloodGlucoseChangeListener listener = calls.of(IBloodGlucoseChangeListener.class);
        vp.readMultipleCalibrationBGValue(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(true, calls.arg("onBGMultipleAdjustingReadSuccess", 0));
        MealInfo b = calls.arg("onBGMultipleAdjustingReadSuccess", 1);
        MealInfo l = calls.arg("onBGMultipleAdjustingReadSuccess", 2);
        MealInfo d = calls.arg("onBGMultipleAdjustingReadSuccess", 3);
        // 7 * 60 + 30 = 450 minutes. Lunch after meal, 14:00, is 840 and dinner before meal,
        // 18:00, is 1080. Dinner's FF FF time reads as 0 while its value 0x0384 = 900 still gives
        // 9.0.
        assertEquals(450, b.beforeMealTime);
        assertEquals(5.5f, b.getBgBeforeMeal(), 0.001f);
        assertEquals(840, l.afterMealTime);
        assertEquals(8.0f, l.getBgAfterMeal(), 0.001f);
        assertEquals(1080, d.beforeMealTime);
        assertEquals(0, d.afterMealTime);
        assertEquals(9.0f, d.getBgAfterMeal(), 0.001f);
        // The ACK is keyed on the exact first frame, switch plus breakfast bytes, so an encoding
        // that differed from the values just read would leave ACK unsent. The second frame's reply
        // then gives the single success callback.
        vp.settingMultipleCalibrationBGValue(true, b, l, d, NO_WRITE_CHECK, listener);
        idle();
        assertTrue(notified.contains(ACK));
        assertEquals(1, calls.count("onBGMultipleAdjustingSettingSuccess"));
    }

    @Test
    public void ecgMultiDiagnosisIsJoinedFromFiveChunks() {
        // ECG type 8 reports a diagnosis: 5 chunks of 14 bytes from byte 6; heart 72, resp 16,
        // HRV 40, QT 0x0190, PWV (bytes 56-57) 100
        String[] chunks = new String[5];
        // Chunk i + 1 of 5 carries its index and the total after 93 01 01 05. The first body has
        // nine zero bytes, then heart 0x48, resp 0x10, HRV 0x28 and QT 90 01. The last body puts
        // 64 00 where PWV is read, giving 100.
        for (int i = 0; i < 5; i++) {
            String body = i == 0 ? "00" + "00".repeat(8) + "481028" + "9001" : i == 4 ? "6400" : "";
            chunks[i] = n("93010105" + String.format("%02X", i + 1) + "05" + body);
        }
        replies("93010100 -> " + String.join(" ", chunks) + " " + n("93010104"), "93010200 -> " + n("93010103"));
        connectAndConfirm(a7(1), a7(2, 15, 8));
        IECGDetectListener listener = calls.of(IECGDetectListener.class);
        vp.startDetectECG(NO_WRITE_CHECK, false, listener);
        idle();
        EcgDiagnosis diagnosis = calls.arg("onEcgDetectDiagnosisChange");
        assertTrue(diagnosis.isSuccess());
        assertEquals(72, diagnosis.getHeartRate());
        assertEquals(16, diagnosis.getRespRate());
        assertEquals(40, diagnosis.getHrv());
        // QT bytes 90 01 are little-endian 0x0190 = 400.
        assertEquals(400, diagnosis.getQtTime());
        assertEquals(100, diagnosis.getPwvMeanVal());
        // This ECG type reports through the diagnosis callback only, so no result callback fires.
        assertEquals(0, calls.count("onEcgDetectResultChange"));
        // The stop reply 93 01 01 03 produces a second diagnosis, this one with isSuccess false.
        vp.stopDetectECG(NO_WRITE_CHECK, false, listener);
        idle();
        assertEquals(2, calls.count("onEcgDetectDiagnosisChange"));
        assertFalse(((EcgDiagnosis) calls.arg("onEcgDetectDiagnosisChange")).isSuccess());
    }

    @Test
    public void ecgSecondSessionDoesNotReportOldDiagnosis() {
        // both sessions open with a start info (250 Hz); only the first sends a diagnosis (heart 72)
        String info = n("93010100" + "0000" + "FA00");
        String[] chunks = new String[5];
        for (int i = 0; i < 5; i++) {
            String body = i == 0 ? "00" + "00".repeat(8) + "481028" + "9001" : i == 4 ? "6400" : "";
            chunks[i] = n("93010105" + String.format("%02X", i + 1) + "05" + body);
        }
        // Starting with true writes 93010101 and starting with false writes 93010100. Both replies
        // open with the same 250 Hz start info (FA 00), but only the first carries chunks.
        replies("93010101 -> " + info + " " + String.join(" ", chunks) + " " + n("93010104"),
                "93010100 -> " + info + " " + n("93010104"));
        connectAndConfirm(a7(1), a7(2, 15, 8));
        IECGDetectListener listener = calls.of(IECGDetectListener.class);
        vp.startDetectECG(NO_WRITE_CHECK, true, listener);
        idle();
        assertEquals(72, ((EcgDiagnosis) calls.arg("onEcgDetectDiagnosisChange")).getHeartRate());
        vp.startDetectECG(NO_WRITE_CHECK, false, listener);
        idle();
        // A heart rate of 0 in the second session's diagnosis shows that chunks joined in the
        // first session do not carry over.
        assertEquals(0, ((EcgDiagnosis) calls.arg("onEcgDetectDiagnosisChange")).getHeartRate());
    }

    @Test
    public void ecgAutoReportAndTimeServiceSamples() {
        // 93 02: mode 1, 2024 as the raw byte 0x18, 03-15 10:30:05; TIME samples: 18-bit signed, 020202 a gap
        replies("FE01 -> " + n("930201" + "18030F0A1E05"),
                "FE02 -> " + TIME + "=" + pkt("88" + samples(0x3FFFF, 0x020202, 0x1FFFF, 0xFFFFFF, 9))
                        + " " + TIME + "=" + pkt("87" + samples(1)));
        connectAndConfirm(a7(1));
        vp.setECGAutoReportListener(calls.of(IECGAutoReportListener.class));
        vp.setTimeServiceNotifyEnable(true);
        tick(vp, 1);
        idle();
        // Mode byte 01 is the first argument, and the year arrives as the raw byte 0x18 rather
        // than 2024.
        assertEquals(1, (int) calls.arg("onECGAutoReport", 0));
        TimeData at = calls.arg("onECGAutoReport", 1);
        assertEquals(Arrays.asList(0x18, 3, 15, 10, 30, 5),
                Arrays.asList(at.getYear(), at.getMonth(), at.getDay(), at.getHour(), at.getMinute(), at.getSecond()));
        // After tick 2, only the 0x88 frame produces a report and the 0x87 frame adds none.
        // 0x3FFFF sign-extends from 18 bits to -1 and 0x1FFFF stays positive. The gap marker
        // 0x020202 and 0xFFFFFF, wider than 18 bits, both become Integer.MAX_VALUE.
        tick(vp, 2);
        idle();
        assertEquals(1, calls.count("onECGDataReport"));
        assertArrayEquals(new int[]{-1, Integer.MAX_VALUE, 0x1FFFF, Integer.MAX_VALUE, 9}, calls.arg("onECGDataReport"));
    }

    @Test
    public void multiLeadResultJoinsPacketsAfterTheirHeader_andFailure() {
        // result packets 1/2 and 2/2; joined body: status, A0 (length 4) heart 72, QT 0x0190, then
        // HRV 40 as the first byte of the second packet
        replies("93070101 -> " + n("93070100" + "FA00" + "06" + "0A") + " " + n("93070103" + "0102" + "00".repeat(9) + "A004489001")
                + " " + n("93070103" + "0202" + "28") + " " + n("93070102"), "930702 -> " + ACK);
        connectAndConfirm(a7(1), a7(2, 15, 7));
        vp.startMultiLeadDetectECG(NO_WRITE_CHECK, true, calls.of(IECGMultiLeadDetectListener.class));
        idle();
        // The start info gives 0xFA = 250 Hz. Result packets 01/02 and 02/02 are joined after
        // their headers: status 00, nine zero bytes, then A0 with length 4 holding 0x48 = 72 and
        // QT 90 01 = 400. HRV 0x28 = 40 comes from the second packet.
        EcgMultiLeadDetectResult result = calls.arg("onDiseaseDiagnosisResults");
        assertEquals(72, result.getAvgHeart());
        assertEquals(400, result.getAvgQT());
        assertEquals(40, result.getAvgHRV());
        assertEquals(250, result.getFrequency());
        // The closing 93 07 01 02 frame yields onEcgDetectFail once, in addition to the result
        // already reported.
        assertEquals(1, calls.count("onEcgDetectFail"));
        vp.stopMultiLeadDetectECG(NO_WRITE_CHECK);
        idle();
    }

    @Test
    public void bodyComponentFailures_andResultWithoutMarkerIgnored() {
        // low power (state 4), then a three-packet result whose first payload byte is not A0
        replies("930401 -> " + n("93040104") + " " + n("93040101" + "0103" + "B000DC00") + " " + n("93040101" + "0203")
                + " " + n("93040101" + "0303"));
        connectAndConfirm(a7(1), a7(4, 2, 1));
        vp.startDetectBodyComponent(NO_WRITE_CHECK, calls.of(IBodyComponentDetectListener.class));
        idle();
        // State 04 maps to LOW_POWER. The three-packet result whose payload starts with B0 instead
        // of A0 is ignored, so no success is reported.
        assertEquals(DetectState.LOW_POWER, calls.arg("onDetectFailed"));
        assertEquals(0, calls.count("onDetectSuccess"));
    }

    @Test
    public void measurementFailureStates() {
        replies("890601 -> " + n("89060104"), "890701 -> " + n("89070102"), "930A01 -> " + n("930A0104"),
                "890901 -> " + n("89090103"));
        connectAndConfirm(a7(1), a7(2, 8, 7), a7(3, 18, 2), a7(5, 2, 1, 11, 1));
        vp.startDetectPressure(NO_WRITE_CHECK, calls.of(IPressureDetectListener.class));
        vp.startDetectHrv(NO_WRITE_CHECK, calls.of(IHrvDetectListener.class));
        vp.startDetectGsr(NO_WRITE_CHECK, calls.of(IGsrDetectListener.class));
        vp.startDetectEmotion(NO_WRITE_CHECK, calls.of(IEmotionDetectListener.class));
        idle();
        // The same status byte maps differently per function: 04 is WEAR_OFF for pressure but
        // WEARING_CHECK_FAILED for GSR, 02 is LOW_POWER for HRV, and 03 is BUSY for emotion. GSR
        // reports through its own callback, so failed holds three entries in start order.
        List<Object[]> failed = calls.all("onDetectFailed");
        assertEquals(Arrays.asList(PressureDetectState.WEAR_OFF, HrvDetectState.LOW_POWER, EmotionDetectState.BUSY),
                Arrays.asList(failed.get(0)[0], failed.get(1)[0], failed.get(2)[0]));
        assertEquals(GsrDetectAck.WEARING_CHECK_FAILED, calls.arg("onGsrDetectFailed"));
    }

    @Test
    public void miniCheckupDetailFieldsSpanPackets_shortFieldsSkipped() {
        // detail packets 1/2, 2/2 (TLV from byte 6): A1 heart 72, A3 BP 120/80, A5 too short (skipped),
        // A6 temperature 36.8 split over both packets; then the watch is busy
        String first = "93090205" + "0102" + "A10148" + "A30478005000" + "A5020102" + "A6";
        String second = "93090205" + "0202" + "0470017001";
        replies("930901 -> " + n(first) + " " + n(second) + " " + n("93090203"));
        connectAndConfirm(a7(1), a7(4, 18, 1));
        vp.startMiniCheckup(NO_WRITE_CHECK, calls.of(IMiniCheckupOptListener.class));
        idle();
        MiniCheckupDetailData detail = calls.arg("onMiniCheckupDetailTestSuccess");
        // A1 01 48 gives 72, and A3 04 78 00 50 00 gives 120/80. A6's first two value bytes, 70
        // 01, are 0x0170 = 368, which gives 36.8. A5 declares 2 bytes where the test marks it too
        // short, so it is skipped.
        assertEquals(72, detail.getHeartRate());
        assertEquals(120, detail.getBpPhotoelectric().getSystolicBloodPressure());
        assertEquals(80, detail.getBpPhotoelectric().getDiastolicBloodPressure());
        assertEquals(36.8f, detail.getBodyTemperature(), 0.001f);
        // 1 | 1 << 2 | 1 << 5 = 37 sets bits 0, 2 and 5, matching the offsets of A1, A3 and A6
        // from A1, with no bit for the skipped A5.
        assertEquals(1 | 1 << 2 | 1 << 5, detail.getFunSp());
        // The final 93 09 02 03 status maps to DEVICE_BUSY.
        assertEquals(EMiniCheckupTestErrorCode.DEVICE_BUSY, calls.arg("onMiniCheckupTestFailed"));
    }

    @Test
    public void magneticTherapyDurationLimits_notSupported_andClosedOnTheWatch() {
        replies("8F0601 -> " + n("8F0600"), "8F060201 -> " + n("8F060201" + "010103"));
        connectAndConfirm(a7(1));
        IMagneticTherapyListener listener = calls.of(IMagneticTherapyListener.class);
        vp.openMagneticTherapy(new MagneticTherapy(MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY, true, 3), 300,
                NO_WRITE_CHECK, listener);
        vp.openMagneticTherapy(new MagneticTherapy(MagneticTherapyType.PULSE_MAGNETIC_THERAPY, true, 3), 16,
                NO_WRITE_CHECK, listener);
        idle();
        // Durations are checked before anything is written. 300 is outside 1..255 for conventional
        // therapy and 16 is outside 1..15 for pulse therapy, and each error carries those bounds.
        // The scripted 8F0601 reply has not fired, so functionNotSupport stays at 0.
        List<Object[]> errors = calls.all("onMagneticTherapyDurationError");
        assertEquals(Arrays.asList(1, 255, 1, 15), Arrays.asList(errors.get(0)[0], errors.get(0)[1], errors.get(1)[0],
                errors.get(1)[1]));
        assertEquals(0, calls.count("functionNotSupport"));
        // 15 is inside the pulse range, so the command is written and its reply 8F 06 00 reports
        // functionNotSupport.
        vp.openMagneticTherapy(new MagneticTherapy(MagneticTherapyType.PULSE_MAGNETIC_THERAPY, true, 3), 15,
                NO_WRITE_CHECK, listener);
        vp.closeMagneticTherapy(MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY, NO_WRITE_CHECK, listener);
        idle();
        assertEquals(1, calls.count("functionNotSupport"));
        // The close reply reports the therapy closed through onMagneticTherapyChange and never
        // through onMagneticTherapyClose.
        MagneticTherapy closed = calls.arg("onMagneticTherapyChange");
        assertFalse(closed.isOpen());
        assertEquals(0, calls.count("onMagneticTherapyClose"));
    }

    @Test
    public void qx17PacketsAccumulate_andATimeGapAsksForRetransmission() {
        // packets 1/2 and 2/2: A3 72 bpm at 1000, A3 73 bpm at 2000 split over both; then a single
        // packet at 5000 (gap > 1000): held back, retransmission asked from 2000 (F3 36 04 D0 07 00 00)
        String p1 = "97" + "0100" + "0200" + "A3050048E8030000" + "A3050049D00700";
        String p2 = "97" + "0200" + "0200" + "00";
        String p3 = "97" + "0100" + "0100" + "A305004A88130000";
        replies("F33600 -> " + n("F33600") + " " + adc(p1) + " " + adc(p2) + " " + adc(p3),
                "F33604D0070000 -> " + ACK);
        connectAndConfirm(a7(1));
        vp.vpQX17StartDataAcquisition(NO_WRITE_CHECK, calls.of(IQX17DataAcquisitionListener.class));
        idle();
        // Only the two records of the joined pair are reported. The 5000 record is 3000 after the
        // last timestamp 2000, more than 1000, so it is held back and F3 36 04 D0 07 00 00 asks
        // for data from 2000. The ACK in notified confirms that exact write.
        List<Object[]> hr = calls.all("onQX17HeartRateData");
        assertEquals(2, hr.size());
        assertEquals(73, ((QX17HeartRateData) hr.get(1)[0]).getHeartRate());
        assertEquals(2000, ((QX17HeartRateData) hr.get(1)[0]).getTimestamp());
        assertTrue(notified.contains(ACK));
    }

    @Test
    public void sportControlMergesPackets_andReportsFailure() {
        // packets 1/2 (total in byte 6) and 2/2; payload from byte 4: A7 heart 72, A3 paused,
        // A6 distance 1000, A5 duration 60 split over both packets
        replies("DA01000001 -> " + n("DA0100"),
                "DA02000002 -> " + n("DA020001" + "000002" + "A70148" + "A30102" + "A604E8030000" + "A5")
                        + " " + n("DA020002" + "043C000000"));
        connectAndConfirm(a7(1));
        ISportControlOptListener listener = calls.of(ISportControlOptListener.class);
        vp.setSportControlInfo(NO_WRITE_CHECK, ESportControlType.START, ESportType.NONE, listener);
        vp.readSportControlInfo(NO_WRITE_CHECK, ESportType.NONE, listener);
        idle();
        assertEquals(1, calls.count("onSportControlOptFail"));
        // The read reply merges two packets: A7 heart 0x48 = 72, A3 state 02 = PAUSED and A6 E8 03
        // 00 00 = 1000. A5's length 04 and value 3C 00 00 00 = 60 come from the second packet.
        SportControlDataInfo info = calls.arg("onSportControlDataChange");
        assertEquals(72, info.getHeartRate());
        assertEquals(RunState.PAUSED, info.getRunState());
        assertEquals(1000, info.getDistance());
        assertEquals(60, info.getSportDuration());
    }

    @Test
    public void sportAxesAreSignedLittleEndian_andAllOnesStepsReadZero() {
        // steps FFFFFFFF: no count; X 0x0190 (low byte above 0x7F), Y 0xFF34, Z 0x7FFF
        replies("E501 -> " + n("E5" + "FFFFFFFF" + "00" + "9034FF" + "0000" + "01FF7F"));
        connectAndConfirm(a7(1));
        vp.readSportStep(NO_WRITE_CHECK, calls.of(ISportDataListener.class));
        idle();
        // Steps FF FF FF FF read as 0. Axis low bytes 90 34 FF pair with high bytes 01 FF 7F. Low
        // byte 0x90 must be taken unsigned to give 0x0190 = 400, 0xFF34 as signed 16 bits is -204,
        // and 0x7FFF is 32767.
        SportData sport = calls.arg("onSportDataChange");
        assertEquals(0, sport.getStep());
        assertEquals(400, sport.getTriaxialX());
        assertEquals(-204, sport.getTriaxialY());
        assertEquals(32767, sport.getTriaxialZ());
    }

    @Test
    public void shortSportPacketGivesStepsWithoutAxes() {
        // 9 bytes: steps 300, no high bytes of the axes
        replies("E501 -> " + NOTIFY + "=E50000012C00010203");
        connectAndConfirm(a7(1));
        vp.readSportStep(NO_WRITE_CHECK, calls.of(ISportDataListener.class));
        idle();
        // Steps 00 00 01 2C are 0x012C = 300. The nine bytes have no room for the high axis bytes,
        // so X stays 0.
        SportData sport = calls.arg("onSportDataChange");
        assertEquals(300, sport.getStep());
        assertEquals(0, sport.getTriaxialX());
    }

    @Test
    public void sportModelDevicesReadLittleEndianStepsDistanceAndCalories() {
        // steps 0x0001E240 = 123456, distance 0x04D2 = 1.234 km, calories 0x04D2 = 123.4
        replies("ED01 -> " + n("ED01" + "40E20100" + "D2040000" + "D2040000"));
        connectAndConfirm(a7(1), a7(2, 5, 1));
        vp.readSportStep(NO_WRITE_CHECK, calls.of(ISportDataListener.class));
        idle();
        // Steps 40 E2 01 00 are little-endian 0x0001E240 = 123456. D2 04 00 00 = 1234 becomes
        // 1.234 km (divided by 1000) and 123.4 calories (divided by 10).
        SportData sport = calls.arg("onSportDataChange");
        assertEquals(123456, sport.getStep());
        assertEquals(1.234, sport.getDis(), 1e-9);
        assertEquals(123.4, sport.getKcal(), 1e-9);
        assertEquals(2, sport.getCalcType());
    }
}
