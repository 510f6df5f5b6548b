package com.evmero.protocol.model.enums

/**
 * CPU type told from the GATT services. [value] is the text stored under "info_device_cpu".
 */
enum class ECpuType(val value: String) {
    NORIC("NORIC"),
    HUITOP("HUITOP"),
    UNKONW("UNKONW");

    companion object {
        /**
         * Text that matches no value gives UNKONW.
         */
        @JvmStatic
        fun getECpuType(value: String?): ECpuType {
            return entries.firstOrNull { it.value == value } ?: UNKONW
        }
    }
}
