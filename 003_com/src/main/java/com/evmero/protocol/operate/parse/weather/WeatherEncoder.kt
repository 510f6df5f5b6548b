/*
 * Encodes a WeatherData into one tagged byte payload and splits it into 20-byte frames for
 * sending. buildPayload joins six sections in fixed order, A1 to A6: checksum, city, source, time,
 * a 3-hour list and a daily list. It then prefixes a 0xF0 header and a two-byte length. The two
 * list sections wrap items from the item builders, and each item carries its own header byte and
 * one-byte length. Stale items encode as nothing, 3-hour entries by a 180-minute check and daily
 * entries by a day check. encodePackets is the only public entry; it counts the frames and has
 * buildFrame cut one 16-byte slice per frame.
 */
package com.evmero.protocol.operate.parse.weather

import com.evmero.protocol.model.datas.weather.WeatherData
import com.evmero.protocol.model.datas.weather.WeatherEvery3Hour
import com.evmero.protocol.model.datas.weather.WeatherEveryDay
import com.evmero.protocol.util.CommandFactory
import com.evmero.protocol.util.DateUtils
import com.evmero.protocol.util.VpBleByteUtil
import java.util.LinkedList

class WeatherEncoder {

    private val tag = WeatherEncoder::class.java.simpleName

    /**
     * Tag bytes put before each field or section; the C-range values are reused by name at
     * different nesting levels, so 0xC8 as a field tag is separate from the 0xC8 frame marker.
     */
    private var weatherHeader = 0xF0.toByte()
    private var crcTag = 0xA1.toByte()
    private var cityTag = 0xA2.toByte()
    private var sourceTag = 0xA3.toByte()
    private var timeTag = 0xA4.toByte()
    private var every3HourListTag = 0xA5.toByte()
    private var everyDayListTag = 0xA6.toByte()
    private var every3HourItemHeader = 0xB0.toByte()
    private var every3HourTimeTag = 0xB1.toByte()
    private var temperatureFTag = 0xB2.toByte()
    private var temperatureCTag = 0xB3.toByte()
    private var yellowLevelTag = 0xB4.toByte()
    private var weatherStateTag = 0xB5.toByte()
    private var windLevelTag = 0xB6.toByte()
    private var canSeeWayTag = 0xB7.toByte()
    private var everyDayItemHeader = 0xC0.toByte()
    private var dayTimeTag = 0xC1.toByte()
    private var dayTemperatureFTag = 0xC2.toByte()
    private var dayTemperatureCTag = 0xC3.toByte()
    private var dayYellowLevelTag = 0xC4.toByte()
    private var dayWeatherWhiteTag = 0xC5.toByte()
    private var dayWeatherNightTag = 0xC6.toByte()
    private var dayWindLevelTag = 0xC7.toByte()
    private var dayCanSeeWayTag = 0xC8.toByte()

    /**
     * 单包固定长度
     */
    private fun buildFrame(
        packetIndex: Int,
        totalPackets: Int,
        payload: List<Byte>
    ): ByteArray {
        // Frame layout is 0xC8, 0x04, low byte of the frame count, low byte of the 1-based index,
        // then up to 16 payload bytes. Example: a 40-byte payload gives 3 frames, and frame 3
        // carries payload bytes 32 to 39 with result bytes 12 to 19 left zero. Counts above 255
        // wrap because only the low byte is kept.
        val result = ByteArray(20)
        result[0] = 0xC8.toByte()
        result[1] = 0x04.toByte()
        result[2] = VpBleByteUtil.loUint16(totalPackets.toShort())
        result[3] = VpBleByteUtil.loUint16(packetIndex.toShort())
        for (index in 0 until 16) {
            // The index is 1-based, so frame 1 starts at payload offset 0.
            val payloadIndex = (packetIndex - 1) * 16 + index
            if (payloadIndex < payload.size) {
                result[4 + index] = payload[payloadIndex]
            } else {
                break
            }
        }
        return result
    }

    /**
     * 生成整个天气xxxx数据包
     */
    private fun buildPayload(weatherData: WeatherData): MutableList<Byte> {
        val commandFactory = CommandFactory.encoder
        val crcPart = commandFactory.encodeShort(weatherData.crc, crcTag)
        val cityPart = commandFactory.encodeString(weatherData.cityName, cityTag)
        val sourcePart = commandFactory.encodeString(weatherData.source?.toString(), sourceTag)
        val timePart = commandFactory.encodeDateTime(weatherData.timeBean, timeTag)
        val every3HourPart = buildEvery3HourBlock(
            weatherData.weatherEvery3HourList, every3HourListTag
        )
        val everyDayPart = buildEveryDayBlock(weatherData.weatherEverdayList, everyDayListTag)
        val crcMessage =
            "【天气】===》》》A1:=${VpBleByteUtil.byte2HexForShow(crcPart.toByteArray())}"
        val cityMessage =
            "【天气】===》》》A2:=${VpBleByteUtil.byte2HexForShow(cityPart.toByteArray())}"
        val sourceMessage =
            "【天气】===》》》A3:=${VpBleByteUtil.byte2HexForShow(sourcePart.toByteArray())}"
        val timeMessage =
            "【天气】===》》》A4:=${VpBleByteUtil.byte2HexForShow(timePart.toByteArray())}"
        val every3HourMessage =
            "【天气】===》》》A5:=${VpBleByteUtil.byte2HexForShow(every3HourPart.toByteArray())}"
        val everyDayMessage =
            "【天气】===》》》A6:=${VpBleByteUtil.byte2HexForShow(everyDayPart.toByteArray())}"
        // A LinkedList lets the header and length be prepended once the section sizes are known.
        val payload = LinkedList<Byte>()
        payload.addAll(crcPart)
        payload.addAll(cityPart)
        payload.addAll(sourcePart)
        payload.addAll(timePart)
        payload.addAll(every3HourPart)
        payload.addAll(everyDayPart)
        // The length covers only the six sections, not the header or the length bytes. Example:
        // 300 bytes of sections (0x012C) make the payload start F0 2C 01.
        val totalLength = payload.size.toShort()
        // The prefixes are added in reverse, high then low then header, so the final order is
        // header, low byte, high byte.
        payload.addFirst(VpBleByteUtil.hiUint16(totalLength))
        payload.addFirst(VpBleByteUtil.loUint16(totalLength))
        payload.addFirst(weatherHeader)
        return payload
    }

    /**
     * A5：3小时天气打包
     */
    private fun buildEvery3HourBlock(
        weatherEvery3HourList: List<WeatherEvery3Hour>?,
        every3HourListTag: Byte
    ): List<Byte> {
        // A null or empty list produces no A5 section at all. A list whose items are all filtered
        // out still yields the tag followed by a zero length.
        if (weatherEvery3HourList.isNullOrEmpty()) return emptyList()

        val builder = LinkedList<Byte>()
        // An item that is null or out of range adds zero bytes, so only the valid items reach the
        // block.
        weatherEvery3HourList.forEach { every3Hour ->
            val itemBytes = buildEvery3HourItem(every3Hour)
            val itemMessage =
                "every3Hour all:$every3Hour,byte=${
                    VpBleByteUtil.byte2HexForShow(
                        itemBytes.toByteArray()
                    )
                }"
            builder.addAll(itemBytes)
        }

        val totalLength = builder.size.toShort()
        builder.addFirst(VpBleByteUtil.hiUint16(totalLength))
        builder.addFirst(VpBleByteUtil.loUint16(totalLength))
        builder.addFirst(every3HourListTag)
        return builder
    }

    /**
     * B0：一个 3小时天气
     */
    private fun buildEvery3HourItem(every3Hour: WeatherEvery3Hour?): List<Byte> {
        if (every3Hour == null) return emptyList()
        //3小时天气的时间必须在3小时内
        val isWithinRange = isWithinRange(every3Hour.timeBean!!.toFullDateTimeString())
        if (!isWithinRange) return emptyList()
        val validMessage = "every3Hour valit:$every3Hour"
        val commandFactory = CommandFactory.encoder
        val timePart = commandFactory.encodeDateTime(every3Hour.timeBean, every3HourTimeTag)
        val temperatureFPart =
            commandFactory.encodeSignedValue(every3Hour.temperatureF, temperatureFTag)
        val temperatureCPart =
            commandFactory.encodeSignedValue(every3Hour.temperatureC, temperatureCTag)
        val yellowLevelPart = commandFactory.encodeByte(every3Hour.yellowLevel, yellowLevelTag)
        val weatherStatePart = commandFactory.encodeByte(every3Hour.weatherState, weatherStateTag)
        // A wind level that does not parse as an integer is passed on as null.
        val windLevelPart = commandFactory.encodeShort(every3Hour.windLevel?.toIntOrNull(), windLevelTag)
        // Visibility is scaled by 1000 and truncated, so 2.5 becomes 2500 before being encoded as
        // a short.
        val canSeeWayPart =
            commandFactory.encodeShort((every3Hour.canSeeWay * 1000).toInt(), canSeeWayTag)
        val itemPayload = LinkedList<Byte>()
        itemPayload.addAll(timePart)
        itemPayload.addAll(temperatureFPart)
        itemPayload.addAll(temperatureCPart)
        itemPayload.addAll(yellowLevelPart)
        itemPayload.addAll(weatherStatePart)
        itemPayload.addAll(windLevelPart)
        itemPayload.addAll(canSeeWayPart)
        // The item length excludes the B0 header and the length byte itself, and only its low byte
        // is written. This differs from the two-byte length used for the A5 block.
        val itemLength = itemPayload.size.toShort()
        itemPayload.addFirst(VpBleByteUtil.loUint16(itemLength))
        itemPayload.addFirst(every3HourItemHeader)
        return itemPayload
    }

    /**
     * A6：每天天气打包
     */
    private fun buildEveryDayBlock(
        weatherEveryday: List<WeatherEveryDay>?,
        everyDayListTag: Byte
    ): List<Byte> {

        // Same rules as the A5 block: a null or empty list gives no section, and a list whose
        // items are all dropped gives only the tag and a zero length.
        if (weatherEveryday.isNullOrEmpty()) return emptyList()

        val builder = LinkedList<Byte>()
        weatherEveryday.forEach { every ->
            val itemBytes = buildEveryDayItem(every)
            val itemMessage = "everyDay:$every,byte=${VpBleByteUtil.byte2HexForShow(itemBytes.toByteArray())}"
            builder.addAll(itemBytes)
        }

        val totalLength = builder.size.toShort()
        builder.addFirst(VpBleByteUtil.hiUint16(totalLength))
        builder.addFirst(VpBleByteUtil.loUint16(totalLength))
        builder.addFirst(everyDayListTag)
        return builder
    }

    /**
     * C0：一个每天天气
     */
    private fun buildEveryDayItem(every: WeatherEveryDay): List<Byte> {

        // The item is kept when daysBetween(today, date) is zero or more, so dates that DateUtils
        // places before today encode as nothing. A null timeBean throws.
        val isNotExpired = isNotExpired(every.timeBean!!.toDatabaseDateString())
        if (!isNotExpired) return emptyList()
        val validMessage = "everyDay valid:$every"

        val commandFactory = CommandFactory.encoder
        val timePart = commandFactory.encodeDate(every.timeBean, dayTimeTag)

        // Maximum and minimum are packed under one tag, with the maximum first.
        val temperatureFPart =
            commandFactory.encodeSignedPair(
                every.temperatureMaxF,
                every.temperatureMinF,
                dayTemperatureFTag
            )
        val temperatureCPart =
            commandFactory.encodeSignedPair(
                every.temperatureMaxC,
                every.temperatureMinC,
                dayTemperatureCTag
            )
        val yellowLevelPart = commandFactory.encodeByte(every.yellowLevel, dayYellowLevelTag)
        val weatherWhitePart =
            commandFactory.encodeByte(every.weatherStateWhiteDay, dayWeatherWhiteTag)
        val weatherNightPart =
            commandFactory.encodeByte(every.weatherStateNightDay, dayWeatherNightTag)
        val windLevelPart = commandFactory.encodeShort(every.windLevel?.toIntOrNull(), dayWindLevelTag)
        val canSeeWayPart =
            commandFactory.encodeShort((every.canSeeWay * 1000).toInt(), dayCanSeeWayTag)
        val itemPayload = LinkedList<Byte>()
        itemPayload.addAll(timePart)
        itemPayload.addAll(temperatureFPart)
        itemPayload.addAll(temperatureCPart)
        itemPayload.addAll(yellowLevelPart)
        itemPayload.addAll(weatherWhitePart)
        itemPayload.addAll(weatherNightPart)
        itemPayload.addAll(windLevelPart)
        itemPayload.addAll(canSeeWayPart)
        val itemLength = itemPayload.size.toShort()
        itemPayload.addFirst(VpBleByteUtil.loUint16(itemLength))
        itemPayload.addFirst(everyDayItemHeader)
        return itemPayload
    }

    /**
     * 3小时的天气必须是当前时间3小时内
     * @param weatherTime String
     * @return Boolean
     */
    private fun isWithinRange(weatherTime: String) =
        DateUtils.minutesBetween(weatherTime, DateUtils.getCurrentDateTime()) <= 3 * 60
    /**
     * 不在范围内,不发出去
     * @param weatherTime String
     * @return Boolean
     */
    private fun isNotExpired(weatherTime: String):Boolean {
        // A day difference of zero, meaning the same date, counts as not expired.
        val res = DateUtils.daysBetween(DateUtils.getToday(), weatherTime)
        return res >= 0
    }

    fun encodePackets(weatherData: WeatherData): List<ByteArray> {
        val frames = mutableListOf<ByteArray>()

        val payload = buildPayload(weatherData)
        // Ceiling division: 32 bytes give 2 frames and 33 give 3. The payload is never empty,
        // because the header and length bytes are always present.
        val packetCount = if (payload.size % 16 == 0) {
            payload.size / 16
        } else {
            payload.size / 16 + 1
        }

        // The indices run from 1, matching the offset arithmetic in buildFrame.
        for (index in 1..packetCount) {
            frames.add(buildFrame(index, packetCount, payload))
        }

        return frames
    }

}
