package com.evmero.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What an app does with the SDK: init, scan, connect to the first watch found, confirm the
 * password, read the battery, disconnect; it prints what each listener gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HostApp {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        VPOperateManager.getInstance().init(app);
        VPOperateManager vp = VPOperateManager.getInstance();

        List<SearchResult> found = new ArrayList<>();
        vp.startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {
                System.out.println("scan started");
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                System.out.println("found " + device.getAddress());
                found.add(device);
            }

            @Override
            public void onSearchStopped() {
                System.out.println("scan stopped");
            }

            @Override
            public void onSearchCanceled() {
            }
        });
        idle(0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no watch found; check the scan lines of the reply file");
        }
        String mac = found.get(0).getAddress();

        vp.connectDevice(mac,
                (code, profile, isOadModel) -> System.out.println("connect state " + code + ", OAD mode " + isOadModel),
                state -> System.out.println("notify channel " + state));
        idle(1500);

        vp.confirmDevicePwd(code -> System.out.println("password write " + code), new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                System.out.println("password: " + pwdData);
            }

            @Override
            public void onConnectionConfirmTimeout() {
                System.out.println("password confirm timed out");
            }
        }, null, null, "0000", false);
        idle(0);

        vp.readBattery(code -> System.out.println("battery write " + code),
                battery -> System.out.println("battery: level " + battery.getBatteryLevel()
                        + ", " + battery.getBatteryPercent() + " %"));
        idle(0);

        vp.disconnectWatch(code -> System.out.println("disconnect write " + code));
        idle(1000);
        System.out.println("connected after disconnect: " + vp.isDeviceConnected(mac));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
