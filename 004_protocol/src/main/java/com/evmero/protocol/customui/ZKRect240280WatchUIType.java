package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 240x280 screen.
 */
public class ZKRect240280WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240280WatchUIType() {
        super(EWatchUIType.ZK_RECT_240_280, 240, 280);
    }
}
