/*
 * Five blood-chemistry readings as floats defaulting to 0; toString prints uric acid in μmol/L and
 * the rest in mmol/L.
 */
package com.evmero.protocol.model.datas

data class BloodComponent(
    var uricAcid:Float = 0f,
    /**
     * 总胆固醇
     */
    var TCHO:Float = 0f,
    /**
     * 甘油三酯
     */
    var TAG:Float = 0f,
    /**
     * 高密度脂蛋白
     */
    var HDL:Float = 0f,
    /**
     * 低密度脂蛋白
     */
    var LDL:Float = 0f
) {
    override fun toString(): String {
        return "血液成分(尿酸=${uricAcid} μmol/L, 总胆固醇=${TCHO} mmol/L, 甘油三酯=${TAG} mmol/L, 高密度脂蛋白=${HDL} mmol/L, 低密度脂蛋白=${LDL} mmol/L)"
    }
}
