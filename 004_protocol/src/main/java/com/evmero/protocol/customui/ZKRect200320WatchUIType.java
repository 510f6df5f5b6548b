package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 200x320 screen.
 */
public class ZKRect200320WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect200320WatchUIType() {
        super(EWatchUIType.ZK_RECT_200_320, 200, 320);
    }
}
