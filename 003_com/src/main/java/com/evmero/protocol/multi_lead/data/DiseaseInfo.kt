/*
 * Mutable holder for one finding of a multi-lead recording: its EDisease type, count, level,
 * averages and per-lead sample arrays. Every array starts empty rather than null, so callers can
 * read its size without a null check.
 */
package com.evmero.protocol.multi_lead.data

import com.evmero.protocol.multi_lead.enums.EDisease

/**
 * 多导联测量中的一种疾病：类型、次数、级别、对应的平均值和波形
 */
class DiseaseInfo {
    /**
     * diseaseType stays null until it is assigned, and toString then prints null.
     */
    var diseaseType: EDisease? = null//疾病类型
    var diseaseTimes: Int = 0//出现次数
    var diseaseLevel: Int = 0//疾病级别
    var avgHeart: Int = 0
    var avgQT: Int = 0
    var avgHrv: Int = 0
    var diseaseOffset: Int = 0//波形时间基准（秒）
    var diseaseEcgI: IntArray = IntArray(0)
    var diseaseEcgII: IntArray = IntArray(0)
    var diseaseEcgIII: IntArray = IntArray(0)
    var diseaseEcgAVR: IntArray = IntArray(0)
    var diseaseEcgAVL: IntArray = IntArray(0)
    var diseaseEcgAVF: IntArray = IntArray(0)
    var diseasePowers: IntArray = IntArray(0)

    override fun toString(): String {
        return ("DiseaseInfo(diseaseType=" + diseaseType + ", diseaseTimes=" + diseaseTimes + ", diseaseLevel=" + diseaseLevel
                + ", avgHeart=" + avgHeart + ", avgQT=" + avgQT + ", avgHrv=" + avgHrv + ", diseaseOffset=" + diseaseOffset
                + ", diseaseEcgI=" + diseaseEcgI.size + ", diseaseEcgII=" + diseaseEcgII.size + ")")
    }
}
