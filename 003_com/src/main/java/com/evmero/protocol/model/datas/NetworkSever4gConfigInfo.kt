/*
 * Mutable holder for 4G server connection and upload settings. Every field starts null, so an
 * unset value stays apart from zero or false.
 */
package com.evmero.protocol.model.datas

class NetworkSever4gConfigInfo {
    var ipAddress: String? = null
    var port: Int? = null
    var userName: String? = null
    var password: String? = null
    var syncTime: Long? = null
    var switch4g: Boolean? = null
    var switchUpload: Boolean? = null
    var reportInterval: Int? = null
    var recoveryTime: Long? = null

    /**
     * Written by hand because this is not a data class. It lists all nine fields and prints unset
     * ones as null.
     */
    override fun toString(): String {
        return "NetworkSever4gConfigInfo(ipAddress=$ipAddress, port=$port, userName=$userName, password=$password, syncTime=$syncTime, switch4g=$switch4g, switchUpload=$switchUpload, reportInterval=$reportInterval, recoveryTime=$recoveryTime)"
    }

}
