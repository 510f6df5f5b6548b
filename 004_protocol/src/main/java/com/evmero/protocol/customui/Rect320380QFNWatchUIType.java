package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 320x380 screen.
 */
public class Rect320380QFNWatchUIType extends RectScreenWatchUIType {

    public Rect320380QFNWatchUIType() {
        super(EWatchUIType.RECT_320_380_QFN, 320, 380);
    }
}
