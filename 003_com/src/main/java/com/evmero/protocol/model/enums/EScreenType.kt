/*
 * Describes the device's screen form, keyed by an Int type. A type number resolves to its
 * constant, and any unlisted number, such as 5, resolves to UNKNOWN.
 */
package com.evmero.protocol.model.enums

/**
 * @ClassName EScreenType
 * @Description 手表屏幕的类型
 */
enum class EScreenType(val type: Int, val typeName: String) {
    UNKNOWN(0, "未知"),
    SCREENLESS_WRISTBAND(1, "无屏手环"),
    RING(2, "戒指"),
    SQUARE_SCREEN(3, "方屏"),
    ROUND_SCREEN(4, "圆屏");

    companion object {
        fun getEScreenType(type: Int): EScreenType {
            return entries.firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
