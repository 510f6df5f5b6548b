package com.evmero.protocol.model.enums

/**
 * Blood fat (triglycerides) unit; byte 13 of the 0xB8 frame 1. 0 means the device has no such unit
 * setting.
 */
enum class EBloodFatUnit(val value: Int, val des: String) {
    NONE(0, "none"),
    mmol_L(1, "mmol/L"),
    mg_dl(2, "mg/dL");
}
