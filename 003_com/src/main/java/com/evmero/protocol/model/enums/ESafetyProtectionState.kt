/*
 * Decodes the watch's status byte for the phone's working state. Codes 1 to 3 get their own
 * constant, and every other byte becomes UNKNOWN.
 */
package com.evmero.protocol.model.enums

/**
 * @ClassName ESafetyProtectionState
 * @Description 手表上报的手机工作状态
 */
enum class ESafetyProtectionState private constructor(val code: Byte, val des: String) {
    SUCCESS(1.toByte(), "成功"),
    WATCH_LOW_POWER(2.toByte(), "手表电量过低"), LOCATION_MODULE_ERROR(
        3.toByte(), "定位模块异常"
    ),
    UNKNOWN((-1).toByte(), "未知状态");

    companion object {
        fun getStateWithCMD(cmd: Byte): ESafetyProtectionState {
            // UNKNOWN's own code -1 has no branch here. Like 0 or 4, it reaches UNKNOWN through
            // else.
            return when (cmd) {
                SUCCESS.code -> SUCCESS
                WATCH_LOW_POWER.code -> WATCH_LOW_POWER
                LOCATION_MODULE_ERROR.code -> LOCATION_MODULE_ERROR
                else -> UNKNOWN
            }
        }
    }
}
