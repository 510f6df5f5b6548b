/*
 * Forwards each ScanListener event to every registered listener on the Android main thread,
 * implementing ScanListener itself so a scan producer can report to it directly. The event methods
 * capture their arguments in anonymous ScanCallback objects, and dispatch runs each one inline or
 * posts it. ScanDispatcher then applies the callback to the shared listener list in registration
 * order.
 */
package com.evmero.protocol.jl.classic.tool;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.evmero.protocol.link.classic.ErrorInfo;
import com.evmero.protocol.jl.classic.interfaces.listener.ScanListener;

import java.util.ArrayList;
import java.util.List;

public class ScanNotifier implements ScanListener {
    /**
     * Only addListener writes this list, and it skips null, which keeps the unchecked cast in
     * ScanDispatcher valid. A listener registered twice receives every event twice.
     */
    private final List listeners = new ArrayList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(ScanListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onDiscoveryStatus(boolean success, boolean ble) {
        dispatch(new ScanCallback() {
            @Override
            public void apply(ScanListener listener) {
                listener.onDiscoveryStatus(success, ble);
            }
        });
    }

    @Override
    public void onDeviceScanned(BluetoothDevice device, BleScanMessage bleScanMessage) {
        dispatch(new ScanCallback() {
            @Override
            public void apply(ScanListener listener) {
                listener.onDeviceScanned(device, bleScanMessage);
            }
        });
    }

    @Override
    public void onDeviceUpdate(ErrorInfo info) {
        dispatch(new ScanCallback() {
            @Override
            public void apply(ScanListener listener) {
                listener.onDeviceUpdate(info);
            }
        });
    }

    /**
     * From a background thread this returns immediately and the listeners run later on the main
     * thread. On the main thread they run synchronously, possibly ahead of earlier events that are
     * still queued.
     */
    private void dispatch(ScanCallback callback) {
        ScanDispatcher dispatcher = new ScanDispatcher(callback);
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(dispatcher);
        } else {
            dispatcher.run();
        }
    }

    private class ScanDispatcher implements Runnable {
        private final ScanCallback callback;

        public ScanDispatcher(ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.callback != null && !listeners.isEmpty()) {
                for (ScanListener listener : (List<ScanListener>) listeners) {
                    this.callback.apply(listener);
                }
            }
        }
    }

    private static abstract class ScanCallback {
        public abstract void apply(ScanListener scanListener);
    }
}
