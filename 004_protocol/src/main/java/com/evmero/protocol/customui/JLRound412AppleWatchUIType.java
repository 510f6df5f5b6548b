package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 412x412 screen, Apple variant.
 */
public class JLRound412AppleWatchUIType extends RoundScreenWatchUIType {

    public JLRound412AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_412_412_APPLE, 412);
    }
}
