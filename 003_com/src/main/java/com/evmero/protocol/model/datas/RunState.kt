/*
 * Maps run states to integer codes 0 to 4; fromValue returns null for any unmatched code.
 */
package com.evmero.protocol.model.datas

/**
 * Exercise run state
 */
enum class RunState(val value: Int) {
    NOT_STARTED(0),
    RUNNING(1),
    PAUSED(2),
    RESUMING(3),
    FINISHED(4);

    companion object {
        fun fromValue(value: Int): RunState? {
            return values().find { it.value == value }
        }
    }
}
