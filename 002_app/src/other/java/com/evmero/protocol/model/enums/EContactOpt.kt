/*
 * Contact operations, each with an English label, and SETTING and SETTING_SOS share the same
 * label.
 */
package com.evmero.protocol.model.enums

/**
 * 联系人的操作指令
 */
 enum class EContactOpt(var des: String) {

    READ("read contact list"),

    SETTING("setting contact"),

    SETTING_SOS("setting contact"),

    MOVE("move contact position"),

    DELETE("delete one contact"),

}
