package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.ESportType

/**
 * Data information for sport control.
 *
 */
class SportControlDataInfo {
    // Sport type
    var sportType: ESportType = ESportType.NONE

    // Operational commands
    var opCode: SportOpCode = SportOpCode.START

    // Control code
    var con: Int = 0

    // Run status
    var runState: RunState = RunState.NOT_STARTED

    // Device status
    var deviceState: DeviceState = DeviceState.NORMAL

    // Sport duration
    var sportDuration: Int = 0

    // Distance
    var distance: Int = 0

    // Heart rate
    var heartRate: Int = 0

    // Calories
    var calories: Int = 0

    // Pace
    var pace: Int = 0

    // Speed
    var speed: Int = 0

    // Whether it is a GNSS sport
    var isGnssSport: Boolean = false

    // GPS signal
    var gpsSignal: GpsSignal = GpsSignal.NONE

    /**
     * Plain class, so equality is by reference. This string is the only field dump and must list
     * any added field. The GNSS flag prints as isGnss.
     */
    override fun toString(): String {
        return "SportControlDataInfo(sportType=$sportType, opCode=$opCode, con=$con, runState=$runState, deviceState=$deviceState, sportDuration=$sportDuration, distance=$distance, heartRate=$heartRate, calories=$calories, pace=$pace, speed=$speed, isGnss=$isGnssSport, gpsSignal=$gpsSignal)"
    }
}
