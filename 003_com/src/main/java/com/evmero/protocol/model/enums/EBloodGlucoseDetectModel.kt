package com.evmero.protocol.model.enums

/**
 * Blood glucose measuring mode: public (plain start/stop) or private (custom start/stop).
 */
enum class EBloodGlucoseDetectModel(val des: String) {
    DETECT_MODEL_PUBLIC("public mode"),
    DETECT_MODEL_PRIVATE("private mode");
}
