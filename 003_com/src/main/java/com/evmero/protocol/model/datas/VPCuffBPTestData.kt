/*
 * Holds one cuff blood-pressure reading as mutable properties: pressures, heart value, rate, a
 * nullable status and four lists of raw byte-array frames. Every property has a default, so a new
 * object is an empty reading that is ready to fill.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EVPCuffBPTestStatus

/**
 * 袖带血压测量数据。波形数据只在测量结束时带上，之前为空列表。
 */
class VPCuffBPTestData {
    var sbpValue: Int = 0
    var dbpValue: Int = 0
    var status: EVPCuffBPTestStatus? = null
    var heartValue: Int = 0
    var pressureValue: Int = 0
    var rate: Int = 0
    /**
     * The lists default to emptyList() and their type is non-null, so callers can read size
     * without a null check.
     */
    var ppg80Datas: List<ByteArray> = emptyList()
    var ppg85Datas: List<ByteArray> = emptyList()
    var gsensorDatas: List<ByteArray> = emptyList()
    var cuffDatas: List<ByteArray> = emptyList()

    override fun toString(): String {
        // Only each list's size is printed, not the bytes.
        return "VPCuffBPTestData(sbpValue=$sbpValue, dbpValue=$dbpValue, status=$status, heartValue=$heartValue, " +
                "pressureValue=$pressureValue, rate=$rate, ppg80Datas=${ppg80Datas.size}, ppg85Datas=${ppg85Datas.size}, " +
                "gsensorDatas=${gsensorDatas.size}, cuffDatas=${cuffDatas.size})"
    }
}
