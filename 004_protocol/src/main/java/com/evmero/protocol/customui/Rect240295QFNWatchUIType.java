package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 240x295 screen.
 */
public class Rect240295QFNWatchUIType extends RectScreenWatchUIType {

    public Rect240295QFNWatchUIType() {
        super(EWatchUIType.RECT_240_295_QFN, 240, 295);
    }
}
