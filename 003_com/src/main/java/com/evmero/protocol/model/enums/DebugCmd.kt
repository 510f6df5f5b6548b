package com.evmero.protocol.model.enums

/**
 * Debug commands of the 0xF2 frame. [cmd] goes into byte 1 of the request and comes back in
 * byte 2 of the reply (IF2DebugOperate).
 */
enum class DebugCmd(@JvmField val cmd: Byte) {
    /**
     * Powers the watch off (VPOperateManager.powerOffDevice).
     */
    CMD4(0x04);
}
