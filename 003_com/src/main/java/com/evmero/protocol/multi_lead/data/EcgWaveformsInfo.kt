/*
 * Holds the waveform markers found for one ECG lead: a count plus lists of marker types and their
 * sample positions.
 */
package com.evmero.protocol.multi_lead.data

import com.evmero.protocol.multi_lead.enums.ELeadFlag

class EcgWaveformsInfo {
    var flag: ELeadFlag = ELeadFlag.I //导联枚举

    /**
     * Stored separately from the list sizes; getLastLeadWaveformTypePosition checks it against the
     * wavePositionArr size.
     */
    var waveCount: Int = 0//波形数量

    var waveTypeArr: java.util.ArrayList<Int> = ArrayList<Int>()//0-5 T U P/F Q R V， V点位置是R点

    var wavePositionArr: ArrayList<Int> = ArrayList<Int>()//该标志在波形图中的位置

    override fun toString(): String {
        return ("EcgWaveformsInfo(waveCount=" + waveCount + ", waveTypeArr=" + waveTypeArr
                + ", wavePositionArr=" + wavePositionArr + ")")
    }
}
