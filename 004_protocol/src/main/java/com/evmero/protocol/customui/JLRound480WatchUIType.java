package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 480x480 screen.
 */
public class JLRound480WatchUIType extends RoundScreenWatchUIType {

    public JLRound480WatchUIType() {
        super(EWatchUIType.ROUND_JL_480_480, 480);
    }
}
