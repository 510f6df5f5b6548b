package com.evmero.protocol.util

/**
 * Kotlin utilities for unpacking packed signed samples (three bytes per value)
 * from device byte arrays into int arrays.
 *
 * Design:
 * - Public API works with `ByteArray` and returns `IntArray`.
 * - Each byte array is first turned into hex-string pairs, three pairs form one value.
 * - All methods are pure and stateless.
 */
object BitUnpacker {
    @JvmField val instance = this

    // --- Header values (five fixed values) -----------------------------------
    private fun decodeHeaderValues(bs: ByteArray): IntArray {
        val segments = IntArray(5)
        val hex = VpBleByteUtil.byte2HexToStrArr(bs)
        for (i in 0 until 5) {
            val idx = i * 3
            // Byte 0 is skipped: value i is read big-endian from bytes 3i+1 to 3i+3, so five
            // values need at least 16 bytes.
            val s = hex[idx + 1] + hex[idx + 2] + hex[idx + 3]
            // Six hex digits parse to 0 through 0xFFFFFF, so the value is never negative before
            // sign extension.
            var value = Integer.valueOf(s, 16)!!
            // The top three bits (21..23) select how the value is decoded
            value = signExtend21Masked(value)
            segments[i] = value
        }
        return segments
    }

    private fun signExtend21Masked(value: Int): Int {
        val flagBits = (value shr 21) and 0x7 // examine top bits
        return when (flagBits) {
            0 -> value and 0x1F_FFFF // keep the low 21 bits
            1, 6 -> 0x200000 // fixed value for these flags
            // Flag 7 means bits 21 to 23 are already set, so filling bits 24 to 31 gives a
            // negative number: 0xE00005 becomes -2097147.
            7 -> value or 0xFF000000.toInt() // negative: extend the sign above bit 23
            else -> 0
        }
    }

    // --- 18-bit per-sample (mode 2) ------------------------------------------
    private fun decode18BitSeries(bs: ByteArray): IntArray {
        // One value per three bytes after the leading byte; for example, 20 bytes give (20-5)/3 =
        // 5 values read from bytes 1 to 15.
        val count = (bs.size - 5) / 3
        val segments = IntArray(count)
        val hex = ByteHexUtils.bytesToHexPairs(bs)
        for (i in 0 until count) {
            val idx = i * 3
            val s = hex[idx + 1] + hex[idx + 2] + hex[idx + 3]
            val intVal = Integer.valueOf(s, 16)!!
            // Int.MAX_VALUE marks a gap; no sign-extended 18-bit value can reach it.
            segments[i] = if (intVal == 0x020202) Int.MAX_VALUE else signExtend18(intVal)
        }
        return segments
    }

    fun signExtend18Alt(value: Int): Int {
        val signBit = (value shr 17) and 0x01 // branch only on bit 17
        return when (signBit) {
            0 -> value and 0x3FFFF
            1 -> value or 0xFFFC0000.toInt()
            else -> 0x20000
        }
    }

    private fun signExtend18(value: Int): Int {
        val signBit = (value shr 17) and 0x01 // bit17 semantics
        // Bit 17 is the sign: 0x3FFFF becomes -1, while 0x1FFFF stays 131071.
        return if (signBit == 0) value and 0x3FFFF else value or 0xFFFC0000.toInt()
    }

    // --- 24-bit per-sample, 0x808080 marks a gap (mode 3) ---------------------
    private fun decode23BitSeries(bs: ByteArray): IntArray {
        val count = (bs.size - 5) / 3
        val segments = IntArray(count)
        val hex = ByteHexUtils.bytesToHexPairs(bs)
        for (i in 0 until count) {
            val idx = i * 3
            val s = hex[idx + 1] + hex[idx + 2] + hex[idx + 3]
            val intVal = Integer.valueOf(s, 16)!!
            segments[i] = if (intVal == 0x808080) Int.MAX_VALUE else signExtend23(intVal)
        }
        return segments
    }

    private fun signExtend23(value: Int): Int {
        val signBit = (value shr 23) and 0x01 // bit23 semantics
        // Bit 23 is the sign: 0x800000 becomes -8388608.
        return if (signBit == 0) value and 0x7FFFFF else value or 0xFF800000.toInt()
    }

    // --- 24-bit per-sample, 0xFFFFFF marks a gap (modes 4,8,11) ---------------
    private fun decode24BitSeries(bs: ByteArray): IntArray {
        val count = (bs.size - 5) / 3
        val segments = IntArray(count)
        val hex = ByteHexUtils.bytesToHexPairs(bs)
        for (i in 0 until count) {
            val idx = i * 3
            val s = hex[idx + 1] + hex[idx + 2] + hex[idx + 3]
            val intVal = Integer.valueOf(s, 16)!!
            segments[i] = if (intVal == 0xFFFFFF) Int.MAX_VALUE else signExtend24(intVal)
        }
        return segments
    }

    private fun signExtend24(value: Int): Int {
        val signBit = (value shr 23) and 0x01 // bit23 semantics
        return if (signBit == 0) value and 0x7FFFFF else value or 0xFF800000.toInt()
    }

    // --- 16-bit per-sample (modes 5,6) ---------------------------------------
    private fun decode16BitSeries(bs: ByteArray): IntArray {
        val count = (bs.size - 5) / 3
        val segments = IntArray(count)
        val hex = ByteHexUtils.bytesToHexPairs(bs)
        for (i in 0 until count) {
            val idx = i * 3
            val s = hex[idx + 1] + hex[idx + 2] + hex[idx + 3]
            val intVal = Integer.valueOf(s, 16)!!
            segments[i] = if (intVal == 0x808080) Int.MAX_VALUE else signExtend16(intVal)
        }
        return segments
    }

    private fun signExtend16(value: Int): Int {
        val signBit = (value shr 15) and 0x01 // bit15 semantics
        // Bit 15 is the sign: 0x00FFFF becomes -1, and bits 16 to 23 are dropped when bit 15 is
        // clear.
        return if (signBit == 0) value and 0x7FFF else value or 0xFFFF8000.toInt()
    }

    // --- 22-bit per-sample (modes 9,10,12,14) ---------------------------------
    fun decode21BitSeries(data: ByteArray): IntArray {
        val count = (data.size - 5) / 3
        val segments = IntArray(count)
        val hex = ByteHexUtils.bytesToHexPairs(data)
        for (i in 0 until count) {
            val idx = i * 3
            val s = hex[idx + 1] + hex[idx + 2] + hex[idx + 3]
            val intVal = Integer.valueOf(s, 16)!!
            segments[i] = if (intVal == 0x808080) Int.MAX_VALUE else signExtend21(intVal)
        }
        return segments
    }

    fun signExtend21(value: Int): Int {
        val signBit = (value shr 21) and 0x01 // bit21 semantics
        // Bit 21 is the sign: 0x200001 becomes 0xFFE00001, which is -2097151; bits 22 and 23 are
        // dropped when bit 21 is clear.
        return if (signBit == 0) value and 0x1F_FFFF else value or 0xFFE0_0000.toInt()
    }

    // --- Mode switcher (works with bytes) ------------------------------------
    fun decodeByMode(
        data: ByteArray,
        mode: Int,
    ): IntArray {
        // Modes not listed, such as 0, 7 and 13, fall back to decoding five header values.
        return when (mode) {
            1 -> decodeHeaderValues(data)
            2 -> decode18BitSeries(data)
            3 -> decode23BitSeries(data)
            4, 8, 11 -> decode24BitSeries(data)
            5, 6 -> decode16BitSeries(data)
            9, 10, 12, 14 -> decode21BitSeries(data)
            else -> decodeHeaderValues(data)
        }
    }
}
