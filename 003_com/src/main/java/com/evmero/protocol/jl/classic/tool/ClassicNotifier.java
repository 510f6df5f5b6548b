/*
 * Routes classic Bluetooth events through one main-thread dispatch path: adapter state, discovery,
 * scan results, A2DP, HFP, UUIDs, bonding, connection, received data, role, volume, disconnect and
 * device updates. Each notify method wraps its arguments in an anonymous ClassicCallback. dispatch
 * decides whether to run that callback inline or post it to the main Looper, and ClassicDispatcher
 * walks the enclosing instance's listener list, applying the callback once per entry. It
 * implements no listener interface, so producers call the notify methods directly.
 */
package com.evmero.protocol.jl.classic.tool;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.evmero.protocol.link.classic.ClassicManager;
import com.evmero.protocol.link.classic.ErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClassicNotifier {
    /**
     * Shared by every notify call and read by ClassicDispatcher on the main thread. Because it is
     * a raw List, its entries reach NullChecks.requireNull as plain Objects.
     */
    private final List listeners = new ArrayList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The anonymous callback captures the arguments when notify is called, so a posted dispatch
     * sees these values and not any passed by later calls.
     */
    public void notifyAdapterStatus(boolean isEnabled, boolean isDiscoverable) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyDiscoveryStatus(boolean isActive, boolean isBle) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyScanResult(BluetoothDevice device, BleScanMessage message) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyA2dpStatus(BluetoothDevice device, int status) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyUuidsUpdated(BluetoothDevice device, ParcelUuid[] uuids) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyHfpStatus(BluetoothDevice device, int status) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyBondStatus(BluetoothDevice device, int status) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyConnectionStatus(BluetoothDevice device, int status) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    /**
     * The data array is captured by reference, not copied, so bytes changed after this call but
     * before a posted dispatch runs are what that dispatch sees.
     */
    public void notifyDataReceived(BluetoothDevice device, UUID uuid, byte[] data) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyRoleChanged(BluetoothDevice device, int newRole) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyVolumeChanged(BluetoothDevice device, int hfpVolume) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyDeviceDisconnected(BluetoothDevice device) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    public void notifyDeviceUpdate(ErrorInfo info) {
        dispatch(new ClassicCallback() {
            @Override
            public void apply(ClassicManager manager) {
                throw null;
            }
        });
    }

    /**
     * This uses the same thread test as the other notifiers. On the main thread the dispatcher
     * runs before this method returns. Elsewhere it is queued on mainHandler and the notify method
     * returns at once, so events raised on the main thread can overtake ones still queued.
     */
    private void dispatch(ClassicCallback callback) {
        ClassicDispatcher dispatcher = new ClassicDispatcher(callback);
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            this.mainHandler.post(dispatcher);
        } else {
            dispatcher.run();
        }
    }

    /**
     * This is a non-static inner class, so run can reach the enclosing notifier's listener list
     * through ClassicNotifier.this.
     */
    private class ClassicDispatcher implements Runnable {
        private final ClassicCallback callback;

        public ClassicDispatcher(ClassicCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // An empty listener list or a null callback makes the dispatch a no-op rather than an
            // error.
            if (!ClassicNotifier.this.listeners.isEmpty() && this.callback != null) {
                for (Object listener : ClassicNotifier.this.listeners) {
                    // Any non-null entry makes this throw ClassCastException
                    NullChecks.requireNull(listener);
                    this.callback.apply(null);
                }
            }
        }
    }

    private static abstract class ClassicCallback {
        public abstract void apply(ClassicManager classicManager);
    }
}
