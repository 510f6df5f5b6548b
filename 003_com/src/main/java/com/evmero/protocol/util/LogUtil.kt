package com.evmero.protocol.util

import com.inuker.bluetooth.library.log.VPLocalLogger

/**
 * Tag-and-message logging for the Kotlin operates. concatSecond and concatNullSafe build the line
 * as StringConcatUtil does; vWBleW also records it in the BLE write log.
 */
object LogUtil {

    fun concatSecond(tag: String, msg: String?) = StringConcatUtil.concatSecond(tag, msg)

    fun concatNullSafe(tag: String, msg: String?) = StringConcatUtil.concatNullSafe(tag, msg)

    fun vWBleW(tag: String, msg: String?) {
        StringConcatUtil.concatSecond(tag, msg)
        VPLocalLogger.bleWriteLog(tag + (msg ?: ""))
    }
}
