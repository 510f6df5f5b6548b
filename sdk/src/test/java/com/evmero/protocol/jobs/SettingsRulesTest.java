/*
 * Tests for the settings jobs that run against a scripted watch, covering unsupported functions,
 * failure replies, short replies and multi-packet replies. Each test first registers its replies.
 * It then connects and confirms, passing a password reply and support packets either through
 * confirm or directly to connectAndConfirm. Next it calls operations on vp with NO_WRITE_CHECK and
 * listeners that append to local lists or one-element arrays. After idle(), it asserts on what was
 * collected. The notified list is shared with the base class, and an empty notified list is taken
 * as proof that no command went out.
 */
package com.evmero.protocol.jobs;

import static com.evmero.protocol.jobs.SettingsJobsTest.autoMeasurePackets;
import static com.evmero.protocol.jobs.SettingsJobsTest.pwd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener;
import com.evmero.protocol.listener.data.IHealthLightListener;
import com.evmero.protocol.listener.data.INetServer4gConfigListener;
import com.evmero.protocol.listener.data.IPPGSwitchOperaterListener;
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener;
import com.evmero.protocol.model.datas.AutoDetectStateData;
import com.evmero.protocol.model.datas.AutoMeasureData;
import com.evmero.protocol.model.datas.BpFunctionData;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.EFindDeviceStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHealthLightStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.ETemperatureUnit;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.enums.PPGSwitchStatus;
import com.evmero.protocol.model.settings.AutoDetectStateSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WomenSetting;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Parsing rules, branches and error paths of the settings jobs (J18..J40). */
public class SettingsRulesTest extends WatchTestBase {


    /**
     * Sends the password reply for command A1000000, followed by any support packets separated by
     * spaces, then connects. With no support packets nothing is appended, so no trailing space is
     * added. Tests that need a specific password reply use this. Tests that only need support
     * packets pass them to connectAndConfirm directly.
     */
    void confirm(String pwdReply, String... support) {
        replies("A1000000 -> " + pwdReply + (support.length == 0 ? "" : " " + String.join(" ", support)));
        connectAndConfirm();
    }

    @Test
    public void unsupportedFunctionsWriteNothing() {
        // Each of these 14 commands gets its own reply, EEEE00 through EEEE0D, so any command that
        // did go out would produce a recognisable callback.
        String[] cmds = {"B101", "B402", "C902", "E201", "030202", "B302", "9102", "9103", "94A102", "BB0402",
                "E905", "020202", "AA01", "C702"};
        for (int i = 0; i < cmds.length; i++) {
            // The index is formatted as two hex digits, so i = 10 gives the reply EEEE0A.
            replies(cmds[i] + " -> " + pkt(String.format("EEEE%02X", i)));
        }
        // find-phone and wear bytes other than 1/2 mean unsupported; a flag counts only in its own
        // package (byte 13 of package 2 is the sleep tag, not the screen light of package 1)
        confirm(pwd(0x0102, 3, 3), a7(1), a7(2, 13, 1));
        // Every callback result lands in got. The auto-measure read and the 4G server read pass a
        // null listener, and readHealthLightStatus takes none, so for those three only notified
        // shows whether anything was sent.
        List<Object> got = new ArrayList<>();
        vp.settingScreenLight(NO_WRITE_CHECK, got::add, new ScreenSetting(22, 0, 7, 0, 2, 4));
        vp.readScreenLightTime(NO_WRITE_CHECK, got::add);
        vp.readFindDevice(NO_WRITE_CHECK, got::add);
        vp.setttingCheckWear(NO_WRITE_CHECK, got::add, new CheckWearSetting(true));
        vp.readLowPower(NO_WRITE_CHECK, got::add);
        vp.readAutoMeasureSettingData(NO_WRITE_CHECK, null);
        vp.readDetectBP(NO_WRITE_CHECK, got::add);
        vp.cancelAngioAdjust(NO_WRITE_CHECK, got::add, new BpSetting(120, 80));
        // The fun-switch listener receives two arguments, and only the map is collected.
        vp.readFunSwitchState(NO_WRITE_CHECK, (t, m) -> got.add(m));
        vp.read4gServerInfo(NO_WRITE_CHECK, null);
        vp.readHealthLightStatus(NO_WRITE_CHECK);
        vp.readAutoDetectStateFromS22(NO_WRITE_CHECK, got::add);
        vp.settingNightTurnWriste(NO_WRITE_CHECK, got::add,
                new NightTurnWristSetting(true, new TimeData(22, 0), new TimeData(7, 0), 1));
        vp.readScreenStyle(NO_WRITE_CHECK, got::add);
        idle();
        // An empty notified list means none of the calls above wrote a command.
        assertEquals(List.of(), notified);
        assertEquals(List.of(), got);
    }

    @Test
    public void failureRepliesReachListenersAsFailures() {
        // Each command gets a failure-coded reply. The listeners then check that the failure
        // reaches them with the right kind, instead of being dropped.
        replies("A5 -> " + pkt("A500"), "A3 -> " + pkt("A302"), "F4 -> " + pkt("F40001"),
                "E200 -> " + pkt("E20000"), "C901 -> " + pkt("C90001"), "C902 -> " + pkt("C90002"));
        confirm(pwd(0x0102, 2, 2));
        List<Object> got = new ArrayList<>();
        vp.settingTime(NO_WRITE_CHECK, got::add, new DeviceTimeSetting(2024, 5, 6, 7, 8, 9));
        idle();
        PersonInfoData p = new PersonInfoData();
        p.setESex(ESex.WOMEN);
        vp.syncPersonInfo(NO_WRITE_CHECK, got::add, p);
        idle();
        // Status and language are joined into one string so both can be checked as a single list
        // entry.
        vp.settingDeviceLanguage(NO_WRITE_CHECK, d -> got.add(d.getStauts() + " " + d.getLanguage()), ELanguage.ENGLISH);
        idle();
        // The request closes wear checking, so the failure comes back as CLOSE_FAIL. The failure
        // kind follows the requested direction.
        vp.setttingCheckWear(NO_WRITE_CHECK, d -> got.add(d.getCheckWearState()), new CheckWearSetting(false));
        idle();
        // A set with true expects OPEN_FAIL, while the read on the next call expects READ_FAIL, so
        // the failure enum depends on which operation failed.
        vp.settingFindDevice(NO_WRITE_CHECK, d -> got.add(d.getStatus()), true);
        idle();
        vp.readFindDevice(NO_WRITE_CHECK, d -> got.add(d.getStatus()));
        idle();
        // time code passed on as is; person status 2 is neither success (1) nor failure (0);
        // language status 0 fails, byte 2 = 1 is English in the short table when byte 4 is 0
        assertEquals(List.of(0, EOprateStauts.UNKNOW, "OPRATE_FAIL ENGLISH", ECheckWear.CLOSE_FAIL,
                EFindDeviceStatus.OPEN_FAIL, EFindDeviceStatus.READ_FAIL), got);
    }

    @Test
    public void shortRepliesGiveUnknownOrNothing() {
        // These replies are short bare hex strings, not pkt(...) packets. The test checks how each
        // job treats a reply that ends early.
        replies("E201 -> E20101", "C902 -> C90102", "B101 -> B10101", "F4 -> F401", "B402 -> B40102",
                "B300 -> B3010001", "AA02 -> AA0101", "9102 -> 910178");
        // Unlike the first test, byte 13 is set inside package 1 here, which lets the screen-light
        // job run.
        confirm(pwd(0x0102, 1, 1), a7(1, 1, 1, 13, 1), a7(2, 12, 1));
        List<Object> got = new ArrayList<>();
        vp.setttingCheckWear(NO_WRITE_CHECK, d -> got.add(d.getCheckWearState()), new CheckWearSetting(true));
        vp.readFindDevice(NO_WRITE_CHECK, d -> got.add(d.getStatus()));
        // Each one-element array holds the single callback value. A lambda cannot assign to a
        // local variable, but it can write into an array element.
        ScreenLightData[] light = {null};
        vp.settingScreenLight(NO_WRITE_CHECK, d -> light[0] = d, new ScreenSetting(22, 0, 7, 0, 2, 4));
        LanguageData[] lang = {null};
        vp.settingDeviceLanguage(NO_WRITE_CHECK, d -> lang[0] = d, ELanguage.CHINA);
        vp.readScreenLightTime(NO_WRITE_CHECK, got::add);
        vp.readSpo2hAutoDetect(NO_WRITE_CHECK, got::add);
        NightTurnWristeData[] night = {null};
        vp.readNightTurnWriste(NO_WRITE_CHECK, d -> night[0] = d);
        BpSettingData[] bp = {null};
        vp.readDetectBP(NO_WRITE_CHECK, d -> bp[0] = d);
        idle();
        // Only two entries appear: readScreenLightTime and readSpo2hAutoDetect do not call back at
        // all on their short replies.
        assertEquals(List.of(ECheckWear.UNKONW, EFindDeviceStatus.UNKONW), got);
        assertEquals(EScreenLight.UNKONW, light[0].getStatus());
        assertNull(light[0].getScreenSetting());
        assertEquals(EOprateStauts.UNKNOW, lang[0].getStauts());
        assertNull(lang[0].getLanguage());
        // a 3-byte night-turn reply: status and switch only, the default window 8:00-22:00
        assertEquals(ENightTurnWristeStatus.SUCCESS, night[0].getOprateStauts());
        assertFalse(night[0].isSupportCustomSettingTime());
        assertTrue(night[0].isNightTureWirsteStatusOpen());
        assertEquals(8, night[0].getStartTime().getHour());
        assertEquals(22, night[0].getEndTime().getHour());
        // The short blood-pressure reply leaves the status UNKONW and the high pressure at its
        // default of 0.
        assertEquals(EBPStatus.UNKONW, bp[0].getStatus());
        assertEquals(0, bp[0].getHighPressure());
    }

    @Test
    public void autoMeasureListWaitsForLastPacketAndFailuresAreReported() {
        // The auto-measure packets are borrowed from the settings jobs test. Only the first two
        // are scripted as the list read's reply.
        String[] p = autoMeasurePackets();
        replies("B302 -> " + p[0] + " " + p[1], "B30103 -> " + pkt("B30102"));
        connectAndConfirm(a7(1), a7(4, 12, 1));
        List<String> got = new ArrayList<>();
        IAutoMeasureSettingDataListener l = new IAutoMeasureSettingDataListener() {
            @Override
            public void onSettingDataChange(List<AutoMeasureData> list) {
                got.add("list " + list.size());
            }

            @Override
            public void onSettingDataChangeSuccess() {
                got.add("ok");
            }

            @Override
            public void onSettingDataChangeFail() {
                got.add("fail");
            }
        };
        vp.readAutoMeasureSettingData(NO_WRITE_CHECK, l);
        idle();
        // With only these two packets, the list callback does not fire, so got is still empty
        // after the read.
        assertEquals(List.of(), got);
        vp.setAutoMeasureSettingData(NO_WRITE_CHECK, new AutoMeasureData(), l);
        idle();
        // The set reply B30102 is reported through onSettingDataChangeFail, and it is the only
        // callback made.
        assertEquals(List.of("fail"), got);
    }

    @Test
    public void customSettingsMergeTheTwoFrames() {
        String frame1 = "B802" + "0101010102" + "02000000000000" + "01" + "0000000001";
        // The read command B802 is answered with two frames. The first has a zero body, and the
        // second carries the switch bytes built in frame1.
        replies("B802 -> " + pkt("B80201010100000000000000000000000000") + " " + pkt(frame1));
        connectAndConfirm();
        List<CustomSettingData> got = new ArrayList<>();
        vp.readCustomSetting(NO_WRITE_CHECK, d -> got.add(d));
        idle();
        // There is one callback per frame. The second callback is checked because it reflects both
        // frames.
        assertEquals(2, got.size());
        CustomSettingData both = got.get(1);
        assertEquals(1, both.getIndex());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, both.getMetricSystem());
        assertEquals(ETemperatureUnit.CELSIUS, both.getTemperatureUnit());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, both.getFallDetection());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, both.getEcgAlwaysOpen());
    }

    @Test
    public void screenStyleMultiPacketReadIsJoined() {
        // The watch IDs are stored low byte first: the bytes 34 12 read as 0x1234, and 78 56 as
        // 0x5678.
        String content1 = "0000040100043412" + "7856" + "000000000000";
        replies("C702 -> " + pkt("C7030102" + content1) + " " + pkt("C7030202"));
        connectAndConfirm(a7(1), a7(3, 2, 0x12));
        List<ScreenStyleData> got = new ArrayList<>();
        vp.readScreenStyle(NO_WRITE_CHECK, got::add);
        idle();
        // Both packets are joined before the listener runs, so only one ScreenStyleData arrives.
        assertEquals(1, got.size());
        assertEquals(EScreenStyle.READ_SUCCESS, got.get(0).getStatus());
        assertEquals(4, got.get(0).getScreenIndex());
        assertEquals(EUIFromType.SERVER, got.get(0).getScreenType());
        assertArrayEquals(new int[]{0x1234, 0x5678}, got.get(0).getWatchIDArr());
    }

    @Test
    public void funSwitchNeedsAReadAndTheSignedPackets() {
        // The head carries the 55 01 73 40 signature. The first and third packets start with it,
        // and the middle packet does not.
        String head = "94A1025501734002";
        replies("94A101 -> " + pkt("EEEE01"),
                "94A102 -> " + pkt(head + "01" + "0102000101010202010101") + " " + pkt("94A1020000000002020101")
                        + " " + pkt(head + "02" + "0201010101010000000000"));
        connectAndConfirm(a7(1), a7(4, 17, 1));
        List<Map<Integer, EFunctionStatus>> got = new ArrayList<>();
        // no switch state read yet: the set sends nothing
        vp.setFunSwitchState(NO_WRITE_CHECK, (t, m) -> got.add(Map.copyOf(m)), 1, EFunctionStatus.SUPPORT_CLOSE);
        idle();
        assertEquals(List.of(), notified);
        vp.readFunSwitchState(NO_WRITE_CHECK, (t, m) -> got.add(Map.copyOf(m)));
        idle();
        assertEquals(1, got.size());
        // Each signed packet carries 11 status bytes after its packet number. The 22 entries
        // therefore come from the two signed packets alone, and the unsigned middle packet adds
        // none.
        assertEquals(22, got.get(0).size());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, got.get(0).get(13));
    }

    @Test
    public void womenSettingIsNotSentToAWatchWithoutTheFunction() {
        // A reply is scripted for the women setting command, but the support packet lacks the
        // women function, so the command must not go out.
        replies("850107E805061C05 -> " + pkt("850101"));
        connectAndConfirm(a7(1));
        List<WomenData> got = new ArrayList<>();
        vp.settingWomenState(NO_WRITE_CHECK, got::add, new WomenSetting(EWomenStatus.MENES, 5, 28, new TimeData(2024, 5, 6)));
        idle();
        // Nothing arrives, because the command was never sent and so no reply could match it.
        assertEquals(List.of(), got);
    }

    @Test
    public void womenReplyLayoutFollowsTheWomenTag() {
        // tag 3: status in byte 4, year from bytes 5 (high) and 3 (low), length in byte 10, sex in 15
        replies("8505 -> " + pkt("850105E8040705061C0005" + "00000000" + "01"));
        // Byte 12 of package 1 set to 3 selects women tag 3, which is the layout traced above.
        connectAndConfirm(a7(1, 12, 3));
        WomenData[] got = {null};
        vp.readWomenState(NO_WRITE_CHECK, d -> got[0] = d);
        idle();
        WomenSetting s = got[0].getWomenSetting();
        assertEquals(EWomenStatus.MAMAMI, s.getWomenStatus());
        assertEquals(2024, s.getBabyBirthday().getYear());
        assertEquals(6, s.getBabyBirthday().getDay());
        assertEquals(ESex.MAN, s.getBabySex());
        assertEquals(28, s.getMenesInterval());
        assertEquals(5, s.getMenseLength());
    }

    @Test
    public void server4gParseStopsAtBadItems() {
        // The read reply lists items in the form type, length, value. The parse keeps the items
        // before the B0 item. The clear reply is a refusal packet followed by a type 04 push.
        replies("BB040200 -> " + pkt("BB0402010100" + "A00000" + "A103313200" + "A60101" + "B00101" + "A70101"),
                "BB040101 -> " + pkt("BB040100") + " " + pkt("BB0404010100" + "A00000" + "A60101" + "A2015000"));
        connectAndConfirm(a7(1), a7(4, 15, 1));
        List<Object> got = new ArrayList<>();
        INetServer4gConfigListener l = new INetServer4gConfigListener() {
            @Override
            public void onReadSuccess(NetworkSever4gConfigInfo config) {
                got.add(config);
            }

            @Override
            public void onSettingSuccess() {
                got.add("set ok");
            }

            @Override
            public void onSettingFailed() {
                got.add("set failed");
            }
        };
        vp.read4gServerInfo(NO_WRITE_CHECK, l);
        idle();
        // the watch refuses the clear and pushes its config (type 04) with a 1-byte port
        vp.clear4gAccountInfo(NO_WRITE_CHECK, l);
        idle();
        // The three entries are the read config, the refused clear, and the pushed config, in that
        // order.
        assertEquals(3, got.size());
        NetworkSever4gConfigInfo read = (NetworkSever4gConfigInfo) got.get(0);
        assertEquals("12", read.getIpAddress());
        assertEquals(Boolean.TRUE, read.getSwitch4g());
        // Switch upload stays null because the parse stopped at the B0 item without filling it.
        assertNull(read.getSwitchUpload());
        assertEquals("set failed", got.get(1));
        NetworkSever4gConfigInfo pushed = (NetworkSever4gConfigInfo) got.get(2);
        assertEquals(Boolean.TRUE, pushed.getSwitch4g());
        // The pushed A2 item carries only one byte (50), so no port is set and getPort() returns
        // null.
        assertNull(pushed.getPort());
    }

    @Test
    public void bpRepliesByTypeAndStatus() {
        // In the read reply 91 01 6E 46 00 05, bytes 2 and 3 give 0x6E = 110 and 0x46 = 70. In the
        // cancel reply, byte 6 is 0x32 = 50, the progress.
        replies("9101 -> " + pkt("910978500000"), "9102 -> " + pkt("91016E460005"),
                "9103 -> " + pkt("910678500003" + "3200"), "9203 -> " + pkt("92035501737F01"));
        connectAndConfirm(a7(1, 1, 1, 16, 1));
        List<BpSettingData> got = new ArrayList<>();
        BpSetting setting = new BpSetting(120, 80);
        setting.setOpenPrivateModel(true);
        // The set uses private mode and is answered by the reply expected as
        // ANGIO_ADJUSTER_DEVICE_BUSY.
        vp.settingDetectBP(NO_WRITE_CHECK, got::add, setting);
        idle();
        vp.readDetectBP(NO_WRITE_CHECK, got::add);
        idle();
        vp.cancelAngioAdjust(NO_WRITE_CHECK, got::add, new BpSetting(120, 80));
        idle();
        BpFunctionData[] fn = {null};
        // The 9203 reply carries 55 01 73 7F, which differs from the required 40 in its last byte.
        vp.readBpFunctionState(NO_WRITE_CHECK, d -> fn[0] = d);
        idle();
        assertEquals(EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY, got.get(0).getStatus());
        // an unknown type (5) gives UNKONW but keeps the pressures
        assertEquals(EBPStatus.UNKONW, got.get(1).getStatus());
        assertEquals(110, got.get(1).getHighPressure());
        assertEquals(70, got.get(1).getLowPressure());
        assertEquals(EBPStatus.ANGIO_ADJUSTER_ING, got.get(2).getStatus());
        assertEquals(50, got.get(2).getAngioAdjusterProgress());
        // The cancel reply reports adjustment in progress, yet isAngioAdjuster() stays false.
        assertFalse(got.get(2).isAngioAdjuster());
        // a reply without the 55 01 73 40 signature keeps the defaults
        assertFalse(fn[0].isSupport());
    }

    @Test
    public void switchRepliesAndReports() {
        // Each command is scripted with the replies expected for it. Packets such as E9070003 and
        // 02020102 test that an unmatched state or a removed listener yields no entry.
        replies("94050355017340 -> " + pkt("94050355017340") + " " + pkt("9405015501737F"),
                "8F0701 -> " + pkt("8F070102"), "8F0703 -> " + pkt("8F070300"),
                "E90500 -> " + pkt("E9050103") + " " + pkt("E9060002") + " " + pkt("E9070003"),
                "EB010100 -> " + pkt("EB010102") + " " + pkt("EB010303"),
                "020202 -> " + pkt("02020201"), "02020102 -> " + pkt("02020102"));
        // The password reply uses different numbers here, and package 5 byte 13 enables the switch
        // functions tested below.
        confirm(pwd(323, 0, 0), a7(1), a7(5, 13, 1));
        List<Object> got = new ArrayList<>();
        // ECG switch: state 3 and a packet without the signature give no callback
        vp.readECGSwitchStatus(NO_WRITE_CHECK, got::add);
        idle();
        // The same listener serves both the set and the read, so one callback per call shows how
        // each reply was classified.
        IZT163DeviceAlwaysOffScreenOptListener zt = new IZT163DeviceAlwaysOffScreenOptListener() {
            @Override
            public void onZT163DeviceAlwaysOffScreenSettingSuccess(boolean isOpen) {
                got.add("zt set " + isOpen);
            }

            @Override
            public void onZT163DeviceAlwaysOffScreenSettingFailed() {
                got.add("zt failed");
            }

            @Override
            public void onZT163DeviceAlwaysOffScreenReport(boolean isOpen) {
                got.add("zt report " + isOpen);
            }

            @Override
            public void onFunctionNotSupport() {
                got.add("zt unsupported");
            }
        };
        vp.setZT163DeviceAlwaysOffScreen(true, NO_WRITE_CHECK, zt);
        idle();
        vp.readZT163DeviceAlwaysOffScreen(NO_WRITE_CHECK, zt);
        idle();
        // Health light and PPG listeners are registered once rather than passed per call, so later
        // reports also reach them.
        vp.addHealthLightListener(new IHealthLightListener() {
            @Override
            public void onHealthLightStatusRead(boolean isSuccess, EHealthLightStatus status) {
                got.add("light read " + isSuccess + " " + status);
            }

            @Override
            public void onHealthLightStatusSetting(boolean isSuccess, EHealthLightStatus status) {
                got.add("light set " + status);
            }

            @Override
            public void onHealthLightStatusReport(EHealthLightStatus status) {
                got.add("light report " + status);
            }
        });
        // The read yields a read entry, and the following E906 packet yields a report entry. The
        // E907 packet adds nothing.
        vp.readHealthLightStatus(NO_WRITE_CHECK);
        idle();
        vp.addPPGTestSwitchStatusListener(new IPPGSwitchOperaterListener() {
            @Override
            public void onPPGSwitchStatusRead(PPGSwitchStatus status) {
                got.add("ppg read " + status);
            }

            @Override
            public void onPPGSwitchStatusSetting(PPGSwitchStatus status) {
                got.add("ppg set " + status);
            }

            @Override
            public void onPPGSwitchStatusReport(PPGSwitchStatus status) {
                got.add("ppg report " + status);
            }
        });
        // The EB010102 reply is reported as a read, and the EB010303 packet that follows is
        // reported as a report.
        vp.readPPGSwitchStatus(NO_WRITE_CHECK);
        idle();
        vp.readAutoDetectStateFromS22(NO_WRITE_CHECK, d -> got.add("s22 " + d.getOprateType() + " " + d.getSpo2h24Hour()));
        idle();
        // once removed, the singleton no longer reports
        vp.removeCustomProtocolStateListener();
        // The listener is null, so any reply to this set could only have reached the removed
        // listener.
        vp.setAutoDetectStateToS22(NO_WRITE_CHECK, null, new AutoDetectStateSetting(EFunctionStatus.SUPPORT_CLOSE));
        idle();
        // The ECG read contributes nothing, so the list starts with the ZT callbacks.
        assertEquals(List.of("zt failed", "zt unsupported", "light read true ALWAYS_ON",
                "light report RAPID_FLASHING", "ppg read MODE1_ON", "ppg report MODE2_ON",
                "s22 READ_SUCCESS SUPPORT_OPEN"), got);
    }

    @Test
    public void lowPowerCloseAndLanguageCodes() {
        // The scripted close command carries 09 08 07 06 05, the same bytes as the read reply. The
        // close therefore depends on the read that comes before it.
        replies("030202 -> " + pkt("03020201090807060504"),
                "030201020908070605 -> " + pkt("03020102090807060504"),
                "F4010C0000 -> " + pkt("F401000000"),
                "F405050001 -> " + pkt("F40101000C"));
        connectAndConfirm(a7(1), a7(2, 17, 1));
        LowPowerData[] low = {null};
        vp.settingLowpower(NO_WRITE_CHECK, d -> low[0] = d, false);
        idle();
        // In the reply 03 02 01 02 09, byte 3 gives result state 2 and byte 4 gives notify 9.
        assertEquals(2, low[0].getResultState());
        assertEquals(9, low[0].getNotify());
        List<ELanguage> got = new ArrayList<>();
        // traditional Chinese goes as 01 0C with flag 0; a reply without extended code uses the
        // short table (0 = Chinese), an extended code 0C is traditional Chinese
        vp.settingDeviceLanguage(NO_WRITE_CHECK, d -> got.add(d.getLanguage()), ELanguage.CHINA_TRADITIONAL);
        idle();
        // DEUTSCH is requested, but the reply's extended code 0C makes the listener receive
        // CHINA_TRADITIONAL. The reply decides the language, not the request.
        vp.settingDeviceLanguage(NO_WRITE_CHECK, d -> got.add(d.getLanguage()), ELanguage.DEUTSCH);
        idle();
        assertEquals(List.of(ELanguage.CHINA, ELanguage.CHINA_TRADITIONAL), got);
    }
}
