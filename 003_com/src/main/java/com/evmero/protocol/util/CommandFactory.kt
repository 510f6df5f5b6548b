/*
 * Builds command fields as byte lists laid out as id, then payload length, then payload, for
 * ranges, signed values, dates, strings and plain numbers. Each function fills a fixed-size
 * ByteArray, passes numbers through VpBleByteUtil.loUint16 or hiUint16, and returns the array as a
 * List<Byte> so callers can join fields. Null input gives an empty list for dates and strings and
 * leaves zero bytes in encodeShort. In the other functions it throws at the !!.
 */
package com.evmero.protocol.util

import com.evmero.protocol.model.datas.TimeData
import java.io.UnsupportedEncodingException
import kotlin.math.abs

abstract class CommandFactory {

    companion object encoder {

        fun encodeRange(string: String?, id: Byte): List<Byte> {
            val values = string?.split("-")

            // Only the first two dash-separated parts are used, so "30" alone gives an empty list
            // and "1-2-3" ignores the 3.
            if (values?.size!! < 2) return emptyList()

            val first = VpBleByteUtil.getInterValue(values[0])
            val second = VpBleByteUtil.getInterValue(values[1])

            val byteArray = ByteArray(4).apply {
                this[0] = id
                this[1] = 2
                this[2] = VpBleByteUtil.loUint16(first.toShort())
                this[3] = VpBleByteUtil.loUint16(second.toShort())
            }

            return byteArray.toList()
        }

        // Encoded as a positive flag followed by the magnitude
        fun encodeSignedValue(value: Int?, id: Byte): List<Byte> {
            val byteArray = ByteArray(4).apply {
                this[0] = id
                this[1] = 2
                // The flag is 1 only for values above zero, so 0 and negatives both carry flag 0
                // and differ only in the magnitude byte.
                this[2] = if (value!! > 0) 1.toByte() else 0.toByte()
                this[3] = VpBleByteUtil.loUint16(abs(value).toShort())
            }

            return byteArray.toList()
        }

        /**
         * Holds two flag-and-magnitude pairs in one field, hence payload length 4 and six bytes in
         * all.
         */
        fun encodeSignedPair(value1: Int?, value2: Int?, id: Byte): List<Byte> {
            val byteArray = ByteArray(6).apply {
                this[0] = id
                this[1] = 4
                this[2] = if (value1!! > 0) 1.toByte() else 0.toByte()
                this[3] = VpBleByteUtil.loUint16(abs(value1).toShort())
                this[4] = if (value2!! > 0) 1.toByte() else 0.toByte()
                this[5] = VpBleByteUtil.loUint16(abs(value2).toShort())
            }

            return byteArray.toList()
        }

        fun encodeDateTime(timeData: TimeData?, id: Byte): List<Byte> {
            timeData ?: return emptyList()

            val byteArray = ByteArray(7).apply {
                this[0] = id
                this[1] = 5
                // The year is sent as an offset from 2000, so 2024 becomes 24; month, day, hour
                // and minute follow with one byte each.
                this[2] = VpBleByteUtil.loUint16((timeData.year -2000).toShort())
                this[3] = VpBleByteUtil.loUint16(timeData.month.toShort())
                this[4] = VpBleByteUtil.loUint16(timeData.day.toShort())
                this[5] = VpBleByteUtil.loUint16(timeData.hour.toShort())
                this[6] = VpBleByteUtil.loUint16(timeData.minute.toShort())
            }

            return byteArray.toList()
        }

        fun encodeDate(timeData: TimeData?, id: Byte): List<Byte> {
            timeData ?: return emptyList()

            val byteArray = ByteArray(5).apply {
                this[0] = id
                // Uses the same layout as encodeDateTime without hour and minute, so the payload
                // length is 3.
                this[1] = 3
                this[2] = VpBleByteUtil.loUint16((timeData.year -2000).toShort())
                this[3] = VpBleByteUtil.loUint16(timeData.month.toShort())
                this[4] = VpBleByteUtil.loUint16(timeData.day.toShort())
            }

            return byteArray.toList()
        }

        fun encodeString(string: String?, id: Byte): List<Byte> {
            // A null or empty string yields no field at all rather than a zero-length one.
            if (string.isNullOrEmpty()) return emptyList()

            try {
                val bytesString = string.toByteArray(charset("UTF-8"))
                // The length counts UTF-8 bytes, not characters, so "é" gives length 2.
                val length = bytesString.size

                val byteArray = ByteArray(length + 2)
                byteArray[0] = id
                byteArray[1] = VpBleByteUtil.loUint16(length.toShort())

                for (i in 0 until length) {
                    byteArray[i + 2] = bytesString[i]
                }

                return byteArray.toList()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            return emptyList()
        }

        fun encodeByte(value: Int?, id: Byte): List<Byte> {
            val byteArray = ByteArray(3).apply {
                this[0] = id
                this[1] = 1
                this[2] = VpBleByteUtil.loUint16(value!!.toShort())
            }

            return byteArray.toList()
        }

        fun encodeShort(value: Int?, id: Byte): List<Byte> {
            val byteArray = ByteArray(4).apply {
                this[0] = id
                this[1] = 2
                // A null value leaves both payload bytes at zero instead of throwing, and the low
                // part is written before the high part.
                value?.let { this[2] = VpBleByteUtil.loUint16(it.toShort()) }
                value?.let { this[3] = VpBleByteUtil.hiUint16(it.toShort()) }
            }

            return byteArray.toList()
        }
    }
}
