package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 360x360 screen.
 */
public class ZKRect360360WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect360360WatchUIType() {
        super(EWatchUIType.ZK_RECT_360_360, 360, 360);
    }
}
