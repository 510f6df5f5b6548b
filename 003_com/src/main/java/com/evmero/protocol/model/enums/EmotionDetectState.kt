/*
 * Reports by an Int code whether the device can start emotion detection.
 */
package com.evmero.protocol.model.enums

/**
 * @ClassName EmotionDetectState
 * @Description 情绪检测可用状态指示码
 */
enum class EmotionDetectState(val code: Int, val des: String) {
    PROGRESS(0, "可用，App端仅在当前状态下走正常测量流程"),
    BUSY(1, "设备正在测量其它数据，App端显示设备正忙"),
    LOW_POWER(2, "低电"),
    WEAR_OFF(4, "佩戴检测未通过");

    companion object {
        fun code2State(b: Byte): EmotionDetectState {
            // The byte is widened to Int. Codes outside 0, 1, 2 and 4, such as 3, find no entry
            // and throw at the non-null assertion.
            return entries.firstOrNull { it.code == b.toInt() }!!
        }
    }
}
