package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 200x320 screen.
 */
public class Rect200320WatchUIType extends RectScreenWatchUIType {

    public Rect200320WatchUIType() {
        super(EWatchUIType.RECT_200_320_QFN, 200, 320);
    }
}
