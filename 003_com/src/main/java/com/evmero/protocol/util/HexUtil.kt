package com.evmero.protocol.util

/**
 * Gives the same text as ByteHexUtils.byte2HexForShow, as an extension for readability.
 */
fun ByteArray.toHexString(): String {
    return ByteHexUtils.byte2HexForShow(this)
}

/** Object-style entry for callers that write HexUtil.toHexString(bytes). */
object HexUtil {
    fun toHexString(bytes: ByteArray) = bytes.toHexString()
}
