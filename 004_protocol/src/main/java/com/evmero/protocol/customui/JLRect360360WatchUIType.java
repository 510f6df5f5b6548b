package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 360x360 screen.
 */
public class JLRect360360WatchUIType extends RectScreenWatchUIType {

    public JLRect360360WatchUIType() {
        super(EWatchUIType.RECT_JL_360_360, 360, 360);
    }
}
