/*
 * Tells which kind of countdown message arrived; each constant carries only a description.
 */
package com.evmero.protocol.model.enums

/**
 * Kind of countdown reply (CountDownOperate).
 */
enum class ECountDownStatus(val des: String) {
    COUNT_SETTING("setting reply"),
    COUNT_READ("read reply"),
    COUNT_ING("counting down"),
    COUNT_END("countdown finished");
}
