/*
 * Reads stored body composition records one id at a time and hands the whole list to the listener
 * when done. readBodyComponents saves the connection, id list and listener, then requests ids[0].
 * handler buffers the reply packets, and once a record's last packet arrives it parses them and
 * calls readNext. readNext either requests the next id or delivers components. currentIndex is
 * shared by handler, parseBodyComponent and readNext, so each parsed record takes its id from
 * ids[currentIndex].
 */
package app.bluetooth

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.model.datas.BodyComponent
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.util.VpBleByteUtil
import app.codec.ByteConverter

class BodyComponentReader : AbstractBleOperate() {
    /**
     * Records collected during the current run; replaced by a new list at the start of each run.
     */
    private var components: MutableList<BodyComponent> = mutableListOf()
    private val dataPackets: MutableList<ByteArray> = mutableListOf()
    /**
     * Number of ids in the run; handler drops packets once currentIndex reaches it.
     */
    private var packetCount = 0
    private var currentIndex = 0
    private var ids: IntArray = intArrayOf()
    private var listener: IBodyComponentReadDataListener? = null
    private var client: BluetoothClient? = null
    private var mac: String? = null
    private var writeResponse: BleWriteResponse? = null

    private fun sendReadCommand(id: Int) {
        val cmd = buildReadCommand(id)
        "readBodyComponentDataById: cmdBodyComponentData：${VpBleByteUtil.byte2HexForShow(cmd)}"
        super.send(cmd, client, mac, writeResponse)
    }

    /**
     * Byte 1 is 0x06 here, unlike 0x04 in BodyComponentDetector. The id is cut to a Short first,
     * so ids outside 16 bits lose their high bits: 70000 becomes 4464.
     */
    private fun buildReadCommand(id: Int): ByteArray = ByteArray(20).apply {
        this[0] = 0x93.toByte()
        this[1] = 0x06
        this[2] = 0x01
        this[3] = VpBleByteUtil.loUint16(id.toShort())
        this[4] = VpBleByteUtil.hiUint16(id.toShort())
    }

    /**
     * The index advances before the check, so after the last id it equals packetCount and handler
     * ignores any later packets.
     */
    private fun readNext() {
        currentIndex++
        if (currentIndex < packetCount) {
            sendReadCommand(ids[currentIndex])
        } else {
            listener?.readBodyComponentDataFinish(components)
        }
    }

    /**
     * Same assembly as BodyComponentDetector, but with a 5-byte header and 15 payload bytes per
     * packet. Three packets give 45 bytes: packet 0 in 0..14, packet 1 in 15..29 and packet 2 in
     * 30..44.
     */
    private fun parseBodyComponent(dataArray: List<ByteArray>): BodyComponent? {
        if (dataArray.isEmpty()) return null
        val valid = ByteArray(dataArray.size * 15)
        var k = 0
        for (j in dataArray.indices) {
            for (x in 0 until dataArray[j].size) {
                // the first 5 bytes of every packet are its header
                if (x >= 5 && x - 5 < 15) {
                    valid[k * 15 + x - 5] = dataArray[j][x]
                }
            }
            k++
        }
        if (valid.size < 30 || valid[0] != 0xA0.toByte()) return null
        // The id comes from ids[currentIndex], so parsing has to happen before readNext advances
        // the index.
        if (currentIndex !in ids.indices) return null
        val inputHeight = valid[1].toInt()
        val bmi = ByteConverter.twoBytesToInt(valid[3], valid[2])
        val bodyFat = ByteConverter.twoBytesToInt(valid[5], valid[4])
        val subcutaneous = ByteConverter.twoBytesToInt(valid[7], valid[6])
        val visceral = ByteConverter.twoBytesToInt(valid[9], valid[8])
        val muscleScore = ByteConverter.twoBytesToInt(valid[11], valid[10])
        val basalBMR = ByteConverter.twoBytesToInt(valid[13], valid[12])
        val skeletal = ByteConverter.twoBytesToInt(valid[15], valid[14])
        val bodyAge = ByteConverter.twoBytesToInt(valid[17], valid[16])
        val bodyScore = ByteConverter.twoBytesToInt(valid[19], valid[18])
        val waterRatio = ByteConverter.twoBytesToInt(valid[21], valid[20])
        val fatFreeWeight = ByteConverter.twoBytesToInt(valid[23], valid[22])
        val bodyRatio = ByteConverter.twoBytesToInt(valid[25], valid[24])
        val weightKg = ByteConverter.twoBytesToInt(valid[27], valid[26])
        val partBodyFat = ByteConverter.twoBytesToInt(valid[29], valid[28])

        val body = BodyComponent(
            bmi, bodyFat, subcutaneous, visceral, muscleScore,
            basalBMR, skeletal, bodyAge, bodyScore, waterRatio,
            fatFreeWeight, bodyRatio, weightKg, partBodyFat
        )
        body.id = ids[currentIndex]
        body.idType = 1

        // The time block needs at least 39 bytes (three packets) and the marker bytes 0xA1, 0x07
        // at positions 30 and 31. Without it, timeBean and duration are left as the constructor
        // made them.
        if (valid.size > 38 && valid[30] == 0xA1.toByte() && valid[31] == 0x07.toByte()) {
            // The year is an offset added to 2000. Each byte is read as signed, so stored values
            // above 127 come out negative.
            val year = valid[32].toInt() + 2000
            val month = valid[33].toInt()
            val day = valid[34].toInt()
            val hour = valid[35].toInt()
            val minute = valid[36].toInt()
            val second = valid[37].toInt()
            val duration = valid[38].toInt()
            body.timeBean = TimeData().apply {
                this.year = year; this.month = month; this.day = day
                this.hour = hour; this.minute = minute; this.second = second
            }
            body.duration = duration
        }
        return body
    }

    fun readBodyComponents(
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?,
        ids: IntArray,
        listener: IBodyComponentReadDataListener?
    ) {
        this.client = client
        this.mac = mac
        this.writeResponse = writeResponse
        this.ids = ids
        this.listener = listener
        "手动:ID列表->${this.ids.contentToString()}"
        // An empty id list finishes at once with an empty list and sends no command.
        if (ids.isEmpty()) {
            listener?.readBodyComponentDataFinish(mutableListOf())
            return
        }
        currentIndex = 0
        packetCount = ids.size
        // Each run starts a new list, so a result already given to the listener stays intact.
        this.components = mutableListOf()
        sendReadCommand(ids[0])
    }

    override fun handler(data: ByteArray?) {
        super.handler(data)
        // Byte 2 is the command, byte 3 is this packet's index and byte 4 is the packet count.
        // Packet 1 clears the buffer, and the packet whose index equals the count ends the record.
        if (data == null || data.size < 5) return
        if (currentIndex >= packetCount) return
        val cmd = data[2].toInt()
        val detectState = data[3].toInt()
        val total = data[4].toInt()
        if (detectState == 1) dataPackets.clear()
        dataPackets.add(data)
        if (detectState == total ) {
            val body = parseBodyComponent(dataPackets)
            if (body != null) {
                // idType is overwritten with byte 2 of the final packet, replacing the 1 set in
                // parseBodyComponent.
                body.idType = cmd
                components.add(body)
            }
            // Called even when parsing returns null, so that record is skipped and the run still
            // moves on to the next id.
            readNext()
        }
    }

    companion object
}
