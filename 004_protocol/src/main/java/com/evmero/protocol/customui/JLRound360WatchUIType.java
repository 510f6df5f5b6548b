package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 360x360 screen.
 */
public class JLRound360WatchUIType extends RoundScreenWatchUIType {

    public JLRound360WatchUIType() {
        super(EWatchUIType.ROUND_JL_360_360, 360);
    }
}
