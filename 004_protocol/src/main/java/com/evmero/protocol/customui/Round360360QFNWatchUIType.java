package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A QFN device with a round 360x360 screen.
 */
public class Round360360QFNWatchUIType extends RoundScreenWatchUIType {

    public Round360360QFNWatchUIType() {
        super(EWatchUIType.ROUND_360_360_QFN, 360);
    }
}
