/*
 * Sends body-composition detection commands over BLE and rebuilds the device's multi-packet
 * result. startBodyComponentDetect stores the listener and writes sub-command 1, and queryBl
 * writes sub-command 2. Replies reach handler, which passes progress, failure and stop events to
 * the stored listener. Result packets are buffered in the shared packets list until the last one
 * arrives, and then parseBodyComponent decodes them. The listener stays null, so handler notifies
 * nobody, until startBodyComponentDetect has run.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IBodyComponentDetectListener
import com.evmero.protocol.model.datas.BodyComponent
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.DetectState
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class BodyComponentOperate : BleCommandOperate() {

    /**
     * Holds the packets of the current result in arrival order; a packet numbered 1 clears it, so
     * a restarted transfer drops earlier partial data.
     */
    private val packets: MutableList<ByteArray> = ArrayList()
    private var listener: IBodyComponentDetectListener? = null

    private fun parseBodyComponent(packets: List<ByteArray>): BodyComponent? {
        if (packets.isEmpty()) return null
        // Each packet carries 14 bytes of payload after a 6-byte header
        if (packets.size * 14 < 30) return null
        // Two packets give only 28 bytes, fewer than the 30 that indexes 0..29 need, so at least
        // three packets are required; bytes 6..19 of packet k fill content[k*14] to
        // content[k*14+13].
        val content = ByteArray(packets.size * 14)
        packets.forEachIndexed { index, bytes ->
            bytes.forEachIndexed { i, byte ->
                if (i >= 6 && i < 20) {
                    content[index * 14 + i - 6] = byte
                }
            }
        }
        // The first payload byte must be 0xA0 (-96), or the result is null. Each of the 14 fields
        // combines bytes 2k+1 and 2k for k = 1..14, passing the higher index first, and byte 1 is
        // never read.
        val fat = if (content[0] == (-96).toByte()) {
            BodyComponent(
                ByteHexUtils.combineBytesUnsigned(content[3], content[2]),
                ByteHexUtils.combineBytesUnsigned(content[5], content[4]),
                ByteHexUtils.combineBytesUnsigned(content[7], content[6]),
                ByteHexUtils.combineBytesUnsigned(content[9], content[8]),
                ByteHexUtils.combineBytesUnsigned(content[11], content[10]),
                ByteHexUtils.combineBytesUnsigned(content[13], content[12]),
                ByteHexUtils.combineBytesUnsigned(content[15], content[14]),
                ByteHexUtils.combineBytesUnsigned(content[17], content[16]),
                ByteHexUtils.combineBytesUnsigned(content[19], content[18]),
                ByteHexUtils.combineBytesUnsigned(content[21], content[20]),
                ByteHexUtils.combineBytesUnsigned(content[23], content[22]),
                ByteHexUtils.combineBytesUnsigned(content[25], content[24]),
                ByteHexUtils.combineBytesUnsigned(content[27], content[26]),
                ByteHexUtils.combineBytesUnsigned(content[29], content[28])
            ).apply {
                timeBean = TimeData()
                idType = 2
            }
        } else {
            null
        }
        return fat
    }

    override fun startBodyComponentDetect(
        client: BluetoothClient?,
        address: String?,
        response: BleWriteResponse?,
        listener: IBodyComponentDetectListener?
    ) {
        super.startBodyComponentDetect(client, address, response, listener)
        this.listener = listener
        // The 20-byte frame carries 0x93 in byte 0, group 4 in byte 1 and sub-command 1 (start) in
        // byte 2, and the rest are zeros.
        val value = ByteArray(20)
        value[0] = 0x93.toByte()
        value[1] = 4
        value[2] = 1
        super.send(value, client, address, response)
    }

    override fun queryBl(
        client: BluetoothClient?,
        address: String?,
        response: BleWriteResponse?
    ) {
        super.queryBl(client, address, response)
        val value = ByteArray(20)
        value[0] = 0x93.toByte()
        value[1] = 4
        value[2] = 2
        super.send(value, client, address, response)
    }

    override fun handler(payload: ByteArray) {
        super.handler(payload)
        StringConcatUtil.concatSecond("-身体成分测量-", "收到数据: " + ByteHexUtils.bytesToHexCsv(payload))
        // Only group 4 replies are handled, and byte 2 selects the sub-command being answered.
        if (payload[1] == 4.toByte()) {
            when (payload[2]) {
                1.toByte() -> {
                    val state = DetectState.code2State(payload[3])
                    when (state) {
                        DetectState.PROGRESS -> {
                            // Both values are read as signed bytes, so a raw value above 127
                            // becomes negative.
                            val progress = payload[4].toInt()
                            val second = payload[5].toInt()
                            listener?.onDetecting(progress, second)
                        }
                        DetectState.SUCCESS -> {
                            val curr_pack = payload[4]
                            val total_pack = payload[5]
                            // Byte 4 is the packet number and byte 5 the total. Parsing runs only
                            // when they match, for example packet 3 of 3. A null parse result
                            // notifies no one.
                            if (curr_pack == 1.toByte()) packets.clear()
                            packets.add(payload)
                            if (curr_pack == total_pack) {
                                val fat = parseBodyComponent(packets)
                                if (fat != null) {
                                    fat.id = -1
                                    fat.idType = 2
                                    listener?.onDetectSuccess(fat)
                                }
                            }
                        }
                        // These states end detection and are passed on unchanged.
                        DetectState.LOW_POWER, DetectState.FAILED, DetectState.BUSY -> {
                            listener?.onDetectFailed(state)
                        }
                    }
                }
                // Sub-command 2, which queryBl sends, is reported as a stop.
                2.toByte() -> listener?.onDetectStop()
            }
        }
    }

    companion object {

    }
}
