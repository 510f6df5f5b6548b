/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.sender.JLBleDataManager):
 * the JL data sender. The stand-in starts no sending thread, so stopping has nothing to stop.
 */
package com.inuker.bluetooth.library.jieli.sender;

public class JLBleDataManager {

    private static final JLBleDataManager INSTANCE = new JLBleDataManager();

    public static JLBleDataManager getInstance() {
        return INSTANCE;
    }

    public void stopSendDataThread() {
    }
}
