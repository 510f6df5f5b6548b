package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 320x386 screen, Apple variant.
 */
public class JLRec320386AppleWatchUIType extends RectScreenWatchUIType {

    public JLRec320386AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_320_386_APPLE, 320, 386);
    }
}
