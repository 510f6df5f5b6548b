package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * Round screen of a ZK device: the big image is sent cut to the screen's circle.
 */
public abstract class ZKRoundScreenWatchUIType extends RoundScreenWatchUIType {

    protected ZKRoundScreenWatchUIType(EWatchUIType uiType, int diameter) {
        super(uiType, diameter);
    }

    @Override
    public int getBigBitmapRoundedCorner() {
        return getScreenCornerRadius();
    }
}
