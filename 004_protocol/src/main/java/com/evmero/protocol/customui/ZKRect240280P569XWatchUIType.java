package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 240x280 screen.
 */
public class ZKRect240280P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240280P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_280_P569X, 240, 280);
    }
}
