package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a round 466x466 screen.
 */
public class ZKRound466P569XWatchUIType extends ZKRoundScreenWatchUIType {

    public ZKRound466P569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_466_P569X, 466);
    }
}
