package com.evmero.protocol.model.enums

/**
 * Blood pressure measuring mode: public or private (personal calibration).
 */
enum class EBPDetectModel(val des: String) {
    DETECT_MODEL_PUBLIC("public mode"),
    DETECT_MODEL_PRIVATE("private mode");
}
