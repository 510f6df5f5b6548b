/*
 * Lists the two magnetic therapy methods, each with its protocol flag byte.
 */
package com.evmero.protocol.model.enums

/**
 * @description 磁疗的方式
 */
enum class MagneticTherapyType(val flag: Byte, val des: String) {
    PULSE_MAGNETIC_THERAPY(0x00, "脉冲磁疗"),
    CONVENTIONAL_MAGNETIC_THERAPY(0x01, "常规磁疗")
}
