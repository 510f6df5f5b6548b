package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A device with a rectangular 240x240 screen.
 */
public class Rect240240WatchUIType extends RectScreenWatchUIType {

    public Rect240240WatchUIType() {
        super(EWatchUIType.RECT_240_240, 240, 240);
    }
}
