package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 368x448 screen.
 */
public class ZKRect368448WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect368448WatchUIType() {
        super(EWatchUIType.ZK_RECT_368_448, 368, 448);
    }
}
