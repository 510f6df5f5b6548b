package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 167x240 screen.
 */
public class Rect167240WatchUIType extends RectScreenWatchUIType {

    public Rect167240WatchUIType() {
        super(EWatchUIType.RECT_167_240_QFN, 167, 240);
    }
}
