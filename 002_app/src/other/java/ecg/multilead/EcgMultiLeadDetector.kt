package ecg.multilead

import android.util.Log
import app.codec.ByteConverter
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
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
import com.evmero.protocol.util.VpBleByteUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.min

// 多导联心电测量：发送开始/结束命令，解析设备返回的状态、结果及原始数据
class EcgMultiLeadDetector : AbstractBleOperate() {

    /**
     * Set only by startEcgMultiLead. handler ignores every notification while this is null;
     * dispatchLeadAdc only skips its callbacks.
     */
    private var listener: IECGMultiLeadDetectListener? = null

    /**
     * Controls only whether parsed disease flags, disease details and waveforms are stored in the
     * result. The parsing itself runs either way.
     */
    private var supportDisease: Boolean = false

    /**
     * Replaced on each pre-info notification and copied into the assembled result.
     */
    private var detectTime: TimeData? = null

    /**
     * Set on pre-info arrival, not when the command is sent, so result duration counts from that
     * moment.
     */
    private var startTimeMillis: Long = 0

    /**
     * Stays 250 until a pre-info notification overwrites it, and is copied into each assembled
     * result.
     */
    private var frequency: Int = 250

    /**
     * Holds the result packets of the current transfer in arrival order, each still carrying its
     * 6-byte header. The list is cleared when serial 1 arrives, not after assembly.
     */
    private var packets: MutableList<ByteArray> = mutableListOf()

    private var commandId: Byte = 0x07

    private var startSubCommand: Byte = 0x01

    private var stopSubCommand: Byte = 0x02

    private val leadIAdcValues = mutableListOf<Int>()

    private fun concatPackets(): ByteArray {
        // Every packet's first 6 header bytes are dropped and the rest is joined in list order.
        // For example, two 20-byte packets give 28 bytes.
        var allLength = 0
        for (it in packets) {
            allLength += it.size - 6 // 减去前6个头字节
        }
        val allValues = ByteArray(allLength)
        var copyIndex = 0
        for (i in packets.indices) {
            val value = packets[i]
            System.arraycopy(value, 6, allValues, copyIndex, value.size - 6)
            copyIndex += value.size - 6
        }
        return allValues
    }

    // 心电信息
    private fun parseWaveforms(waveByte: ByteArray): List<EcgWaveformsInfo> {
        // Reads six fixed 751-byte blocks, so waveByte needs at least 4506 bytes. In each block,
        // byte 0 is the count (kept as a signed byte) and bytes 1..250 are 250 unsigned type
        // codes.
        val waves = mutableListOf<EcgWaveformsInfo>()
        for (j in 0..5) {
            val bt = ByteArray(751)
            System.arraycopy(waveByte, j * 751, bt, 0, 751)
            val waveInfo = EcgWaveformsInfo()
            val waveCount = bt[0]
            val waveTypeArr = mutableListOf<Int>()
            val wavePositionArr = mutableListOf<Int>()
            var i = 0
            while (i <= 249) {
                waveTypeArr.add(bt[i + 1].toUByte().toInt())
                // Position i comes from bytes 251+2i and 252+2i, with the later byte passed first,
                // like the low-first lengths elsewhere. For i=249 this reads bytes 749 and 750,
                // the block's last two.
                val t = VpBleByteUtil.twoByteToUnsignedInt(bt[2 * i + 252], bt[2 * i + 251])
                wavePositionArr.add(t)
                i++
            }
            waveInfo.waveCount = waveCount
            waveInfo.waveTypeArr = waveTypeArr
            waveInfo.wavePositionArr = wavePositionArr
            waves.add(waveInfo)
        }
        return waves
    }

    // 疾病信息
    private fun parseDiseaseInfos(value: ByteArray): List<EcgDiseaseInfo> {
        Log.e("Test", "getDiseaseInfo-->${VpBleByteUtil.byte2HexForShow(value)}")
        // The input holds 27 records of 25 bytes, so it needs at least 675 bytes. The list gets
        // one entry per B3 tag, not per record, so its size need not be 27.
        val diseaseInfoList = mutableListOf<EcgDiseaseInfo>()
        return diseaseInfoList.also {diseaseInfos->
            for (i in 0..26) { // 固定份数，27种疾病的信息，均返回
                val byteArray = ByteArray(25)
                System.arraycopy(value, i * 25, byteArray, 0, byteArray.size)
                Log.e("Test", "getDiseaseInfo-->$i-->${VpBleByteUtil.byte2HexForShow(byteArray)}")

                val diseaseInfo = EcgDiseaseInfo()
                val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)
                // Resets to 0 for each record, so a B3 with no B2 before it in that record is read
                // as product data.
                var typeFlag: Byte = 0
                while (buffer.position() < 25) {
                    // Any other tag byte consumes only itself, so the scan steps one byte and
                    // tries again.
                    when (buffer.get()) {
                        0xB0.toByte() -> {
                            buffer.get()
                            buffer.get()
                        }
                        0xB1.toByte() -> { // 疾病信息类型
                            buffer.get()
                            val infoTypeIndex = buffer.get().toInt() and 0xFF
                            var type = EDisease.fromValue(infoTypeIndex.toByte())
                            if (type == null) {
                                // An unknown disease index throws, which aborts the whole result
                                // parse and leaves handler without a callback.
                                throw NullPointerException()
                            }
                            diseaseInfo.type = type
                        }
                        0xB2.toByte() -> {
                            buffer.get() // 疾病信息索引：总命令的第几份数据，从0开始（0～26）
                            typeFlag = buffer.get().toInt().toByte()
                        }
                        0xB3.toByte() -> { // 分段数据长度
                            val lengthLow = buffer.get()
                            // The two-byte length after B3 only advances the buffer; its value is
                            // discarded.
                            VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), lengthLow)

                            // 疾病分类（0-产品数据 1-算法数据）
                            if (typeFlag == 0x00.toByte()) {
                                // For product data the 13 bytes after the length are prod, len,
                                // riskLevel, then five positions at window offsets 3..12. Position
                                // j reads offsets 2j+4 and 2j+3 with the later passed first: j=0
                                // reads 4 and 3, j=4 reads 12 and 11.
                                val startIndex = buffer.position()
                                val endIndex = startIndex + 13
                                if (endIndex <= byteArray.size) {
                                    diseaseInfo.prod = byteArray[startIndex]
                                    // 1个字节——数据长度
                                    diseaseInfo.len = byteArray[startIndex + 1]
                                    // 1个字节——心衰等级（0-3）
                                    diseaseInfo.riskLevel = byteArray[startIndex + 2]
                                    // 5个索引（不显示，留作扩展）
                                    val positionArray = IntArray(5)
                                    for (j in 0 until positionArray.size) {
                                        positionArray[j] = VpBleByteUtil.twoByteToUnsignedInt(byteArray[startIndex + (j + 2) * 2], byteArray[startIndex + 2 * (j + 2) - 1])
                                    }
                                    diseaseInfo.position = positionArray
                                }
                                buffer.position(endIndex)
                            }
                            // The same diseaseInfo object is added at every B3 in a record, so a
                            // record with two B3 tags appears twice.
                            diseaseInfos.add(diseaseInfo)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    // 健康报告 27种疾病的标识
    private fun parseDiseaseFlags(byteArray: ByteArray): IntArray {
        // Unpacks 27 flags, most significant bit first. Bytes 0..2 give flags 0..23 and the top
        // three bits of byte 3 give flags 24..26. Byte 4 is still read, so at least 5 bytes are
        // needed. For example, 0x80 as byte 0 sets flag 0 and clears flags 1..7.
        val intArray = IntArray(27)
        var index = 0
        for (j in 0..4) {
            val b = byteArray[j]
            for (i in 0..7) {
                if (index < intArray.size) {
                    intArray[index] = (b.toInt() shr (7 - i)) and 0x01
                    index++
                } else {
                    break
                }
            }
        }
        return intArray
    }

    // 前置确认 是否开始测量, 导数及采集数据数
    private fun parsePreInfo(value: ByteArray?): EcgMultiLeadPreInfo {
        // Null or under 20 bytes yields a default object.
        if (value != null && value.size >= 20) {
            val hexStr = VpBleByteUtil.byte2HexToStrArr(value)
            // Parses the hex of byte 5 followed by byte 4, so byte 4 is the low part. For example,
            // byte 4 = 0xFA and byte 5 = 0x00 give 0x00FA = 250.
            val frequency = Integer.valueOf(hexStr[5] + hexStr[4], 16)
            val signalNum = value[7] // 通道数
            // The same frequency is passed for both constructor arguments.
            return EcgMultiLeadPreInfo(
                frequency,
                frequency,
            ).apply {
                this.signalNum = signalNum
            }
        }
        return EcgMultiLeadPreInfo()
    }

    private fun parseAdcValues(data: ByteArray): IntArray {
        // Each sample is three bytes with the first most significant. Bytes left over beyond a
        // multiple of 3 are ignored.
        val lengthAll = data.size / 3 // 一个离线数据是24bit，3个字节
        val mult = IntArray(lengthAll)
        val abAdcArray = ByteConverter.bytesToHexArray(data)
        for (length in 0 until lengthAll) {
            val i = length * 3
            var adcValue = Integer.valueOf("" + abAdcArray[i] + abAdcArray[i + 1] + abAdcArray[i + 2], 16)
            // 0xFFFFFF marks a missing sample and becomes the Int.MAX_VALUE sentinel that
            // dispatchLeadAdc filters out. Without this check it would sign-extend to -1.
            if (adcValue != null && adcValue == 0x00FFFFFF) { // 24bit 全为1，视为无效数据
                adcValue = Int.MAX_VALUE
            }
            mult[length] = if (adcValue == Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else {
                signExtend24(adcValue)
            }
        }
        return mult
    }

    /**
     * Bit 23 is the sign. If set, the top 8 bits are filled: 0x800000 → -8388608 and 0xFFFFFE →
     * -2. If clear, the value keeps 23 bits, so 0x000010 → 16.
     */
    private fun signExtend24(data: Int): Int {
        val signBit = (data shr 23) and 1
        return if (signBit == 0) {
            data and 0x007FFFFF
        } else {
            data or 0xFF800000.toInt()
        }
    }

    /**
     * Stores the flag and listener before sending, so the first reply is handled. The command is
     * 0x93, commandId, startSubCommand, then 0x01 to also request raw ADC data or 0x02 without,
     * zero-padded to 20 bytes.
     */
    override fun startEcgMultiLead(mClient: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, isNeedEcgADC: Boolean, isSupportDisease: Boolean, ecgDetectListener: IECGMultiLeadDetectListener) {
        super.startEcgMultiLead(mClient, mac, bleWriteResponse, isNeedEcgADC, isSupportDisease, ecgDetectListener)
        supportDisease = isSupportDisease
        listener = ecgDetectListener
        val order = ByteArray(20)
        order[0] = 0x93.toByte() // 持续性送测量结果（所有命令操作）
        order[1] = commandId
        order[2] = startSubCommand
        order[3] = if (isNeedEcgADC) 0x01 else 0x02 // 使能需要接收原始数据，就增加对应的数据接收命令字
        super.send(order, mClient, mac, bleWriteResponse)
    }

    override fun readMultiLeadState(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.readMultiLeadState(client, mac, bleWriteResponse)
        val code = ByteArray(20)
        code[0] = 0x93.toByte() // 持续性送测量结果（所有命令操作）
        code[1] = commandId
        code[2] = stopSubCommand
        super.send(code, client, mac, bleWriteResponse)
    }

    override fun handler(value: ByteArray) {
        super.handler(value)
        val ecgListener = listener ?: return
        // Byte 3 selects the notification kind and byte 2 the sub-command. Kind 0 with any
        // sub-command but 1, and kinds above 4, are ignored.
        val length = value[3]
        val subKey = value[2]
        when {
            length == 0.toByte() && subKey == 0x01.toByte() -> {
                // 开始测量，和测量的基本信息
                val mPreInfo = parsePreInfo(value)
                frequency = mPreInfo.frequency
                detectTime = TimeData()
                detectTime!!.setCurrentTime()
                startTimeMillis = System.currentTimeMillis()
                ecgListener.onEcgDetectPreInfoChange(mPreInfo)
            }
            length == 0x01.toByte() -> {
                // 测量中，返回测量的状态
                val mState = parseDetectState(value)
                ecgListener.onEcgDetectStateChange(mState)
            }
            length == 0x02.toByte() -> {
                // 测量异常结束
                ecgListener.onEcgDetectFail()
            }
            length == 0x04.toByte() -> {
                // 测量正常结束
                ecgListener.onEcgDetectSuccess()
            }
            length == 0x03.toByte() -> {
                // 结束测量，返回测量结果
                val serial:Int = (value[4].toInt() and 0xFF)
                val packageNum:Int = (value[5].toInt() and 0xFF)
                if (serial == 1) {
                    packets.clear()
                }
                packets.add(value)
                if (serial == packageNum) {
                    //-----组合数据
                    val allValues = concatPackets()
                    val result = parseDetectResult(allValues)
                    result.timeBean = detectTime
                    // Integer division truncates, so 65,900 ms becomes 65 s.
                    result.duration = (((System.currentTimeMillis() - startTimeMillis)) / 1000).toInt() // 时长 （秒）
                    result.frequency = frequency
                    result.type = EECGResultType.DATA_FORM_APP
                    ecgListener.onDiseaseDiagnosisResults(result)
                }
            }
            else -> {
            }
        }
    }

    fun parseDetectResult(value: ByteArray?): EcgMultiLeadDetectResult {
        // Input under 20 bytes yields an empty result.
        if (value != null && value.size >= 20) {
            val result = EcgMultiLeadDetectResult()
            val length = value.size
            val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
            // After the leading flag byte, the data is a tag stream. Unknown tags consume only
            // their own byte.
            buffer.get() // 标识位，00
            while (buffer.position() < length) {
                when (buffer.get()) {
                    0xA0.toByte() -> { // 低序在前
                        // 测量信息
                        buffer.get() // 测量方式（蓝牙测量、本地测量）
                        // A0 is followed by six bytes: the skipped mode, the average heart rate, a
                        // low-first QT and the HRV. For example, mode, 48 90 01 32 gives 72, 400
                        // and 50.
                        val avgHeart = buffer.get().toInt() and 0xFF // 平均心率
                        val avgQTLow = buffer.get()
                        val avgQT = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), avgQTLow) // QT 间期
                        val avgHRV = buffer.get().toInt() and 0xFF // 心率变异性
                        result.apply {
                            this.avgHeart = avgHeart
                            this.avgQT = avgQT
                            this.avgHRV = avgHRV
                        }
                    }
                    0xA1.toByte() -> {
                        // 疾病标识位
                        val dataLength = buffer.get().toInt() // 数据长度
                        val bufLocation = buffer.position()
                        buffer.position(bufLocation + dataLength)
                        val dataByte = ByteArray(dataLength)
                        System.arraycopy(value, bufLocation, dataByte, 0, dataLength)
                        val locations = parseDiseaseFlags(dataByte)
                        if (supportDisease) result.diseaseType = locations // 需要根据算法是否开启来决定此数据是否保存
                    }
                    0xA2.toByte() -> {
                        // 疾病详细数据
                        val lengthLow = buffer.get()
                        // A2 and A3 use low-first two-byte lengths. The buffer is moved past the
                        // payload before it is copied from the original array.
                        val dataLength = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), lengthLow)
                        val dataByte = ByteArray(dataLength)
                        val bufLocation = buffer.position()
                        buffer.position(bufLocation + dataLength)
                        System.arraycopy(value, bufLocation, dataByte, 0, dataLength)
                        // Runs even when supportDisease is false, so an unknown disease index
                        // still throws here.
                        val diseaseInfoList = parseDiseaseInfos(dataByte)
                        if (supportDisease) result.diseaseInfoList = diseaseInfoList // 需要根据算法是否开启来决定此数据是否保存
                    }
                    0xA3.toByte() -> {
                        // 测量波形数据
                        val lengthLow = buffer.get()
                        val dataLength = VpBleByteUtil.twoByteToUnsignedInt(buffer.get(), lengthLow)
                        val dataByte = ByteArray(dataLength)
                        val bufLocation = buffer.position()
                        buffer.position(bufLocation + dataLength)
                        System.arraycopy(value, bufLocation, dataByte, 0, dataLength)
                        if (supportDisease) result.waveformsInfoList = parseWaveforms(dataByte) // 需要根据算法是否开启来决定此数据是否保存
                    }
                }
            }
            return result
        }
        return EcgMultiLeadDetectResult()
    }

    fun parseDetectState(value: ByteArray?): EcgMultiLeadDetectState {
        // Null or under 20 bytes yields a default state.
        if (value != null && value.size >= 20) {
            val intArr = VpBleByteUtil.byte2HexToIntArr(value)
            var leadOffIndicators = IntArray(6) // 6个位，记录电极脱落（0-接触，1-脱落）
            // Lead-off bits are read least significant first, the opposite of the disease flags.
            // For example, byte 4 = 0x05 gives [1,0,1,0,0,0].
            for (i in 0..5) {
                leadOffIndicators[i] = (value[4].toInt() shr i) and 0x01
            }
            val progress = intArr[5] // 进度 （0% - 100%）
            val resultIndicator = intArr[6] // 结果标识（0-正常，1-异常）
            val hexStr = VpBleByteUtil.byte2HexToStrArr(value)
            // QT takes byte 8 as the high part and byte 7 as the low part.
            val qt = Integer.valueOf(hexStr[8] + hexStr[7], 16)
            val heartLeadIndicator = intArr[9] // 心率导联标识（0-双极肢体 1-胸导）
            return EcgMultiLeadDetectState(leadOffIndicators, progress, resultIndicator, heartLeadIndicator, qt)
        }
        return EcgMultiLeadDetectState()

    }

    // 原始数据
    fun dispatchLeadAdc(value: ByteArray) {
        // Packets under 20 bytes are dropped; byte 1 selects the lead.
        if (value.size < 20) return
        when (val leadFlag = ELeadFlag.fromValue(value[1])) {
            ELeadFlag.I -> {
                // 19个字节可用，批量数据CRC，2个字节校验，1个字节包序（测量包满时，从0开始重新计数）
                val packetId = VpBleByteUtil.twoByteToUnsignedInt(value[value.size - 1], value[value.size - 2])

                // The payload is bytes 2..size-3. A 20-byte packet gives 16 bytes, i.e. 5 samples,
                // and byte 17 is dropped.
                val adcArray = parseAdcValues(value.copyOfRange(2, value.size - 4 + 2))
                val filteredADC = mutableListOf<Int>()
                for (i in adcArray.indices) {
                    val adc = adcArray[i]
                    if (adc != Int.MAX_VALUE) {
                        filteredADC.add(adc)
                    }
                }

                leadIAdcValues.clear()
                leadIAdcValues.addAll(filteredADC)

                listener?.onEcgADCChange(leadFlag, filteredADC.toIntArray(), packetId)
            }
            ELeadFlag.II -> {
                // 19个字节可用，批量数据CRC，2个字节校验，1个字节包序（测量包满时，从0开始重新计数）
                val packetId = VpBleByteUtil.twoByteToUnsignedInt(value[value.size - 1], value[value.size - 2])

                val adcArray = parseAdcValues(value.copyOfRange(2, value.size - 4 + 2))
                val filteredADC = mutableListOf<Int>()
                for (i in adcArray.indices) {
                    val adc = adcArray[i]
                    if (adc != Int.MAX_VALUE) {
                        filteredADC.add(adc)
                    }
                }
                listener?.onEcgADCChange(leadFlag, filteredADC.toIntArray(), packetId)
                if (leadIAdcValues.size > 0) {
                    val lengthAll = min(leadIAdcValues.size, filteredADC.size)
                    val ecgAdcIIIList = mutableListOf<Int>()
                    val ecgAdcAVRList = mutableListOf<Int>()
                    val ecgAdcAVLList = mutableListOf<Int>()
                    val ecgAdcAVFList = mutableListOf<Int>()
                    // Integer division truncates toward zero. With I=100 and II=300 the results
                    // are III=200, aVR=-200, aVL=-50 and aVF=250. With II=-3 and I=0, aVL gives
                    // 0-(-1)=1.
                    for (j in 0 until lengthAll) {
                        val leadII = filteredADC[j]
                        val leadI = leadIAdcValues[j]
                        // 导联III = II - I
                        ecgAdcIIIList.add(leadII - leadI)
                        // 导联aVR = -(I+II)/2
                        ecgAdcAVRList.add((leadII + leadI) * -1 / 2)
                        // 导联aVL = I-II/2
                        ecgAdcAVLList.add(leadI - (leadII / 2))
                        // 导联aVF = II- I/2
                        ecgAdcAVFList.add(leadII - (leadI / 2))
                    }
                    // The derived leads reuse the lead II packet id.
                    listener?.onEcgADCChange(ELeadFlag.III, ecgAdcIIIList.toIntArray(), packetId)
                    listener?.onEcgADCChange(ELeadFlag.AVR, ecgAdcAVRList.toIntArray(), packetId)
                    listener?.onEcgADCChange(ELeadFlag.AVL, ecgAdcAVLList.toIntArray(), packetId)
                    listener?.onEcgADCChange(ELeadFlag.AVF, ecgAdcAVFList.toIntArray(), packetId)

                    if (leadIAdcValues.size != filteredADC.size) {
                        Log.e("Test", "I导II导过滤后长度不一致-->I:${leadIAdcValues.size},II:${filteredADC.size}")
                    }
                } else {
                    Log.e("Test", "tempIAdcList.size == 0")
                }
                leadIAdcValues.clear()
            }
            else -> {
                // 19个字节可用，批量数据CRC，2个字节校验，1个字节包序（测量包满时，从0开始重新计数）
                val packetId = VpBleByteUtil.twoByteToUnsignedInt(value[value.size - 1], value[value.size - 2])
                val adcArray = parseAdcValues(value.copyOfRange(2, value.size - 4 + 2))
                val filteredADC = mutableListOf<Int>()
                for (i in adcArray.indices) {
                    val adc = adcArray[i]
                    if (adc != Int.MAX_VALUE) {
                        filteredADC.add(adc)
                    }
                }
                listener?.onEcgADCChange(leadFlag, filteredADC.toIntArray(), packetId)
            }
        }
    }
}
