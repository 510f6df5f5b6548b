package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 320x386 screen.
 */
public class JLRect320386WatchUIType extends RectScreenWatchUIType {

    public JLRect320386WatchUIType() {
        super(EWatchUIType.RECT_JL_320_386, 320, 386);
    }
}
