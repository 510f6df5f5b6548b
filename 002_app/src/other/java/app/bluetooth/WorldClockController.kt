/*
 * Keeps a phone-side cache of the device's world clocks in step with a Bluetooth device by sending
 * 20-byte command packets and interpreting the device's replies. Every outgoing command starts
 * with 0xBE followed by a command type: 0x01 add, 0x02 read, 0x03 move, 0x04 delete. An added
 * clock is encoded as an 0xA0 record of 0xA1/0xA2/0xA3 tag-length-value fields and split into
 * 16-byte slices. Replies come back through handler, which uses the same type byte, checks a
 * status byte, updates worldClocks and tells the listener. Adds and deletes are matched to replies
 * through FIFO queues, so replies are expected in the order the commands were sent; a move relies
 * on from and to being stored before sending.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.os.SystemClock
import android.util.Log
import app.codec.ByteConverter
import app.codec.ProtocolParser
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.data.IWorldClockOptListener
import com.evmero.protocol.model.datas.WorldClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentLinkedQueue

class WorldClockController : AbstractBleOperate() {

    companion object {

        private const val TAG = "WorldClockController"

        /**
         * 获取当前通讯层对象
         */
        fun getInstance(): WorldClockController {
            // Holder is a Kotlin object, so the single instance is created when Holder is first
            // touched, and all callers share its cache, queues and listener.
            return Holder.instance
        }
    }

    /**
     * 世界时钟通讯层对象
     */
    private object Holder {
        @SuppressLint("StaticFieldLeak")
        val instance = WorldClockController()
    }

    // 保存添加的时钟【等待添加回复后，添加到集合中】
    private var addedClock: WorldClock? = null
    // Clocks sent but not yet answered, in send order.
    private val pendingAdds = ConcurrentLinkedQueue<WorldClock>()
    /**
     * Clocks sent for deletion and not yet answered, oldest first; handler polls one entry per
     * delete reply, whether it reports success or failure.
     */
    private val pendingDeletes = ConcurrentLinkedQueue<WorldClock>()
    // 保存移动位置时的数据,初始化为空
    private var from: WorldClock? = null
    /**
     * Together with from, holds the clocks of the latest move request until the device answers;
     * handler looks both up by id in the cache, and neither is reset after use.
     */
    private var to: WorldClock? = null
    // 保存读取时的暂存数据
    private val tempDataList: MutableList<ByteArray> = mutableListOf()
    private val clockList: MutableList<WorldClock> = mutableListOf()
    // 世界时钟: 记录（上次或本次读取的结果）
    private var worldClocks: MutableList<WorldClock> = mutableListOf()

    /**
     * Orders raw read-reply packets by their unsigned byte at index 3, which in read replies is
     * the packet number, so packets 1, 2, 3 are joined in sequence even if stored out of order.
     */
    private class WorldClockTempComparator : Comparator<ByteArray> {
        override fun compare(first: ByteArray, second: ByteArray): Int {
            return compareValues(first[3].toInt() and 0xff, second[3].toInt() and 0xff)
        }
    }

    /**
     * Optional; every handler branch calls it through ?.let, so with no listener the cache is
     * still updated but nobody is told.
     */
    private var worldClockListener: IWorldClockOptListener? = null

    fun setListener(listener: IWorldClockOptListener?) {
        worldClockListener = listener
    }

    // 固定长度 1
    private val V_ON: Byte = 1

    // 世界时钟
    private val TAG_WORLD_CLOCK_START: Byte = 0xa0.toByte()
    /**
     * 0xA0 opens one clock with a two-byte length, then 0xA1 id, 0xA2 time difference and 0xA3
     * zone name each carry a one-byte length and their value.
     */
    private val TAG_WORLD_CLOCK_ID: Byte = 0xa1.toByte()
    private val TAG_WORLD_CLOCK_TIMEDIFF: Byte = 0xa2.toByte()
    private val TAG_WORLD_CLOCK_TIMEZONENAME: Byte = 0xa3.toByte()

    /**
     * 查询item值所在的list中的序号
     */
    private fun findIndexOfIndex(id: Int): Int {
        // Returns the position of the first cached clock with this id, or -1 when the cache is
        // empty or holds no such id; moveWorldClock sends that position, and handler uses it to
        // reorder the cache.
        return if (worldClocks.isNotEmpty()) {
            worldClocks.indexOfFirst {
                it.id == id
            }
        } else {
            // 默认返回负数
            -1
        }
    }

    /**
     * 生成一个包，数据长度为20，头0 ~ 3，数据4 ~ 19
     *
     * @param packetNumber  当前包序号,>0
     * @param allPackageNum 总包数,>0
     * @param content       完整数据
     */
    private fun buildPackage(packetNumber: Int, allPackageNum: Int, content: ByteArray): ByteArray {
        // Bytes 4..19 take the 16-byte slice of content for this packet number; e.g. a 30-byte
        // content gives packet 1 content[0..15] and packet 2 content[16..29] plus two zero bytes.
        // The type byte is always 0x01, so this serves only adds.
        val packet = ByteArray(20)
        //开始符
        packet[0] = 0xBE.toByte()
        // 命令类型：添加
        packet[1] = 0x01
        // 包序号 【1开始的】
        packet[2] = packetNumber.toByte()
        //总包数
        packet[3] = allPackageNum.toByte()
        /**
         * 数据起始位【0~15】
         * 数据内容，需要减去一次包序号，得到之前的包数据这部分的长度
         */
        var index = (packetNumber - 1) * 16
        for (i in 0 until 16) {
            packet[i + 4] = if (index < content.size) content[index] else 0
            index++
        }
        return packet
    }

    /**
     * 根据 WorldClock 构建 byte 数据
     * 世界时钟
     * 给出：0xA0 , 0xA1, 0xA2 , 0xA3
     */
    private fun wrapWorldClock2ByteArray(worldClock: WorldClock): ByteArray {
        // Kotlin's toByteArray encodes the name as UTF-8, so a non-ASCII name takes more bytes
        // than characters, and the byte count is what goes into the 0xA3 length.
        val timezoneName = worldClock.timeZoneName.toByteArray()
        Log.i(
            TAG, "" + worldClock + " ---- " + ByteConverter.byteToHexFormat(timezoneName)
        )

        // 0x A1长度为1
        // 0x A2长度为1
        // 0x A3长度为1 + 时区名字
        val LEN_OF_WORLD_CLOCK =
            1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + timezoneName.size

        // packet 为 构建的最终byte对象
        val packet = ByteArray(LEN_OF_WORLD_CLOCK)
        // The fixed part is 11 bytes: 0xA0 and its two length bytes, three bytes each for 0xA1 and
        // 0xA2, and two for the 0xA3 tag and length; e.g. a 3-byte name gives 14 bytes and len1 of
        // 11.
        var index = 0
        packet[index++] = TAG_WORLD_CLOCK_START

        // 长度包含：0xA1和数据、0xA2和数据、0xA3和数据
        val len1 = LEN_OF_WORLD_CLOCK - 3
        // len1 counts only the bytes after the 0xA0 header; just the first two bytes that
        // intToBytes returns are written, in the order it returns them.
        val tlen = ByteConverter.intToBytes(len1)
        packet[index++] = tlen[0]
        packet[index++] = tlen[1]


        // 赋值 ID
        packet[index++] = TAG_WORLD_CLOCK_ID
        // V_ON is the fixed length 1 of the id field, and of the time difference below; toByte
        // keeps only the low 8 bits of each value.
        packet[index++] = V_ON
        packet[index++] = worldClock.id.toByte()

        // 赋值时差
        packet[index++] = TAG_WORLD_CLOCK_TIMEDIFF
        packet[index++] = V_ON
        packet[index++] = worldClock.timeZone.toByte()

        // 赋值时区名
        val len11 = timezoneName.size
        packet[index++] = TAG_WORLD_CLOCK_TIMEZONENAME
        // The name length is a single byte, so only its low 8 bits are written, while all name
        // bytes are still copied after it.
        packet[index++] = len11.toByte()
        for (i in timezoneName.indices) {
            packet[index++] = timezoneName[i]
        }
        return packet
    }

    /**
     * 对数据进行排序并拼接, 合并&& 去除word header
     */
    private fun combine(byteList: List<ByteArray>): ByteArray {
        // Rebuilds a read reply from its packets: they are sorted by packet number, the first five
        // header bytes of each are dropped, and the rest is concatenated.
        val resultList: MutableList<Byte> = mutableListOf()
        byteList
            .sortedWith(WorldClockTempComparator())
            .forEach {
                Log.i(TAG, ByteConverter.byteToHexFormat(it))
                it.slice(5 until it.size).forEach { byte ->
                    resultList.add(byte)
                }
            }
        val bytes = resultList.toByteArray()
        // Fewer than two bytes cannot hold the length prefix, so an empty array is returned.
        if (bytes.size < 2) {
            return ByteArray(0)
        }
        // 去除头部 2 个长度
        val len = ByteConverter.bytesToInt(bytes[1], bytes[0]).coerceIn(0, bytes.size)
        // len is clamped to the joined size. The result has len bytes: the first len - 2 are bytes
        // 2..len-1 and the last two stay 0, e.g. len 10 copies bytes 2..9 into result[0..7]. Zero
        // bytes outside a record are logged and skipped by the parser.
        val result = ByteArray(len)
        for (i in 2 until len) {
            result[i - 2] = bytes[i]
        }
        return result
    }

    /**
     * 这个最外层没有长度的问题
     * 从一段几个世界时钟的内容byte
     * 解析出来得到他们的集合
     */
    private fun parseWorldClockFromByteArrayNew(data: ByteArray): List<WorldClock> {
        val resultList: MutableList<WorldClock> = mutableListOf()

        // 读取部分数据之后，可以剩多少bytes
        var possibleLeftBytes = data.size

        // 解析读取剩下的字节数组
        val byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        // Walks the data one tag at a time; only 0xA0 starts a clock, and any other byte, such as
        // padding 0x00, is logged and skipped. Only single-byte get calls are used, so the
        // buffer's byte order has no effect.
        while (byteBuffer.position() < possibleLeftBytes) {
            // 以0xA0为开头的标志位，表示项包含的起始标志，每项中可以包含多个子项
            val item = byteBuffer.get()
            when (item) {
                TAG_WORLD_CLOCK_START -> try {
                    // The two bytes after 0xA0 give the record length; readByteBufferData cuts
                    // that many bytes, or fewer if the data ends first, and moves the buffer past
                    // them.
                    val lengthEvery = ProtocolParser.bytesToInt(byteBuffer.get(), byteBuffer.get())
                    Log.i(TAG, "A0->(length)->" + lengthEvery)
                    val subItems = readByteBufferData(lengthEvery, byteBuffer, "0xA0", data)
                    Log.i(TAG, "A0->(世界时钟)->" + ByteConverter.byteToHexFormat(subItems))
                    // 解析 byte -> WorldClock
                    val subWorldClock = parse2WorldClock(subItems)
                    Log.i(TAG, "解析成功：$subWorldClock")
                    // 解析成功
                    resultList.add(subWorldClock)
                } catch (e: Exception) {
                    // A record that fails to parse, e.g. when the data ends right after 0xA0, is
                    // dropped and the loop goes on from the buffer's current position.
                    e.printStackTrace()
                }
                else -> {
                    Log.e(TAG, "====> type = " + ByteConverter.byteToHexFormat(byteArrayOf(item)))
                }
            }
        }
        return resultList
    }

    /**
     * byte[] -> WorldClock
     */
    private fun parse2WorldClock(byteDataArray: ByteArray): WorldClock {
        // Fields missing from the record keep these defaults: id 0, time difference 0, empty name;
        // a tag that appears twice keeps its last value.
        var timezonesName = ""
        var timeDiff = 0
        var id = 0
        // 读取部分数据之后，可以剩多少bytes
        var possibleLeftBytes = byteDataArray.size
        // 解析读取剩下的字节数组
        val byteBuffer = ByteBuffer.wrap(byteDataArray).order(ByteOrder.LITTLE_ENDIAN)
        while (byteBuffer.position() < possibleLeftBytes) {
            val item = byteBuffer.get()
            if (item == TAG_WORLD_CLOCK_ID) {
                // The length byte is signed, so a value above 127 becomes negative and
                // readByteBufferData returns an empty slice. If the record ends right after a tag,
                // this get throws and the caller drops the whole clock.
                val lengthEvery = byteBuffer.get()
                val subItems =
                    readByteBufferData(lengthEvery.toInt(), byteBuffer, "0xA1", byteDataArray)
                id = ProtocolParser.bytesToInt(subItems)
                Log.i(TAG, "A1->(ID)-> " + id + " -> " + ByteConverter.byteToHexFormat(subItems))
            } else if (item == TAG_WORLD_CLOCK_TIMEDIFF) {
                val lengthEvery = byteBuffer.get()
                val subItems =
                    readByteBufferData(lengthEvery.toInt(), byteBuffer, "0xA2", byteDataArray)
                timeDiff = ProtocolParser.bytesToInt(subItems)
                Log.i(TAG, "A2->(时差)-> " + timeDiff + " -> " + ByteConverter.byteToHexFormat(subItems))
            } else if (item == TAG_WORLD_CLOCK_TIMEZONENAME) {
                val lengthEvery = byteBuffer.get()
                val subItems =
                    readByteBufferData(lengthEvery.toInt(), byteBuffer, "0xA3", byteDataArray)
                timezonesName = ProtocolParser.bytesToString(subItems)
                Log.i(
                    TAG,
                    "A3->(时区)-> " + timezonesName + " -> " + ByteConverter.byteToHexFormat(subItems)
                )
            } else {
                Log.e(TAG, "parse2WorldClock====> type = " + ByteConverter.byteToHexFormat(byteArrayOf(item)))
            }
        }
        val worldClock = WorldClock(id, timeDiff, timezonesName)
        Log.i(TAG, "解析读取世界时钟---> " + worldClock)
        return worldClock
    }

    /**
     * Returns the next subLen bytes from the buffer's position and moves the position past them.
     * endIndex is kept between the start and the end of the data, so a short record yields fewer
     * bytes: start 3, subLen 5, size 6 gives [3, 6) and three bytes.
     */
    private fun readByteBufferData(
        subLen: Int,
        byteBuffer: ByteBuffer,
        log: String,
        byteDataArray: ByteArray
    ): ByteArray {
        var resultData = ByteArray(0)
        val startIndex = byteBuffer.position()
        val endIndex = (startIndex + subLen).coerceIn(startIndex, minOf(byteBuffer.limit(), byteDataArray.size))
        Log.i(
            TAG,
            "--------" + log + "---------- length = " + subLen + "  [" + startIndex + " - " + endIndex + "]"
        )
        Log.i(TAG, "--------> = " + ByteConverter.byteToHexFormat(byteDataArray))
        byteBuffer.position(endIndex)
        try {
            resultData = byteDataArray.slice(startIndex until endIndex).toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultData
    }

    override fun readWorldClockCrc(
        crc: Int,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.readWorldClockCrc(crc, client, mac, bleWriteResponse)
        //读取世界时钟
        val data = ByteArray(20)
        // Read request: type 0x02, then the CRC's high and low bytes; toShort keeps only the low
        // 16 bits of crc, and bytes 4..19 stay 0.
        data[0] = 0xBE.toByte()
        data[1] = 0x02
        val crcBytes = crc.toShort()
        // 取数组的前半部分
        data[2] = ByteConverter.highByte(crcBytes)
        // 取数组的后半部分
        data[3] = ByteConverter.lowByte(crcBytes)
        Log.i(TAG, "发送读取世界时钟命令：" + ByteConverter.byteToHexFormat(data))
        send(data, client, mac, bleWriteResponse)
    }

    override fun addWorldClock(
        worldClock: WorldClock,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.addWorldClock(worldClock, client, mac, bleWriteResponse)
        // Each pending add is queued in send order. The handler adds the oldest one to the cache
        // when the device confirms.
        addedClock = worldClock
        // addedClock keeps only the latest clock; handler falls back to it when a success reply
        // finds the queue empty.
        pendingAdds.offer(worldClock)

        // 构建最终包的内容
        val content = wrapWorldClock2ByteArray(worldClock)
        Log.i(TAG, "世界时钟 byte内容：" + ByteConverter.byteToHexFormat(content))

        // 计算有效数据的包数，（每个包的前4个字节是头，后16个字节是数据）
        val dividend = content.size / 16
        val remainder = content.size % 16
        // The packet count is the content size divided by 16, rounded up: 14 bytes give 1 packet,
        // 32 give 2, 33 give 3.
        val allPackNum = dividend + if (remainder == 0) 0 else 1

        // 组成分包
        val byteList: MutableList<ByteArray> = mutableListOf()
        for (i in 1..allPackNum) {
            val pack = buildPackage(i, allPackNum, content)
            byteList.add(pack)
        }

        //发送设置命令
        byteList.forEach {
            // Sleeps 10 ms before each packet on the calling thread, so a clock of several packets
            // blocks the caller that long.
            SystemClock.sleep(10)
            Log.i(TAG, "发送设置世界时钟命令：" + ByteConverter.byteToHexFormat(it))
            send(it, client, mac, bleWriteResponse)
        }
    }

    override fun addWorldClocks(
        worldClocks: List<WorldClock>,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.addWorldClocks(worldClocks, client, mac, bleWriteResponse)
        // Runs on a new thread and returns at once; clocks go out one by one, 30 ms apart, and
        // their replies are later matched through pendingAdds in this same order.
        Thread(object: Runnable {
            override fun run() {
                worldClocks.forEach {
                    addWorldClock(it, client, mac, bleWriteResponse)
                    // 间隔
                    SystemClock.sleep(30)
                }
            }
        }).start()
    }

    override fun deleteWorldClocks(
        worldClocks: List<WorldClock>,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.deleteWorldClocks(worldClocks, client, mac, bleWriteResponse)
        // Same pattern for deletes: one background thread, one clock at a time, 30 ms apart, so
        // pendingDeletes fills in list order.
        Thread(object: Runnable {
            override fun run() {
                worldClocks.forEach {
                    deleteWorldClock(it, client, mac, bleWriteResponse)
                    // 间隔
                    SystemClock.sleep(30)
                }
            }
        }).start()
    }

    override fun moveWorldClock(
        from: WorldClock,
        to: WorldClock,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.moveWorldClock(from, to, client, mac, bleWriteResponse)
        val command = ByteArray(20)

        // 更新移动位置
        this.from = from
        // The bytes sent are the cached positions of the two ids, not the ids; an id absent from
        // the cache gives -1, which toByte turns into 0xFF. from and to are stored so handler can
        // reorder the cache once the device confirms.
        this.to = to

        // 开始符
        command[0] = 0xBE.toByte()
        // 命令类型：移动
        command[1] = 0x03

        // from index
        command[2] = findIndexOfIndex(from.id).toByte()
        // to index
        command[3] = findIndexOfIndex(to.id).toByte()
        Log.i(
            TAG,
            "发送移动世界时钟命令：" + "from:" + from + " -> to:" + to + " . " + ByteConverter.byteToHexFormat(
                command
            )
        )
        send(command, client, mac, bleWriteResponse)
    }

    override fun moveWorldClockIndex(
        from: Int,
        to: Int,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.moveWorldClockIndex(from, to, client, mac, bleWriteResponse)
        // 更新移动位置
        if (worldClocks.isNotEmpty() && (worldClocks.size > from) && (worldClocks.size > to)) {
            // from and to are replaced only when both indices are below the cache size; otherwise
            // the clocks of an earlier move stay stored while these indices are still sent.
            this.from = worldClocks[from]
            this.to = worldClocks[to]
        }
        val command = ByteArray(20)
        // 开始符
        command[0] = 0xBE.toByte()
        // 命令类型：移动
        command[1] = 0x03

        // from index
        command[2] = from.toByte()
        // to index
        command[3] = to.toByte()
        Log.i(
            TAG,
            "发送移动世界时钟命令：" + "from:" + from + " -> to:" + to + " . " + ByteConverter.byteToHexFormat(
                command
            )
        )
        send(command, client, mac, bleWriteResponse)
    }

    override fun deleteWorldClock(
        worldClock: WorldClock,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.deleteWorldClock(worldClock, client, mac, bleWriteResponse)
        // Queued before sending so the reply, success or failure, removes this entry; the command
        // carries only the low 8 bits of the id.
        pendingDeletes.offer(worldClock)
        val data = ByteArray(20)
        //开始符
        data[0] = 0xBE.toByte()
        // 命令类型：删除
        data[1] = 0x04
        // 要删除的时钟 ID
        data[2] = worldClock.id.toByte()
        Log.i(
            TAG,
            "发送删除世界时钟命令：" + "delete:" + worldClock + "  . " + ByteConverter.byteToHexFormat(data)
        )
        send(data, client, mac, bleWriteResponse)
    }

    /**
     * 处理返回的数据
     */
    override fun handler(data: ByteArray?) {
        // Replies are read by position: byte 1 is the command type, byte 2 the status (1 success,
        // 0 failure, other values ignored), and bytes 3..4 a position or, for reads, packet number
        // and total. Success branches read up to index 4, so replies need at least five bytes;
        // unknown types are ignored.
        super.handler(data)
        if (data == null) {
            return
        }
        when (data[1].toInt()) {
            0x01 -> {
                // 添加
                if (data[2].toInt() == 0x01) {
                    // position is passed to the listener as the device reports it; the cache is
                    // appended to, not inserted at this position.
                    val position = ByteConverter.bytesToInt(data[4], data[3])
                    // Takes the oldest unanswered add, matching replies to requests by order; only
                    // when the queue is empty does it fall back to addedClock.
                    worldClocks.add(pendingAdds.poll() ?: addedClock!!)
                    worldClockListener?.let {
                        it.onWorldClockOptSuccess(IWorldClockOptListener.WorldClockOpt.ADD, position)
                    }
                } else if (data[2].toInt() == 0x00) {
                    // A failed add still consumes its queue entry so later replies stay matched to
                    // later requests.
                    pendingAdds.poll()
                    worldClockListener?.let {
                        it.onWorldClockOptFailed(IWorldClockOptListener.WorldClockOpt.ADD)
                    }
                }
            }
            0x02 -> {
                // 读取
                if (data[2].toInt() == 0x01) {
                    // 检查读取是否结束 [system包序号]       , [system总包数]
                    val packetNum = data[3]
                    val allNum = data[4]
                    // Packet number and total both 0 mean the device holds no clocks, so the cache
                    // is emptied and the listener gets an empty list.
                    if ((packetNum.toInt() == 0) && (allNum.toInt() == 0)) {
                        // 读取结束
                        worldClocks.clear()
                        worldClockListener?.let {
                            it.onWorldClockReadSuccess(ArrayList<WorldClock>(), 0)
                        }
                    }
                    // 读取分包
                    else {
                        if (packetNum.toInt() == 1) {
                            // Packet 1 starts a new read and discards what an earlier read left;
                            // the list is not cleared when a read finishes or fails.
                            tempDataList.clear()
                        }
                        tempDataList.add(data)
                        // The read counts as complete when the packet whose number equals the
                        // total arrives, so all earlier packets must be in by then; combine then
                        // puts them in number order.
                        if (packetNum == allNum) {
                            // 读取结束
                            // 对数据进行排序并拼接, 去除 package header
                            val combinedWorldClocksByteArray = combine(tempDataList)
                            Log.i(TAG, "读取结束，拼接有效数据：" + ByteConverter.byteToHexFormat(combinedWorldClocksByteArray))
                            // 解析世界时钟
                            val resultList = parseWorldClockFromByteArrayNew(combinedWorldClocksByteArray)
                            resultList.forEachIndexed { index, item ->
                                Log.i(
                                    TAG,
                                    "读取结束，解析世界时钟【" + index + "】：" + item
                                )
                            }

                            // 记录 【上次读取的结果】
                            worldClocks.clear()
                            // The parsed list replaces the cache, which later move commands use to
                            // turn ids into positions.
                            worldClocks.addAll(resultList)

                            worldClockListener?.let {
                                it.onWorldClockReadSuccess(resultList, 0)
                            }
                        }
                    }
                } else if (data[2].toInt() == 0x00) {
                    worldClockListener?.let {
                        if (it != null) {
                            it.onWorldClockOptFailed(IWorldClockOptListener.WorldClockOpt.READ)
                        }
                    }
                }
            }
            0x03 -> {
                // 移动
                if (data[2].toInt() == 0x01) {
                    val position = ByteConverter.bytesToInt(data[4], data[3])

                    // 暂存更新
                    if (worldClocks.isNotEmpty() && from != null && to != null) {
                        // Both clocks are looked up by id in the current cache and moved as remove
                        // then insert: with [A, B, C], moving A to C gives indexFrom 0 and indexTo
                        // 2, removeAt leaves [B, C], and add(2, A) gives [B, C, A]. If either id
                        // is missing, the cache is unchanged.
                        val indexFrom = findIndexOfIndex(from!!.id)
                        val indexTo = findIndexOfIndex(to!!.id)
                        if (indexFrom != -1 && indexTo != -1) {
                            worldClocks.add(indexTo, worldClocks.removeAt(indexFrom))
                        }
                    }

                    worldClockListener?.let {
                        if (it != null) {
                            it.onWorldClockOptSuccess(IWorldClockOptListener.WorldClockOpt.MOVE, position)
                        }
                    }
                } else if (data[2].toInt() == 0x00) {
                    worldClockListener?.let {
                        if (it != null) {
                            it.onWorldClockOptFailed(IWorldClockOptListener.WorldClockOpt.MOVE)
                        }
                    }
                }
            }
            0x04 -> {
                // 删除
                if (data[2].toInt() == 0x01) {
                    val position = ByteConverter.bytesToInt(data[4], data[3])
                    // Removes the oldest pending delete from the cache by equals; with an empty
                    // queue the cache is left as it is.
                    pendingDeletes.poll()?.let { worldClocks.remove(it) }
                    worldClockListener?.let {
                        if (it != null) {
                            it.onWorldClockOptSuccess(IWorldClockOptListener.WorldClockOpt.DELETE, position)
                        }
                    }
                } else if (data[2].toInt() == 0x00) {
                    pendingDeletes.poll()
                    worldClockListener?.let {
                        if (it != null) {
                            it.onWorldClockOptFailed(IWorldClockOptListener.WorldClockOpt.DELETE)
                        }
                    }
                }
            }
            0x05 -> {
                // 设备端删除
                if (data[2].toInt() == 0x01) {
                    // A delete started on the device only informs the listener; the cache is not
                    // changed here.
                    val position = ByteConverter.bytesToInt(data[4], data[3])
                    worldClockListener?.let {
                        if (it != null) {
                            it.onWorldClockOptSuccess(IWorldClockOptListener.WorldClockOpt.DELETE_BY_DEVICE, position)
                        }
                    }
                } else if (data[2].toInt() == 0x00) {
                    worldClockListener?.let {
                        if (it != null) {
                            it.onWorldClockOptFailed(IWorldClockOptListener.WorldClockOpt.DELETE_BY_DEVICE)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
