package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 466x466 screen, Apple variant.
 */
public class JLRound466AppleWatchUIType extends RoundScreenWatchUIType {

    public JLRound466AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_466_466_APPLE, 466);
    }
}
