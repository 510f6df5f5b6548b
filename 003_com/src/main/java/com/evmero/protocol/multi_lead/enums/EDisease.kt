package com.evmero.protocol.multi_lead.enums

/**
 * Finding of a multi-lead ECG analysis. [value] is the disease type byte of a disease record
 * (0..26, the 27 record slots) and the bit number in the 40-bit disease mask. Only type 0 is named
 * by the code; the other types keep their number.
 */
enum class EDisease(val value: Int, val des: String) {
    AtrialPrematureBeat(0, "atrial premature beat"),
    Finding1(1, "finding type 1"),
    Finding2(2, "finding type 2"),
    Finding3(3, "finding type 3"),
    Finding4(4, "finding type 4"),
    Finding5(5, "finding type 5"),
    Finding6(6, "finding type 6"),
    Finding7(7, "finding type 7"),
    Finding8(8, "finding type 8"),
    Finding9(9, "finding type 9"),
    Finding10(10, "finding type 10"),
    Finding11(11, "finding type 11"),
    Finding12(12, "finding type 12"),
    Finding13(13, "finding type 13"),
    Finding14(14, "finding type 14"),
    Finding15(15, "finding type 15"),
    Finding16(16, "finding type 16"),
    Finding17(17, "finding type 17"),
    Finding18(18, "finding type 18"),
    Finding19(19, "finding type 19"),
    Finding20(20, "finding type 20"),
    Finding21(21, "finding type 21"),
    Finding22(22, "finding type 22"),
    Finding23(23, "finding type 23"),
    Finding24(24, "finding type 24"),
    Finding25(25, "finding type 25"),
    Finding26(26, "finding type 26");

    companion object {
        /**
         * Returns null for a value that names no finding.
         */
        fun fromValue(value: Int): EDisease? {
            return entries.firstOrNull { it.value == value }
        }

        /**
         * Reads the byte as unsigned, so 0xFF is 255.
         */
        fun fromValue(value: Byte): EDisease? {
            return fromValue(value.toInt() and 0xFF)
        }

        /**
         * Every entry whose bit (1 shl value) is set in the mask, in declaration order.
         */
        fun getDiseasesFromBitMask(mask: Long): List<EDisease> {
            return entries.filter { (mask shr it.value) and 1L == 1L }
        }
    }
}
