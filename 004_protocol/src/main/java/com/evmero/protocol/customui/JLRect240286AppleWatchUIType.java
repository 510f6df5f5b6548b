package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x286 screen, Apple variant.
 */
public class JLRect240286AppleWatchUIType extends RectScreenWatchUIType {

    public JLRect240286AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_286_APPLE, 240, 286);
    }
}
