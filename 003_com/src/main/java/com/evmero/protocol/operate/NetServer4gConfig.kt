/*
 * Builds and parses the tag-length-value frames that read and write a device's 4G network server
 * settings over BLE. To set values, encodeConfig turns a NetworkSever4gConfigInfo into an
 * A0-prefixed TLV payload. buildPackets then splits that payload into numbered chunks, each behind
 * a six-byte BB 04 01 header, and setNetwork4gConfig sends them in order. readConfig sends a short
 * BB 04 02 query. handler later routes read replies (type 0x02 or 0x04) through parseConfig and
 * set replies (type 0x01) to the success or failure callbacks, so configListener has to be
 * assigned before replies arrive or the results go nowhere.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.INetServer4gConfigListener
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo
import com.evmero.protocol.shareprence.VpSpGetUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

class NetServer4gConfig : BleCommandOperate() {
    companion object

    /**
     * Receives the decoded config and the setting result from handler; while it is null, replies
     * are still parsed but nothing is reported.
     */
    var configListener: INetServer4gConfigListener? = null

    // 解析收到的配置数据
    private fun parseConfig(data: ByteArray): NetworkSever4gConfigInfo {
        val config = NetworkSever4gConfigInfo()
        var currentIndex = 0

        // 根据协议，跳过 A0 包头等信息
        while (currentIndex < data.size) {
            // Each item is one flag byte, then a one-byte length L, then L value bytes; after an
            // item's value is consumed, the index points at the next flag. The A0 header instead
            // carries a two-byte total length, which is skipped rather than checked.
            val flag = data[currentIndex++].toUInt().toUByte()
            val totalLength = if (flag == 0xA0.toUByte()) {
                // 处理总长度，跳过即可
                if (currentIndex + 2 <= data.size) {
                    // These two reads only advance past the total length; for A0 06 00 the index
                    // moves from 1 to 3.
                    data[currentIndex++]
                    data[currentIndex++]
                    println("Total length flag (0xA0) parsed and skipped.")
                    continue // 继续解析下一项
                } else {
                    break // 数据不足
                }
            } else {
                // 读取内容长度 L
                if (currentIndex + 1 > data.size) break
                // This is the item's length byte L; if fewer than L bytes follow it, the loop
                // breaks and the fields parsed before the truncated item are still returned.
                data[currentIndex++].toUInt().toUByte()
            }

            // 检查 L 后面是否有足够数据
            // 使用 .toInt() 进行索引计算和比较
            if (currentIndex + totalLength.toInt() > data.size) break

            // 使用 .toInt() 进行 sliceArray 的索引
            val valueBytes = data.sliceArray(currentIndex until currentIndex + totalLength.toInt())

            // 按标志解析数据
            when (flag) {
                // Trailing zero bytes, including the terminator encodeConfig writes, are trimmed
                // before UTF-8 decoding, so a value made only of zeros gives an empty string.
                0xA1.toUByte() -> {
                    // 对应：IP地址（去掉末尾的 0）
                    config.ipAddress = valueBytes.dropLastWhile { it == 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
                }

                // Fixed-size fields with the wrong length end parsing at once, returning only the
                // fields read before them.
                0xA2.toUByte() -> {
                    // 对应：端口号
                    if (totalLength != 2.toUByte()) {
                        println("Error: Port length mismatch (${totalLength.toInt()} != 2)")
                        return config
                    }
                    // Read as unsigned little-endian: bytes 90 1F give 0x1F90 = 8080, and FF FF
                    // gives 65535 rather than -1.
                    config.port = ByteBuffer.wrap(valueBytes).order(ByteOrder.LITTLE_ENDIAN).short.toUShort().toInt()
                }

                0xA3.toUByte() -> {
                    // 对应：用户名
                    config.userName = valueBytes.dropLastWhile { it == 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
                }

                0xA4.toUByte() -> {
                    // 对应：密码
                    config.password = valueBytes.dropLastWhile { it == 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
                }

                0xA5.toUByte() -> {
                    // 对应：同步时间（4字节小端序UInt）
                    if (totalLength != 4.toUByte()) {
                        println("Error: Timestamp length mismatch (${totalLength.toInt()} != 4)")
                        return config
                    }
                    // The unsigned conversion keeps values of 2^31 and above positive, so bytes FF
                    // FF FF FF give 4294967295.
                    config.syncTime = ByteBuffer.wrap(valueBytes).order(ByteOrder.LITTLE_ENDIAN).int.toUInt().toLong()
                }

                0xA6.toUByte() -> {
                    if (totalLength != 1.toUByte()) {
                        println("Error: Switch length mismatch (${totalLength.toInt()} != 1)")
                        return config
                    }
                    // A6/A7 : 对应 (on/off)
                    val state = valueBytes[0] == 0x01.toByte()
                    // Only the byte 0x01 means on; every other value, not just 0x00, reads as off.
                    config.switch4g = state // A6 对应 4G开关
                }

                0xA7.toUByte() -> {
                    if (totalLength != 1.toUByte()) {
                        println("Error: Switch length mismatch (${totalLength.toInt()} != 1)")
                        return config
                    }
                    val state = valueBytes[0] == 0x01.toByte()
                    config.switchUpload = state // A7 对应 主动上报数据
                }

                0xA8.toUByte() -> {
                    // 上报间隔
                    if (totalLength != 1.toUByte()) {
                        println("Error: Interval length mismatch (${totalLength.toInt()} != 1)")
                        return config
                    }
                    config.reportInterval = valueBytes[0].toUByte().toInt()
                }

                0xA9.toUByte() -> {
                    // 对应：掉线恢复时间（4字节小端序UInt）
                    if (totalLength != 4.toUByte()) {
                        println("Error: Timestamp length mismatch (${totalLength.toInt()} != 4)")
                        return config
                    }
                    config.recoveryTime = ByteBuffer.wrap(valueBytes).order(ByteOrder.LITTLE_ENDIAN).int.toUInt().toLong()
                }

                else -> {
                    // Any unrecognized flag, including the AA item that sendNetwork4gPresetCommand
                    // writes, ends parsing and returns what was read so far.
                    println(String.format("Warning: Unknown Flag 0x%02X at offset %d. Stopping parse.", flag.toByte(), currentIndex))
                    return config
                }
            }
            // 移动到下一项
            currentIndex += totalLength.toInt()
        }
        return config
    }

    // 构建设置命令的数据包
    private fun buildPackets(config: NetworkSever4gConfigInfo): List<ByteArray> {
        val payload = encodeConfig(config) // 编码后的原始数据

        // 获取设备MTU值，如果是ZK设备或MTU为-1，则默认为20
        val mtuValue = VpSpGetUtil.getVpSpVariInstance(context).mtuValue
        val isZKDevice = VpSpGetUtil.getVpSpVariInstance(context).isZKDevice
        val mtu = if (mtuValue == -1 || isZKDevice) 20 else mtuValue

        // 每个包的数据载荷长度等于 MTU，包头另加
        val maxPayloadPerPacket = mtu
        // Ceiling division: a 45-byte payload with an MTU of 20 gives (45+19)/20 = 3 packets,
        // carrying 20, 20 and 5 bytes.
        val totalPackets = (payload.size + maxPayloadPerPacket - 1) / maxPayloadPerPacket
        val packets = mutableListOf<ByteArray>()

        var offset = 0
        // Packet IDs start at 1 and run up to totalPackets, and both are stored as single bytes in
        // the header.
        var id = 1
        while (offset < payload.size) {
            val end = Math.min(offset + maxPayloadPerPacket, payload.size)
            val chunk = payload.sliceArray(offset until end)

            // 构造数据包头部
            val packet = byteArrayOf(
                0xBB.toByte(), // BB
                0x04.toByte(), // Type
                0x01.toByte(), // Set (CON)
                id.toByte(), // ID (分片序号)
                totalPackets.toByte(), // Total
                0x00.toByte() // Reserved
            ) + chunk
            packets.add(packet)
            id++
            offset = end
        }
        return packets
    }

    // 编码配置信息到原始字节数组
    private fun encodeConfig(config: NetworkSever4gConfigInfo): ByteArray {
        val list = mutableListOf<Byte>()
        // One four-byte little-endian buffer is reused for every numeric field; it is cleared
        // before each put, and only its first 2 or 4 bytes are copied out.
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)

        // IP地址
        config.ipAddress?.let {
            val bytes = it.toByteArray()
            if (bytes.isNotEmpty() && bytes.size + 1 <= 255) {
                list.add(0xA1.toByte())
                list.add((bytes.size + 1).toByte())
                list.addAll(bytes.toList())
                list.add(0.toByte()) // 添加NULL结束符
            }
        }

        // 端口
        config.port?.let {
            // Only the low 16 bits are kept, written little-endian, so port 8080 goes out as A2 02
            // 90 1F.
            val portValue = it.toUInt()
            list.add(0xA2.toByte())
            list.add(2.toByte())
            buffer.clear()
            buffer.putShort(portValue.toShort())
            list.addAll(buffer.array().slice(0 until 2))
        }

        // 用户名
        config.userName?.let {
            val bytes = it.toByteArray()
            if (bytes.isNotEmpty() && bytes.size + 1 <= 255) {
                list.add(0xA3.toByte())
                list.add((bytes.size + 1).toByte())
                list.addAll(bytes.toList())
                list.add(0.toByte()) // 添加NULL结束符
            }
        }

        // 密码
        config.password?.let {
            val bytes = it.toByteArray()
            if (bytes.isNotEmpty() && bytes.size + 1 <= 255) {
                list.add(0xA4.toByte())
                list.add((bytes.size + 1).toByte())
                list.addAll(bytes.toList())
                list.add(0.toByte()) // 添加NULL结束符
            }
        }

        // 同步时间
        config.syncTime?.let {
            // Only the low 32 bits of the Long are kept before it is written little-endian.
            val time = it.toUInt()
            list.add(0xA5.toByte())
            list.add(4.toByte())
            buffer.clear()
            buffer.putInt(time.toInt())
            list.addAll(buffer.array().slice(0 until 4))
        }

        // 4G 开关
        config.switch4g?.let {
            // Booleans go out as a single value byte: 01 for true and 00 for false.
            val value = if (it) 0x01 else 0x00
            list.add(0xA6.toByte())
            list.add(1.toByte())
            list.add(value.toByte())
        }

        // 上报数据 开关
        config.switchUpload?.let {
            val value = if (it) 0x01 else 0x00
            list.add(0xA7.toByte())
            list.add(1.toByte())
            list.add(value.toByte())
        }

        // 上报间隔
        config.reportInterval?.let {
            // Only the low 8 bits are sent, so an interval of 300 goes out as 44.
            val interval = it.toUInt()
            list.add(0xA8.toByte())
            list.add(1.toByte())
            list.add(interval.toByte())
        }

        // 掉线恢复时间
        config.recoveryTime?.let {
            val time = it.toUInt()
            list.add(0xA9.toByte())
            list.add(4.toByte())
            buffer.clear()
            buffer.putInt(time.toInt())
            list.addAll(buffer.array().slice(0 until 4))
        }

        // 添加包头 A0 (总长度: Value的长度 + 包头长度(3))
        val totalLength = list.size + 3
        // The total length counts the A0 byte and its own two bytes as well as the items. A config
        // with only switch4g set has the items A6 01 01, which gives the full payload A0 06 00 A6
        // 01 01.
        val fullPayload = mutableListOf<Byte>()
        // Items always follow in flag order A1 to A9, and null fields are omitted; with every
        // field null, the payload is just A0 03 00.
        fullPayload.add(0xA0.toByte())
        buffer.clear()
        buffer.putShort(totalLength.toShort())
        fullPayload.addAll(buffer.array().slice(0 until 2))
        fullPayload.addAll(list)

        return fullPayload.toByteArray()
    }

    fun readConfig(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        // A four-byte read request; the device's reply reaches handler as response type 0x02 or
        // 0x04.
        val command = byteArrayOf(0xBB.toByte(), 0x04.toByte(), 0x02.toByte(), 0x00.toByte())
        send(command, client, mac, response)
    }

    override fun setNetwork4gConfig(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        configInfo: NetworkSever4gConfigInfo
    ) {
        super.setNetwork4gConfig(client, mac, response, configInfo)
        // Each chunk gets its own send call, in ID order, and the same response callback is passed
        // to all of them.
        val packets = buildPackets(configInfo)
        for (p in packets) {
            send(p, client, mac, response)
        }
    }

    override fun sendNetwork4gPresetCommand(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.sendNetwork4gPresetCommand(client, mac, response)
        // A fixed single-packet frame in the layout buildPackets produces: header BB 04 01, ID 1
        // of 1, then A0 06 00 and a single AA item whose value is 00.
        val aa1 = byteArrayOf(
            0xBB.toByte(),  // BB
            0x04.toByte(),  // Type
            0x01.toByte(),  // Set
            0x01.toByte(),  // ID
            0x01.toByte(),  // Total
            0x00.toByte(),  // Reserved
            0xA0.toByte(),  // A0 (Total length)
            0x06.toByte(),  // 总长度 (低字节)
            0x00.toByte(),  // 总长度 (高字节)
            0xAA.toByte(),  // 标志 AA
            0x01.toByte(),  // 长度
            0x00.toByte(),  // 值
        )
        send(aa1, client, mac, response)
    }

    override fun handler(responseBytes: ByteArray) {
        super.handler(responseBytes)
        // Frames shorter than the four header bytes are dropped before any indexing.
        if (responseBytes.size < 4) {
            System.out.println("Error: Response length is too short.")
            return
        }
        val header = responseBytes[0]
        val type = responseBytes[1]
        val responseType = responseBytes[2]
        val status = responseBytes[3]

        if (header != 0xBB.toByte() || type != 0x04.toByte()) {
            System.out.println("Error: Invalid protocol header, type, or CON.")
            return
        }

        when (responseType) {
            0x02.toByte(), 0x04.toByte() -> {
                // Config data starts after a six-byte header, the same layout as outgoing set
                // packets. Each reply is parsed on its own, so a config split across several
                // packets is not joined here.
                val payload = responseBytes.sliceArray(6 until responseBytes.size)
                val readConfig = parseConfig(payload)
                configListener?.onReadSuccess(readConfig)
            }
            0x01.toByte() -> {
                // For set replies, byte 3 is a status: 01 means success and any other value means
                // failure.
                if (status == 0x01.toByte()) {
                    configListener?.onSettingSuccess()
                } else {
                    configListener?.onSettingFailed()
                }
            }
            else -> {
                // 其他响应类型忽略
            }
        }
    }
}
