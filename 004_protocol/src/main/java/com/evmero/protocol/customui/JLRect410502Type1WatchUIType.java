package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 410x502 screen, Type1 variant.
 */
public class JLRect410502Type1WatchUIType extends RectScreenWatchUIType {

    public JLRect410502Type1WatchUIType() {
        super(EWatchUIType.RECT_JL_410_502_TYPE1, 410, 502);
    }
}
