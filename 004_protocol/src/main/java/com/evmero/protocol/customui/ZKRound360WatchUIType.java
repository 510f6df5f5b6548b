package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a round 360x360 screen.
 */
public class ZKRound360WatchUIType extends ZKRoundScreenWatchUIType {

    public ZKRound360WatchUIType() {
        super(EWatchUIType.ZK_ROUND_360, 360);
    }
}
