package com.evmero.protocol.model.enums

/**
 * Temperature unit; byte 5 of the 0xB8 frame 1, and the number stored under "temperature_unit". 0
 * means the device has no such unit setting.
 */
enum class ETemperatureUnit(val value: Int, val des: String) {
    NONE(0, "none"),
    CELSIUS(1, "Celsius"),
    FAHRENHEIT(2, "Fahrenheit");
}
