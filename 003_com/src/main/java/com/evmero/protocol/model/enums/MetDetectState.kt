/*
 * Maps a device status byte to a measurement's mutual-exclusion state.
 */
package com.evmero.protocol.model.enums

/**
 * @description 测量的互斥状态
 */
enum class MetDetectState(val code: Int, val des: String) {
    PROGRESS(0, "可用，App端仅在当前状态下走正常测量流程"),
    BUSY(1, "设备正在测量其它数据，App端显示设备正忙"),
    LOW_POWER(2, "低电"),
    WEAR_OFF(4, "佩戴检测未通过"),
    ;

    companion object {
        fun code2State(found: Byte): MetDetectState {
            // A byte matching no listed code throws NullPointerException via !!.
            return entries.firstOrNull { it.code == found.toInt() }!!
        }
    }
}
