package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 172x320 screen.
 */
public class ZKRect172320WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect172320WatchUIType() {
        super(EWatchUIType.ZK_RECT_172_320, 172, 320);
    }
}
