/*
 * Mutable record of one multi-lead ECG reading. It holds header values, the findings both as
 * EDisease entries and as DiseaseInfo details, the RR runs and the last waveform block. The lists
 * start empty and lastlyEcgBaseInfo starts null, so a result that was never filled can still be
 * printed and iterated.
 */
package com.evmero.protocol.multi_lead.data

import com.evmero.protocol.multi_lead.enums.EDisease

/**
 * 从设备读取的一条多导联心电记录
 */
class MultiEcgDataResult {
    var id: Int = 0
    var ecgType: Int = 0
    var startTime: Long = 0//开始时间（毫秒时间戳）
    var duration: Int = 0//测量时长（秒）
    var avgHeart: Int = 0
    var avgQt: Int = 0
    var avgHrv: Int = 0
    /**
     * diseaseList and diseaseInfoList are separate fields, and nothing here keeps them in step
     * with each other.
     */
    var diseaseList: List<EDisease> = emptyList()
    var adcModel: Int = 0//0：每点4字节，其他：每点2字节
    var frequency: Int = 0
    var lastlyEcgBaseInfo: MultiEcgWaveBaseInfo? = null
    var diseaseInfoList: List<DiseaseInfo> = emptyList()
    var rrDataInfoList: List<EcgRRDataInfo> = emptyList()

    /**
     * toString includes the toString of each DiseaseInfo and EcgRRDataInfo, so a result with many
     * RR runs prints every RR value.
     */
    override fun toString(): String {
        return ("MultiEcgDataResult(id=" + id + ", ecgType=" + ecgType + ", startTime=" + startTime + ", duration=" + duration
                + ", avgHeart=" + avgHeart + ", avgQt=" + avgQt + ", avgHrv=" + avgHrv + ", diseaseList=" + diseaseList
                + ", adcModel=" + adcModel + ", frequency=" + frequency + ", lastlyEcgBaseInfo=" + lastlyEcgBaseInfo
                + ", diseaseInfoList=" + diseaseInfoList + ", rrDataInfoList=" + rrDataInfoList + ")")
    }
}
