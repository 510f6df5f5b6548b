/*
 * Names each way a watch-face or image transfer can fail, with a readable text in des. The entries
 * carry no numeric code, only a name and a text.
 */
package com.evmero.protocol.model.enums

/**
 * Why a watch-face or image transfer failed (UiUpdateUtil).
 */
enum class EUiUpdateError(val des: String) {
    LISTENTER_IS_NULL("no listener given"),
    NEED_READ_BASE_INFO("base info must be read first"),
    FILE_UNEXIST("file missing or empty"),
    LOW_BATTERY("battery too low"),
    INTO_UPDATE_MODE_FAIL("watch did not enter update mode"),
    FILE_LENGTH_NOT_4_POWER("file length not a multiple of 4"),
    CHECK_CRC_FAIL("CRC check failed"),
    SEND_DATA_FAIL("a block could not be written"),
    APP_CRC_SAME_DEVICE_CRC("file already on the watch");
}
