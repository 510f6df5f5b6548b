/*
 * Describes one magnetic therapy setting: its type, on flag, a level marked as 1 to 7, and an
 * acknowledgement state.
 */
package com.evmero.protocol.model.datas

import androidx.annotation.IntRange

import com.evmero.protocol.model.enums.MagneticTherapyAckState
import com.evmero.protocol.model.enums.MagneticTherapyType

data class MagneticTherapy(
    val type: MagneticTherapyType,
    val isOpen: Boolean,
    @IntRange(1, 7) val level: Int,
    val ackState: MagneticTherapyAckState
) {
    /**
     * Leaves ackState at UNKNOWN_DEFAULT. The 1 to 7 range is only a lint annotation and is not
     * checked at runtime.
     */
    constructor(type: MagneticTherapyType, isOpen: Boolean, level: Int) :
            this(type, isOpen, level, MagneticTherapyAckState.UNKNOWN_DEFAULT)
}
