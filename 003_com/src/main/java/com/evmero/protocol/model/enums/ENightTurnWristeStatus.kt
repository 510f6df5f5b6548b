package com.evmero.protocol.model.enums

/**
 * Result of a night turn-wrist setting or read.
 */
enum class ENightTurnWristeStatus(val des: String) {
    SUCCESS("succeeded"),
    FAIL("failed"),
    UNKONW("unknown");
}
