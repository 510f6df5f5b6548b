/*
 * Drives the SDK facade `vp` against a scripted stub watch and checks the refusals, parsing limits
 * and failure reports of firmware checks, OTA, dial (UI) transfer, weather, GPS, safety, AI text,
 * HRV, Lorenz, ECG and photo-dial jobs. Each test first scripts command-to-reply pairs with
 * `replies`, then connects, then calls the SDK and waits with `idle`, `idleFor` or `await` before
 * asserting. Listeners are usually `recorder` proxies that append each callback as text to a list,
 * so one list assertion checks both which callbacks fired and their order. A reply of `marker(n)`
 * makes the stub notify `EEFFnn`, so checking `notified` shows whether the SDK wrote a given
 * command at all.
 */
package com.evmero.protocol.jobs;

import static com.evmero.protocol.jobs.FilesMiscJobsTest.*;
import static com.evmero.protocol.jobs.WatchFaceJobsTest.*;
import static org.junit.Assert.*;

import android.graphics.Color;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.listener.data.*;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.nordic.OnMcuMgrOtaListener;
import com.evmero.protocol.operate.AIFunctionOpt;
import com.evmero.protocol.util.*;
import com.evmero.protocol.zk.IZkOtaUpgradeListener;
import com.inuker.bluetooth.library.BluetoothClient;
import com.vp.cso.hrvreport.JNIChange;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import stubserver.StubServer;

/** Parsing rules, refusals and error paths of the jobs J115..J136. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesMiscRulesTest extends WatchTestBase {

    @Test
    public void oadCheckFailsWithoutFirmwareOrWithoutANewerOne() throws Exception {
        // A temporary directory serves as the stub server's root; it only holds firmware for
        // device number 258, at version 00.01.24.
        File root = Files.createTempDirectory("server").toFile();
        assertTrue(new File(root, "firmware/258").mkdirs());
        Files.write(new File(root, "firmware/258/00.01.24.bin").toPath(), new byte[]{1, 2});
        // The SDK reads the server address from this system property, so the property has to be
        // set before the first check.
        System.setProperty("watch.server.url", StubServer.start(root));
        try {
            List<String> got = Collections.synchronizedList(new ArrayList<>());
            // Device number 999 has no folder on the stub server, which leads to fail code 13.
            vp.checkVersionAndFile(new OadSetting(MAC, "00.01.03", "0", 999, false), recorder(OnUpdateCheckListener.class, got));
            await(() -> got.contains("onCheckFail 13"), 5000);
            // The version sent equals the served 00.01.24, so the watch is not older and the
            // result is code 14.
            vp.checkVersionAndFile(new OadSetting(MAC, "00.01.24", "0", 258, false), recorder(OnUpdateCheckListener.class, got));
            await(() -> got.contains("onCheckFail 14"), 5000);
            // The list is cleared here because the earlier 14 would otherwise satisfy the next
            // wait at once.
            got.clear();
            // "00.02.01" reads as 201, newer than 124: only the digits count, not the dots
            vp.checkVersionAndFile(new OadSetting(MAC, "00.02.01", "0", 258, false), recorder(OnUpdateCheckListener.class, got));
            await(() -> got.contains("onCheckFail 14"), 5000);
        } finally {
            StubServer.stop();
            System.clearProperty("watch.server.url");
        }
    }

    @Test
    public void otaPreconditionsSilenceOrReportErrors() throws Exception {
        List<String> got = new ArrayList<>();
        IZkOtaUpgradeListener zk = recorder(IZkOtaUpgradeListener.class, got);
        String firmware = tempFile("fw.bin", new byte[64]).getPath();
        // no watch connected: every OTA returns without a word
        vp.startJLDeviceOTAUpgrade(firmware, error -> got.add("jl " + error));
        vp.startZkOtaUpgrade(firmware, zk);
        // The two-second wait gives any asynchronous report time to arrive before the list is
        // checked for emptiness.
        idleFor(2000);
        assertTrue(got.isEmpty());
        replies("A002 -> " + marker(1));
        connectAndConfirm(a7(3, 16, 3));
        // a ZK watch is no McuMgr watch, and a ZK OTA of an unreadable file fails with 602
        vp.startNordicOtaUpgrade(firmware, recorder(OnMcuMgrOtaListener.class, got));
        vp.startZkOtaUpgrade("/no/such/fw.bin", zk);
        idle();
        // Marker 1 is only notified if A002 is written, so its absence shows that the Nordic OTA
        // wrote nothing to a ZK watch.
        assertFalse(notified.contains(pkt("EEFF01")));
        assertEquals(Collections.singletonList("onOtaUpgradeFail 602 read file fail"), got);
    }

    @Test
    public void uiBaseInfoRepliesAreParsedByTypeAndShortOnesDropped() {
        // Multi-byte fields are little-endian, so the bytes CDAB become the CRC 0xABCD and 0300
        // becomes bin type 3; the trailing `5002010100` is a second reply that adds no entry to
        // `info`.
        replies("500201 -> " + pkt("50020101" + le(0x30000, 4) + le(0x2000, 4) + "0300" + "CDAB" + "0200" + "0000") + " 5002010100",
                "500206 -> " + pkt("50020601" + le(0x60000, 4) + le(240, 2) + le(280, 2) + le(30, 2)),
                "500207 -> " + pkt("50020701" + le(0x70000, 4) + le(0x1234, 4) + "0100"),
                "500106 -> " + pkt("50010609") + " " + pkt("50010901"));
        connectAndConfirm();
        List<Object> info = new ArrayList<>();
        List<Integer> modes = new ArrayList<>();
        // The three reads add to `info` in call order, which is what the casts of entries 0, 1 and
        // 2 below rely on.
        vp.readWatchUiInfo(NO_WRITE_CHECK, EUIFromType.SERVER, info::add);
        vp.readWatchUiInfo(NO_WRITE_CHECK, EUIFromType.IMAGE_PUSH, info::add);
        vp.readWatchUiInfo(NO_WRITE_CHECK, EUIFromType.G15_IMG_THEME_1, info::add);
        vp.makeDeviceIntoUpdateModeImagePush(NO_WRITE_CHECK, new UIDataImagePush(0, 0x60000, 280, 240, 30),
                data -> modes.add(data.getKey() * 100 + data.getPacketType()));
        idle();
        assertEquals(3, info.size());
        UIDataServer server = (UIDataServer) info.get(0);
        assertEquals(0x30000, server.getDataReceiveAddress());
        assertEquals(3, server.getBinDataType());
        assertEquals(0xABCD, server.getImgCrcId());
        assertEquals(2, server.getDeviceAialShape());
        UIDataImagePush push = (UIDataImagePush) info.get(1);
        assertEquals(240, push.getWidth());
        assertEquals(280, push.getHeight());
        assertEquals(0x1234, ((UIDataG15Img) info.get(2)).getFileLength());
        // a mode reply of an unknown type (9) reaches nobody
        assertEquals(Collections.singletonList(609), modes);
    }

    @Test
    public void uiTransferIsRefusedWithoutBaseInfoFileSameCrcOrBattery() throws Exception {
        // The server base-info reply carries `crc16(file)`, so once it is read the app's CRC and
        // the watch's CRC are equal.
        byte[] file = {1, 2, 3, 4, 5, 6, 7, 8};
        replies(UI_SERVICE, "500201 -> " + pkt("50020101" + le(0x30000, 4) + le(0x2000, 4) + "0300" + le(crc16(file), 2)),
                customInfo(2),
                "A001 -> " + pkt("A0" + "00" + "01" + "00" + "00" + "00" + "05" + "00"));
        connectAndConfirm();
        UiUpdateUtil ui = freshUiUpdateUtil();
        ui.init(app);
        // This call has a null listener, so whatever it does leaves no entry in `got`.
        ui.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(file), null);
        List<String> got = new ArrayList<>();
        IUiUpdateListener listener = recorder(IUiUpdateListener.class, got);
        // No base info has been read yet, which gives NEED_READ_BASE_INFO.
        ui.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(file), listener);
        ui.startSetUiStream(EUIFromType.CUSTOM, (java.io.InputStream) null, listener);
        // A freshly created temp image is empty, and it is reported as FILE_UNEXIST just like the
        // null stream.
        ui.startSetUiStream(EUIFromType.IMAGE_PUSH, File.createTempFile("image", ".png").getPath(), listener);
        // Reading the server info first lets the SERVER transfer reach the CRC comparison, where
        // the equal CRCs stop it.
        ui.getServerWatchUiInfo(data -> { });
        idle();
        ui.startSetUiStream(EUIFromType.SERVER, new ByteArrayInputStream(file), listener);
        // After the custom info is read, the only check left is the battery, which the A001 reply
        // fails.
        ui.getCustomWatchUiInfo(data -> { });
        idle();
        // level 0 and no percentage: too low to start
        ui.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(file), listener);
        idle();
        assertEquals(Arrays.asList("onUiUpdateFail NEED_READ_BASE_INFO", "onUiUpdateFail FILE_UNEXIST", "onUiUpdateFail FILE_UNEXIST",
                "onUiUpdateFail APP_CRC_SAME_DEVICE_CRC", "onUiUpdateFail LOW_BATTERY"), got);
    }

    @Test
    public void uiTransferPadsTheFileAndFailsOnAnotherCrc() throws Exception {
        byte[] file = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // This A001 reply differs from the one in the previous test and lets the transfer start.
        replies(UI_SERVICE, customInfo(2),
                "A001 -> " + pkt("A0" + "00" + "01" + "00" + "03" + "01" + "57" + "00"),
                "500102 -> " + pkt("50010201"),
                "444F4F470500 -> " + UI_NOTIFY + "=0501",
                // 10 bytes go out padded with FF to 12
                "444F4F4701" + le(0x20000, 4) + le(12, 4) + " -> " + UI_NOTIFY + "=010300",
                "0102030405060708090AFFFF -> " + marker(1),
                "444F4F4702 -> " + UI_NOTIFY + "=02",
                "444F4F4703 -> " + UI_NOTIFY + "=033412");
        connectAndConfirm();
        UiUpdateUtil ui = freshUiUpdateUtil();
        ui.init(app);
        ui.getCustomWatchUiInfo(data -> { });
        idle();
        List<String> got = new ArrayList<>();
        ui.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(file), recorder(IUiUpdateListener.class, got));
        idle();
        // Marker 1 only answers the exact padded 12-byte block, so seeing it proves the padding
        // went out in one write.
        assertTrue(notified.contains(pkt("EEFF01")));
        assertEquals(Arrays.asList("onUiUpdateStart", "onFinishClearCache", "onUiUpdateProgress 1 1 100", "onUiUpdateFail CHECK_CRC_FAIL"), got);
    }

    @Test
    public void uiTransferReportsABlockThatCannotBeWritten() throws Exception {
        replies(UI_SERVICE, customInfo(2),
                "A001 -> " + pkt("A0" + "00" + "01" + "00" + "03" + "01" + "57" + "00"),
                "500102 -> " + pkt("50010201"),
                "444F4F470500 -> " + UI_NOTIFY + "=0501",
                "444F4F4701 -> " + UI_NOTIFY + "=010300");
        connectAndConfirm();
        UiUpdateUtil ui = freshUiUpdateUtil();
        ui.init(app);
        ui.getCustomWatchUiInfo(data -> { });
        idle();
        // `bluetoothClient` is read through reflection with `get(null)`, so it has to stay a
        // static field of VPOperateManager.
        Field client = VPOperateManager.class.getDeclaredField("bluetoothClient");
        client.setAccessible(true);
        // the link drops as the block is about to go out
        List<String> got = new ArrayList<String>() {
            @Override
            public boolean add(String call) {
                if (call.startsWith("onUiUpdateProgress")) {
                    try {
                        ((BluetoothClient) client.get(null)).disconnect(MAC);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
                return super.add(call);
            }
        };
        ui.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}), recorder(IUiUpdateListener.class, got));
        idle();
        assertEquals(Arrays.asList("onUiUpdateStart", "onFinishClearCache", "onUiUpdateProgress 1 1 100", "onUiUpdateFail SEND_DATA_FAIL"), got);
    }

    @Test
    public void umWeatherGoesAsDayFramesAndShortOrFailedRepliesAreReported() {
        replies("C804 -> " + pkt("C80401"),
                "C8010201" + "18050607" + "08" + "00" + "05" + "02" + "03" + "01" + "0F" + "0000" + "00" + "3412 -> " + pkt("C80100"),
                "C8010202 -> " + pkt("C80101"),
                "C802 -> C80201");
        connectAndConfirm(a7(2, 9, 2));
        List<Object> got = new ArrayList<>();
        // A null status is recorded as null, which is how the short `C80201` reply to the status
        // read shows up as the third entry.
        IWeatherStatusDataListener listener = data -> got.add(data == null ? null : data.getOprate());
        WeatherData old = new WeatherData();
        old.setTimeBean(new TimeData(2024, 5, 6, 7, 8));
        old.setWeatherEvery3HourList(Collections.emptyList());
        old.setWeatherEverdayList(Collections.emptyList());
        // The old-style weather data has empty hourly and daily lists; together with the two-day
        // list below it produces the first two statuses.
        vp.settingWeatherData(NO_WRITE_CHECK, old, listener);
        vp.settingWeatherData2(NO_WRITE_CHECK, Arrays.asList(day(-5, 15, 0x1234), day(30, 20, 0)), listener);
        vp.readWeatherStatusInfo(NO_WRITE_CHECK, listener);
        // The fixed 500 ms wait covers the several frames and replies of the weather calls.
        idleFor(500);
        assertEquals(Arrays.asList(EWeatherOprateStatus.SETTING_CONTENT_FAIL, EWeatherOprateStatus.SETTING_CONTENT_SUCCESS, null), got);
    }

    /**
     * Builds one weather day with a fixed time, status 2 and UV value 3, so that the two days of
     * the test differ only in the Fahrenheit temperature, the Celsius temperature and the CRC.
     */
    static WeatherData2 day(int tempF, int tempC, int crc) {
        WeatherData2 d = new WeatherData2();
        d.setTimeBean(new TimeData(2024, 5, 6, 7, 8));
        d.setTempF(tempF);
        d.setTempC(tempC);
        d.setWeathStatus(2);
        d.setUvintensityYellow(3);
        d.setCrc(crc);
        return d;
    }

    @Test
    public void gpsAndKaabaStatusCodes() {
        // Two reply packets to one command produce two callbacks, which is why six entries come
        // from five calls.
        replies("8F01 -> " + pkt("8F0103") + " " + pkt("8F0102"),
                "8F0300 -> " + pkt("8F0300") + " " + pkt("8F0302"),
                "8F0402 -> " + pkt("8F0402" + le(1000000, 4) + le(2000000, 4) + "0000"),
                "8F050201 -> " + pkt("8F0502"));
        connectAndConfirm();
        List<Object> got = new ArrayList<>();
        vp.settingGpsLatLon(NO_WRITE_CHECK, data -> got.add(data.getAllSetStatus()), new GpsLatLongSetting(0, 0, (short) 0, 0, (short) 0));
        vp.settingKaaba(NO_WRITE_CHECK, new KaabaSetting(0, 0, (short) 0), data -> got.add(data.geteAllSetStatus()));
        vp.setReportGps(NO_WRITE_CHECK, false, data -> got.add(data.isOpen()));
        vp.settingRequestAppReportGpsDataListener(data -> got.add(data.isReport()));
        vp.settingGpsLatLonfromApp(NO_WRITE_CHECK, new GpsLatLongSettingFromApp(false, EGpsStatus.LOCATING, 0, 0, (short) 0, 0));
        idle();
        // Enum statuses and booleans from different listeners share one list, so the order checks
        // the callbacks across all the calls.
        assertEquals(Arrays.asList(EAllSetStatus.UNKONW, EAllSetStatus.SETTING_FAIL, EAllSetStatus.UNSUPPORT,
                EAllSetStatus.SETTING_FAIL, false, false), got);
    }

    @Test
    public void safetyProtectionNeedsSupportButGnssSportDoesNot() {
        replies("8F0900 -> " + marker(1),
                "8F080201 -> " + marker(2),
                "8F080101 -> 8F080101 " + pkt("8F090103") + " " + pkt("8F090109"));
        connectAndConfirm();
        List<String> got = new ArrayList<>();
        vp.addSafetyProtectionOptListener(recorder(ISafetyProtectionOptListener.class, got));
        vp.addGnssLocationOptListener(recorder(IGNSSOptListener.class, got));
        vp.startSafetyProtection(NO_WRITE_CHECK);
        vp.requestGnssLocationData(EGnssOptType.SAFETY_PROTECTION, NO_WRITE_CHECK);
        vp.requestGnssLocationData(EGnssOptType.GNSS_SPORT, NO_WRITE_CHECK);
        idle();
        // Markers 1 and 2 would only come from writing the safety start and the SAFETY_PROTECTION
        // GNSS request, so their absence shows that both were held back.
        assertFalse(notified.contains(pkt("EEFF01")));
        assertFalse(notified.contains(pkt("EEFF02")));
        // a request too short for coordinates reports 0, 0
        assertEquals(Arrays.asList("onDeviceGNSSOptRequest GNSS_SPORT 0.0 0.0", "onPhoneSafetyProtectionStartError LOCATION_MODULE_ERROR",
                "onPhoneSafetyProtectionStartError UNKNOWN"), got);
    }

    @Test
    public void aiTextsGoOutIn14ByteFramesAndShortConfigsAreDropped() {
        // Seventeen characters split into one 14-byte frame, a through n, and one 3-byte frame, o
        // through q.
        String text = "abcdefghijklmnopq";
        replies("EE0100 -> EE01000500" + "00".repeat(10),
                "EE02030002016162636465666768696A6B6C6D6E -> " + marker(1),
                "EE02030002026F7071 -> " + marker(2),
                "EE0202FF0101000000000000000000000000 -> " + marker(3));
        connectAndConfirm();
        // A one-element array lets the lambda store a value; it stays null because the config
        // reply is too short to reach the listener.
        AIFunctionOpt.AIAppErrorCode[] read = {null};
        vp.setAiListener(config -> read[0] = AIFunctionOpt.AIAppErrorCode.SUCCESS, null, null);
        vp.readAiConfig(NO_WRITE_CHECK);
        // without a configuration the answer is not cut; an empty text still goes out as one frame
        vp.sendAIQAResultCmd(NO_WRITE_CHECK, AIFunctionOpt.AIAppErrorCode.SUCCESS, text);
        vp.sendAIQARecordingContent2Device(NO_WRITE_CHECK, AIFunctionOpt.AIAppErrorCode.OTHER_ERROR, null);
        idle();
        assertNull(read[0]);
        // Markers 1 to 3 answer the two text frames and the frame with the null content, so every
        // expected frame must have been written exactly as scripted.
        for (int i = 1; i <= 3; i++) {
            assertTrue("frame " + i, notified.contains(pkt(String.format("EEFF%02X", i))));
        }
    }

    @Test
    public void hrvReportNeedsNightDataOfEnoughValues() {
        Object[] empty = {"none", "none"};
        // For an empty list the callback is called with a null date and null reports, replacing
        // the "none" placeholders.
        vp.getHrvAnalysisReport(Collections.emptyList(), (date, reports) -> {
            empty[0] = date;
            empty[1] = reports;
        });
        assertNull(empty[0]);
        assertNull(empty[1]);
        // the same records from 07:00 on are day data; the first 100 night records give 1000 values
        List<HRVOriginData> day = new ArrayList<>();
        for (HRVOriginData d : nightHrv()) {
            // Adding seven hours moves each night record into day time, so the whole list holds no
            // night data.
            d.getmTime().setHour(d.getmTime().getHour() + 7);
            day.add(d);
        }
        List<HRVOriginData> few = nightHrv().subList(0, 100);
        List<Object> got = new ArrayList<>();
        vp.getHrvAnalysisReport(day, (date, reports) -> got.add(reports));
        vp.getHrvAnalysisReport(new ArrayList<>(few), (date, reports) -> got.add(reports));
        // The reports arrive asynchronously, so the test waits until both callbacks have run.
        await(() -> got.size() == 2, 5000);
        assertEquals(Arrays.asList(Collections.emptyList(), Collections.emptyList()), got);
        // a single difference in range (600 -> 700) does not count
        HRVOriginData one = nightHrv().get(0);
        // Nine equal values and one change leave only a single difference, which scores 0.
        one.setRate("60,60,60,60,60,60,60,60,60,80");
        assertEquals(0, HrvScoreUtil.getSocre(new ArrayList<>(Collections.singletonList(one))));
    }

    @Test
    public void lorenzNeedsTheLicenceAndEnoughValues() throws Exception {
        // 2000 identical values of 80 lie inside the accepted range and give a long enough series
        // once the licence allows it.
        int[] rr = new int[2000];
        Arrays.fill(rr, 80);
        connectAndConfirm(a7(2, 8, 3));
        // Without a licence the result is null, as it is for licence "0".
        assertNull(vp.convertRRData2RRLorenzInfo(rr));
        licence(app, "0");
        assertNull(vp.convertRRData2RRLorenzInfo(rr));
        licence(app, "1");
        // 1999 values are one short of the length needed, so the result is null.
        assertNull(vp.convertRRData2RRLorenzInfo(Arrays.copyOf(rr, 1999)));
        // Both array pairs, lengths 5/7 and 6/6, are refused with null.
        assertNull(vp.convertRRData2RRLorenzInfo(rr, new int[5], new int[7]));
        assertNull(vp.convertRRData2RRLorenzInfo(rr, new int[6], new int[6]));
        // values outside 30..210 break the pairs
        rr[1] = 20;
        rr[2] = 250;
        // 2000 values give 1999 consecutive pairs; the bad values at indexes 1 and 2 remove the
        // pairs (0,1), (1,2) and (2,3), which leaves 1996.
        assertEquals(1996, vp.convertRRData2RRLorenzInfo(rr).getCount());
    }

    @Test
    public void ecgFilterRewritesTheOverlapOfLaterPasses() {
        EcgWaveProcessor processor = new EcgWaveProcessor(new JNIChange(), null);
        int[] expected = new int[750];
        for (int p = 0; p < 150; p++) {
            // Each packet is a 00 byte, five 3-byte samples and five zero bytes; sample n holds n
            // × 3, so the filtered output can be compared with the input.
            StringBuilder packet = new StringBuilder("00");
            for (int i = 0; i < 5; i++) {
                expected[p * 5 + i] = (p * 5 + i) * 3;
                packet.append(String.format("%06X", (p * 5 + i) * 3));
            }
            processor.onBleData(FilesMiscJobsTest.hexBytes(packet + "0000000000"));
            // After 99 packets, 495 samples, there is still no filtered output.
            if (p == 98) {
                assertNull(processor.getFilteredData());
            }
        }
        // After all 150 packets the 750 filtered values equal the input ramp exactly.
        assertTrue(Arrays.equals(expected, processor.getFilteredData()));
        // `reset` drops the filtered data, so the next read gives null.
        processor.reset();
        assertNull(processor.getFilteredData());
        processor.restartTimer();
    }

    @Test
    public void jlPhotoDialIsRefusedForAnotherSizeOrPlatform() throws Exception {
        replies(UI_SERVICE, customInfo(EWatchUIType.ROUND_JL_360_360.getValue()));
        List<String> got = new ArrayList<>();
        File photo = png(solid(240, 240, Color.RED));
        // Before any watch is connected the call fails with -1.
        vp.setJLWatchPhotoDial(photo.getPath(), (code, message) -> got.add(code + " no watch"));
        connectAndConfirm(a7(3, 16, 1));
        // A fresh UiUpdateUtil keeps state from earlier tests out of the dial checks.
        freshUiUpdateUtil();
        vp.setJLWatchPhotoDial("/no/such/photo.png", (code, message) -> got.add(code + " no photo"));
        // The 240 × 240 photo does not match the 360 × 360 dial, and the error message names the
        // expected size.
        vp.setJLWatchPhotoDial(photo.getPath(), (code, message) -> got.add(code + " " + message.contains("360 / 360")));
        idle();
        assertEquals(Arrays.asList("-1 no watch", "-1 no photo", "-1 true"), got);
        // A refused photo leaves no converted background file next to the source image.
        assertFalse(new File(photo.getParentFile(), "bgp_w000.png").exists());
    }
}
