/*
 * Covers reminders, alarms, clocks, notifications, contacts and phone control by scripting the
 * watch's answers and checking what the SDK makes of them. Each test lists hex commands with the
 * packets that answer them, connects, calls operations on vp with listener proxies from rec, runs
 * queued work with idle and then asserts on the callback names in calls and on the arguments that
 * arg reads back from last. JUnit makes a new instance for each test, so calls and last start
 * empty every time. Because last keeps only the latest call of a method, a listener reused for a
 * write and a read is checked after each idle in turn.
 */
package com.evmero.protocol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.IHealthRemindListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IG15QRCodeSendListener;
import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.IKnocknotifyListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.IPhoneListener;
import com.evmero.protocol.listener.data.IPttModelStateListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.ISOSCallTimesListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ITextMsgPushListener;
import com.evmero.protocol.listener.data.IUIOprateListener;
import com.evmero.protocol.model.G15QRCode;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.datas.UIDataImagePush;
import com.evmero.protocol.model.datas.UiData;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.EContactOpt;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.evmero.protocol.multi_lead.listener.IMultiEcgModelStateListener;
import com.evmero.protocol.operate.ContactOperate;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.IRemindEventListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener;
import com.evmero.protocol.listener.data.OnDeviceAlarm2ChangedListener;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.BreathBreakRemindData;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.HealthAlarmInterval;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.datas.RemindEvent;
import com.evmero.protocol.model.datas.TextAlarmData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.enums.EAalarmStatus;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.EHealthAlarmType;
import com.evmero.protocol.model.enums.EHeartWaringStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ERemindEvent;
import com.evmero.protocol.model.enums.ESBBRStatus;
import com.evmero.protocol.model.enums.ESportStatus;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs J41..J65 of jobs.md: reminders, alarms and clocks; messages, contacts and phone control. */
public class RemindersMessagesJobsTest extends RemindersMessagesBase {

    /**
     * The expected write packs each AlarmSetting as hour, minute and open flag: 450 minutes
     * becomes 07 1E 01 (7 x 60 + 30), 480 becomes 08 00 00 and 555 becomes 09 0F 01. The read
     * command is all zeros except its last byte, 06 where the write has 01.
     */
    @Test
    public void j41_legacyAlarmsWriteAndRead() {
        replies("AB071E01080000090F0101 -> " + pkt("AB01071E01080000090F0101"),
                "AB00000000000000000006 -> " + pkt("AB01071E01080000090F0106"));
        connectAndConfirm();
        IAlarmDataListener listener = rec(IAlarmDataListener.class);
        vp.settingAlarm(NO_WRITE_CHECK, listener, Arrays.asList(
                new AlarmSetting(450, true), new AlarmSetting(480, false), new AlarmSetting(555, true)));
        idle();
        // The same listener gets both the write and the read result, so the setting status is
        // checked here, before readAlarm replaces the stored arguments of
        // onAlarmDataChangeListener.
        assertEquals(EAalarmStatus.SETTING_SUCCESS, this.<AlarmData>arg("onAlarmDataChangeListener", 0).getStatus());
        vp.readAlarm(NO_WRITE_CHECK, listener);
        idle();
        // The read answer carries the same three alarms, so the list order 450, 480, 555 must
        // survive parsing; the middle one has open flag 00.
        AlarmData read = arg("onAlarmDataChangeListener", 0);
        assertEquals(EAalarmStatus.READ_SUCCESS, read.getStatus());
        assertEquals(450, read.getAlarmSettingList().get(0).getAlarmTime());
        assertFalse(read.getAlarmSettingList().get(1).isOpen());
        assertEquals(555, read.getAlarmSettingList().get(2).getAlarmTime());
    }

    /**
     * The repeat string "0011111" read as binary is 0x1F, the byte that follows 07 1E 01 in the
     * expected B9 01 command.
     */
    @Test
    public void j42_multiAlarmAddAndDeviceChange() {
        // the watch confirms alarm 1 (07:30, Mon-Fri, scene 1) and then reports a change of its own
        replies("B90101071E011F01 -> " + pkt("B901000001" + "01071E011F01") + " " + pkt("B903"));
        connectAndConfirm(a7(1, 17, 1));
        IAlarm2DataListListener listener = rec(IAlarm2DataListListener.class);
        // The device-change proxy is registered before addAlarm2, so it is already in place when
        // the B903 report arrives right after the confirmation.
        vp.setOnDeviceAlarm2ChangedListener(rec(OnDeviceAlarm2ChangedListener.class));
        vp.addAlarm2(NO_WRITE_CHECK, listener, new Alarm2Setting(7, 30, "0011111", 1, "0000-00-00", true));
        idle();
        AlarmData2 data = arg("onAlarmDataChangeListListener", 0);
        assertEquals(EMultiAlarmOprate.SETTING_SUCCESS, data.getOprate());
        assertEquals(1, data.getAlarm2SettingList().size());
        // onDeviceAlarm2Changed is recorded only by the proxy whose interface declares it, so this
        // shows the B903 report reached that listener.
        assertTrue(calls.contains("onDeviceAlarm2Changed"));
        // After the confirmation the SDK's cached list holds one alarm with id 1 and the time and
        // repeat that were sent.
        Alarm2Setting saved = vp.getAlarm2List().get(0);
        assertEquals(1, saved.getAlarmId());
        assertEquals(7, saved.getAlarmHour());
        assertEquals(30, saved.getAlarmMinute());
        assertEquals("0011111", saved.getRepeatStatus());
    }

    /**
     * The payload is a tagged list: A1 10 opens an alarm of 0x10 = 16 bytes (B1 08 with eight
     * bytes, then B2 04 with the four text bytes). Inside it, 7F has every weekday bit set for
     * "1111111" and 08 1E is 08:30.
     */
    @Test
    public void j43_textAlarmAdd() {
        // alarm 1, on, every day, 08:30, no date, text "Pill"
        String alarm = "A110B1080101" + "7F081E000000" + "B204" + "50696C6C";
        // crc16 runs over the alarm list only, and its two bytes, low byte first, appear both in
        // the A0 02 field of the command and in the watch's A0 03 01 confirmation. Any change to
        // the list encoding therefore changes both.
        String crc = crc16(alarm);
        // one frame (the negotiated MTU holds it): type 2 = add, packet 1 of 1, A0 02 with the list CRC
        replies("B9020101A002" + crc + alarm + " -> " + pkt("B9020101A00301" + crc));
        connectAndConfirm(a7(1, 17, 5));
        ITextAlarmDataListener listener = rec(ITextAlarmDataListener.class);
        TextAlarm2Setting setting = new TextAlarm2Setting();
        setting.setAlarmHour(8);
        setting.setAlarmMinute(30);
        setting.setRepeatStatus("1111111");
        setting.setOpen(true);
        setting.setContent("Pill");
        vp.addTextAlarm(NO_WRITE_CHECK, listener, setting);
        idle();
        TextAlarmData data = arg("onAlarmDataChangeListListener", 0);
        assertEquals(EMultiAlarmOprate.SETTING_SUCCESS, data.getOprate());
        // setAlarmId is never called on the setting, yet the cached text alarm has id 1 after the
        // add.
        List<TextAlarm2Setting> saved = vp.getTextAlarmList();
        assertEquals(1, saved.size());
        assertEquals("Pill", saved.get(0).getContent());
        assertEquals(1, saved.get(0).getAlarmId());
    }

    /**
     * LongSeatSetting(8, 0, 18, 0, 60, true) becomes 08 00 12 00 3C 01: start 8:00, end 0x12 =
     * 18:00, threshold 0x3C = 60, open. The read reply has 09 00, 11 00 and a closed flag instead,
     * so the later asserts show the values come from the reply and not from the write.
     */
    @Test
    public void j44_sedentaryReminderSetAndRead() {
        replies("E1080012003C01 -> " + pkt("E101080012003C0101"),
                "E1000000000002 -> " + pkt("E101090011003C0002"));
        connectAndConfirm(a7(1, 3, 1));
        ILongSeatDataListener listener = rec(ILongSeatDataListener.class);
        vp.settingLongSeat(NO_WRITE_CHECK, new LongSeatSetting(8, 0, 18, 0, 60, true), listener);
        idle();
        // Checked before readLongSeat reuses the listener and replaces the stored arguments.
        assertEquals(ELongSeatStatus.OPEN_SUCCESS, this.<LongSeatData>arg("onLongSeatDataChange", 0).getStatus());
        vp.readLongSeat(NO_WRITE_CHECK, listener);
        idle();
        LongSeatData read = arg("onLongSeatDataChange", 0);
        assertEquals(ELongSeatStatus.READ_SUCCESS, read.getStatus());
        assertEquals(9, read.getStartHour());
        assertEquals(17, read.getEndHour());
        assertEquals(60, read.getThreshold());
        assertFalse(read.isOpen());
    }

    /**
     * The reply echoes the type byte of its command, 02 for drink water and 05 for medicine. In
     * the read reply 0x15 = 21 is the end hour and 0x3C = 60 the interval; in the set reply 0x14 =
     * 20 and 0x1E = 30 match the HealthRemind that is sent.
     */
    @Test
    public void j45_typedReminderReadAndSet() {
        replies("E70202 -> " + pkt("E7020102090015003C010303"),
                "E70105 -> " + pkt("E7010105080014001E01"));
        connectAndConfirm();
        IHealthRemindListener listener = rec(IHealthRemindListener.class);
        vp.readHealthRemind(HealthRemindType.DRINK_WATER, listener, NO_WRITE_CHECK);
        idle();
        HealthRemind read = arg("onHealthRemindRead", 0);
        assertEquals(HealthRemindType.DRINK_WATER, read.getRemindType());
        assertEquals(21, read.getEndTime().getHour());
        assertEquals(60, read.getInterval());
        // A single read produces onHealthRemindRead followed by a separate reading-complete
        // callback.
        assertTrue(calls.contains("onHealthRemindReadingComplete"));
        vp.settingHealthRemind(new HealthRemind(HealthRemindType.TAKE_MEDICINE, new TimeData(8, 0),
                new TimeData(20, 0), 30, true), listener, NO_WRITE_CHECK);
        idle();
        HealthRemind set = arg("onHealthRemindSettingSuccess", 0);
        assertEquals(HealthRemindType.TAKE_MEDICINE, set.getRemindType());
        assertEquals(30, set.getInterval());
        assertTrue(set.getStatus());
    }

    /**
     * Heart limits are single bytes: 0x78 = 120 high and 0x32 = 50 low. The blood pressure reply
     * carries 0x8C = 140 and 0x5A = 90, the same values as the expected HealthAlarmInterval. The
     * two commands differ only in their last byte, 00 against 01.
     */
    @Test
    public void j46_heartWarningAndAlarmInterval() {
        replies("AC00000200 -> " + pkt("AC7832010201" + "00"),
                "AC00000201 -> " + pkt("AC8C5A010201" + "01"));
        connectAndConfirm(a7(1, 10, 1));
        vp.readHeartWarning(NO_WRITE_CHECK, rec(IHeartWaringDataListener.class));
        idle();
        HeartWaringData heart = arg("onHeartWaringDataChange", 0);
        assertEquals(EHeartWaringStatus.READ_SUCCESS, heart.getStatus());
        assertEquals(120, heart.getHeartHigh());
        assertEquals(50, heart.getHeartLow());
        assertTrue(heart.isOpen());
        vp.readHealthAlarmInterval(EHealthAlarmType.BLOOD_PRESSURE_ALARM, NO_WRITE_CHECK,
                rec(IHealthAlarmIntervalListener.class));
        idle();
        assertEquals(new HealthAlarmInterval(EHealthAlarmType.BLOOD_PRESSURE_ALARM, 140f, 90f, true),
                arg("onHealthAlarmIntervalReadSuccess", 0));
        assertEquals(true, arg("onHealthAlarmIntervalReadSuccess", 1));
    }

    /**
     * In the reply 0x16 = 22 is the start hour and 07 the end hour, so the window runs past
     * midnight. 0x0A = 10 is the remind time, 0x5A = 90 the minimum oxygen and the final 01 the
     * open status.
     */
    @Test
    public void j47_breathPauseReminderRead() {
        replies("8602 -> " + pkt("8601021600070000" + "0A5A0501"));
        connectAndConfirm(a7(1, 8, 4));
        vp.readSBBR(NO_WRITE_CHECK, rec(ISpo2hBreathBreakRemainListener.class));
        idle();
        BreathBreakRemindData data = arg("onSpo2hBreathBreakRemainDataChange", 0);
        assertEquals(ESBBRStatus.READ_SUCCESS, data.getESBBRStatus());
        assertEquals(22, data.getStartHour());
        assertEquals(7, data.getEndHour());
        assertEquals(10, data.getRemindTime());
        assertEquals(90, data.getMinOxygen());
        assertEquals(1, data.getOpenStatus());
    }

    /**
     * The first packet holds one record: month 05, day 0x14 = 20, 08:30 from 08 1E, then the
     * wakeup 05 14 09 00 with hour 9, level 03 and allergy flag 01. The trailing CF00FFFF packet
     * ends the read, which shows as onReadDrinkComplete being the last recorded call.
     */
    @Test
    public void j48_drinkDataRead() {
        replies("CF01 -> " + pkt("CF010101" + "0514081E0000" + "05140900" + "0301") + " " + pkt("CF00FFFF"));
        connectAndConfirm(a7(1, 2, 1));
        vp.readDrinkData(NO_WRITE_CHECK, rec(IDrinkDataListener.class));
        idle();
        // onDrinkDataChange passes a leading byte (here 1) and then the DrinkData, so both indices
        // come from the same call.
        DrinkData drink = arg("onDrinkDataChange", 1);
        assertEquals((byte) 1, (byte) this.<Byte>arg("onDrinkDataChange", 0));
        assertEquals(5, drink.getDrinkStartTime().getMonth());
        assertEquals(20, drink.getDrinkStartTime().getDay());
        assertEquals(30, drink.getDrinkStartTime().getMinute());
        assertEquals(9, drink.getDrinkWakeupTime().getHour());
        assertEquals(3, drink.getDrinkLevel());
        assertTrue(drink.isDrinkAllergy());
        assertEquals("onReadDrinkComplete", calls.get(calls.size() - 1));
    }

    /**
     * CountDownSetting(3, 300, true, true) gives id 03 and 300 seconds as 2C 01 00, low byte first
     * (0x012C = 300), then 01. The read reply adds 3C 00 00, the 60 seconds checked as the app
     * count.
     */
    @Test
    public void j49_countdownSetAndRead() {
        replies("B201032C010001 -> " + pkt("B2010103" + "2C0100" + "01"),
                "B202 -> " + pkt("B2020103" + "2C0100" + "01" + "3C0000" + "01"));
        connectAndConfirm(a7(2, 1, 1));
        ICountDownListener listener = rec(ICountDownListener.class);
        vp.settingCountDown(NO_WRITE_CHECK, new CountDownSetting(3, 300, true, true), listener);
        idle();
        // The callback is spelled OnCountDownDataChange with a capital O, and arg must match it
        // exactly because rec stores Method.getName().
        assertEquals(ECountDownStatus.COUNT_SETTING, this.<CountDownData>arg("OnCountDownDataChange", 0).getStatus());
        vp.readCountDown(NO_WRITE_CHECK, listener);
        idle();
        CountDownData read = arg("OnCountDownDataChange", 0);
        assertEquals(ECountDownStatus.COUNT_READ, read.getStatus());
        assertTrue(read.isOprateSuccess());
        assertEquals(3, read.getCountDownID());
        assertEquals(300, read.getCountDownSecondWatch());
        assertEquals(60, read.getCountDownSecondApp());
        assertTrue(read.isOpenWatchUI());
        assertTrue(read.isCountDownByWatch());
    }

    /**
     * Each record opens with its length as two bytes, low first: 12 00 = 18 counts the whole Paris
     * record including those two bytes. A0 0D 00 then counts 13 bytes of fields: A1 01 01 for id
     * 1, A2 01 01 for offset 1 and A3 05 with the five name bytes. The Tokyo add uses the same
     * layout with id 2 and offset 8.
     */
    @Test
    public void j50_worldClocksReadAddDelete() {
        // "Paris" (id 1, +1 h) in two frames: byte 3 frame number, byte 4 frame count
        replies("BE020000 -> " + pkt("BE02010102" + "1200A00D00A10101A20101A3055061") + " " + pkt("BE02010202" + "726973"),
                "BE010101A00D00A10102A20108A305546F6B796F -> " + pkt("BE01010200"),
                "BE0402 -> " + pkt("BE04010100"));
        connectAndConfirm(a7(4, 3, 1));
        IWorldClockOptListener listener = rec(IWorldClockOptListener.class);
        vp.readWorldClock(0, NO_WRITE_CHECK, listener);
        idle();
        List<WorldClock> read = arg("onWorldClockReadSuccess", 0);
        // A3 05 announces five name bytes but frame 1 holds only two of them, so a single equal
        // WorldClock shows the two frames were joined before parsing.
        assertEquals(Arrays.asList(new WorldClock(1, 1, "Paris", "")), read);
        WorldClock tokyo = new WorldClock(2, 8, "Tokyo", "");
        vp.addWorldClock(tokyo, NO_WRITE_CHECK, listener);
        idle();
        assertEquals(IWorldClockOptListener.WorldClockOpt.ADD, arg("onWorldClockOptSuccess", 0));
        // The second success argument is 2 after the add and 1 after the delete of the same clock.
        assertEquals(2, (int) arg("onWorldClockOptSuccess", 1));
        // The expected delete is only BE 04 02, so of the passed WorldClock only its id 2 reaches
        // the command.
        vp.deleteWorldClock(tokyo, NO_WRITE_CHECK, listener);
        idle();
        assertEquals(IWorldClockOptListener.WorldClockOpt.DELETE, arg("onWorldClockOptSuccess", 0));
        assertEquals(1, (int) arg("onWorldClockOptSuccess", 1));
    }

    /**
     * The time 0x12345678 is sent low byte first as 78 56 34 12. The page headers read 01000000 =
     * 1 and 02000000 = 2 of 2 pages. The 3C000000 = 60 and the closing 05 sit in page 2, so the
     * one expected event is built from both pages.
     */
    @Test
    public void j51_remindEventsHistoryAndLive() {
        // history in two pages (header: 9A, type, page int32, pages int32), then a live report
        String page1 = "9A02" + "01000000" + "02000000" + "A10101A20FB10101B204";
        String page2 = "9A02" + "02000000" + "02000000" + "3C000000B30102B40105";
        String live = pkt("9A01" + "00000000" + "00000000" + "A206B10102B30103");
        replies("9A020178563412 -> " + page1 + " " + page2 + " " + live);
        connectAndConfirm(a7(5, 10, 1));
        vp.setReminderEventReportListener(rec(IRemindEventListener.class));
        vp.readHistoricalDataReminderEvents(NO_WRITE_CHECK, ERemindEvent.FALL, 0x12345678L);
        idle();
        List<RemindEvent> read = arg("onRemindEventRead", 0);
        assertEquals(Arrays.asList(new RemindEvent(ERemindEvent.FALL, 60, ESportStatus.RUNNING, 5)), read);
        assertEquals(1, read.get(0).getVersion());
        // The live 9A 01 packet comes after the history and reaches onRemindEventReport, not
        // onRemindEventRead, with zero time and value.
        List<RemindEvent> report = arg("onRemindEventReport", 0);
        assertEquals(Arrays.asList(new RemindEvent(ERemindEvent.SEDENTARY, 0, ESportStatus.REST, 0)), report);
    }
    /**
     * The second reply is AD 01 01 plus sixteen zeros, 19 bytes, so the 10 falls at index 19
     * counting from zero.
     */
    @Test
    public void j52_notificationSwitchesReadAndSet() {
        // page 1: phone on, SMS off, WeChat off, QQ unsupported; page 2 (0x10 in byte 19): TikTok on
        replies("AD02 -> " + pkt("AD01010202") + " AD0101" + "00".repeat(16) + "10",
                "AD0101020100 -> " + pkt("AD01010201"));
        connectAndConfirm();
        ISocialMsgDataListener listener = rec(ISocialMsgDataListener.class);
        vp.readSocialMsg(NO_WRITE_CHECK, listener);
        idle();
        FunctionSocailMsgData page1 = arg("onSocialMsgSupportDataChange", 0);
        assertEquals(EFunctionStatus.SUPPORT_OPEN, page1.getPhone());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, page1.getMsg());
        assertEquals(EFunctionStatus.UNSUPPORT, page1.getQq());
        // The SDK's stored switches combine both pages: TikTok comes from page 2 while WeChat
        // keeps its page 1 value.
        FunctionSocailMsgData both = vp.getFunctionSocailMsgData();
        assertEquals(EFunctionStatus.SUPPORT_OPEN, both.getTikTok());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, both.getWechat());
        // switch WeChat on: the watch answers with the new page 1
        both.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        both.setWechat(EFunctionStatus.SUPPORT_OPEN);
        vp.settingSocialMsg(NO_WRITE_CHECK, listener, both);
        idle();
        assertEquals(EFunctionStatus.SUPPORT_OPEN, this.<FunctionSocailMsgData>arg("onSocialMsgSupportDataChange", 0).getWechat());
    }

    /**
     * The six payload bytes are sender and text joined by a colon, 3 + 1 + 2 = 6, which is the
     * length byte after the WeChat code 02.
     */
    @Test
    public void j53_pushNotification() {
        // WeChat (2), 6 bytes, packet 1 of 1, kind 2 (text): "Tom:Hi"
        replies("C20206010102546F6D3A4869 -> " + pkt("5A53"));
        connectAndConfirm();
        vp.sendSocialMsgContent(NO_WRITE_CHECK, new ContentSocailSetting(ESocailMsg.WECHAT, "Tom", "Hi"));
        idle();
        // 5A53 is only the scripted answer to the push, so finding it among the notified packets
        // shows the push went out as written.
        assertTrue(notified.contains(pkt("5A53")));
    }

    /**
     * The three F6 reports map in order, 02, 03 and 04, to rejectPhone, cliencePhone and
     * appAnswerCall. The exact list also shows that the call-state command itself adds no listener
     * call.
     */
    @Test
    public void j54_callStateAndCallButtons() {
        // after the call-state command the watch's buttons reject, hang up and answer
        replies("F101 -> " + pkt("5A54") + " " + pkt("F602") + " " + pkt("F603") + " " + pkt("F604"));
        connectAndConfirm();
        vp.settingPhoneListener(rec(IPhoneListener.class));
        vp.offhookOrIdlePhone(NO_WRITE_CHECK);
        idle();
        assertTrue(notified.contains(pkt("5A54")));
        assertEquals(Arrays.asList("rejectPhone", "cliencePhone", "appAnswerCall"), calls);
    }

    /**
     * The 05 after C2 1B is the byte count of "Hello". The two 83 replies differ at index 6, 00
     * after the start and 01 after the text, and only one success callback follows.
     */
    @Test
    public void j55_pushLongText() {
        // start of a text transfer (A0, status 0), the text as an app message (27), then completion
        replies("830101A0010000 -> " + pkt("830101A001000000"),
                "C21B05010102" + hex("Hello".getBytes()) + " -> " + pkt("830101A001000100"));
        connectAndConfirm(a7(5, 1, 1));
        vp.pushTextMsg("Hello", NO_WRITE_CHECK, rec(ITextMsgPushListener.class));
        idle();
        assertEquals(Arrays.asList("onTextMsgPushSuccess"), calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j56_pushImageAndUpdateMode() throws Exception {
        // A real 4 x 4 RGB PNG is written with ImageIO so the first push has a decodable file.
        File png = File.createTempFile("push", ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", png);
        // image-push area info: address 0x1000, 240 x 240; image transfer start (byte 6 = 1) is completed
        replies("500206 -> " + pkt("50020601" + "00100000" + "F000" + "F000" + "0A00"),
                "830101A0010001 -> " + pkt("830101A001000101"),
                "50010600100000 -> " + pkt("50010601"));
        // The area reply is little-endian: 00 10 00 00 = 0x1000, F0 00 = 240 twice and 0A 00 = 10,
        // the same values UIDataImagePush receives below. The update-mode command 50 01 06 carries
        // the address again.
        connectAndConfirm(a7(5, 1, 1));
        vp.pushImageMsg(png.getPath(), rec(IImageMsgPushListener.class));
        idle();
        png.delete();
        assertEquals(Arrays.asList("onImageMsgPushSuccess"), calls);
        vp.makeDeviceIntoUpdateModeImagePush(NO_WRITE_CHECK, new UIDataImagePush(0, 0x1000, 240, 240, 10),
                rec(IUIOprateListener.class));
        idle();
        UiData ui = arg("onUIOprateCallckback", 0);
        // The key 6 matches the 06 in both 50 02 06 and 50 01 06.
        assertEquals(6, ui.getKey());
        // a file that is not an image is refused
        File bad = File.createTempFile("push", ".png");
        vp.pushImageMsg(bad.getPath(), rec(IImageMsgPushListener.class));
        idle();
        bad.delete();
        assertEquals(IImageMsgPushListener.ErrorCode.IMAGE_PATH_ERROR, arg("onImageMsgPushFailed", 0));
    }

    /**
     * 31 32 33 are the bytes of the number "123". The list shows both successes in send order
     * after the extra idleFor(600).
     */
    @Test
    public void j57_g15MessageAndQrCode() {
        replies("C21A06010102313233 -> " + pkt("C2FE000101"),
                "BB01A00101A1 -> " + pkt("BB0101"));
        connectAndConfirm();
        vp.sendG15MsgContent(NO_WRITE_CHECK, "123", "hi", rec(IG15MessageListener.class));
        idle();
        vp.sendG15QRCode(NO_WRITE_CHECK, new G15QRCode(1, "https://a.b", "Ann", "G", "7"), rec(IG15QRCodeSendListener.class));
        idle();
        idleFor(600);
        assertEquals(Arrays.asList("onG15MessageSendSuccess", "onG15QRCodeSendSuccess"), calls);
    }

    /**
     * A0 10 00 is the record length 0x0010 = 16, counting itself: three header bytes, A1 01 01, A2
     * 03 with "Ann" and A3 03 with "123". The last digit, 33, arrives in frame 2.
     */
    @Test
    public void j58_contactsReadMoveDelete() {
        // one contact (id 1, "Ann", "123") across two frames; the record length counts its header
        replies("72020000 -> " + pkt("7202010102" + "A01000A10101A203416E6EA3033132") + " " + pkt("7202010202" + "33"),
                "72030102 -> " + pkt("7203010100"),
                "720401 -> " + pkt("7204010000"));
        connectAndConfirm();
        IContactOptListener listener = rec(IContactOptListener.class);
        vp.readContact(0, listener, NO_WRITE_CHECK);
        idle();
        Contact ann = new Contact(1, "Ann", "123", false, false);
        assertEquals(Arrays.asList(ann), arg("onContactReadSuccess", 0));
        // The expected move is 72 03 01 02 for positions 1 and 2. The delete sends only the
        // contact's id, 72 04 01.
        vp.moveContactWithPosition(1, 2, listener, NO_WRITE_CHECK);
        idle();
        assertEquals(EContactOpt.MOVE, arg("onContactOptSuccess", 0));
        vp.deleteContact(ann, listener, NO_WRITE_CHECK);
        idle();
        assertEquals(EContactOpt.DELETE, arg("onContactOptSuccess", 0));
        // The delete also clears the ContactOperate singleton's cache that the read filled.
        assertTrue(ContactOperate.Companion.getInstance().getContacts().isEmpty());
    }

    /**
     * The set reply 72 06 01 09 00 yields 9 as the second success argument. The read reply bytes
     * 03 01 05 become arguments 0, 1 and 2. setSOSCallTimes(4) is answered with 04 and then the B7
     * 04 report in the same batch.
     */
    @Test
    public void j59_sosContactCallTimesAndEvent() {
        // the SOS call-times read is answered with count 3 (range 1..5); the SOS button report (B7 04)
        // is acknowledged by the SDK with B7 04 01
        replies("72060202A40101 -> " + pkt("7206010900"),
                "720502 -> " + pkt("72050201030105"),
                "720501 -> " + pkt("72050101" + "04") + " " + pkt("B704"),
                "B70401 -> " + pkt("5A59"));
        connectAndConfirm();
        vp.settingSOSListener(rec(ISOSListener.class));
        vp.setContactSOSState(true, new Contact(1, "Ann", "123", false, true), rec(IContactOptListener.class), NO_WRITE_CHECK);
        idle();
        ISOSCallTimesListener times = rec(ISOSCallTimesListener.class);
        vp.readSOSCallTimes(times, NO_WRITE_CHECK);
        idle();
        vp.setSOSCallTimes(4, times, NO_WRITE_CHECK);
        idle();
        // All checks wait until the three exchanges are done; that works because each method name
        // here is called once, so no stored argument gets replaced.
        assertEquals(EContactOpt.SETTING_SOS, arg("onContactOptSuccess", 0));
        assertEquals(9, (int) arg("onContactOptSuccess", 1));
        assertEquals((byte) 3, (byte) this.<Byte>arg("onSOSCallTimesReadSuccess", 0));
        assertEquals((byte) 5, (byte) this.<Byte>arg("onSOSCallTimesReadSuccess", 2));
        assertEquals((byte) 4, (byte) this.<Byte>arg("onSOSCallTimesSettingSuccess", 0));
        assertTrue(calls.contains("sos"));
        assertTrue(notified.contains(pkt("5A59")));
    }

    /**
     * The response value is the last byte of each reply, 01 for the command and 02 for the
     * content, delivered through two separate proxies that share calls and last.
     */
    @Test
    public void j60_soldierCommandAndContent() {
        replies("B705 -> " + pkt("B70501"),
                "C2FF0201010247 -> " + pkt("C2FF02"));
        connectAndConfirm();
        vp.sendToSoldierCommand(NO_WRITE_CHECK, rec(IResponseListener.class));
        idle();
        assertEquals(1, (int) arg("response", 0));
        vp.sendToSoldierContent(NO_WRITE_CHECK, new SoldierContentSetting("Go"), rec(IResponseListener.class));
        idle();
        assertEquals(2, (int) arg("response", 0));
    }

    /**
     * F0 0C announces 12 bytes: A1 04 with the four name bytes, A3 01 01 for playing and A4 01 32
     * for volume 0x32 = 50. The volume command carries F0 03 with A4 01 1E, that is 30.
     */
    @Test
    public void j61_musicInfoVolumeAndWatchControl() {
        // track "Song", playing, volume 50; the watch asks for the next track (99 02 04) and for the
        // previous one through the control report (F5 01 01 04)
        replies("99010101F00CA104536F6E67A30101A40132 -> " + pkt("990204") + " " + pkt("F5010104"),
                "99010101F003A4011E -> " + pkt("990101"));
        connectAndConfirm(a7(3, 6, 1));
        IMusicControlListener listener = rec(IMusicControlListener.class);
        vp.settingMusicControlListener(listener);
        MusicData music = new MusicData();
        music.setMusicName("Song");
        music.setPalyStatus(1);
        music.setMusicVoiceLevel(50);
        vp.settingMusicData(NO_WRITE_CHECK, music, listener);
        idle();
        vp.settingVolume(30, NO_WRITE_CHECK, listener);
        idle();
        // The two watch requests come in the answer to settingMusicData, which itself adds no
        // success call. oprateMusicSuccess comes only from the volume answer 99 01 01.
        assertEquals(Arrays.asList("nextMusic", "previousMusic", "oprateMusicSuccess"), calls);
    }

    @Test
    public void j62_remoteCameraShutter() {
        // open, then the watch's shutter twice (can / cannot take a photo), then close
        replies("AF01 -> " + pkt("AF010100") + " " + pkt("AF0102") + " " + pkt("AF0002"),
                "AF00 -> " + pkt("AF0100"));
        connectAndConfirm(a7(1, 6, 1));
        List<ECameraStatus> statuses = new ArrayList<>();
        // ICameraDataListener is given as a lambda, so statuses collect every status directly and
        // calls stays unused. The same listener is both the standing camera listener and the one
        // passed to start and stop, yet each status appears once in the exact list.
        ICameraDataListener listener = statuses::add;
        vp.setCameraListener(listener);
        vp.startCamera(NO_WRITE_CHECK, listener);
        idle();
        vp.stopCamera(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(Arrays.asList(ECameraStatus.OPEN_SUCCESS, ECameraStatus.TAKEPHOTO_CAN,
                ECameraStatus.TAKEPHOTO_CAN_NOT, ECameraStatus.CLOSE_SUCCESS), statuses);
    }

    /**
     * B5 0A 01 and 02 answer the start with findingDevice and findedDevice; B5 0B 03 answers the
     * stop with unFindDevice.
     */
    @Test
    public void j63_ringTheWatch() {
        replies("B50A -> " + pkt("B50A01") + " " + pkt("B50A02"),
                "B50B -> " + pkt("B50B03"));
        connectAndConfirm(a7(3, 8, 1));
        IFindDevicelistener listener = rec(IFindDevicelistener.class);
        vp.startFindDeviceByPhone(NO_WRITE_CHECK, listener);
        idle();
        vp.stopFindDeviceByPhone(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(Arrays.asList("findingDevice", "findedDevice", "unFindDevice"), calls);
    }

    /**
     * sendOrder writes 5A 64 unchanged, and its scripted answer B5 00 plays the watch starting its
     * search. That gives findPhone before the stop query's B5 02 gives deviceFindingCYPhone.
     */
    @Test
    public void j64_watchLooksForThePhone() {
        // the watch starts looking for the phone (B5 00); the app's stop query is answered with B5 02
        replies("5A64 -> " + pkt("B500"), "B502 -> " + pkt("B502"));
        connectAndConfirm(a7(3, 8, 1));
        vp.settingFindPhoneListener(rec(IFindPhonelistener.class));
        vp.sendOrder(NO_WRITE_CHECK, new byte[]{0x5A, 0x64});
        idle();
        vp.stopFindCYPhoneByDevice(NO_WRITE_CHECK);
        idle();
        assertEquals(Arrays.asList("findPhone", "deviceFindingCYPhone"), calls);
    }

    /**
     * All four reports answer the raw 5A 65, so they arrive in one batch, in the order of the
     * expected calls.
     */
    @Test
    public void j65_knockPttAndMultiEcgEvents() {
        // knock with flag 5, PTT in and out, multi-ECG mode in
        replies("5A65 -> " + pkt("F70105") + " " + pkt("F5020001") + " " + pkt("F5020002") + " " + pkt("F5030001"));
        connectAndConfirm();
        // Four proxies record into the one calls list, so a report that reaches two listeners adds
        // its method name twice, in listener order.
        vp.settingDeviceControlPhone(rec(IDeviceControlPhoneModelState.class));
        vp.settingKnocknotifyListener(rec(IKnocknotifyListener.class));
        vp.settingPttModelListener(rec(IPttModelStateListener.class));
        vp.settingMultiEcgModelListener(rec(IMultiEcgModelStateListener.class));
        vp.sendOrder(NO_WRITE_CHECK, new byte[]{0x5A, 0x65});
        idle();
        // each event goes to the combined listener and to its own one; multi-ECG only to its own
        assertEquals(Arrays.asList("knocknotify", "knocknotify", "inPttModel", "inPttModel",
                "outPttModel", "outPttModel", "inMultiEcgModel"), calls);
        // The knock flag byte 05 arrives as the int 5; arg reads whichever of the two knocknotify
        // calls came last.
        assertEquals(5, (int) arg("knocknotify", 0));
    }
}
