/*
 * Gathers a whole PPG read as a group count, set on its own, plus the list of groups.
 */
package com.evmero.protocol.model.datas

class PPGReadData() {
    var dataCount = 0

    //每组数据
    val ppgRawDataList = mutableListOf<PPGRawData>()

    override fun toString(): String {
        return "总数据：一共${dataCount}组数据.\n$ppgRawDataList"
    }

}
