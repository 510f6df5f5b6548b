package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 360x360 screen, Landscape variant. The time may also stand left
 * or right.
 */
public class JLRect360360LandscapeWatchUIType extends RectScreenWatchUIType {

    public JLRect360360LandscapeWatchUIType() {
        super(EWatchUIType.RECT_JL_360_360_LANDSCAPE, 360, 360, EWatchUIElementPosition.TOP, EWatchUIElementPosition.MIDDLE,
                EWatchUIElementPosition.BOTTOM, EWatchUIElementPosition.LEFT, EWatchUIElementPosition.RIGHT);
    }
}
