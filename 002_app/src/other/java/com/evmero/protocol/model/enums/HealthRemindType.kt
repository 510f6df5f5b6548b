/*
 * Health reminder kinds tagged with flags 0 to 8, where flag 0 (ALL) stands for every reminder.
 */
package com.evmero.protocol.model.enums

/**
 *
 * 健康提醒类型
 *
 */
 enum class HealthRemindType private constructor(val flag: Byte, var des: String?) {

    ALL((0).toByte(), "所有提醒"),
    SEDENTARY((1).toByte(), "久坐"),
    DRINK_WATER((2).toByte(), "喝水"),
    OVERLOOK((3).toByte(), "远眺"),
    SPORTS((4).toByte(), "运动"),
    TAKE_MEDICINE((5).toByte(), "吃药"),
    READING((6).toByte(), "看书"),
    GOING_OUT((7).toByte(), "出行"),
    WASH((8).toByte(), "洗手");

    companion object {

        /**
         * Searches values() in order, and a flag outside 0 to 8 yields SEDENTARY rather than ALL
         * or an error.
         */
        fun getHealthRemindTypeByFlag(b: Byte): HealthRemindType {
            for (s in values()) {
                if (s.flag == b) {
                    return s
                }
            }
            return SEDENTARY
        }
    }
}
