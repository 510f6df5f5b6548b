package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 368x448 screen.
 */
public class JLRect368448WatchUIType extends RectScreenWatchUIType {

    public JLRect368448WatchUIType() {
        super(EWatchUIType.RECT_JL_368_448, 368, 448);
    }
}
