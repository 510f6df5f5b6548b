/*
 * Sends a rename command to a device over BLE and passes the device's answer to an
 * IDeviceRenameListener. setStringA and setStringB both check the name, store it in tempName and
 * write a 20-byte packet; the two packets differ only in the type byte (1 or 2). registerListener
 * then reads the reply. Byte 2 selects success or failure, and a successful type 1 reply also
 * saves the name to shared preferences. tempName links each reply to the last name that passed the
 * check.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IDeviceRenameListener
import com.evmero.protocol.model.enums.ERenameError
import com.evmero.protocol.shareprence.VpSpSaveUtil
import java.nio.charset.Charset

class DeviceRenameOperate : BleCommandOperate() {
    /**
     * Set by registerListener; while it is null, results are dropped.
     */
    private var renameListener: IDeviceRenameListener? = null
    /**
     * Holds the last name that passed encodeName; it is reported back, and saved, when the reply
     * arrives.
     */
    private var tempName = ""

    private fun buildCommand(type: Byte, nameBytes: ByteArray): ByteArray {
        // Layout: byte 0 is command 0x84, byte 1 the type, bytes 2..19 the name, zero-padded. The
        // 18-byte cap puts the last name byte at index 19; for example, "Watch" fills bytes 2..6
        // and leaves 7..19 zero.
        val data = ByteArray(20).also { it[0] = 0x84.toByte(); it[1] = type }
        nameBytes.forEachIndexed { i, b -> data[i + 2] = b }
        return data
    }

    private fun encodeName(type: Int, deviceName: String): ByteArray? {
        // The limit counts encoded bytes in the platform default charset, not characters, so
        // multibyte characters reach 18 sooner.
        val desc = deviceName.toByteArray(Charset.defaultCharset())
        // An empty name or one over 18 bytes is reported as a failure through the listener, and
        // nothing is sent.
        if (desc.size !in 1..18) {
            renameListener?.onDeviceRenameFail(ERenameError.LENGTH_1_18_ERROR, deviceName)
            return null
        }
        return desc
    }

    override fun setStringA(deviceName: String, client: BluetoothClient, mac: String, callback: BleWriteResponse?) {
        super.setStringA(deviceName, client, mac, callback)
        // When the check fails, the method returns before tempName changes, so a pending reply
        // still reports the previous name.
        val nameBytes = encodeName(1, deviceName) ?: return
        this.tempName = deviceName
        send(buildCommand(1, nameBytes), client, mac, callback)
    }

    override fun setStringB(deviceName: String, client: BluetoothClient, mac: String, callback: BleWriteResponse?) {
        super.setStringB(deviceName, client, mac, callback)
        val nameBytes = encodeName(2, deviceName) ?: return
        this.tempName = deviceName
        send(buildCommand(2, nameBytes), client, mac, callback)
    }

    override fun handler(rawData: ByteArray?) {
        super.handler(rawData)
    }

    override fun registerListener(rawData: ByteArray?, listener: IListener?) {
        super.registerListener(rawData, listener)
        if (listener != null) {
            renameListener = listener as IDeviceRenameListener
        }
        rawData?.let {
            // Reply layout: byte 1 echoes the type that was sent and byte 2 is the result, 1 for
            // success and 0 for failure; any other value is ignored.
            val type = it[1]
            when (it[2]) {
                0x01.toByte() -> {
                    // Only type 1 updates the stored device name; a type 2 success is reported but
                    // not saved.
                    if (type == 0x01.toByte()) {
                        VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceName(tempName)
                    }
                    renameListener?.onDeviceRenameSuccess(tempName)
                }
                0x00.toByte() -> renameListener?.onDeviceRenameFail(ERenameError.DEVICE_MODIFY_ERROR, tempName)
            }
        }
    }

    companion object {
    }
}
