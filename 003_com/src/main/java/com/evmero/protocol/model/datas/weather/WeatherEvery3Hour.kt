/*
 * Describes one three-hour forecast slot with temperatures in both scales, UV level, a weather
 * state code, wind level and visibility. The full constructor derives the flag from the time.
 * getWeatherDes turns the state code into Chinese text for toDes, and compareTo orders slots by
 * their time's database date string.
 */
package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

public class WeatherEvery3Hour : Comparable<Any?>{
    /**
     * Filled only by the full constructor, from timeBean?.dateAndClockForDb. Assigning timeBean
     * later does not refresh it.
     */
    var weatherEvery3HourFlag: String? = null // 天气时间标记
    var timeBean: TimeData? = null
    var temperatureF: Int? = 0// 华氏度
    var temperatureC: Int? = null // 摄氏度
    var yellowLevel: Int? = null// 紫外线强弱
    var weatherState: Int? = null// 天气状态
    var windLevel: String? = null// 风级

    var canSeeWay = 0.0// 能见度

    constructor() {}

    constructor(
       timeBean: TimeData?, temperatureF: Int?, temperatureC: Int?, yellowLevel: Int?, weatherState: Int?, windLevel: String?, canSeeWay: Double) {
        this.timeBean = timeBean
        this.weatherEvery3HourFlag = timeBean?.dateAndClockForDb
        this.temperatureF = temperatureF
        this.temperatureC = temperatureC
        this.yellowLevel = yellowLevel
        this.weatherState = weatherState
        this.windLevel = windLevel
        this.canSeeWay = canSeeWay
    }

    override fun toString(): String {
        return "WeatherEvery3Hour(weatherEvery3HourFlag=$weatherEvery3HourFlag, timeBean=$timeBean, temperatureF=$temperatureF, temperatureC=$temperatureC, yellowLevel=$yellowLevel, weatherState=$weatherState, windLevel=$windLevel, canSeeWay=$canSeeWay)\n"
    }


    /**
     * Branches are checked top to bottom and the first matching range wins, so 4 gives 晴 and 13
     * gives 阴天. Anything below 0 or above 155 gives 未知.
     */
    public fun getWeatherDes(weather: Int): String {
        when (weather) {
            in 0..4 -> return "晴"
            in 4..12 -> return "晴转多云"
            in 13..16 -> return "阴天"
            in 17..20 -> return "阵雨"
            in 21..24 -> return "雷阵雨"
            in 25..32 -> return "冰雹"
            in 33..40 -> return "小雨"
            in 41..48 -> return "中雨"
            in 49..56 -> return "大雨"
            in 57..72 -> return "暴雨"
            in 73..84 -> return "小雪"
            in 85..100 -> return "大雪"
            in 101..155 -> return "多云"
            else -> return "未知"
        }

    }

    /**
     * weatherState must be set, since !! throws on null. A null timeBean puts the text null at the
     * start of the string.
     */
    fun toDes(): String {
        return timeBean?.toFullDateTimeString() + " 摄氏度=" + temperatureC + "  华氏度=" + temperatureF + " 天气=" + getWeatherDes(weatherState!!) + " 紫外线强度=" + yellowLevel + " 风速=" + windLevel + " 能见度=" + canSeeWay
    }

    /**
     * Equal to myDate.compareTo(otherDate), so sorting is ascending by date string. Missing dates,
     * equal strings or a null argument give 0.
     */
    override fun compareTo(other: Any?): Int {
        var otherDate: String? = null
        var bDate = 0
        val weatherData = other as WeatherEvery3Hour?
        var myDate: String? = null

        if (weatherData != null) {
            otherDate = weatherData.timeBean?.toDatabaseDateString()
        }
        if (timeBean != null) {
            myDate = timeBean!!.toDatabaseDateString()
        }

        if (otherDate != null && myDate != null && !otherDate.equals(myDate, ignoreCase = false)) {
            bDate = otherDate.compareTo(myDate)
        }
        return 0 - bDate
    }
}
