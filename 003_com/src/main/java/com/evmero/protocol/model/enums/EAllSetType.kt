package com.evmero.protocol.model.enums

/**
 * Function type of the all-set (0xB3) frame; [value] is byte 1 of the request and byte 2 of the
 * reply.
 */
enum class EAllSetType(val value: Int, val des: String) {
    SPO2H_NIGHT_AUTO_DETECT(0x00, "night SpO2 auto detection");
}
