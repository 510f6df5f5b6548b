package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 320x386 screen, CantonTower variant.
 */
public class JLRect320386CantonTowerUIType extends RectScreenWatchUIType {

    public JLRect320386CantonTowerUIType() {
        super(EWatchUIType.RECT_JL_320_386_CANTON_TOWER, 320, 386);
    }
}
