/*
 * Describes one day's forecast with minimum and maximum temperatures in both scales, separate day
 * and night weather state codes, UV level, wind level and visibility. The full constructor derives
 * the flag from the time. toDes renders both state codes through getWeatherDes, and compareTo
 * orders days by their time's database date string.
 */
package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

public class WeatherEveryDay : Comparable<Any?>{

    /**
     * Set only by the full constructor from timeBean?.dateAndClockForDb. It stays null after the
     * no-argument constructor and is not updated when timeBean changes.
     */
    var weatherEveryDayFlag: String? = null// 天气每日标记
    var timeBean: TimeData? = null
    var temperatureMaxF: Int? = 0// 最大温度(华氏度)
    var temperatureMinF: Int? = null// 最小温度(华氏度)
    var temperatureMaxC: Int? = null// 最大温度(摄氏度)
    var temperatureMinC: Int? = null// 最小温度(摄氏度)

    var yellowLevel: Int? = null// 紫外线强度
    var weatherStateWhiteDay: Int? = null// 白天天气状态
    var weatherStateNightDay: Int? = null// 晚上天气状态
    var windLevel: String? = null // 风级
    var canSeeWay = 0.0// 能见度

    constructor() {}

    constructor(
       timeBean: TimeData?, temperatureMaxF: Int?, temperatureMinF: Int?,
        temperatureMaxC: Int?, temperatureMinC: Int?, yellowLevel: Int?,
        weatherStateWhiteDay: Int?, weatherStateNightDay: Int?,
        windLevel: String?, canSeeWay: Double
    ) {
        this.weatherEveryDayFlag = timeBean?.dateAndClockForDb
        this.timeBean = timeBean
        this.temperatureMaxF = temperatureMaxF
        this.temperatureMinF = temperatureMinF
        this.temperatureMaxC = temperatureMaxC
        this.temperatureMinC = temperatureMinC
        this.yellowLevel = yellowLevel
        this.weatherStateWhiteDay = weatherStateWhiteDay
        this.weatherStateNightDay = weatherStateNightDay
        this.windLevel = windLevel
        this.canSeeWay = canSeeWay
    }

    /**
     * Both weatherStateWhiteDay and weatherStateNightDay must be non-null, because each goes
     * through !!. Temperatures print as [min - max], for example [18 - 26].
     */
    public fun toDes(): String {
        return (timeBean?.toFullDateTimeString() + " 摄氏度=[" + temperatureMinC
                + " - " + temperatureMaxC + "] 华氏度=["
                + temperatureMinF + " - " + temperatureMaxF + "] 白天天气="
                + getWeatherDes(weatherStateWhiteDay!!) + " 夜间天气="
                + getWeatherDes(weatherStateNightDay!!) + " 紫外线强度="
                + yellowLevel + " 风速=" + windLevel + " 能见度=" + canSeeWay)
    }

    /**
     * Uses the same code-to-text table as the three-hour forecast, and the first matching range
     * wins. So 4 maps to 晴, 100 to 大雪 and 200 to 未知.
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
     * Returns the negated other-versus-mine comparison, which equals myDate.compareTo(otherDate),
     * so a sorted list runs from the smallest date string up. Passing any other type throws
     * ClassCastException at the cast.
     */
    override fun compareTo(other: Any?): Int {
        var otherDate: String? = null
        var bDate = 0
        val weatherData = other as WeatherEveryDay?
        var myDate: String? = null

        if (weatherData != null) {
            otherDate = weatherData.timeBean?.toDatabaseDateString()
        }
        if (timeBean != null) {
            myDate = timeBean!!.toDatabaseDateString()
        }

        // A record without a date string compares as equal here.
        if (otherDate != null && myDate != null) {
            bDate = otherDate.compareTo(myDate)
        }
        return 0 - bDate
    }

    /**
     * Starts and ends with a newline, so a printed list shows each day on its own lines.
     */
    override fun toString(): String {
        return ("\nWeatherEveryDay(weatherEveryDayFlag=" + weatherEveryDayFlag + ", timeBean=" + timeBean +
                ", temperatureMaxF=" + temperatureMaxF + ", temperatureMinF=" + temperatureMinF + ", temperatureMaxC=" + temperatureMaxC +
                ", temperatureMinC=" + temperatureMinC + ", yellowLevel=" + yellowLevel + ", weatherStateWhiteDay=" + weatherStateWhiteDay +
                ", weatherStateNightDay=" + weatherStateNightDay + ", windLevel=" + windLevel + ", canSeeWay=" + canSeeWay + ")\n")
    }
}
