/*
 * Holds one stress detection result in mutable integer fields and turns the stored cortisol
 * integer into two concentration units and a range check.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.DepressionRisk

/**
 * 情绪压力检测结果数据类
 */
data class GsrDetectResult(
    var emotionLevel: Int = 0, // 当前检测结果距离平稳状态值
    var skinMoisture: Int = 0, // 皮肤湿润度
    var depressionRisk: DepressionRisk = DepressionRisk.LOW, // 抑郁风险等级
    var snsActivation: Int = 0, // 高唤醒值
    var cortisolValue: Int = 0 // 皮质醇值
) {
    /**
     * 获取皮质醇浓度（单位：μg/dL）
     */
    fun getCortisolUgPerDl(): Float {
        // The stored value is in tenths of μg/dL, so 231 gives 23.1.
        return cortisolValue / 10.0f
    }

    /**
     * 获取皮质醇浓度（单位：nmol/L）
     */
    fun getCortisolNmolPerL(): Float {
        // Divides the raw stored integer by 0.36247, so 231 gives about 637.3.
        return cortisolValue / 0.36247f
    }

    /**
     * 判断皮质醇是否在参考范围内（0-23.1 μg/dL，即0-231）
     * @return true表示在参考范围内
     */
    fun isCortisolNormal(): Boolean {
        return cortisolValue >= 0 && cortisolValue < 231
    }
}
