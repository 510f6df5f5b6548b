/*
 * The four states of the fatigue function, each carrying only a description.
 */
package com.evmero.protocol.model.enums

/**
 * Fatigue function state.
 */
enum class EFatigueStatus(val des: String) {
    NOT_SUPPORT("not supported"),
    OPEN("open"),
    CLOSE("closed"),
    UNKONW("unknown");
}
