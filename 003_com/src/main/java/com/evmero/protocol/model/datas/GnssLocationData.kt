/*
 * Mutable holder for one GNSS fix: state, signal strength, longitude, latitude and altitude. The
 * no-argument constructor keeps the defaults, and the other constructor sets all five fields.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EGNSSState

class GnssLocationData {
    var state: EGNSSState = EGNSSState.UNKNOWN         // GNSS状态
    /**
     * Stays at -128 until a reading is set.
     */
    var rssi: Int = -128             // 信号强度
    var longitude = 0.toDouble()       // 经度
    var latitude = 0.toDouble()        // 纬度
    var altitude: Int = 0           // 高度

    constructor()


    constructor(
        state: EGNSSState,
        rssi: Int,
        longitude: Double,
        latitude: Double,
        altitude: Int
    ) {
        this.state = state
        this.rssi = rssi
        this.longitude = longitude
        this.latitude = latitude
        this.altitude = altitude
    }

    override fun toString(): String {
        // Labels itself GNSSSafetyProtectionData rather than the class name, so logs show that
        // label.
        return "GNSSSafetyProtectionData(state=$state, rssi=$rssi, longitude=$longitude, latitude=$latitude, altitude=$altitude)"
    }
}
