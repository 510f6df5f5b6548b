package com.evmero.protocol.jl.classic.impl

/**
 * The classic-BT state byte (byte 7) of the watch's last BT info answer or report.
 */
object ClassicBtState {
    var state: Byte = 0
}
