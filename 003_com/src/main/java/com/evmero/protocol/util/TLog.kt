package com.evmero.protocol.util

import android.util.Log

/**
 * Tagged log lines for the Kotlin operates, written to the Android log.
 */
object TLog {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
