package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * Round screen of the given diameter: time at the top, middle or bottom.
 */
public abstract class RoundScreenWatchUIType extends AbsWatchUIType {

    protected RoundScreenWatchUIType(EWatchUIType uiType, int diameter) {
        super(uiType, diameter, diameter, true,
                EWatchUIElementPosition.TOP, EWatchUIElementPosition.MIDDLE, EWatchUIElementPosition.BOTTOM);
    }
}
