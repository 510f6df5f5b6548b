package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x280 screen.
 */
public class JLRect240280WatchUIType extends RectScreenWatchUIType {

    public JLRect240280WatchUIType() {
        super(EWatchUIType.RECT_JL_240_280, 240, 280);
    }
}
