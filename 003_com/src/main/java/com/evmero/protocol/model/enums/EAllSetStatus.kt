package com.evmero.protocol.model.enums

/**
 * Result of an all-set (0xB3) or GPS/Kaaba setting.
 */
enum class EAllSetStatus(val des: String) {
    SETTING_SUCCESS("setting succeeded"),
    SETTING_FAIL("setting failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNSUPPORT("not supported"),
    UNKONW("unknown");
}
