/*
 * Lists contact operations, each carrying an English description; SETTING and SETTING_SOS share
 * the same text.
 */
package com.evmero.protocol.model.enums

/**
 * 作用：联系人操作种类
 */
enum class EContactOpt(var des: String) {

    READ("read contact list"),

    SETTING("setting contact"),

    SETTING_SOS("setting contact"),

    MOVE("move contact position"),

    /**
     * 删除单个联系人
     */
    DELETE("delete one contact");


}
