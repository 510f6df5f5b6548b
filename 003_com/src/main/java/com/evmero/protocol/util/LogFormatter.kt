/*
 * Prefixes each log entry with a newline and a divider, returning the builder for chaining.
 */
@file:JvmName("LogFormatter")

package com.evmero.protocol.util

fun StringBuilder.appendLog(str: String): StringBuilder =
    this.append("\n").append("--------------------------->|").append(str)
