/*
 * Starts an on-device body composition measurement and turns the device's replies into listener
 * callbacks. startBodyComponentDetect stores the listener and sends the start command. handler
 * then receives each notification and reports progress or failure at once. Result packets are
 * buffered in dataPackets until the last one arrives, when parseBodyComponent joins their payloads
 * into one BodyComponent. The listener has to be stored by startBodyComponentDetect before replies
 * come in, because handler reaches it only through that field.
 */
package app.bluetooth

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.data.IBodyComponentDetectListener
import com.evmero.protocol.model.datas.BodyComponent
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.DetectState
import app.codec.ByteConverter
import app.codec.appendDebug

class BodyComponentDetector : AbstractBleOperate() {
    /**
     * Result packets of the current measurement, in arrival order; the list is emptied only when a
     * packet with index 1 arrives.
     */
    private val dataPackets: MutableList<ByteArray> = mutableListOf()
    private var listener: IBodyComponentDetectListener? = null

    /**
     * Copies bytes 6 to 19 of each packet into consecutive 14-byte slots. With three packets valid
     * has 42 bytes: packet 0 fills 0..13, packet 1 fills 14..27 and packet 2 fills 28..41, and
     * shorter packets leave zeros. Returns null when there are no packets, when there are fewer
     * than 30 bytes (fewer than three packets), or when the first payload byte is not 0xA0.
     */
    private fun parseBodyComponent(dataArray: List<ByteArray>): BodyComponent? {
        if (dataArray.isEmpty()) return null
        val valid = ByteArray(dataArray.size * 14)
        var k = 0
        for (j in dataArray.indices) {
            for (x in 0 until dataArray[j].size) {
                // the first 6 bytes of every packet are its header
                if (x >= 6 && x - 6 < 14) {
                    valid[k * 14 + x - 6] = dataArray[j][x]
                }
            }
            k++
        }
        if (valid.size < 30 || valid[0] != 0xA0.toByte()) return null
        
        // Each value passes byte n+1 and then byte n to twoBytesToInt, for the 14 pairs from 2..3
        // up to 28..29.
        val bmi = ByteConverter.twoBytesToInt(valid[3], valid[2])
        val bodyFat = ByteConverter.twoBytesToInt(valid[5], valid[4])
        val subcutaneous = ByteConverter.twoBytesToInt(valid[7], valid[6])
        val visceral = ByteConverter.twoBytesToInt(valid[9], valid[8])
        val muscleScore = ByteConverter.twoBytesToInt(valid[11], valid[10])
        val basalBMR = ByteConverter.twoBytesToInt(valid[13], valid[12])
        val skeletal = ByteConverter.twoBytesToInt(valid[15], valid[14])
        val bodyAge = ByteConverter.twoBytesToInt(valid[17], valid[16])
        val bodyScore = ByteConverter.twoBytesToInt(valid[19], valid[18])
        val waterRatio = ByteConverter.twoBytesToInt(valid[21], valid[20])
        val fatFreeWeight = ByteConverter.twoBytesToInt(valid[23], valid[22])
        val bodyRatio = ByteConverter.twoBytesToInt(valid[25], valid[24])
        val weightKg = ByteConverter.twoBytesToInt(valid[27], valid[26])
        val partBodyFat = ByteConverter.twoBytesToInt(valid[29], valid[28])

        val body = BodyComponent(
            bmi, bodyFat, subcutaneous, visceral, muscleScore,
            basalBMR, skeletal, bodyAge, bodyScore, waterRatio,
            fatFreeWeight, bodyRatio, weightKg, partBodyFat
        ).apply {
            // The result gets a fresh TimeData rather than a time read from the packets, and
            // idType 2, which handler sets again; BodyComponentReader uses 1 instead.
            timeBean = TimeData()
            idType = 2
        }

        return body
    }

    override fun startBodyComponentDetect(
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?,
        bodyComponentDetectListener: IBodyComponentDetectListener?
    ) {
        super.startBodyComponentDetect(client, mac, writeResponse, bodyComponentDetectListener)
        this.listener = bodyComponentDetectListener
        // Byte 1 (0x04) is the type that handler later filters on. Byte 2 is 1 here and 2 in
        // readBodyComponent, the same position that handler reads as the action.
        val cmdStartBodyComponentDetect = ByteArray(20).apply {
            this[0] = 0x93.toByte()
            this[1] = 0x04
            this[2] = 0x01
        }
        super.send(cmdStartBodyComponentDetect, client, mac, writeResponse)
    }

    override fun readBodyComponent(
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?
    ) {
        super.readBodyComponent(client, mac, writeResponse)
        
        val readBodyComponent = ByteArray(20).apply {
            this[0] = 0x93.toByte()
            this[1] = 0x04
            this[2] = 0x02
        }
        super.send(readBodyComponent, client, mac, writeResponse)
    }

    override fun handler(data: ByteArray) {
        super.handler(data)
        appendDebug("-身体成分测量-", "收到数据: ${ByteConverter.formatBytes(data)}")
        // Replies shorter than 3 bytes, or with a type other than 4, are ignored.
        if (data.size < 3) return
        
        val type = data[1]
        
        if (type.toInt() != 4) {
            return
        }
        val action = data[2].toInt()
        
        // Action 1 replies carry a state in byte 3 and two data bytes in bytes 4 and 5, hence the
        // six-byte minimum.
        if (action == 1) {
            if (data.size < 6) return
            val cmd = data[3]
            
            val state = DetectState.code2State(cmd)
            
            when (state) {
                DetectState.PROGRESS -> {
                    val value = data[4]
                    val progress = data[5]
                    listener?.onDetecting(value, progress)
                }
                DetectState.SUCCESS->{
                    // In a result packet, byte 4 is this packet's index and byte 5 is the packet
                    // count. For example, indexes 1, 2 and 3 with count 3 clear the buffer on 1
                    // and parse on 3. A null parse sends no callback.
                    val idx  = data[4]
                    val tag = data[5]
                    if (idx.toInt() == 1) dataPackets.clear()
                    dataPackets.add(data)
                    if (idx==tag){
                        val result = parseBodyComponent(dataPackets)
                        if (result != null) {
                            result.id = -1
                            result.idType = 2
                            listener?.onDetectSuccess(result)
                        }
                    }
                }
                // These three states share one failure callback, which receives the state itself.
                DetectState.LOW_POWER,
                DetectState.BUSY,
                DetectState.FAILED -> listener?.onDetectFailed(state)
                else->{
                    //ignore
                }
            }
        }
        // Action 2 is checked on its own, so it reports a stop whatever the data bytes hold.
        if (action == 2){
            listener?.onDetectStop()
        }
    }

    companion object
}
