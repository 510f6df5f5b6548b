package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x284 screen, Apple variant.
 */
public class JLRect240284AppleWatchUIType extends RectScreenWatchUIType {

    public JLRect240284AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_284_APPLE, 240, 284);
    }
}
