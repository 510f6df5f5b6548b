package com.evmero.protocol.model.enums

/**
 * Part of a multi-lead ECG record to read; [value] is byte 4 of the 0x97 read command.
 */
enum class EMultiEcgDataType(val value: Int, val des: String) {
    ALL(0x00, "whole record"),
    MAIN_DATA(0x01, "main data"),
    DETAIL_DATA(0x02, "detail data");
}
