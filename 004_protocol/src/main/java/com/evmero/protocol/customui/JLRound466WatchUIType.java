package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 466x466 screen.
 */
public class JLRound466WatchUIType extends RoundScreenWatchUIType {

    public JLRound466WatchUIType() {
        super(EWatchUIType.ROUND_JL_466_466, 466);
    }
}
