/*
 * Holds one snapshot of health figures in a mutable data class: for each measured quantity an Int
 * value, a HealthStatus and an Int change, month and year comparisons for the three ages, three
 * 90-slot IntArray series that start as zeros, two Int status codes and an Int timestamp. Every
 * property has a default, so an empty instance can be built and then filled by assignment. The
 * hand-written equals and hashCode cover the same fields in the same order and must be edited
 * together whenever a field is added or removed. The generated copy() is shallow, so a copy shares
 * its arrays with its source.
 */
package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.HealthStatus

/**
 * QH1.5 health data model
 */
data class QH15HealthData(
    // === Biological Age Data ===
    // Current biological age
    var biosAge: Int = 0,
    // Heart age
    var heartAge: Int = 0,
    // Fitness age
    var fitnessAge: Int = 0,
    // Health status
    var biosAgeStatus: HealthStatus = HealthStatus.STABLE,
    var heartAgeStatus: HealthStatus = HealthStatus.STABLE,
    var fitnessAgeStatus: HealthStatus = HealthStatus.STABLE,
    // Change
    var biosAgeChange: Int = 0,
    var heartAgeChange: Int = 0,
    var fitnessAgeChange: Int = 0,
    // 90-day trend
    var biosAge90Days: IntArray = IntArray(90),
    var heartAge90Days: IntArray = IntArray(90),
    var fitnessAge90Days: IntArray = IntArray(90),
    // Last month comparison
    var biosAgeLastMonth: Int = 0,
    var heartAgeLastMonth: Int = 0,
    var fitnessAgeLastMonth: Int = 0,
    // Last year comparison
    var biosAgeLastYear: Int = 0,
    var heartAgeLastYear: Int = 0,
    var fitnessAgeLastYear: Int = 0,
    // Status comparison
    var biosAgeLastMonthStatus: HealthStatus = HealthStatus.STABLE,
    var heartAgeLastMonthStatus: HealthStatus = HealthStatus.STABLE,
    var fitnessAgeLastMonthStatus: HealthStatus = HealthStatus.STABLE,
    var biosAgeLastYearStatus: HealthStatus = HealthStatus.STABLE,
    var heartAgeLastYearStatus: HealthStatus = HealthStatus.STABLE,
    var fitnessAgeLastYearStatus: HealthStatus = HealthStatus.STABLE,
    // Change comparison
    var biosAgeLastMonthChange: Int = 0,
    var heartAgeLastMonthChange: Int = 0,
    var fitnessAgeLastMonthChange: Int = 0,
    var biosAgeLastYearChange: Int = 0,
    var heartAgeLastYearChange: Int = 0,
    var fitnessAgeLastYearChange: Int = 0,

    // === Disease Risk Data ===
    // Cardiovascular, dementia and diabetes
    var cardiovascularRisk: Int = 0,
    var dementiaRisk: Int = 0,
    var diabetesRisk: Int = 0,
    var cardiovascularRiskStatus: HealthStatus = HealthStatus.STABLE,
    var dementiaRiskStatus: HealthStatus = HealthStatus.STABLE,
    var diabetesRiskStatus: HealthStatus = HealthStatus.STABLE,
    var cardiovascularRiskChange: Int = 0,
    var dementiaRiskChange: Int = 0,
    var diabetesRiskChange: Int = 0,
    // Cardiovascular
    var heartAttackRisk: Int = 0,
    var strokeRisk: Int = 0,
    var heartFailureRisk: Int = 0,
    var heartAttackRiskStatus: HealthStatus = HealthStatus.STABLE,
    var strokeRiskStatus: HealthStatus = HealthStatus.STABLE,
    var heartFailureRiskStatus: HealthStatus = HealthStatus.STABLE,
    var heartAttackRiskChange: Int = 0,
    var strokeRiskChange: Int = 0,
    var heartFailureRiskChange: Int = 0,
    // Cognitive
    var memoryLossRisk: Int = 0,
    var fallInjuryRisk: Int = 0,
    var loseIndependentRisk: Int = 0,
    var memoryLossRiskStatus: HealthStatus = HealthStatus.STABLE,
    var fallInjuryRiskStatus: HealthStatus = HealthStatus.STABLE,
    var loseIndependentRiskStatus: HealthStatus = HealthStatus.STABLE,
    var memoryLossRiskChange: Int = 0,
    var fallInjuryRiskChange: Int = 0,
    var loseIndependentRiskChange: Int = 0,
    // Other diseases
    var kidneyDiseaseRisk: Int = 0,
    var nerveDamageRisk: Int = 0,
    var visionLossRisk: Int = 0,
    var kidneyDiseaseRiskStatus: HealthStatus = HealthStatus.STABLE,
    var nerveDamageRiskStatus: HealthStatus = HealthStatus.STABLE,
    var visionLossRiskStatus: HealthStatus = HealthStatus.STABLE,
    var kidneyDiseaseRiskChange: Int = 0,
    var nerveDamageRiskChange: Int = 0,
    var visionLossRiskChange: Int = 0,
    // Nutrition and goal status
    var nutritionStatus: Int = 0,
    var goalStatus: Int = 0,

    var timestamp: Int = 0
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        // The same reference is equal at once, which skips every field check below.
        if (this === other) return true
        // A null other makes other?.javaClass null, which never equals javaClass, so null returns
        // false here. Because a data class is final, this check accepts only QH15HealthData
        // instances.
        if (javaClass != other?.javaClass) return false

        // This is a smart cast only. The class check above means it cannot throw, and from here on
        // other's fields are read directly.
        other as QH15HealthData

        // Each check returns at the first differing field, so the order affects speed, not the
        // result. The order mirrors the constructor, which makes a missing field easy to spot
        // against the property list and hashCode.
        if (biosAge != other.biosAge) return false
        if (heartAge != other.heartAge) return false
        if (fitnessAge != other.fitnessAge) return false
        // HealthStatus is an enum, so != compares constants by identity. Two records are equal
        // only if each status slot holds the same constant.
        if (biosAgeStatus != other.biosAgeStatus) return false
        if (heartAgeStatus != other.heartAgeStatus) return false
        if (fitnessAgeStatus != other.fitnessAgeStatus) return false
        if (biosAgeChange != other.biosAgeChange) return false
        if (heartAgeChange != other.heartAgeChange) return false
        if (fitnessAgeChange != other.fitnessAgeChange) return false
        // contentEquals compares length and every element, so two separately allocated arrays
        // holding the same 90 values are equal, while arrays of different length are not. The
        // arrays are mutable and held in var properties. Changing an element after an instance has
        // been put in a HashSet or used as a HashMap key changes its equality and hash, and the
        // instance may no longer be found.
        if (!biosAge90Days.contentEquals(other.biosAge90Days)) return false
        if (!heartAge90Days.contentEquals(other.heartAge90Days)) return false
        if (!fitnessAge90Days.contentEquals(other.fitnessAge90Days)) return false
        if (biosAgeLastMonth != other.biosAgeLastMonth) return false
        if (heartAgeLastMonth != other.heartAgeLastMonth) return false
        if (fitnessAgeLastMonth != other.fitnessAgeLastMonth) return false
        if (biosAgeLastYear != other.biosAgeLastYear) return false
        if (heartAgeLastYear != other.heartAgeLastYear) return false
        if (fitnessAgeLastYear != other.fitnessAgeLastYear) return false
        if (biosAgeLastMonthStatus != other.biosAgeLastMonthStatus) return false
        if (heartAgeLastMonthStatus != other.heartAgeLastMonthStatus) return false
        if (fitnessAgeLastMonthStatus != other.fitnessAgeLastMonthStatus) return false
        if (biosAgeLastYearStatus != other.biosAgeLastYearStatus) return false
        if (heartAgeLastYearStatus != other.heartAgeLastYearStatus) return false
        if (fitnessAgeLastYearStatus != other.fitnessAgeLastYearStatus) return false
        if (biosAgeLastMonthChange != other.biosAgeLastMonthChange) return false
        if (heartAgeLastMonthChange != other.heartAgeLastMonthChange) return false
        if (fitnessAgeLastMonthChange != other.fitnessAgeLastMonthChange) return false
        if (biosAgeLastYearChange != other.biosAgeLastYearChange) return false
        if (heartAgeLastYearChange != other.heartAgeLastYearChange) return false
        if (fitnessAgeLastYearChange != other.fitnessAgeLastYearChange) return false
        // Risk values are compared as plain Ints and no range is enforced here, so any Int,
        // negative values included, counts as a distinct value.
        if (cardiovascularRisk != other.cardiovascularRisk) return false
        if (dementiaRisk != other.dementiaRisk) return false
        if (diabetesRisk != other.diabetesRisk) return false
        if (cardiovascularRiskStatus != other.cardiovascularRiskStatus) return false
        if (dementiaRiskStatus != other.dementiaRiskStatus) return false
        if (diabetesRiskStatus != other.diabetesRiskStatus) return false
        if (cardiovascularRiskChange != other.cardiovascularRiskChange) return false
        if (dementiaRiskChange != other.dementiaRiskChange) return false
        if (diabetesRiskChange != other.diabetesRiskChange) return false
        if (heartAttackRisk != other.heartAttackRisk) return false
        if (strokeRisk != other.strokeRisk) return false
        if (heartFailureRisk != other.heartFailureRisk) return false
        if (heartAttackRiskStatus != other.heartAttackRiskStatus) return false
        if (strokeRiskStatus != other.strokeRiskStatus) return false
        if (heartFailureRiskStatus != other.heartFailureRiskStatus) return false
        if (heartAttackRiskChange != other.heartAttackRiskChange) return false
        if (strokeRiskChange != other.strokeRiskChange) return false
        if (heartFailureRiskChange != other.heartFailureRiskChange) return false
        if (memoryLossRisk != other.memoryLossRisk) return false
        if (fallInjuryRisk != other.fallInjuryRisk) return false
        if (loseIndependentRisk != other.loseIndependentRisk) return false
        if (memoryLossRiskStatus != other.memoryLossRiskStatus) return false
        if (fallInjuryRiskStatus != other.fallInjuryRiskStatus) return false
        if (loseIndependentRiskStatus != other.loseIndependentRiskStatus) return false
        if (memoryLossRiskChange != other.memoryLossRiskChange) return false
        if (fallInjuryRiskChange != other.fallInjuryRiskChange) return false
        if (loseIndependentRiskChange != other.loseIndependentRiskChange) return false
        if (kidneyDiseaseRisk != other.kidneyDiseaseRisk) return false
        if (nerveDamageRisk != other.nerveDamageRisk) return false
        if (visionLossRisk != other.visionLossRisk) return false
        if (kidneyDiseaseRiskStatus != other.kidneyDiseaseRiskStatus) return false
        if (nerveDamageRiskStatus != other.nerveDamageRiskStatus) return false
        if (visionLossRiskStatus != other.visionLossRiskStatus) return false
        if (kidneyDiseaseRiskChange != other.kidneyDiseaseRiskChange) return false
        if (nerveDamageRiskChange != other.nerveDamageRiskChange) return false
        if (visionLossRiskChange != other.visionLossRiskChange) return false
        // nutritionStatus and goalStatus are Int codes rather than HealthStatus values, so they
        // are compared numerically.
        if (nutritionStatus != other.nutritionStatus) return false
        if (goalStatus != other.goalStatus) return false
        // The timestamp takes part in the comparison, so two snapshots with identical health
        // figures taken at different times are not equal.
        if (timestamp != other.timestamp) return false

        // This is reached only when every field listed above matches.
        return true
    }

    // Uses a 31-multiplier fold: it starts from biosAge, then for each later field multiplies the
    // running value by 31 and adds that field's hash. For example, biosAge 40, heartAge 35 and
    // fitnessAge 30 give 40, then 31*40+35 = 1275, then 31*1275+30 = 39555. Overflow wraps around
    // in Int arithmetic, which does no harm to hashing.
    override fun hashCode(): Int {
        var result = biosAge
        result = 31 * result + heartAge
        result = 31 * result + fitnessAge
        // An enum's hashCode is the identity hash inherited from Object, so the final value can
        // differ between process runs. It suits in-memory hash tables, not storing or sending.
        result = 31 * result + biosAgeStatus.hashCode()
        result = 31 * result + heartAgeStatus.hashCode()
        result = 31 * result + fitnessAgeStatus.hashCode()
        result = 31 * result + biosAgeChange
        result = 31 * result + heartAgeChange
        result = 31 * result + fitnessAgeChange
        // contentHashCode agrees with the contentEquals used in equals, so equal arrays give equal
        // hashes. The array's own hashCode would break the equals/hashCode contract for distinct
        // arrays with equal content.
        result = 31 * result + biosAge90Days.contentHashCode()
        result = 31 * result + heartAge90Days.contentHashCode()
        result = 31 * result + fitnessAge90Days.contentHashCode()
        result = 31 * result + biosAgeLastMonth
        result = 31 * result + heartAgeLastMonth
        result = 31 * result + fitnessAgeLastMonth
        result = 31 * result + biosAgeLastYear
        result = 31 * result + heartAgeLastYear
        result = 31 * result + fitnessAgeLastYear
        result = 31 * result + biosAgeLastMonthStatus.hashCode()
        result = 31 * result + heartAgeLastMonthStatus.hashCode()
        result = 31 * result + fitnessAgeLastMonthStatus.hashCode()
        result = 31 * result + biosAgeLastYearStatus.hashCode()
        result = 31 * result + heartAgeLastYearStatus.hashCode()
        result = 31 * result + fitnessAgeLastYearStatus.hashCode()
        result = 31 * result + biosAgeLastMonthChange
        result = 31 * result + heartAgeLastMonthChange
        result = 31 * result + fitnessAgeLastMonthChange
        result = 31 * result + biosAgeLastYearChange
        result = 31 * result + heartAgeLastYearChange
        result = 31 * result + fitnessAgeLastYearChange
        // Every field compared in equals is folded in here as well. Leaving one out would still be
        // legal but would raise collisions. Adding a field that equals does not compare would let
        // equal objects hash differently.
        result = 31 * result + cardiovascularRisk
        result = 31 * result + dementiaRisk
        result = 31 * result + diabetesRisk
        result = 31 * result + cardiovascularRiskStatus.hashCode()
        result = 31 * result + dementiaRiskStatus.hashCode()
        result = 31 * result + diabetesRiskStatus.hashCode()
        result = 31 * result + cardiovascularRiskChange
        result = 31 * result + dementiaRiskChange
        result = 31 * result + diabetesRiskChange
        result = 31 * result + heartAttackRisk
        result = 31 * result + strokeRisk
        result = 31 * result + heartFailureRisk
        result = 31 * result + heartAttackRiskStatus.hashCode()
        result = 31 * result + strokeRiskStatus.hashCode()
        result = 31 * result + heartFailureRiskStatus.hashCode()
        result = 31 * result + heartAttackRiskChange
        result = 31 * result + strokeRiskChange
        result = 31 * result + heartFailureRiskChange
        result = 31 * result + memoryLossRisk
        result = 31 * result + fallInjuryRisk
        result = 31 * result + loseIndependentRisk
        result = 31 * result + memoryLossRiskStatus.hashCode()
        result = 31 * result + fallInjuryRiskStatus.hashCode()
        result = 31 * result + loseIndependentRiskStatus.hashCode()
        result = 31 * result + memoryLossRiskChange
        result = 31 * result + fallInjuryRiskChange
        result = 31 * result + loseIndependentRiskChange
        result = 31 * result + kidneyDiseaseRisk
        result = 31 * result + nerveDamageRisk
        result = 31 * result + visionLossRisk
        result = 31 * result + kidneyDiseaseRiskStatus.hashCode()
        result = 31 * result + nerveDamageRiskStatus.hashCode()
        result = 31 * result + visionLossRiskStatus.hashCode()
        result = 31 * result + kidneyDiseaseRiskChange
        result = 31 * result + nerveDamageRiskChange
        result = 31 * result + visionLossRiskChange
        result = 31 * result + nutritionStatus
        result = 31 * result + goalStatus
        // timestamp goes last, matching its position in equals.
        result = 31 * result + timestamp
        // The result is recomputed on every call from the current field values, so it changes
        // whenever any var or any array element is modified.
        return result
    }
}
