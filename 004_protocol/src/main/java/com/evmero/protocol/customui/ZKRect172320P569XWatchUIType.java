package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 172x320 screen.
 */
public class ZKRect172320P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect172320P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_172_320_P569X, 172, 320);
    }
}
