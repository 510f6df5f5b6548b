package com.evmero.protocol.model.enums

enum class EVPCuffBPTestStatus(val rawValue: Int) {
    /** 空闲状态  */
    EMPTY(0x00),

    /** 测量成功  */
    SUCCESS(0x01),

    /** 坐姿不正确  */
    POSTURE_ERROR(0x02),

    /** 佩戴松动  */
    LOOSE(0x03),

    /** 未佩戴  */
    NOT_WEAR(0x04),

    /** 测量超时  */
    TIME_OUT(0x05),

    /** 心率异常  */
    HEART_ERROR(0x06),

    /** 放气过慢  */
    SLOW_DEFLATION(0x07),

    /** 压力过大  */
    TOO_MUCH_PRESSURE(0x08),

    /** 信号质量差  */
    POOR_SIGNAL_QUALITY(0x09),

    /** 未保持静止  */
    NOT_REMAINING_STATIONARY(0x0A),

    /** 充电中  */
    CHARGING(0xFD),

    /** 低电量  */
    LOW_POWER(0xFE),

    /** 设备忙  */
    DEVICE_BUSY(0xFF);

    companion object {
        /** 根据原始值获取对应的状态，未匹配时返回 null  */
        fun fromRawValue(value: Int): EVPCuffBPTestStatus? {
            // Codes 0xFD to 0xFF are unsigned, so a signed byte -1 must be masked with 0xFF to
            // reach 255 and match DEVICE_BUSY.
            return entries.firstOrNull { it.rawValue == value }
        }
    }
}
