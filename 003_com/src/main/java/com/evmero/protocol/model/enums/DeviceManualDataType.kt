/*
 * Builds a four-byte little-endian bit mask that selects which manual measurement types apply,
 * with one bit per entry's bitPosition.
 */
package com.evmero.protocol.model.enums

/**
 * 设备手动测量数据类型，按位组成掩码
 */
enum class DeviceManualDataType(val bitPosition: Int) {
    BLOOD_PRESSURE(0),        // 血压
    HEART_RATE(1),            // 心率
    BLOOD_GLUCOSE(2),         // 血糖
    STRESS(3),                // 压力
    BLOOD_OXYGEN(4),          // 血氧
    BODY_TEMPERATURE(5),      // 体温
    MET(6),                   // 运动代谢 (Sports Metabolism)
    HRV(7),                   // 心率变异性
    BLOOD_COMPOSITION(8),     // 血成分
    MINI_CHECKUP(9),          // 微诊
    EMOTION(10),              // 情绪
    FATIGUE(11),              // 疲劳度
    SKIN_CONDUCTANCE(12),     // 皮肤电导
    ALL(33);                  // 全部

    val bitMask: Int
        get() = 1 shl bitPosition

    companion object {
        /**
         * An empty list gives four zero bytes, and listing a type twice changes nothing because
         * the bits are ORed.
         */
        fun toByteArray(measurementTypes: List<DeviceManualDataType>): ByteArray {
            // ALL returns before any bitMask is read, so its position never enters the mask.
            if (measurementTypes.contains(ALL)) {
                // 所有位都设置为1 (0xFFFFFFFF)
                return byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
            }

            var result = 0
            for (type in measurementTypes) {
                result = result or type.bitMask
            }

            // The least significant byte comes first: HEART_RATE and STRESS give result 0b1010 =
            // 10, which yields bytes [0x0A, 0, 0, 0].
            val bytes = ByteArray(4)
            bytes[0] = (result and 0xFF).toByte()
            bytes[1] = ((result shr 8) and 0xFF).toByte()
            bytes[2] = ((result shr 16) and 0xFF).toByte()
            bytes[3] = ((result shr 24) and 0xFF).toByte()

            return bytes
        }
    }
}
