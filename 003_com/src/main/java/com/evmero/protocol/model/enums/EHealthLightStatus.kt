/*
 * Maps a light status byte from 0x00 to 0x03 to off, slow flash, continuous flash or always on.
 */
package com.evmero.protocol.model.enums

/**
 * 作用：灯光状态
 */
enum class EHealthLightStatus(val tag: Byte, val des: String) {

    /**
     * 关闭
     */
    OFF(0X00, "关闭" ),

    /**
     * 慢闪
     */
    SLOW_FLASH(0X01,"慢闪" ),

    /**
     * 连续闪
     */
    RAPID_FLASHING(0X02, "连续闪"),

    /**
     * 常亮
     */
    ALWAYS_ON(0X03,"常亮" );

    companion object {
        /**
         * The tags are distinct, so lastOrNull finds the only match, and bytes outside 0x00..0x03
         * give null.
         */
        fun getStatusWithCMD(tag: Byte): EHealthLightStatus? {
            return entries.lastOrNull{ it.tag == tag }
        }

    }
}
