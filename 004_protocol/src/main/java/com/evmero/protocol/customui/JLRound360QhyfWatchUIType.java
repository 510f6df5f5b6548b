package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 360x360 screen, Qhyf variant.
 */
public class JLRound360QhyfWatchUIType extends RoundScreenWatchUIType {

    public JLRound360QhyfWatchUIType() {
        super(EWatchUIType.ROUND_JL_360_360_QHYF, 360);
    }
}
