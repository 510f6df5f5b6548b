package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 320x386 screen.
 */
public class ZKRect320386WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect320386WatchUIType() {
        super(EWatchUIType.ZK_RECT_320_386, 320, 386);
    }
}
