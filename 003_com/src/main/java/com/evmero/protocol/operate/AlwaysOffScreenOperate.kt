/*
 * Builds three-byte commands that switch a ZT163 device's always-off-screen mode on or off or read
 * its state, and sends them through the inherited send. It also turns the device replies passed to
 * handler into listener callbacks. Each set or read call stores its listener in one field, so
 * replies go to the listener from the most recent call. A single shared instance is reached
 * through getInstance.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class AlwaysOffScreenOperate private constructor() : BleCommandOperate() {

    /**
     * Shared by both request methods and handler, and replaced on every call.
     */
    private var listener: IZT163DeviceAlwaysOffScreenOptListener? = null

    /**
     * The holder object is initialised on first access, so the instance is created the first time
     * getInstance runs.
     */
    private object InstanceHolder {
        val instance = AlwaysOffScreenOperate()
    }

    companion object {
        fun getInstance(): AlwaysOffScreenOperate = InstanceHolder.instance
    }

    override fun setZt163AlwaysOffScreen(
        enable: Boolean,
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        listener: IZT163DeviceAlwaysOffScreenOptListener?
    ) {
        super.setZt163AlwaysOffScreen(enable, client, mac, response, listener)
        this.listener = listener
        // Frame layout is 0x8f, 0x07, then an operation byte; the read request puts 0x03 in the
        // same slot.
        val data = ByteArray(3)
        data[0] = 0x8f.toByte()
        data[1] = 0x07.toByte()
        // 1 = switch on, 2 = switch off
        data[2] = if (enable) 0x01.toByte() else 0x02.toByte()
        val text = (if (enable) "开启" else "关闭")
        StringConcatUtil.concatSecond("-示例ZT163设备常灭屏-", "设置设备常灭屏>$text：${ByteHexUtils.bytesToHexCsv(data)}")
        send(data, client, mac, response)
    }

    override fun readZt163AlwaysOffScreen(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        listener: IZT163DeviceAlwaysOffScreenOptListener?
    ) {
        super.readZt163AlwaysOffScreen(client, mac, response, listener)
        this.listener = listener
        val data = byteArrayOf(0x8f.toByte(), 0x07.toByte(), 0x03.toByte())
        StringConcatUtil.concatSecond("-示例ZT163设备常灭屏-", "读取设备常灭屏状态：${ByteHexUtils.bytesToHexCsv(data)}")
        send(data, client, mac, response)
    }

    override fun handler(bs: ByteArray?) {
        super.handler(bs)
        StringConcatUtil.concatSecond("-示例ZT163设备常灭屏-", "设备常灭屏上报数据->：${ByteHexUtils.bytesToHexCsv(bs)}")
        // The raw bytes are logged before this check, so a null reply is still logged.
        bs ?: return
        // byte 2: 1/2 = answer to switching on/off, 3 = status report; byte 3: result or state
        val functionByte = bs[2]
        val statusByte = bs[3]
        when (functionByte) {
            // Bytes 1 and 2 echo the requested switch, so success reports true only for switching
            // on. For example, 01 01 gives success(true), 02 01 gives success(false), and any
            // status other than 1 gives failed.
            0x01.toByte(), 0x02.toByte() -> {
                if (statusByte == 0x01.toByte()) {
                    listener?.onZT163DeviceAlwaysOffScreenSettingSuccess(functionByte == 0x01.toByte())
                } else {
                    listener?.onZT163DeviceAlwaysOffScreenSettingFailed()
                }
            }

            // Status 0 means the feature is unsupported; any other status is reported as on only
            // when it equals 2, so 03 01 reports false and 03 02 reports true.
            0x03.toByte() -> {
                if (statusByte == 0x00.toByte()) {
                    listener?.onFunctionNotSupport()
                } else {
                    listener?.onZT163DeviceAlwaysOffScreenReport(statusByte == 0x02.toByte())
                }
            }

            else -> {
                StringConcatUtil.concatNullSafe("-示例ZT163设备常灭屏-", "设备常灭屏上报异常数据！！！")
            }
        }
    }
}
