/*
 * Lists reminder event kinds and maps a tag back to one of them.
 */
package com.evmero.protocol.model.enums

/**
 * 描述 提醒事件类型，未匹配时默认为 FALL
 */
enum class ERemindEvent(val tag: Byte, val des: String) {
    ALL(0, "全部事件"),
    FALL(1, "跌倒提醒事件"),
    SEDENTARY(2, "久坐提醒事件");

    companion object {
        fun getERemindEvent(tag: Int): ERemindEvent {
            // The Int is narrowed to a byte first, so 257 also matches FALL.
            return entries.firstOrNull { it.tag == tag.toByte() } ?: FALL
        }
    }
}
