/*
 * Holds one set of body composition readings as floats. The secondary constructor turns the
 * device's raw integers into these values by dividing each by 10 and cutting to one decimal with
 * floatScale, mapping them in order: the first goes to BMI and the fourth to FFM. Time, duration
 * and identity are set through the mutable fields after construction.
 */
package com.evmero.protocol.model.datas

import java.math.BigDecimal
import java.math.RoundingMode

// 身体成分数据
class BodyComponent(
    var BMI: Float,
    var bodyFatRate: Float,  //  体脂率
    var fatRate: Float,  //  脂肪量
    var FFM: Float,  //  去脂体重
    var muscleRate: Float,  //  肌肉率
    var muscleMass: Float,  //  肌肉量
    var subcutaneousFat: Float,  //  皮下脂肪
    var bodyWater: Float,  //  体内水分
    var waterContent: Float,  //  含水量
    var skeletalMuscleRate: Float,  //  骨骼肌率
    var boneMass: Float,  //  骨量
    var proteinProportion: Float,  //  蛋白质占比
    var proteinMass: Float,  //  蛋白质量
    var basalMetabolicRate: Float,  //  基础代谢率
) {

    /**
     * Must be assigned before toString is called, because toString reads it and an unset lateinit
     * property throws.
     */
    lateinit var timeBean: TimeData
    var duration: Int = 0
    var idType: Int = 1
    var id: Int = -1

    // 设备原始值为实际值的 10 倍
    constructor(
        i: Int,
        bodyFatRate: Int,
        fatRate: Int,
        i1: Int,
        muscleRate: Int,
        muscleMass: Int,
        subcutaneousFat: Int,
        bodyWater: Int,
        waterContent: Int,
        skeletalMuscleRate: Int,
        boneMass: Int,
        proteinProportion: Int,
        proteinMass: Int,
        basalMetabolicRate: Int,
    ) : this(
        floatScale(i / 10f, 1),
        floatScale(bodyFatRate / 10f, 1),
        floatScale(fatRate / 10f, 1),
        floatScale(i1 / 10f, 1),
        floatScale(muscleRate / 10f, 1) ,
        floatScale(muscleMass / 10f, 1),
        floatScale(subcutaneousFat / 10f, 1),
        floatScale(bodyWater / 10f, 1),
        floatScale(waterContent / 10f, 1),
        floatScale(skeletalMuscleRate / 10f, 1),
        floatScale(boneMass / 10f, 1),
        floatScale(proteinProportion / 10f, 1),
        floatScale(proteinMass / 10f, 1),
        floatScale(basalMetabolicRate / 10f, 1),
    )

    /**
     * Prints the fourteen readings and timeBean but leaves out duration, idType and id.
     */
    override fun toString(): String {
        return "BodyComponent(BMI=$BMI, 体脂率=$bodyFatRate, 脂肪量=$fatRate, 去脂体重=$FFM, 肌肉率=$muscleRate, 肌肉量=$muscleMass, 皮下脂肪=$subcutaneousFat, 体内水分=$bodyWater, 含水量=$waterContent, 骨骼肌率=$skeletalMuscleRate, 骨量=$boneMass, 蛋白质占比=$proteinProportion, 时间=$timeBean, 蛋白质量=$proteinMass, 基础代谢率=$basalMetabolicRate)"
    }

    /**
     * floatScale sits in the companion so the secondary constructor can call it while delegating,
     * before any instance exists.
     */
    companion object {
        // 截断到指定小数位（向下舍入）
        fun floatScale(input: Float, scale: Int = 1): Float {
            // Building from the float's string form keeps the short decimal, such as "23.5",
            // instead of the longer binary expansion the float holds. NaN or infinite input has no
            // such form and throws NumberFormatException.
            val bigDecimal = BigDecimal(input.toString())
            // DOWN cuts toward zero rather than rounding: raw 1237 gives 123.7, 12.37f gives 12.3
            // and -12.37f gives -12.3.
            return bigDecimal.setScale(scale, RoundingMode.DOWN).toFloat()
        }
    }
}
