package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x296 screen, Apple variant.
 */
public class JLRect240296AppleWatchUIType extends RectScreenWatchUIType {

    public JLRect240296AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_296_APPLE, 240, 296);
    }
}
