package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 320x386 screen.
 */
public class ZKRect320386P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect320386P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_320_386_P569X, 320, 386);
    }
}
