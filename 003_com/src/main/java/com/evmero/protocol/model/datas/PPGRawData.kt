/*
 * Collects one group of PPG samples: its index, test mode, timestamp, CRC, count, and a list of
 * per-second data that callers append to.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.PPGTestMode

/**
 * PPGRawData
 * 每组:
 * 1. CRC总和
 * 2. 时间戳
 * 3. 每秒数据列表PPGSecondData
 *
 */
class PPGRawData(
    val index: Int,
    val ppgTestMode: PPGTestMode
) {
    var timestamp: Long = 0
    var crc: Int = 0
    var count: Int = 0

    /**
     * 每秒数据
     */
    val ppgSecondDataList = mutableListOf<PPGSecondData>()

    override fun toString(): String {
        // MODE3 output leaves out the group index and CRC. Both branches format the timestamp
        // through TimeData.
        return if (ppgTestMode == PPGTestMode.MODE3) {
            "${TimeData(timestamp).toFullDateTimeString()} -> 共${ppgSecondDataList.size}秒数据, ppg每秒数据=${ppgSecondDataList}"
        } else {
            "第${index}组, ${TimeData(timestamp).toFullDateTimeString()} -> crc=$crc, 共${ppgSecondDataList.size}秒数据, ppg每秒数据=${ppgSecondDataList}"
        }
    }
}
