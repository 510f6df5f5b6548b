/*
 * Decodes the movement-state byte in sport data.
 */
package com.evmero.protocol.model.enums

/**
 * @ClassName ESportStatus
 * @Description 运动数据中，当前的运动状态：0未知 1走路 2跑步 3休息
 */
enum class ESportStatus(val tag: Byte, val des: String) {
    UNKNOWN(0, "未知"),
    WALK(1, "走路"),
    RUNNING(2, "跑步"),
    REST(3, "静息");

    companion object {
        fun getStatusByTag(tag: Byte): ESportStatus {
            // Any unlisted byte, such as 4, returns UNKNOWN, the same result as tag 0.
            return entries.firstOrNull { it.tag == tag } ?: UNKNOWN
        }
    }
}
