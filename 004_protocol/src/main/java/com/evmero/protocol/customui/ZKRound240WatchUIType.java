package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a round 240x240 screen.
 */
public class ZKRound240WatchUIType extends ZKRoundScreenWatchUIType {

    public ZKRound240WatchUIType() {
        super(EWatchUIType.ZK_ROUND_240, 240);
    }
}
