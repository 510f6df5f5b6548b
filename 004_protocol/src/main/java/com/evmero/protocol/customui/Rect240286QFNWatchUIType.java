package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a rectangular 240x286 screen.
 */
public class Rect240286QFNWatchUIType extends RectScreenWatchUIType {

    public Rect240286QFNWatchUIType() {
        super(EWatchUIType.RECT_240_286_QFN, 240, 286);
    }
}
