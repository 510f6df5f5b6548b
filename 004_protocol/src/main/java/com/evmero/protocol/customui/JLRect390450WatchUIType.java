package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 390x450 screen.
 */
public class JLRect390450WatchUIType extends RectScreenWatchUIType {

    public JLRect390450WatchUIType() {
        super(EWatchUIType.RECT_JL_390_450, 390, 450);
    }
}
