package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 360x360 screen.
 */
public class ZKRect360360P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect360360P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_360_360_P569X, 360, 360);
    }
}
