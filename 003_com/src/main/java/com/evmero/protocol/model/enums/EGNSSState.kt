/*
 * Turns a GNSS positioning status byte into a state with a description, and any unlisted byte
 * becomes UNKNOWN.
 */
package com.evmero.protocol.model.enums

/**
 * 作用：GNSS 运动下的定位状态
 */
enum class EGNSSState(val code: Byte, val des: String) {

    /**
     * 有效定位（高精度，如3D定位）
     */
    VALID_POSITION(0x01, "有效定位（高精度，如3D定位）"),

    /**
     * 无效定位（搜索中/未定位）
     */
    INVALID_POSITION(0x02, "无效定位（搜索中/未定位）"),

    /**
     * 信号差/不可靠（基站定位或多径干扰）
     */
    POOR_SIGNAL(0x03, "信号差/不可靠（基站定位或多径干扰）"),

    /**
     * 无权限
     */
    NO_PERMISSION(0x04, "无权限"),

    /**
     * 未知
     */
    UNKNOWN(-1, "未知");

    companion object {
        /**
         * Each branch compares against one entry's code, so 0x01 to 0x04 map directly, while 0x00,
         * 0x05 or any other byte falls to the else branch and yields UNKNOWN instead of throwing.
         */
        fun getStateWithCMD(cmd: Byte): EGNSSState {
            return when (cmd) {
                VALID_POSITION.code -> {
                    VALID_POSITION
                }
                INVALID_POSITION.code -> {
                    INVALID_POSITION
                }
                POOR_SIGNAL.code -> {
                    POOR_SIGNAL
                }
                NO_PERMISSION.code -> {
                    NO_PERMISSION
                }
                else -> {
                    UNKNOWN
                }
            }
        }

    }
}
