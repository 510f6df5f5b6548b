package com.evmero.protocol.model.enums

/**
 * Clock format sent with the time (byte 8 of the 0xA5 frame).
 */
enum class ETimeMode(val value: Int, val des: String) {
    /**
     * No format given; sent as 0x00.
     */
    MODE_NONE(0x00, "not given"),
    MODE_12(0x01, "12-hour"),
    MODE_24(0x02, "24-hour");
}
