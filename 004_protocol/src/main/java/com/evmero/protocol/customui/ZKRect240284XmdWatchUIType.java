package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 240x284 screen, Xmd variant.
 */
public class ZKRect240284XmdWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240284XmdWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_284_XMD, 240, 284);
    }
}
