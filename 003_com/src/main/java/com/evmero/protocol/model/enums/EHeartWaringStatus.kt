package com.evmero.protocol.model.enums

/**
 * Result of a heart-rate warning switch or read.
 */
enum class EHeartWaringStatus(val des: String) {
    OPEN_SUCCESS("opened"),
    OPEN_FAIL("opening failed"),
    CLOSE_SUCCESS("closed"),
    CLOSE_FAIL("closing failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNSUPPORT("not supported"),
    UNKONW("unknown");
}
