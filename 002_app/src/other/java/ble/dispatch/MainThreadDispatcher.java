/*
 * Fans BLE events out to every registered listener on the Android main thread. Each callback wraps
 * its listener call in a ListenerAction, and dispatch wraps that in a DispatchTask. The task is
 * posted to a main-looper Handler, or runs at once when already on the main thread. The listener
 * list is read when the task runs, not when the event arrives, so a listener added in between
 * still gets the event.
 */
package ble.dispatch;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import listener.BleEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainThreadDispatcher implements BleEventListener {

    /**
     * This is a plain ArrayList, so duplicates are kept and a listener added twice is called twice
     * per event.
     */
    private final List<BleEventListener> listeners;
    private final Handler mainHandler;

    public MainThreadDispatcher() {
        this.listeners = new ArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void dispatch(ListenerAction action) {
        DispatchTask task = new DispatchTask(action);
        Thread currentThread = Thread.currentThread();
        Looper mainLooper = Looper.getMainLooper();
        // This thread check decides ordering. Events from other threads queue behind earlier
        // posts, while main-thread events reach listeners before dispatch returns.
        if (currentThread != mainLooper.getThread()) {
            // Post to the main UI thread queue
            mainHandler.post(task);
        } else {
            // Already on main thread, run synchronously
            task.run();
        }
    }

    /**
     * Registers a listener that will receive callbacks delivered on the main thread.
     *
     * @param listener BLE event listener; null is ignored
     */
    public void addListener(BleEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onValueChanged(BluetoothDevice device,
                              UUID notifyUuid,
                              int value) {
        dispatch(new ListenerAction() {
            @Override
            public void invoke(BleEventListener listener) {
                listener.onValueChanged(device, notifyUuid, value);
            }
        });
    }
    @Override
    public void onBytesChanged(BluetoothDevice device,
                               UUID notifyUuid,
                               byte[] payload) {
        // A null payload is dropped here, so this callback never forwards a null byte array.
        if (payload != null) {
            dispatch(new ListenerAction() {
                @Override
                public void invoke(BleEventListener listener) {
                    listener.onBytesChanged(device, notifyUuid, payload);
                }
            });
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        dispatch(new ListenerAction() {
            @Override
            public void invoke(BleEventListener listener) {
                listener.onDeviceConnected(device);
            }
        });
    }

    private class DispatchTask implements Runnable {
        final MainThreadDispatcher owner;
        private final ListenerAction action;

        public DispatchTask(ListenerAction action) {
            owner = MainThreadDispatcher.this;
            this.action = action;
        }

        @Override
        public void run() {
            // With no action or no listeners the task does nothing; otherwise listeners are called
            // in registration order.
            if (action == null || owner.listeners.isEmpty()) {
                return;
            }
            for (BleEventListener listener : owner.listeners) {
                action.invoke(listener);
            }
        }
    }

    /**
     * Each callback supplies one of these to name the listener method to call with its captured
     * arguments.
     */
    private abstract static class ListenerAction {
        public abstract void invoke(BleEventListener listener);
    }
}
