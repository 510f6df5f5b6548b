/*
 * Computes a 16-bit CRC over bytes and a checksum over a contact list. checksumContacts joins each
 * contact's ID, name and phone number into one string and encodes it with the platform default
 * charset. It then hands the bytes to crc16, which folds in one byte per step using the table from
 * Crc16Util.
 */
package com.evmero.protocol.util

import com.evmero.protocol.model.datas.Contact
import java.nio.charset.Charset

object Crc16Util2 {
    /**
     * Gives Java callers a static field, Crc16Util2.instance, that points at the singleton.
     */
    @JvmField val instance = this
    private val crcTable = intArrayOf(
        0, 49345, 49537, 320, 49921, 960, 640, 49729,
        50689, 1728, 1920, 51009, 1280, 50625, 50305, 1088,
        52225, 3264, 3456, 52545, 3840, 53185, 52865, 3648,
        2560, 51905, 52097, 2880, 51457, 2496, 2176, 51265,
        55297, 6336, 6528, 55617, 6912, 56257, 55937, 6720,
        7680, 57025, 57217, 8000, 56577, 7616, 7296, 56385,
        5120, 54465, 54657, 5440, 55041, 6080, 5760, 54849,
        53761, 4800, 4992, 54081, 4352, 53697, 53377, 4160,
        61441, 12480, 12672, 61761, 13056, 62401, 62081, 12864,
        13824, 63169, 63361, 14144, 62721, 13760, 13440, 62529,
        15360, 64705, 64897, 15680, 65281, 16320, 16000, 65089,
        64001, 15040, 15232, 64321, 14592, 63937, 63617, 14400,
        10240, 59585, 59777, 10560, 60161, 11200, 10880, 59969,
        60929, 11968, 12160, 61249, 11520, 60865, 60545, 11328,
        58369, 9408, 9600, 58689, 9984, 59329, 59009, 9792,
        8704, 58049, 58241, 9024, 57601, 8640, 8320, 57409,
        40961, 24768, 24960, 41281, 25344, 41921, 41601, 25152,
        26112, 42689, 42881, 26432, 42241, 26048, 25728, 42049,
        27648, 44225, 44417, 27968, 44801, 28608, 28288, 44609,
        43521, 27328, 27520, 43841, 26880, 43457, 43137, 26688,
        30720, 47297, 47489, 31040, 47873, 31680, 31360, 47681,
        48641, 32448, 32640, 48961, 32000, 48577, 48257, 31808,
        46081, 29888, 30080, 46401, 30464, 47041, 46721, 30272,
        29184, 45761, 45953, 29504, 45313, 29120, 28800, 45121,
        20480, 37057, 37249, 20800, 37633, 21440, 21120, 37441,
        38401, 22208, 22400, 38721, 21760, 38337, 38017, 21568,
        39937, 23744, 23936, 40257, 24320, 40897, 40577, 24128,
        23040, 39617, 39809, 23360, 39169, 22976, 22656, 38977,
        34817, 18624, 18816, 35137, 19200, 35777, 35457, 19008,
        19968, 36545, 36737, 20288, 36097, 19904, 19584, 35905,
        17408, 33985, 34177, 17728, 34561, 18368, 18048, 34369,
        33281, 17088, 17280, 33601, 16640, 33217, 32897, 16448
    )

    fun checksumContacts(contactList: List<Contact>): Int {
        var result = ""
        // Fields are joined with no separator and in list order, so reordering contacts changes
        // the checksum; an empty list gives an empty string and thus 0.
        for (contacts in contactList) {
            result += contacts.contactID
            result += contacts.name
            result += contacts.phoneNumber
        }
        // Because of the default charset, non-ASCII names may checksum differently on platforms
        // that use another default.
        val bytes = result.toByteArray(Charset.defaultCharset())
        return crc16(bytes)
    }

    // CRC-16 with initial value 0xFFFF, using the shared lookup table of Crc16Util
    fun crc16(data: ByteArray?): Int {
        // Null or empty data returns 0, not the 0xFFFF start value.
        if (data == null || data.isEmpty()) {
            return 0
        }

        var crc = 0xFFFF
        val dataLength = data.size

        for (i in 0 until dataLength) {
            // The table index mixes the input byte with the CRC's low byte, and masking with 0xFF
            // turns a negative Byte into 0..255.
            val index = (data[i].toInt() and 0xFF) xor (crc and 0xFF)
            // Shifting right by 8 drops the consumed low byte before the table entry is folded in.
            crc = (crc shr 8 and 0xFF) xor Crc16Util.CRC_TABLE[index]
            crc = crc and 0xFFFF
        }

        return crc and 0xFFFF
    }
}
