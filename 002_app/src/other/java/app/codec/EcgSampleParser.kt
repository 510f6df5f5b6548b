/*
 * Turns a byte frame of ECG samples into an IntArray, with parseSamples choosing a decoder by
 * ecgType. Each decoder skips the first byte and joins three bytes at a time into one big-endian
 * 24-bit value through their hex strings. It then maps that value by bit width, and the
 * variable-length decoders turn a fixed marker value into Int.MAX_VALUE.
 */
package app.codec

import com.evmero.protocol.util.VpBleByteUtil

object EcgSampleParser {

    /**
     * Always yields five samples; with one hex string per byte, data needs at least 16 bytes.
     */
    private fun decodeFlaggedSamples(data: ByteArray): IntArray {
        // 5 samples x 3 bytes, read after the first byte
        // Each 24-bit sample: top 3 bits are flag, lower 21 bits are raw value
        val output = IntArray(5)
        val hex = VpBleByteUtil.byte2HexToStrArr(data)
        for (i in 0 until 5) {
            val offset = i * 3
            // Joining the hex strings before parsing, assuming two digits each, gives a big-endian
            // value: bytes 0x12, 0x34, 0x56 give 0x123456.
            val s = (hex[offset + 1] + hex[offset + 2] + hex[offset + 3]).toInt(16)
            output[i] = extractFlaggedValue(s)
        }
        return output
    }

    /**
     * The top three bits of the 24-bit value act as a flag: 0 keeps the low 21 bits, 1 and 6 give
     * a fixed value, 7 gives a negative number, and any other flag gives 0.
     */
    private fun extractFlaggedValue(ecgAdcValue: Int): Int {
        val flag = (ecgAdcValue shr 21) and 7
        return when (flag) {
            0 -> ecgAdcValue and 0x1fffff
            1 -> 2097152
            6 -> 2097152
            // Bits 21 to 23 are already set here, so setting bits 24 to 31 makes the value
            // negative: 0xFFFFFF becomes -1.
            7 -> ecgAdcValue or -0x1000000 // negative (sign-extended)
            else -> 0
        }
    }

    private fun decode18BitSamples(data: ByteArray): IntArray {
        // 18-bit samples, sign-extend from bit 17
        val sampleCount = (data.size - 5) / 3
        // Five bytes are set aside from the length, so a 20-byte frame gives (20 - 5) / 3 = 5
        // samples read from bytes 1 to 15.
        val rawData = IntArray(sampleCount)
        val hex = ByteConverter.toHexStrings(data)
        for (i in rawData.indices) {
            val offset = i * 3
            val s = (hex[offset + 1] + hex[offset + 2] + hex[offset + 3]).toInt(16)
            // The marker maps to Int.MAX_VALUE, which lies outside every sign-extended 18-bit
            // result.
            rawData[i] = if (s == 131586) Int.MAX_VALUE else signExtend18(s)
        }
        return rawData
    }

    /**
     * Bit 17 is the sign: 0x1FFFF stays 131071 and 0x20000 becomes -131072.
     */
    private fun signExtend18(data: Int): Int {
        val pn = (data shr 17) and 0x01
        return when (pn) {
            0 -> data and 0x3ffff
            1 -> data or -0x40000
            else -> data
        }
    }

    private fun decode24BitSamples(data: ByteArray): IntArray {
        // 24-bit samples, sign-extend from bit 23, sentinel 8421504
        val sampleCount = (data.size - 5) / 3
        val rawData = IntArray(sampleCount)
        val hex = ByteConverter.toHexStrings(data)
        for (i in rawData.indices) {
            val offset = i * 3
            val s = (hex[offset + 1] + hex[offset + 2] + hex[offset + 3]).toInt(16)
            rawData[i] = if (s == 8421504) Int.MAX_VALUE else signExtend24(s)
        }
        return rawData
    }

    /**
     * Bit 23 is the sign, so 0x7FFFFF stays 8388607 and 0x800001 becomes -8388607.
     */
    private fun signExtend24(data: Int): Int {
        return when ((data shr 23) and 0x01) {
            0 -> data and 0x7fffff
            1 -> data or -0x800000   // 0xff80_0000
            else -> data
        }
    }

    private fun decode23BitSamples(data: ByteArray): IntArray {
        // 24-bit samples, sign-extend from bit 23, sentinel 16777215 (0xFFFFFF)
        val sampleCount = (data.size - 5) / 3
        val rawData = IntArray(sampleCount)
        val hex = ByteConverter.toHexStrings(data)
        for (i in rawData.indices) {
            val offset = i * 3
            val s = (hex[offset + 1] + hex[offset + 2] + hex[offset + 3]).toInt(16)
            rawData[i] = if (s == 0xFFFFFF) Int.MAX_VALUE else signExtend24Bit(s)
        }
        return rawData
    }

    private fun signExtend24Bit(data: Int): Int {
        // Sign-extend from bit 23
        val pn = (data shr 23) and 0x01
        return when (pn) {
            0 -> data and 0x7fffff
            1 -> data or -0x800000   // 0xff80_0000
            else -> data
        }
    }

    private fun decode16BitSamples(data: ByteArray): IntArray {
        // 16-bit samples, sign-extend from bit 15, sentinel 8421504 (3-byte pattern,
        // same sentinel as Type 3)
        val sampleCount = (data.size - 5) / 3
        val rawData = IntArray(sampleCount)
        val hex = ByteConverter.toHexStrings(data)
        for (i in rawData.indices) {
            val offset = i * 3
            val s = (hex[offset + 1] + hex[offset + 2] + hex[offset + 3]).toInt(16)
            rawData[i] = if (s == 8421504) Int.MAX_VALUE else signExtend16(s)
        }
        return rawData
    }

    /**
     * Only bit 15 counts and the top byte is dropped, so 0x12FFFF gives -1 and 0x127FFF gives
     * 32767.
     */
    private fun signExtend16(data: Int): Int {
        val pn = (data shr 15) and 0x01
        return if (pn == 0) data and 0x7fff else data or -0x8000
    }

    private fun decodeSignExtended21Samples(data: ByteArray): IntArray {
        // 22-bit samples, sign-extend from bit 21, sentinel 8421504 (0x808080)
        val sampleCount = (data.size - 5) / 3
        val rawData = IntArray(sampleCount)
        val hex = ByteConverter.toHexStrings(data)
        for (i in rawData.indices) {
            val offset = i * 3
            val s = (hex[offset + 1] + hex[offset + 2] + hex[offset + 3]).toInt(16)
            rawData[i] = if (s == 8421504) Int.MAX_VALUE else signExtend21(s)
        }
        return rawData
    }

    /**
     * Types 4, 8 and 11 share one decoder, as do 5 and 6, and 9 and 10; any unlisted type falls
     * back to the five-sample flagged decoding.
     */
    fun parseSamples(data: ByteArray, ecgType: Int): IntArray {
        return when (ecgType) {
            1 -> decodeFlaggedSamples(data)
            2 -> decode18BitSamples(data)
            3 -> decode24BitSamples(data)
            4, 8, 11 -> decode23BitSamples(data)
            5, 6 -> decode16BitSamples(data)
            9, 10 -> decodeSignExtended21Samples(data)
            else -> decodeFlaggedSamples(data)
        }
    }

    /**
     * Bit 21 is the sign, so 0x200000 becomes -2097152 and 0x1FFFFF stays 2097151.
     */
    fun signExtend21(data: Int): Int {
        val pn = (data shr 21) and 0x01
        return when (pn) {
            0 -> data and 0x1fffff
            1 -> data or -0x200000
            else -> data
        }
    }

    /**
     * Because pn is masked to 0 or 1, the 131072 branch is never reached.
     */
    fun signExtend18Clamped(data: Int): Int {
        val pn = (data shr 17) and 0x01
        return when (pn) {
            0 -> data and 0x3ffff
            1 -> data or -0x40000
            else -> 131072
        }
    }
}
