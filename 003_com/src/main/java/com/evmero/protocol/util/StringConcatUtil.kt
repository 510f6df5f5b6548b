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

/** Object-style entry for callers that write StringConcatUtil.concatSecond(tag, text). */
object StringConcatUtil {
    fun concatNullSafe(text: String, other: String?) = text.concatNullSafe(other)
    fun concatSecond(text: String, other: String? = null) = text.concatSecond(other)
    fun concatThird(text: String, other: String?) = text.concatThird(other)
}
