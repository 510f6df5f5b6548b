/*
 * Maps the device's pressure measurement status byte to a state; only PROGRESS allows normal
 * measurement.
 */
package com.evmero.protocol.model.enums

/**
 * @description 压力测量
 */
enum class PressureDetectState(val code: Int, val des: String) {
    PROGRESS(0, "可用，App端仅在当前状态下走正常测量流程"),
    BUSY(1, "设备正在测量压力，互斥，App端显示设备正忙"),
    LOW_POWER(2, "低电"),
    WEAR_OFF(3, "佩戴检测未通过"),
    ;

    companion object {
        fun code2State(found: Byte): PressureDetectState {
            // Unmatched codes throw NullPointerException via !!.
            return entries.firstOrNull { it.code == found.toInt() }!!
        }
    }
}
