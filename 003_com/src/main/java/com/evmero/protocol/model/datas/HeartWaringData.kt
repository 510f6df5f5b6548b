/*
 * Kotlin holder of a nullable status, an on/off flag and two Int values heartHigh and heartLow,
 * all mutable properties defaulting to null, false, 0 and 0.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EHeartWaringStatus

/**
 * 心率报警设置：操作状态、开关和报警上下限
 */
class HeartWaringData {
    var status: EHeartWaringStatus? = null
    var isOpen: Boolean = false
    var heartHigh: Int = 0
    var heartLow: Int = 0

    override fun toString(): String {
        return "HeartWaringData(status=$status, isOpen=$isOpen, heartHigh=$heartHigh, heartLow=$heartLow)"
    }
}
