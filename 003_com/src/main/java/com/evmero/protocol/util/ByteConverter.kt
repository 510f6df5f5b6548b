/*
 * Converts little-endian byte groups into Int values and byte arrays into UTF-8 strings, all
 * through companion functions that need no instance. toIntByLength dispatches on array size to a
 * fixed-width helper, and each helper masks its bytes with 0xFF so a negative Byte adds no stray
 * high bits.
 */
package com.evmero.protocol.util

import java.nio.charset.StandardCharsets

abstract class ByteConverter {

    companion object reader {
        fun toInt16(b0: Byte, b1: Byte): Int {
            // Low byte first: b0=0x34 and b1=0x12 give 0x1234, and the result always lies in
            // 0..65535.
            return (b0.toInt() and 0xFF) or ((b1.toInt() shl 8) and 0xFF00)
        }

        private fun toInt24(b0: Byte, b1: Byte, b2: Byte): Int {
            return ((b2.toInt() shl 16) and 0xFF0000) or
                    ((b1.toInt() shl 8) and 0xFF00) or
                    (b0.toInt() and 0xFF)
        }

        private fun toInt32(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Int {
            return (b0.toInt() and 0x000000FF) or
                    ((b1.toInt() shl 8) and 0x0000FF00) or
                    ((b2.toInt() shl 16) and 0x00FF0000) or
                    (((b3.toLong()) shl 24) and 0xFF000000).toInt()
        }

        fun toUtf8String(byteArray: ByteArray): String {
            return String(byteArray, StandardCharsets.UTF_8)
        }

        // Little-endian value of up to four bytes; longer arrays give Int.MAX_VALUE
        fun toIntByLength(byteArray: ByteArray): Int {
            return when (byteArray.size) {
                0 -> 0
                1 -> byteArray[0].toInt()
                2 -> toInt16(byteArray[0], byteArray[1])
                3 -> toInt24(byteArray[0], byteArray[1], byteArray[2])
                4 -> toInt32(byteArray[0], byteArray[1], byteArray[2], byteArray[3])
                else -> Int.MAX_VALUE
            }
        }
    }
}
