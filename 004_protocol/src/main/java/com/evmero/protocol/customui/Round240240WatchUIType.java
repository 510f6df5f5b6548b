package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A device with a round 240x240 screen.
 */
public class Round240240WatchUIType extends RoundScreenWatchUIType {

    public Round240240WatchUIType() {
        super(EWatchUIType.ROUND_240_240, 240);
    }
}
