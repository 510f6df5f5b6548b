/*
 * Outcomes of sedentary-reminder operations: success and failure for open, close and read, plus
 * not supported and unknown.
 */
package com.evmero.protocol.model.enums

/**
 * Result of a sedentary-reminder switch or read.
 */
enum class ELongSeatStatus(val des: String) {
    OPEN_SUCCESS("opened"),
    OPEN_FAIL("opening failed"),
    CLOSE_SUCCESS("closed"),
    CLOSE_FAIL("closing failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNSUPPORT("not supported"),
    UNKONW("unknown");
}
