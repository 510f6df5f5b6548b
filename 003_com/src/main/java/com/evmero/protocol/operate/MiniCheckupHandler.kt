/*
 * Drives a BLE micro-checkup measurement on a device. queryBg sends the start command, queryBz
 * sends the stop command, and handler decodes every notification the device sends back. handler
 * routes on byte 2 (reports sent during measurement versus status and result reports) and then on
 * byte 3 (sub-status). It turns each report into a call on the optional listener: progress, a
 * failure code, a stop confirmation, a short result or a detailed result. A detailed result
 * arrives as several numbered packets, which handler collects in the shared packets list until the
 * last one; parseDetailData then joins their payloads and decodes them as type-length-value
 * fields. getInstance hands out one shared instance, so every caller shares the listener and the
 * packet buffer.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.IMiniCheckupOptListener
import com.evmero.protocol.model.datas.MiniCheckupBPAirPump
import com.evmero.protocol.model.datas.MiniCheckupBPPhotoelectric
import com.evmero.protocol.model.datas.MiniCheckupBasePersonalInfo
import com.evmero.protocol.model.datas.MiniCheckupBloodComponent
import com.evmero.protocol.model.datas.MiniCheckupBodyComponent
import com.evmero.protocol.model.datas.MiniCheckupDetailData
import com.evmero.protocol.model.datas.MiniCheckupResultData
import com.evmero.protocol.model.datas.MiniCheckupSkinElectricity
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.DecimalTruncUtil
import com.evmero.protocol.util.HexUtil
import com.evmero.protocol.util.StringConcatUtil
import com.evmero.protocol.util.VpBleByteUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 启动微体检测量：发送 0x930901；关闭微体检测量：发送 0x930902
 *
 * 测量进度、结果和异常通过 [IMiniCheckupOptListener] 回调
 */
class MiniCheckupHandler private constructor() : BleCommandOperate() {

    /**
     * Nullable; every callback below is safe-called, so when no listener is set the reports are
     * only logged.
     */
    private var listener: IMiniCheckupOptListener? = null

    /**
     * Replaces any earlier listener; passing null silences callbacks, but incoming packets are
     * still parsed and logged.
     */
    fun setListener(listener: IMiniCheckupOptListener?) {
        this.listener = listener
    }

    /**
     * 开启微体检测量
     */
    override fun queryBg(
        bluetoothClient: BluetoothClient, mac: String, response: BleWriteResponse?,
    ) {
        // The base implementation runs before the command is built and sent.
        super.queryBg(bluetoothClient, mac, response)
        // Command 0x93 0x09 with operation byte 0x01 starts the measurement; the stop command in
        // queryBz differs only in this last byte.
        val value = byteArrayOf(0x93.toByte(), 0x09, 0x01)
        StringConcatUtil.concatSecond(TagStr, "开启微体检测量：${ByteHexUtils.bytesToHexCsv(value)}")
        send(value, bluetoothClient, mac, response)
    }

    /**
     * 关闭微体检测量
     */
    override fun queryBz(
        bluetoothClient: BluetoothClient, mac: String?, response: BleWriteResponse?,
    ) {
        super.queryBz(bluetoothClient, mac, response)
        // Operation byte 0x02 stops the measurement; replies come back through handler as a
        // 0x02/0x00 report.
        val value = byteArrayOf(0x93.toByte(), 0x09, 0x02)
        StringConcatUtil.concatSecond(TagStr, "关闭微体检测量：${ByteHexUtils.bytesToHexCsv(value)}")
        send(value, bluetoothClient, mac, response)
    }

    /**
     * 处理设备上报的微体检数据
     */
    override fun handler(bytes: ByteArray?) {
        // The base handler sees the raw packet, null included, before any checks here.
        super.handler(bytes)
        if (bytes == null) return
        StringConcatUtil.concatSecond(TagStr, "收到微体检数据: ${HexUtil.toHexString(bytes)}")
        // Every branch reads byte 2, so shorter packets are logged by hasLength and dropped.
        if (!hasLength(bytes, 3)) return
        // Byte 2 selects the report family: 0x01 for reports sent during measurement, 0x02 for
        // status and results; anything else is only logged. Byte.toInt keeps the sign, so bytes
        // 0x80 and above compare as negative numbers and fall to the else branches.
        val data2 = bytes[2].toInt()
        when (data2) {
            // 测量中主动上报
            0x01 -> {
                // 进度中上报
                if (!hasLength(bytes, 4)) return
                val data3 = bytes[3].toInt()
                if (data3 == 0x00) {
                    if (!hasLength(bytes, 5)) return
                    // The progress percentage is taken as a signed byte, so values from 0 to 100
                    // pass through unchanged.
                    val data4 = bytes[4].toInt()
                    StringConcatUtil.concatSecond(TagStr, "微体检测量中: progress = $data4%")
                    listener?.onMiniCheckupTestProgress(data4)
                } else if (data3 == 0x03) {
                    // 3-设备正忙
                    StringConcatUtil.concatSecond(TagStr, "微体检测量停止，设备正忙！")
                    // Same error code as the 0x02/0x03 status report, so the listener cannot tell
                    // which report family raised it.
                    listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.DEVICE_BUSY)
                } else if (data3 == 0x04) {
                    // 4-电量过低
                    StringConcatUtil.concatSecond(TagStr, "微体检测量停止，设备端低电！")
                    listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.LOW_POWER)
                } else {
                    StringConcatUtil.concatSecond(TagStr, "微体检测量异常标志data[3] = ${data3}")
                }
            }
            // 测量状态及结果上报
            0x02 -> {
                if (!hasLength(bytes, 4)) return
                val data3 = bytes[3].toInt()
                when (data3) {
                    // 停止测试
                    0x00 -> {
                        if (!hasLength(bytes, 5)) return
                        val data4 = bytes[4].toInt()
                        // Byte 4 of a stop report: 0x00 confirms the stop; 0x64 (100) is forwarded
                        // only as full progress, with no result data.
                        if (data4 == 0x00) {
                            listener?.onMiniCheckupStopSuccess()
                        } else if (data4 == 0x64) {
                            listener?.onMiniCheckupTestProgress(100)
                        } else {
                            StringConcatUtil.concatSecond(
                                TagStr, "微体检测量异常标志" +
                                        "data[3] = 0x00, data[4] = $data4"
                            )
                        }
                    }
                    // 1-测量结束
                    0x01 -> {
                        if (!hasLength(bytes, 5)) return
                        // 0x64 is 100, meaning the measurement is complete. Progress 100 is
                        // reported before the length check, so a short packet still yields 100%
                        // but no result.
                        if (bytes[4].toInt() == 0x64) {
                            StringConcatUtil.concatSecond(TagStr, "微体检测量结束 100%")
                            listener?.onMiniCheckupTestProgress(100)
                            // Result fields occupy bytes 7 through 18, so 19 bytes are needed;
                            // bytes 5 and 6 are not read here.
                            if (!hasLength(bytes, 19)) return
                            // 处理测量结束简单数据
                            val data = MiniCheckupResultData(
                                bloodOxygen = bytes[7], heartRate = bytes[8],
                                bpSystolic = bytes[9], bpDiastolic = bytes[10], bloodSugar = bytes[11],
                                bloodComponent = ByteHexUtils.combineBytesUnsigned(
                                    bytes[13], bytes[12] // Short
                                ) / 100f,
                                temperature = ByteHexUtils.combineBytesUnsigned(
                                    bytes[15], bytes[14] // Short
                                ) / 10f,
                                stress = bytes[16], hrv = bytes[17],
                                skinMoistureContent = bytes[18]
                            )
                            StringConcatUtil.concatSecond(TagStr, "微体检测量结束 测量结果:$data")
                            listener?.onMiniCheckupSuccess(data)
                        } else {
                            StringConcatUtil.concatSecond(
                                TagStr, "微体检测量异常标志data[3] = 0x01, data[4] = ${bytes[4]}"
                            )
                        }
                    }
                    // 2-测量结束但是没有结果
                    0x02 -> {
                        // No result data is read; the listener only receives
                        // TEST_COMPLETE_NO_RESULT.
                        StringConcatUtil.concatSecond(TagStr, "微体检测量停止，测量结束后无结果！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.TEST_COMPLETE_NO_RESULT)
                    }
                    // 3-设备正忙
                    0x03 -> {
                        StringConcatUtil.concatSecond(TagStr, "微体检测量停止，设备正忙！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.DEVICE_BUSY)
                    }
                    // 4-电量过低
                    0x04 -> {
                        StringConcatUtil.concatSecond(TagStr, "微体检测量停止，设备端低电！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.LOW_POWER)
                    }
                    // 5-对应的包信息
                    0x05 -> {
                        // Byte 4 is this packet's index and byte 5 the total packet count; both
                        // must be present before the packet is stored.
                        if (!hasLength(bytes, 6)) return
                        val data4 = bytes[4].toInt()
                        val data5 = bytes[5].toInt()
                        // Index 1 starts a new detailed result and drops packets left from an
                        // earlier or broken transfer. Any other index is appended to whatever is
                        // already held, and a packet that arrives twice is stored twice.
                        if (data4 == 1) {
                            packets.clear()
                        }
                        packets.add(bytes)
                        // Parsing runs when index equals total. For a 3-packet result: 1/3 clears
                        // and stores, 2/3 stores, 3/3 stores and parses all three. The list is not
                        // cleared after parsing; the next 1/N does that. Packets are joined in
                        // arrival order, not sorted by index.
                        if (data4 == data5) {
                            val detailData = parseDetailData()
                            StringConcatUtil.concatSecond(TagStr, "微体检测量完成！结果：$detailData")
                            listener?.onMiniCheckupDetailTestSuccess(detailData)
                        } else {
                            StringConcatUtil.concatSecond(
                                TagStr, "测量结束，上报结果[${data4} / $data5] : ${HexUtil.toHexString(bytes)}"
                            )
                        }
                    }
                    // 6-Wearing 异常
                    0x06 -> {
                        StringConcatUtil.concatSecond(TagStr, "微体检测量停止，设备正忙！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.WEARING_ABNORMALITY)
                    }
                    // 7-带ECG功能的导联脱落
                    0x07 -> {
                        StringConcatUtil.concatSecond(TagStr, "微体检测量停止，具有ECG功能的导联脱落！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.ECG_LEAD_DETACHMENT)
                    }

                    else -> {
                        StringConcatUtil.concatSecond(TagStr, "微体检测量异常标志data[3] = ${data3}")
                    }
                }
            }

            else -> {
                StringConcatUtil.concatSecond(TagStr, "微体检测量异常标志data[2] = ${data2}")
            }
        }
    }

    // 接收数据缓存列表
    private val packets = ArrayList<ByteArray>()

    /**
     * 处理详细数据
     */
    private fun parseDetailData(): MiniCheckupDetailData {
        // 合并指令内容（每包去掉前 6 字节）
        val pureData = ArrayList<Byte>()
        // Each stored packet still carries its 6 header bytes (routing, index and total), so only
        // bytes 6 onward are payload. A field may therefore continue across a packet boundary.
        for (item in packets) {
            pureData.addAll(item.drop(6))
        }
        // Only single bytes and byte arrays are read from the buffer, so the byte-order setting
        // changes no value here; two-byte values are assembled by hand below.
        val buffer = ByteBuffer.wrap(pureData.toByteArray()).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }
        val detailData = MiniCheckupDetailData()
        // Bit mask of which measurement types were present: 0xA1 sets bit 0 up through 0xAD
        // setting bit 12, and 0xA0 sets none. For example, a stream holding 0xA1 and 0xA6 ends
        // with funSp = 1 or 32 = 33.
        var funSp = 0
        // Personal info from 0xA0 is kept in these locals so that 0xAD can pass it to the
        // body-composition result. If 0xAD comes before 0xA0, or 0xA0 is absent, zeros are passed.
        var gender: Byte = 0
        var age: Byte = 0
        var heightCm = 0
        var weightKg = 0
        // 遍历字节流并解析
        while (buffer.hasRemaining()) {
            val dataType = buffer.get().toInt() and 0xFF // 获取数据类型（无符号）
            // 未知类型直接跳过，不读取长度
            if (dataType !in 0xA0..0xAD) continue
            // A type byte that is the last byte has no length, which ends parsing.
            if (!buffer.hasRemaining()) break
            val length = buffer.get().toInt() and 0xFF   // 获取数据长度（无符号）
            // A length running past the end means the stream is truncated; parsing stops and the
            // fields decoded so far are kept.
            if (length > buffer.remaining()) {
                StringConcatUtil.concatSecond(
                    TagStr, "解析-0x${Integer.toHexString(dataType)} 长度($length)超出剩余字节(${buffer.remaining()})"
                )
                break
            }
            // A too-short field is skipped whole by moving past its declared length, which keeps
            // the reader aligned on the next type byte.
            if (length < minFieldLength(dataType)) {
                StringConcatUtil.concatSecond(
                    TagStr, "解析-0x${Integer.toHexString(dataType)} 长度($length)不足，跳过"
                )
                buffer.position(buffer.position() + length)
                continue
            }
            val stringBuilder = StringBuilder("")
            // Each branch reads exactly length bytes even when it uses fewer, so extra trailing
            // bytes in a field never shift the next field.
            when (dataType) {
                // 个人信息
                0xA0 -> {
                    val dataBytes = readBytes(buffer, length)
                    gender = dataBytes[0] // 性别
                    age = dataBytes[1] // 年龄
                    // Height and weight are masked to 0..255, while gender and age stay signed
                    // bytes.
                    heightCm = dataBytes[2].toInt() and 0xFF
                    weightKg = dataBytes[3].toInt() and 0xFF
                    stringBuilder.append("解析-0xA0 :${HexUtil.toHexString(dataBytes)}")
                    val basePersonalInfo = MiniCheckupBasePersonalInfo().apply {
                        this.gender = gender.toInt()
                        this.age = age.toInt()
                        this.height = heightCm
                        this.weight = weightKg
                    }
                    stringBuilder.append(", 个人信息: ${basePersonalInfo}")
                    detailData.basePersonalInfo = basePersonalInfo
                }
                // 平均心率值
                0xA1 -> {
                    funSp = funSp or (1 shl 0) // 第0位
                    val dataBytes = readBytes(buffer, length)
                    val heartRate = dataBytes[0].toInt() and 0xFF // 心率值
                    stringBuilder.append("解析-0xA1 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 平均心率值: $heartRate")
                    detailData.heartRate = heartRate
                }
                // 血氧值
                0xA2 -> {
                    funSp = funSp or (1 shl 1) // 第1位
                    val dataBytes = readBytes(buffer, length)
                    val bloodOxygen = dataBytes[0].toInt() and 0xFF // 血氧值
                    stringBuilder.append("解析-0xA2 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 血氧值: $bloodOxygen")
                    detailData.bloodOxygen = bloodOxygen
                }
                // 光电血压
                0xA3 -> {
                    funSp = funSp or (1 shl 2) // 第2位
                    val dataBytes = readBytes(buffer, length)
                    // Systolic comes from bytes 0-1 and diastolic from bytes 2-3, with the later
                    // byte passed first; no scaling is applied.
                    val sbp = ByteHexUtils.combineBytesUnsigned(dataBytes[1], dataBytes[0]) // 收缩压
                    val dbp = ByteHexUtils.combineBytesUnsigned(dataBytes[3], dataBytes[2]) // 舒张压
                    val bpPhotoelectric = MiniCheckupBPPhotoelectric().apply {
                        this.diastolicBloodPressure = dbp
                        this.systolicBloodPressure = sbp
                    }
                    stringBuilder.append("解析-0xA3 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 光电血压: $bpPhotoelectric")
                    detailData.bpPhotoelectric = bpPhotoelectric
                }
                // 气泵血压
                0xA4 -> {
                    funSp = funSp or (1 shl 3) // 第3位
                    val dataBytes = readBytes(buffer, length)
                    val sbp = ByteHexUtils.combineBytesUnsigned(dataBytes[1], dataBytes[0]) // 收缩压
                    val dbp = ByteHexUtils.combineBytesUnsigned(dataBytes[3], dataBytes[2]) // 舒张压
                    val bpAirPump = MiniCheckupBPAirPump().apply {
                        this.diastolicBloodPressure = dbp
                        this.systolicBloodPressure = sbp
                    }
                    stringBuilder.append("解析-0xA4 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 气泵血压: $bpAirPump")
                    detailData.bpAirPump = bpAirPump
                }
                // 血糖值
                0xA5 -> {
                    funSp = funSp or (1 shl 4) // 第4位
                    val dataBytes = readBytes(buffer, length)
                    // The glucose type stays a raw signed byte.
                    val bloodGlucoseType = dataBytes[0] // 血糖类型
                    // Only the low 13 bits form the value, so the top 3 bits of byte 2 are
                    // dropped. For example, bytes 0x35, 0x82 give 0x8235, which masks to 0x0235 =
                    // 565, so the result is 5.65.
                    val bloodGlucose =
                        (ByteHexUtils.combineBytesUnsigned(dataBytes[2], dataBytes[1]) and 0x1FFF) / 100f // 血糖值, 已经除以了精度
                    stringBuilder.append("解析-0xA5 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 血糖类型: $bloodGlucoseType 血糖值:$bloodGlucose")
                    detailData.bloodGlucoseType = bloodGlucoseType
                    detailData.bloodGlucose = bloodGlucose
                }
                // 体温
                0xA6 -> {
                    funSp = funSp or (1 shl 5) // 第5位
                    val dataBytes = readBytes(buffer, length)
                    val origVal = ByteHexUtils.combineBytesUnsigned(dataBytes[1], dataBytes[0]) // 原始温度
                    val bodyVal = ByteHexUtils.combineBytesUnsigned(dataBytes[3], dataBytes[2]) // 体温
                    // Raw tenths go through a string into parseFloatTruncated with one decimal
                    // place; for example, 365 becomes "36.5" and then 36.5.
                    val temperature = DecimalTruncUtil.parseFloatTruncated(
                        "${(origVal * 1f) / 10}", 1 // 原始温度, 已经除以了精度
                    )
                    val bodyTemperature = DecimalTruncUtil.parseFloatTruncated(
                        "${(bodyVal * 1f) / 10}", 1 // 体温, 已经除以了精度
                    )
                    stringBuilder.append("解析-0xA6 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 原始温度: $temperature 体温:$bodyTemperature")
                    detailData.originalTemperature = temperature
                    detailData.bodyTemperature = bodyTemperature
                }
                // 压力
                0xA7 -> {
                    funSp = funSp or (1 shl 6) // 第6位
                    val dataBytes = readBytes(buffer, length)
                    val stress = dataBytes[0].toInt() and 0xFF // 压力
                    stringBuilder.append("解析-0xA7 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 压力: $stress")
                    detailData.stress = stress
                }
                // 情绪
                0xA8 -> {
                    funSp = funSp or (1 shl 7) // 第7位
                    val dataBytes = readBytes(buffer, length)
                    val rawByte = dataBytes[0]
                    // Unlike the other single-byte fields, this one is not masked with 0xFF but
                    // converted by VpBleByteUtil.
                    val emotion = VpBleByteUtil.convertByteToSignInt(rawByte) // 情绪
                    stringBuilder.append("解析-0xA8 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 情绪: $emotion")
                    detailData.emotion = emotion
                }
                // 疲劳度
                0xA9 -> {
                    funSp = funSp or (1 shl 8) // 第8位
                    val dataBytes = readBytes(buffer, length)
                    val fatigue = dataBytes[0].toInt() and 0xFF // 疲劳度
                    stringBuilder.append("解析-0xA9 :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", 疲劳度: $fatigue")
                    detailData.fatigue = fatigue
                }
                // HRV
                0xAA -> {
                    funSp = funSp or (1 shl 9) // 第9位
                    val dataBytes = readBytes(buffer, length)
                    val hrv = dataBytes[0].toInt() and 0xFF // HRV
                    stringBuilder.append("解析-0xAA :${HexUtil.toHexString(dataBytes)}")
                    stringBuilder.append(", hrv: $hrv")
                    detailData.hrv = hrv
                }
                // 皮电
                0xAB -> {
                    funSp = funSp or (1 shl 10) // 第10位
                    val dataBytes = readBytes(buffer, length)
                    // The first four skin-electricity values are signed bytes widened with toInt;
                    // only cortisol is a two-byte value, and it is not scaled.
                    val emotion = dataBytes[0] // 情绪
                    val skinMoistureContent = dataBytes[1] // 皮肤含水量
                    val depressionRisk = dataBytes[2] // 抑郁风险
                    val sympatheticActivity = dataBytes[3] // 交感神经活动
                    val cortisolConcentration =
                        ByteHexUtils.combineBytesUnsigned(dataBytes[5], dataBytes[4]) // 皮质醇浓度
                    stringBuilder.append("解析-0xAB :${HexUtil.toHexString(dataBytes)}")
                    val skinElectricity = MiniCheckupSkinElectricity().apply {
                        this.emotion = emotion.toInt()
                        this.skinMoistureContent = skinMoistureContent.toInt()
                        this.depressionRisk = depressionRisk.toInt()
                        this.sympatheticActivity = sympatheticActivity.toInt()
                        this.cortisolConcentration = cortisolConcentration
                    }
                    stringBuilder.append(", 皮电: $skinElectricity")
                    detailData.skinElectricity = skinElectricity
                }
                // 血液成分
                0xAC -> {
                    funSp = funSp or (1 shl 11) // 第11位
                    val dataBytes = readBytes(buffer, length)
                    // Uric acid is stored in tenths, while the four lipid values are stored in
                    // hundredths. For example, bytes 0x0C, 0x00 at positions 2-3 give 12, so tCHO
                    // = 0.12.
                    val uricAcid =
                        ByteHexUtils.combineBytesUnsigned(dataBytes[1], dataBytes[0]) / 10f // 尿酸
                    val tCHO =
                        ByteHexUtils.combineBytesUnsigned(dataBytes[3], dataBytes[2]) / 100f // 总胆固醇
                    val tAG =
                        ByteHexUtils.combineBytesUnsigned(dataBytes[5], dataBytes[4]) / 100f // 甘油三脂
                    val hDL =
                        ByteHexUtils.combineBytesUnsigned(dataBytes[7], dataBytes[6]) / 100f // 高密度脂蛋白
                    val lDL =
                        ByteHexUtils.combineBytesUnsigned(dataBytes[9], dataBytes[8]) / 100f // 低密度脂蛋白
                    stringBuilder.append("解析-0xAC :${HexUtil.toHexString(dataBytes)}")
                    val bloodComponent = MiniCheckupBloodComponent().apply {
                        this.uricAcid = uricAcid
                        this.tCHO = tCHO
                        this.tAG = tAG
                        this.hDL = hDL
                        this.lDL = lDL
                    }
                    stringBuilder.append(", 血液成分: $bloodComponent")
                    detailData.bloodComponent = bloodComponent
                }
                // 身体成分
                0xAD -> {
                    funSp = funSp or (1 shl 12) // 第12位
                    val dataBytes = readBytes(buffer, length)
                    // 14 项数值，每项两字节（小端），精度 0.1
                    val bfc = ByteHexUtils.combineBytesUnsigned(dataBytes[1], dataBytes[0]) / 10f
                    val mc = ByteHexUtils.combineBytesUnsigned(dataBytes[3], dataBytes[2]) / 10f
                    val lbm = ByteHexUtils.combineBytesUnsigned(dataBytes[5], dataBytes[4]) / 10f
                    val fw = ByteHexUtils.combineBytesUnsigned(dataBytes[7], dataBytes[6]) / 10f
                    val w = ByteHexUtils.combineBytesUnsigned(dataBytes[9], dataBytes[8]) / 10f
                    val p = ByteHexUtils.combineBytesUnsigned(dataBytes[11], dataBytes[10]) / 10f
                    val ic = ByteHexUtils.combineBytesUnsigned(dataBytes[13], dataBytes[12]) / 10f
                    val bmy = ByteHexUtils.combineBytesUnsigned(dataBytes[15], dataBytes[14]) / 10f
                    val bmi = ByteHexUtils.combineBytesUnsigned(dataBytes[17], dataBytes[16]) / 10f
                    val bm = ByteHexUtils.combineBytesUnsigned(dataBytes[19], dataBytes[18]) / 10f
                    val ec = ByteHexUtils.combineBytesUnsigned(dataBytes[21], dataBytes[20]) / 10f
                    val ic2 = ByteHexUtils.combineBytesUnsigned(dataBytes[23], dataBytes[22]) / 10f
                    val ba = ByteHexUtils.combineBytesUnsigned(dataBytes[25], dataBytes[24]) / 10f
                    val lastValue = ByteHexUtils.combineBytesUnsigned(dataBytes[27], dataBytes[26]) / 10f
                    stringBuilder.append("解析-0xAD :${HexUtil.toHexString(dataBytes)}")
                    // Gender, age, height and weight come from the last 0xA0 field decoded before
                    // this one.
                    val bodyComponent = MiniCheckupBodyComponent(
                        gender.toInt(), age.toInt(), heightCm, weightKg, bfc, mc, lbm, fw, w,
                        p, ic, bmy, bmi, bm, ec, ic2, ba, lastValue
                    )
                    stringBuilder.append(", 身体成分: $bodyComponent")
                    detailData.bodyComponent = bodyComponent
                }
            }
            StringConcatUtil.concatSecond(TagStr, stringBuilder.toString())
        }
        // The skin-electricity emotion overrides any 0xA8 emotion, whichever came first in the
        // stream.
        if (detailData.skinElectricity != null) {
            detailData.emotion = detailData.skinElectricity.emotion
        }
        // funSp records only types whose field was long enough to decode; skipped short fields
        // leave their bit clear.
        detailData.funSp = funSp
        return detailData
    }

    /**
     * 各数据类型所需的最小长度
     */
    private fun minFieldLength(dataType: Int): Int = when (dataType) {
        // Each minimum equals the highest index its branch reads plus one; for example, 0xAD reads
        // up to dataBytes[27], so it needs 28. Single-byte types default to 1, which guarantees
        // dataBytes[0] exists.
        0xA0, 0xA3, 0xA4, 0xA6 -> 4
        0xA5 -> 3
        0xAB -> 6
        0xAC -> 10
        0xAD -> 28
        else -> 1
    }

    /**
     * 检查上报数据长度
     */
    private fun hasLength(bytes: ByteArray, length: Int): Boolean {
        // Logs the shortfall so callers can simply return when it reports false.
        if (bytes.size >= length) return true
        StringConcatUtil.concatSecond(TagStr, "微体检数据长度不足: size = ${bytes.size}, 需要 $length")
        return false
    }

    /**
     * 读取指定长度的字节数组
     */
    private fun readBytes(buffer: ByteBuffer, length: Int): ByteArray {
        // parseDetailData already checks length against remaining, so this throws
        // IllegalArgumentException only for a caller that skips that check.
        require(length in 0..buffer.remaining()) {
            "Requested length ($length) exceeds remaining bytes (${buffer.remaining()}) in buffer."
        }
        val value = ByteArray(length)
        // Fills the array and advances the buffer position by length.
        buffer.get(value)
        return value
    }

    /**
     * Holds the single instance, created when the holder object is first initialised, which
     * happens on the first getInstance call.
     */
    private object SingletonHolder {
        private val SINGLETON = MiniCheckupHandler()

        fun getInstance(): MiniCheckupHandler {
            return SINGLETON
        }
    }

    /**
     * TagStr prefixes every log line. getInstance is the only way to obtain the handler, because
     * the constructor is private.
     */
    companion object {
        private const val TagStr = "-微体检-"

        fun getInstance(): MiniCheckupHandler {
            return SingletonHolder.getInstance()
        }
    }

}
