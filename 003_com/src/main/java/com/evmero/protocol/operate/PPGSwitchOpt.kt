/*
 * Drives a PPG feature of one BLE device. The command methods build short commands that start with
 * 0xEB and send them. handler sorts each incoming notification by its second byte into four
 * groups: switch status, stored raw-data reading, real-time transfer authorization, and active
 * measurement. Raw data arrives as groups: a first packet carries the group index, timestamp, crc
 * and count, and continuation packets are buffered until the packet index equals the stated
 * content length, when parseRawData decodes them into currentRawData. client, mac and
 * bleWriteResponse are stored by the command methods and reused by sendContinueCommand and
 * sendRealTimeTransferResult, so one of those methods must run first.
 */
package com.evmero.protocol.operate

import android.content.Context
import android.util.Log
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.data.IActiveMeasurementDataListener
import com.evmero.protocol.listener.data.IPPGRawDataReadListener
import com.evmero.protocol.listener.data.IPPGRealTimeTransferOptListener
import com.evmero.protocol.listener.data.IPPGSwitchOperaterListener
import com.evmero.protocol.model.datas.PPGRawData
import com.evmero.protocol.model.datas.PPGReadData
import com.evmero.protocol.model.datas.PPGSecondData
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EJH58MeasurementState
import com.evmero.protocol.model.enums.PPGSwitchStatus
import com.evmero.protocol.model.enums.PPGTestMode
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.TLog
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TimeZone

/**
 * The constructor is private; callers use instance, whose SingletonHolder object is created on
 * first access, so every caller shares one set of buffers and listeners.
 */
class PPGSwitchOpt private constructor() : BleCommandOperate() {

    // --- 成员变量 ---
    private lateinit var client: BluetoothClient
    /**
     * lateinit fields: reading them before queryAd, setPpgSwitch, readPpgRawData or
     * controlActiveMeasurement has stored a value throws UninitializedPropertyAccessException;
     * setFlagAOnly sends with its own arguments and does not store them.
     */
    private lateinit var mac: String
    private lateinit var bleWriteResponse: BleWriteResponse
    /**
     * Continuation packets of the group being assembled. Cleared by every total-first packet and
     * every group-first packet; parseRawData reads it but does not clear it.
     */
    private val pendingDataPackets = mutableListOf<ByteArray>()
    /**
     * Collects each finished group of the current transfer; dataCount comes from the total-first
     * packet and is compared with each group index to detect the last group.
     */
    private val ppgReadData = PPGReadData()
    /**
     * Group under assembly; null until a packet with index 0 arrives, and continuation packets are
     * ignored while it is null.
     */
    private var currentRawData: PPGRawData? = null

    // 四个监听器
    private var switchListener: IPPGSwitchOperaterListener? = null
    private var rawDataReadListener: IPPGRawDataReadListener? = null
    private var realTimeTransferListener: IPPGRealTimeTransferOptListener? = null
    private var activeMeasurementListener: IActiveMeasurementDataListener? = null

    /**
     * 发送“继续”指令，请求设备发送下一包数据。
     */
    private fun sendContinueCommand() {
        // Sent by the stored-read path after each complete group, including the last one.
        val continueCommand = byteArrayOf(0xEB.toByte(), 0x02, 0x04, 0x01)
        TLog.i("$JH58_LOG-","单组PPG数据接受结束，发送【继续】发送指令 --> ${ByteHexUtils.byte2HexForShow(continueCommand)}")
        send(continueCommand, client, mac, bleWriteResponse)
    }

    /**
     * Writes content to the app-specific external files directory, replacing any file of the same
     * name; if the directory is unavailable it only logs and returns, and an IOException is logged
     * rather than rethrown.
     */
    private fun saveToFile(context: Context, fileName: String, content: String) {
        val targetFile = context.getExternalFilesDir(null)?.let { File(it, fileName) }

        if (targetFile == null) {
            Log.e("FileSave", "无法获取外部存储目录，请检查设备状态或存储是否可用。")
            return
        }

        Log.d("FileSave", "目标文件路径: ${targetFile.absolutePath}")

        try {
            targetFile.writeText(content)
            Log.i("FileSave", "文本已成功保存到: ${targetFile.absolutePath}")
        } catch (e: IOException) {
            Log.e("FileSave", "保存文件失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 解析来自原始PPG数据包的字节数组。
     */
    private fun parseRawData() {
        val allDataBytes = mutableListOf<Byte>()
        for( data in pendingDataPackets){
            TLog.e("$JH58_LOG-", ">>>>>>>>>>>>> ${ByteHexUtils.byte2HexForShow(data)}")
            // Every buffered packet starts with a seven-byte header (three leading bytes, two
            // index bytes, two length bytes), which is dropped. Real-time packets reach this
            // layout through stripHeaderBytes; for example, a 20-byte real-time packet becomes 19
            // bytes and adds 12 payload bytes here.
            allDataBytes.addAll(data.drop(7).toMutableList())
        }
        val rawDataPacket = allDataBytes.toByteArray()
        // Little-endian order is what buffer.short in the 0xA2 branch relies on.
        val buffer =ByteBuffer.wrap(rawDataPacket).order(ByteOrder.LITTLE_ENDIAN)
        var oneSecondDataLength: Int = 0
        var greenData: ByteArray?= null
        TLog.e("$JH58_LOG-", ">>>>> 数据总长度=${rawDataPacket.size}, 内容 = ${ByteHexUtils.byte2HexForShow(rawDataPacket)}")
        // One file per group index, so a repeated index overwrites the earlier dump; both callers
        // have checked that currentRawData is non-null.
        saveToFile(VPOperateManager.mContext,"PPGRawData_${currentRawData!!.index}.txt",ByteHexUtils.byte2HexForShow(rawDataPacket) )
        // The payload is a stream of tagged blocks: 0xA0 carries a two-byte value and no body,
        // while 0xA1 and 0xA2 carry a two-byte length followed by that many bytes. Because a break
        // inside this when leaves the while loop, any truncated block ends the whole parse.
        while (buffer.hasRemaining()){
            val dataType = buffer.get().toInt() and 0xFF
            when(dataType){
                0xA0->{
                    // A new 0xA0 discards earlier green data, so a following 0xA2 block is paired
                    // only with green data read after this tag.
                    greenData = null
                    if (buffer.remaining() < 2) break
                    val byteArray = ByteArray(2)
                    buffer.get(byteArray)
                    oneSecondDataLength = ByteHexUtils.combineBytesUnsigned(byteArray[1],byteArray[0])
                    TLog.i("$JH58_LOG-", "-parseSinglePPGRawData- oneSecondDataLength = $oneSecondDataLength bytes = ${ByteHexUtils.byte2HexForShow(byteArray)}")
                }
                0xA1->{
                    if (buffer.remaining() < 2) break
                    val lowByte = buffer.get()
                    val length = ByteHexUtils.combineBytesUnsigned(buffer.get(), lowByte)
                    TLog.i("$JH58_LOG-", "-parseSinglePPGRawData- greenDataLength = $length")
                    // Guards against a length larger than the bytes that remain, so buffer.get
                    // cannot throw BufferUnderflowException.
                    if (length < 0 || length > buffer.remaining()) break
                    greenData= ByteArray(length)
                    buffer.get(greenData)
                }
                0xA2->{
                    if (buffer.remaining() < 2) break
                    // Read as an unsigned little-endian short; for example, bytes 10 00 give 16.
                    val accDataLength = buffer.short.toInt() and 0xFFFF
                    TLog.i("$JH58_LOG-", "-parseSinglePPGRawData- accDataLength = $accDataLength")
                    if (accDataLength > buffer.remaining()) break
                    val accData = ByteArray(accDataLength)
                    buffer.get(accData)
                    // ACC data is stored only if green data is present. greenData is not reset
                    // after pairing, so a second 0xA2 without a new 0xA1 pairs with the same green
                    // block.
                    if(null != greenData){
                        val ppgSecondData = PPGSecondData(oneSecondDataLength, greenData , accData)
                        currentRawData!!.ppgSecondDataList.add(ppgSecondData)
                    }
                }
                else->{
                    // An unknown tag stops the parse; seconds already added to currentRawData
                    // stay, and the rest of the buffer is discarded.
                    println("Error: Unknown data type ${String.format("0x%02X", dataType)} encountered at offset ${buffer.position() - 1}, stopping parse.")
                    break
                }
            }
        }
    }

    /**
     * Both stored values must equal the exact strings; the values are read again from device
     * storage on every call.
     */
    private fun isBugFirmware(): Boolean {
        val spUtil = VPOperateManager.getInstance().vpDeviceSP
        val deviceNumber =spUtil.getDeviceNumber()
        val testVersion =spUtil.getTestVersion()
        val match = ("5902"== deviceNumber && "00.58.01.00" == testVersion)
        if (match) {
            TLog.e("$JH58_LOG-", "检测到 Bug 固件版本：$deviceNumber / $testVersion，启动时区补偿")
        }
        return match
    }

    /**
     * Returns the default time zone's current offset in seconds (daylight saving included) only
     * for the matching firmware, otherwise 0. Incoming timestamps subtract it and readPpgRawData
     * adds it, so both directions use the same correction; for example, a zone eight hours ahead
     * gives 28800.
     */
    private fun getTimezoneOffsetCompensation(): Int {
        if (isBugFirmware()) {
            // 获取设备当前时区相对于 UTC 的偏移量（单位：毫秒），除以 1000 得到秒数
            val offsetSec = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
            TLog.w("$JH58_LOG-", "固件Bug版本兼容：检测到时区偏移量为 $offsetSec 秒")
            return offsetSec
        }
        return 0
    }

    /**
     * Removes the byte at index 3 by copying bytes 0..2 and then bytes 4..end, so a 10-byte packet
     * becomes 9 bytes. It needs at least 4 bytes, and the only caller has already checked for 8.
     */
    private fun stripHeaderBytes(fullData: ByteArray): ByteArray {
        val resultData = ByteArray(fullData.size - 1)
        System.arraycopy(fullData, 0, resultData, 0, 3)
        System.arraycopy(fullData, 4, resultData, 3, fullData.size - 4)
        return resultData
    }

    /**
     * data[2] selects an acknowledgement (0x01) or a data packet (0x02), and for data packets
     * data[3] selects the total-first packet (0x00) or a group packet (0x03).
     */
    private fun handleRealTimeData(data: ByteArray) {
        if (data.size < 4) return
        when (data[2]) {
            0x01.toByte() -> {
                if (data.size < 5) return
                val state = EJH58MeasurementState.fromValue(data[3].toInt()) // 使用新定义的状态
                val ack = data[4].toInt()
                TLog.i("$JH58_LOG-", "JH58主动测量状态控制#应答：state=${state.des}, ack=$ack (0x01=成功, 0x02=设备正忙, 0x03=低电)")
                // Delivered to the listener set by controlActiveMeasurement, if any.
                activeMeasurementListener?.onMeasurementStateResult(state, ack)
            }

            0x02.toByte() -> {
                when (data[3]) {
                    0x00.toByte() -> {
                        if (data.size < 5) return
                        // A new transfer resets both the packet buffer and the collected groups
                        // before the start is reported.
                        pendingDataPackets.clear()
                        val dataCount = data[4].toInt() and 0xFF
                        ppgReadData.dataCount = dataCount
                        ppgReadData.ppgRawDataList.clear()
                        activeMeasurementListener?.onActiveMeasurementDataStart(dataCount)
                        TLog.i("$JH58_LOG-", "实时数据#【总数据】首包 一共需要接收${dataCount}秒数据。")
                    }

                    0x03.toByte() -> {
                        if (data.size < 8) return
                        // Offsets are one byte later than in the stored-read path because of the
                        // extra subtype byte at data[3].
                        val index = ByteHexUtils.combineBytesUnsigned(data[5], data[4])
                        val contentLength = ByteHexUtils.combineBytesUnsigned(data[7], data[6])
                        if (index == 0) {
                            // Group-first layout: second index at 8, four-byte timestamp at 9..12,
                            // crc at 13..14, count at 15..16, so 17 bytes are needed. Unlike the
                            // stored-read path, the index is used as is, without adding one.
                            if (data.size < 17) return
                            pendingDataPackets.clear()
                            val secondIndex = data[8].toInt() and 0xFF
                            currentRawData =
                                PPGRawData(
                                    secondIndex,
                                    PPGTestMode.MODE3
                                ) // 使用一个固定的模式如MODE3

                            val rawTimestamp =
                                ByteHexUtils.readIntLEAt(data, 9).toLong()
                            // 在存入currentRawData时，减去补偿值。
                            currentRawData!!.timestamp = (rawTimestamp - getTimezoneOffsetCompensation())
                            currentRawData!!.crc =
                                ByteHexUtils.combineBytesUnsigned(data[14], data[13])
                            currentRawData!!.count =
                                ByteHexUtils.combineBytesUnsigned(data[16], data[15])
                            TLog.i("$JH58_LOG-", "实时数据#【单秒】首包 第${secondIndex}秒数据。timestamp=${rawTimestamp} 总长=${currentRawData!!.count}")
                        } else {
                            if (currentRawData == null) return
                            pendingDataPackets.add(stripHeaderBytes(data))
                            // The last packet is the one whose index equals the content length;
                            // for example, with a length of 3, packets 1, 2 and 3 are buffered and
                            // parsing runs on packet 3.
                            if (index == contentLength) {
                                parseRawData()
                                val ppgRawDatas= ppgReadData.ppgRawDataList
                                ppgRawDatas.add(currentRawData!!)
                                activeMeasurementListener?.onActiveMeasurementDataReceived(currentRawData!!)
                                TLog.i("$JH58_LOG-", "实时数据#【单秒】接收完成 第${currentRawData!!.index }/${ppgReadData.dataCount}秒数据")
                                // Completion requires the group index to equal dataCount, for
                                // example group 10 of 10. Clearing the listener means later
                                // packets are not reported until controlActiveMeasurement sets a
                                // new one.
                                if(ppgReadData.dataCount==currentRawData!!.index){
                                    TLog.i("$JH58_LOG-", "实时数据#【总数据】接收完成")
                                    activeMeasurementListener = null
                                }
                            }
                        }
                    }

                    else -> {
                        TLog.e("$JH58_LOG-", "实时数据#【异常State】-->${ByteHexUtils.byte2HexForShow(data)}")
                    }
                }
            }

            else -> {
                TLog.e("$JH58_LOG-", "模式三业务#【异常Con】-->${ByteHexUtils.byte2HexForShow(data)}")
            }
        }
    }

    // --- Setter and Opt Methods ---
    fun setSwitchListener(listener: IPPGSwitchOperaterListener?) {
        this.switchListener = listener
    }

    fun setRealTimeTransferListener(listener: IPPGRealTimeTransferOptListener?) {
        this.realTimeTransferListener = listener
    }

    /**
     * The reply whose third byte is 0x01 reaches onPPGSwitchStatusRead in handler.
     */
    override fun queryAd(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.queryAd(client, mac, bleWriteResponse)
        this.client = client
        this.mac = mac
        this.bleWriteResponse = bleWriteResponse
        val command = byteArrayOf(0xEB.toByte(), 0x01, 0x01, 0x00)
        TLog.i("$JH58_LOG-", "读取PPG测量状态：${ByteHexUtils.byte2HexForShow(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    override fun setPpgSwitch(ppgSwitchStatus: PPGSwitchStatus, client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.setPpgSwitch(ppgSwitchStatus, client, mac, bleWriteResponse)
        this.client = client
        this.mac = mac
        this.bleWriteResponse = bleWriteResponse
        // The third byte 0x02 matches the branch in handler that calls onPPGSwitchStatusSetting.
        val command = byteArrayOf(0xEB.toByte(), 0x01, 0x02, ppgSwitchStatus.value)
        TLog.i("$JH58_LOG-", "读取PPG测量状态：${ByteHexUtils.byte2HexForShow(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * Reads PPG raw data from a specific start time.
     * @param startTime The full date-time object for the read start time.
     * @param mode The PPG test mode to retrieve data for.
     */
    override fun readPpgRawData(startTime: TimeData, mode: PPGTestMode, client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, listener: IPPGRawDataReadListener) {
        super.readPpgRawData(startTime, mode, client, mac, bleWriteResponse, listener)
        this.client = client
        this.mac = mac
        this.bleWriteResponse = bleWriteResponse
        this.rawDataReadListener = listener
        // The compensated start time is written as four little-endian bytes into offsets 3..6 of
        // the command; for example, 1000 seconds with a 28800 offset is sent as 29800.
        val timestampBytes = ByteHexUtils.intToBytesLE4(startTime.timestampSeconds + getTimezoneOffsetCompensation())
        val commandBytes = byteArrayOf(
            0xEB.toByte(),0x02, mode.value, 0, 0, 0, 0).apply {
            timestampBytes.copyInto(this, 3, 0, 4)
        }
        TLog.i("$JH58_LOG-", "读取PPG测量状态：读取${startTime.toFullDateTimeString()}  ${startTime.timestampSeconds} => ${ByteHexUtils.byte2HexForShow(timestampBytes)}之后的${mode}数据 ---> ${ByteHexUtils.byte2HexForShow(commandBytes)}")
        send(commandBytes, client, mac, bleWriteResponse)
    }

    /**
     * Requests the device to start or stop high-frequency PPG real-time transfer.
     * @param enable True to start, false to stop.
     */
    override fun setFlagAOnly(enable: Boolean, client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?) {
        super.setFlagAOnly(enable, client, mac, bleWriteResponse)
        // A request to start sends 0x02 and a request to stop sends 0x01; the device answer
        // arrives in group 0x03, subtype 0x02.
        val flagA: Byte = if (enable) 0x02 else 0x01
        val command = byteArrayOf(0xEB.toByte(), 0x03, 0x02, flagA)
        val action = if (enable) "开启" else "停止"
        TLog.i("$JH58_LOG-", "请求【${action}】设备PPG高频实时传输--> ${ByteHexUtils.byte2HexForShow(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * Sends the result (success/failure) for the PPG data transfer enablement.
     * This is used to respond to a device's request to start data transfer (授权指令).
     * @param success True for success, false for failure.
     */
    fun sendRealTimeTransferResult(success: Boolean) {
        // Uses the stored connection fields, so a command method that stores them must have run
        // earlier; otherwise the lateinit access throws.
        val submissionState = if (success) 0x01.toByte() else 0x00.toByte()
        val commandBytes = byteArrayOf(
            0xEB.toByte(),
            0x03,
            0x01,
            submissionState
        )
        val action = if (success) "开启成功" else "开启失败"
        TLog.i("$JH58_LOG-", "发送PPG数据上报通道开启结果，发送【${action}】指令 --> ${ByteHexUtils.byte2HexForShow(commandBytes)}")
        send(commandBytes, client, mac, bleWriteResponse)
    }

    /**
     * Replaces any earlier listener. Acknowledgements and measurement data come back through
     * handleRealTimeData.
     */
    override fun controlActiveMeasurement(state: EJH58MeasurementState, client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, listener: IActiveMeasurementDataListener?) {
        this.client = client
        this.mac = mac
        this.bleWriteResponse = bleWriteResponse
        this.activeMeasurementListener = listener
        val commandBytes = byteArrayOf(0xEB.toByte(), 0x04, 0x01, state.value)
        TLog.i("$JH58_LOG-", "JH58主动测量状态控制：state=${state.des} --> ${ByteHexUtils.byte2HexForShow(commandBytes)}")
        send(commandBytes, client, mac, bleWriteResponse)
    }

    // --- Data Handling ---
    override fun handler(resultBytes: ByteArray?) {
        super.handler(resultBytes)
        TLog.i("$JH58_LOG-", "收到PPG测量状态->：${ByteHexUtils.byte2HexForShow(resultBytes)}")
        // Notifications that are null or shorter than three bytes are ignored; byte 1 selects the
        // group and byte 2 the operation or subtype.
        if (resultBytes == null || resultBytes.size < 3) return

        when (resultBytes[1]) {
            0x01.toByte() -> { // PPG测量状态
                if (resultBytes.size < 4) return
                val opType = resultBytes[2]
                val status = PPGSwitchStatus.value2PPGSwitchStatus(resultBytes[3].toInt())
                // Any other operation byte is ignored without logging.
                when (opType) {
                    0x01.toByte() -> switchListener?.onPPGSwitchStatusRead(status)
                    0x02.toByte() -> switchListener?.onPPGSwitchStatusSetting(status)
                    0x03.toByte() -> switchListener?.onPPGSwitchStatusReport(status)
                }
            }

            0x02.toByte() -> { // PPG原始数据
                val subType = resultBytes[2]
                when (subType) {
                    0x00.toByte() -> { // 总数据首包
                        if (resultBytes.size < 4) return
                        // Starting a stored read resets the buffer and the collected groups, so a
                        // transfer cut short before is discarded.
                        pendingDataPackets.clear()
                        val dataCount = resultBytes[3].toInt() and 0xFF
                        ppgReadData.dataCount = dataCount.toInt()
                        ppgReadData.ppgRawDataList.clear()
                        rawDataReadListener?.onPPGReadStart(dataCount.toInt())
                        TLog.i("$JH58_LOG-", "读取原始数据#【总数据】首包 一共需要读取${dataCount}组数据。")
                    }

                    0x01.toByte(), 0x02.toByte(), 0x03.toByte() -> {
                        if (resultBytes.size < 7) return
                        // The subtype byte (1, 2 or 3) doubles as the test mode.
                        val mode = PPGTestMode.toTestMode(resultBytes[2].toInt())
                        val index = ByteHexUtils.combineBytesUnsigned(resultBytes[4], resultBytes[3])
                        val contentLength = ByteHexUtils.combineBytesUnsigned(resultBytes[6], resultBytes[5])
                        if (index == 0) {
                            // Group-first layout: group index at 7, four-byte timestamp at 8..11,
                            // crc at 12..13, count at 14..15.
                            if (resultBytes.size < 16) return
                            pendingDataPackets.clear()
                            // The device counts groups from zero, so its first group (byte 0) is
                            // stored as index 1; this lets the completion check compare the index
                            // directly with dataCount.
                            val secondIndex = (resultBytes[7].toInt() and 0xFF) + 1
                            currentRawData = PPGRawData(secondIndex, mode)

                            val rawTimestamp = ByteHexUtils.readIntLEAt(resultBytes, 8).toLong()
                            // Built from the uncompensated timestamp and used only for the log
                            // message.
                            val timeData = TimeData(rawTimestamp)
                            currentRawData!!.timestamp = rawTimestamp - getTimezoneOffsetCompensation()
                            currentRawData!!.crc = ByteHexUtils.combineBytesUnsigned(resultBytes[13], resultBytes[12])
                            currentRawData!!.count = ByteHexUtils.combineBytesUnsigned(resultBytes[15], resultBytes[14])
                            TLog.i("$JH58_LOG-", "读取原始数据#【单组】首包 第${secondIndex}组数据。${timeData.toFullDateTimeString()}  总长=${currentRawData!!.count}")
                        } else {
                            if (currentRawData == null) return
                            // Stored whole, because this header is already the seven bytes that
                            // parseRawData drops.
                            pendingDataPackets.add(resultBytes)
                            if (index == contentLength) {
                                parseRawData()
                                val ppgRawDatas= ppgReadData.ppgRawDataList
                                ppgRawDatas.add(currentRawData!!)
                                rawDataReadListener?.onPPGRawDataRead(currentRawData!!.index, ppgReadData.dataCount, currentRawData!!)
                                TLog.i("$JH58_LOG-", "读取原始数据#【单组】读取完成 第${currentRawData!!.index}/${ppgReadData.dataCount}组数据:${currentRawData}")
                                // The device sends the next group only after this request, so a
                                // missing request would stall the read.
                                sendContinueCommand() // 收到一组完整数据后，发送“继续”指令
                                if(ppgReadData.dataCount==currentRawData!!.index){
                                    rawDataReadListener?.onPPGRawDataReadComplete(ppgReadData) // 通知上层整个PPGData都结束了
                                    TLog.i("$JH58_LOG-", "读取原始数据#【总数据】读取完成 ")
                                }else{
                                    TLog.i("$JH58_LOG-", "读取原始数据#【单组】读取完成,开始读取下一组数据...")
                                }
                            }
                        }
                    }
                    0x05.toByte() -> { // 总数据结束包
                        TLog.i("$JH58_LOG-", "读取原始数据#【总数据】收到读取终止包-->读取终止。")
                        // The device can end the read early; collected groups stay in ppgReadData
                        // and are not passed to the listener here.
                        rawDataReadListener?.onPPGRawDataReadStop()
                    }
                    else -> {
                        TLog.e("$JH58_LOG-", "读取原始数据#【异常数据】-->${ByteHexUtils.byte2HexForShow(resultBytes)}。")
                    }
                }
            }

            0x03.toByte() -> { // PPG高频实时传输
                if (resultBytes.size < 4) return
                when (resultBytes[2]) {
                    0x01.toByte() -> { // APP授权指令
                        val state = resultBytes[3].toInt()
                        TLog.i("$JH58_LOG-", "收到授权请求PPG高频实时传输->${if (state == 2) "开启" else "关闭"}")
                        // Only state 2 counts as a request to open; any other value is passed on
                        // as false.
                        realTimeTransferListener?.onDeviceRequestPPGRealTimeTransfer(state == 2)
                    }
                    0x02.toByte() -> { // 设备应答
                        // Only 1 counts as a positive answer.
                        val state = resultBytes[3].toInt() == 1
                        realTimeTransferListener?.onAppRequestPPGRealTimeTransfer(state)
                    }
                }
            }

            // --- JH58主动测量状态控制 (JH定制原始数据上报) ---
            0x04.toByte() -> { // 实时数据
                // The whole notification is passed on, because handleRealTimeData reads its own
                // offsets from byte 2 onward.
                handleRealTimeData(resultBytes)
            }

            else -> {
                TLog.e("$JH58_LOG-", "PPG原始数据#【异常数据】-->${ByteHexUtils.byte2HexForShow(resultBytes)}。")

            }
        }
    }

    companion object {
        /**
         * Prefix for every log line from this class, which makes a transfer easy to follow in the
         * log.
         */
        private const val JH58_LOG = "-JH58定制原始数据上报"

        val instance: PPGSwitchOpt
            get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = PPGSwitchOpt()
    }
}
