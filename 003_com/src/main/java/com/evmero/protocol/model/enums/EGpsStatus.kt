package com.evmero.protocol.model.enums

/**
 * Phone GPS state sent with a phone fix; [value] is byte 3 of the 0x8F app GPS frame.
 */
enum class EGpsStatus(val value: Byte, val des: String) {
    CLOSE(0x00, "GPS off"),
    LOCATING(0x01, "locating"),
    LOCATED(0x02, "fix available");
}
