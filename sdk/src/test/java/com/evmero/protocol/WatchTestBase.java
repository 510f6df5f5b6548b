package com.evmero.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.DeviceFunctionPackage1;
import com.evmero.protocol.model.datas.DeviceFunctionPackage2;
import com.evmero.protocol.model.datas.DeviceFunctionPackage3;
import com.evmero.protocol.model.datas.DeviceFunctionPackage4;
import com.evmero.protocol.model.datas.DeviceFunctionPackage5;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.settings.CustomSettingData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the SDK as an app does, against the stand-in watch in stubs/: each test gives the reply
 * lines of the watch, connects and calls the job through VPOperateManager.
 */
@RunWith(WatchRunner.class)
public abstract class WatchTestBase {
    protected static final String MAC = "AA:BB:CC:DD:EE:01";
    protected static final String SERVICE = "00010000-0000-1000-8000-000000000000";
    protected static final String WRITE = "00010001-0000-1000-8000-000000000000";
    protected static final String NOTIFY = "00010002-0000-1000-8000-000000000000";
    /** A password reply (status 01 = correct) of device 0x0102, version 00.01.02.03. */
    protected static final String PWD_OK = "A1" + "0000" + "01" + "0102" + "00010203" + "00".repeat(10);
    protected static final IBleWriteResponse NO_WRITE_CHECK = code -> { };

    protected Application app;
    /** What the password confirm reported: function support, message settings, custom settings. */
    protected FunctionDeviceSupportData supportData;
    protected FunctionSocailMsgData socialMsgData;
    protected CustomSettingData customSettingData;
    protected final IDeviceFuctionDataListener functionSupport = new IDeviceFuctionDataListener() {
        @Override
        public void onFunctionSupportDataChange(FunctionDeviceSupportData data) {
            supportData = data;
        }

        @Override
        public void onDeviceFunctionPackage1Report(DeviceFunctionPackage1 data) {
        }

        @Override
        public void onDeviceFunctionPackage2Report(DeviceFunctionPackage2 data) {
        }

        @Override
        public void onDeviceFunctionPackage3Report(DeviceFunctionPackage3 data) {
        }

        @Override
        public void onDeviceFunctionPackage4Report(DeviceFunctionPackage4 data) {
        }

        @Override
        public void onDeviceFunctionPackage5Report(DeviceFunctionPackage5 data) {
        }
    };
    protected final ISocialMsgDataListener socialMsg = new ISocialMsgDataListener() {
        @Override
        public void onSocialMsgSupportDataChange(FunctionSocailMsgData data) {
            socialMsgData = data;
        }

        @Override
        public void onSocialMsgSupportDataChange2(FunctionSocailMsgData data) {
            socialMsgData = data;
        }
    };
    protected final ICustomSettingDataListener customSetting = data -> customSettingData = data;
    protected VPOperateManager vp;
    /** Every notify packet the SDK receives, as upper-case hex (listenDeviceCallbackData). */
    protected final List<String> notified = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private File replyFile;

    @Before
    public void setUpWatch() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        replyFile = File.createTempFile("watch", ".txt");
        lines.add("scan " + MAC + " W1 -50 0303E7FE");
        lines.add("service " + SERVICE + " " + WRITE + " " + NOTIFY);
        writeReplies();
        System.setProperty("watch.replies", replyFile.getPath());
        // The SDK's manager, preference and store singletons keep the state and context they were
        // first given: drop them, so that every test has fresh ones of its own application, as an app has.
        dropSingletons();
        VPOperateManager.mContext = null;
        VPOperateManager.getInstance().init(app);
        vp = VPOperateManager.getInstance();
    }

    private static void dropSingletons() {
        String[][] singletons = {{"VPOperateManager", "instance"}, {"shareprence.VpSpGetUtil", "instance"}, {"shareprence.VpSpSaveUtil", "vpSpUtil"},
                {"util.MultiAlarmStore", "instance"}, {"util.TextAlarmSp", "instance"}};
        try {
            for (String[] singleton : singletons) {
                Field field = Class.forName("com.evmero.protocol." + singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDownWatch() {
        replyFile.delete();
    }

    /** Adds lines to the reply file; takes effect on the next connect. */
    protected void replies(String... more) {
        lines.addAll(Arrays.asList(more));
        writeReplies();
    }

    private void writeReplies() {
        try {
            Files.writeString(replyFile.toPath(), String.join("\n", lines) + "\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A 20-byte packet: the given hex, zero-padded. */
    protected static String pkt(String hex) {
        return hex + "0".repeat(Math.max(0, 40 - hex.length()));
    }

    /**
     * A function-support packet (A7) of the given package index (byte 19), with the value at the
     * position for each (position, value) pair. Packages 2..5 add to the data of the last package 1.
     */
    protected static String a7(int index, int... posValue) {
        byte[] b = new byte[20];
        b[0] = (byte) 0xA7;
        b[19] = (byte) index;
        for (int i = 0; i < posValue.length; i += 2) {
            b[posValue[i]] = (byte) posValue[i + 1];
        }
        return hex(b);
    }

    protected static String hex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** Runs what is posted to the main looper (callbacks of the stand-in watch, SDK timers). */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Connects to the stand-in watch and opens the notify channel; also taps the raw notify stream. */
    protected void connect() {
        int[] code = {-1};
        vp.connectDevice(MAC, (c, profile, oad) -> code[0] = c, state -> { });
        idleFor(1500);
        assertEquals(0, code[0]);
        vp.listenDeviceCallbackData((service, character, value) -> notified.add(hex(value)));
    }

    /**
     * Connects and confirms the password, as an app does before any job. The watch answers the
     * password command with PWD_OK and then the given packets, e.g. the function-support packets
     * (A7 .. with the package index in byte 19, B8 custom settings, AD message settings) that
     * tell which jobs it supports.
     */
    protected PwdData connectAndConfirm(String... supportPackets) {
        replies("A1 -> " + PWD_OK + (supportPackets.length == 0 ? "" : " " + String.join(" ", supportPackets)));
        connect();
        PwdData[] pwd = {null};
        vp.confirmDevicePwd(NO_WRITE_CHECK, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                pwd[0] = pwdData;
            }

            @Override
            public void onConnectionConfirmTimeout() {
            }
        }, functionSupport, socialMsg, customSetting, "0000", false, null);
        idle();
        assertNotNull(pwd[0]);
        notified.clear();
        return pwd[0];
    }
}
