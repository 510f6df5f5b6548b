package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 240x296 screen.
 */
public class ZKRect240296P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240296P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_296_P569X, 240, 296);
    }
}
