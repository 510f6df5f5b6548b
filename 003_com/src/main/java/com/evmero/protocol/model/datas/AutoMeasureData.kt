/*
 * Mutable holder for one automatic-measurement setting: its type, on/off switch, allowed and
 * current daily windows in minutes from midnight, step unit and interval, and flags for which of
 * these may be edited.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EAutoMeasureType

/**
 * Not a data class, so equality is by identity.
 */
class AutoMeasureData {
    /**
     * 协议类型，1，其他默认为，2
     */
    var protocolType: Int = 0

    /**
     * 功能类型 1：血氧
     */
    var funType: EAutoMeasureType = EAutoMeasureType.PULSE_RATE

    /**
     * 开关
     */
    var isSwitchOpen = false

    /**
     * 刻度单位（分）
     */
    var stepUnit = 0

    /**
     * 时间段是否可修改
     */
    var isSlotModify = false

    /**
     * 间隔是否可修改
     */
    var isIntervalModify = false

    /**
     * 支持开始时间（距零点多少分钟）
     */
    var supportStartMinute = 0

    /**
     * 支持结束时间（距零点多少分钟）
     */
    var supportEndMinute = 0

    /**
     * 测量间隔
     */
    var measureInterval = 0

    /**
     * 当前开始时间（距零点多少分钟）
     */
    var currentStartMinute = 0

    /**
     * 当前结束时间（距零点多少分钟）
     */
    var currentEndMinute = 0

    /**
     * Lists all eleven fields by hand, and minute fields print raw, e.g. 480 for 08:00.
     */
    override fun toString(): String {
        return "AutoMeasureData(protocolType=$protocolType, funType=$funType, isSwitchOpen=$isSwitchOpen, stepUnit=$stepUnit, " +
                "isSlotModify=$isSlotModify, isIntervalModify=$isIntervalModify, supportStartMinute=$supportStartMinute, " +
                "supportEndMinute=$supportEndMinute, measureInterval=$measureInterval, currentStartMinute=$currentStartMinute," +
                " currentEndMinute=$currentEndMinute)"
    }


}
