package com.evmero.protocol.model.enums

/**
 * Which ECG records to list; [value] is the type byte of the ECG id request (EcgReadOperate).
 */
enum class EEcgDataType(val value: Int, val des: String) {
    ALL(0x01, "all records"),
    MANUALLY(0x02, "manual measurements"),
    AUTO(0x03, "automatic measurements");
}
