package com.evmero.protocol.model.enums

/**
 * Result of a weather status or content operation.
 */
enum class EWeatherOprateStatus(val des: String) {
    SETTING_STATUS_SUCCESS("status set"),
    SETTING_STATUS_FAIL("setting the status failed"),
    SETTING_CONTENT_SUCCESS("content set"),
    SETTING_CONTENT_FAIL("setting the content failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNKONW("unknown");
}
