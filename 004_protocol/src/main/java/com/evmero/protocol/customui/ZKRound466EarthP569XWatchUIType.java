package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a round 466x466 screen, Earth variant.
 */
public class ZKRound466EarthP569XWatchUIType extends ZKRoundScreenWatchUIType {

    public ZKRound466EarthP569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_466_466_EARTH_P569X, 466);
    }
}
