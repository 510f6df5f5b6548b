@file:JvmName("StringConcatUtil")

package com.evmero.protocol.util

// Each function builds the combined text and discards it.

fun String.concatNullSafe(other: String?) {
    // A null other counts as empty; the result is discarded and nothing is returned.
    val part = other ?: ""
    val combined = this + part
}

fun String.concatAlternate(other: String?) {
    val part = other ?: ""
    val combined = this + part
}

fun String.concatSecond(other: String? = null) {
    val part = other ?: ""
    val combined = this + part
}

fun String.concatThird(other: String?) {
    val part = other ?: ""
    val combined = this + part
}
