package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x286 screen.
 */
public class JLRect240286WatchUIType extends RectScreenWatchUIType {

    public JLRect240286WatchUIType() {
        super(EWatchUIType.RECT_JL_240_286, 240, 286);
    }
}
