package com.evmero.protocol.model.enums

/**
 * Women's health stage; [value] is byte 1 of the 0x85 setting frame and the stage byte of its
 * reply (WomenOperator).
 */
enum class EWomenStatus(val value: Int, val des: String) {
    NONE(0, "none"),
    MENES(1, "menstrual period"),
    PREREADY(2, "preparing for pregnancy"),
    PREING(3, "pregnant"),
    MAMAMI(4, "mother");
}
