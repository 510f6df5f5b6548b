package com.evmero.protocol.model.enums

/**
 * 自定义表盘时间上方/下方显示的内容
 *
 * value goes on the wire as one nibble of the up/down byte (WatchUiOperate packUpDownTypes /
 * parseCustom), so it stays within 0..15.
 */
enum class EWatchUIElementType(val value: Int) {
    NONE(0),       // 不显示
    DATE(1),       // 日期
    SLEEP(2),      // 睡眠
    HEART(3),      // 心率
    STEP(4);       // 计步

    companion object {
        /**
         * Unlisted values give NONE.
         */
        @JvmStatic
        fun getEWatchUIElementType(value: Int): EWatchUIElementType {
            return entries.firstOrNull { it.value == value } ?: NONE
        }
    }
}
