/*
 * Runs a cuff blood-pressure measurement over BLE. A start call resets the four waveform buffers
 * and sends a 20-byte command, and a stop call sends the same command with byte 1 cleared. While a
 * measurement runs, handleBytes sorts raw notification frames into the buffers by their first
 * byte. handler decodes each result frame into a VPCuffBPTestData and passes it to the listener
 * registered at start. The buffered frames go out only with the final result.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.ICuffBPDetectDataListener
import com.evmero.protocol.model.datas.VPCuffBPTestData
import com.evmero.protocol.model.enums.EVPCuffBPTestStatus
import com.evmero.protocol.util.VpBleByteUtil

internal class CuffBPDetectOperate : BleCommandOperate() {

    /**
     * Each list holds the received arrays themselves, added in arrival order; they are emptied
     * only by the next start call.
     */
    private val ppg80Datas: MutableList<ByteArray> = mutableListOf()
    private val ppg85Datas: MutableList<ByteArray> = mutableListOf()
    private val gsensorDatas: MutableList<ByteArray> = mutableListOf()
    private val cuffDatas: MutableList<ByteArray> = mutableListOf()

    /**
     * Replaced on every start and never cleared by stop, so result frames that arrive after a stop
     * still reach the last listener.
     */
    private var bpDetectDataListener: ICuffBPDetectDataListener? = null

    override fun setCuffBpDetect(
            client: BluetoothClient?,
            mac: String?,
            response: BleWriteResponse?,
            flag: Boolean,
            bpDetectDataListener: ICuffBPDetectDataListener
    ) {
        super.setCuffBpDetect(client, mac, response, flag, bpDetectDataListener)

        this.bpDetectDataListener = bpDetectDataListener

        // Cleared before the command is sent so that a new measurement never reports frames left
        // over from the previous one.
        ppg80Datas.clear()
        ppg85Datas.clear()
        gsensorDatas.clear()
        cuffDatas.clear()

        // Bytes 4 to 19 stay zero; only byte 1 (1 here, 0 in stop) and the flag in byte 3 vary
        // between calls.
        val cmd = ByteArray(20)
        cmd[0] = 0x90.toByte()
        cmd[1] = 0x01
        cmd[2] = 0x05
        cmd[3] = if (flag) 0x01 else 0x00
        super.send(cmd, client, mac, response)
    }

    override fun stopCuffBpDetect(
            client: BluetoothClient?,
            mac: String?,
            response: BleWriteResponse?,
            flag: Boolean
    ) {
        super.stopCuffBpDetect(client, mac, response, flag)

        val cmd = ByteArray(20)
        cmd[0] = 0x90.toByte()
        cmd[1] = 0x00
        cmd[2] = 0x05
        cmd[3] = if (flag) 0x01 else 0x00
        super.send(cmd, client, mac, response)
    }

    override fun handler(bytes: ByteArray?) {
        super.handler(bytes)
        bytes?.let {
            val vpCuffBPTestData = VPCuffBPTestData()
            // Fields are read at fixed offsets 1 to 11, with bytes 0 and 7 skipped, so a frame
            // shorter than 12 bytes throws here.
            vpCuffBPTestData.sbpValue =
                    VpBleByteUtil.twoByteToUnsignedInt2(it[1], it[2])
            vpCuffBPTestData.dbpValue =
                    VpBleByteUtil.twoByteToUnsignedInt2(it[3], it[4])
            vpCuffBPTestData.status =
                    EVPCuffBPTestStatus.fromRawValue(it[6].toInt() and 0xFF)
            vpCuffBPTestData.heartValue =
                    it[8].toInt() and 0xFF
            vpCuffBPTestData.pressureValue =
                    VpBleByteUtil.twoByteToUnsignedInt2(it[9], it[10])
            vpCuffBPTestData.rate =
                    it[11].toInt() and 0xFF

            // Byte 5 equal to 0x0A marks the final result. Only then are the buffered waveform
            // lists attached, as copies that the next start does not clear, so earlier callbacks
            // carry just the live readings.
            val isEnd = it[5].toInt() == 0x0A
            if (isEnd) {
                vpCuffBPTestData.ppg80Datas = ppg80Datas.toList()
                vpCuffBPTestData.ppg85Datas = ppg85Datas.toList()
                vpCuffBPTestData.gsensorDatas = gsensorDatas.toList()
                vpCuffBPTestData.cuffDatas = cuffDatas.toList()
            }

            bpDetectDataListener?.onCuffDataChange(isEnd, vpCuffBPTestData)
        }
    }

    override fun handleBytes(bytes: ByteArray?) {
        super.handleBytes(bytes)
        bytes?.let {
            // Frames with any other first byte are dropped; an empty array would throw on the
            // index.
            when (it[0]) {
                0x80.toByte() -> {
                    ppg80Datas.add(it)
                }
                0x85.toByte() -> {
                    ppg85Datas.add(it)
                }
                0x89.toByte() -> {
                    gsensorDatas.add(it)
                }
                0x94.toByte() -> {
                    cuffDatas.add(it)
                }
            }
        }
    }

    companion object {

    }
}
