package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * Rectangular screen: time at the top, middle or bottom unless the screen type names other
 * positions.
 */
public abstract class RectScreenWatchUIType extends AbsWatchUIType {

    protected RectScreenWatchUIType(EWatchUIType uiType, int width, int height) {
        this(uiType, width, height, EWatchUIElementPosition.TOP, EWatchUIElementPosition.MIDDLE, EWatchUIElementPosition.BOTTOM);
    }

    protected RectScreenWatchUIType(EWatchUIType uiType, int width, int height, EWatchUIElementPosition... positions) {
        super(uiType, width, height, false, positions);
    }
}
