package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 412x412 screen.
 */
public class JLRound412WatchUIType extends RoundScreenWatchUIType {

    public JLRound412WatchUIType() {
        super(EWatchUIType.ROUND_JL_412_412, 412);
    }
}
