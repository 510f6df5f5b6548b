package com.evmero.protocol.model.enums

/**
 * Sport type; [value] is the 16-bit type of the sport control frames and byte 2 of the sport
 * model start command.
 */
enum class ESportType(val value: Int, val des: String) {
    NONE(0, "no sport type");

    companion object {
        /**
         * Values that match no entry give NONE.
         */
        fun getSportType(value: Int): ESportType {
            return entries.firstOrNull { it.value == value } ?: NONE
        }
    }
}
