package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A device with a rectangular 240x295 screen.
 */
public class Rect240295WatchUIType extends RectScreenWatchUIType {

    public Rect240295WatchUIType() {
        super(EWatchUIType.RECT_240_295, 240, 295);
    }
}
