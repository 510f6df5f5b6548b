package com.evmero.protocol.model.enums

/**
 * Temperature unit the watch shows the weather in; [value] is byte 3 of the 0xC8 status frame
 * and byte 6 of its reply.
 */
enum class EWeatherType(val value: Int, val des: String) {
    CELSIUS(0, "Celsius"),
    FAHRENHEIT(1, "Fahrenheit");

    companion object {
        /**
         * Any value other than 1 gives CELSIUS.
         */
        @JvmStatic
        fun getWeatherTypeByValue(value: Int): EWeatherType {
            return entries.firstOrNull { it.value == value } ?: CELSIUS
        }
    }
}
