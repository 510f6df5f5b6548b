/*
 * Turns a health record into a length-prefixed byte message: a two-byte little-endian body length,
 * followed by tag-length-value fields. encode writes every field in a fixed tag order through
 * writeField into one buffer. It uses the toLEBytes helpers for multi-byte and list values, then
 * puts the length in front. Scalars are narrowed to one byte, status fields add their tag byte,
 * the three 90-day lists are padded or cut to 90 bytes, and the timestamp takes four bytes with
 * the low byte first.
 */
package com.evmero.protocol.util

import com.evmero.protocol.model.datas.QH15HealthData
import java.io.ByteArrayOutputStream

/**
 * 将 QH15HealthData 对象转成 TLV 格式的 byte 数组
 *
 * header：data长度 2字节（小端序）
 * 后接：TLV data
 */
object HealthDataPacker {
    /**
     * 写入单个 TLV 字段（T=1byte, L=1byte, V=length bytes）
     */
    private fun ByteArrayOutputStream.writeField(tag: Int, length: Int, value: ByteArray) {
        // ByteArrayOutputStream.write(Int) keeps only the low eight bits, so a tag or length above
        // 255 would be cut; every call here passes tags up to 0xA1 and lengths of 1, 4 or 90.
        write(tag) // T
        // The declared length comes from the caller, not from value.size, so a mismatch would
        // shift every field written after it.
        write(length) // L
        write(value) // V
    }

    /**
     * Short 转 byte[] (小端序)
     */
    private fun Short.toLEBytes(): ByteArray {
        // toInt sign-extends, then the masks keep only the two low bytes; e.g. 0x0134 becomes
        // [0x34, 0x01].
        val i = this.toInt()
        return byteArrayOf(
            (i and 0xFF).toByte(),
            ((i shr 8) and 0xFF).toByte()
        )
    }

    /**
     * Splits the Int with the least significant byte first; e.g. 0x12345678 becomes [0x78, 0x56,
     * 0x34, 0x12], and negative values keep their two's-complement bytes.
     */
    private fun Int.toLEBytes(): ByteArray {
        return byteArrayOf(
            (this and 0xFF).toByte(),
            ((this shr 8) and 0xFF).toByte(),
            ((this shr 16) and 0xFF).toByte(),
            ((this shr 24) and 0xFF).toByte()
        )
    }

    /**
     * intArray 转 byte[]（每个元素取低8位，超出 length 的截断，不足补0）
     */
    private fun IntArray.toLEBytes(length: Int): ByteArray {
        // The array starts zero-filled, so a source shorter than length leaves zeros in the
        // remaining days.
        val byteArray = ByteArray(length) { 0 }
        // Each element keeps only its low byte, e.g. 300 becomes 44; elements past length are
        // skipped, though the whole source is still mapped first.
        map { (it.toByte()) }.forEachIndexed { index, byte ->
            if (index >= length) return@forEachIndexed
            byteArray[index] = byte
        }
        return byteArray
    }

    /**
     * 输出格式：2字节长度头 + TLV 数据
     */
    fun encode(data: QH15HealthData): ByteArray {
        // The body is built on its own first, so its size is known before the header is written.
        val body = ByteArrayOutputStream()

        // === T=0x10-0x18 基础字段 (1 byte each) ===
        body.writeField(0x10, 1, byteArrayOf(data.biosAge.toByte()))
        body.writeField(0x11, 1, byteArrayOf(data.heartAge.toByte()))
        body.writeField(0x12, 1, byteArrayOf(data.fitnessAge.toByte()))

        // Status fields write their own tag byte directly, with no conversion.
        body.writeField(0x13, 1, byteArrayOf(data.biosAgeStatus.tag))
        body.writeField(0x14, 1, byteArrayOf(data.heartAgeStatus.tag))
        body.writeField(0x15, 1, byteArrayOf(data.fitnessAgeStatus.tag))

        body.writeField(0x16, 1, byteArrayOf(data.biosAgeChange.toByte()))
        body.writeField(0x17, 1, byteArrayOf(data.heartAgeChange.toByte()))
        body.writeField(0x18, 1, byteArrayOf(data.fitnessAgeChange.toByte()))

        // === T=0x19-0x1B 列表字段 (90 bytes each, 每天1字节) ===
        body.writeField(0x19, 90, data.biosAge90Days.toLEBytes(90))
        body.writeField(0x1A, 90, data.heartAge90Days.toLEBytes(90))
        body.writeField(0x1B, 90, data.fitnessAge90Days.toLEBytes(90))

        body.writeField(0x1C, 1, byteArrayOf(data.biosAgeLastMonth.toByte()))
        body.writeField(0x1D, 1, byteArrayOf(data.heartAgeLastMonth.toByte()))
        body.writeField(0x1E, 1, byteArrayOf(data.fitnessAgeLastMonth.toByte()))

        body.writeField(0x1F, 1, byteArrayOf(data.biosAgeLastYear.toByte()))
        body.writeField(0x20, 1, byteArrayOf(data.heartAgeLastYear.toByte()))
        body.writeField(0x21, 1, byteArrayOf(data.fitnessAgeLastYear.toByte()))

        // === T=0x22-0x2D 状态与变化 (1 byte each) ===
        body.writeField(0x22, 1, byteArrayOf(data.biosAgeLastMonthStatus.tag))
        body.writeField(0x23, 1, byteArrayOf(data.heartAgeLastMonthStatus.tag))
        body.writeField(0x24, 1, byteArrayOf(data.fitnessAgeLastMonthStatus.tag))

        body.writeField(0x25, 1, byteArrayOf(data.biosAgeLastYearStatus.tag))
        body.writeField(0x26, 1, byteArrayOf(data.heartAgeLastYearStatus.tag))
        body.writeField(0x27, 1, byteArrayOf(data.fitnessAgeLastYearStatus.tag))

        body.writeField(0x28, 1, byteArrayOf(data.biosAgeLastMonthChange.toByte()))
        body.writeField(0x29, 1, byteArrayOf(data.heartAgeLastMonthChange.toByte()))
        body.writeField(0x2A, 1, byteArrayOf(data.fitnessAgeLastMonthChange.toByte()))

        body.writeField(0x2B, 1, byteArrayOf(data.biosAgeLastYearChange.toByte()))
        body.writeField(0x2C, 1, byteArrayOf(data.heartAgeLastYearChange.toByte()))
        body.writeField(0x2D, 1, byteArrayOf(data.fitnessAgeLastYearChange.toByte()))

        // === T=48-85 其他字段 (1 byte each) ===
        body.writeField(0x30, 1, byteArrayOf(data.cardiovascularRisk.toByte()))
        body.writeField(0x31, 1, byteArrayOf(data.dementiaRisk.toByte()))
        body.writeField(0x32, 1, byteArrayOf(data.diabetesRisk.toByte()))

        body.writeField(0x33, 1, byteArrayOf(data.cardiovascularRiskStatus.tag))
        body.writeField(0x34, 1, byteArrayOf(data.dementiaRiskStatus.tag))
        body.writeField(0x35, 1, byteArrayOf(data.diabetesRiskStatus.tag))

        body.writeField(0x36, 1, byteArrayOf(data.cardiovascularRiskChange.toByte()))
        body.writeField(0x37, 1, byteArrayOf(data.dementiaRiskChange.toByte()))
        body.writeField(0x38, 1, byteArrayOf(data.diabetesRiskChange.toByte()))

        body.writeField(0x39, 1, byteArrayOf(data.heartAttackRisk.toByte()))
        body.writeField(0x3A, 1, byteArrayOf(data.strokeRisk.toByte()))
        body.writeField(0x3B, 1, byteArrayOf(data.heartFailureRisk.toByte()))

        body.writeField(0x3C, 1, byteArrayOf(data.heartAttackRiskStatus.tag))
        body.writeField(0x3D, 1, byteArrayOf(data.strokeRiskStatus.tag))
        body.writeField(0x3E, 1, byteArrayOf(data.heartFailureRiskStatus.tag))

        body.writeField(0x3F, 1, byteArrayOf(data.heartAttackRiskChange.toByte()))
        body.writeField(0x40, 1, byteArrayOf(data.strokeRiskChange.toByte()))
        body.writeField(0x41, 1, byteArrayOf(data.heartFailureRiskChange.toByte()))

        body.writeField(0x42, 1, byteArrayOf(data.memoryLossRisk.toByte()))
        body.writeField(0x43, 1, byteArrayOf(data.fallInjuryRisk.toByte()))
        body.writeField(0x44, 1, byteArrayOf(data.loseIndependentRisk.toByte()))

        body.writeField(0x45, 1, byteArrayOf(data.memoryLossRiskStatus.tag))
        body.writeField(0x46, 1, byteArrayOf(data.fallInjuryRiskStatus.tag))
        body.writeField(0x47, 1, byteArrayOf(data.loseIndependentRiskStatus.tag))

        body.writeField(0x48, 1, byteArrayOf(data.memoryLossRiskChange.toByte()))
        body.writeField(0x49, 1, byteArrayOf(data.fallInjuryRiskChange.toByte()))
        body.writeField(0x4A, 1, byteArrayOf(data.loseIndependentRiskChange.toByte()))

        body.writeField(0x4B, 1, byteArrayOf(data.kidneyDiseaseRisk.toByte()))
        body.writeField(0x4C, 1, byteArrayOf(data.nerveDamageRisk.toByte()))
        body.writeField(0x4D, 1, byteArrayOf(data.visionLossRisk.toByte()))

        body.writeField(0x4E, 1, byteArrayOf(data.kidneyDiseaseRiskStatus.tag))
        body.writeField(0x4F, 1, byteArrayOf(data.nerveDamageRiskStatus.tag))
        body.writeField(0x50, 1, byteArrayOf(data.visionLossRiskStatus.tag))

        body.writeField(0x51, 1, byteArrayOf(data.kidneyDiseaseRiskChange.toByte()))
        body.writeField(0x52, 1, byteArrayOf(data.nerveDamageRiskChange.toByte()))
        body.writeField(0x53, 1, byteArrayOf(data.visionLossRiskChange.toByte()))

        body.writeField(0x54, 1, byteArrayOf(data.nutritionStatus.toByte()))
        body.writeField(0x55, 1, byteArrayOf(data.goalStatus.toByte()))

        //T=0xA1：同步时间戳
        body.writeField(0xA1, 4, data.timestamp.toLEBytes())

        // === 构造完整消息 ===
        val bodyBytes = body.toByteArray()
        // The body size is fixed at 477 bytes: 65 one-byte fields at 3 bytes each (195), three
        // list fields at 92 (276) and the timestamp field at 6.
        return ByteArrayOutputStream().apply {
            // toShort() would wrap a body over 32767 bytes; the fixed 477 gives 0x01DD, so the
            // header is [0xDD, 0x01].
            val length = bodyBytes.size.toShort()
            // The header goes first, so the first two bytes give the length of everything after
            // them, 479 bytes in total.
            write(length.toLEBytes())
            write(bodyBytes)
        }.toByteArray()
    }
}
