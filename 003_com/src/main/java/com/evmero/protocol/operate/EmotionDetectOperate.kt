/*
 * Starts and stops an emotion measurement on a connected BLE device and turns the device's replies
 * into listener callbacks. setEmotionDetect stores the listener and sends a 20-byte frame whose
 * third byte is 0x01, and stopEmotionDetect sends the same frame with 0x02. Replies reach handler,
 * which accepts only frames whose second byte is 0x09. handler notifies the listener from the last
 * setEmotionDetect call, so a reply that arrives before any start call is logged but reaches no
 * one.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IEmotionDetectListener
import com.evmero.protocol.model.enums.EmotionDetectState
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class EmotionDetectOperate : BleCommandOperate() {
    companion object

    private var emotionListener: IEmotionDetectListener? = null

    override fun setEmotionDetect(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse,
        detectListener: IEmotionDetectListener
    ) {
        super.setEmotionDetect(client, mac, bleWriteResponse, detectListener)
        emotionListener = detectListener
        val cmd = ByteArray(20)
        cmd[0] = 0x89.toByte()
        cmd[1] = 0x09
        cmd[2] = 0x01 //主动开启
        super.send(cmd, client, mac, bleWriteResponse)
    }

    override fun stopEmotionDetect(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.stopEmotionDetect(client, mac, bleWriteResponse)
        val cmd = ByteArray(20)
        cmd[0] = 0x89.toByte()
        cmd[1] = 0x09
        cmd[2] = 0x02 // 关闭
        super.send(cmd, client, mac, bleWriteResponse)
    }

    override fun handler(data: ByteArray) {
        super.handler(data)
        StringConcatUtil.concatSecond("-情绪测量-", "收到数据: " + ByteHexUtils.bytesToHexCsv(data))
        // Byte 1 selects the measurement, byte 2 the operation (0x01 start reply, 0x02 stop reply)
        // and byte 3 the status. The reply is indexed up to byte 5 with no length check, so a
        // status-0 reply must be at least 6 bytes.
        if (data[1].toInt() == 0x09) {
            if (data[2].toInt() == 0x01) {
                when ((data[3].toInt() and 0xff)) {
                    0x00 -> {
                        // Both readings are read unsigned, so a byte of 0xC8 gives 200 rather than
                        // -56.
                        val tension: Int = (data[4].toInt() and 0xff)
                        val activation: Int = (data[5].toInt() and 0xff)
                        emotionListener?.onEmotionDetect(tension, activation)
                    }

                    // Status codes 0x01 and 0x03 both report BUSY. Any status above 0x04 is
                    // ignored and produces no callback.
                    0x01 -> {
                        val weirdEmotion = EmotionDetectState.BUSY
                        emotionListener?.onDetectFailed(weirdEmotion)
                    }
                    0x02 -> {
                        val weirdEmotion = EmotionDetectState.LOW_POWER
                        emotionListener?.onDetectFailed(weirdEmotion)
                    }
                    0x03 -> {
                        val weirdEmotion = EmotionDetectState.BUSY
                        emotionListener?.onDetectFailed(weirdEmotion)
                    }
                    0x04 -> {
                        val weirdEmotion = EmotionDetectState.WEAR_OFF
                        emotionListener?.onDetectFailed(weirdEmotion)
                    }
                    else -> {}
                }
            } else if (data[2].toInt() == 0x02) {
                emotionListener?.onDetectStop()
            }
        }
    }
}
