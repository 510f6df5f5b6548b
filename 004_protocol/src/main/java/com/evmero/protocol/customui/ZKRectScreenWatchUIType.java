package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * Rectangular screen of a ZK device: the big image is sent with the screen's rounded corners.
 */
public abstract class ZKRectScreenWatchUIType extends RectScreenWatchUIType {

    protected ZKRectScreenWatchUIType(EWatchUIType uiType, int width, int height) {
        super(uiType, width, height);
    }

    @Override
    public int getBigBitmapRoundedCorner() {
        return getScreenCornerRadius();
    }
}
