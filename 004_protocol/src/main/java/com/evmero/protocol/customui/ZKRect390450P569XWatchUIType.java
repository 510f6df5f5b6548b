package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 390x450 screen.
 */
public class ZKRect390450P569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect390450P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_390_450_P569X, 390, 450);
    }
}
