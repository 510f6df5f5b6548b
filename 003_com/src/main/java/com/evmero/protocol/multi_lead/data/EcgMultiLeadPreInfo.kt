/*
 * Holds multi-lead ECG preparation info: sample frequency, signal count and a status code.
 */
package com.evmero.protocol.multi_lead.data

class EcgMultiLeadPreInfo {
    var frequency = 0//心电数据频率

    var signalNum = 0//信号数量

    var status = 0

    constructor(frequency: Int, signalNum: Int, status: Int) {
        this.frequency = frequency
        this.signalNum = signalNum
        this.status = status
    }

    /**
     * Defaults to 250 and 6 with status 0; toString omits status.
     */
    constructor() {
        this.frequency = 250
        this.signalNum = 6
    }

    override fun toString(): String {
        return "EcgMultiLeadPreInfo(frequency=$frequency, signalNum=$signalNum)"
    }
}
