package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 172x320 screen.
 */
public class JLRect172320WatchUIType extends RectScreenWatchUIType {

    public JLRect172320WatchUIType() {
        super(EWatchUIType.RECT_JL_172_320, 172, 320);
    }
}
