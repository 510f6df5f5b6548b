package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.ECustomStatus
import com.evmero.protocol.model.enums.EFunctionStatus

/**
 * 自动检测状态应答：操作类型和24小时血氧自动检测的状态
 */
data class AutoDetectStateData(
    var oprateType: ECustomStatus? = null,
    var spo2h24Hour: EFunctionStatus? = null
)
