package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 320x386 screen, Earth variant.
 */
public class JLRect320386EarthWatchUIType extends RectScreenWatchUIType {

    public JLRect320386EarthWatchUIType() {
        super(EWatchUIType.RECT_JL_320_386_EARTH, 320, 386);
    }
}
