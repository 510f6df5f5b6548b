/*
 * Runs the reminder, alarm, message and device-control jobs against scripted watch replies and
 * checks how each reply shape, branch and error reaches the caller. Each test first registers
 * replies: a command prefix, an arrow, then the reply frames the watch sends back, separated by
 * spaces. It then connects, starts one or more jobs and waits with idle or idleFor before
 * asserting. Results come either from local lists filled by listener lambdas or from rec
 * listeners, whose callback names collect in calls and whose arguments come back through arg. A
 * command mapped to MARK shows it was written when MARK turns up in notified. Reply tokens written
 * as raw hex rather than through pkt are how the too-short frame cases are built.
 */
package com.evmero.protocol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.IHealthRemindListener;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IG15QRCodeSendListener;
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.IKnocknotifyListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.IPhoneListener;
import com.evmero.protocol.listener.data.IRemindEventListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.ITextMsgPushListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener.WorldClockOpt;
import com.evmero.protocol.model.G15QRCode;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HealthAlarmInterval;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.datas.RemindEvent;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.enums.EAalarmStatus;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.EContactOpt;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHealthAlarmType;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ERemindEvent;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.enums.ESportStatus;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Parsing rules, branches and error paths of the reminder and message jobs (J41..J65). */
public class RemindersMessagesRulesTest extends RemindersMessagesBase {

    /**
     * Witness reply: a command mapped to MARK was written exactly when MARK appears in notified,
     * so tests check its presence, absence or count.
     */
    private static final String MARK = pkt("5A00");

    /**
     * One read gets three answers. The raw AB0107 token is too short and yields UNKONW with an
     * empty alarm list. Second byte 00 gives READ_FAIL, and second byte 05, outside the known
     * results, gives UNKONW again.
     */
    @Test
    public void legacyAlarmReplyStatuses() {
        // too short, read failed, unknown result byte
        replies("AB00000000000000000006 -> AB0107 " + pkt("AB00071E01080000090F0106") + " " + pkt("AB05071E01080000090F0106"));
        connectAndConfirm();
        List<AlarmData> got = new ArrayList<>();
        // The cast gives the method reference its listener type; each reply frame adds one
        // AlarmData.
        vp.readAlarm(NO_WRITE_CHECK, (IAlarmDataListener) got::add);
        idle();
        // Three frames give three callbacks: a too-short or unknown reply is still reported, not
        // dropped.
        assertEquals(3, got.size());
        assertEquals(EAalarmStatus.UNKONW, got.get(0).getStatus());
        assertTrue(got.get(0).getAlarmSettingList().isEmpty());
        assertEquals(EAalarmStatus.READ_FAIL, got.get(1).getStatus());
        assertEquals(EAalarmStatus.UNKONW, got.get(2).getStatus());
    }

    /**
     * A full multi-alarm cycle: a two-page read saves both alarms, alarm 1 is deleted, a read
     * sending the CRC of what is left is told nothing changed, and a modify is refused by the
     * watch.
     */
    @Test
    public void multiAlarmPagedReadDeleteSameCrcAndFailure() {
        String alarm2 = "02161E017F0200000000"; // id 2, 22:30, on, every day, scene 2
        // The read after the delete carries crc16 of the stored alarm 2 in place of the last two
        // zero bytes an empty store sends. That longer entry answers it with a frame echoing the
        // same CRC, while the first read falls back to plain B902.
        replies("B902 -> B90102 " + pkt("B901010202" + "01060001000133080305" + "000000" + "1234")
                        + " " + pkt("B901020202" + alarm2 + "000000" + "1234"),
                "B90001 -> " + pkt("B90100000001"),
                "B902" + "00".repeat(16) + crc16(alarm2) + " -> " + pkt("B901010102" + alarm2 + "000000" + crc16(alarm2)),
                "B9010217 -> " + pkt("B900000001"));
        connectAndConfirm(a7(1, 17, 1));
        List<String> got = new ArrayList<>();
        // Each callback is flattened to its operation name and list size so the whole sequence is
        // compared in one assertion at the end.
        IAlarm2DataListListener listener = d -> got.add(d.getOprate() + " " + d.getAlarm2SettingList().size());
        vp.readAlarm2(NO_WRITE_CHECK, listener);
        idle();
        List<Alarm2Setting> saved = vp.getAlarm2List();
        // The order of the saved list is not asserted, so alarm 1 is picked by its id.
        Alarm2Setting once = saved.get(0).getAlarmId() == 1 ? saved.get(0) : saved.get(1);
        assertEquals("2099-03-05", once.getUnRepeatDate());
        assertEquals(6, once.getAlarmHour());
        // The reply B90100000001 makes the delete report CLEAR_SUCCESS with one alarm left, and
        // that alarm's CRC goes into the next read.
        vp.deleteAlarm2(NO_WRITE_CHECK, listener, once);
        idle();
        vp.readAlarm2(NO_WRITE_CHECK, listener);
        idle();
        // After the same-CRC read the store still holds alarm 2 alone, at index 0.
        Alarm2Setting daily = vp.getAlarm2List().get(0);
        // The repeat byte 7F of alarm2 is binary 1111111, one flag per day.
        assertEquals("1111111", daily.getRepeatStatus());
        daily.setAlarmHour(23);
        // The write begins B9 01 02 17: alarm id 2, then hour 0x17 = 23 in place of the 16 (22) it
        // was read with. The watch's B900000001 answer is reported as SETTING_FAIL.
        vp.modifyAlarm2(NO_WRITE_CHECK, listener, daily);
        idle();
        assertEquals(Arrays.asList("READ_SUCCESS_SAVE 2", "CLEAR_SUCCESS 1", "READ_SUCCESS_SAME_CRC 1", "SETTING_FAIL 1"), got);
    }

    /**
     * An empty store sends B902 and 18 zero bytes and gets one alarm back. The second read no
     * longer matches that all-zero entry, falls back to plain B902 and hears that the watch holds
     * no alarms.
     */
    @Test
    public void multiAlarmReadOfAnEmptiedWatchReportsNull() {
        String alarm2 = "02161E017F0200000000"; // id 2, 22:30, on, every day, scene 2
        // the first read (empty store) gets one alarm; the next read finds the watch empty
        replies("B902" + "00".repeat(18) + " -> " + pkt("B901010102" + alarm2 + "000000" + "1234"),
                "B902 -> " + pkt("B901000002"));
        connectAndConfirm(a7(1, 17, 1));
        List<String> got = new ArrayList<>();
        IAlarm2DataListListener listener = d -> got.add(d.getOprate() + " " + d.getAlarm2SettingList().size());
        vp.readAlarm2(NO_WRITE_CHECK, listener);
        idle();
        vp.readAlarm2(NO_WRITE_CHECK, listener);
        idle();
        // READ_SUCCESS_NULL comes with an empty list, and the local store is cleared to match it.
        assertEquals(Arrays.asList("READ_SUCCESS_SAVE 1", "READ_SUCCESS_NULL 0"), got);
        assertTrue(vp.getAlarm2List().isEmpty());
    }

    /**
     * The first reply token is already 20 bytes long and so is not passed through pkt. After the
     * two-page read, the watch's switch and delete frames each become a listener callback, and
     * each is followed by a B9 FF CRC query answered by MARK.
     */
    @Test
    public void textAlarmPagedReadAndWatchChanges() {
        // alarm 2 "Wake", off, once on 2025-03-05 at 07:00, in two packets; then the watch switches it
        // on (type 7) and deletes it (type 6), each followed by a CRC query (B9 FF)
        replies("B903 -> " + "B9030201" + "A003011234" + "A110B10802000007001903" + " " + pkt("B9030202" + "05B20457616B65")
                        + " " + pkt("B90701010201") + " " + pkt("B906010102"),
                "B9FF -> " + MARK);
        connectAndConfirm(a7(1, 17, 5));
        List<String> got = new ArrayList<>();
        ITextAlarmDataListener listener = d -> {
            List<TextAlarm2Setting> list = d.getTextAlarm2SettingList();
            // A delete report may carry no alarm, so a null or empty list is logged as the
            // operation name alone.
            TextAlarm2Setting a = list == null || list.isEmpty() ? null : list.get(0);
            got.add(d.getOprate() + (a == null ? "" : " " + a.getAlarmId() + " " + a.getContent() + " "
                    + a.getAlarmHour() + " " + a.getUnRepeatDate() + " " + a.isOpen()));
        };
        vp.readTextAlarm(NO_WRITE_CHECK, listener);
        idleFor(600);
        assertEquals(Arrays.asList("READ_SUCCESS_SAVE 2 Wake 7 2025-03-05 false",
                "DEVICE_TEXT_ALARM_SWITCH_CHANGED 2 Wake 7 2025-03-05 true",
                "DEVICE_DELETE_ONE_TEXT_ALARM"), got);
        // The delete made on the watch also removes the alarm from the local store.
        assertTrue(vp.getTextAlarmList().isEmpty());
        // One CRC query per watch-side change, so MARK arrives twice.
        assertEquals(2, Collections.frequency(notified, MARK));
    }

    @Test
    public void textAlarmAddRejectsLongTextAndWrongCrc() {
        // The add reply echoes a CRC of FFFF, which the job does not accept, so the add ends in
        // SETTING_FAIL and nothing is stored.
        replies("B902 -> " + pkt("B9020101A00301FFFF"));
        connectAndConfirm(a7(1, 17, 5));
        ITextAlarmDataListener listener = rec(ITextAlarmDataListener.class);
        TextAlarm2Setting tooLong = new TextAlarm2Setting();
        tooLong.setContent("\u95f9".repeat(21)); // 63 UTF-8 bytes, over the 60-byte limit
        vp.addTextAlarm(NO_WRITE_CHECK, listener, tooLong);
        idle();
        // The text over 60 bytes is refused without any callback to the listener.
        assertTrue(calls.isEmpty());
        TextAlarm2Setting ok = new TextAlarm2Setting();
        ok.setContent("Run");
        vp.addTextAlarm(NO_WRITE_CHECK, listener, ok);
        idle();
        // arg returns argument 0 of the recorded onAlarmDataChangeListListener call, here the
        // TextAlarmData the failed add produced.
        assertEquals(EMultiAlarmOprate.SETTING_FAIL, this.<com.evmero.protocol.model.datas.TextAlarmData>arg(
                "onAlarmDataChangeListListener", 0).getOprate());
        assertTrue(vp.getTextAlarmList().isEmpty());
    }

    @Test
    public void sedentaryReplyForms() {
        // unsupported (0x10), 8-byte frame with the mode in byte 7, too short, unknown result byte,
        // start minute 16 (0x10)
        replies("E1000000000002 -> " + pkt("E110") + " E101080012003C02 E101 " + pkt("E105080012003C0002")
                + " " + pkt("E101081012003C0002"));
        connectAndConfirm(a7(1, 3, 1));
        List<ELongSeatStatus> got = new ArrayList<>();
        vp.readLongSeat(NO_WRITE_CHECK, (ILongSeatDataListener) d -> got.add(d.getStatus()));
        idle();
        assertEquals(Arrays.asList(ELongSeatStatus.UNSUPPORT, ELongSeatStatus.READ_SUCCESS,
                ELongSeatStatus.UNKONW, ELongSeatStatus.UNKONW, ELongSeatStatus.READ_SUCCESS), got);
    }

    @Test
    public void typedRemindersPagedReadReportAndFailures() {
        // entry 1 of 2, entry 2 of 2 (complete), read failed, watch report, unsupported, set failed
        replies("E70200 -> " + pkt("E702010109001500B4010102") + " " + pkt("E7020102090015003C010202")
                + " " + pkt("E70200") + " " + pkt("E7030108080014001E01") + " " + pkt("E700") + " " + pkt("E7010005"));
        connectAndConfirm();
        vp.readHealthRemind(HealthRemindType.ALL, rec(IHealthRemindListener.class), NO_WRITE_CHECK);
        idle();
        // The completion call follows the second entry, the last of the two announced, and not the
        // first.
        assertEquals(Arrays.asList("onHealthRemindRead", "onHealthRemindRead", "onHealthRemindReadingComplete",
                "onHealthRemindReadFailed", "onHealthRemindReport", "functionNotSupport",
                "onHealthRemindSettingFailed"), calls);
        // The watch-initiated E703 frame is parsed into a full HealthRemind, while the failed
        // setting reports only its reminder type.
        assertEquals(HealthRemindType.WASH, this.<com.evmero.protocol.model.datas.HealthRemind>arg("onHealthRemindReport", 0).getRemindType());
        assertEquals(HealthRemindType.TAKE_MEDICINE, arg("onHealthRemindSettingFailed", 0));
    }

    /**
     * The bytes 77 01, low byte first, make 0x0177 = 375, read in tenths as 37.5. In the last two
     * frames 0x5A = 90 is the oxygen floor or the lower pressure, and 0x8C = 140 the upper
     * pressure.
     */
    @Test
    public void healthAlarmTypesAndStatuses() {
        // unsupported; 37.5 degrees (low byte first); low oxygen, floor only; a failed setting
        replies("AC00000202 -> " + pkt("AC000010") + " " + pkt("AC770101020102") + " " + pkt("AC005A01020103")
                + " " + pkt("AC8C5A00010101"));
        connectAndConfirm(a7(1, 10, 1));
        List<String> got = new ArrayList<>();
        // Only the three callbacks the test needs are overridden; results are compared through the
        // string form of HealthAlarmInterval.
        vp.readHealthAlarmInterval(EHealthAlarmType.HIGH_TEMPERATURE_ALARM, NO_WRITE_CHECK, new IHealthAlarmIntervalListener() {
            @Override
            public void functionNotSupport() {
                got.add("unsupported");
            }

            @Override
            public void onHealthAlarmIntervalSetting(HealthAlarmInterval i, boolean isSuccess) {
                got.add("set " + i + " " + isSuccess);
            }

            @Override
            public void onHealthAlarmIntervalReadSuccess(HealthAlarmInterval i, boolean isSuccess) {
                got.add("read " + i);
            }
        });
        idle();
        // A read for one alarm type can report intervals of other types, as the oxygen and
        // blood-pressure frames show, and a set result arrives even though no set was requested.
        assertEquals(Arrays.asList("unsupported",
                "read " + new HealthAlarmInterval(EHealthAlarmType.HIGH_TEMPERATURE_ALARM, 37.5f, 0f, true),
                "read " + new HealthAlarmInterval(EHealthAlarmType.LOW_BLOOD_OXYGEN_ALARM, 0f, 90f, true),
                "set " + new HealthAlarmInterval(EHealthAlarmType.BLOOD_PRESSURE_ALARM, 140f, 90f, true) + " false"), got);
    }

    @Test
    public void countdownFailureWatchEndAndShortReply() {
        // B20200 is a failed operation and B2040103 a watch report that countdown 3 has ended. The
        // raw B20201, not padded by pkt, still gives a callback, but its status is null.
        replies("B202 -> " + pkt("B20200") + " " + pkt("B2040103") + " B20201");
        connectAndConfirm(a7(2, 1, 1));
        List<CountDownData> got = new ArrayList<>();
        vp.readCountDown(NO_WRITE_CHECK, (ICountDownListener) got::add);
        idle();
        assertFalse(got.get(0).isOprateSuccess());
        assertEquals(ECountDownStatus.COUNT_END, got.get(1).getStatus());
        assertEquals(3, got.get(1).getCountDownID());
        assertEquals(null, got.get(2).getStatus());
    }

    /**
     * The read of index 5 (command BE020500) gets four answers that exercise the failure and
     * device-change branches. The later read of index 0 fills the local clock cache that
     * moveWorldClock works on.
     */
    @Test
    public void worldClockFailuresEmptyReadAndMoveCache() {
        // failed read, empty read, deleted on the watch (3 left), failed add
        replies("BE020500 -> " + pkt("BE0200") + " " + pkt("BE02010000") + " " + pkt("BE05010300") + " " + pkt("BE0100"),
                // clocks "A" (1) and "B" (2) in two frames
                "BE020000 -> " + pkt("BE02010102" + "1A00A00900A10101A20101A30141A0") + " " + pkt("BE02010202" + "0900A10102A20102A30142"),
                "BE030001 -> " + pkt("BE03010200"),
                "BE030100 -> " + MARK);
        connectAndConfirm(a7(4, 3, 1));
        IWorldClockOptListener listener = rec(IWorldClockOptListener.class);
        vp.readWorldClock(5, NO_WRITE_CHECK, listener);
        idle();
        assertEquals(Arrays.asList("onWorldClockOptFailed", "onWorldClockReadSuccess", "onWorldClockOptSuccess",
                "onWorldClockOptFailed"), calls);
        // DELETE_BY_DEVICE comes with the count of clocks left: 3, from the 03 in BE05010300.
        assertEquals(WorldClockOpt.DELETE_BY_DEVICE, arg("onWorldClockOptSuccess", 0));
        assertEquals(3, (int) arg("onWorldClockOptSuccess", 1));
        assertEquals(WorldClockOpt.ADD, arg("onWorldClockOptFailed", 0));
        vp.readWorldClock(0, NO_WRITE_CHECK, listener);
        idle();
        // Clocks read from the watch are compared by equality with locally built WorldClock
        // values, empty last text included.
        WorldClock a = new WorldClock(1, 1, "A", "");
        WorldClock b = new WorldClock(2, 2, "B", "");
        assertEquals(Arrays.asList(a, b), arg("onWorldClockReadSuccess", 0));
        // the move is sent as cache positions; after the swap "A" is at position 1
        vp.moveWorldClock(a, b, NO_WRITE_CHECK, listener);
        idle();
        // The first move writes positions 0 and 1 (BE030001) and succeeds, which swaps the cache.
        // The same move then writes BE030100, and only that command is answered with MARK.
        vp.moveWorldClock(a, b, NO_WRITE_CHECK, listener);
        idle();
        assertTrue(notified.contains(MARK));
    }

    @Test
    public void worldClockMoveAcrossOthersShiftsTheCache() {
        // clocks "A" (1), "B" (2) and "C" (3) in three frames
        String clocks = "2600" + "A00900A10101A20101A30141" + "A00900A10102A20102A30142" + "A00900A10103A20103A30143";
        // The clock data is 38 bytes, matching its 2600 length prefix read low byte first (0x0026
        // = 38). It is cut into 15, 15 and 8 bytes over three frames that each announce a total of
        // 03.
        replies("BE020000 -> " + pkt("BE02010103" + clocks.substring(0, 30)) + " " + pkt("BE02010203" + clocks.substring(30, 60))
                        + " " + pkt("BE02010303" + clocks.substring(60)),
                "BE030002 -> " + pkt("BE03010300"),
                "BE030100 -> " + MARK);
        connectAndConfirm(a7(4, 3, 1));
        IWorldClockOptListener listener = rec(IWorldClockOptListener.class);
        vp.readWorldClock(0, NO_WRITE_CHECK, listener);
        idle();
        WorldClock a = new WorldClock(1, 1, "A", "");
        WorldClock b = new WorldClock(2, 2, "B", "");
        WorldClock c = new WorldClock(3, 3, "C", "");
        // "A" moves behind "C", so the cache is B, C, A and "C" is at position 1
        vp.moveWorldClock(a, c, NO_WRITE_CHECK, listener);
        idle();
        // The first move was written as BE030002, positions 0 and 2. With c now at 1 and b at 0,
        // this move becomes BE030100, the MARK entry.
        vp.moveWorldClock(c, b, NO_WRITE_CHECK, listener);
        idle();
        assertTrue(notified.contains(MARK));
    }

    @Test
    public void remindEventTlvRules() {
        // a short packet is dropped; the version (A1) applies to the events after it; unknown tags
        // and a duration that is not 4 bytes are skipped; a truncated event ends the parse
        replies("9A0200 -> 9A0201 9A02" + "00000000" + "00000000" + "A203B10101" + "A10102" + "C101FF"
                + "A207B10102B2023C00" + "A209B101");
        connectAndConfirm(a7(5, 10, 1));
        vp.setReminderEventReportListener(rec(IRemindEventListener.class));
        // Events from this historical read reach the report listener set just above, since the
        // call itself takes no listener.
        vp.readHistoricalDataReminderEvents(NO_WRITE_CHECK, ERemindEvent.ALL, 0);
        idle();
        List<RemindEvent> read = arg("onRemindEventRead", 0);
        assertEquals(Arrays.asList(new RemindEvent(ERemindEvent.FALL, 0, ESportStatus.UNKNOWN, 0),
                new RemindEvent(ERemindEvent.SEDENTARY, 0, ESportStatus.UNKNOWN, 0)), read);
        // FALL comes before the A10102 version tag and keeps version 0; SEDENTARY follows it and
        // gets 2.
        assertEquals(0, read.get(0).getVersion());
        assertEquals(2, read.get(1).getVersion());
        // With the report listener removed, the repeated read adds no callback, so calls still
        // holds the single onRemindEventRead.
        vp.removeReminderEventReportListener();
        vp.readHistoricalDataReminderEvents(NO_WRITE_CHECK, ERemindEvent.ALL, 0);
        idle();
        assertEquals(1, calls.size());
    }

    @Test
    public void socialMessageShortPacketFlagCodesAndSinglePage() {
        // page2 is a 20-byte frame: AD01, 17 zero bytes and 10. It is mapped to MARK only to
        // detect whether it gets written.
        String page2 = "AD01" + "00".repeat(17) + "10";
        // The raw AD01 reply is too short and reads as phone UNSUPPORT; the padded AD010003 is the
        // second data set.
        replies("AD02 -> AD01 " + pkt("AD010003"), page2 + " -> " + MARK);
        connectAndConfirm();
        List<FunctionSocailMsgData> got = new ArrayList<>();
        ISocialMsgDataListener listener = new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData data) {
                got.add(data);
            }

            // The second callback is left empty, so only data from the first callback is checked.
            @Override
            public void onSocialMsgSupportDataChange2(FunctionSocailMsgData data) {
            }
        };
        vp.readSocialMsg(NO_WRITE_CHECK, listener);
        idle();
        assertEquals(EFunctionStatus.UNSUPPORT, got.get(0).getPhone());
        // phone 0 reads as closed, never unsupported; an SMS code other than 1 or 2 is unsupported
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, got.get(1).getPhone());
        assertEquals(EFunctionStatus.UNSUPPORT, got.get(1).getMsg());
        // no extended app supported: only page 1 is written
        FunctionSocailMsgData msg = new FunctionSocailMsgData();
        msg.setPhone(EFunctionStatus.SUPPORT_OPEN);
        // With only the phone flag set and no extended app supported, the write stops after page
        // 1, and page2 never reaches its MARK entry.
        vp.settingSocialMsg(NO_WRITE_CHECK, listener, msg);
        idle();
        assertFalse(notified.contains(MARK));
    }

    @Test
    public void contentPacketsChunkingLimitAndCallName() {
        // "Bob:" + 26 letters = 30 bytes in chunks of 14; the watch takes only 2 packets
        replies("C2090E0201 -> " + pkt("5A01"),
                "C2090E0202 -> " + pkt("5A02"),
                "C20902 -> " + pkt("5A03"),
                "C2000C010101" + hex("Christopher ".getBytes()) + " -> " + pkt("5A04"));
        connectAndConfirm(a7(1, 9, 2));
        // 0x0E = 14 bytes per chunk, so chunks 1 and 2 carry 28 of the 30 bytes. The entry for the
        // last 2 bytes (C20902) answers 5A03, and the final assertion shows that frame never
        // comes.
        vp.sendSocialMsgContent(NO_WRITE_CHECK, new ContentSocailSetting(ESocailMsg.WHATS, "Bob", "abcdefghijklmnopqrstuvwxyz"));
        idle();
        // a call shows the name, cut to 12 bytes
        vp.sendSocialMsgContent(NO_WRITE_CHECK, new ContentPhoneSetting(ESocailMsg.PHONE, "Christopher Robin", "123"));
        idle();
        assertEquals(Arrays.asList(pkt("5A01"), pkt("5A02"), pkt("5A04")), notified);
    }

    /**
     * Three read replies: a failed read, a same-CRC answer and an empty list. addContact gets
     * 720100 and fails with SETTING. setContactSOSState, without SOS support, writes nothing: its
     * MARK never arrives and no fifth callback is recorded.
     */
    @Test
    public void contactReadOutcomesAddFailureAndSosWithoutSupport() {
        // read failed, same CRC, empty list
        replies("72020700 -> " + pkt("720200") + " " + pkt("7202010005") + " " + pkt("7202010000"),
                "7201 -> " + pkt("720100"), "7206 -> " + MARK);
        connectAndConfirm();
        IContactOptListener listener = rec(IContactOptListener.class);
        // Index 7 is the 07 in the read command 72020700.
        vp.readContact(7, listener, NO_WRITE_CHECK);
        idle();
        vp.addContact(new Contact(3, "Bo", "9", false, false), listener, NO_WRITE_CHECK);
        idle();
        vp.setContactSOSState(true, new Contact(3, "Bo", "9", false, false), listener, NO_WRITE_CHECK);
        idle();
        assertEquals(Arrays.asList("onContactReadFailed", "onContactReadASSameCRC", "onContactReadSuccess",
                "onContactOptFailed"), calls);
        assertTrue(((List<?>) arg("onContactReadSuccess", 0)).isEmpty());
        assertEquals(EContactOpt.SETTING, arg("onContactOptFailed", 0));
        assertFalse(notified.contains(MARK));
    }

    @Test
    public void deviceControlFrameRules() {
        // SOS needs 01 01; reject needs an all-zero payload; frames under 20 bytes are dropped; music
        // control needs byte 2 = 1; a knock needs byte 1 = 1
        replies("5A70 -> " + pkt("B70100") + " " + pkt("B70101") + " " + pkt("F60201") + " F603 "
                + pkt("F5010102") + " " + pkt("F5010001") + " " + pkt("F700"));
        connectAndConfirm();
        vp.settingSOSListener(rec(ISOSListener.class));
        vp.settingPhoneListener(rec(IPhoneListener.class));
        vp.settingMusicControlListener(rec(IMusicControlListener.class));
        vp.settingKnocknotifyListener(rec(IKnocknotifyListener.class));
        // One 5A70 write releases six frames. B70100 and F60201 fail their payload rules, and the
        // raw F603 is too short because it skips pkt. F5010001 has byte 2 = 0 and F700 has byte 1
        // = 0, leaving only sos and pauseAndPlayMusic.
        vp.sendOrder(NO_WRITE_CHECK, new byte[]{0x5A, 0x70});
        idle();
        assertEquals(Arrays.asList("sos", "pauseAndPlayMusic"), calls);
    }

    /**
     * The write 99 01 01 02 opens chunk 1 of 2. Its A1 16 tag gives the name length 0x16 = 22, the
     * bytes of "A very long track name". That chunk's entry answers MARK, and chunk 2's entry
     * carries the watch's three reports.
     */
    @Test
    public void musicInfoInChunksAndWatchRequests() {
        // 32 bytes of track info go out as 2 chunks; the watch reports a failed operation, volume up
        // and pause
        replies("99010102F01EA116 -> " + MARK,
                "99010202 -> " + pkt("990100") + " " + pkt("990305") + " " + pkt("990202"));
        connectAndConfirm(a7(3, 6, 1));
        IMusicControlListener listener = rec(IMusicControlListener.class);
        MusicData music = new MusicData();
        music.setMusicName("A very long track name");
        music.setPalyStatus(1);
        music.setMusicVoiceLevel(50);
        vp.settingMusicData(NO_WRITE_CHECK, music, listener);
        idle();
        assertTrue(notified.contains(MARK));
        // The reports map in order: 990100 to oprateMusicFail, 990305 to voiceUp and 990202 to
        // pauseMusic.
        assertEquals(Arrays.asList("oprateMusicFail", "voiceUp", "pauseMusic"), calls);
    }

    @Test
    public void cameraAndFindDeviceReplyStates() {
        replies("AF01 -> " + pkt("AF010101") + " " + pkt("AF0001") + " AF01 " + pkt("AF0105"),
                "B50A -> " + pkt("B50A00") + " " + pkt("B50A07") + " " + pkt("B50A03"));
        connectAndConfirm(a7(1, 6, 1), a7(3, 8, 1));
        List<ECameraStatus> camera = new ArrayList<>();
        vp.startCamera(NO_WRITE_CHECK, (ICameraDataListener) camera::add);
        idle();
        // The raw AF01 token is unpadded and, like the unknown code in AF0105, gives UNKONW.
        assertEquals(Arrays.asList(ECameraStatus.DEVICE_OPEN_SUCCESS, ECameraStatus.OPEN_FALI,
                ECameraStatus.UNKONW, ECameraStatus.UNKONW), camera);
        vp.startFindDeviceByPhone(NO_WRITE_CHECK, rec(IFindDevicelistener.class));
        idle();
        // Three find-device replies yield only two callbacks.
        assertEquals(Arrays.asList("unSupportFindDeviceByPhone", "unFindDevice"), calls);
    }

    @Test
    public void g15TimeoutOversizeAndQrFailure() {
        // a reply whose counts differ is no success, so the 500 ms timeout reports the failure
        replies("C21A -> " + pkt("C2FE000203"), "BB01 -> " + pkt("BB0100"));
        connectAndConfirm();
        vp.sendG15MsgContent(NO_WRITE_CHECK, "1", "hi", rec(IG15MessageListener.class));
        idle();
        // The 299-character message adds no callback of its own to calls.
        vp.sendG15MsgContent(NO_WRITE_CHECK, "1", "x".repeat(299), rec(IG15MessageListener.class));
        vp.sendG15QRCode(NO_WRITE_CHECK, new G15QRCode(1, "q", "n", "g", "1"), rec(IG15QRCodeSendListener.class));
        idle();
        // The QR failure from BB0100 comes at once. The message failure comes only after the 600
        // ms wait runs past the 500 ms timeout.
        assertEquals(Arrays.asList("onG15QRCodeSendFailed"), calls);
        idleFor(600);
        assertEquals(Arrays.asList("onG15QRCodeSendFailed", "onG15MessageSendFailed"), calls);
    }

    @Test
    public void textPushStopsARunningTransferFirst() {
        // "A" is started and never completed; pushing "B" sends the stop request (A1, 1) first
        replies("830101A0010000 -> " + pkt("830101A001000000"),
                "830101A1010001 -> " + pkt("830101A101000000"),
                "C21B0101010242 -> " + pkt("830101A001000100"));
        connectAndConfirm(a7(5, 1, 1));
        vp.pushTextMsg("A", NO_WRITE_CHECK, rec(ITextMsgPushListener.class));
        idle();
        vp.pushTextMsg("B", NO_WRITE_CHECK, rec(ITextMsgPushListener.class));
        idle();
        // The stop request's reply 830101A101000000 shows up in notified. The success callback
        // comes from the reply to the "B" content write, whose last byte 0x42 is the ASCII code of
        // B.
        assertTrue(notified.contains(pkt("830101A101000000")));
        assertEquals(Arrays.asList("onTextMsgPushSuccess"), calls);
    }

    @Test
    public void unsupportedFunctionsSendNothing() {
        // Every command prefix used by these jobs is mapped to MARK, so a write of any of them
        // would show up in notified. connectAndConfirm is called without the a7 arguments the
        // other tests pass.
        for (String cmd : new String[]{"B902", "B903", "E1", "86", "CF", "B2", "BE", "9A", "AC", "AF", "99", "B5", "83"}) {
            replies(cmd + " -> " + MARK);
        }
        connectAndConfirm();
        vp.readAlarm2(NO_WRITE_CHECK, rec(IAlarm2DataListListener.class));
        vp.readTextAlarm(NO_WRITE_CHECK, rec(ITextAlarmDataListener.class));
        vp.readLongSeat(NO_WRITE_CHECK, rec(ILongSeatDataListener.class));
        vp.readSBBR(NO_WRITE_CHECK, rec(ISpo2hBreathBreakRemainListener.class));
        vp.readDrinkData(NO_WRITE_CHECK, rec(IDrinkDataListener.class));
        vp.readCountDown(NO_WRITE_CHECK, rec(ICountDownListener.class));
        vp.readWorldClock(0, NO_WRITE_CHECK, rec(IWorldClockOptListener.class));
        vp.readHistoricalDataReminderEvents(NO_WRITE_CHECK, ERemindEvent.ALL, 0);
        vp.readHeartWarning(NO_WRITE_CHECK, rec(IHeartWaringDataListener.class));
        vp.startCamera(NO_WRITE_CHECK, rec(ICameraDataListener.class));
        vp.settingMusicData(NO_WRITE_CHECK, new MusicData(), rec(IMusicControlListener.class));
        vp.startFindDeviceByPhone(NO_WRITE_CHECK, rec(IFindDevicelistener.class));
        vp.pushTextMsg("x", NO_WRITE_CHECK, rec(ITextMsgPushListener.class));
        vp.pushImageMsg("/none.png", rec(IImageMsgPushListener.class));
        idle();
        assertFalse(notified.contains(MARK));
        // Of the fourteen calls only two produce callbacks, and the image push names
        // FUNCTION_NOT_SUPPORT as its error code.
        assertEquals(Arrays.asList("onFunctionNotSupport", "onImageMsgPushFailed"), calls);
        assertEquals(IImageMsgPushListener.ErrorCode.FUNCTION_NOT_SUPPORT, arg("onImageMsgPushFailed", 0));
    }
}
