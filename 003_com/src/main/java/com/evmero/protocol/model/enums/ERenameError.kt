/*
 * Reasons a rename fails; there are two separate length limits, 1 to 8 bytes and 1 to 18 bytes.
 */
package com.evmero.protocol.model.enums

/**
 * Why renaming the device failed.
 */
enum class ERenameError(val des: String) {
    LENGTH_0_ERROR("name is empty"),
    LENGTH_1_8_ERROR("name must be 1 to 8 bytes"),
    LENGTH_1_18_ERROR("name must be 1 to 18 bytes"),
    DEVICE_MODIFY_ERROR("watch refused the name");
}
