package com.evmero.protocol.model.enums

/**
 * Source of a watch face or image; [code] is byte 2 of the 0x50 frames (WatchUiOperate) and the
 * UI type of the screen style reply (0 default, 1 server, 2 custom).
 */
enum class EUIFromType(@JvmField val code: Byte, val des: String) {
    DEFAULT(0, "built-in face"),
    SERVER(1, "face from the server"),
    CUSTOM(2, "custom face"),
    A_GPS(3, "A-GPS data"),
    G15_IMG_QR_CODE_APP_DOWNLOAD(4, "G15 app download QR code"),
    G15_IMG_PROFILE(5, "G15 profile image"),

    /**
     * An image file given by path is converted to a par stream before it is sent (UiUpdateUtil).
     */
    IMAGE_PUSH(6, "pushed image"),
    G15_IMG_THEME_1(7, "G15 theme image 1"),
    G15_IMG_THEME_2(8, "G15 theme image 2");
}
