/*
 * Starts HRV measurement with 20-byte 0x89 0x07 packets and turns the device's 0x07 replies into
 * IHrvDetectListener callbacks. Each send method stores its listener, so handler reports to the
 * listener passed most recently. Before any send, replies produce no callback.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IHrvDetectListener
import com.evmero.protocol.model.enums.HrvDetectState
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class HrvDetectOperate : BleCommandOperate() {

    private var hrvDetectListener: IHrvDetectListener? = null

    /**
     * Sends 89 07 01; handler expects the result to come back with 0x01 at index 2.
     */
    override fun setHrvDetectA(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, detectListener: IHrvDetectListener) {
        super.setHrvDetectA(client, mac, bleWriteResponse, detectListener)
        this.hrvDetectListener = detectListener

        val data = ByteArray(20)
        data[0] = 0x89.toByte()  //0x89
        data[1] = 0x07  //0x07
        data[2] = 1  //0x01

        super.send(data, client, mac, bleWriteResponse)
    }

    /**
     * Sends 89 07 02, the sub-command that handler maps to onDetectStop.
     */
    override fun setHrvDetectB(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, detectListener: IHrvDetectListener) {
        super.setHrvDetectB(client, mac, bleWriteResponse, detectListener)
        this.hrvDetectListener = detectListener
        val data = ByteArray(20)
        data[0] = 0x89.toByte()  //0x89
        data[1] = 0x07  //0x07
        data[2] = 2  //0x02

        super.send(data, client, mac, bleWriteResponse)
    }


    /**
     * Routes on index 1 (must be 0x07), index 2 (0x01 result, 0x02 stop) and the status at index
     * 3. Status 0x00 reports the HRV from index 4 masked to 0–255, so 0xC8 gives 200. Codes that
     * are not listed are dropped.
     */
    override fun handler(data: ByteArray) {
        super.handler(data)
        StringConcatUtil.concatSecond("-Hrv测量-", "收到数据: " + ByteHexUtils.bytesToHexCsv(data))
        when (data[1].toInt()) {
            0x07 -> when (data[2].toInt()) {
                0x01 -> when (data[3].toInt() and 0xff) {
                    0x00 -> {
                        val hrv = data[4].toInt() and 0xff
                        hrvDetectListener?.onHrvDetect(hrv)
                    }
                    0x01, 0x03 -> hrvDetectListener?.onDetectFailed(HrvDetectState.BUSY)
                    0x02 -> hrvDetectListener?.onDetectFailed(HrvDetectState.LOW_POWER)
                    0x04 -> hrvDetectListener?.onDetectFailed(HrvDetectState.WEAR_OFF)
                }
                0x02 -> hrvDetectListener?.onDetectStop()
            }
        }
    }

    companion object
}
