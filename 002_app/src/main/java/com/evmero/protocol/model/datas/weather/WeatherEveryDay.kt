/*
 * One day's weather forecast, keyed by a TimeData, with temperature ranges in both units, UV
 * level, day and night weather codes, wind and visibility. weatherEveryDayFlag is copied from
 * timeBean's dateAndClockForDb once, at construction, so assigning timeBean later leaves it
 * unchanged. getWeatherDes turns a weather code into a label. toDes uses it for both codes to
 * build a summary line, and compareTo orders days by timeBean's dateForDb.
 */
package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

/**
 * 用来封装天气变化状体的数据
 *
 *
 */
 class WeatherEveryDay(
        /**
         * 当日时间
         */
        var timeBean: TimeData? = null,
        /**
         * 最高气温 华氏度
         */
        var temperatureMaxF: Int? = 0,
        /**
         * 最低气温 华氏度
         */
        var temperatureMinF: Int? = null, var temperatureMaxC: Int? = null,
        /**
         * 最低气温 摄氏度
         */
        var temperatureMinC: Int? = null,
        /**
         * 紫外线 强度
         */
        var yellowLevel: Int? = null,
        /**
         * 白天天气状态
         */
        var weatherStateWhiteDay: Int? = null,
        /**
         * 夜间天气状态
         */
        var weatherStateNightDay: Int? = null,
        /**
         * 风速
         */
        var windLevel: String? = null,
        /**
         * 能见度
         */
        var canSeeWay: Double = 0.0) : Comparable<Any?> {

    /**
     * flag 唯一标识，取自 timeBean 的 dateAndClockForDb
     */
    var weatherEveryDayFlag: String?= timeBean?.dateAndClockForDb


    /**
     * Maps a code to a label by band: 0–4 晴, 5–12 晴转多云, 13–16 阴天, 17–20 阵雨, 21–24 雷阵雨, 25–32 冰雹,
     * 33–40 小雨, 41–48 中雨, 49–56 大雨, 57–72 暴雨, 73–84 小雪, 85–100 大雪, 101–155 多云, and anything else
     * 未知. Each nested test rules out everything up to the previous band's top, so its else branch
     * is the next band. For example, 30 gets past the tests for 4, 12, 16, 20 and 24 and returns
     * 冰雹.
     */
    fun getWeatherDes(weather: Int): String {

        if (weather < 0 || weather > 4) { // 0-4
            // Negative codes pass every "<=" test down the chain and end at 未知.
            if (weather <= 4 || weather > 12) { // 4-12
                if (weather <= 12 || weather > 16) { // 13-16
                    if (weather <= 16 || weather > 20) { // 17-20
                        if (weather <= 20 || weather > 24) { // 21-24
                            if (weather <= 24 || weather > 32) { // 25-32
                                if (weather <= 32 || weather > 40) { // 33-40
                                    if (weather <= 40 || weather > 48) { // 41-48
                                        if (weather <= 48 || weather > 56) { // 49-56
                                            if (weather <= 56 || weather > 72) { // 57-72
                                                if (weather <= 72 || weather > 84) { // 73-84
                                                    return if (weather <= 84 || weather > 100) { // 85-100
                                                        if (weather <= 100 || weather > 155) { // 101 -155
                                                            "未知"
                                                        } else {
                                                            "多云"
                                                        }
                                                    } else {
                                                        "大雪"
                                                    }
                                                } else {
                                                    return "小雪"
                                                }
                                            } else {
                                                return "暴雨"
                                            }
                                        } else {
                                            return "大雨"
                                        }
                                    } else {
                                        return "中雨"
                                    }
                                } else {
                                    return "小雨"
                                }
                            } else {
                                return "冰雹"
                            }
                        } else {
                            return "雷阵雨"
                        }
                    } else {
                        return "阵雨"
                    }
                } else {
                    return "阴天"
                }
            }
            // Reached only when the test above fails, that is, for codes 5 to 12.
            return "晴转多云"
        }
        return "晴"
    }

    /**
     * Prints the date, then Celsius and Fahrenheit as min - max, then the labels, UV, wind and
     * visibility. A null field prints as null, but both weather state fields must be set, because
     * the !! throws NullPointerException otherwise.
     */
    fun toDes(): String {
        val builder = StringBuilder()
        builder.append(timeBean?.toFullDateTimeString()).append(" 摄氏度=[").append(temperatureMinC).append(" - ").append(temperatureMaxC).append("] 华氏度=[").append(temperatureMinF).append(" - ").append(temperatureMaxF).append("] ")

        builder.append("白天天气=")
                .append(getWeatherDes(weatherStateWhiteDay!!))
                .append(" 夜间天气=")
                .append(getWeatherDes(weatherStateNightDay!!))
                .append(" 紫外线强度=")
                .append(yellowLevel)
                .append(" 风速=")
                .append(windLevel)
                .append(" 能见度=")
                .append(canSeeWay)
        return builder.toString()
    }

    /**
     * The other day's dateForDb is compared against this one's and the sign is flipped, so a
     * smaller dateForDb on this object sorts first. A null argument, timeBean or dateForDb counts
     * as equal. A non-null argument of another type throws ClassCastException.
     */
    override operator fun compareTo(other: Any?): Int {
        val day = other as WeatherEveryDay?
        val compFlag = day?.timeBean?.dateForDb
        val thisFlag = timeBean?.dateForDb

        var result = if (compFlag != null && thisFlag != null) compFlag.compareTo(thisFlag) else 0
        if (result == 0) {
            return result
        }
        result = -result

        return result
    }

    /**
     * Wrapped in newlines, so each entry starts on its own line when a collection is printed.
     */
    override fun toString(): String {
        return "\nWeatherEveryDay(weatherEveryDayFlag=$weatherEveryDayFlag, timeBean=$timeBean, temperatureMaxF=$temperatureMaxF, temperatureMinF=$temperatureMinF, temperatureMaxC=$temperatureMaxC, temperatureMinC=$temperatureMinC, yellowLevel=$yellowLevel, weatherStateWhiteDay=$weatherStateWhiteDay, weatherStateNightDay=$weatherStateNightDay, windLevel=$windLevel, canSeeWay=$canSeeWay)\n"
    }
}
