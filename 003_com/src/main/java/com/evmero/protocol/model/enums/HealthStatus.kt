package com.evmero.protocol.model.enums

/**
 * 描述 健康数据各个子项的变化趋势枚举
 */
enum class HealthStatus constructor(val tag: Byte, des: String) {
    /** 由低到高  */
    INCREASE(0x01.toByte(), "增加/上升"),

    /** 数值稳定  */
    STABLE(0x02.toByte(), "稳定"),

    /** 由高到低  */
    DECREASE(0x03.toByte(), "减少/下降"),
}
