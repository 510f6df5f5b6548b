/*
 * Names each camera-mode reply with a description. Opening and closing each have a success and a
 * failure, and the watch side has its own open and photo-request outcomes.
 */
package com.evmero.protocol.model.enums

/**
 * Camera-mode replies (CameraOperate).
 */
enum class ECameraStatus(val des: String) {
    OPEN_SUCCESS("camera mode opened"),
    OPEN_FALI("opening camera mode failed"),
    DEVICE_OPEN_SUCCESS("camera mode opened from the watch"),
    TAKEPHOTO_CAN("watch asks to take a photo"),
    TAKEPHOTO_CAN_NOT("photo not possible"),
    CLOSE_SUCCESS("camera mode closed"),
    CLOSE_FAIL("closing camera mode failed"),
    UNKONW("unknown");
}
