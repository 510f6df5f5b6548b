package com.evmero.protocol.multi_lead.data

/**
 * 一段多导联波形：时间偏移、波形标记、I/II导联数据和功率
 */
class MultiEcgWaveBaseInfo {
    var offset: Int = 0//时间偏移（秒）
    var waveformsInfo: EcgWaveformsInfo? = null
    var ecgI: IntArray = IntArray(0)
    var ecgII: IntArray = IntArray(0)
    var power: IntArray = IntArray(0)

    override fun toString(): String {
        // toString prints the sizes of the arrays, not their samples.
        return ("MultiEcgWaveBaseInfo(offset=" + offset + ", waveformsInfo=" + waveformsInfo + ", ecgI=" + ecgI.size
                + ", ecgII=" + ecgII.size + ", power=" + power.size + ")")
    }
}
