/*
 * Labels compliance kinds by a byte tag and maps an integer tag back to one of them.
 */
package com.evmero.protocol.model.enums

/**
 * 描述 达标类型，未匹配时默认为 BIOS_AGE
 */
enum class EQH15ComplianceType(val tag: Byte, val des: String) {
    BIOS_AGE(0, "BIOS Age"),
    HEART_AGE(1, "Heart Age"),
    FITNESS_AGE(2, "Fitness Age"),
    STEPS_GOAL(3, "Steps goal"),
    NUTRITION_GOAL(4, "Nutrition goal"),
    ALL_GOALS_ACHIEVED(5, "All goals achieved"),
    NEW_FITNESS_GOAL(6, "New fitness goals");

    companion object {
        fun getTypeWithTag(tag: Int): EQH15ComplianceType {
            // Each byte tag is widened to Int before comparing, so 3 gives STEPS_GOAL, while 7 or
            // -1 falls back to BIOS_AGE.
            return entries.firstOrNull { it.tag.toInt() == tag } ?: BIOS_AGE
        }
    }
}
