/*
 * Holds a reminder's time window, interval and status; only the reminder type is fixed.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.HealthRemindType

data class HealthRemind(
    val remindType: HealthRemindType,
    var startTime: TimeData,
    var endTime: TimeData,
    var interval: Int,
    var status: Boolean
)
