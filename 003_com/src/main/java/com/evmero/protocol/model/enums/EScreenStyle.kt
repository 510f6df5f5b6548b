package com.evmero.protocol.model.enums

/**
 * Result of a watch-face style setting or read.
 */
enum class EScreenStyle(val des: String) {
    SETTING_SUCCESS("setting succeeded"),
    SETTING_FAIL("setting failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNKONW("unknown");
}
