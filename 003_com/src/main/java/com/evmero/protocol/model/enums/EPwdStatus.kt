/*
 * Outcomes of password operations. CHECK_AND_TIME_SUCCESS is a separate success that also reports
 * a time sync, so code that tests only for CHECK_SUCCESS misses it.
 */
package com.evmero.protocol.model.enums

/**
 * Result of a password check, change or read.
 */
enum class EPwdStatus(val des: String) {
    CHECK_SUCCESS("password correct"),
    CHECK_FAIL("password wrong"),
    CHECK_AND_TIME_SUCCESS("password correct and time synced"),
    SETTING_SUCCESS("password changed"),
    SETTING_FAIL("changing the password failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNKNOW("unknown");
}
