package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 172x320 screen.
 */
public class Rect172320WatchUIType extends RectScreenWatchUIType {

    public Rect172320WatchUIType() {
        super(EWatchUIType.RECT_172_320_QFN, 172, 320);
    }
}
