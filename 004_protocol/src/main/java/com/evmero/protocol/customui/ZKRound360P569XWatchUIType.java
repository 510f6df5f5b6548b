package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a round 360x360 screen.
 */
public class ZKRound360P569XWatchUIType extends ZKRoundScreenWatchUIType {

    public ZKRound360P569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_360_P569X, 360);
    }
}
