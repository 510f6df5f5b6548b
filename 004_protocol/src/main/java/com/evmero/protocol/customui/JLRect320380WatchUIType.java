package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 320x380 screen.
 */
public class JLRect320380WatchUIType extends RectScreenWatchUIType {

    public JLRect320380WatchUIType() {
        super(EWatchUIType.RECT_JL_320_380, 320, 380);
    }
}
