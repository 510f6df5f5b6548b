package com.evmero.protocol.model.datas

/**
 * Uric acid is in μmol/L and the four lipid fields are in mmol/L, as toString labels them.
 */
data class BloodComponent(
    var uricAcid:Float = 0f,
    /**
     * 总胆固醇
     */
    var tCHO:Float = 0f,
    /**
     * 甘油三酯
     */
    var tAG:Float = 0f,
    /**
     * 高密度脂蛋白
     */
    var hDL:Float = 0f,
    /**
     * 低密度脂蛋白
     */
    var lDL:Float = 0f
) {
    override fun toString(): String {
        return "血液成分(尿酸=${uricAcid} μmol/L, 总胆固醇=${tCHO} mmol/L, 甘油三酯=${tAG} mmol/L, 高密度脂蛋白=${hDL} mmol/L, 低密度脂蛋白=${lDL} mmol/L)"
    }
}
