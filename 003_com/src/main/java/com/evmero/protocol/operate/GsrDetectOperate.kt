/*
 * Starts and stops a skin-conductance measurement and decodes the device's progress, failure and
 * final-result frames for a listener. Outgoing frames are 20 bytes: 0x93, sub-command 0x0A, then
 * 0x01 to start or 0x02 to stop. handler matches replies on that sub-command and reports progress
 * on every status-0 start reply. It builds a GsrDetectResult once progress reaches 100. Only the
 * listener given to the last setGsrDetect call is notified.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IGsrDetectListener
import com.evmero.protocol.model.datas.GsrDetectResult
import com.evmero.protocol.model.enums.DepressionRisk
import com.evmero.protocol.model.enums.GsrDetectAck
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class GsrDetectOperate : BleCommandOperate() {
    private var gsrListener: IGsrDetectListener? = null

    companion object {
        private const val CMD_GSR_DETECT: Byte = 0x93.toByte()
        private const val SUB_SWITCH: Byte = 0x0A       // 10
        private const val SUB_START: Byte = 0x01
        private const val SUB_STOP: Byte = 0x02
    }

    /**
     * 主动开启皮电检测
     * 结果通过 IGsrDetectListener 回调
     */
    override fun setGsrDetect(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        gsrListener: IGsrDetectListener?
    ) {
        super.setGsrDetect(client, mac, bleWriteResponse, gsrListener)
        this.gsrListener = gsrListener
        val cmd = ByteArray(20)
        cmd[0] = CMD_GSR_DETECT
        cmd[1] = SUB_SWITCH
        cmd[2] = SUB_START
        super.send(cmd, client, mac, bleWriteResponse)
    }

    /**
     * 停止皮电检测
     */
    override fun stopGsrDetect(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.stopGsrDetect(client, mac, bleWriteResponse)
        val cmd = ByteArray(20)
        cmd[0] = CMD_GSR_DETECT
        cmd[1] = SUB_SWITCH
        cmd[2] = SUB_STOP
        super.send(cmd, client, mac, bleWriteResponse)
    }

    /**
     * Bytes 1 to 4 are read before any length check, so every matching reply must hold at least
     * five bytes.
     */
    override fun handler(data: ByteArray) {
        super.handler(data)
        StringConcatUtil.concatSecond(
            "-皮电功能-",
            "收到数据: " + ByteHexUtils.bytesToHexCsv(data)
        )
        // 0x0A 指令回复
        if ((data[1].toInt() and 0xff) == (SUB_SWITCH.toInt() and 0xff)) {
            // Reply bytes are masked to the range 0 to 255, so every comparison uses unsigned
            // values.
            val opType = data[2].toInt() and 0xff
            // Operation 0x01 carries progress, results or failures. Operation 0x02 triggers
            // onGsrDetectStop whatever its later bytes hold.
            if (opType == (SUB_START.toInt() and 0xff)) {
                // 主动开启响应
                val state = data[3].toInt() and 0xff
                // State 0x00 means the measurement is in progress. Any other state is passed
                // unchanged to GsrDetectAck.fromValue, and that mapping decides which failure the
                // listener sees.
                if (state == 0x00) {
                    // 检测中，data[4]=进度百分比
                    val progress = data[4].toInt() and 0xff
                    gsrListener?.onGsrDetectProgress(progress)
                    // 进度为100% 时解析皮电结果
                    if (progress == 100 && data.size >= 12) {
                        val result = GsrDetectResult()
                        result.emotionLevel = data[5].toInt() and 0xff          // 情绪等级
                        result.skinMoisture = data[6].toInt() and 0xff          // 皮肤水合等级
                        result.depressionRisk =
                            DepressionRisk.fromValue(data[7].toInt() and 0xff)  // 抑郁风险
                        result.snsActivation = data[8].toInt() and 0xff         // 交感激活度
                        // The value is 16-bit little-endian: data[9] = 0x34 and data[10] = 0x12
                        // give 0x1234, which is 4660.
                        result.cortisolValue =
                            ((data[10].toInt() and 0xff) shl 8) or (data[9].toInt() and 0xff) // 皮质醇，低字节在前
                        gsrListener?.onGsrDetectSuccess(result)
                    }
                } else {
                    // 检测失败
                    gsrListener?.onGsrDetectFailed(GsrDetectAck.fromValue(state))
                }
            } else if (opType == (SUB_STOP.toInt() and 0xff)) {
                // 停止检测
                gsrListener?.onGsrDetectStop()
            }
        }
    }
}
