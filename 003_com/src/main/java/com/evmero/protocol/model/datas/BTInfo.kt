/*
 * Snapshot of a device's Bluetooth state, with a link status decoded from an int code and four
 * on/off flags.
 */
package com.evmero.protocol.model.datas

class BTInfo(
    var status: BTStatus,
    var isBTOpen: Boolean,
    var isAutoCon: Boolean,
    var isAudioOpen: Boolean,
    var isHavePairInfo: Boolean
) {
    enum class BTStatus(var value: Int) {
        DISCONNECTED(0), CONNECTED(1), BROADCASTING(2);

        companion object {
            /**
             * Scans values() in order, and an unknown code such as 5 falls back to DISCONNECTED
             * instead of throwing.
             */
            fun getBTStatusByValue(value: Int): BTStatus {
                for (fitnessStatus in values()) {
                    if (fitnessStatus.value == value) {
                        return fitnessStatus
                    }
                }
                return DISCONNECTED
            }
        }
    }

    /**
     * The string breaks across lines after the status and the auto-reconnect flag.
     */
    override fun toString(): String {
        return "BTInfo(BT状态=" + status +
                ",\n BT开关是否打开=" + isBTOpen +
                ", 是否自动回连=" + isAutoCon +
                ",\n多媒体是否打开=" + isAudioOpen +
                ", 设备是否有配对信息=" + isHavePairInfo + ")"
    }
}
