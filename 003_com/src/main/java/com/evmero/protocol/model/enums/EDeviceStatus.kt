/*
 * Names the device states that measuring functions report. Six constants name a measurement
 * already in progress; the others cover idle, busy, charging, low battery, a failed wear check and
 * a finished measurement.
 */
package com.evmero.protocol.model.enums

/**
 * Device state reported by measuring functions (ECG, SpO2, fatigue, TCM).
 */
enum class EDeviceStatus(val des: String) {
    FREE("idle"),
    BUSY("busy"),
    DETECT_PPG("measuring PPG"),
    CHARGING("charging"),
    CHARG_LOW("battery low"),
    UNPASS_WEAR("wear check failed"),
    FINISH("measurement finished"),
    DETECT_BP("measuring blood pressure"),
    DETECT_HEART("measuring heart rate"),
    DETECT_AUTO_FIVE("running the five-item auto check"),
    DETECT_SP("measuring SpO2"),
    DETECT_FTG("measuring fatigue");
}
