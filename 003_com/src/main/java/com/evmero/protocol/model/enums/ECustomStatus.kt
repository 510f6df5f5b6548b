package com.evmero.protocol.model.enums

/**
 * Kind of custom-setting reply.
 */
enum class ECustomStatus(val des: String) {
    SETTING_SUCCESS("setting reply"),
    READ_SUCCESS("read reply"),
    UNKNOW("unknown");
}
