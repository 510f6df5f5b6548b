package com.evmero.protocol.model.enums

/**
 * Skin conductance (GSR) unit; byte 16 of the 0xB8 frame 1. 0 means the device has no such unit
 * setting.
 */
enum class EGsrUnit(val value: Int, val des: String) {
    NONE(0, "none"),
    ug_dL(1, "ug/dL"),
    nmol_L(2, "nmol/L");
}
