/*
 * Encodes a G15QRCode into one tagged byte record and sends it to the device as a run of
 * fixed-size packets, then reports the device's reply to a listener. setG15QRCode stores the code
 * and calls splitQrPackets, which builds the record with buildQrCodePacket and cuts it by the
 * stored MTU. Each piece is then written in order through send. registerListener reads byte 2 of a
 * reply as the outcome. qrCode is lateinit, so both builders work only after setG15QRCode has
 * assigned it.
 */
package com.evmero.protocol.operate

import android.os.Handler
import android.os.Looper
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IG15QRCodeSendListener
import com.evmero.protocol.model.G15QRCode
import com.evmero.protocol.shareprence.VpSpGetUtil

class G15QRCodeOperate : BleCommandOperate() {
    lateinit var qrCode: G15QRCode
    lateinit var mG15QRCodeSendListener: IG15QRCodeSendListener
    private var mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val QRCODE_CONTENT_TEGE = 0xA1
        const val QRCODE_NAME_TEGE = 0xA2
        const val QRCODE_GROUP_TEGE = 0xA3
        const val QRCODE_NUMBER_TEGE = 0xA4
    }

    private fun buildQrCodePacket(): ByteArray {
        // The record is 3 header bytes plus a tag byte and a length byte per field, which is 11
        // bytes plus the four field lengths; qrCodeCmdByteLength must be at least that. Each
        // ByteLength must also equal the size of its byte array, because copying walks the array
        // while the offset advances by the length.
        val sendCmd = ByteArray(qrCode.qrCodeCmdByteLength)

        // A0 01 type A1 len content A2 len name A3 len group A4 len number
        sendCmd[0] = 0xA0.toByte()
        sendCmd[1] = 0x01
        sendCmd[2] = qrCode.qrType.toByte()

        sendCmd[3] = QRCODE_CONTENT_TEGE.toByte()
        sendCmd[4] = qrCode.qrContentByteLength.toByte()
        for (i in qrCode.qrContentBytes.indices) {
            sendCmd[5 + i] = qrCode.qrContentBytes[i]
        }

        // Example: with 3 content bytes the content fills indices 5 to 7, so the name tag lands at
        // index 8 and the name bytes start at 10.
        var index = 5 + qrCode.qrContentByteLength
        sendCmd[index] = QRCODE_NAME_TEGE.toByte()
        sendCmd[index + 1] = qrCode.qrNameByteLength.toByte()
        index += 2
        for (i in qrCode.qrNameBytes.indices) {
            sendCmd[index + i] = qrCode.qrNameBytes[i]
        }

        index += qrCode.qrNameByteLength
        sendCmd[index] = QRCODE_GROUP_TEGE.toByte()
        sendCmd[index + 1] = qrCode.qrGroupByteLength.toByte()
        index += 2
        for (i in qrCode.qrGroupBytes.indices) {
            sendCmd[index + i] = qrCode.qrGroupBytes[i]
        }

        index += qrCode.qrGroupByteLength
        sendCmd[index] = QRCODE_NUMBER_TEGE.toByte()
        sendCmd[index + 1] = qrCode.qrNumberByteLength.toByte()
        index += 2
        for (i in qrCode.qrNumberBytes.indices) {
            sendCmd[index + i] = qrCode.qrNumberBytes[i]
        }
        return sendCmd
    }

    private fun splitQrPackets(): List<ByteArray> {
        val qrCodePacket = buildQrCodePacket()
        val mtuValue = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getMtuValue()

        // An MTU below 20 is raised to 20. Each packet spends 2 bytes on the 0xBB 0x01 header,
        // which leaves actualMtu - 2 bytes for data.
        val actualMtu = 20.coerceAtLeast(mtuValue)
        val splitCmdLength = actualMtu - 2
        // This rounds the division up. A 40-byte record at MTU 20 gives 40 / 18 = 2, plus 1 for
        // the remainder, so 3 packets.
        val splitCount = qrCode.qrCodeCmdByteLength / splitCmdLength +
                (if ((qrCode.qrCodeCmdByteLength % splitCmdLength) != 0) 1 else 0)
        val packetList = ArrayList<ByteArray>(splitCount)
        for (index in 0 until splitCount) {
            val packet = ByteArray(actualMtu)
            packet[0] = 0xBB.toByte()
            packet[1] = 0x01

            val offset = index * (splitCmdLength)
            for (i in 0 until (splitCmdLength)) {
                val sourceIndex = i + offset
                if (sourceIndex < qrCode.qrCodeCmdByteLength) {
                    packet[i + 2] = qrCodePacket[sourceIndex]
                } else {
                    // The last packet is padded with zeros. For example, the third packet above
                    // carries bytes 36 to 39 followed by 14 zeros.
                    packet[i + 2] = 0x00
                }
            }
            packetList.add(packet)
        }
        return packetList
    }

    override fun registerListener(value: ByteArray?, listener: IListener?) {
        super.registerListener(value, listener)
        listener?.let {
            // A listener that does not implement IG15QRCodeSendListener makes this cast throw.
            mG15QRCodeSendListener = listener as IG15QRCodeSendListener
            value?.let {
                // A byte 2 of 0x00 reports failure and 0x01 reports success; other values are
                // ignored.
                if (value[2].toInt() == 0x00) {
                    mG15QRCodeSendListener.onG15QRCodeSendFailed()
                } else if (value[2].toInt() == 0x01) {
                    mG15QRCodeSendListener.onG15QRCodeSendSuccess()
                }
            }
        }
    }

    override fun setG15QRCode(
        client: BluetoothClient?,
        mac: String?,
        responseListener: BleWriteResponse?,
        g15QRCode: G15QRCode
    ) {
        super.setG15QRCode(client, mac, responseListener, g15QRCode)

        this.qrCode = g15QRCode
        val sendPacketList = splitQrPackets()
        for (sendPacket in sendPacketList) {
            super.send(sendPacket, client, mac, responseListener)
        }

    }
}
