package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 320x360 screen.
 */
public class JLRect320360WatchUIType extends RectScreenWatchUIType {

    public JLRect320360WatchUIType() {
        super(EWatchUIType.RECT_JL_320_360, 320, 360);
    }
}
