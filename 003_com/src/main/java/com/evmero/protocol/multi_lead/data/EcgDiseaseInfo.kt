/*
 * Describes one detected condition in a multi-lead ECG: its type, cause code, count, risk level
 * and sample positions in the waveform.
 */
package com.evmero.protocol.multi_lead.data

import com.evmero.protocol.multi_lead.enums.EDisease

class EcgDiseaseInfo {
    var type: EDisease = EDisease.AtrialPrematureBeat//疾病类型

    var prod: Int = 0//产生的原因异位原因

    var len: Int = 0//每个疾病的数目

    var riskLevel: Int = 0//危险的等级

    /**
     * Starts empty; filter6SecondData in EcgMultiLeadDetectResult shifts these values in place.
     */
    var position: IntArray = IntArray(0)//该疾病在波形图中的位置

    override fun toString(): String {
        return ("EcgDiseaseInfo(type=" + type + ", prod=" + prod + ", len="
                + len + ", riskLevel=" + riskLevel + ", position=" + position.contentToString()
                + ")")
    }
}
