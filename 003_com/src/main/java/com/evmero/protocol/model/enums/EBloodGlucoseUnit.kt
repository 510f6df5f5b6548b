package com.evmero.protocol.model.enums

/**
 * Blood glucose unit; byte 10 of the 0xB8 frame 1. 0 means the device has no such unit setting.
 */
enum class EBloodGlucoseUnit(val value: Int, val des: String) {
    NONE(0, "none"),
    mmol_L(1, "mmol/L"),
    mg_dl(2, "mg/dL");
}
