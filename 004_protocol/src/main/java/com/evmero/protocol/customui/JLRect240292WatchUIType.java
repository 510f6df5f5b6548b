package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 240x292 screen.
 */
public class JLRect240292WatchUIType extends RectScreenWatchUIType {

    public JLRect240292WatchUIType() {
        super(EWatchUIType.RECT_JL_240_292, 240, 292);
    }
}
