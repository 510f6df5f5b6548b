package com.evmero.protocol.model.enums

/**
 * Support and switch state of a device function.
 */
enum class EFunctionStatus(val des: String) {
    UNSUPPORT("not supported"),
    SUPPORT("supported"),
    SUPPORT_OPEN("supported, switched on"),
    SUPPORT_CLOSE("supported, switched off"),
    UNKONW("unknown");

    /**
     * True for SUPPORT, SUPPORT_OPEN and SUPPORT_CLOSE.
     */
    fun isHaveFunction(): Boolean {
        return this == SUPPORT || this == SUPPORT_OPEN || this == SUPPORT_CLOSE
    }

    /**
     * True only for SUPPORT_OPEN.
     */
    fun isOpen(): Boolean {
        return this == SUPPORT_OPEN
    }
}
