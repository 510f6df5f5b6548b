/*
 * Reads and writes little-endian integers at a given offset in byte arrays. Callers must keep
 * index through index+3 inside the array, or through index+1 for 16-bit reads.
 */
package com.evmero.protocol.util

object LittleEndianUtil {
    @JvmField val instance = this

    /**
     * Only the low 32 bits of value are written.
     */
    fun writeUInt32(dst: ByteArray, index: Int, value: Long) {
        dst[index] = (value and 0xFF).toByte()
        dst[index + 1] = (value shr 8 and 0xFF).toByte()
        dst[index + 2] = (value shr 16 and 0xFF).toByte()
        dst[index + 3] = (value shr 24 and 0xFF).toByte()
    }

    fun readUInt16(src: ByteArray, index: Int): Int {
        return (src[index].toInt() and 0xFF) or (src[index + 1].toInt() and 0xFF shl 8)
    }

    /**
     * The fourth byte lands in the sign bit, so bytes 00 00 00 80 give Int.MIN_VALUE, while
     * readUInt32 returns 2147483648 for the same bytes.
     */
    fun readInt32(src: ByteArray, index: Int): Int {
        return (src[index].toInt() and 0xFF) or
                (src[index + 1].toInt() and 0xFF shl 8) or
                (src[index + 2].toInt() and 0xFF shl 16) or
                (src[index + 3].toInt() and 0xFF shl 24)
    }

    fun readUInt32(src: ByteArray, index: Int): Long {
        return (src[index].toLong() and 0xFF) or
                ((src[index + 1].toLong() and 0xFF) shl 8) or
                ((src[index + 2].toLong() and 0xFF) shl 16) or
                ((src[index + 3].toLong() and 0xFF) shl 24)
    }
}
