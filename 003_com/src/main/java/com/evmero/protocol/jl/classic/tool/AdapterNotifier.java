/*
 * Forwards each AdapterListener event to every registered listener on the Android main thread, and
 * since it implements AdapterListener itself, a producer reports to it as it would to any single
 * listener. Each event method wraps its arguments in an anonymous AdapterCallback. dispatch then
 * runs that callback inline or posts it to the main Looper, and AdapterDispatcher walks the shared
 * listener list, applying the callback once per entry in registration order.
 */
package com.evmero.protocol.jl.classic.tool;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.evmero.protocol.link.classic.ErrorInfo;
import com.evmero.protocol.jl.classic.interfaces.listener.AdapterListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotifier implements AdapterListener {
    /**
     * Only addListener writes this list, and it rejects null, so the raw list holds non-null
     * AdapterListener entries and the unchecked cast in the dispatcher holds. Duplicates are kept,
     * so a listener added twice is called twice per event.
     */
    private final List listeners = new ArrayList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(AdapterListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onAdapterStatus(boolean open, boolean anBoolean) {
        dispatch(new AdapterCallback() {
            @Override
            public void apply(AdapterListener listener) {
                listener.onAdapterStatus(open, anBoolean);
            }
        });
    }

    @Override
    public void onConnectionStatus(BluetoothDevice device, int status) {
        dispatch(new AdapterCallback() {
            @Override
            public void apply(AdapterListener listener) {
                listener.onConnectionStatus(device, status);
            }
        });
    }

    @Override
    public void onDeviceInfo(BluetoothDevice device, ErrorInfo errorInfo) {
        dispatch(new AdapterCallback() {
            @Override
            public void apply(AdapterListener listener) {
                listener.onDeviceInfo(device, errorInfo);
            }
        });
    }

    /**
     * On the main thread, listeners run before the event method returns. From any other thread the
     * work is posted to mainHandler and runs later, so an event raised on the main thread can
     * reach listeners ahead of events still queued from background threads.
     */
    private void dispatch(AdapterCallback callback) {
        AdapterDispatcher dispatcher = new AdapterDispatcher(callback);
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(dispatcher);
        } else {
            dispatcher.run();
        }
    }

    private class AdapterDispatcher implements Runnable {
        private final AdapterCallback callback;

        public AdapterDispatcher(AdapterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.callback != null && !listeners.isEmpty()) {
                for (AdapterListener listener : (List<AdapterListener>) listeners) {
                    this.callback.apply(listener);
                }
            }
        }
    }

    private static abstract class AdapterCallback {
        public abstract void apply(AdapterListener adapterListener);
    }
}
