/*
 * Names the PPG test modes, each with the byte value the protocol uses for it.
 */
package com.evmero.protocol.model.enums

import androidx.annotation.IntRange

/**
 * @description PPG测试模式
 */
enum class PPGTestMode(val value: Byte, val des: String) {
    MODE1(0x01,"每15分钟采集10秒时长，绿光+加速度原始数据"),
    MODE2(0x02,"每5分钟采集1分钟时长，绿光+加速度原始数据"),
    MODE3(0x03,"数据采集实时上报，保存最后一次测量最近5分钟原始数据"),
    ;

    companion object {
        fun toTestMode(@IntRange(from = 1, to = 2) value: Int): PPGTestMode {
            // An Int matching no entry's value throws NullPointerException via !!.
            return entries.firstOrNull { it.value.toInt() == value }!!
        }
    }
}
