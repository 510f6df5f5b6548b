package com.evmero.protocol.model.enums

/**
 * Sport control operation sent by the app; [value] is byte 4 of the 0xDA control frame, with
 * the same codes the watch reports (model.datas.SportOpCode).
 */
enum class ESportControlType(val value: Int, val des: String) {
    START(1, "start"),
    PAUSE(2, "pause"),
    RESUME(3, "resume"),
    STOP(4, "stop");
}
