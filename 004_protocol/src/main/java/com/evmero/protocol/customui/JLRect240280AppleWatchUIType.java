package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x280 screen, Apple variant.
 */
public class JLRect240280AppleWatchUIType extends RectScreenWatchUIType {

    public JLRect240280AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_280_APPLE, 240, 280);
    }
}
