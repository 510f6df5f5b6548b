package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a rectangular 410x502 screen, Apple variant.
 */
public class JLRec410502AppleWatchUIType extends RectScreenWatchUIType {

    public JLRec410502AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_410_502_APPLE, 410, 502);
    }
}
