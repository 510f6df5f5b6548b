package com.evmero.protocol.model.enums

/**
 * Device state reported while measuring blood pressure.
 */
enum class EBPDetectStatus(val des: String) {
    STATE_BP_NORMAL("measuring normally"),
    STATE_BP_BUSY("device busy"),
    STATE_BP_LOW_BATTERY("low battery"),
    STATE_BP_CHARGING("charging"),
    STATE_BP_WEAR_OFF("not worn");
}
