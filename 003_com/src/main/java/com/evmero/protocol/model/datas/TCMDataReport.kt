package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.TCMType

/**
 * TCM data report
 */
data class TCMDataReport(
    val timestamp: Long = 0L, // Timestamp
    val metrics: Map<TCMType, Int> = mutableMapOf()
)
