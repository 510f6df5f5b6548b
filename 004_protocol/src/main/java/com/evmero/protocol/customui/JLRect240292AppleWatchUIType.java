package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x292 screen, Apple variant.
 */
public class JLRect240292AppleWatchUIType extends RectScreenWatchUIType {

    public JLRect240292AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_292_APPLE, 240, 292);
    }
}
