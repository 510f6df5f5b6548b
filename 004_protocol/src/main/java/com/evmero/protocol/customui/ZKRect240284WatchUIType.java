package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 240x284 screen.
 */
public class ZKRect240284WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240284WatchUIType() {
        super(EWatchUIType.ZK_RECT_240_284, 240, 284);
    }
}
