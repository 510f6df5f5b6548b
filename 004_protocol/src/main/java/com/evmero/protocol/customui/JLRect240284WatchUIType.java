package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x284 screen.
 */
public class JLRect240284WatchUIType extends RectScreenWatchUIType {

    public JLRect240284WatchUIType() {
        super(EWatchUIType.RECT_JL_240_284, 240, 284);
    }
}
