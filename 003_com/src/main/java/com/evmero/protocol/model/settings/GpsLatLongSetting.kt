/*
 * Holds one watch track point as mutable fields copied from the constructor: longitude, latitude,
 * time zone, a seconds-ago offset and altitude in meters.
 */
package com.evmero.protocol.model.settings

/**
 * 手表轨迹
 */
class GpsLatLongSetting(
    lonv: Double,
    latv: Double,
    timeZone: Short,
    timestamp: Int,
    altitude: Short
) {
    var lonv: Double = lonv // 经度

    var latv: Double = latv // 纬度

    var timeZone: Short = timeZone // 时区

    var Timestamp: Int = timestamp // 手表轨迹获取距现在的秒数

    var altitude: Short = altitude // 海拔米


    override fun toString(): String {
        return "GpsLatLongSetting(lonv=$lonv, latv=$latv, timeZone=$timeZone, Timestamp=$Timestamp, altitude=$altitude)"
    }
}
