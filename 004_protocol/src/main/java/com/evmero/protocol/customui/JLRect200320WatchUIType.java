package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 200x320 screen.
 */
public class JLRect200320WatchUIType extends RectScreenWatchUIType {

    public JLRect200320WatchUIType() {
        super(EWatchUIType.RECT_JL_200_320, 200, 320);
    }
}
