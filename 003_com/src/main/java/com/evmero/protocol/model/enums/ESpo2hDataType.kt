package com.evmero.protocol.model.enums

/**
 * Kind of value taken from the SpO2 history (Spo2hOriginUtil).
 */
enum class ESpo2hDataType(val des: String) {
    TYPE_SPO2H("SpO2"),
    TYPE_SPO2H_MIN("lowest SpO2"),
    TYPE_HEART("heart rate"),
    TYPE_SLEEP("sleep activity"),
    TYPE_BREATH("breath rate"),
    TYPE_LOWSPO2H("low SpO2 time"),
    TYPE_BEATH_BREAK("breath pause");
}
