package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 135x240 screen.
 */
public class Rect135240WatchUIType extends RectScreenWatchUIType {

    public Rect135240WatchUIType() {
        super(EWatchUIType.RECT_135_240_QFN, 135, 240);
    }
}
