package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 410x502 screen.
 */
public class JLRect410502WatchUIType extends RectScreenWatchUIType {

    public JLRect410502WatchUIType() {
        super(EWatchUIType.RECT_JL_410_502, 410, 502);
    }
}
