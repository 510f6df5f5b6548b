package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 368x448 screen, Apple variant.
 */
public class JLRect368448AppleWatchUIType extends RectScreenWatchUIType {

    public JLRect368448AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_368_448_APPLE, 368, 448);
    }
}
