/*
 * Acknowledgement states for a therapy command, keyed by status bytes 1 to 6, with 0 as the
 * default unknown state.
 */
package com.evmero.protocol.model.enums

/**
 * 理疗ack state states
 *
 */
 enum class MagneticTherapyAckState(val value: Byte, val des: String) {

    OPT_SUCCESS((0x01).toByte(), "成功"),
    OPT_FAILED((0x02).toByte(), "未知失败"),
    DEVICE_BUSY((0x03).toByte(), "设备正忙"),
    IN_CHARGING((0x04).toByte(), "充电中"),
    WEARING_FAILED((0x05).toByte(), "佩戴检测未通过"),
    LOW_POWER((0x06).toByte(), "设备端低电"),
    UNKNOWN_DEFAULT((0x00).toByte(), "未知状态-默认"),
    ;

    companion object {
        /**
         * The return inside forEach leaves the whole function at the first match. An unmatched
         * byte such as 0x07 gives UNKNOWN_DEFAULT, and so does 0 itself.
         */
        fun getAckTypeWithCMD(cmd: Byte): MagneticTherapyAckState {
            MagneticTherapyAckState.values().forEach { value ->
                if (value.value == cmd) {
                    return value
                }
            }
            return UNKNOWN_DEFAULT
        }
    }
}
