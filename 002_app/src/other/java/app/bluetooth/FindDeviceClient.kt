/*
 * Sends 20-byte commands that begin with 0xB5 and interprets the replies for finding the device or
 * the phone. setSmsNotify chooses byte 1 from the two command fields, and readContactSos sends
 * 0xB5 0x02. sendWithListener decides what a reply means from byte 1, checked in a fixed order:
 * 0x02, then 0x00, then everything else. It only calls the listener if that listener implements
 * the interface that case needs, so a listener of the wrong kind receives nothing.
 */
package app.bluetooth

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IFindDevicelistener
import com.evmero.protocol.listener.data.IFindPhonelistener

/**
 * 找设备/找手机客户端
 */
class FindDeviceClient : AbstractBleOperate() {

    // 找设备指令的状态字节
    private var findDeviceCmd: Byte = 0x0A
    /**
     * Both fields are later placed in byte 1 of the command built by buildFindCommand.
     */
    private var findPhoneCmd: Byte = 0x0B

    /**
     * 解析找设备响应数据，并触发对应的回调
     * @param data 收到的数据包
     * @param findDeviceDialog 找设备监听器
     */
    private fun dispatchFindDevice(data: ByteArray?, findDeviceDialog: IFindDevicelistener) {
        // Requires more than three bytes, although only bytes 1 and 2 are read. Replies whose byte
        // 1 is neither 0x0A nor 0x0B are ignored.
        if (data != null && data.size > 3) {
            if (data[1] == 0x0a.toByte()) {
                notifyFindState(data, findDeviceDialog)
            } else if (data[1] == 0x0b.toByte()) {
                notifyFindState(data, findDeviceDialog)
            }
        }
    }

    /** 根据设备状态码通知对应的找设备回调 */
    private fun notifyFindState(data: ByteArray, findDeviceDialog: IFindDevicelistener) {
        // Byte 2 is the find status: 0 unsupported, 1 searching, 2 found, 3 not found. Any other
        // value produces no callback.
        if (data[2] == 0x00.toByte()) {
            findDeviceDialog.unSupportFindDeviceByPhone()
        } else if (data[2] == 0x01.toByte()) {
            findDeviceDialog.findingDevice()
        } else if (data[2] == 0x02.toByte()) {
            findDeviceDialog.findedDevice()
        } else if (data[2] == 0x03.toByte()) {
            findDeviceDialog.unFindDevice()
        }
    }

    /** 发送找设备指令：status 为 1 时发送 0xB5 0x0A，为 2 时发送 0xB5 0x0B */
    override fun setSmsNotify(
        mClient: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        status: Int
    ) {
        super.setSmsNotify(mClient, mac, bleWriteResponse, status)
        // A status other than 1 or 2 leaves this buffer all zero, and that buffer is still sent.
        var data = ByteArray(20)
        when (status) {
            0x01 -> {
                data = buildFindCommand(findDeviceCmd)
            }
            0x02 -> {
                data = buildFindCommand(findPhoneCmd)
            }
        }
        send(data, mClient, mac, bleWriteResponse)
    }

    /** 指令：0xB5 0x02 */
    override fun readContactSos(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.readContactSos(client, mac, bleWriteResponse)
        val data = ByteArray(20)
        data[0] = 0xb5.toByte()
        data[1] = 0x02.toByte()
        send(data, client, mac, bleWriteResponse)
    }

    /**
     * 解析收到的设备数据并触发对应回调
     * @param data 收到的数据包
     * @param listener 找设备或找手机监听器
     */
    override fun sendWithListener(data: ByteArray?, listener: IListener) {
        super.handler(data)
        if (data == null) return
        // Byte 1 equal to 0x02 is tested before the 0x00 check, and any remaining packet is
        // treated as a find-device status.
        if (data[1] == 0x02.toByte()) {
            /* 设备正在查找手机 */
            if (listener is IFindPhonelistener) {
                listener.deviceFindingCYPhone()
            }
        } else if (isFindPhoneResponse(data)) {
            /* 设备请求查找手机 */
            if (listener is IFindPhonelistener) {
                listener.findPhone()
            }
        } else {
            /* 找设备状态回调 */
            if (listener is IFindDevicelistener) {
                dispatchFindDevice(data, listener)
            }
        }
    }

    /** 判断是否为设备请求查找手机的数据包 */
    fun isFindPhoneResponse(data: ByteArray?): Boolean =
        data != null && ((data.size > 2) and (data[1] == 0x00.toByte()))

    /** 构造找设备指令 (0xB5 + state) */
    fun buildFindCommand(state: Byte): ByteArray {
        // Only bytes 0 and 1 are set, and the other 18 bytes are zero.
        val data = ByteArray(20)
        data[0] = 0xb5.toByte()
        data[1] = state
        return data
    }
}
