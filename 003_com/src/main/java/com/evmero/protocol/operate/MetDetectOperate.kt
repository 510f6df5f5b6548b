/*
 * Sends met measurement and query commands as 20-byte 0x89 0x08 packets and decodes 0x08 replies
 * into IMetDetectListener callbacks. setMetDetect stores the listener. queryBq takes none, so its
 * replies go to whichever listener setMetDetect stored last.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IMetDetectListener
import com.evmero.protocol.model.enums.MetDetectState
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil
import java.math.BigDecimal
import java.math.RoundingMode

class MetDetectOperate : BleCommandOperate() {
    private var metDetectListener: IMetDetectListener? = null

    /**
     * Sends 89 08 01; the result comes back in handler with 0x01 at index 2.
     */
    override fun setMetDetect(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, detectListener: IMetDetectListener) {
        super.setMetDetect(client, mac, bleWriteResponse, detectListener)
        this.metDetectListener = detectListener
        val data = ByteArray(20)
        data[0] = 0x89.toByte()
        data[1] = 0x08
        data[2] = 0x01
        super.send(data, client, mac, bleWriteResponse)
    }

    /**
     * Sends 89 08 02, the sub-command that handler maps to onDetectStop.
     */
    override fun queryBq(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.queryBq(client, mac, bleWriteResponse)
        this.metDetectListener = metDetectListener
        val data = ByteArray(20)
        data[0] = 0x89.toByte()
        data[1] = 0x08
        data[2] = 0x02
        super.send(data, client, mac, bleWriteResponse)
    }

    override fun handler(data: ByteArray) {
        super.handler(data)
        StringConcatUtil.concatSecond("-Met测量-", "收到数据: " + ByteHexUtils.bytesToHexCsv(data))
        when (data[1].toInt()) {
            0x08 -> when (data[2].toInt()) {
                // The status at index 3 is masked to 0–255: 0x00 success, 0x01 and 0x03 busy, 0x02
                // low power, 0x04 not worn. Other codes give no callback.
                0x01 -> when (data[3].toInt() and 0xff) {
                    0x00 -> {
                        // Index 4 gives bq as 0–255; index 5 holds met in tenths, so 0x2D = 45
                        // becomes 4.5.
                        val bq = data[4].toInt() and 0xff
                        val met = (data[5].toInt() and 0xff).toDouble() / 10.0
                        // Building the BigDecimal from the Double's string form keeps the printed
                        // decimal value, which HALF_UP then rounds to one place before conversion
                        // to Float.
                        val res = BigDecimal(met.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()
                        metDetectListener?.onMetDetect(bq, res)
                    }
                    0x01, 0x03 -> metDetectListener?.onDetectFailed(MetDetectState.BUSY)
                    0x02 -> metDetectListener?.onDetectFailed(MetDetectState.LOW_POWER)
                    0x04 -> metDetectListener?.onDetectFailed(MetDetectState.WEAR_OFF)
                }
                0x02 -> metDetectListener?.onDetectStop()
            }
        }
    }

    companion object
}
