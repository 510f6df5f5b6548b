package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a round 466x466 screen.
 */
public class ZKRound466WatchUIType extends ZKRoundScreenWatchUIType {

    public ZKRound466WatchUIType() {
        super(EWatchUIType.ZK_ROUND_466, 466);
    }
}
