package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 360x360 screen, Apple variant.
 */
public class JLRound360AppleWatchUIType extends RoundScreenWatchUIType {

    public JLRound360AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_360_360_APPLE, 360);
    }
}
