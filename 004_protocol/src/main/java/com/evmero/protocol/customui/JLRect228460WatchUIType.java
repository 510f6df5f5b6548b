package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 228x460 screen.
 */
public class JLRect228460WatchUIType extends RectScreenWatchUIType {

    public JLRect228460WatchUIType() {
        super(EWatchUIType.RECT_JL_228_460, 228, 460);
    }
}
