package com.evmero.protocol.model.enums

/**
 * Device state in the sport-mode reply.
 */
enum class ESportModelStateStauts(val des: String) {
    DEVICE_FREE("idle"),
    DEVICE_BUSY("busy"),
    DEVICE_HAD_START_BEFORE("sport mode already started"),
    UNKNOW("unknown");
}
