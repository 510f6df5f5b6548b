package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 240x284 screen.
 */
public class Rect240284QFNWatchUIType extends RectScreenWatchUIType {

    public Rect240284QFNWatchUIType() {
        super(EWatchUIType.RECT_240_284_QFN, 240, 284);
    }
}
