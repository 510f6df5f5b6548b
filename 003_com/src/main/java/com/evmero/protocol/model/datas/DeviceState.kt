/*
 * Maps the device's integer state codes, 0 to 4, to named states.
 */
package com.evmero.protocol.model.datas

enum class DeviceState(val value: Int) {
    NORMAL(0),         // 正常
    LOW_POWER(1),      // 低电量
    CHARGING(2),       // 充电中
    MAX_LIMIT(3),      // 达到次数上限
    LOW_BATTERY_10(4); // 电量少于10%

    companion object {

        /**
         * Any code outside 0 to 4 falls back to NORMAL instead of failing, so an unknown code
         * reads as a normal state.
         */
        fun fromValue(value: Int): DeviceState {
            return values().firstOrNull { it.value == value } ?: NORMAL
        }
    }
}
