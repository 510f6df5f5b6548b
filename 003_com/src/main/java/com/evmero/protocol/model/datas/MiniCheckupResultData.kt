package com.evmero.protocol.model.datas

/**
 * 微体检测量结束的简单结果，各值为设备发来的原始字节
 */
data class MiniCheckupResultData(
    val bloodOxygen: Byte,
    val heartRate: Byte,
    val bpSystolic: Byte,
    val bpDiastolic: Byte,
    val bloodSugar: Byte,
    val bloodComponent: Float,
    val temperature: Float,
    val stress: Byte,
    val hrv: Byte,
    val skinMoistureContent: Byte
)
