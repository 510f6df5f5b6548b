package com.evmero.protocol.multi_lead.enums

/**
 * Finding of a multi-lead ECG analysis. [value] is the disease type byte of a disease record
 * (0..26, the 27 record slots) and the bit number in the 40-bit disease mask.
 */
enum class EDisease(val value: Int, val des: String) {
    AtrialPrematureBeat(0, "atrial premature beat"),
    VentricularPrematureBeat(1, "ventricular premature beat"),
    JunctionalPrematureBeat(2, "junctional premature beat"),
    AtrialFibrillation(3, "atrial fibrillation"),
    AtrialFlutter(4, "atrial flutter"),
    SinusTachycardia(5, "sinus tachycardia"),
    SinusBradycardia(6, "sinus bradycardia"),
    SinusArrhythmia(7, "sinus arrhythmia"),
    SinusArrest(8, "sinus arrest"),
    SupraventricularTachycardia(9, "supraventricular tachycardia"),
    VentricularTachycardia(10, "ventricular tachycardia"),
    VentricularFibrillation(11, "ventricular fibrillation"),
    AtrialBigeminy(12, "atrial bigeminy"),
    AtrialTrigeminy(13, "atrial trigeminy"),
    VentricularBigeminy(14, "ventricular bigeminy"),
    VentricularTrigeminy(15, "ventricular trigeminy"),
    AtrialCouplet(16, "paired atrial premature beats"),
    VentricularCouplet(17, "paired ventricular premature beats"),
    FirstDegreeAVBlock(18, "first-degree AV block"),
    SecondDegreeAVBlockTypeI(19, "second-degree AV block, type I"),
    SecondDegreeAVBlockTypeII(20, "second-degree AV block, type II"),
    ThirdDegreeAVBlock(21, "third-degree AV block"),
    LeftBundleBranchBlock(22, "left bundle branch block"),
    RightBundleBranchBlock(23, "right bundle branch block"),
    STElevation(24, "ST elevation"),
    STDepression(25, "ST depression"),
    LongQT(26, "long QT interval");

    companion object {
        /**
         * Returns null for a value that names no finding.
         */
        fun fromValue(value: Int): EDisease? {
            return entries.firstOrNull { it.value == value }
        }

        /**
         * Reads the byte as unsigned, so 0xFF is 255.
         */
        fun fromValue(value: Byte): EDisease? {
            return fromValue(value.toInt() and 0xFF)
        }

        /**
         * Every entry whose bit (1 shl value) is set in the mask, in declaration order.
         */
        fun getDiseasesFromBitMask(mask: Long): List<EDisease> {
            return entries.filter { (mask shr it.value) and 1L == 1L }
        }
    }
}
