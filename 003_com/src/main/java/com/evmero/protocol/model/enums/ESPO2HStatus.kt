package com.evmero.protocol.model.enums

/**
 * SpO2 function state; the reply byte is 0 not supported, 1 open, 2 closed.
 */
enum class ESPO2HStatus(val des: String) {
    NOT_SUPPORT("not supported"),
    OPEN("open"),
    CLOSE("closed"),
    UNKONW("unknown");
}
