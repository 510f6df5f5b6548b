/*
 * Lists smart reminder types keyed by a flag byte. Because des is a var, a change on any constant
 * is seen wherever that constant is used.
 */
package com.evmero.protocol.model.enums

/**
 * 智能提醒类型
 */
enum class HealthRemindType(val flag: Byte, var des: String?){
  ALL((0x00).toByte(), "所有提醒"),
  SEDENTARY((0x01).toByte(), "久坐"),
  DRINK_WATER((0x02).toByte(), "喝水"),
  OVERLOOK((0x03).toByte(), "远眺"),
  SPORTS((0x04).toByte(), "运动"),
  TAKE_MEDICINE((0x05).toByte(), "吃药"),
  READING((0x06).toByte(), "看书"),
  GOING_OUT((0x07).toByte(), "出行"),
  WASH((0x08).toByte(), "洗手");

  companion object {
    fun getHealthRemindTypeByFlag(b: Byte): HealthRemindType {
      // An unmatched byte such as 0x09 gives SEDENTARY, not ALL.
      return entries.firstOrNull { it.flag == b } ?: SEDENTARY
    }
  }
}
