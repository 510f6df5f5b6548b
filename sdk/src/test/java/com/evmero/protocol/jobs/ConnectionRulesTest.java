/*
 * Runs the SDK's connection and setup paths against scripted watch replies and checks what they
 * report. The paths covered are password confirm and change, the two confirm timers, scan-record
 * filtering, link failures with no context or Bluetooth, rename length limits, BT-info parsing,
 * merging of function-support packets, and a licence refusal served by StubServer. Most tests
 * script replies, connect, make one or more SDK calls, call idle or idleFor, and then compare the
 * shared got list. Every listener here appends a string to got, so a test's assertions check both
 * the values and the order of the callbacks.
 */
package com.evmero.protocol.jobs;

import static com.evmero.protocol.jobs.ConnectionJobsTest.hexBytes;
import static com.evmero.protocol.jobs.ConnectionJobsTest.pk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.WatchTestBase;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceRenameListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.BTInfo;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ERenameError;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Parsing rules, branches and error paths of the connection and setup jobs. */
public class ConnectionRulesTest extends WatchTestBase {
    /** A header no operation claims: the reply reaches only the raw notify stream. */
    static final String MARKER = pkt("FE0102");
    /** Function support package 3 telling CPU type 1 (JL). */
    static final String CPU_JL = pk("A7" + "00".repeat(15) + "01", "03");

    /**
     * Filled by every listener in this class in callback order. JUnit builds a new instance for
     * each test method, so the list starts empty in each test.
     */
    final List<String> got = new ArrayList<>();
    final IPwdDataListener pwdListener = new IPwdDataListener() {
        @Override
        public void onPwdDataChange(PwdData pwdData) {
            got.add(pwdData.getmStatus() + (pwdData.getDeviceTestVersion() == null ? "" : "," + pwdData.getDeviceTestVersion()));
        }

        @Override
        public void onConnectionConfirmTimeout() {
            // Kept separate from the "pwdCheckTimeout" entry so confirmTimeoutsCancelledOrOff can
            // tell the two timers apart in got.
            got.add("confirmTimeout");
        }
    };

    void confirm(String pwd) {
        // Uses the eight-argument overload with a trailing null; confirmTimed uses the
        // seven-argument one that its javadoc ties to the timer.
        vp.confirmDevicePwd(NO_WRITE_CHECK, pwdListener, functionSupport, socialMsg, customSetting, pwd, false, null);
        idle();
    }

    /** The confirm with the 4 s password-check timer. */
    void confirmTimed(String pwd) {
        vp.confirmDevicePwd(NO_WRITE_CHECK, pwdListener, functionSupport, socialMsg, customSetting, pwd, false);
        idle();
    }

    @Test
    public void passwordReplyStatuses() {
        replies("A1000000 -> " + pkt("A1000000" + "0102" + "00010203"),   // 0000: wrong password
                "A1D20400 -> A1D20401",                                    // 1234: a reply too short to parse
                "A12E1600 -> " + pkt("A12E1606" + "0102" + "00010203"),   // 5678: correct, time set
                "A1010000 -> " + pkt("A1010001" + "0102" + "00000000"));  // 0001: correct, no version
        // The confirms below must run in this order, because got is compared as an ordered list.
        connect();
        confirm("0000");
        // isPasswordConfirmBack is static and follows the latest reply. Only
        // CHECK_AND_TIME_SUCCESS sets it, and the later plain CHECK_SUCCESS for 0001 turns it off
        // again.
        assertFalse(VPOperateManager.isPasswordConfirmBack);
        confirm("1234");
        assertFalse(VPOperateManager.isPasswordConfirmBack);
        confirm("5678");
        assertTrue(VPOperateManager.isPasswordConfirmBack);
        confirm("0001");
        assertFalse(VPOperateManager.isPasswordConfirmBack);
        assertEquals(List.of("CHECK_FAIL,00.01.02.03", "UNKNOW", "CHECK_AND_TIME_SUCCESS,00.01.02.03",
                "CHECK_SUCCESS,00.00.00.00"), got);
        // A five-digit password throws IllegalArgumentException from the call itself, so nothing
        // is added to got.
        assertThrows(IllegalArgumentException.class, () -> confirm("12345"));
    }

    @Test
    public void changePasswordRules() {
        replies("A1D20401 -> " + pkt("A1D20402" + "0102" + "00010203"));
        connectAndConfirm();
        vp.modifyDevicePwd(NO_WRITE_CHECK, pwdListener, "1234");
        idle();
        assertEquals(List.of("SETTING_FAIL,00.01.02.03"), got);
        // A three-digit new password is refused the same way as a five-digit confirm.
        assertThrows(IllegalArgumentException.class, () -> vp.modifyDevicePwd(NO_WRITE_CHECK, pwdListener, "123"));
    }

    @Test
    public void confirmTimeoutsCancelledOrOff() {
        // The A1D20400 script (the 1234 confirm, as in passwordReplyStatuses) lists no reply.
        // Confirms of 1234 therefore stay unanswered, and only timers can add entries to got.
        replies("A1 -> " + PWD_OK, "A1D20400 ->");
        connect();
        vp.setPwdCheckTimeoutListener(() -> got.add("pwdCheckTimeout"));
        // an answer stops both timers
        confirmTimed("0000");
        // 13000 ms of idle time is well past the 4 s password-check timer, so a missing entry
        // means the timer was stopped, not still pending.
        idleFor(13000);
        assertEquals(List.of("CHECK_SUCCESS,00.01.02.03"), got);
        got.clear();
        // no confirm timer while the device shows no confirm
        vp.setDeviceShowConfirm(false);
        assertFalse(vp.isDeviceShowConfirm());
        confirmTimed("1234");
        idleFor(13000);
        // With show-confirm off, only the password-check listener fires; there is no
        // "confirmTimeout" entry.
        assertEquals(List.of("pwdCheckTimeout"), got);
        got.clear();
        // release drops the pwd-check listener; the confirm timer can be removed
        vp.setDeviceShowConfirm(true);
        // After release the pwd-check listener is gone. Removing the confirmation task then leaves
        // no timer that could record anything, hence the empty list.
        vp.release();
        confirmTimed("1234");
        vp.removeConnectionConfirmationTask();
        idleFor(13000);
        assertEquals(List.of(), got);
        vp.setPwdCheckTimeoutListener(() -> got.add("pwdCheckTimeout"));
        // Removing the listener just set leaves only the confirm timer. Its callback arrives
        // through pwdListener as "confirmTimeout".
        vp.removePwdCheckTimeoutListener();
        confirmTimed("1234");
        idleFor(13000);
        assertEquals(List.of("confirmTimeout"), got);
    }

    @Test
    public void scanRecordRules() throws Exception {
        assertFalse(vp.isVPDevice(null));
        // Each hex string is a run of advertising structures, each a length byte followed by a
        // type byte and data. The last case shows that a leading flags structure (020106) is
        // skipped.
        for (String vpRecord : new String[]{"0303FFFF", "03030D18", "03030100", "020106" + "0303E7FE"}) {
            assertTrue(vpRecord, vp.isVPDevice(hexBytes(vpRecord)));
        }
        // only the last 0x03 structure counts; a length byte of 0x80 and up, or one running past
        // the record, ends the parse
        for (String other : new String[]{"0303E7FE0303AABB", "FF03E7FE", "0503E7FE", "03FFF9F9"}) {
            // Worked cases: in "0303E7FE0303AABB" the last 0x03 structure holds AABB, so it fails.
            // In "FF03E7FE" the length byte 0xFF is 0x80 or more. In "0503E7FE" a length of 5 runs
            // past the 4-byte record. "03FFF9F9" has no 0x03 structure at all.
            assertFalse(other, vp.isVPDevice(hexBytes(other)));
        }
        // brand filter on: only VP devices whose maker data starts F9 F9 pass
        Field filter = VPOperateManager.class.getDeclaredField("brandFilterEnabled");
        // brandFilterEnabled is private and is set through reflection. It stays on for the scan
        // that follows.
        filter.setAccessible(true);
        filter.setBoolean(vp, true);
        assertTrue(vp.isVPDevice(hexBytes("0303E7FE03FFF9F9")));
        assertFalse(vp.isVPDevice(hexBytes("0303E7FE")));
        assertFalse(vp.isVPDevice(hexBytes("03FFF9F9")));
        // The scripted scan finds one device whose record carries both the 0x03 and the F9F9
        // structures, so it passes the filter and its address is the only entry.
        replies("scan AA:BB:CC:DD:EE:03 BRAND -55 0303E7FE03FFF9F9");
        vp.startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                got.add(device.getAddress());
            }

            @Override
            public void onSearchStopped() {
            }

            @Override
            public void onSearchCanceled() {
            }
        });
        idle();
        assertEquals(List.of("AA:BB:CC:DD:EE:03"), got);
    }

    @Test
    public void linkErrorPaths() {
        // mContext is static, so it is restored in finally; otherwise later tests would run
        // without a context.
        Context context = VPOperateManager.mContext;
        try {
            // With a null context, connectDevice reports -111 straight away. The later connect
            // with Bluetooth closed reports -1 within idleFor(1500).
            VPOperateManager.mContext = null;
            vp.connectDevice(MAC, (code, profile, oad) -> got.add("connect=" + code), state -> got.add("notify"));
        } finally {
            VPOperateManager.mContext = context;
        }
        vp.closeBluetooth();
        vp.connectDevice(MAC, (code, profile, oad) -> got.add("connect=" + code), state -> got.add("notify"));
        idleFor(1500);
        assertEquals(List.of("connect=-111", "connect=-1"), got);
        assertFalse(vp.isCurrentDeviceConnected());
        // Without a link, changeMTU reports 0 and readRssi reports code -1. getCurrentMtu stays at
        // 23, the default BLE ATT MTU.
        vp.changeMTU(100, length -> got.add("mtu=" + length));
        vp.readRssi(MAC, (code, rssi) -> got.add("rssi=" + code));
        idle();
        assertEquals(List.of("connect=-111", "connect=-1", "mtu=0", "rssi=-1"), got);
        assertEquals(23, vp.getCurrentMtu());
    }

    @Test
    public void renameRules() {
        // The 1234 confirm reply carries PWD_OK and then CPU_JL, which raises the name limit. The
        // 84 write is answered with MARKER, so each rename that actually gets written shows up
        // once in notified.
        replies("A1D20400 -> " + PWD_OK + " " + CPU_JL, "84 -> " + MARKER);
        connectAndConfirm();
        IDeviceRenameListener listener = new IDeviceRenameListener() {
            @Override
            public void onDeviceRenameSuccess(String deviceName) {
                got.add("ok:" + deviceName);
            }

            @Override
            public void onDeviceRenameFail(ERenameError error, String deviceName) {
                got.add(error + ":" + deviceName);
            }
        };
        // None of these three calls writes anything, since notified stays empty. That includes the
        // valid "W2" sent with a null listener.
        vp.bleDeviceRename("", listener, NO_WRITE_CHECK);
        vp.bleDeviceRename("ABCDEFGHI", listener, NO_WRITE_CHECK);  // CPU type 0: 8 bytes at most
        vp.bleDeviceRename("W2", null, NO_WRITE_CHECK);
        idle();
        assertEquals(List.of(), notified);
        // This confirm adds the third got entry, CHECK_SUCCESS, between the rename errors.
        // notified is cleared afterwards so only rename traffic is counted.
        confirm("1234");
        notified.clear();
        vp.bleDeviceRename("ABCDEFGHI", listener, NO_WRITE_CHECK);  // CPU type 1: 18 bytes at most
        // 19 characters exceeds the 18-byte limit, so this fails; the 9-character name before it
        // is written once, giving one MARKER.
        vp.bleDeviceRename("ABCDEFGHIJKLMNOPQRS", listener, NO_WRITE_CHECK);
        idle();
        assertEquals(List.of(MARKER), notified);
        assertEquals(List.of(ERenameError.LENGTH_0_ERROR + ":", ERenameError.LENGTH_1_8_ERROR + ":ABCDEFGHI",
                "CHECK_SUCCESS,00.01.02.03", ERenameError.LENGTH_1_18_ERROR + ":ABCDEFGHIJKLMNOPQRS"), got);
    }

    @Test
    public void btInfoErrorPaths() {
        // a short packet is dropped; kind 0 = no BT; a failed read; an unknown status reads as
        // DISCONNECTED
        replies("BD02 -> BD020101 " + pkt("BD00") + " " + pkt("BD0200") + " " + pkt("BD0201030200"));
        connectAndConfirm();
        // The script's four packets give three callbacks in order: pkt("BD00") gives notSupport,
        // BD0200 gives readFailed, and BD0201030200 gives the read entry. The unwrapped BD020101
        // gives none.
        vp.readBTInfo(NO_WRITE_CHECK, new IDeviceBTInfoListener() {
            @Override
            public void onDeviceBTFunctionNotSupport() {
                got.add("notSupport");
            }

            @Override
            public void onDeviceBTInfoSettingSuccess(BTInfo btInfo) {
                got.add("set");
            }

            @Override
            public void onDeviceBTInfoSettingFailed() {
                got.add("setFailed");
            }

            @Override
            public void onDeviceBTInfoReadSuccess(BTInfo btInfo) {
                got.add("read:" + btInfo.getStatus() + "," + btInfo.isBTOpen() + "," + btInfo.isAutoCon());
            }

            @Override
            public void onDeviceBTInfoReadFailed() {
                got.add("readFailed");
            }

            @Override
            public void onDeviceBTInfoReport(BTInfo btInfo) {
                got.add("report");
            }
        });
        idle();
        assertEquals(List.of("notSupport", "readFailed", "read:DISCONNECTED,true,false"), got);
    }

    @Test
    public void supportRepliesAccumulate() {
        String package1 = pk("A7" + "01", "01");
        // package 1 starts a new round: what came before it is dropped
        replies("A1D20400 -> " + PWD_OK + " " + CPU_JL + " " + package1);
        // The packets given arrive in order: package 1, CPU_JL, two AD frames, two B8 frames and a
        // short AD00. The assertions below check how the SDK combines them.
        connectAndConfirm(package1, CPU_JL,
                pk("AD0001", "00"), pk("AD0001", "10"),
                pk("B8" + "02" + "01" + "01" + "01", "00"), pk("B8" + "02" + "00" + "00" + "01", "01"),
                "AD00");
        assertEquals(EFunctionStatus.SUPPORT, supportData.getBp());
        assertEquals(1, supportData.getCpuType());
        // pages 1 and 2 of the message settings are kept together; a short packet reports an
        // empty one
        assertEquals(EFunctionStatus.SUPPORT_OPEN, vp.getFunctionSocailMsgData().getPhone());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, vp.getFunctionSocailMsgData().getTikTok());
        // The copy passed to the listener reflects the short packet's empty report. The getter on
        // vp keeps the merged pages.
        assertNotEquals(EFunctionStatus.SUPPORT_OPEN, socialMsgData.getPhone());
        // the second custom-setting frame is merged into the first
        assertEquals(EFunctionStatus.SUPPORT_OPEN, customSettingData.getAutoHeartDetect());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, customSettingData.getAutoTemperatureDetect());
        assertEquals(1, customSettingData.getIndex());
        confirm("1234");
        // The 1234 reply ends with package1, which starts a new round, so CPU_JL before it is
        // dropped. The CPU type falls back to 0 while bp stays SUPPORT.
        assertEquals(EFunctionStatus.SUPPORT, supportData.getBp());
        assertEquals(0, supportData.getCpuType());
    }

    /** Authorization check: the licence stand-in refuses, and the saved record makes the SDK refuse. */
    @Test
    public void licenceServerRefusal() throws Exception {
        File root = Files.createTempDirectory("licence").toFile();
        try {
            // watch.server.url points the SDK at the StubServer serving root. checkBaseType is
            // still true before any record has been saved.
            System.setProperty("watch.server.url", StubServer.start(root));
            assertTrue(vp.getFunctionCheck().checkBaseType());
            connectAndConfirm();
            // A single 10 s deadline is shared by both polling loops.
            long end = System.currentTimeMillis() + 10_000;
            // The record under "258" stays empty until the upload thread saves the server's
            // answer; it is polled every 50 ms.
            while (vp.getVPDeviceSP().getUpdateInfo("258").isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            String record = vp.getVPDeviceSP().getUpdateInfo("258");
            assertTrue(record, record.contains("\"basicType\":\"0\""));
            assertFalse(vp.getFunctionCheck().checkBaseType());
            // the refusal also drops the link (the upload thread asks for it after saving)
            while (vp.isCurrentDeviceConnected() && System.currentTimeMillis() < end) {
                // Each pass also calls idleFor(100), since the drop of the link is asked for from
                // the upload thread.
                Thread.sleep(50);
                idleFor(100);
            }
            assertFalse(vp.isCurrentDeviceConnected());
        } finally {
            StubServer.stop();
            System.clearProperty("watch.server.url");
            root.delete();
        }
    }
}
