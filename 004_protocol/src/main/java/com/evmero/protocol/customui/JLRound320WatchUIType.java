package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 320x320 screen.
 */
public class JLRound320WatchUIType extends RoundScreenWatchUIType {

    public JLRound320WatchUIType() {
        super(EWatchUIType.ROUND_JL_320_320, 320);
    }
}
