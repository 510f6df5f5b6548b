package com.evmero.protocol.model.enums

/**
 * Where an ECG result came from.
 */
enum class EECGResultType(val des: String) {
    DATA_FORM_APP("measured from the app"),
    DATA_FORM_AUTO("automatic measurement"),
    DATA_FORM_HANDLER("manual measurement on the watch");
}
