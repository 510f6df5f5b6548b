/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.dial.WatchManager):
 * the JL watch-face file manager; the stand-in holds nothing to release.
 */
package com.inuker.bluetooth.library.jieli.dial;

public class WatchManager {

    private static final WatchManager INSTANCE = new WatchManager();

    public static WatchManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
