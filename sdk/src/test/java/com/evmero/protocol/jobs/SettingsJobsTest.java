/*
 * Checks the watch settings jobs one at a time. Each test maps the exact bytes a job should write
 * to a scripted reply, runs the job and asserts how that reply is parsed into the listener's
 * result. Since replies are tied to a command prefix, a parsed result also shows the written bytes
 * matched. Some tests answer the password confirm with a crafted reply built by pwd and confirm to
 * set its device number and its find-phone and wear bytes. Others pass support data to
 * connectAndConfirm, and jobs without a result callback are checked through marker replies in
 * notified.
 */
package com.evmero.protocol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener;
import com.evmero.protocol.listener.data.IHealthLightListener;
import com.evmero.protocol.listener.data.INetServer4gConfigListener;
import com.evmero.protocol.listener.data.IPPGSwitchOperaterListener;
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.datas.AutoDetectStateData;
import com.evmero.protocol.model.datas.AutoMeasureData;
import com.evmero.protocol.model.datas.BpFunctionData;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.datas.FindDeviceData;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.datas.ScreenLightTimeData;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAutoMeasureType;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFindDeviceStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHealthLightStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.ETimeMode;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EWomenOprateStatus;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.enums.PPGSwitchStatus;
import com.evmero.protocol.model.settings.AutoDetectStateSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WomenSetting;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs J18..J40 of jobs.md: settings of the watch. */
public class SettingsJobsTest extends WatchTestBase {




    /** A password reply (status 01) of the given device number with find-phone and wear-detect bytes. */
    static String pwd(int device, int findPhone, int wear) {
        // For pwd(0x0102, 0, 2) this gives A1000001, 0102, 00010203, eight 00 bytes, then 00 and
        // 02. The device number takes four hex digits, high byte first, and the two switch bytes
        // end the frame.
        return String.format("A1000001%04X00010203%s%02X%02X", device, "00".repeat(8), findPhone, wear);
    }

    /** Password confirm answered by the watch's own password reply (the longer prefix wins). */
    void confirm(String pwdReply, String... support) {
        // With no support frames, only the password reply follows the arrow. Otherwise the support
        // frames trail it, space separated, and all answer the A1000000 confirm.
        replies("A1000000 -> " + pwdReply + (support.length == 0 ? "" : " " + String.join(" ", support)));
        connectAndConfirm();
    }

    /** Maps a written command to a marker reply, for jobs whose only result is the write. */
    void marker(String cmd, String mark) {
        // The mark goes through pkt, so a test searches notified for pkt of the same mark.
        replies(cmd + " -> " + pkt(mark));
    }

    @Test
    public void j18_setTimeAnd24h() {
        // 2024 is written as 07E8, high byte first, then 05 06 07 08 09 for month, day, hour,
        // minute and second; the reply A501 is reported as code 1.
        replies("A507E8050607080902 -> " + pkt("A501"));
        connectAndConfirm();
        // The one-element array lets the lambda store its result; -1 remains if no callback came.
        int[] code = {-1};
        vp.settingTime(NO_WRITE_CHECK, c -> code[0] = c, new DeviceTimeSetting(2024, 5, 6, 7, 8, 9, ETimeMode.MODE_24));
        idle();
        assertEquals(1, code[0]);
    }

    @Test
    public void j19_syncPersonInfo() {
        // height 175, weight 70, age 30, man, 8000 steps, 480 min sleep
        replies("A3AF461E011F4001E0 -> " + pkt("A301"));
        connectAndConfirm();
        PersonInfoData p = new PersonInfoData();
        p.setHeight(175);
        p.setWeight(70);
        p.setAge(30);
        p.setESex(ESex.MAN);
        p.setStepAim(8000);
        p.setSleepAim(480);
        // The person frame: AF 46 1E are 175, 70 and 30, 01 stands in the place of the sex, and
        // 1F40 and 01E0 are 8000 and 480, high byte first.
        EOprateStauts[] got = {null};
        vp.syncPersonInfo(NO_WRITE_CHECK, s -> got[0] = s, p);
        idle();
        assertEquals(EOprateStauts.OPRATE_SUCCESS, got[0]);
    }

    @Test
    public void j20_setLanguage() {
        replies("F403030001 -> " + pkt("F401030003"));
        connectAndConfirm();
        LanguageData[] got = {null};
        vp.settingDeviceLanguage(NO_WRITE_CHECK, d -> got[0] = d, ELanguage.JAPAN);
        idle();
        // The LanguageData carries both the operation status and the language parsed from the
        // reply.
        assertEquals(EOprateStauts.OPRATE_SUCCESS, got[0].getStauts());
        assertEquals(ELanguage.JAPAN, got[0].getLanguage());
    }

    @Test
    public void j21_customSettingsChangeAndRead() {
        // metric on, 12 h, no auto heart/bp support: frame 0 only
        replies("B801010200 -> " + pkt("B8010102"),
                "B802 -> " + pkt("B80202010101020000000000000000000000"));
        connectAndConfirm();
        List<CustomSettingData> got = new ArrayList<>();
        // The read that follows reports other values than were just set, metric closed and 24-hour
        // on, so the two entries in got come from separate frames.
        vp.changeCustomSetting(NO_WRITE_CHECK, got::add, new CustomSetting(true, true, false, false, false));
        idle();
        vp.readCustomSetting(NO_WRITE_CHECK, got::add);
        idle();
        assertEquals(2, got.size());
        assertEquals(ECustomStatus.SETTING_SUCCESS, got.get(0).getStatus());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, got.get(0).getMetricSystem());
        assertFalse(got.get(0).is24Hour());
        assertEquals(ECustomStatus.READ_SUCCESS, got.get(1).getStatus());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, got.get(1).getMetricSystem());
        assertTrue(got.get(1).is24Hour());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, got.get(1).getAutoHeartDetect());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, got.get(1).getSportOverRemain());
    }

    @Test
    public void j22_nightTurnWristSetAndRead() {
        // 0x16 = 22 and 0x1E = 30 carry the 22:00 start and 7:30 end, and 05 the level. The reply
        // echoes them and ends with a default level of 3.
        replies("AA011600071E05 -> " + pkt("AA0100160007" + "1E0105" + "03"),
                "AA02 -> " + pkt("AA0100150006000203"));
        connectAndConfirm(a7(1, 11, 1));
        List<NightTurnWristeData> got = new ArrayList<>();
        vp.settingNightTurnWriste(NO_WRITE_CHECK, got::add,
                new NightTurnWristSetting(true, new TimeData(22, 0), new TimeData(7, 30), 5));
        idle();
        // The read reply gives 0x15 = 21 as start hour and a closed switch.
        vp.readNightTurnWriste(NO_WRITE_CHECK, got::add);
        idle();
        assertEquals(2, got.size());
        NightTurnWristeData set = got.get(0);
        assertEquals(ENightTurnWristeStatus.SUCCESS, set.getOprateStauts());
        assertTrue(set.isNightTureWirsteStatusOpen());
        assertEquals(22, set.getStartTime().getHour());
        assertEquals(30, set.getEndTime().getMinute());
        assertEquals(5, set.getLevel());
        assertEquals(3, set.getDefaultLevel());
        assertFalse(got.get(1).isNightTureWirsteStatusOpen());
        assertEquals(21, got.get(1).getStartTime().getHour());
    }

    @Test
    public void j23_screenLightAndScreenOnTime() {
        // ScreenSetting(22, 0, 7, 0, 2, 4) is written as 16 00 07 00 02 04. The reply echoes it
        // and appends 01 and 0A, read back as a maximum level of 0x0A = 10. The B4 reply 0F 05 1E
        // 0A gives 15 as the current screen-on time and 30 as the maximum.
        replies("B101160007000204 -> " + pkt("B10101160007000204010A"),
                "B402 -> " + pkt("B40102" + "0F051E0A"));
        connectAndConfirm(a7(1, 13, 1), a7(2, 12, 1));
        ScreenLightData[] light = {null};
        vp.settingScreenLight(NO_WRITE_CHECK, d -> light[0] = d, new ScreenSetting(22, 0, 7, 0, 2, 4));
        ScreenLightTimeData[] time = {null};
        // Both jobs are started before a single idle, and each still gets its own reply.
        vp.readScreenLightTime(NO_WRITE_CHECK, d -> time[0] = d);
        idle();
        assertEquals(EScreenLight.SETTING_SUCCESS, light[0].getStatus());
        assertEquals(22, light[0].getScreenSetting().getStartHour());
        assertEquals(2, light[0].getScreenSetting().getLevel());
        assertEquals(10, light[0].getScreenSetting().getMaxLevel());
        assertEquals(EScreenLightTime.READ_SUCCESS, time[0].getStatus());
        assertEquals(15, time[0].getCurrentTime());
        assertEquals(30, time[0].getMaxTime());
    }

    @Test
    public void j24_screenStyleSetAndRead() {
        replies("C7010300 -> " + pkt("C701010300"),
                "C702 -> " + pkt("C7020101000000"));
        // one server and two custom dials
        connectAndConfirm(a7(1), a7(3, 2, 0x12));
        List<ScreenStyleData> got = new ArrayList<>();
        // Index 3 is written as the 03 in C7010300 and echoed in the reply.
        vp.settingScreenStyle(NO_WRITE_CHECK, got::add, 3);
        idle();
        vp.readScreenStyle(NO_WRITE_CHECK, got::add);
        idle();
        assertEquals(2, got.size());
        assertEquals(EScreenStyle.SETTING_SUCCESS, got.get(0).getStatus());
        assertEquals(3, got.get(0).getScreenIndex());
        assertEquals(EScreenStyle.READ_SUCCESS, got.get(1).getStatus());
        assertEquals(1, got.get(1).getScreenIndex());
        assertEquals(EUIFromType.CUSTOM, got.get(1).getScreenType());
    }

    @Test
    public void j25_alwaysOffScreen() {
        replies("8F0701 -> " + pkt("8F070101"), "8F0703 -> " + pkt("8F070302"));
        connectAndConfirm();
        List<String> got = new ArrayList<>();
        IZT163DeviceAlwaysOffScreenOptListener l = new IZT163DeviceAlwaysOffScreenOptListener() {
            @Override
            public void onZT163DeviceAlwaysOffScreenSettingSuccess(boolean isOpen) {
                got.add("set " + isOpen);
            }

            @Override
            public void onZT163DeviceAlwaysOffScreenSettingFailed() {
                got.add("failed");
            }

            @Override
            public void onZT163DeviceAlwaysOffScreenReport(boolean isOpen) {
                got.add("report " + isOpen);
            }

            @Override
            public void onFunctionNotSupport() {
                got.add("unsupported");
            }
        };
        // The read's answer comes through onZT163DeviceAlwaysOffScreenReport, as the "report true"
        // entry shows, not through a separate read callback.
        vp.setZT163DeviceAlwaysOffScreen(true, NO_WRITE_CHECK, l);
        idle();
        vp.readZT163DeviceAlwaysOffScreen(NO_WRITE_CHECK, l);
        idle();
        assertEquals(List.of("set true", "report true"), got);
    }

    @Test
    public void j26_lowPowerReadThenWrite() {
        // the write keeps the values read (notify 1, wrist 2, light 3, shock 4/5) and opens
        replies("030202 -> " + pkt("03020202010203040506"),
                "030201010102030405 -> " + pkt("03020101010203040506"));
        connectAndConfirm(a7(1), a7(2, 17, 1));
        LowPowerData[] got = {null};
        // One call makes two writes. 030202 reads the current values, and the 030201 write after
        // it sends the open flag 01 followed by 01 02 03 04 05 from that reply.
        vp.settingLowpower(NO_WRITE_CHECK, d -> got[0] = d, true);
        idle();
        assertEquals(1, got[0].getFunctionFlag());
        assertEquals(1, got[0].getResultState());
        // Brightness 6 comes from the last byte of the read reply, a byte the write does not
        // carry.
        assertEquals(3, got[0].getNormallight());
        assertEquals(6, got[0].getBrightness());
    }

    @Test
    public void j27_wearDetection() {
        replies("E201 -> " + pkt("E20101"));
        // pwd(0x0102, 0, 2) puts 02 in the wear-detect byte of the password reply.
        confirm(pwd(0x0102, 0, 2));
        CheckWearData[] got = {null};
        vp.setttingCheckWear(NO_WRITE_CHECK, d -> got[0] = d, new CheckWearSetting(true));
        idle();
        assertEquals(ECheckWear.OPEN_SUCCESS, got[0].getCheckWearState());
    }

    @Test
    public void j28_findWatchSwitch() {
        replies("C900 -> " + pkt("C90100"), "C902 -> " + pkt("C90102"));
        // Here the password reply has find-phone 01 and wear-detect 00.
        confirm(pwd(0x0102, 1, 0));
        List<FindDeviceData> got = new ArrayList<>();
        // Closing writes C900, and the reply C90100 is read as CLOSE_SUCCESS; the read writes
        // C902.
        vp.settingFindDevice(NO_WRITE_CHECK, got::add, false);
        idle();
        vp.readFindDevice(NO_WRITE_CHECK, got::add);
        idle();
        assertEquals(2, got.size());
        assertEquals(EFindDeviceStatus.CLOSE_SUCCESS, got.get(0).getStatus());
        assertEquals(EFindDeviceStatus.READ_SUCCESS, got.get(1).getStatus());
    }

    /** The auto-measure list of one SpO2 entry: A0 header (3 packets), one A1 item of 33 bytes. */
    private static final String AUTO_MEASURE = "A0050323000000" + "A121" + "D00101" + "D10104" + "D20101" + "D3020500"
            + "D4020101" + "D5040000173B" + "D6021E00" + "D70408001600";

    /**
     * AUTO_MEASURE is 42 bytes: header A0 05 with the five bytes 03 23 00 00 00, where 0x23 = 35
     * is the A1 item's 2-byte head plus its 0x21 = 33 bytes. Slices of 32 hex digits give packets
     * of 16, 16 and 10 bytes, each prefixed B30201 and its 1-based index.
     */
    static String[] autoMeasurePackets() {
        String[] p = new String[3];
        for (int i = 0; i < 3; i++) {
            p[i] = pkt("B30201" + String.format("%02X", i + 1)
                    + AUTO_MEASURE.substring(i * 32, Math.min(AUTO_MEASURE.length(), i * 32 + 32)));
        }
        return p;
    }

    @Test
    public void j29_autoMeasureReadAndSet() {
        // The item decodes as the assertions show. D3020500 gives step unit 5, low byte first, and
        // D5040000173B the support end 0x17:0x3B = 23:59. D6021E00 gives the 30-minute interval
        // and D70408001600 the 8:00 to 22:00 window.
        replies("B302 -> " + String.join(" ", autoMeasurePackets()),
                // the last of the three setting packets carries the new interval (60) and the window
                "B301033C00D70408001600 -> " + pkt("B30101"));
        connectAndConfirm(a7(1), a7(4, 12, 1));
        List<AutoMeasureData> list = new ArrayList<>();
        List<String> results = new ArrayList<>();
        IAutoMeasureSettingDataListener l = new IAutoMeasureSettingDataListener() {
            @Override
            public void onSettingDataChange(List<AutoMeasureData> data) {
                list.addAll(data);
            }

            @Override
            public void onSettingDataChangeSuccess() {
                results.add("ok");
            }

            @Override
            public void onSettingDataChangeFail() {
                results.add("fail");
            }
        };
        vp.readAutoMeasureSettingData(NO_WRITE_CHECK, l);
        idle();
        assertEquals(1, list.size());
        AutoMeasureData d = list.get(0);
        assertEquals(EAutoMeasureType.BLOOD_OXYGEN, d.getFunType());
        assertTrue(d.isSwitchOpen());
        assertEquals(5, d.getStepUnit());
        assertEquals(23 * 60 + 59, d.getSupportEndMinute());
        assertEquals(30, d.getMeasureInterval());
        assertEquals(8 * 60, d.getCurrentStartMinute());
        assertEquals(22 * 60, d.getCurrentEndMinute());
        // Only the interval changes, so the last setting packet carries 3C00, 60 low byte first,
        // ahead of the unchanged window.
        d.setMeasureInterval(60);
        vp.setAutoMeasureSettingData(NO_WRITE_CHECK, d, l);
        idle();
        assertEquals(List.of("ok"), results);
        // readB3 asks for the same B3 list, which again reaches the auto-measure listener
        vp.readB3(NO_WRITE_CHECK);
        idle();
        assertEquals(2, list.size());
    }

    @Test
    public void j30_nightSpo2AutoDetectWindow() {
        // The request already holds the 22:00 to 8:00 window as 16 00 08 00; the reply echoes it
        // and ends with 01, read as getIsOpen 1.
        replies("B300011600080000 -> " + pkt("B30100011600080001"));
        connectAndConfirm();
        AllSetData[] got = {null};
        vp.readSpo2hAutoDetect(NO_WRITE_CHECK, d -> got[0] = d);
        idle();
        assertEquals(EAllSetStatus.READ_SUCCESS, got[0].getStatus());
        assertEquals(22, got[0].getStartHour());
        assertEquals(8, got[0].getEndHour());
        assertEquals(1, got[0].getIsOpen());
    }

    @Test
    public void j31_bpModeAndCancelCalibration() {
        // 0x78 = 120 and 0x50 = 80 are the pressures of BpSetting. The setting writes 9101 and the
        // cancel 9103 before the same pair.
        replies("9101785000 -> " + pkt("910178500101"),
                "9103785000 -> " + pkt("910178500003"));
        connectAndConfirm(a7(1, 1, 1, 16, 1));
        List<BpSettingData> got = new ArrayList<>();
        BpSetting setting = new BpSetting(120, 80);
        setting.setOpenPrivateModel(true);
        vp.settingDetectBP(NO_WRITE_CHECK, got::add, setting);
        idle();
        vp.cancelAngioAdjust(NO_WRITE_CHECK, got::add, new BpSetting(120, 80));
        idle();
        assertEquals(2, got.size());
        assertEquals(EBPStatus.SETTING_PRIVATE_SUCCESS, got.get(0).getStatus());
        assertEquals(EBPDetectModel.DETECT_MODEL_PRIVATE, got.get(0).getModel());
        assertEquals(120, got.get(0).getHighPressure());
        assertEquals(80, got.get(0).getLowPressure());
        assertEquals(EBPStatus.CANCLE_ANGIO_ADJUSTER_SUCCESS, got.get(1).getStatus());
    }

    @Test
    public void j32_bpFunctionSwitch() {
        // The two commands differ only in their second byte, 01 for the set and 03 for the read.
        // The last reply byte 01 comes back as open, 02 as closed.
        replies("920155017340 -> " + pkt("92015501734001"), "920355017340 -> " + pkt("92035501734002"));
        connectAndConfirm();
        List<BpFunctionData> got = new ArrayList<>();
        vp.settingBpFunctionState(NO_WRITE_CHECK, got::add, true);
        idle();
        vp.readBpFunctionState(NO_WRITE_CHECK, got::add);
        idle();
        assertTrue(got.get(0).isSupport() && got.get(0).isOpen());
        assertTrue(got.get(1).isSupport());
        assertFalse(got.get(1).isOpen());
    }

    @Test
    public void j33_healthFunctionSwitches() {
        // the read reply comes as two packets of 11 status bytes; the set goes back as one packet
        // (total 1, index 1) at the MTU the connection negotiated
        String head = "94A1025501734002";
        // The first read packet holds status keys 1 to 11 and the second starts at key 12. Byte 02
        // at key 2 reads SUPPORT_CLOSE, 00 at key 3 reads UNSUPPORT, and the second packet's
        // leading 02 gives key 12 SUPPORT_CLOSE.
        replies("94A1025501734000 -> " + pkt(head + "01" + "0102000101010202010101")
                        + " " + pkt(head + "02" + "0201010101010000000000"),
                "94A1015501734001010101000101010202010101 -> " + pkt(head + "01" + "0101000101010202010101")
                        + " " + pkt(head + "02" + "0201010101010000000000"));
        connectAndConfirm(a7(1), a7(4, 17, 1));
        List<Map<Integer, EFunctionStatus>> got = new ArrayList<>();
        // Map.copyOf keeps each entry of got as it was when reported, even if a later callback is
        // handed the same map.
        vp.readFunSwitchState(NO_WRITE_CHECK, (type, map) -> got.add(Map.copyOf(map)));
        idle();
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, got.get(0).get(2));
        assertEquals(EFunctionStatus.UNSUPPORT, got.get(0).get(3));
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, got.get(0).get(12));
        // Setting key 2 to SUPPORT_OPEN changes the first packet's second status byte from 02 to
        // 01 and sends that packet alone; the listener then gets the watch's updated statuses.
        vp.setFunSwitchState(NO_WRITE_CHECK, (type, map) -> got.add(Map.copyOf(map)), 2, EFunctionStatus.SUPPORT_OPEN);
        idle();
        assertEquals(2, got.size());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, got.get(1).get(2));
    }

    @Test
    public void j34_ecgAutoMeasureSwitch() {
        // The read reply 94050255017340 differs from the open reply only in its third byte, 02
        // instead of 01, and comes back as SUPPORT_CLOSE.
        replies("94050155017340 -> " + pkt("94050155017340"), "94050355017340 -> " + pkt("94050255017340"));
        connectAndConfirm();
        List<EFunctionStatus> got = new ArrayList<>();
        vp.openECGSwitch(NO_WRITE_CHECK, got::add);
        idle();
        vp.readECGSwitchStatus(NO_WRITE_CHECK, got::add);
        idle();
        assertEquals(List.of(EFunctionStatus.SUPPORT_OPEN, EFunctionStatus.SUPPORT_CLOSE), got);
    }

    @Test
    public void j35_ppgSwitch() {
        replies("EB010100 -> " + pkt("EB010102"), "EB010203 -> " + pkt("EB010203"));
        connectAndConfirm();
        List<String> got = new ArrayList<>();
        // The listener is registered once and serves both the read and the set; no report frame is
        // scripted, so onPPGSwitchStatusReport stays unused.
        vp.addPPGTestSwitchStatusListener(new IPPGSwitchOperaterListener() {
            @Override
            public void onPPGSwitchStatusRead(PPGSwitchStatus status) {
                got.add("read " + status);
            }

            @Override
            public void onPPGSwitchStatusSetting(PPGSwitchStatus status) {
                got.add("set " + status);
            }

            @Override
            public void onPPGSwitchStatusReport(PPGSwitchStatus status) {
                got.add("report " + status);
            }
        });
        vp.readPPGSwitchStatus(NO_WRITE_CHECK);
        idle();
        vp.setPPGSwitchStatus(PPGSwitchStatus.MODE2_ON, NO_WRITE_CHECK);
        idle();
        assertEquals(List.of("read MODE1_ON", "set MODE2_ON"), got);
    }

    @Test
    public void j36_s22AutoDetectState() {
        replies("020202 -> " + pkt("02020202"), "02020101 -> " + pkt("02020101"));
        // 323 is 0x0143, which pwd writes into the password reply as the device number 0143.
        confirm(pwd(323, 0, 0));
        List<AutoDetectStateData> got = new ArrayList<>();
        // The read writes 020202, and its reply 02020202 gives SUPPORT_CLOSE. The set writes
        // 02020101, and the echoed 02020101 gives SUPPORT_OPEN.
        vp.readAutoDetectStateFromS22(NO_WRITE_CHECK, got::add);
        idle();
        vp.setAutoDetectStateToS22(NO_WRITE_CHECK, got::add, new AutoDetectStateSetting(EFunctionStatus.SUPPORT_OPEN));
        idle();
        assertEquals(2, got.size());
        assertEquals(ECustomStatus.READ_SUCCESS, got.get(0).getOprateType());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, got.get(0).getSpo2h24Hour());
        assertEquals(ECustomStatus.SETTING_SUCCESS, got.get(1).getOprateType());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, got.get(1).getSpo2h24Hour());
    }

    @Test
    public void j37_healthLight() {
        // Setting ALWAYS_ON writes E90403, and its reply E9040103 reports success; the read writes
        // E90500 and its reply E9050101 reads as SLOW_FLASH.
        replies("E90403 -> " + pkt("E9040103"), "E90500 -> " + pkt("E9050101"));
        connectAndConfirm(a7(1), a7(5, 13, 1));
        List<String> got = new ArrayList<>();
        vp.addHealthLightListener(new IHealthLightListener() {
            @Override
            public void onHealthLightStatusRead(boolean isSuccess, EHealthLightStatus status) {
                got.add("read " + isSuccess + " " + status);
            }

            @Override
            public void onHealthLightStatusSetting(boolean isSuccess, EHealthLightStatus status) {
                got.add("set " + isSuccess + " " + status);
            }

            @Override
            public void onHealthLightStatusReport(EHealthLightStatus status) {
                got.add("report " + status);
            }
        });
        vp.setHealthLightStatus(EHealthLightStatus.ALWAYS_ON, NO_WRITE_CHECK);
        idle();
        vp.readHealthLightStatus(NO_WRITE_CHECK);
        idle();
        assertEquals(List.of("set true ALWAYS_ON", "read true SLOW_FLASH"), got);
    }

    @Test
    public void j38_womenCycle() {
        // in period since 2024-05-06, 5 days every 28 days
        replies("850107E805061C05 -> " + pkt("850101"),
                "8505 -> " + pkt("8501050107E805061C05"));
        connectAndConfirm(a7(1, 12, 1));
        List<WomenData> got = new ArrayList<>();
        // The set frame carries 07E8 05 06 for 2024-05-06, year high byte first, then 1C = 28 and
        // 05 = 5. The read reply repeats this tail after 8501 05 01.
        vp.settingWomenState(NO_WRITE_CHECK, got::add, new WomenSetting(EWomenStatus.MENES, 5, 28, new TimeData(2024, 5, 6)));
        idle();
        vp.readWomenState(NO_WRITE_CHECK, got::add);
        idle();
        assertEquals(2, got.size());
        assertEquals(EWomenOprateStatus.SETTING_SUCCESS, got.get(0).getOprateStatus());
        assertEquals(EWomenOprateStatus.READ_SUCCESS, got.get(1).getOprateStatus());
        WomenSetting s = got.get(1).getWomenSetting();
        assertEquals(EWomenStatus.MENES, s.getWomenStatus());
        assertEquals(2024, s.getMenesLasterday().getYear());
        assertEquals(6, s.getMenesLasterday().getDay());
        assertEquals(28, s.getMenesInterval());
        assertEquals(5, s.getMenseLength());
    }

    /**
     * The A0 tag gives the total TLV length, itself included, low byte first. 0D00 = 13 covers
     * A00D00, A202501F, A60101 and A8011E in the read, 0700 = 7 covers the port alone in the set,
     * and 0600 = 6 covers the AA0100 of the clear. Port 8016 is 0x1F50, written as 501F.
     */
    @Test
    public void j39_server4gConfig() {
        // port 8016, 4G on, report every 30 min
        replies("BB040200 -> " + pkt("BB0402010100" + "A00D00" + "A202501F" + "A60101" + "A8011E"),
                "BB0401010100A00700A202501F -> " + pkt("BB040101"),
                "BB0401010100A00600AA0100 -> " + pkt("BB040101"));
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
        NetworkSever4gConfigInfo info = new NetworkSever4gConfigInfo();
        info.setPort(8016);
        // Only the port is set on info, so the set frame holds the port tag and no other.
        vp.set4gServerInfo(info, NO_WRITE_CHECK, l);
        idle();
        vp.clear4gAccountInfo(NO_WRITE_CHECK, l);
        idle();
        assertEquals(3, got.size());
        NetworkSever4gConfigInfo read = (NetworkSever4gConfigInfo) got.get(0);
        assertEquals(Integer.valueOf(8016), read.getPort());
        // A60101 reads as 4G on and A8011E as a report every 0x1E = 30 minutes.
        assertEquals(Boolean.TRUE, read.getSwitch4g());
        assertEquals(Integer.valueOf(30), read.getReportInterval());
        assertEquals(List.of("set ok", "set ok"), got.subList(1, 3));
    }

    @Test
    public void j40_clearResetPowerOff() {
        marker("F180", "EEEE4001");
        marker("FF55017340", "EEEE4002");
        replies("F204 -> " + pkt("F20104"));
        connectAndConfirm();
        // clearDeviceData and resetDeviceData take no listener, so the marker replies in notified
        // are what show F180 and FF55017340 were written.
        vp.clearDeviceData(NO_WRITE_CHECK);
        vp.resetDeviceData(NO_WRITE_CHECK);
        int[] code = {-1};
        // The power-off reply F20104 is reported as code 1.
        vp.powerOffDevice(NO_WRITE_CHECK, c -> code[0] = c);
        idle();
        assertTrue(notified.contains(pkt("EEEE4001")));
        assertTrue(notified.contains(pkt("EEEE4002")));
        assertEquals(1, code[0]);
    }
}
