package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A JL device with a round 416x416 screen.
 */
public class JLRound416WatchUIType extends RoundScreenWatchUIType {

    public JLRound416WatchUIType() {
        super(EWatchUIType.ROUND_JL_416_416, 416);
    }
}
