/*
 * Turns a G15QRCode into one command buffer made of tagged segments, splits that buffer into
 * packets sized to the stored MTU, and writes each packet to the device in order. setQrCode must
 * assign qrCode first, because buildPackets and buildQrCodeCommand both read that lateinit
 * property, and reading it before assignment throws. The device's reply comes back through
 * sendWithListener, where the reply's third byte picks the success or failure callback.
 */
package app.bluetooth

import android.os.Handler
import android.os.Looper
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IG15QRCodeSendListener
import com.evmero.protocol.model.G15QRCode
import com.evmero.protocol.shareprence.VpSpGetUtil

/**
 *
 * !功  能：通过指令发送二维码内容
 *
 */
class G15QrCodeSender : AbstractBleOperate() {
    lateinit var sendListener: IG15QRCodeSendListener
    lateinit var qrCode: G15QRCode
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    companion object

    /**
     * 二维码指令
     */
    private fun buildQrCodeCommand(): ByteArray {
        // After the A0 01 type header, each segment is a tag byte (A1 to A4), a one-byte length
        // that keeps only the low 8 bits, and then the bytes themselves. The buffer is sized by
        // qrCodeCmdByteLength, which must cover every segment or a write goes past the end.
        // Example: the header ends at index 2, so A1 goes to 3, the content length to 4 and 4
        // content bytes to 5..8. index then moves to 8, so A2 goes to 9.
        val qrCode = this.qrCode
        val qrCodeByte = ByteArray(qrCode.qrCodeCmdByteLength)
        //第一段
        //头部
        qrCodeByte[0] = 0xA0.toByte()
        qrCodeByte[1] = 0x01.toByte()
        //qr类型
        qrCodeByte[2] = qrCode.qrType.toByte()
        var index = 2

        //第二段 头部
        qrCodeByte[++index] = 0xA1.toByte()
        qrCodeByte[++index] = qrCode.qrContentByteLength.toByte()
        //qr内容
        for (i in qrCode.qrContentBytes.indices) qrCodeByte[index + i + 1] = qrCode.qrContentBytes[i]
        index += qrCode.qrContentByteLength

        //第三段 qr名称
        qrCodeByte[++index] = 0xA2.toByte()
        qrCodeByte[++index] = qrCode.qrNameByteLength.toByte()
        for (i in qrCode.qrNameBytes.indices) qrCodeByte[index + i + 1] = qrCode.qrNameBytes[i]
        index += qrCode.qrNameByteLength

        //第四段 qr组名
        qrCodeByte[++index] = 0xA3.toByte()
        qrCodeByte[++index] = qrCode.qrGroupByteLength.toByte()
        for (i in qrCode.qrGroupBytes.indices) qrCodeByte[index + i + 1] = qrCode.qrGroupBytes[i]
        index += qrCode.qrGroupByteLength

        //第五段 qr序号
        qrCodeByte[++index] = 0xA4.toByte()
        qrCodeByte[++index] = qrCode.qrNumberByteLength.toByte()
        for (i in qrCode.qrNumberBytes.indices) qrCodeByte[index + i + 1] = qrCode.qrNumberBytes[i]
        return qrCodeByte
    }

    /**
     * 构建需要发送的数据中的每个数据包，会根据MTU的长度进行分包
     */
    private fun buildPackets(): List<ByteArray> {
        val packets: MutableList<ByteArray>
        //第一步 构建二维码指令
        val qrCode = buildQrCodeCommand()
        //第二步 对指令进行分包处理
        val mtu = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).mtuValue
        // The MTU is never taken below 20, and each packet keeps its first 2 bytes for the BB 01
        // marker. Example: an MTU of 20 leaves 18 payload bytes per packet. A 40-byte command
        // fills 2 packets, and a third packet holds the 4 leftover bytes followed by 14 zero
        // bytes.
        val letMtU = 20.coerceAtLeast(mtu)
        val singleLen = letMtU - 2
        val allLength = qrCode.size / singleLen
        var lastLength = 0
        if (this.qrCode.qrCodeCmdByteLength % singleLen != 0) {
            lastLength = 1
        }
        val packageCount = allLength + lastLength
        packets = ArrayList(packageCount)
        for (j in 0 until packageCount) {
            val subPackage = ByteArray(letMtU)
            subPackage[0] = 0xBB.toByte()
            subPackage[1] = 0x01.toByte()
            for (k in 0 until singleLen) {
                val currPosition = singleLen * j + k
                if (currPosition < qrCode.size) {
                    subPackage[2 + k] = qrCode[currPosition]
                } else {
                    subPackage[2 + k] = 0x00.toByte()
                }
            }
            packets.add(subPackage)
        }
        return packets
    }

    override fun sendWithListener(value: ByteArray?, listener: IListener?) {
        super.sendWithListener(value, listener)
        if (listener != null) {
            // The cast throws ClassCastException unless the listener is an IG15QRCodeSendListener.
            // value needs at least 3 bytes, and flag values other than 0x00 or 0x01 trigger no
            // callback.
            sendListener = listener as IG15QRCodeSendListener
            if (value != null) {
                val readFlag = value[2]
                if (readFlag.toInt() == 0x00) {
                    sendListener.onG15QRCodeSendFailed()
                } else if (readFlag.toInt() == 0x01) {
                    sendListener.onG15QRCodeSendSuccess()
                }
            }
        }
    }

    override fun setQrCode(mClient: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, g15QRCode: G15QRCode) {
        super.setQrCode(mClient, mac, bleWriteResponse, g15QRCode)
        this.qrCode = g15QRCode
        val packets = buildPackets()
        for (pkt in packets) send(pkt, mClient, mac, bleWriteResponse)
    }
}
