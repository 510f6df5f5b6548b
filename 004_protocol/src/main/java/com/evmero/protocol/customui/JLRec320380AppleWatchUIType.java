package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 320x380 screen, Apple variant.
 */
public class JLRec320380AppleWatchUIType extends RectScreenWatchUIType {

    public JLRec320380AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_320_380_APPLE, 320, 380);
    }
}
