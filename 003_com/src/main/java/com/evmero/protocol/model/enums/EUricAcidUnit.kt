package com.evmero.protocol.model.enums

/**
 * Uric acid unit; byte 12 of the 0xB8 frame 1. 0 means the device has no such unit setting.
 */
enum class EUricAcidUnit(val value: Int, val des: String) {
    NONE(0, "none"),
    umol_L(1, "umol/L"),
    mg_dl(2, "mg/dL");
}
