/*
 * Aggregates a multi-lead ECG result: averages, a 27-slot disease count array, per-disease details
 * and per-lead waveform markers. One method reads the last marker of a lead, and the other shifts
 * marker and disease positions back by 1500 in place. Both lists may be null, and each method
 * handles that.
 */
package com.evmero.protocol.multi_lead.data

import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EECGResultType
import com.evmero.protocol.multi_lead.enums.ELeadFlag

class EcgMultiLeadDetectResult {
    var type: EECGResultType? = null
    var timeBean: TimeData? = null
    var frequency: Int = 0//心电数据频率
    var duration: Int = 0//心电时长 /s
    var avgHeart: Int = 0//平均心率
    var avgQT: Int = 0//平均QT
    var avgHRV: Int = 0//平均HRV
    /**
     * Fixed length 27 and zero-filled; nothing here checks indices against it.
     */
    var diseaseType: IntArray = IntArray(27) { 0 }//疾病数组，对应原始处理某类数量
    var diseaseInfoList: List<EcgDiseaseInfo>? = null//疾病类型列表

    var waveformsInfoList: List<EcgWaveformsInfo>? = null//12导联波形信息

    override fun toString(): String {
        return ("EcgMultiLeadDetectResult{"
                + ", type=" + type
                + ", timeBean=" + timeBean
                + ", frequency=" + frequency
                + ", duration=" + duration
                + ", avgHeart=" + avgHeart
                + ", avgQT=" + avgQT
                + ", avgHRV=" + avgHRV
                + ", diseaseType=" + diseaseType.contentToString()
                + ", diseaseInfoList=" + diseaseInfoList
                + "}")
    }

    /**
     * 获取某一导联点序列的最后一个位置
     */
    fun getLastLeadWaveformTypePosition(leadFlag: ELeadFlag): Int {
        waveformsInfoList ?: return 0
        // Takes the last entry with this lead flag when several share it; a null list or no match
        // gives 0.
        val ecgWaveformsInfo =
            waveformsInfoList!!.findLast { it.flag == leadFlag } ?: return 0

        // The local value is waveCount minus one and is the index read below. For example,
        // waveCount 5 with 8 positions gives index 4, while a waveCount of 1 or less returns 0.
        val waveCount = ecgWaveformsInfo!!.waveCount - 1
        if (waveCount > 0 && ecgWaveformsInfo.wavePositionArr.size > waveCount) {
            return ecgWaveformsInfo.wavePositionArr[ecgWaveformsInfo.waveCount - 1]
        }
        return 0
    }

    /**
     * 过滤只取6-12s的心电数据
     */
    fun filter6SecondData() {
        /**过滤后对应的位置  */
        if (waveformsInfoList != null) {
            for (waveformsInfo in waveformsInfoList!!) {
                waveformsInfo.wavePositionArr.let { i ->
                    i.forEachIndexed { index, value ->
                        if (value >= 1500) {
                            // Shifts in place, so 1620 becomes 120. Values under 1500 stay as they
                            // are, and calling again shifts any value still at 1500 or more.
                            i[index] = value - 1500
                        }
                    }
                }
            }
        }

        if (diseaseInfoList != null) {
            for (ecgDiseaseInfo in diseaseInfoList!!) {
                val temp: IntArray = ecgDiseaseInfo.position
                for (i in temp.indices) {
                    if (temp[i] >= 1500) {
                        // Applies the same fixed 1500 offset, which does not depend on frequency,
                        // to disease positions.
                        ecgDiseaseInfo.position[i] = temp[i] - 1500
                    }
                }
            }
        }
    }
}
