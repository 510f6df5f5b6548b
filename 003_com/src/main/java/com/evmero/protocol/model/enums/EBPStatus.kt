/*
 * Lists the blood pressure outcomes BpSettingOperate can report: public or private mode setting,
 * read, calibration and cancelling a calibration, with UNKONW as a catch-all.
 */
package com.evmero.protocol.model.enums

/**
 * Result of a blood pressure mode setting, read or calibration (BpSettingOperate).
 */
enum class EBPStatus(val des: String) {
    SETTING_NORMAL_SUCCESS("public mode set"),
    SETTING_NORMAL_FAIL("public mode setting failed"),
    SETTING_PRIVATE_SUCCESS("private mode set"),
    SETTING_PRIVATE_FAIL("private mode setting failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    ANGIO_ADJUSTER_ING("calibrating"),
    ANGIO_ADJUSTER_SUCCESS("calibration succeeded"),
    ANGIO_ADJUSTER_FAIL("calibration failed"),
    /**
     * Differs from ANGIO_ADJUSTER_FAIL because calibration did not run at all while the device was
     * busy.
     */
    ANGIO_ADJUSTER_DEVICE_BUSY("device busy, no calibration"),
    CANCLE_ANGIO_ADJUSTER_SUCCESS("calibration cancelled"),
    CANCLE_ANGIO_ADJUSTER_FAIL("cancelling calibration failed"),
    UNKONW("unknown");
}
