/*
 * Maps the device's HRV status byte to a measurement state; the App measures only on PROGRESS.
 */
package com.evmero.protocol.model.enums

/**
 * @description HRV测量的状态，设备返回的状态码对应的含义
 */
enum class HrvDetectState(val code: Int, val des: String) {
    PROGRESS(0, "可用，App端仅在当前状态下走正常测量流程"),
    BUSY(1, "设备正在测量中，互斥，App端显示设备正忙"),
    LOW_POWER(2, "低电"),
    WEAR_OFF(3, "佩戴检测未通过"),
    ;

    companion object {
        fun code2State(found: Byte): HrvDetectState {
            // A byte matching no listed code throws NullPointerException through !!.
            return entries.firstOrNull { it.code == found.toInt() }!!
        }
    }
}
