/*
 * Reads reminder events (fall, sedentary) from a device and joins its paged replies into one list
 * for an IRemindEventListener. readRemindEvent clears the buffer and sends a 7-byte request.
 * handler then appends each 0x9a packet's payload, which follows a 10-byte header. Once the
 * current page equals the total, the whole buffer is parsed as TLV records: outer records carry a
 * protocol version and events, and each event nests TLV fields for type, duration, status and clip
 * index. Byte 1 of the final packet chooses the report or read callback. The shared instance keeps
 * the buffer and page counters between packets, and payloads are joined in arrival order.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IRemindEventListener
import com.evmero.protocol.model.datas.RemindEvent
import com.evmero.protocol.model.enums.ERemindEvent
import com.evmero.protocol.model.enums.ESportStatus
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.LittleEndianUtil
import com.evmero.protocol.util.StringConcatUtil

/**
 * 提醒事件操作类，负责与设备通信交互，实现提醒事件的读取与监听上报。
 *
 */
class RemindEventOperate : BleCommandOperate() {

    /**
     * When this is null, data is parsed and then dropped.
     */
    private var remindEventListener: IRemindEventListener? = null
    /**
     * Holds the payload bytes of every page received so far; it is emptied on each new read and
     * after each delivered set.
     */
    private val dataBuffer = mutableListOf<Byte>()
    /**
     * Both counters come from the header of the latest packet, not from a count of packets
     * received.
     */
    private var currentPage = 0
    private var totalPages = 0

    companion object {

        /**
         * The nested object is initialized on first access, so the single instance is created
         * lazily by JVM class initialization.
         */
        private object InstanceHolder {
            val INSTANCE = RemindEventOperate()
        }

        fun getInstance(): RemindEventOperate {
            return InstanceHolder.INSTANCE
        }

    }

    private fun clearBuffer() {
        dataBuffer.clear()
        currentPage = 0
        totalPages = 0
    }

    private fun buildReadCommand(eventType: ERemindEvent,readTime:Long):ByteArray{
        var data = ByteArray(7)
        // Request layout: 0x9a command, 0x02 for read, the event type tag, then readTime as an
        // unsigned 32-bit little-endian value in bytes 3..6.
        data[0] = 0x9a.toByte()
        data[1] = 0x02.toByte()
        data[2] = eventType.tag
        LittleEndianUtil.writeUInt32(data,3,readTime)
        return data
    }

    override fun readRemindEvent(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse,
        remindEvent: ERemindEvent,
        readTime: Long
    ) {
        super.readRemindEvent(client, mac, bleWriteResponse, remindEvent, readTime)
        // Clearing first discards any half-received reply, so its pages cannot mix into the new
        // answer.
        clearBuffer()
        var cmd = buildReadCommand(remindEvent,readTime)
        StringConcatUtil.concatSecond("-提醒事件- 发送读取指令: ${ByteHexUtils.bytesToHexCsv(cmd)}")
        send(cmd, client, mac, bleWriteResponse)
    }

    /**
     * 处理设备返回的数据，需要支持先拼接所有分包数据后统一解析 
     */
    override fun handler(rawData: ByteArray?) {
        super.handler(rawData)
        if (rawData == null) return
        if (rawData.isNotEmpty() && rawData[0] == 0x9a.toByte()) {
            StringConcatUtil.concatSecond("-提醒事件- 收到原始包: ${ByteHexUtils.bytesToHexCsv(rawData)}")
            // Header: byte 0 command, byte 1 operation type, current page as a little-endian int32
            // at 2, total pages as a little-endian int32 at 6.
            if (rawData.size < 10) { 
                StringConcatUtil.concatSecond("-提醒事件- 数据包长度不足，丢弃")
                return
            }
            currentPage = LittleEndianUtil.readInt32(rawData, 2)
            totalPages = LittleEndianUtil.readInt32(rawData, 6)
            StringConcatUtil.concatSecond("-提醒事件- 分页信息：$currentPage / $totalPages")
            val payloadStartIndex = 10
            // A packet of exactly 10 bytes carries no payload, but it still updates the counters
            // and can finish the transfer.
            if (payloadStartIndex < rawData.size) {
                val payloadBytes:ByteArray = rawData.copyOfRange(payloadStartIndex, rawData.size)
                dataBuffer.addAll(payloadBytes.toList())
            }
            // For example, headers 1/3 and 2/3 only append their payloads; 3/3 appends its own and
            // then parses all three together.
            if (currentPage == totalPages) {
                StringConcatUtil.concatSecond("-提醒事件- 全部分包接收完毕，开始统一解析")
                val remindEvents = parseRemindEvents(dataBuffer.toByteArray(), 0)
                val tmpList = ArrayList<RemindEvent>(remindEvents)
                // 1: 设备主动上报, 2: 读取应答
                val operateType = rawData[1]
                if(operateType == 1.toByte()){
                    remindEventListener?.onRemindEventReport(tmpList)
                }else if (operateType == 2.toByte()){
                    remindEventListener?.onRemindEventRead(tmpList)
                }
                // The reset lets the next report or read start from an empty buffer.
                clearBuffer()
            }
        }
    }

    private fun parseRemindEvents(data: ByteArray, start: Int): List<RemindEvent> {
        val result = ArrayList<RemindEvent>()
        // Each record is a tag, a one-byte length (0..255) and a value; unknown tags are skipped
        // by their length. A version record (0xa1) applies to the event records after it, and
        // events before it get version 0.
        var offset = start
        val dataLength = data.size
        var protocolVersion = 0
        while (offset < dataLength) {
            // A single trailing byte cannot hold both tag and length, so parsing stops there.
            if (offset + 1 >= dataLength) break
            val tag = data[offset]
            val valueLength = data[offset + 1].toInt().and(0xFF)
            offset += 2
            val nextOffset = offset + valueLength
            // A value that runs past the buffer ends parsing, but events already parsed are still
            // returned. Example: a1 01 02 a2 03 b4 01 05 gives version 2 and one event with clip
            // index 5.
            if (nextOffset > dataLength) {
                StringConcatUtil.concatSecond("-提醒事件- TLV数据残缺，终止解析")
                break
            }

            when (tag) {
                0xa1.toByte() -> {
                    protocolVersion = data[offset].toInt().and(0xFF)
                    StringConcatUtil.concatSecond("-提醒事件- 解析到协议版本: $protocolVersion")
                }
                0xa2.toByte() -> {
                    val event = parseRemindEvent(protocolVersion, data, offset, valueLength)
                    result.add(event)
                }
            }
            offset = nextOffset
        }
        return result
    }

    private fun parseRemindEvent(protocolVersion:Int,data: ByteArray, startOffset: Int, length: Int): RemindEvent {
        // Fields missing from the record keep their defaults: type ALL, duration 0, status
        // UNKNOWN, clip index 0. Sub-records use the same tag/length layout, bounded by this
        // record's end, so they never read into the next event.
        var offset = startOffset
        val endOffset = offset + length

        var duration = 0L
        var type ={ ERemindEvent.ALL }.invoke()
        var status ={ ESportStatus.UNKNOWN }.invoke()
        var clipIndex = 0
        while (offset < endOffset) {
            if (offset + 1 >= endOffset) break
            val subTag = data[offset]
            val subLength = data[offset + 1].toInt().and(0xFF)
            val subValueOffset = offset + 2
            if (subValueOffset + subLength > endOffset){
                break 
            }
            when (subTag) {
                0xb1.toByte() -> {
                    // Only values 1 and 2 map to specific types; every other value falls back to
                    // ALL.
                    type = when (data[subValueOffset]) {
                        0x01.toByte() -> ERemindEvent.FALL
                        0x02.toByte() -> ERemindEvent.SEDENTARY
                        else -> ERemindEvent.ALL
                    }
                }
                0xb2.toByte() -> {
                    // Duration is read only when the value is exactly 4 bytes, as an unsigned
                    // little-endian number; any other length leaves it at 0.
                    if (subLength == 4) duration = LittleEndianUtil.readUInt32(data, subValueOffset)
                }
                0xb3.toByte() -> {
                    val statusTag = data[subValueOffset]
                    status = ESportStatus.getStatusByTag(statusTag) 

                }
                0xb4.toByte() -> {
                    clipIndex = data[subValueOffset].toInt().and(0xFF)
                }
            }
            offset = subValueOffset + subLength
        }
        val remindEvent = RemindEvent(type, duration, status, clipIndex)
        // Every event gets the version from the last 0xa1 record before it in the buffer.
        remindEvent.version = protocolVersion
        
        return remindEvent
    }

    fun setRemindEventListener(listener: IRemindEventListener?) {
        this.remindEventListener = listener
    }
}
