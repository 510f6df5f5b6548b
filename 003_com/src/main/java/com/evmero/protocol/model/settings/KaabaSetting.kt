/*
 * Holds a Kaaba reference position (longitude, latitude, altitude in meters) as mutable fields
 * copied from the constructor.
 */
package com.evmero.protocol.model.settings

/**
 * 克尔白向量地址
 */
class KaabaSetting(lon: Double, lat: Double, altitude: Short) {
    var lon: Double = lon // 经度

    var lat: Double = lat // 纬度

    var altitude: Short = altitude // 海拔米


    override fun toString(): String {
        return "KaabaSetting(lon=$lon, lat=$lat,  altitude=$altitude)"
    }
}
