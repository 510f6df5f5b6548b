/*
 * Pairs each measurement-status code with a description and turns a raw status byte into its
 * state.
 */
package com.evmero.protocol.model.enums

/**
 * 测量状态
 */
enum class DetectState(val code: Int, val des: String) {

    PROGRESS(0, "测量中"),
    SUCCESS(1, "测量成功-结果包"),
    FAILED(2, "测量失败-无结果"),
    BUSY(3, "设备正忙"),
    LOW_POWER(4, "低电")
    ;

    companion object {
        /**
         * The byte is widened with toInt, so a signed byte such as -1 compares as -1 and matches
         * nothing; the first entry that matches is returned, otherwise the call throws.
         */
        fun code2State(code: Byte): DetectState {
            DetectState.entries
                .filter { it.code == code.toInt() }
                .forEach { return it }
            // 未知状态码没有对应的状态
            throw NullPointerException()
        }
    }

}
