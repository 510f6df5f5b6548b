package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 390x390 screen.
 */
public class JLRound390WatchUIType extends RoundScreenWatchUIType {

    public JLRound390WatchUIType() {
        super(EWatchUIType.ROUND_JL_390_390, 390);
    }
}
