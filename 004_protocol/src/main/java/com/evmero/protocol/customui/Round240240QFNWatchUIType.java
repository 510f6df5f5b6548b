package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a round 240x240 screen.
 */
public class Round240240QFNWatchUIType extends RoundScreenWatchUIType {

    public Round240240QFNWatchUIType() {
        super(EWatchUIType.ROUND_240_240_QFN, 240);
    }
}
