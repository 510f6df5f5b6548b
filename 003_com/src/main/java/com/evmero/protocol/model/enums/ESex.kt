package com.evmero.protocol.model.enums

/**
 * Sex. The byte sent differs by command (person info: MAN 1, WOMEN 0; women setting: MAN 1, WOMEN 2).
 */
enum class ESex(val des: String) {
    MAN("man"),
    WOMEN("woman");
}
