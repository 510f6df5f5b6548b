/*
 * Builds the find-device and find-phone frames for a BLE device and routes incoming frames to
 * find-phone or find-device listeners. Outgoing frames are 20 bytes long and start with 0xB5.
 * Their second byte selects start (0x0A), stop (0x0B) or the phone-state query (0x02).
 * registerListener sorts incoming frames by their second byte: 0x02 goes to deviceFindingCYPhone,
 * 0x00 goes to findPhone, and any other value goes to dispatchFindDevice, which reads a state from
 * the third byte. A frame reaches a callback only when the supplied listener implements the
 * matching interface.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IFindDevicelistener
import com.evmero.protocol.listener.data.IFindPhonelistener

class FindDeviceOperate2 : BleCommandOperate() {

    private var STARTCOMMAND: Byte = 0x0A
    private var STOPCOMMAND: Byte = 0x0B
    override fun setFindDevice(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        value: Int
    ) {
        super.setFindDevice(client, mac, bleWriteResponse, value)
        var cmd = ByteArray(20)
        // Value 1 starts the search and value 2 stops it. Any other value leaves the all-zero
        // frame, which is then sent unchanged.
        when (value) {
            1 -> {
                cmd = buildFindCommand(STARTCOMMAND)
            }
            2 -> {
                cmd = buildFindCommand(STOPCOMMAND)
            }
        }
        super.send(cmd, client, mac, bleWriteResponse)
    }

    override fun queryFindPhoneState(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?) {
        super.queryFindPhoneState(client, mac, bleWriteResponse)
        val cmd = ByteArray(20)
        cmd[0] = 0xB5.toByte()
        cmd[1] = 0x02
        super.send(cmd, client, mac, bleWriteResponse)
    }

    override fun registerListener(value: ByteArray?, listener: IListener) {
        super.handler(value)
        if (value != null) {
            if (value[1].toInt() == 0x02) {
                if (listener is IFindPhonelistener) {
                    listener.deviceFindingCYPhone()
                }
            } else {
                // Frames that are not phone-state replies are checked for the find-phone form
                // first. Only the remaining frames are treated as find-device replies.
                val isFindPhone = isFindPhone(value)
                if (isFindPhone) {
                    if (listener is IFindPhonelistener) {
                        listener.findPhone()
                    }
                } else {
                    if (listener is IFindDevicelistener) {
                        dispatchFindDevice(value, listener)
                    }
                }
            }
        }
    }

    /**
     * dispatch find device
     */
    private fun dispatchFindDevice(value: ByteArray?, devicelistener: IFindDevicelistener) {
        // A find-device frame needs at least four bytes; a null or shorter frame produces no
        // callback.
        if (value == null || value.size <= 3) {
            return
        }
        if (value[1].toInt() == 0x0A) {
            notifyFindDeviceState(value, devicelistener)
        } else if (value[1].toInt() == 0x0B) {
            // 寻找设备监听
            notifyFindDeviceState(value, devicelistener)
        }
    }

    private fun notifyFindDeviceState(value: ByteArray, devicelistener: IFindDevicelistener) {
        // Byte 2 picks the callback, from 0x00 to 0x03 in the order below. Any other value calls
        // nothing, whether the frame is a 0x0A or a 0x0B reply.
        if (value[2].toInt() == 0x00) {
            devicelistener.unSupportFindDeviceByPhone()
        } else if (value[2].toInt() == 0x01) {
            devicelistener.findingDevice()
        } else if (value[2].toInt() == 0x02) {
            devicelistener.findedDevice()
        } else if (value[2].toInt() == 0x03) {
            devicelistener.unFindDevice()
        }
    }

    /**
     * 是否为寻找手机数据
     */
    fun isFindPhone(value: ByteArray?): Boolean {
        // A null frame, or a frame of two bytes or fewer, is not a find-phone frame.
        if (value != null) {
            // 寻找手机数据
            return (value.size > 2 && value[1].toInt() == 0x00)
        }
        return false
    }

    fun buildFindCommand(commandId: Byte): ByteArray {
        val send = ByteArray(20)
        send[0] = 0xB5.toByte()
        send[1] = commandId
        return send
    }
}
