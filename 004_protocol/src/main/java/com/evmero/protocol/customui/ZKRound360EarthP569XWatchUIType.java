package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a round 360x360 screen, Earth variant.
 */
public class ZKRound360EarthP569XWatchUIType extends ZKRoundScreenWatchUIType {

    public ZKRound360EarthP569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_360_360_EARTH_P569X, 360);
    }
}
