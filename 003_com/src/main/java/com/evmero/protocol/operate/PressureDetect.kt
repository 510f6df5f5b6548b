/*
 * Starts and stops a pressure measurement on the device and turns its replies into listener
 * callbacks. setPressureDetect stores the listener and sends the 89 06 01 frame, and
 * stopPressureDetect sends 89 06 02. handler matches replies on bytes 1 and 2 and then reports
 * progress, the result, a failure state or the stop. The listener is kept only in detectListener,
 * so replies that arrive before setPressureDetect is called reach no callback.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IPressureDetectListener
import com.evmero.protocol.model.enums.PressureDetectState
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class PressureDetect : BleCommandOperate() {
    companion object

    private var detectListener: IPressureDetectListener? = null

    override fun setPressureDetect(client: BluetoothClient?, mac: String?,
        response: BleWriteResponse?, listener: IPressureDetectListener?) {
        super.setPressureDetect(client, mac, response, listener)
        this.detectListener = listener
        // 89 06 01 ... 开始测量
        val epsitionData = ByteArray(20)
        // Command frames are fixed at 20 bytes, and every byte after the three command bytes stays
        // zero.
        epsitionData[0] = 0x89.toByte()
        epsitionData[1] = 0x06.toByte()
        epsitionData[2] = 0x01.toByte()
        super.send(epsitionData, client, mac, response)
    }

    override fun stopPressureDetect(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.stopPressureDetect(client, mac, response)
        // 89 06 02 ... 停止测量
        val epsitionData = ByteArray(20)
        epsitionData[0] = 0x89.toByte()
        epsitionData[1] = 0x06.toByte()
        epsitionData[2] = 0x02.toByte()
        super.send(epsitionData, client, mac, response)
    }

    override fun handler(data: ByteArray) {
        super.handler(data)
        StringConcatUtil.concatSecond(
            "-压力测量-",
            "收到数据: " + ByteHexUtils.bytesToHexCsv(data)
        )
        // Only bytes 1 and 2 select the case; byte 0 is not compared.
        if (data[1] == 0x06.toByte()) {
            if (data[2] == 0x01.toByte()) {
                // 开始测量
                when (data[3].toInt() and 0xFF) {
                    // Byte 3 is a status code; codes outside 0 to 4 are ignored without a
                    // callback.
                    0 -> {
                        val progress = data[4].toInt() and 0xFF
                        val press = data[5].toInt() and 0xFF
                        detectListener?.onDetecting(progress)
                        // Progress is reported on every status-0 frame, but success only once
                        // progress reaches 100 with a non-zero pressure; bytes 64 00 give progress
                        // 100 and no result.
                        if (progress == 100 && press > 0) {
                            detectListener?.onDetectSuccess(press)
                        }
                    }
                    1 -> {
                        // 设备忙
                        detectListener?.onDetectFailed(PressureDetectState.BUSY)
                    }
                    2 -> {
                        // 低电
                        detectListener?.onDetectFailed(PressureDetectState.LOW_POWER)
                    }
                    // Code 3 maps to BUSY, the same as code 1.
                    3 -> {
                        // 反馈正在测量
                        detectListener?.onDetectFailed(PressureDetectState.BUSY)
                    }
                    4 -> {
                        // 佩戴脱落
                        detectListener?.onDetectFailed(PressureDetectState.WEAR_OFF)
                    }
                }
            } else if (data[2] == 0x02.toByte()) {
                // 关闭测量
                detectListener?.onDetectStop()
            }
        }
    }
}
