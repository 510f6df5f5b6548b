package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 240x280 screen.
 */
public class Rect240280QFNWatchUIType extends RectScreenWatchUIType {

    public Rect240280QFNWatchUIType() {
        super(EWatchUIType.RECT_240_280_QFN, 240, 280);
    }
}
