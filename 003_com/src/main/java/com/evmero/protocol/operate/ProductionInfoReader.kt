/*
 * Requests production information from the device and extracts a version string from the reply.
 * readProductionInfo sends the fixed ProfileCommands.readProductionInfo frame, and
 * registerListener both stores the listener and parses a reply frame passed to it.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IReadProductionInfoListener
import com.evmero.protocol.model.datas.ProductionInfo
import com.evmero.protocol.profile.ProfileCommands
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.VpBleByteUtil

class ProductionInfoReader : BleCommandOperate() {
    private var productionListener: IReadProductionInfoListener? = null

    override fun readProductionInfo(client: BluetoothClient, mac: String, response: BleWriteResponse?) {
        super.readProductionInfo(client, mac, response)
        val aa1 = ProfileCommands.readProductionInfo
        val content = "读取生产信息：" + ByteHexUtils.bytesToHexCsv(aa1)
        send(aa1, client, mac, response)
    }

    override fun registerListener(data: ByteArray?, listener: IListener?) {
        // listener must implement IReadProductionInfoListener; the cast throws otherwise,
        // including for null, before data is examined.
        this.productionListener = listener as IReadProductionInfoListener
        if (data == null) return
        val tp = VpBleByteUtil.byte2HexToStrArr(data)
        // Only 20-byte frames whose byte 18 is 02 produce a result; all other frames are ignored
        // without a callback.
        if (data.size == 20) {
            if (data[18] == 0x02.toByte()) {
                val info = ProductionInfo()
                // tpVersion joins the hex strings of bytes 9 to 14 with dots, in lowercase.
                info.tpVersion = String.format("%1s.%1s.%1s.%1s.%1s.%1s",
                    tp[9].lowercase(), tp[10].lowercase(), tp[11].lowercase(), tp[12].lowercase(), tp[13].lowercase(), tp[14].lowercase())
                productionListener?.onReadSuccess(info)
            }
        }
    }
}
