package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x296 screen.
 */
public class JLRect240296WatchUIType extends RectScreenWatchUIType {

    public JLRect240296WatchUIType() {
        super(EWatchUIType.RECT_JL_240_296, 240, 296);
    }
}
