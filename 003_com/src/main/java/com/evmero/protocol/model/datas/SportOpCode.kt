/*
 * Maps operation commands to codes 1 to 4; fromValue searches linearly and returns null when
 * nothing matches.
 */
package com.evmero.protocol.model.datas

/**
 * Exercise operation commands
 */
enum class SportOpCode(val value: Int) {
    START(1),
    PAUSE(2),
    RESUME(3),
    STOP(4);

    companion object {
        fun fromValue(value: Int): SportOpCode? {
            return values().find { it.value == value }
        }
    }
}
