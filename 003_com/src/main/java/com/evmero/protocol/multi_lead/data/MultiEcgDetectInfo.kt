/*
 * Holds a summary of a multi-lead ECG measurement: average heart rate, QT and HRV, a lead-off flag
 * and a mutable disease list.
 */
package com.evmero.protocol.multi_lead.data

/**
 * 多导联(12导联)测量结果数据
 */
class MultiEcgDetectInfo {
    var avgHeart //平均心率
            : Int = 0
    var avgQt //平均QT
            : Int = 0
    var avgHrv //平均HRV
            : Int = 0
    var isLeadOff //是否加脱落
            : Boolean = false
    /**
     * Starts as an empty list and is never null.
     */
    var diseaseInfoList: MutableList<DiseaseInfo> = ArrayList() //疾病信息列表


    override fun toString(): String {
        return "MultiEcgDetectInfo(avgHeart=" + avgHeart + ", avgQt=" + avgQt + ", avgHrv=" + avgHrv + ", isLeadOff=" + isLeadOff + ", diseaseInfoList=" + diseaseInfoList + ")"
    }
}
