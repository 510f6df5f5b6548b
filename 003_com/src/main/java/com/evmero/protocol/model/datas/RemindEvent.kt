package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.ERemindEvent
import com.evmero.protocol.model.enums.ESportStatus

data class RemindEvent(
    val remindEvent: ERemindEvent, // Remind event type
    val timestamp: Long, // Timestamp of the remind event
    val sportStatus: ESportStatus, // Sport status at the time of the remind
    val attitude: Int // Attitude value
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copy resets it
     * to 1.
     */
    var version = 1 // Version number
}
