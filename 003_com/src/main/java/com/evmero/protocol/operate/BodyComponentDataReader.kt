/*
 * Fetches stored body composition records one id at a time and hands the batch to a listener when
 * the last id is done. readByIds saves the connection, ids and listener, then requests the first
 * id. handler buffers each reply frame until its packet index equals the packet count. nextComp
 * then joins the buffered frames and decodes one record, and count either requests the next id or
 * delivers a copy of the results. readByIds must run before replies arrive, because handler relies
 * on the ids and index it sets.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.model.datas.BodyComponent
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.VpBleByteUtil

internal class BodyComponentDataReader: BleCommandOperate() {

    /**
     * comps collects the records decoded in the current run. allDatas holds the raw frames of the
     * record still arriving.
     */
    private val comps = ArrayList<BodyComponent>()
    private val allDatas: ArrayList<ByteArray> = ArrayList()

    /**
     * i is the position in ids of the record being read, and total equals ids.size.
     */
    private var total: Int = 0
    private var i: Int = 0
    private var ids: IntArray = IntArray(0)

    private var listener: IBodyComponentReadDataListener? = null
    private var mClient: BluetoothClient? = null
    private var mMac: String? = null
    private var mResponse: BleWriteResponse? = null

    /**
     * Sends 0x93 0x06 0x01, then the id split by loUint16 and hiUint16. Since the id is narrowed
     * to Short, only its low 16 bits are sent.
     */
    private fun readById(id: Int) {
        val cmdBodyComponentData = ByteArray(20).also {
            it[0] = 0x93.toByte()
            it[1] = 0x06
            it[2] = 0x01
            it[3] = VpBleByteUtil.loUint16(id.toShort())
            it[4] = VpBleByteUtil.hiUint16(id.toShort())
        }
        val message = "readBodyComponentDataById: cmdBodyComponentData：${VpBleByteUtil.byte2HexForShow(cmdBodyComponentData)}"
        super.send(cmdBodyComponentData, mClient, mMac, mResponse)
    }

    /**
     * Copies bytes 5 onward of frame j into slots starting at j*15, so each 20-byte frame adds 15
     * bytes. With three frames the buffer is 45 bytes and frame 2's byte 5 lands at index 15. If
     * the first byte is not 0xa0, the result is null and the record is skipped.
     */
    private fun nextComp(): BodyComponent? {
        if (allDatas.isEmpty()) {
            return null
        }
        val datasTotal = allDatas.size
        val allDataFull = ByteArray(datasTotal * 15)
        for (j in 0 until datasTotal) {
            val dataPart = allDatas[j]
            for (k in dataPart.indices) {
                if (k >= 5) {
                    allDataFull[j * 15 + k - 5] = dataPart[k]
                }
            }
        }
        return when (allDataFull[0]) {
            0xa0.toByte() ->  handleDataFull(allDataFull)
            else -> null
        }
    }

    /**
     * Decodes fourteen unscaled two-byte values from offsets 2 to 29. A time block is read only if
     * the buffer exceeds 38 bytes, meaning three or more frames, and bytes 30 and 31 are 0xa1
     * 0x07. Otherwise the record has no time or duration.
     */
    private fun handleDataFull(allDataFull: ByteArray): BodyComponent? {
        val name = ByteHexUtils.combineBytesUnsigned(allDataFull[3], allDataFull[2])
        val edition = ByteHexUtils.combineBytesUnsigned(allDataFull[5], allDataFull[4])
        val bodyFat = ByteHexUtils.combineBytesUnsigned(allDataFull[7], allDataFull[6])
        val fatMass = ByteHexUtils.combineBytesUnsigned(allDataFull[9], allDataFull[8])
        val visceralFat = ByteHexUtils.combineBytesUnsigned(allDataFull[11], allDataFull[10])
        val boneS = ByteHexUtils.combineBytesUnsigned(allDataFull[13], allDataFull[12])
        val fatFreeMass = ByteHexUtils.combineBytesUnsigned(allDataFull[15], allDataFull[14])
        val moistureRatio = ByteHexUtils.combineBytesUnsigned(allDataFull[17], allDataFull[16])
        val moistureMass = ByteHexUtils.combineBytesUnsigned(allDataFull[19], allDataFull[18])
        val muscleMass = ByteHexUtils.combineBytesUnsigned(allDataFull[21], allDataFull[20])
        val muscleRate = ByteHexUtils.combineBytesUnsigned(allDataFull[23], allDataFull[22])
        val boneMass = ByteHexUtils.combineBytesUnsigned(allDataFull[25], allDataFull[24])
        val protein = ByteHexUtils.combineBytesUnsigned(allDataFull[27], allDataFull[26])
        val bmr = ByteHexUtils.combineBytesUnsigned(allDataFull[29], allDataFull[28])
        val hasTime = allDataFull.size > 38 &&
            allDataFull[30] == 0xa1.toByte() && allDataFull[31] == 0x07.toByte()
        val component = BodyComponent(name, edition, bodyFat, fatMass, visceralFat, boneS,
            fatFreeMass, moistureRatio, moistureMass, muscleMass, muscleRate, boneMass, protein, bmr)
        // ids[i] is still the requested id, because count advances i only after decoding. handler
        // later replaces idType with byte 2 of the last frame.
        component.id = ids[i]
        component.idType = 1
        if (!hasTime) {
            return component
        }
        // The year byte is added to 2000, so 24 gives 2024.
        val yearVal = allDataFull[32].plus(2000)
        val monthVal = allDataFull[33].toInt()
        val dayVal = allDataFull[34].toInt()
        val hourVal = allDataFull[35].toInt()
        val minuteVal = allDataFull[36].toInt()
        val secondVal = allDataFull[37].toInt()
        val timeEntity = TimeData().also {
            it.year = yearVal
            it.month = monthVal
            it.day = dayVal
            it.hour = hourVal
            it.minute = minuteVal
            it.second = secondVal
        }
        // A zero year, month and day drop the whole record instead of returning it without a time.
        if (allDataFull[32].toInt() == 0 && monthVal == 0 && dayVal == 0) {
            return null
        }
        component.timeBean = timeEntity

        val collectingTime = allDataFull[38].toInt()
        component.duration = collectingTime
        return component
    }

    internal fun readByIds(
        client: BluetoothClient?, mac: String?, response: BleWriteResponse?,
        ids: IntArray, listener: IBodyComponentReadDataListener?
    ) {

        mClient = client
        mMac = mac
        mResponse = response
        this.ids = ids
        this.listener = listener

        val message = "手动:ID列表->${ids.contentToString()}"
        if (ids.isEmpty()) {
            listener?.readBodyComponentDataFinish(ArrayList())
            return
        }
        this.total = ids.size
        i = 0
        // The finish callback gets a copy of comps, so a new run can empty comps without touching
        // the list a previous caller received.
        if (comps.isNotEmpty()) {
            comps.clear()
        }
        readById(ids[i])
    }


    override fun handler(oriData: ByteArray?) {
        super.handler(oriData)
        oriData?.let {
            val dataType = it[2]
            val packetIndex = it[3]
            val packetCount = it[4]
            // Frames must arrive in order. Index 1 starts a new record, and decoding happens when
            // packetIndex equals packetCount, for example on frame 2 of 2.
            if (packetIndex.toInt() == 1) {
                allDatas.clear()
            }
            allDatas.add(it)
            if (packetIndex == packetCount) {
                nextComp()?.let { next ->
                    next.idType = dataType.toInt()
                    comps.add(next)
                }
                // count runs even when decoding gave null, so one unreadable record does not stall
                // the sequence.
                count()
            }
        }
    }

    private fun count() {
        // Uses pre-increment. For ids [7, 9], the first record sets i to 1 and requests 9. The
        // second sets i to 2, which equals total, so the finish callback gets a copy of comps.
        if (++i < total) {
            readById(ids[i])
        } else {
            listener?.readBodyComponentDataFinish(ArrayList(comps))
        }
    }

}
