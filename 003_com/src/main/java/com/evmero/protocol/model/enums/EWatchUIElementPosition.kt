package com.evmero.protocol.model.enums

/**
 * 自定义表盘上时间显示的位置
 *
 * value goes on the wire in the low 5 bits of the time-position byte (WatchUiOperate
 * packTimePosition / parseCustom), so it stays within 0..31.
 */
enum class EWatchUIElementPosition(val value: Int) {
    TOP(0),        // 上方
    MIDDLE(1),     // 中间
    BOTTOM(2),     // 下方
    LEFT(3),       // 左侧
    RIGHT(4);      // 右侧

    companion object {
        /**
         * Unlisted values give TOP.
         */
        @JvmStatic
        fun getWatchUIElementPosition(value: Int): EWatchUIElementPosition {
            return entries.firstOrNull { it.value == value } ?: TOP
        }
    }
}
