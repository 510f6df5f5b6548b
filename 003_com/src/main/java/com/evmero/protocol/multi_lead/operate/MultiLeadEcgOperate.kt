package com.evmero.protocol.multi_lead.operate

import android.util.Log
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EECGResultType
import com.evmero.protocol.multi_lead.data.EcgDiseaseInfo
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectResult
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectState
import com.evmero.protocol.multi_lead.data.EcgMultiLeadPreInfo
import com.evmero.protocol.multi_lead.data.EcgWaveformsInfo
import com.evmero.protocol.multi_lead.enums.EDisease
import com.evmero.protocol.multi_lead.enums.ELeadFlag
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener
import com.evmero.protocol.shareprence.VpSpGetUtil
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.VpBleByteUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 多导心电图
 */
class MultiLeadEcgOperate : BleCommandOperate() {
    // 回调
    private var listener: IECGMultiLeadDetectListener? = null

    // 检测时间信息
    private var timeData: TimeData? = null
    /**
     * Set in milliseconds when the pre-info frame arrives; the final result's duration is measured
     * from this value.
     */
    private var startTime: Long = 0

    // 命令的标识符，固定为0x07
    private var commandId: Byte = 0x07

    // 实时流开始
    private var startMode: Byte = 0x01

    // 实时流结束
    private var stopMode: Byte = 0x02

    // 是否保留原始数据 false-不保留 true-保留
    private var keepDetails: Boolean = false

    // 心电检测频率
    private var frequency = 250

    // 组合心电图结果包
    private var packetList: MutableList<ByteArray> = mutableListOf()

    // i导联的数据集合，用于计算III aVR aVL aVF
    private val leadIValues: MutableList<Int> = mutableListOf<Int>()

    /**
     * 开始检测
     */
    override fun setMultiLeadEcgDetect(
        mClient: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse,
        isStart: Boolean,
        keepDetails: Boolean,
        ecgDetectListener: IECGMultiLeadDetectListener
    ) {
        super.setMultiLeadEcgDetect(mClient, mac, bleWriteResponse, isStart, keepDetails, ecgDetectListener)
        this.keepDetails = keepDetails
        this.listener = ecgDetectListener
        // The frame is 0x93, the command id, then byte 2, which is always startMode here. Byte 3
        // is 1 to start or 2 to stop the stream, and bytes 4 to 19 stay 0.
        val data = ByteArray(20)
        data[0] = 0x93.toByte()
        // 命令的标识符，固定为0x07
        data[1] = commandId
        data[2] = startMode
        data[3] = (if (isStart) 1 else 2).toByte() // 0x01：开始实时流 0x02：结束实时流
        super.send(data, mClient, mac, bleWriteResponse)
    }

    /**
     * Writes the same header but with stopMode in byte 2 and byte 3 left at 0, so this stop frame
     * differs from the isStart=false frame built above.
     */
    override fun queryCa(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.queryCa(client, mac, bleWriteResponse)
        // 结束检测
        val data = ByteArray(20)
        data[0] = 0x93.toByte()
        // 命令的标识符，固定为0x07
        data[1] = commandId
        data[2] = stopMode
        super.send(data, client, mac, bleWriteResponse)
    }


    /**
     * Frames are dispatched on the signed value of byte 3, so a status above 0x7F turns negative
     * and matches no branch.
     */
    override fun handler(value: ByteArray) {
        super.handler(value)
        val s2 = "**ecg---Handlers-->${ByteHexUtils.bytesToHexCsv(value)}"
        val s3 = "**ecg---size-->${value.size}"
        // Without a listener every frame is dropped, including the result packets, so packetList
        // is not filled.
        if (listener == null) return
        if (value.size < 4) return
        val stateNum = value[3].toInt()
        when (stateNum) {
            0 -> {
                // Pre-info is taken only when byte 2 is 1. It resets frequency, the time stamp and
                // startTime, which the result in status 3 reads later.
                if (value[2].toInt() == 1) { //开始信息
                    val preEcgInfo: EcgMultiLeadPreInfo = parsePreInfo(value)
                    this.frequency = preEcgInfo.frequency
                    timeData = TimeData().also { it.setCurrentTime() }
                    startTime = System.currentTimeMillis()
                    val s3 = "ECGDetectOprate frequency ：$frequency"
                    listener!!.onEcgDetectPreInfoChange(preEcgInfo)
                }
            }

            1 -> {
                //状态变化
                val state: EcgMultiLeadDetectState = parseDetectState(value)
                listener!!.onEcgDetectStateChange(state)
            }
            2 -> {
                //检测失败
                listener!!.onEcgDetectFail()
            }

            4 -> {
                //完成
                listener!!.onEcgDetectSuccess()
            }
            3 -> {
                if (value.size < 6) return
                // Byte 4 is the 1-based number of this packet and byte 5 is the total count; both
                // are read unsigned.
                var i = value[4].toInt() and 0xFF
                var totalPackets = value[5].toInt() and 0xFF
                // Packet 1 discards anything left from an earlier result. Later packets are
                // appended in the order they arrive, so a repeated or reordered packet is joined
                // as it stands.
                if (i == 0x01) {
                    packetList.clear()
                }

                packetList.add(value)
                // With a total of 3, packets 1, 2 and 3 are stored, and only packet 3 triggers
                // joining and parsing.
                if (i == totalPackets) { // 收到最后一包后拼接并解析
                    var ecgResult = parseDetectResult(joinPackets())
                    ecgResult.timeBean = timeData
                    // Integer division gives whole seconds, so 65,400 ms since pre-info becomes
                    // 65.
                    ecgResult.duration = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                    ecgResult.frequency = frequency
                    ecgResult.type = EECGResultType.DATA_FORM_APP
                    //疾病诊断结果解析。
                    listener!!.onDiseaseDiagnosisResults(ecgResult)
                }
            }
        }

    }

    /**
     * Drops the 6 header bytes of each stored packet and concatenates the rest; two 20-byte
     * packets give 28 bytes. Status 3 already requires 6 bytes, so no slice length is negative.
     */
    private fun joinPackets(): ByteArray {
        val complete = ByteArray(packetList.sumOf { it.size - 6 })
        var index = 0
        for (packet in packetList) {
            System.arraycopy(packet, 6, complete, index, packet.size - 6)
            index += packet.size - 6
        }
        return complete
    }

    /**
     * Splits content into 751-byte lead blocks, at most 6. Each block holds a count byte, 250
     * unsigned type bytes and 250 two-byte positions. A trailing partial block is ignored, so 1600
     * bytes yields 2 blocks.
     */
    private fun parseWaveforms(content: ByteArray): List<EcgWaveformsInfo> {
        var data: MutableList<EcgWaveformsInfo> = mutableListOf()
        for (j in 0 until minOf(6, content.size / 751)) {
            var str = ByteArray(751) //1 + 250 + 250 *2

            System.arraycopy(content, j * 751, str, 0, 751)
            var EcgWaveformsInfo = EcgWaveformsInfo()
            val waveCount = str[0]

            var list1 = ArrayList<Int>()
            var list2 = ArrayList<Int>()

            // Position i pairs byte 252+2i with byte 251+2i, in the same argument order as the
            // avgQT read, where the earlier byte is named low.
            for (i in 0 until 250) {
                list1.add(str[i + 1].toInt() and 0xFF)
                list2.add(
                    VpBleByteUtil.twoByteToUnsignedInt(
                        str[i * 2 + 252], str[i * 2 + 251]
                    )
                )
            }

            // Block j is labelled with the j-th declared ELeadFlag constant, so block order
            // follows the enum's declaration order.
            EcgWaveformsInfo.flag = ELeadFlag.values()[j]
            EcgWaveformsInfo.waveCount = waveCount.toInt()
            EcgWaveformsInfo.waveTypeArr = list1
            EcgWaveformsInfo.wavePositionArr = list2
            data.add(EcgWaveformsInfo)
        }
        return data
    }

    /**
     * Reads up to 27 records of 25 bytes each. Within a record it scans tagged entries, and every
     * B3 entry appends the record's single EcgDiseaseInfo object.
     */
    private fun parseDiseaseInfo(content: ByteArray): List<EcgDiseaseInfo> {
        Log.e("Test", "getDiseaseInfo-->" + VpBleByteUtil.byte2HexForShow(content))
        var data: MutableList<EcgDiseaseInfo> = mutableListOf()
        val size = 25
        for (i in 0 until minOf(27, content.size / size)) {
            val j = ByteArray(25)
            System.arraycopy(content, i * 25, j, 0, size)
            Log.e("Test", "getDiseaseInfo-->" + i + "-->" + VpBleByteUtil.byte2HexForShow(j))

            var EcgDiseaseInfo = EcgDiseaseInfo()
            val buffer = ByteBuffer.wrap(j).order(ByteOrder.LITTLE_ENDIAN)

            // Scope set by a B2 entry. It starts at 0 in each record and stays in force for later
            // B3 entries in the same record.
            var type: Byte = 0
            while (buffer.position() < j.size) {
                val id = buffer.get()
                // After the tag, fewer than 2 bytes cannot hold a length and a value, so the
                // record scan stops. An unknown tag consumes only its own byte.
                if (buffer.remaining() < 2) break

                // B0 entries are skipped as two bytes. B1 carries a length byte and a disease
                // code, and an unknown code leaves the type unchanged.
                if (id == 0xB0.toByte()) {
                    // 跳过长度和内容
                    buffer.get()
                    buffer.get()
                } else if (id == 0xB1.toByte()) {
                    val len = buffer.get()
                    val typeTmp = buffer.get()
                    val eDisease = EDisease.fromValue(typeTmp)
                    if (eDisease != null) EcgDiseaseInfo.type = eDisease
                } else if (id == 0xB2.toByte()) { // 0x00 整体异常结果准则 0x01 局部异常
                    val len = buffer.get()
                    type = buffer.get()
                } else if (id == 0xB3.toByte()) {
                    val length = buffer.get()
                    //原始数据长度
                    val eLen = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), length)
                    // Parameters are read only for scope 0. For any other scope only the two
                    // length bytes are consumed, and the scan continues through the following
                    // bytes.
                    if (type == 0x00.toByte()) {
                        //参数长度是13位
                        val index = buffer.position()
                        if (index + 13 <= j.size) {
                            EcgDiseaseInfo.prod = j[index].toInt()
                            EcgDiseaseInfo.len = j[index + 1].toInt()
                            EcgDiseaseInfo.riskLevel = j[index + 2].toInt()
                            //提取position的值（5个2字节组成）
                            val position = IntArray(5)
                            // The 13 parameter bytes are prod, len and riskLevel, each read
                            // signed, followed by five pairs at offsets 3-4 through 11-12.
                            for (m in 0..4) {
                                position[m] = VpBleByteUtil.twoByteToUnsignedInt(
                                    j[index + m * 2 + 4],
                                    j[index + m * 2 + 3]
                                )
                            }
                            EcgDiseaseInfo.position = position //每两字节为一位
                            buffer.position(index + 13)
                        } else {
                            // When fewer than 13 bytes remain, the rest of the record is skipped,
                            // but the object is still appended below.
                            buffer.position(j.size)
                        }
                    }
                    data.add(EcgDiseaseInfo)
                }
            }
        }
        return data
    }

    /**
     * Unpacks up to 5 bytes into 27 flags of 0 or 1, most significant bit first. A first byte of
     * 0xA0 sets flags 0 and 2. Byte 3 contributes only its top 3 bits, byte 4 none, and missing
     * bytes leave the flags at 0.
     */
    private fun parseDiseaseTypes(data: ByteArray): IntArray {
        val diseaseType = IntArray(27)
        var bitIndex = 0

        for (i in 0 until minOf(5, data.size)) { // 前5个字节包含典型结果的标志位
            val byteValue = data[i].toInt() and 0xFF // 转换为无符号整数
            for (j in 0..7) { // 遍历每个字节的8个位
                if (bitIndex < 27) { // 确保不超过27个位
                    diseaseType[bitIndex] = (byteValue shr (7 - j)) and 0x01
                    bitIndex++
                }
            }
        }

        return diseaseType
    }

    /**
     * 解析 预检测 信息
     */
    private fun parsePreInfo(data: ByteArray?): EcgMultiLeadPreInfo {
        // Shorter or null input returns an empty default object instead of failing.
        if (data == null || data.size < 20) return EcgMultiLeadPreInfo()
        var str = VpBleByteUtil.byte2HexToStrArr(data)
        // The hex text of byte 5 is placed before byte 4, so byte 4 is the low part; 0xFA and 0x00
        // give 250. Bytes 6 and 7 are read signed.
        var frequency = Integer.valueOf(str[5] + str[4], 16).toInt()// 心电检测频率 4-5

        var max = data[6].toInt() // 最大导联数 6
        var lupin = data[7].toInt() // 导联信号幅值 7

        var EcgMultiLeadPreInfo = EcgMultiLeadPreInfo(frequency, max, lupin)
        return EcgMultiLeadPreInfo
    }

    /**
     * 解析 状态值 信息
     */
    fun parseDetectState(data: ByteArray?): EcgMultiLeadDetectState {
        // Shorter or null input returns an empty default object.
        if (data == null || data.size < 20) return EcgMultiLeadDetectState()

        val byteArray = VpBleByteUtil.byte2HexToIntArr(data)  // 将byte[] 转成十六进制数
        var lead = IntArray(6)    // 导联，接触则写 0,  1
        // Contact flags come from bits 0 to 5 of byte 4, lowest bit first, so 0x05 gives
        // [1,0,1,0,0,0].
        for (i in 0..5) {
            lead[i] = (data[4].toInt() shr i) and 1
        }

        var measure = byteArray[5] // 测量进度  5
        var heart = byteArray[6] // 心率 6
        var str = VpBleByteUtil.byte2HexToStrArr(data)
        // Byte 7 is the low part and byte 8 the high part, combined the same way as the frequency
        // in parsePreInfo.
        var spo = Integer.valueOf(str[8] + str[7], 16).toInt()  // 血氧 7-8
        var battery = byteArray[9] // 电池电量 9


        var EcgMultiLeadDetectState = EcgMultiLeadDetectState(lead, measure, heart, battery, spo)

        return EcgMultiLeadDetectState
    }

    /**
     *  添加检测结果
     */
    fun parseDetectResult(data: ByteArray?): EcgMultiLeadDetectResult {
        // The joined packets must total at least 20 bytes, otherwise an empty result is returned.
        if (data == null || data.size < 20) return EcgMultiLeadDetectResult()
        var EcgMultiLeadDetectResult = EcgMultiLeadDetectResult()
        val len = data.size
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        // The status byte is skipped. The rest is a run of sections, each starting with a tag, and
        // an unknown tag consumes just that byte.
        val status = buffer.get() // 命令的状态
        while (buffer.position() < len) {
            val countId = buffer.get()
            // A0 has a fixed layout: a length byte that is ignored, heart rate, QT (low byte
            // first) and HRV, 5 bytes in all.
            if (countId == 0xA0.toByte()) {
                if (buffer.remaining() < 5) break
                buffer.get() // 内容长度
                val avgHeart = buffer.get().toInt() and 0xFF
                val avgQTLow = buffer.get()
                val avgQT = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), avgQTLow)
                val avgHRV = buffer.get().toInt() and 0xFF
                EcgMultiLeadDetectResult.avgHeart = avgHeart
                EcgMultiLeadDetectResult.avgQT = avgQT
                EcgMultiLeadDetectResult.avgHRV = avgHRV
            } else if (countId == 0xA1.toByte()) {
                if (buffer.remaining() < 1) break
                val eLen = buffer.get().toInt()
                // The one-byte length is signed, so a length above 127 becomes negative and ends
                // parsing, as does a length longer than what remains.
                if (eLen < 0 || eLen > buffer.remaining()) break
                val index = buffer.position()
                buffer.position(index + eLen)
                val content = ByteArray(eLen)
                System.arraycopy(data, index, content, 0, eLen)

                // The flags are always computed, but they are stored only when keepDetails is set.
                val data = parseDiseaseTypes(content)
                if (keepDetails) EcgMultiLeadDetectResult.diseaseType = data
            } else if (countId == 0xA2.toByte()) {
                if (buffer.remaining() < 2) break
                val eLen = buffer.get().toInt()
                // A2 and A3 use a two-byte length with the first byte read as the low part. A
                // length past the end stops parsing and leaves the earlier sections in place.
                val end = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), eLen.toByte())
                if (end < 0 || end > buffer.remaining()) break
                val content = ByteArray(end)
                val index = buffer.position()
                buffer.position(index + end)
                System.arraycopy(data, index, content, 0, end)

                val data = parseDiseaseInfo(content)
                if (keepDetails) EcgMultiLeadDetectResult.diseaseInfoList = data
            } else if (countId == 0xA3.toByte()) {
                if (buffer.remaining() < 2) break
                val eLen = buffer.get().toInt()
                val end = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), eLen.toByte())
                if (end < 0 || end > buffer.remaining()) break
                val content = ByteArray(end)
                val index = buffer.position()
                buffer.position(index + end)
                System.arraycopy(data, index, content, 0, end)

                // Unlike A1 and A2, waveforms are parsed only when keepDetails is set.
                if (keepDetails) EcgMultiLeadDetectResult.waveformsInfoList = parseWaveforms(content)
            }
        }

        return EcgMultiLeadDetectResult
    }

    /**
     *  解析 ECG 值
     */
    override fun handleBytes(value: ByteArray) {
        // Sample frames must be at least 20 bytes. Byte 1 must name a known lead, and a lookup
        // that throws is treated the same as an unknown lead.
        if (value.size < 20) return
        try {
            if (ELeadFlag.fromValue(value[1]) == null) return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // 导联标识符
        val leadIdentifier = ELeadFlag.fromValue(value[1])
        // 丢包数
        val lossPackages = VpBleByteUtil.twoByteToUnsignedInt(
            value[value.size - 1], value[value.size - 2]
        )

        // 有效数据
        val ecgType = VpSpGetUtil.getVpSpVariInstance(context).ecgType
        // The ecgType stored in shared preferences selects the frame layout and the sample
        // decoding: 10 or otherwise, with 7 as the other decoded case.
        val getSymbol = ecgType == 10

        // 包号
        val countId = if (getSymbol) {
            // For type 10, byte 2 is the packet number. Otherwise the number is fixed at 12 and
            // the samples start one byte earlier.
            value[2]
        } else {
            12.toByte()
        }

        // Both layouts end the samples at size-2, leaving the last two bytes as the loss count,
        // with the last byte passed first. For a 20-byte frame, type 10 reads bytes 3..17, which
        // is 5 samples. The other layout reads bytes 2..17, also 5 samples, and ignores the 1
        // spare byte.
        val dataLen = if (getSymbol) 5 else 4
        // 提取有效数据
        val data: IntArray = parseAdcValues(
            value.copyOfRange(
                if (getSymbol) 3 else 2,
                value.size - dataLen + (if (getSymbol) 3 else 2)
            ),
            ecgType
        )

        val decompressedEcg: MutableList<Int> = mutableListOf()
        for (i in data.indices) {
            // Samples marked missing by parseAdcValues are dropped here, so the arrays passed to
            // the listener can be shorter than the frame holds.
            if (data[i] == Int.MAX_VALUE) continue
            decompressedEcg.add(data[i])
        }

        if (leadIdentifier == ELeadFlag.I) {
            leadIValues.clear()
            leadIValues.addAll(decompressedEcg)
        }

        listener?.onEcgADCChange(
            leadIdentifier!!,
            decompressedEcg.toIntArray(),
            countId,
            lossPackages
        )
        if (leadIdentifier == ELeadFlag.II) {
            if (leadIValues.size > 0) {
                // 取最小长度以避免溢出
                val minSize = minOf(leadIValues.size, decompressedEcg.size)

                val list1 = mutableListOf<Int>()
                val list2 = mutableListOf<Int>()
                val list3 = mutableListOf<Int>()
                val list4 = mutableListOf<Int>() //III
                // Samples are paired by index up to the shorter list. With I=100 and II=300,
                // III=200, aVR=-200, aVL=-50 and aVF=250; the halving truncates toward zero.
                for (i in 0 until minSize) {
                    val valueIAdc = decompressedEcg[i]
                    val lastValueIAdc = leadIValues[i]
                    list4.add(valueIAdc - lastValueIAdc)
                    list1.add(-(lastValueIAdc + valueIAdc) / 2)
                    list2.add(lastValueIAdc - valueIAdc / 2)
                    list3.add(valueIAdc - lastValueIAdc / 2)
                }
                // 回调计算值
                listener?.onEcgADCChange(ELeadFlag.III, list4.toIntArray(), countId, lossPackages)
                listener?.onEcgADCChange(ELeadFlag.AVR, list1.toIntArray(), countId, lossPackages)
                listener?.onEcgADCChange(ELeadFlag.AVL, list2.toIntArray(), countId, lossPackages)
                listener?.onEcgADCChange(ELeadFlag.AVF, list3.toIntArray(), countId, lossPackages)
                // 打印警告数据不一致
                if (leadIValues.size != decompressedEcg.size) {
                    Log.e(
                        "Test",
                        "I导II导过滤后长度不一致-->I:${leadIValues.size},II:${decompressedEcg.size}"
                    )
                }
            } else {
                // 打印警告
                Log.e("Test", "tempIAdcList.size == 0")
            }
            leadIValues.clear()
        }
    }

    /**
     *  解析 ECG 值
     */
    private fun parseAdcValues(value: ByteArray, cmd: Int): IntArray {
        // Samples are 3-byte big-endian values built from hex text; leftover bytes that do not
        // fill a group are ignored.
        val length = value.size / 3
        val adc = IntArray(length)

        val str = ByteHexUtils.bytesToHexPairs(value)

        // ECG_type: 0x07 / 0x0A，其他类型不解析
        for (i in 0 until length) {
            val index = i * 3
            var valueStr = str[index] + str[index + 1] + str[index + 2]
            val value = Integer.valueOf(valueStr, 16)

            // Type 7 marks missing samples with FFFFFF and sign-extends from bit 23. Type 10 marks
            // them with 0x808080 and sign-extends from bit 21. Any other type leaves every sample
            // 0, and those zeros are not filtered out.
            if (cmd == 7) {
                if (value == 0xFFFFFF || valueStr.uppercase() == "FFFFFF") {
                    adc[i] = Int.MAX_VALUE
                    continue
                }
                adc[i] = signExtend24(value!!)
            } else if (cmd == 10) {
                if (value == 0x808080 || valueStr.uppercase() == "0x808080") {
                    adc[i] = Int.MAX_VALUE
                    continue
                }
                adc[i] = signExtend21(value!!)
            }
        }
        return adc
    }

    // 符号扩展，处理24位转换为32位补码
    private fun signExtend24(adc24Bit: Int): Int {
        // Bit 23 decides the sign: 0xFFFFFE gives -2 and 0x800000 gives -8388608, while 0x7FFFFF
        // stays 8388607.
        return if ((adc24Bit shr 23) and 1 == 1) {
            // 如果最高位为1，扩展符号位
            adc24Bit or 0xFF800000.toInt()
        } else {
            // 如果最高位为0，保持原值（不扩展）
            adc24Bit and 0x007FFFFF
        }
    }

    // 符号扩展，以第21位为符号位转换为32位补码
    fun signExtend21(adc21Bit: Int): Int {
        // Bit 21 decides the sign and bits 21 to 31 are set, so 0x200001 gives -2097151. Otherwise
        // only bits 0 to 20 are kept.
        return if ((adc21Bit shr 21) and 1 == 1) {
            // 如果符号位为1，扩展符号位
            adc21Bit or 0xFFE00000.toInt()
        } else {
            // 如果符号位为0，保持原值（不扩展）
            adc21Bit and 0x001FFFFF
        }
    }

}
