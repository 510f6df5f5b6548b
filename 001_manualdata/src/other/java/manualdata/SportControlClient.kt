/*
 * Builds 20-byte sport-control commands, sends them over Bluetooth LE and rebuilds the device's
 * multi-packet replies into a SportControlDataInfo. queryH, setSportControl and setSportType each
 * call their base method, write header byte -38 into a zeroed frame and pass it to super.send.
 * Incoming frames go to handler. A reply with command byte 1 reports success or failure to
 * optListener. Any other reply is collected in packets until the packet whose index equals the
 * count read from packet 1 arrives. concatPackets then joins the payloads in index order, and
 * parseSportData decodes the tag records. The setters set controlFlag, which parseSportData copies
 * into the decoded result.
 */
package manualdata

import android.annotation.SuppressLint

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IDeviceSportReportListener
import com.evmero.protocol.listener.data.ISportControlOptListener
import com.evmero.protocol.model.datas.SportControlDataInfo
import com.evmero.protocol.model.enums.ESportControlType
import com.evmero.protocol.model.enums.ESportType
import com.evmero.protocol.util.VpBleByteUtil

import java.nio.ByteBuffer
import java.nio.ByteOrder

import logging.toHexString

/**
 * The single shared instance comes from getInstance, so every caller shares the packet buffer, the
 * frame count and both listeners.
 */
class SportControlClient : BleCommandOperate() {

    companion object {
        fun getInstance(): SportControlClient {
            return SingletonHolder.instance
        }
    }

    /**
     * Holds the packets of the reply being assembled. It is cleared only when a packet with index
     * 1 arrives, not after decoding.
     */
    private val packets: MutableList<ByteArray> = mutableListOf()
    /**
     * Holds the expected packet count, taken from byte 6 of the packet with index 1. It stays 0
     * until such a packet arrives.
     */
    private var frameCount = 0

    private var optListener: ISportControlOptListener? = null
    private var reportListener: IDeviceSportReportListener? = null

    private object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        val instance = SportControlClient()
    }

    // Orders the packets by their index byte and joins the bytes after each 4-byte header
    private fun concatPackets(array: List<ByteArray>): ByteArray {
        val res = mutableListOf<Byte>()
        // sortedWith returns a new list ordered by the unsigned index in byte 3. For example,
        // packets received with indexes 2 then 1 are joined with packet 1's payload first.
        array.sortedWith(PacketComparator()).forEach {
            it.toHexString()
            // A 20-byte packet contributes 16 bytes. A packet shorter than 4 bytes gives an empty
            // range and contributes nothing.
            res += it.slice(4 until it.size)
        }
        return res.toByteArray()
    }

    // Each record is a tag byte, one skipped byte, then the little-endian value bytes
    private fun parseSportData(byteData: ByteArray): SportControlDataInfo {
        var unit: ByteArray
        val dataInfo = SportControlDataInfo()
        val dataStr = StringBuffer()
        val len = byteData.size
        val buffer = ByteBuffer.wrap(byteData)
            .order(ByteOrder.LITTLE_ENDIAN)
        // Each pass reads one tag and its record. If a record is cut off at the end of the data,
        // ByteBuffer.get throws BufferUnderflowException.
        while (buffer.position() < len) {
            val rawOpCode = buffer.get()
            // Masking turns the signed byte into 0..255, so tags can be compared with 160..170.
            val opCode = rawOpCode.toInt() and 0xff

            // Tag 160 has one value byte after the skipped byte. It is read and discarded.
            if (opCode == 160) {
                buffer.get()
                buffer.get()
            } else if (opCode == 161) {
                buffer.get()
                unit = ByteArray(2)
                unit[0] = buffer.get()
                unit[1] = buffer.get()
                // The two value bytes arrive low byte first, so the second byte received is passed
                // first.
                val sportType: ESportType =
                    ESportType.getSportType(
                        VpBleByteUtil.twoByteToUnsignedInt(
                            unit[1],
                            unit[0]
                        )
                    )
                dataInfo.sportType = sportType
            } else if (opCode == 162) {
                buffer.get()
                unit = ByteArray(1)
                unit[0] = buffer.get()
                // con receives controlFlag, which is 0 until setSportControl or setSportType has
                // run in this instance and 1 after that.
                dataInfo.con = controlFlag
                // Single-byte values are masked to 0..255 rather than kept as signed bytes.
                dataInfo.opCode = unit[0].toInt() and 0xff
            } else if (opCode == 163) {
                buffer.get()
                unit = ByteArray(1)
                unit[0] = buffer.get()
                dataInfo.runState = unit[0].toInt() and 0xff
            } else if (opCode == 164) {
                buffer.get()
                unit = ByteArray(1)
                unit[0] = buffer.get()
                dataInfo.deviceState = unit[0].toInt() and 0xff
            } else if (opCode == 165) {
                buffer.get()
                unit = ByteArray(4)
                unit[0] = buffer.get()
                unit[1] = buffer.get()
                unit[2] = buffer.get()
                unit[3] = buffer.get()
                // The four value bytes for duration, distance and calories are stored in received
                // order and converted by littleEndianByteArray2Int.
                dataInfo.sportDuration = VpBleByteUtil.littleEndianByteArray2Int(unit)
            } else if (opCode == 166) {
                buffer.get()
                unit = ByteArray(4)
                unit[0] = buffer.get()
                unit[1] = buffer.get()
                unit[2] = buffer.get()
                unit[3] = buffer.get()
                dataInfo.distance = VpBleByteUtil.littleEndianByteArray2Int(unit)
            } else if (opCode == 167) {
                buffer.get()
                unit = ByteArray(1)
                unit[0] = buffer.get()
                dataInfo.heartRate = unit[0].toInt() and 0xff
            } else if (opCode == 168) {
                buffer.get()
                unit = ByteArray(4)
                unit[0] = buffer.get()
                unit[1] = buffer.get()
                unit[2] = buffer.get()
                unit[3] = buffer.get()
                dataInfo.calories = VpBleByteUtil.littleEndianByteArray2Int(unit)
            } else if (opCode == 169) {
                buffer.get()
                unit = ByteArray(2)
                unit[0] = buffer.get()
                unit[1] = buffer.get()
                val t =
                    VpBleByteUtil.twoByteToUnsignedInt(unit[1], unit[0])
                dataInfo.pace = t
            } else if (opCode == 170) {
                buffer.get()
                unit = ByteArray(2)
                unit[0] = buffer.get()
                unit[1] = buffer.get()
                val t =
                    VpBleByteUtil.twoByteToUnsignedInt(unit[1], unit[0])
                dataInfo.speed = t
            } else {
                dataStr.append("====> type = ${byteArrayOf(rawOpCode).toHexString()}")
            }
        }
        // Fields whose tags did not appear keep the defaults of a new SportControlDataInfo.
        return dataInfo
    }

    /**
     * Both setters set this to 1 and nothing in this class resets it. It is read only by
     * parseSportData.
     */
    private var controlFlag = 0
    fun setOptListener(listener: ISportControlOptListener?) {
        optListener = listener
    }

    fun setReportListener(listener: IDeviceSportReportListener?) {
        reportListener = listener
    }

    override fun queryH(
        client: BluetoothClient,
        mac: String,
        writeListener: BleWriteResponse
    ) {
        super.queryH(client, mac, writeListener)
        // The query frame has only the header byte set, so the other 19 bytes stay zero.
        val datasInner = ByteArray(20)
        datasInner[0] = -38
        super.send(datasInner, client, mac, writeListener)
    }

    override fun setSportControl(
        client: BluetoothClient?,
        mac: String?,
        writeListener: BleWriteResponse,
        mCurrentCmd: ESportControlType,
        sportType: ESportType
    ) {
        // The base implementation runs first. This class's own frame is then built and sent.
        super.setSportControl(client, mac, writeListener, mCurrentCmd, sportType)
        val datasInner = ByteArray(20)
        datasInner[0] = -38
        // Byte 1 = 1 marks the control command. Replies whose byte 1 is 1 are treated as success
        // or failure in handler.
        datasInner[1] = 1
        controlFlag = 1
        val type = sportType.value
        // The sport type goes into bytes 2 and 3, low byte first. For example, value 261 gives
        // 0x05 then 0x01.
        datasInner[2] = (type and 255).toByte()
        datasInner[3] = (type shr 8 and 255).toByte()
        val ctr = mCurrentCmd.value
        // The control type value goes into byte 4, and toByte keeps only its low 8 bits.
        datasInner[4] = ctr.toByte()
        super.send(datasInner, client, mac, writeListener)
    }

    override fun setSportType(
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse,
        sportType: ESportType
    ) {
        super.setSportType(client, mac, writeResponse, sportType)
        val datasInner = ByteArray(20)
        datasInner[0] = -38
        datasInner[1] = 2 //命令
        controlFlag = 1
        val type = sportType.value
        datasInner[2] = (type and 255).toByte()
        datasInner[3] = (type shr 8 and 255).toByte()
        // Byte 4 is fixed at 2 here instead of being taken from a control type.
        datasInner[4] = 2
        super.send(datasInner, client, mac, writeResponse)
    }

    override fun handler(value: ByteArray) {
        super.handler(value)
        // Bytes 1 and 2 are read before any branch, so every incoming frame must have at least 3
        // bytes.
        val cmd = value[1]
        val flag = value[2].toInt() and 0xff
        if (cmd == 1.toByte()) {
            // Only flag 1 counts as success. Any other value reports failure.
            if (flag == 1) {
                optListener?.onSportControlOptSuccess()
            } else {
                optListener?.onSportControlOptFail()
            }
        } else {
            // value[3] is the packet index, value[6] of the first packet the packet count
            val index = value[3].toInt() and 0xff
            // Packet 1 starts a new reply by clearing the buffer and setting the count. For
            // example, byte 6 = 3 means decoding happens when index 3 arrives.
            if (index == 1) {
                frameCount = value[6].toInt() and 0xff
                packets.clear()
            }
            packets.add(value)
            // Decoding happens when the last index arrives. Packets received earlier in any order
            // are put in place by the sort in concatPackets.
            if (index == frameCount) {
                val validData = concatPackets(packets)
                "读取结束，拼接有效数据：${validData.toHexString()}"
                // Command 3 replies go to both listeners. Every other multi-packet reply goes only
                // to optListener.
                if (cmd == 3.toByte()) {
                    val dataInfo: SportControlDataInfo = parseSportData(validData)
                    optListener?.onSportControlDataChange(dataInfo)
                    reportListener?.onSportControlDataChange(dataInfo)
                } else {
                    val dataInfo: SportControlDataInfo = parseSportData(validData)
                    optListener?.onSportControlDataChange(dataInfo)
                }
            }
        }
    }

    private class PacketComparator : Comparator<ByteArray> {
        /**
         * Indexes are compared as unsigned values, so bytes 0x80 and above sort after smaller
         * indexes instead of before them as negative numbers.
         */
        override fun compare(o1: ByteArray, o2: ByteArray): Int {
            return compareValues(o1[3].toInt() and 0xff, o2[3].toInt() and 0xff)
        }
    }
}
