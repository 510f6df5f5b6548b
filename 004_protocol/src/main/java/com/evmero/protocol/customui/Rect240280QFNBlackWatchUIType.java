package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 240x280 screen, Black variant.
 */
public class Rect240280QFNBlackWatchUIType extends RectScreenWatchUIType {

    public Rect240280QFNBlackWatchUIType() {
        super(EWatchUIType.RECT_240_280_BLACK_QFN, 240, 280);
    }
}
