/*
 * Therapy modes, sent as flag 0 for pulse and 1 for conventional magnetic therapy.
 */
package com.evmero.protocol.model.enums

/**
 * 理疗类型
 *
 */
 enum class MagneticTherapyType constructor(val flag: Byte, val des: String) {
    PULSE_MAGNETIC_THERAPY((0x00).toByte(), "脉冲磁疗"),
    CONVENTIONAL_MAGNETIC_THERAPY((0x01).toByte(), "常规磁疗"),
}
