/*
 * Carries the live progress of a multi-lead ECG measurement: per-lead flags, progress, heart rate,
 * HRV and QT.
 */
package com.evmero.protocol.multi_lead.data

class EcgMultiLeadDetectState {

    /**
     * Copies the first six flags into the named lead fields only when the array has more than five
     * entries; shorter arrays leave them at 0. The rr argument is stored as hrv.
     */
    constructor(
        leadFlag: IntArray,
        progress: Int,
        heart: Int,
        rr: Int,
        qt: Int
    ) {
        this.leadFlag = leadFlag
        this.progress = progress
        this.heart = heart
        this.hrv = rr
        this.qt = qt
        if (leadFlag.size > 5) {
            this.leadI = leadFlag[0]
            this.leadII = leadFlag[1]
            this.leadIII = leadFlag[2]
            this.leadAVR = leadFlag[3]
            this.leadAVL = leadFlag[4]
            this.leadAVF = leadFlag[5]
        }
    }

    /**
     * Property initializers run before either constructor body, so this six-zero array replaces
     * the empty default and all named lead fields stay 0.
     */
    constructor() {
        this.leadFlag = IntArray(6)
    }

    var leadFlag: IntArray = IntArray(0)//固件定义，0（无13导联）  1（需要测量）  2（无需测量）

    var leadI: Int = 0

    var leadII: Int = 0

    var leadIII: Int = 0

    var leadAVR: Int = 0

    var leadAVL: Int = 0

    var leadAVF: Int = 0

    var progress: Int = 0 //进度条（测量进度）

    var heart: Int = 0 //心率

    var hrv: Int = 0 //HRV

    var qt: Int = 0 //QT

    override fun toString(): String {
        return ("EcgMultiLeadDetectState(leadFlag=" + leadFlag.contentToString() + ", leadI="
                + leadI + ", leadII=" + leadII + ", leadIII=" + leadIII + ", leadAVR="
                + leadAVR + ", leadAVL=" + leadAVL + ", leadAVF=" + leadAVF + ", progress="
                + progress + ", heart=" + heart + ", hrv=" + hrv + ", qt=" + qt + ")")
    }
}
