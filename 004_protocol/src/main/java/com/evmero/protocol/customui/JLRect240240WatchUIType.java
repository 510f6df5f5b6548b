package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x240 screen.
 */
public class JLRect240240WatchUIType extends RectScreenWatchUIType {

    public JLRect240240WatchUIType() {
        super(EWatchUIType.RECT_JL_240_240, 240, 240);
    }
}
