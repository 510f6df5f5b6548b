/*
 * Stand-in, not the real mcumgr library (io.runtime.mcumgr.ble.McuMgrBleTransport): the BLE
 * transport to a device's mcumgr (SMP) service. It is plain: no device answers through it, so
 * isConnected() stays false and an upgrade over it fails (see FirmwareUpgradeManager).
 */
package io.runtime.mcumgr.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class McuMgrBleTransport {

    private final BluetoothDevice device;
    private int initialMtu = 23;
    private int connPriority;
    private boolean released;

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
        this.device = device;
    }

    public void setInitialMtu(int mtu) {
        initialMtu = mtu;
    }

    public void requestConnPriority(int priority) {
        connPriority = priority;
    }

    public void release() {
        released = true;
    }

    /** No mcumgr service answers through the stand-in transport. */
    public boolean isConnected() {
        return false;
    }
}
