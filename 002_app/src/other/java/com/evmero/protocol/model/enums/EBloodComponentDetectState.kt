/*
 * Blood-component status codes with descriptions: 0 to 4 are device states and UNKNOWN uses -1,
 * which is 0xFF as a byte.
 */
package com.evmero.protocol.model.enums

/**
 * 血分量  状态码
 *
 */
 enum class EBloodComponentDetectState private constructor(var code: Byte, var des: String) {

    ENABLE(0.toByte(), "设备可用"),
    DETECTING((1).toByte(), "正在测试"),
    LOW_POWER((2).toByte(), "低电量"),
    BUSY((3).toByte(), "设备正在测量其它数据，App端显示设备正忙"),
    WEAR_ERROR((4).toByte(), "佩戴未通过"),
    UNKNOWN((-1).toByte(), "未知错误")
}
