/*
 * Pairs a clock id with a numeric time zone, its names and an open flag.
 */
package com.evmero.protocol.model.datas

data class WorldClock(var id: Int, var timeZone: Int, var timeZoneName: String, var genericTimeZoneName: String = "") {
    var isOpen = false
}
