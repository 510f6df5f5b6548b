/*
 * Sends a device name to the device, as a rename (type 1) or as the unbind request (type 2), and
 * turns the device's reply into listener callbacks. The name is length-checked and stored in
 * pendingName before sending. sendWithListener later reports that same name as succeeded or
 * failed. On a type 1 success the name is also saved to shared preferences.
 */
package app.bluetooth

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IDeviceRenameListener
import com.evmero.protocol.model.enums.ERenameError
import com.evmero.protocol.shareprence.VpSpSaveUtil
import java.nio.charset.Charset

class DeviceRenamer : AbstractBleOperate() {
    private var listener: IDeviceRenameListener? = null
    private var pendingName: String = ""

    /**
     * Bytes 2 onward hold the name. The 18-byte limit in encodeName keeps it inside the 20-byte
     * frame, and unused bytes stay zero.
     */
    private fun buildCommand(deviceType: Byte, renameByteArray: ByteArray): ByteArray =
        ByteArray(20).apply {
            this[0] = 0x84.toByte()
            this[1] = deviceType
            renameByteArray.forEachIndexed { i, b -> this[i + 2] = b }
        }

    /**
     * The length is counted in encoded bytes under the platform default charset, so a name with
     * multibyte characters can fail with fewer than 18 characters. A bad length reports
     * LENGTH_1_18_ERROR and returns null, and the callers then send nothing.
     */
    private fun encodeName(type: Int, deviceName: String): ByteArray? {
        val charset = Charset.defaultCharset()
        val nameByte = deviceName.toByteArray(charset)
        
        val minSize = 1
        val maxSize = 18
        if (minSize > nameByte.size || maxSize < nameByte.size) {
            listener?.onDeviceRenameFail(ERenameError.LENGTH_1_18_ERROR, deviceName)
            return null
        }
        return nameByte
    }

    override fun setDeviceAddress(
        deviceName: String,
        client: BluetoothClient,
        mac: String,
        writeResponse: BleWriteResponse?
    ) {
        super.setDeviceAddress(deviceName, client, mac, writeResponse)
        val nameByteArray = encodeName(0x01, deviceName) ?: return
        
        // 保存设备名，等成功后再保存到 SharedPreferences
        pendingName = deviceName

        send(buildCommand(1.toByte(), nameByteArray), client, mac, writeResponse)
    }

    override fun unbindDevice(
        deviceName: String,
        client: BluetoothClient,
        mac: String,
        writeResponse: BleWriteResponse?
    ) {
        super.unbindDevice(deviceName, client, mac, writeResponse)
        val nameByteArray = encodeName(0x02, deviceName) ?: return
        
        pendingName = deviceName

        send(buildCommand(2.toByte(), nameByteArray), client, mac, writeResponse)
    }

    override fun handler(value: ByteArray?) {
        super.handler(value)
    }

    /**
     * A non-null listener has to be an IDeviceRenameListener, because it is cast without a check.
     * In the reply, byte 1 is the command type and byte 2 is the state: 1 means success, 0 means
     * failure, and other values give no callback.
     */
    override fun sendWithListener(value: ByteArray?, listener: IListener?) {
        super.sendWithListener(value, listener)
        if (listener != null) {
            this.listener = listener as IDeviceRenameListener
        }
        value?.let {
            val type = value[1]
            val state = value[2]

            if (state == 1.toByte()) {
                if (type ==1.toByte()){
                    // Only a rename (type 1) is saved; an unbind success is only reported.
                    VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceName(pendingName)
                }
                this.listener?.onDeviceRenameSuccess(pendingName)
            }
            if (state == 0.toByte()) {
                this.listener?.onDeviceRenameFail(ERenameError.DEVICE_MODIFY_ERROR, pendingName)
            }

        }
    }

    companion object
}
