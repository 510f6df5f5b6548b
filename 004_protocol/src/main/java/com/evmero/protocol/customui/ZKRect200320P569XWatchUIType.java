package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 200x320 screen.
 */
public class ZKRect200320P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect200320P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_200_320_P569X, 200, 320);
    }
}
