/*
 * Decodes the device's reply byte to a magnetic therapy command into an acknowledgement state.
 */
package com.evmero.protocol.model.enums

/**
 * @description 磁疗的指令下发响应值
 */
enum class MagneticTherapyAckState(val value: Byte, val des: String) {
    OPT_SUCCESS(0x01, "成功"),
    OPT_FAILED(0x02, "未知失败"),
    DEVICE_BUSY(0x03, "设备正忙"),
    IN_CHARGING(0x04, "充电中"),
    WEARING_FAILED(0x05, "佩戴检测未通过"),
    LOW_POWER(0x06, "设备端低电"),
    UNKNOWN_DEFAULT(0x00, "未知状态-默认"),

    ;

    companion object {
        fun getAckTypeWithCMD(cmd: Byte): MagneticTherapyAckState {
            // Unmatched bytes fall back to UNKNOWN_DEFAULT instead of throwing, and 0x00 maps
            // there too.
            return entries.firstOrNull { it.value == cmd } ?: UNKNOWN_DEFAULT
        }
    }
}
