/*
 * Measurement states with integer codes 0 to 4 and Chinese descriptions.
 */
package com.evmero.protocol.model.enums

/** 测量状态
 */
 enum class DetectState private constructor(val code: Int, val des: String) {

    PROGRESS(0, "测量中"),
    SUCCESS((1).toByte().toLong().toInt(), "测量成功-结果包"),
    FAILED((2).toByte().toLong().toInt(), "测量失败-无结果"),
    BUSY((3).toByte().toLong().toInt(), "设备正忙"),
    LOW_POWER((4).toByte().toLong().toInt(), "低电");

    companion object {

        /**
         * Returns the state whose code equals the sign-extended byte, and any byte outside 0 to 4
         * makes the !! throw.
         */
        fun code2State(b: Byte): DetectState {
            return values().lastOrNull { it.code == b.toInt() }!!
        }
    }
}
