package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 80x160 screen.
 */
public class Rect80160QFNWatchUIType extends RectScreenWatchUIType {

    public Rect80160QFNWatchUIType() {
        super(EWatchUIType.RECT_80_160, 80, 160);
    }
}
