package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 368x448 screen.
 */
public class ZKRect368448P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect368448P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_368_448_P569X, 368, 448);
    }
}
