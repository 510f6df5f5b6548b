/*
 * Labels the ADC data kind with a single tag byte: none, filtered or original.
 */
package com.evmero.protocol.model.enums

enum class EAdcType(val tag: Byte) {
    /** 0  */
    NO_ADC_DATA(0x00),

    /** 1  */
    ADC_DATA_FILTERING(0x01),

    /** 2  */
    ADC_DATA_ORIGINAL(0x02);
}
