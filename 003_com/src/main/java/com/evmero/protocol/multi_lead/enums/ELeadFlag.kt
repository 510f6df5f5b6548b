package com.evmero.protocol.multi_lead.enums

/**
 * ECG lead. [value] is byte 1 of a multi-lead ADC packet; the watch sends I and II, and III, aVR,
 * aVL and aVF are computed from them. The declaration order is the order of the lead blocks in a
 * result record.
 */
enum class ELeadFlag(val value: Byte, val des: String) {
    I(0x01, "lead I"),
    II(0x02, "lead II"),
    III(0x03, "lead III"),
    AVR(0x04, "lead aVR"),
    AVL(0x05, "lead aVL"),
    AVF(0x06, "lead aVF");

    companion object {
        /**
         * Returns null for a byte that names no lead.
         */
        fun fromValue(value: Byte): ELeadFlag? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
