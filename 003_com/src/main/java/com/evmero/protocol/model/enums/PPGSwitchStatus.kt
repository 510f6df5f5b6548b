/*
 * Decodes the device's reply to the PPG switch command: all off, or which collection mode is on.
 */
package com.evmero.protocol.model.enums

import androidx.annotation.IntRange

/**
 * @description 设置PPG数据采集的开关命令返回
 */
enum class PPGSwitchStatus(val value: Byte, val des: String) {
    ALL_OFF(0x01,"全关"),
    MODE1_ON(0x02,"开启模式1：每15分钟采集10秒时长，绿光+加速度原始数据"),
    MODE2_ON(0x03,"开启模式2：每5分钟采集1分钟时长，绿光+加速度原始数据"),

    ;

    companion object {
        fun value2PPGSwitchStatus(@IntRange(from = 1, to = 2) value: Int): PPGSwitchStatus {
            // Compares value with each entry's byte widened to Int; no match throws via !!.
            return entries.firstOrNull { it.value.toInt() == value }!!
        }
    }
}
