/*
 * Maps an integer GNSS configuration type code from 1 to 3 to an entry with a description.
 */
package com.evmero.protocol.model.enums

/**
 * 作用：GNSS 指令配置类型
 */
enum class EGnssOptType(val code: Int, val des: String) {

    /**
     * GNSS 运动
     */
    GNSS_SPORT(1, "GNSS运动"),

    /**
     * 安全守护
     */
    SAFETY_PROTECTION(2, "安全守护"),

    /**
     * SOS 紧急求助
     */
    SOS(3, "SOS紧急求助"),

    /**
     * 未知
     */
    UNKNOWN(-1, "未知")

    ;

    companion object {
        /**
         * Codes that are not listed, such as 0 or 4, return UNKNOWN; because this when does not
         * scan the entries, a new entry needs its own branch here.
         */
        fun getTypeWithCMD(cmd: Int): EGnssOptType {
            return when (cmd) {
                GNSS_SPORT.code -> {
                    GNSS_SPORT
                }
                SAFETY_PROTECTION.code -> {
                    SAFETY_PROTECTION
                }
                SOS.code -> {
                    SOS
                }
                else -> {
                    UNKNOWN
                }
            }
        }

    }
}
