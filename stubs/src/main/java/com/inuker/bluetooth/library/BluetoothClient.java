/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.BluetoothClient): the channel
 * to a stand-in watch (StandInWatch) that answers from the reply file named by the system property
 * "watch.replies". Connect succeeds with the GATT profile the file lists, writes succeed, notify
 * registrations are kept (one per device, service and characteristic; a later one replaces the
 * earlier), and every written value is answered with the reply packets the file lists for it.
 * The file is read again on each connect and search. Every callback is posted to the main Looper.
 * A scan reports the listed devices at once and then stops; it does not wait out the duration.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.jieli.RcspAuthManager;
import com.inuker.bluetooth.library.jieli.response.RcspAuthResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothClient {

    private static final String TAG = "StandInWatch";

    private static final class Registration {
        final String mac;
        final UUID service;
        final UUID character;
        final BleNotifyResponse response;

        Registration(String mac, UUID service, UUID character, BleNotifyResponse response) {
            this.mac = mac;
            this.service = service;
            this.character = character;
            this.response = response;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private StandInWatch watch = new StandInWatch();
    private boolean bluetoothOpened = true;
    private final Set<String> connected = new HashSet<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private SearchResponse search;
    private int searchId;

    /**
     * The context is ignored here; the real client uses it to reach the platform Bluetooth
     * service.
     */
    public BluetoothClient(Context context) {
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.toUpperCase(Locale.ROOT);
    }

    private void post(Runnable task) {
        main.post(task);
    }

    // ---- scan

    public synchronized void search(SearchRequest request, SearchResponse response) {
        if (search != null) {
            SearchResponse old = search;
            post(old::onSearchCanceled);
        }
        watch = StandInWatch.load();
        search = response;
        final int id = ++searchId;
        post(() -> {
            if (isCurrentSearch(id)) {
                response.onSearchStarted();
            }
        });
        for (StandInWatch.ScanEntry e : watch.scans) {
            SearchResult result = new SearchResult(e.mac, e.name, e.rssi, e.scanRecord);
            post(() -> {
                if (isCurrentSearch(id)) {
                    response.onDeviceFounded(result);
                }
            });
        }
        post(() -> {
            if (endSearch(id)) {
                response.onSearchStopped();
            }
        });
    }

    private synchronized boolean isCurrentSearch(int id) {
        return search != null && searchId == id;
    }

    private synchronized boolean endSearch(int id) {
        boolean current = isCurrentSearch(id);
        if (current) {
            search = null;
        }
        return current;
    }

    public synchronized void stopSearch() {
        if (search != null) {
            SearchResponse old = search;
            search = null;
            post(old::onSearchCanceled);
        }
    }

    // ---- connection

    public synchronized void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        if (!bluetoothOpened) {
            post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
            return;
        }
        watch = StandInWatch.load();
        BleGattProfile profile = watch.profile();
        boolean newly = connected.add(key(mac));
        post(() -> response.onResponse(Constants.REQUEST_SUCCESS, profile));
        if (newly) {
            post(() -> reportStatus(mac, Constants.STATUS_CONNECTED));
        }
    }

    public synchronized void disconnect(String mac) {
        if (connected.remove(key(mac))) {
            registrations.removeIf(r -> r.mac.equals(key(mac)));
            post(() -> reportStatus(mac, Constants.STATUS_DISCONNECTED));
        }
    }

    public synchronized int getConnectStatus(String mac) {
        return connected.contains(key(mac)) ? Constants.STATUS_DEVICE_CONNECTED : Constants.STATUS_DEVICE_DISCONNECTED;
    }

    /** There is no Android GATT object behind the stand-in watch. */
    public BluetoothGatt getGatt(String mac) {
        return null;
    }

    /** Requests are answered as they are made, so nothing is queued to clear. */
    public void clearRequest(String mac, int type) {
    }

    /** The stand-in keeps no GATT cache. */
    public void refreshCache(String mac) {
    }

    public synchronized void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.computeIfAbsent(key(mac), k -> new ArrayList<>());
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(key(mac));
        if (list != null) {
            list.remove(listener);
        }
    }

    private void reportStatus(String mac, int status) {
        List<BleConnectStatusListener> list;
        synchronized (this) {
            list = new ArrayList<>(statusListeners.getOrDefault(key(mac), new ArrayList<>()));
        }
        for (BleConnectStatusListener l : list) {
            l.onConnectStatusChanged(mac, status);
        }
    }

    public synchronized void requestMtu(String mac, int mtu, BleMtuResponse response) {
        boolean ok = connected.contains(key(mac));
        // This stub answers with the MTU that was asked for, while the real client reports the MTU
        // the device actually negotiated.
        post(() -> response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED, ok ? mtu : null));
    }

    public synchronized void readRssi(String mac, BleReadRssiResponse response) {
        StandInWatch.ScanEntry e = connected.contains(key(mac)) ? watch.scanned(mac) : null;
        post(() -> response.onResponse(e != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED,
                e != null ? e.rssi : null));
    }

    public synchronized void startJLDeviceAuth(String mac, RcspAuthResponse response) {
        // No JL chip is behind the stand-in watch, so the authentication cannot pass.
        RcspAuthManager.getInstance().setAuthPass(false);
        post(response::onRcspAuthStart);
        post(response::onRcspAuthFailed);
    }

    // ---- GATT traffic

    public synchronized void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        if (!connected.contains(key(mac))) {
            post(() -> response.onResponse(Constants.REQUEST_FAILED));
            return;
        }
        registrations.removeIf(r -> r.mac.equals(key(mac)) && r.service.equals(service) && r.character.equals(character));
        registrations.add(new Registration(key(mac), service, character, response));
        post(() -> response.onResponse(Constants.REQUEST_SUCCESS));
    }

    public synchronized void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        registrations.removeIf(r -> r.mac.equals(key(mac)) && r.service.equals(service) && r.character.equals(character));
        post(() -> response.onResponse(Constants.REQUEST_SUCCESS));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        send(mac, service, character, value, response);
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        // In this stub a write without response takes the same path as write, with the same
        // success callback and replies.
        send(mac, service, character, value, response);
    }

    public synchronized void writeDescriptor(String mac, UUID service, UUID character, UUID descriptor,
                                             byte[] value, BleWriteResponse response) {
        int code = connected.contains(key(mac)) ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
        // The descriptor value is never written or kept here; only the connection state decides
        // the result.
        post(() -> response.onResponse(code));
    }

    private synchronized void send(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        if (!connected.contains(key(mac))) {
            post(() -> response.onResponse(Constants.REQUEST_FAILED));
            return;
        }
        post(() -> response.onResponse(Constants.REQUEST_SUCCESS));
        List<StandInWatch.Reply> replies = watch.repliesFor(value);
        if (replies.isEmpty()) {
            Log.d(TAG, "no reply listed for " + StandInWatch.toHex(value));
        }
        for (StandInWatch.Reply reply : replies) {
            post(() -> deliver(key(mac), service, character, reply));
        }
    }

    private void deliver(String mac, UUID service, UUID written, StandInWatch.Reply reply) {
        List<Registration> targets = new ArrayList<>();
        synchronized (this) {
            for (Registration r : registrations) {
                boolean hit = reply.character == null
                        ? r.service.equals(service) && !r.character.equals(written)
                        : r.character.equals(reply.character);
                if (r.mac.equals(mac) && hit) {
                    targets.add(r);
                }
            }
        }
        for (Registration r : targets) {
            r.response.onNotify(r.service, r.character, reply.value.clone());
        }
    }

    // ---- phone Bluetooth

    public synchronized boolean isBluetoothOpened() {
        return bluetoothOpened;
    }

    /**
     * This only flips a flag and notifies listeners, while the real client asks the phone's
     * adapter to switch on.
     */
    public synchronized void openBluetooth() {
        if (!bluetoothOpened) {
            bluetoothOpened = true;
            post(() -> reportState(true));
        }
    }

    /** Turning Bluetooth off drops every connection. */
    public synchronized void closeBluetooth() {
        // This changes no adapter state on the phone, unlike the real client, which asks the
        // adapter to switch off.
        if (bluetoothOpened) {
            bluetoothOpened = false;
            for (String mac : new ArrayList<>(connected)) {
                disconnect(mac);
            }
            post(() -> reportState(false));
        }
    }

    public synchronized void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    private void reportState(boolean opened) {
        List<BluetoothStateListener> list;
        synchronized (this) {
            list = new ArrayList<>(stateListeners);
        }
        for (BluetoothStateListener l : list) {
            l.onBluetoothStateChanged(opened);
        }
    }
}
