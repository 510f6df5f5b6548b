package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 240x284 screen.
 */
public class ZKRect240284P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240284P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_284_P569X, 240, 284);
    }
}
