package com.evmero.protocol.model.datas

/**
 * 生产信息
 *
 */
class ProductionInfo {
    /**
     * TP版本号
     */
    var tpVersion: String = ""
}
