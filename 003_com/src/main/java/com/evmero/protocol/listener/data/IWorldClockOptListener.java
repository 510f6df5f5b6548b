package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.WorldClock;
import java.util.List;

/**
 * Result of world clock operations: read, add, delete, move.
 */
public interface IWorldClockOptListener {
    void onWorldClockReadSuccess(List<WorldClock> worldClocks, int code);
    void onWorldClockOptSuccess(WorldClockOpt opt, int resultLength);
    void onWorldClockOptFailed(WorldClockOpt opt);

    /**
     * World clock operations.
     */
    enum WorldClockOpt {
        READ,
        ADD,
        DELETE,
        DELETE_BY_DEVICE,
        MOVE
    }
}
