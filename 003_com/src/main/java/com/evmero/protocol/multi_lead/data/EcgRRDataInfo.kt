/*
 * Pairs a start offset with a run of RR values. rrValues starts as an empty array, and toString
 * prints every value through contentToString.
 */
package com.evmero.protocol.multi_lead.data

/**
 * 一段RR间期：起始偏移时间和RR值（毫秒）
 */
class EcgRRDataInfo {
    var offsetTime: Int = 0
    var rrValues: IntArray = IntArray(0)

    override fun toString(): String {
        return "EcgRRDataInfo(offsetTime=" + offsetTime + ", rrValues=" + rrValues.contentToString() + ")"
    }
}
