/*
 * Groups one city's weather report: a report time, the source, a list of three-hour entries and a
 * list of daily entries. Reports sort by the text of their time's database date string.
 */
package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

class WeatherData : Comparable<Any?> {
    var crc: Int? = 0// 累计和校验
    var cityName: String? = null
    var source: Int? = null
    var timeBean: TimeData? = null
    var weatherEvery3HourList: List<WeatherEvery3Hour>? = null
    var weatherEverdayList: List<WeatherEveryDay>? = null

    constructor() {}
    constructor(
        crc: Int?,
        cityName: String?,
        source: Int?,
        timeBean: TimeData?,
        weatherEvery3HourList: List<WeatherEvery3Hour>?,
        weatherEveryDayList: List<WeatherEveryDay>?
    ) {
        this.crc = crc
        this.cityName = cityName
        this.source = source
        this.timeBean = timeBean
        this.weatherEvery3HourList = weatherEvery3HourList
        this.weatherEverdayList = weatherEveryDayList
    }

    override fun toString(): String {
        return "WeatherBeanKt(crc=$crc, cityName='$cityName', source=$source, \ntimeBean=$timeBean, \nweatherEvery3HourList=$weatherEvery3HourList, \nweatherEverdayList=$weatherEverdayList)"
    }

    /**
     * Returns the negated other-versus-mine string comparison, which equals
     * myDate.compareTo(otherDate), so sorting puts smaller date strings first. A null argument
     * also gives 0. An argument of any other type throws ClassCastException at the cast.
     */
    override fun compareTo(other: Any?): Int {
        var otherDate: String? = null
        var bDate = 0
        val weatherData = other as WeatherData?
        var myDate: String? = null

        if (weatherData != null) {
            otherDate= weatherData.timeBean?.toDatabaseDateString()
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
}
