/*
 * Holds five Float blood-component readings, each 0 until set. The @JvmName pairs fix the Java
 * accessor names, such as gettCHO and settCHO, so Java callers depend on those exact names and not
 * the default getTCHO.
 */
package com.evmero.protocol.model.datas

/**
 * 微体检血液成分：尿酸、总胆固醇、甘油三酯、高密度和低密度脂蛋白
 */
class MiniCheckupBloodComponent {
    var uricAcid: Float = 0f

    @get:JvmName("gettCHO")
    @set:JvmName("settCHO")
    var tCHO: Float = 0f

    @get:JvmName("gettAG")
    @set:JvmName("settAG")
    var tAG: Float = 0f

    @get:JvmName("gethDL")
    @set:JvmName("sethDL")
    var hDL: Float = 0f

    @get:JvmName("getlDL")
    @set:JvmName("setlDL")
    var lDL: Float = 0f

    override fun toString(): String {
        return "MiniCheckupBloodComponent(uricAcid=$uricAcid, tCHO=$tCHO, tAG=$tAG, hDL=$hDL, lDL=$lDL)"
    }
}
