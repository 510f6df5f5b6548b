package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 240x240 screen, Apple variant.
 */
public class JLRound240AppleWatchUIType extends RoundScreenWatchUIType {

    public JLRound240AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_240_240_APPLE, 240);
    }
}
