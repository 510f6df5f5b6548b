package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 390x450 screen.
 */
public class ZKRect390450WatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect390450WatchUIType() {
        super(EWatchUIType.ZK_RECT_390_450, 390, 450);
    }
}
