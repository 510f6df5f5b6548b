/*
 * Holds the reply sent when multi-lead ECG preparation succeeds: sample frequency and start time
 * in seconds.
 */
package com.evmero.protocol.multi_lead.data

/**
 * 多导联(12导联)准备成功后回复信息
 */
class MultiEcgPreInfo {
    constructor(frequency: Int, startTime: Long) {
        this.frequency = frequency
        this.startTime = startTime
    }

    /**
     * Defaults frequency to 250; startTime stays 0.
     */
    constructor() {
        this.frequency = 250
    }

    var frequency = 0 //心电数据频率

    var startTime: Long = 0 //心电检测起始时间，单位秒


    override fun toString(): String {
        return "MultiEcgPreInfo(frequency=$frequency, startTime=$startTime)"
    }
}
