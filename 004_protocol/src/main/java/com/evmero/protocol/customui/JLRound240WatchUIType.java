package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 240x240 screen.
 */
public class JLRound240WatchUIType extends RoundScreenWatchUIType {

    public JLRound240WatchUIType() {
        super(EWatchUIType.ROUND_JL_240_240, 240);
    }
}
