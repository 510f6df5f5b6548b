package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 410x502 screen.
 */
public class ZKRect410502WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect410502WatchUIType() {
        super(EWatchUIType.ZK_RECT_410_502, 410, 502);
    }
}
