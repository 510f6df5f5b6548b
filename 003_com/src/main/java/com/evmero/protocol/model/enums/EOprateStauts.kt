package com.evmero.protocol.model.enums

/**
 * Result of a plain operation (language, person info).
 */
enum class EOprateStauts(val des: String) {
    OPRATE_SUCCESS("succeeded"),
    OPRATE_FAIL("failed"),
    UNKNOW("unknown");
}
