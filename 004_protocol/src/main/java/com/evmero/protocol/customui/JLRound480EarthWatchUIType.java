package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 480x480 screen, Earth variant.
 */
public class JLRound480EarthWatchUIType extends RoundScreenWatchUIType {

    public JLRound480EarthWatchUIType() {
        super(EWatchUIType.ROUND_JL_480_480_EARTH, 480);
    }
}
