package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A device with a rectangular 240x280 screen.
 */
public class Rect240280WatchUIType extends RectScreenWatchUIType {

    public Rect240280WatchUIType() {
        super(EWatchUIType.RECT_240_280, 240, 280);
    }
}
