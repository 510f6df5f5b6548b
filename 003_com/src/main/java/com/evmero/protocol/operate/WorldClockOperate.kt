/*
 * Builds the BLE frames that read, add, move and delete world clocks on a watch, and turns the
 * watch's replies into updates of a local cache and listener callbacks. Each request method writes
 * one or more 20-byte frames that start with -66 and carry a command code in byte 1. handler()
 * dispatches replies on that same byte. Requests and replies are paired through shared state:
 * queues of pending adds and deletes in send order, and the clocks recorded by the last move. A
 * read reply fills the cache, and moveWorldClock() looks up the indexes it sends in that cache, so
 * a read should come before a move.
 */
package com.evmero.protocol.operate

import android.os.SystemClock
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IWorldClockOptListener
import com.evmero.protocol.listener.data.IWorldClockOptListener.WorldClockOpt.ADD
import com.evmero.protocol.listener.data.IWorldClockOptListener.WorldClockOpt.DELETE
import com.evmero.protocol.listener.data.IWorldClockOptListener.WorldClockOpt.DELETE_BY_DEVICE
import com.evmero.protocol.listener.data.IWorldClockOptListener.WorldClockOpt.MOVE
import com.evmero.protocol.listener.data.IWorldClockOptListener.WorldClockOpt.READ
import com.evmero.protocol.model.datas.WorldClock
import com.evmero.protocol.util.ByteConverter
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Comparator
import java.util.concurrent.ConcurrentLinkedQueue

class WorldClockOperate : BleCommandOperate() {

    /**
     * Last clock passed to addWorldClock. handler() uses it only when an add success arrives while
     * pendingAdds is empty.
     */
    private var pendingAddClock: WorldClock? = null
    // Clocks sent but not yet answered, in send order.
    private val pendingAdds = ConcurrentLinkedQueue<WorldClock>()
    /**
     * Clocks passed to deleteWorldClock and not yet answered. handler() polls one on each delete
     * success or failure, so replies are matched to requests in send order.
     */
    private val pendingDeletes = ConcurrentLinkedQueue<WorldClock>()
    /**
     * Set by both move methods. handler() looks these up by id to apply the same move to the cache
     * once the watch confirms it.
     */
    private var moveFromClock: WorldClock? = null
    private var moveToClock: WorldClock? = null

    /**
     * Frames of a read reply collected until the last one arrives. It is cleared when a frame
     * numbered 1 comes in.
     */
    private val readFrames: MutableList<ByteArray> = ArrayList()

    private val spareList: MutableList<ByteArray> = ArrayList()

    private var listener: IWorldClockOptListener? = null

    /**
     * Local copy of the watch's list. A read replaces it, and add, move and delete successes edit
     * it. Its positions are the indexes moveWorldClock() sends.
     */
    private var worldClocks: MutableList<WorldClock> = ArrayList()

    /**
     * Holder object, so the single instance is created on the first getInstance() call.
     */
    private object SingletonHolder {
        val instance = WorldClockOperate()
    }

    companion object {
        fun getInstance(): WorldClockOperate = SingletonHolder.instance

        /** 逐个添加多个世界时钟，每个间隔 30ms */
        private fun sendAllClocks(
            worldClocks: List<WorldClock>,
            operate: WorldClockOperate,
            client: BluetoothClient,
            mac: String,
            response: BleWriteResponse?
        ) {
            // Each add is queued, so a reply that arrives after the next add is sent still
            // appends the clock it answers.
            for (worldClock in worldClocks) {
                // addWorldClock itself sleeps 10 ms per packet, so each clock costs that plus this
                // 30 ms gap on the worker thread.
                operate.addWorldClock(worldClock, client, mac, response)
                SystemClock.sleep(30)
            }
        }

        /** 逐个删除多个世界时钟，每个间隔 30ms */
        private fun deleteAllClocks(
            worldClocks: List<WorldClock>,
            operate: WorldClockOperate,
            client: BluetoothClient,
            mac: String,
            response: BleWriteResponse?
        ) {
            for (worldClock in worldClocks) {
                // Each call queues its clock in pendingDeletes before sending, so replies that
                // arrive later still remove the right clocks in order.
                operate.deleteWorldClock(worldClock, client, mac, response)
                SystemClock.sleep(30)
            }
        }
    }

    /**
     * Linear search of the cache by id. It returns -1 when the id is absent or the cache is empty.
     */
    private fun findClockIndex(clockId: Int): Int {
        if (worldClocks.isNotEmpty()) {
            for (i in worldClocks.indices) {
                if (worldClocks[i].id == clockId) {
                    return i
                }
            }
            return -1
        }
        return -1
    }

    /* -------------------------------------------------
     * 内部工具
     * ------------------------------------------------- */
    private class FrameComparator : Comparator<ByteArray> {
        /**
         * Orders frames by byte 3, the same byte handler() treats as the frame number (1 resets
         * the buffer). Bytes compare as unsigned values.
         */
        override fun compare(o1: ByteArray, o2: ByteArray) = (o1[3].toInt() and 0xff).compareTo(o2[3].toInt() and 0xff)
    }

    /** 构造第 pos1 个（共 num 个）20 字节数据包，每包携带 16 字节数据 */
    private fun buildDataPacket(pos1: Int, num: Int, bytes: ByteArray): ByteArray {
        // Layout: byte 0 is -66, byte 1 is the add command 1, byte 2 is this packet's number
        // counting from 1, byte 3 is the total packet count, and bytes 4–19 are 16 payload bytes.
        // Example: a 27-byte payload gives 2 packets, and packet 2 reads indexes 16–31, so indexes
        // 27–31 are filled with 0.
        val packet = ByteArray(20)
        packet[0] = -66
        packet[1] = 1
        packet[2] = pos1.toByte()
        packet[3] = num.toByte()
        for (i in 0..15) {
            val dataIndex = (pos1 - 1) * 16 + i
            packet[i + 4] = if (dataIndex < bytes.size) bytes[dataIndex] else 0
        }
        return packet
    }

    /**
     * Produces one 0xA0 record: a tag, a 2-byte little-endian length, then three nested
     * type-length-value fields for id, time difference and name. The length is name size + 8,
     * which covers the 3 bytes each of A1 and A2 plus the A3 tag, length and name. Example:
     * "Local" is 5 bytes, so the length is 13 and the result is 16 bytes, which fits one packet.
     * Id, zone and name length are each stored in a single byte.
     */
    private fun encodeWorldClock(worldClock: WorldClock): ByteArray {
        val nameArr = worldClock.timeZoneName.toByteArray(Charsets.UTF_8)
        logD(worldClock.toString() + " ---- " + ByteHexUtils.bytesToHexCsv(nameArr))
        val result = ByteArray(nameArr.size + 11)
        var index = 0
        result[index++] = 0xA0.toByte()
        val clockBytes = ByteHexUtils.shortToBytesLE(nameArr.size + 8)
        result[index++] = clockBytes[0]
        result[index++] = clockBytes[1]
        result[index++] = 0xA1.toByte()
        result[index++] = 1
        result[index++] = worldClock.id.toByte()
        result[index++] = 0xA2.toByte()
        result[index++] = 1
        result[index++] = worldClock.timeZone.toByte()
        result[index++] = 0xA3.toByte()
        result[index++] = nameArr.size.toByte()
        var i = 0
        while (i < nameArr.size) {
            result[index++] = nameArr[i]
            i++
        }
        return result
    }

    /** 按包序号排序后拼接各包数据，去掉开头的 2 字节总长度 */
    private fun assembleFrames(sourceArr: List<ByteArray>): ByteArray {
        var i = 0
        val sortedList: MutableList<Byte> = ArrayList()
        val newSourceList = sourceArr.sortedWith(FrameComparator())
        while (i < newSourceList.size) {
            val bytes = newSourceList[i]
            val byteCsv = ByteHexUtils.bytesToHexCsv(bytes)
            logD(byteCsv)
            for (tmp in bytes.slice(5..bytes.size - 1)) {
                sortedList.add(tmp)
            }
            i++
        }
        val bytes = sortedList.toByteArray()
        val totalLength = if (bytes.size >= 2) {
            minOf(ByteHexUtils.combineBytesUnsigned(bytes[1], bytes[0]), bytes.size)
        } else {
            0
        }
        val result = ByteArray(totalLength)
        for (i in 2 until totalLength) result[i - 2] = bytes[i]
        return result
    }

    /** 逐个解析 0xA0 段中的世界时钟 */
    private fun parseWorldClocks(bytes: ByteArray): List<WorldClock> {
        // Scans the data one type byte at a time. Any byte other than 0xA0 is logged and skipped.
        // For 0xA0, a 2-byte length is read and that many bytes are parsed as one clock. If a
        // clock's parse throws, that clock is dropped and the scan goes on from just after its
        // length bytes.
        val worldClocks: MutableList<WorldClock> = ArrayList()
        val maxLength = bytes.size
        val byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        while (byteBuffer.position() < maxLength) {
            val type: Byte = byteBuffer.get()
            if (type == 0xA0.toByte()) {
                try {
                    val clockLen = ByteConverter.toInt16(
                        byteBuffer.get(),
                        byteBuffer.get()
                    )
                    logD("A0->(length)->$clockLen")
                    val clockBuf = readSegment(clockLen, byteBuffer, "0xA0", bytes)
                    logD("A0->(世界时钟)->" + ByteHexUtils.bytesToHexCsv(clockBuf))
                    val worldClock = parseWorldClock(clockBuf)
                    logD("解析成功：$worldClock")
                    worldClocks.add(worldClock)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                logD("====> type = " + ByteHexUtils.bytesToHexCsv(byteArrayOf(type)))
            }
        }
        return worldClocks
    }

    /**
     * Reads nested fields, each with a 1-byte length. A field that is missing leaves its default
     * of 0 or "", and a repeated field keeps its last value. Unknown type bytes are skipped one at
     * a time.
     */
    private fun parseWorldClock(bytes: ByteArray): WorldClock {
        val maxLength = bytes.size
        val byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var zoneTime = 0
        var zoneName = ""
        var clockId = 0
        while (byteBuffer.position() < maxLength) {
            val type: Byte = byteBuffer.get()
            if (type == 0xA1.toByte()) {
                val value = readSegment(byteBuffer.get().toInt(), byteBuffer, "0xA1", bytes)
                clockId = ByteConverter.toIntByLength(value)
                logD("A1->(ID)-> " + clockId + " -> " + ByteHexUtils.bytesToHexCsv(value))
            } else if (type == 0xA2.toByte()) {
                val value = readSegment(byteBuffer.get().toInt(), byteBuffer, "0xA2", bytes)
                zoneTime = ByteConverter.toIntByLength(value)
                logD("A2->(时差)-> " + zoneTime + " -> " + ByteHexUtils.bytesToHexCsv(value))
            } else if (type == 0xA3.toByte()) {
                val value = readSegment(byteBuffer.get().toInt(), byteBuffer, "0xA3", bytes)
                zoneName = ByteConverter.toUtf8String(value)
                logD("A3->(时区)-> " + zoneName + " -> " + ByteHexUtils.bytesToHexCsv(value))
            } else {
                logD("parse2WorldClock====> type = " + ByteHexUtils.bytesToHexCsv(byteArrayOf(type)))
            }
        }
        val worldClock = WorldClock(clockId, zoneTime, zoneName)
        logD("解析读取世界时钟---> $worldClock")
        return worldClock
    }

    /**
     * 按 TLV 的 len 字段从传入的 bytes 中提取 value bytes，并将 byteBuffer 移到该段之后。
     */
    private fun readSegment(length: Int, byteBuffer: ByteBuffer, tag: String, bytes: ByteArray): ByteArray {
        // Slicing `bytes` by buffer positions works because the buffer wraps that same array from
        // offset 0.
        val startPosition = byteBuffer.position()
        val endPosition = byteBuffer.position() + length
        logD("--------$tag---------- length = $length  [$startPosition - $endPosition]")
        logD("--------> = " + ByteHexUtils.bytesToHexCsv(bytes))
        // Runs before the slice. An end past the buffer limit makes position() throw, and the
        // exception reaches the caller's catch in parseWorldClocks. A slice that fails inside the
        // try instead yields an empty array.
        byteBuffer.position(endPosition)
        var value = ByteArray(0)
        try {
            value = bytes.slice(startPosition..endPosition - 1).toByteArray()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 《获取所有的世界时钟的 check sum》
     * ； Type: 0x02
     * ； Length: 0x0000 (2 bytes) 固定长度为 0x02
     * ； value:校验和  (2 bytes)
     */
    override fun readWorldClockCrc(
        check: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.readWorldClockCrc(check, client, mac, response)
        // Command 2 with the check value in bytes 2–3, low byte first; the other bytes stay 0.
        val command = ByteArray(20)
        command[0] = -66
        command[1] = 2
        command[2] = ByteHexUtils.lowByte(check.toShort())
        command[3] = ByteHexUtils.highByte(check.toShort())
        logD("发送读取世界时钟命令：" + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, response)
    }

    /**
     * 《添加一个世界时钟信息》
     * ； TLV: <Type | Len | Value>
     * ； Type: 0xA0
     * ； Length: 0x0000 (2 bytes)
     * ； value: <<Type | Len | Value> ；<Type | Len | Value> ；<Type | Len | Value>>
     * ；
     * ； <1> 世界时钟编号 ID (1 byte)
     * ； <2> 世界时钟时差  (1 byte)
     * ； <3> 世界时钟时区 选填 如 Riyadh Sana 等(本地时区标记 Local)
     */
    override fun addWorldClock(
        worldClock: WorldClock,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.addWorldClock(worldClock, client, mac, response)
        // Each pending add is queued in send order. handler() appends the oldest one to the cache
        // on an add success.
        pendingAddClock = worldClock
        // Queued before sending, so a reply that arrives early still finds its clock.
        pendingAdds.offer(worldClock)
        val bytes: ByteArray = encodeWorldClock(worldClock)
        logD("世界时钟 byte内容：" + ByteHexUtils.bytesToHexCsv(bytes))
        // Packet count is the payload size divided by 16, rounded up. Example: 16 bytes gives 1
        // packet and 17 bytes gives 2.
        var number: Int = bytes.size / 16
        if (bytes.size % 16 != 0) {
            number++
        }
        val dataList = mutableListOf<ByteArray>()
        for (pos in 1..number) {
            dataList.add(buildDataPacket(pos, number, bytes))
        }
        for (packet in dataList) {
            // The pause before each write spaces the packets and blocks the calling thread for 10
            // ms per packet.
            SystemClock.sleep(10)
            logD("发送设置世界时钟命令：" + ByteHexUtils.bytesToHexCsv(packet))
            send(packet, client, mac, response)
        }
    }

    /**
     * 在子线程中依次添加多个世界时钟，每个间隔 30ms。
     */
    override fun addWorldClockList(
        worldClocks: MutableList<WorldClock>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.addWorldClockList(worldClocks, client, mac, response)
        // Runs on a new thread so the per-clock sleeps do not block the caller. The same response
        // is passed to every write.
        Thread {
            sendAllClocks(worldClocks, this@WorldClockOperate, client, mac, response)
        }.start()
    }

    override fun deleteWorldClockList(
        worldClocks: MutableList<WorldClock>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.deleteWorldClockList(worldClocks, client, mac, response)
        Thread {
            deleteAllClocks(worldClocks, this@WorldClockOperate, client, mac, response)
        }.start()
    }

    /**
     * 《移动一个世界时钟从属性 From  To》
     * ； TLV: <Type | Len | Value>
     * ； Type: 0xA0
     * ； Length: 0x0000 (2 bytes)
     * ； value: <<Type | Len | Value>>
     * ；
     * ； <1> from至to之间的元素排序发生相对应的移动
     */
    override fun moveWorldClock(
        from: WorldClock,
        to: WorldClock,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.moveWorldClock(from, to, client, mac, response)
        moveFromClock = from
        moveToClock = to
        val command = ByteArray(20)
        command[0] = -66
        command[1] = 3
        // Indexes come from the cache. If it has not been filled by a read, or a clock is not in
        // it, -1 is sent, which becomes byte 0xFF.
        command[2] = findClockIndex(from.id).toByte()
        command[3] = findClockIndex(to.id).toByte()
        logD("发送移动世界时钟命令：from:$from -> to:$to . " + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, response)
    }

    /**
     * 《移动一个世界时钟index 1 -> index 2》
     * ； TLV: <Type | Len | Value>
     * ； Type: 0xA0
     * ； Length: 0x0000 (2 bytes)
     * ； value: <<Type | Len | Value>>
     * ；
     * ； <1> from至to之间的元素排序发生相对应的移动
     */
    override fun moveWorldClockIndex(
        index1: Int,
        index2: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.moveWorldClockIndex(index1, index2, client, mac, response)
        // The clocks are recorded only when both indexes fall inside the cache. Otherwise the
        // previous move's clocks stay set, but the command is still sent.
        if (worldClocks.isNotEmpty() && worldClocks.size > index1 && worldClocks.size > index2) {
            moveFromClock = worldClocks.get(index1)
            moveToClock = worldClocks.get(index2)
        }

        val command = ByteArray(20)
        command[0] = -66
        command[1] = 3
        command[2] = index1.toByte()
        command[3] = index2.toByte()
        logD("发送移动世界时钟命令：from:$index1 -> to:$index2 . " + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, response)
    }

    /**
     * 《 删除一个世界时钟信息》
     * ； TLV: <Type | Len | Value>
     * ； Type: 0xA0
     * ； Length: 0x0000 (2 bytes)
     * ； value: <<Type | Len | Value>>
     * ；
     * ； <1> 世界时钟编号 ID (1 byte)
     */
    override fun deleteWorldClock(
        worldClock: WorldClock,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.deleteWorldClock(worldClock, client, mac, response)
        // Queued before the write so handler() can match the reply to this clock.
        pendingDeletes.offer(worldClock)
        val command = ByteArray(20)
        command[0] = -66
        command[1] = 4
        // Command 4 with the id truncated to one byte.
        command[2] = worldClock.id.toByte()
        logD("发送删除世界时钟命令：delete:$worldClock  . " + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, response)
    }

    override fun handler(data: ByteArray?) {
        super.handler(data)
        if (data == null) {
            return
        }
        // Byte 1 echoes the request's command code, and byte 2 is 1 for success or 0 for failure.
        // Other status values are ignored.
        if (data[1] == 0x02.toByte()) {
            if (data[2] == 1.toByte()) {
                val sum = data[3]
                val index = data[4]
                // Both bytes zero means the watch has no clocks, so the cache is emptied and an
                // empty list is reported.
                if (sum == 0.toByte() && index == 0.toByte()) {
                    //无数据
                    worldClocks.clear()
                    listener?.onWorldClockReadSuccess(ArrayList(), 0)
                } else {
                    if (sum == 1.toByte()) {
                        readFrames.clear()
                    }
                    //分包到达
                    readFrames.add(data)
                    // Byte 3 counts up from 1 and byte 4 holds the total, so the read is complete
                    // when they match. Only then is the joined data parsed and the cache replaced.
                    if (sum == index) {//读取到了所有数据
                        //开始拼装
                        val validData = assembleFrames(readFrames)
                        logD("读取结束，拼接有效数据：" + ByteHexUtils.bytesToHexCsv(validData))
                        val clockList = parseWorldClocks(validData)
                        clockList.forEachIndexed { index, worldClock ->
                            logD("读取结束，解析世界时钟【" + index + "】：" + worldClock)
                        }

                        worldClocks.clear()
                        worldClocks.addAll(clockList)

                        listener?.onWorldClockReadSuccess(clockList, 0)
                    }
                }
            } else if (data[2] == 0.toByte()) {
                listener?.onWorldClockOptFailed(READ)
            }
        } else if (data[1] == 0x01.toByte()) {
            if (data[2] == 1.toByte()) {
                //添加回复
                val resultLength = ByteHexUtils.combineBytesUnsigned(data[4], data[3])
                // The oldest pending add is the one answered. When the queue is empty, the last
                // clock passed to addWorldClock is used instead.
                worldClocks.add(pendingAdds.poll() ?: pendingAddClock!!)
                listener?.onWorldClockOptSuccess(ADD, resultLength)
            } else if (data[2] == 0.toByte()) {
                // A failed add drops its pending entry so later replies stay matched to the right
                // clocks.
                pendingAdds.poll()
                listener?.onWorldClockOptFailed(ADD)
            }
        } else if (data[1] == 0x03.toByte()) {
            //移动
            if (data[2] == 1.toByte()) {
                val resultLength = ByteHexUtils.combineBytesUnsigned(data[4], data[3])
                if (worldClocks.isNotEmpty() && moveFromClock != null && moveToClock != null) {
                    val indexFrom = findClockIndex(moveFromClock!!.id)
                    val indexTo = findClockIndex(moveToClock!!.id)
                    // Example: the cache is [A,B,C,D] and A moves to C's place. removeAt(0) gives
                    // [B,C,D], and add(2, A) gives [B,C,A,D].
                    if (indexFrom != -1 && indexTo != -1) {
                        // Moves the clock to the other's place; clocks between them shift by one,
                        // as on the device.
                        worldClocks.add(indexTo, worldClocks.removeAt(indexFrom))
                    }
                }
                listener?.onWorldClockOptSuccess(MOVE, resultLength)
            } else if (data[2] == 0.toByte()) {
                listener?.onWorldClockOptFailed(MOVE)
            }
        } else if (data[1] == 0x04.toByte()) {
            //删除
            if (data[2] == 1.toByte()) {
                val resultLength = ByteHexUtils.combineBytesUnsigned(data[4], data[3])
                // Removes the oldest clock passed to deleteWorldClock and not yet answered. A
                // device-side delete (code 5) leaves the cache unchanged.
                pendingDeletes.poll()?.let {
                    worldClocks.remove(it)
                }
                listener?.onWorldClockOptSuccess(DELETE, resultLength)
            } else if (data[2] == 0.toByte()) {
                // A failed delete drops its pending entry without touching the cache.
                pendingDeletes.poll()
                listener?.onWorldClockOptFailed(DELETE)
            }
        } else if (data[1] == 0x05.toByte()) {
            //DELETE_BY_DEVICE
            if (data[2] == 1.toByte()) {
                // Only reported to the listener; the cache is not changed here.
                val resultLength = ByteHexUtils.combineBytesUnsigned(data[4], data[3])
                listener?.onWorldClockOptSuccess(DELETE_BY_DEVICE, resultLength)
            } else if (data[2] == 0.toByte()) {
                listener?.onWorldClockOptFailed(DELETE_BY_DEVICE)
            }
        }
    }

    /**
     * Replies that arrive while no listener is set still update the cache but are not reported to
     * anyone.
     */
    fun setListener(l: IWorldClockOptListener?) {
        listener = l
    }

}

/**
 * Sends each message with a fixed tag to StringConcatUtil.concatSecond.
 */
private fun logD(msg: String) = StringConcatUtil.concatSecond("-世界时钟-", msg)
