package com.evmero.protocol.model.enums

/**
 * Device state reported while measuring heart rate.
 */
enum class EHeartStatus(val des: String) {
    STATE_INIT("no state yet"),
    STATE_HEART_NORMAL("measuring normally"),
    STATE_HEART_BUSY("device busy"),
    STATE_HEART_WEAR_ERROR("wear check failed");
}
