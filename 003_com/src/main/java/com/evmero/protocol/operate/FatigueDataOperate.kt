/*
 * Starts and stops a fatigue measurement on a BLE device and converts its replies into FatigueData
 * objects for a listener. setFatigueDetect keeps the listener and sends a 20-byte frame with third
 * byte 0x01, and stopFatigueDetect sends the same frame with 0x02. handler accepts replies whose
 * second byte is 0x0A and builds a fresh FatigueData for each one. It passes that object to the
 * listener saved by the last start call.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IFatigueDataListener
import com.evmero.protocol.model.datas.FatigueData
import com.evmero.protocol.model.enums.EDeviceStatus
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class FatigueDataOperate : BleCommandOperate() {
    companion object

    private var fatigueListener: IFatigueDataListener? = null

    override fun setFatigueDetect(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse,
        detectListener: IFatigueDataListener
    ) {
        super.setFatigueDetect(client, mac, bleWriteResponse, detectListener)
        fatigueListener = detectListener
        val cmd = ByteArray(20)
        cmd[0] = 0x89.toByte()
        cmd[1] = 0x0A
        cmd[2] = 0x01 //自动开启
        super.send(cmd, client, mac, bleWriteResponse)
    }

    override fun stopFatigueDetect(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.stopFatigueDetect(client, mac, bleWriteResponse)
        fatigueListener = fatigueListener
        val cmd = ByteArray(20)
        cmd[0] = 0x89.toByte()
        cmd[1] = 0x0A
        cmd[2] = 0x02 // 关闭
        super.send(cmd, client, mac, bleWriteResponse)
    }

    override fun handler(data: ByteArray) {
        super.handler(data)
        StringConcatUtil.concatSecond("-疲劳度测量-", "收到数据: " + ByteHexUtils.bytesToHexCsv(data))
        if (data[1].toInt() == 0x0A) {
            val fatigueData = FatigueData()
            if (data[2].toInt() == 0x01) {
                // Byte 3 is the status. Only status 0x00 carries readings, in byte 4 (progress
                // percent) and byte 5 (fatigue value), and both are read unsigned.
                when ((data[3].toInt() and 0xff)) {
                    0x00 -> {
                        val percent: Int = (data[4].toInt() and 0xff)
                        val fatigue: Int = (data[5].toInt() and 0xff)
                        // Progress 100 marks the measurement FINISH. Any other value, for example
                        // 40, is reported as FREE together with the partial progress.
                        if (percent == 100)
                            fatigueData.deviceState = EDeviceStatus.FINISH
                        else
                            fatigueData.deviceState = EDeviceStatus.FREE
                        fatigueData.value = fatigue
                        fatigueData.progress = percent
                    }

                    0x01 -> {
                        fatigueData.deviceState = EDeviceStatus.BUSY
                    }
                    0x02 -> {
                        fatigueData.deviceState = EDeviceStatus.CHARG_LOW
                    }
                    // Status 0x03 maps to BUSY, the same as 0x01.
                    0x03 -> {
                        fatigueData.deviceState = EDeviceStatus.BUSY
                    }
                    0x04 -> {
                        fatigueData.deviceState = EDeviceStatus.UNPASS_WEAR
                    }
                    else -> {
                        // Unknown status codes end handling here, so no FatigueData is delivered
                        // for them.
                        return
                    }
                }
                fatigueListener?.onFatigueDataListener(fatigueData)
            } else if (data[2].toInt() == 0x02) {
                // A stop reply is reported as FINISH, with value and progress left at whatever a
                // new FatigueData holds.
                fatigueData.deviceState = EDeviceStatus.FINISH
                fatigueListener?.onFatigueDataListener(fatigueData)
            }
        }
    }
}
