/*
 * Holds one phone-side track point together with a watch request flag and a GPS status. Position,
 * time zone and a seconds-ago offset are copied into mutable fields.
 */
package com.evmero.protocol.model.settings

import com.evmero.protocol.model.enums.EGpsStatus

/**
 * 手机轨迹
 */
class GpsLatLongSettingFromApp(
    isReqeustRepo: Boolean,
    gpsState: EGpsStatus,
    lonv: Double,
    latv: Double,
    timeZone: Short,
    timestamp: Int
) {
    var isReqeustRepo: Boolean = isReqeustRepo // 手表请求轨迹反馈

    var gpsState: EGpsStatus = gpsState

    var lonv: Double = lonv // 经度

    var latv: Double = latv // 纬度

    var timeZone: Short = timeZone // 时区

    var Timestamp: Int = timestamp // 获取距现在的秒数


    /**
     * Leaves out isReqeustRepo and gpsState.
     */
    override fun toString(): String {
        return "GpsLatLongSetting(lonv=$lonv, latv=$latv, timeZone=$timeZone, Timestamp=$Timestamp)"
    }
}
