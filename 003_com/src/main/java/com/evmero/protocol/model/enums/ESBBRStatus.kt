package com.evmero.protocol.model.enums

/**
 * Result of a breath-pause reminder setting or read.
 */
enum class ESBBRStatus(val des: String) {
    SETTING_SUCCESS("setting succeeded"),
    SETTING_FAIL("setting failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNKONW("unknown");
}
