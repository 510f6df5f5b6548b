package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 240x296 screen.
 */
public class ZKRect240296WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240296WatchUIType() {
        super(EWatchUIType.ZK_RECT_240_296, 240, 296);
    }
}
