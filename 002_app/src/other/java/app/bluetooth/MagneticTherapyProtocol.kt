/*
 * Controls the device's magnetic therapy. openMagneticTherapy and closeMagneticTherapy store the
 * caller's listener, then build a 20-byte frame with header 0x8F and sub-command 0x06, log it and
 * write it with the inherited send. Replies are decoded in handler, which is called directly or
 * through sendWithListener after that method swaps in its listener. All of these paths share one
 * listener field, so callbacks reach whichever listener was set last.
 */
package app.bluetooth

import app.codec.ByteFormatter
import app.codec.appendDebug
import app.codec.appendError
import app.codec.appendVerbose
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IMagneticTherapyListener
import com.evmero.protocol.model.datas.MagneticTherapy
import com.evmero.protocol.model.enums.MagneticTherapyAckState
import com.evmero.protocol.model.enums.MagneticTherapyType

/**
 * 磁疗协议。
 * 0x8F (143)：打开 [0x8F, 0x06, 0x01, type, duration, level, ...]，关闭 [0x8F, 0x06, 0x02, type, ...]。
 * 响应：B1=6 磁疗上报；B2=0 不支持, 1 开启上报, 2 关闭上报。
 */
class MagneticTherapyProtocol : AbstractBleOperate() {

    companion object {
        private const val LOG_TAG = "-磁疗-"
    }

    /**
     * Stays null until an open, close or sendWithListener call. Until then, handled frames are
     * only logged.
     */
    private var listener: IMagneticTherapyListener? = null

    override fun openMagneticTherapy(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?,
        magneticTherapy: MagneticTherapy,
        duration: Int,
        listener: IMagneticTherapyListener
    ) {
        super.openMagneticTherapy(client, mac, bleWriteResponse, magneticTherapy, duration, listener)
        this.listener = listener
        val data = buildOpenCommand(magneticTherapy, duration)
        appendDebug(LOG_TAG, "打开 ${duration}分钟磁疗: ${ByteFormatter.format(data)}")
        send(data, client, mac, bleWriteResponse)
    }

    override fun closeMagneticTherapy(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?,
        type: MagneticTherapyType,
        listener: IMagneticTherapyListener
    ) {
        super.closeMagneticTherapy(client, mac, bleWriteResponse, type, listener)
        this.listener = listener
        val data = buildCloseCommand(type)
        appendDebug(LOG_TAG, "关闭磁疗: ${ByteFormatter.format(data)}")
        send(data, client, mac, bleWriteResponse)
    }

    override fun sendWithListener(value: ByteArray?, listener: IListener) {
        // The cast throws unless the listener is an IMagneticTherapyListener. The inherited
        // sendWithListener is not called; control goes only to handler.
        this.listener = listener as IMagneticTherapyListener
        handler(value)
    }

    override fun handler(value: ByteArray?) {
        super.handler(value)
        value ?: return
        // Frames whose byte 1 is not the builders' 0x06 are logged and dropped.
        if (value[1] != 0x06.toByte()) {
            appendVerbose(LOG_TAG, "他么的 什么鬼")
            return
        }
        appendError(LOG_TAG, "收到当前的磁疗：${ByteFormatter.format(value)}")
        // Byte 2 is the action: 1 open, 2 close, 0 unsupported. Byte 3 then separates 0, the open
        // or close itself, from 1, a level change or a close on the device. Other values fire no
        // callback.
        when (value[2]) {
            0x00.toByte() -> {
                appendError(LOG_TAG, "当前设备暂不支持该功能，请确保设备支持磁疗功能")
                listener?.functionNotSupport()
            }
            0x01.toByte() -> {
                val therapy = parseTherapy(value)
                when (value[3]) {
                    0x00.toByte() -> {
                        appendVerbose(LOG_TAG, "磁疗打开上报：$therapy")
                        listener?.onMagneticTherapyOpen(parseTherapy(value))
                    }
                    0x01.toByte() -> {
                        appendVerbose(LOG_TAG, "磁疗档位变化上报：$therapy")
                        listener?.onMagneticTherapyChange(parseTherapy(value))
                    }
                }
            }
            0x02.toByte() -> {
                val therapy = parseTherapy(value)
                when (value[3]) {
                    0x00.toByte() -> {
                        appendVerbose(LOG_TAG, "磁疗关闭上报：$therapy")
                        listener?.onMagneticTherapyClose(parseTherapy(value))
                    }
                    0x01.toByte() -> {
                        appendVerbose(LOG_TAG, "设备端关闭上报：$therapy")
                        // A close on the device goes to onMagneticTherapyChange, and its switch
                        // status is false because byte 2 is 2.
                        listener?.onMagneticTherapyChange(parseTherapy(value))
                    }
                }
            }
        }
    }

    /**
     * toByte keeps the low 8 bits, so a duration of 300 minutes is sent as 44.
     */
    private fun buildOpenCommand(therapy: MagneticTherapy, duration: Int): ByteArray {
        val cmd = ByteArray(20)
        cmd[0] = 0x8F.toByte()
        cmd[1] = 0x06.toByte()
        cmd[2] = 0x01
        cmd[3] = therapy.type.flag
        cmd[4] = duration.toByte()
        cmd[5] = therapy.level.toByte()
        return cmd
    }

    private fun buildCloseCommand(type: MagneticTherapyType): ByteArray {
        val cmd = ByteArray(20)
        cmd[0] = 0x8F.toByte()
        cmd[1] = 0x06.toByte()
        cmd[2] = 0x02
        cmd[3] = type.flag
        return cmd
    }

    /**
     * The reply layout differs from the open frame: ack at byte 4, type at 5, level at 6, so the
     * frame needs at least 7 bytes. Any type byte other than the pulse flag is read as
     * conventional therapy, and the switch is on unless byte 2 is 2.
     */
    private fun parseTherapy(data: ByteArray): MagneticTherapy {
        val magneticTherapyType = if (data[5] == MagneticTherapyType.PULSE_MAGNETIC_THERAPY.flag) {
            MagneticTherapyType.PULSE_MAGNETIC_THERAPY
        } else {
            MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY
        }
        // The level is read as signed, so a byte above 0x7F gives a negative level.
        val level = data[6].toInt()
        val ack = MagneticTherapyAckState.getAckTypeWithCMD(data[4])
        val switchStatus = data[2] != 0x02.toByte()
        return MagneticTherapy(magneticTherapyType, switchStatus, level, ack)
    }
}
