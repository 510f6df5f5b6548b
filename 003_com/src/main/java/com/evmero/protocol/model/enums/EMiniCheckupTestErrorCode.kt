/*
 * Lists the error codes a mini-checkup test can report; codes 0x01 and 0x05 have no entry, and no
 * lookup is defined.
 */
package com.evmero.protocol.model.enums

/**
 * 微诊测试错误码
 */
enum class EMiniCheckupTestErrorCode(val errorCode: Int) {
    FUNCTION_NOT_SUPPORT(0x00),
    TEST_COMPLETE_NO_RESULT(0x02),
    DEVICE_BUSY(0X03),
    LOW_POWER(0X04),
    WEARING_ABNORMALITY(0X06),
    ECG_LEAD_DETACHMENT(0x07)
}
