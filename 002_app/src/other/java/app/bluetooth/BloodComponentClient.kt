/*
 * Builds 20-byte command packets that begin with 0x8A and decodes the device's replies to them.
 * The method named setBooleanFlag starts detection and readBloodComponent stops it;
 * readBloodComponentStatus reads the stored values and setBloodComponent writes them. Each
 * outbound method fills a zeroed buffer and passes it to send. Replies arrive through
 * sendWithListener, which branches on byte 1, casts the supplied listener to the matching
 * interface and keeps it in a field. Values travel as two-byte fields scaled by 10 for uric acid
 * and by 100 for the rest, so parseBloodComponent and setBloodComponent must use the same factors.
 */
package app.bluetooth

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IBloodComponentDetectListener
import com.evmero.protocol.listener.data.IBloodComponentOptListener
import com.evmero.protocol.model.datas.BloodComponent
import com.evmero.protocol.model.enums.EBloodComponentDetectState
import app.codec.ByteConverter

/**
 * 血液成分测量客户端
 *
 * 通过指令 0x8A 启动/停止血液成分检测、读取与设置血液成分，
 * 并通过回调返回检测状态与结果。
 */
class BloodComponentClient : AbstractBleOperate() {

    /** 触发血液成分检测的回调 */
    private var detectListener: IBloodComponentDetectListener? = null

    /** 读取/设置血液成分的回调 */
    private var optListener: IBloodComponentOptListener? = null

    companion object

    /** 每两个字节读取一个数值（尿酸除以10，总胆固醇/甘油三酯/HDL/LDL除以100） */
    private fun parseBloodComponent(data: ByteArray, startPosition: Int = 5): BloodComponent {
        val uricAcid = ByteConverter.bytesToInt(data[startPosition + 1], data[startPosition])
        val cholesterol = ByteConverter.bytesToInt(data[startPosition + 3], data[startPosition + 2])
        val triglycerides = ByteConverter.bytesToInt(data[startPosition + 5], data[startPosition + 4])
        val hdl = ByteConverter.bytesToInt(data[startPosition + 7], data[startPosition + 6])
        val ldl = ByteConverter.bytesToInt(data[startPosition + 9], data[startPosition + 8])

        return BloodComponent().apply {
            // Dividing by a Float gives fractional results, for example a raw uric acid of 3456
            // becomes 345.6 and a raw cholesterol of 512 becomes 5.12.
            this.uricAcid = uricAcid / 10f
            this.tCHO = cholesterol / 100f
            this.tAG = triglycerides / 100f
            this.hDL = hdl / 100f
            this.lDL = ldl / 100f
        }
    }

    /**
     * 开始血液成分检测
     * @param isUseCalibrationMode 是否使用校准模式
     */
    override fun setBooleanFlag(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        isUseCalibrationMode: Boolean
    ) {
        // 指令：0x8A 0x01 0x01 模式
        // 模式：0x01 校准模式，0x00 普通模式
        super.setBooleanFlag(client, mac, bleWriteResponse, isUseCalibrationMode)
        // Only bytes 0 to 3 are set; the remaining 16 bytes stay zero.
        val data = ByteArray(20)
        data[0] = 0x8a.toByte()
        data[1] = 0x01.toByte()
        data[2] = 0x01.toByte()
        // Byte 3 selects the mode: 0x01 for calibration and 0x00 for normal.
        data[3] = if (isUseCalibrationMode) 0x01 else 0x00
        send(data, client, mac, bleWriteResponse)
    }

    /** 停止血液成分检测指令：0x8A 0x01 0x02 0x00 */
    override fun readBloodComponent(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.readBloodComponent(client, mac, bleWriteResponse)
        val data = ByteArray(20)
        data[0] = 0x8a.toByte()
        data[1] = 0x01.toByte()
        // Sub-command 0x02 stops detection; a reply that echoes 0x02 in byte 2 is reported as
        // onDetectStop in sendWithListener.
        data[2] = 0x02.toByte()
        data[3] = 0x00.toByte()
        send(data, client, mac, bleWriteResponse)
    }

    /** 读取血液成分设置指令：0x8A 0x02 0x02 */
    override fun readBloodComponentStatus(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.readBloodComponentStatus(client, mac, bleWriteResponse)
        val data = ByteArray(20)
        data[0] = 0x8a.toByte()
        data[1] = 0x02.toByte()
        data[2] = 0x02.toByte()
        // The read request carries only the three header bytes. The reply's byte 2 echoes this
        // 0x02 so that sendWithListener can tell it apart from a set reply.
        send(data, client, mac, bleWriteResponse)
    }

    /** 设置血液成分指令：0x8A 0x02 0x01 开关 尿酸 总胆固醇 甘油三酯 HDL LDL */
    override fun setBloodComponent(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        isOpen: Boolean,
        bloodComponent: BloodComponent?
    ) {
        super.setBloodComponent(client, mac, bleWriteResponse, isOpen, bloodComponent)
        val data = ByteArray(20)
        data[0] = 0x8a.toByte()
        data[1] = 0x02.toByte()
        data[2] = 0x01.toByte()
        // In this request the switch sits in byte 3 and the values in bytes 4 to 13, while the
        // reply puts the switch in byte 4 and the values from byte 5.
        data[3] = if (isOpen) 0x01 else 0x00
        // With a null component, bytes 4 to 13 stay zero and only the switch byte is meaningful.
        bloodComponent?.let { component ->
            val uricAcid = (component.uricAcid * 10).toInt()
            val cholesterol = (component.tCHO * 100).toInt()
            val triglycerides = (component.tAG * 100).toInt()
            val hdl = (component.hDL * 100).toInt()
            val ldl = (component.lDL * 100).toInt()

            // Only the first two entries of intToByteArray's result are copied into each field;
            // their order is whatever ByteConverter produces.
            ByteConverter.intToByteArray(uricAcid).let {
                data[4] = it[0]
                data[5] = it[1]
            }
            ByteConverter.intToByteArray(cholesterol).let {
                data[6] = it[0]
                data[7] = it[1]
            }
            ByteConverter.intToByteArray(triglycerides).let {
                data[8] = it[0]
                data[9] = it[1]
            }
            ByteConverter.intToByteArray(hdl).let {
                data[10] = it[0]
                data[11] = it[1]
            }
            ByteConverter.intToByteArray(ldl).let {
                data[12] = it[0]
                data[13] = it[1]
            }
        }
        send(data, client, mac, bleWriteResponse)
    }

    /** 将状态码映射为血液成分检测状态 */
    private fun stateFromCode(code: Byte): EBloodComponentDetectState? =
        EBloodComponentDetectState.values().lastOrNull { it.code == code }

    /**
     * 解析收到的数据并回调血液成分相关监听器
     * @param data 收到的数据
     * @param listener 监听器
     */
    override fun sendWithListener(data: ByteArray?, listener: IListener?) {
        super.sendWithListener(data, listener)
        // A null packet is ignored after the base class has seen it. Any non-null packet needs at
        // least two bytes, because byte 1 is read next.
        if (data == null) return
        when (data[1]) {
            0x01.toByte() -> {
                // 血液成分检测
                detectListener = listener as IBloodComponentDetectListener

                // A stop acknowledgement is reported before the state byte is looked at, so no
                // state or values are parsed for it.
                if (data[2] == 0x02.toByte()) {
                    detectListener!!.onDetectStop()
                    return
                }
                // A state code with no matching constant is reported as UNKNOWN, and handling
                // stops.
                val state = stateFromCode(data[3]) ?: run {
                    detectListener?.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                    return
                }

                when (state) {
                    EBloodComponentDetectState.ENABLE -> {
                        // Byte 4 is the progress and the values follow from offset 5. Byte is
                        // signed, so the progress is compared as a Byte.
                        val progress = data[4]
                        val bloodComponent = parseBloodComponent(data)
                        detectListener?.onDetecting(progress, bloodComponent)
                        // Every ENABLE packet reports onDetecting. A packet with progress exactly
                        // 100 also reports onDetectComplete with the same BloodComponent, so the
                        // final packet fires both callbacks.
                        if (progress == 100.toByte()) {
                            detectListener?.onDetectComplete(bloodComponent)
                        }
                    }
                    // These four states are passed through unchanged as the failure reason.
                    EBloodComponentDetectState.DETECTING,
                    EBloodComponentDetectState.LOW_POWER,
                    EBloodComponentDetectState.BUSY,
                    EBloodComponentDetectState.WEAR_ERROR -> {
                        detectListener?.onDetectFailed(state)
                    }
                    else -> {
                        // Any other matched state, including ones not listed here, is reported as
                        // UNKNOWN.
                        detectListener?.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                    }
                }
            }
            0x02.toByte() -> {
                // 读取/设置血液成分
                optListener = listener as IBloodComponentOptListener
                // Byte 2 echoes the request type, 0x02 for a read and 0x01 for a set. Byte 3 is
                // the result, where 0x01 means success and 0x00 means failure; other result values
                // produce no callback.
                val type = data[2]
                val isOk = data[3]
                if (type == 0x02.toByte()) {
                    if (isOk == 0x01.toByte()) {
                        // 开关状态
                        val isOpen = data[4] == 0x01.toByte()
                        // 解析血液成分数值
                        val bloodComponent = parseBloodComponent(data, 5)
                        // In the reply, byte 4 holds the switch and bytes 5 to 14 hold the five
                        // values, decoded the same way as a detection packet.
                        optListener?.onBloodCompositionReadSuccess(isOpen, bloodComponent)
                    } else if (isOk == 0x00.toByte()) {
                        optListener?.onBloodCompositionReadFailed()
                    }
                } else if (type == 0x01.toByte()) {
                    if (isOk == 0x01.toByte()) {
                        // 开关状态
                        val isOpen = data[4] == 0x01.toByte()
                        // 解析血液成分数值
                        val bloodComponent = parseBloodComponent(data, 5)
                        optListener?.onBloodCompositionSettingSuccess(isOpen, bloodComponent)
                    } else if (isOk == 0x00.toByte()) {
                        optListener?.onBloodCompositionSettingFailed()
                    }
                }
            }
        }
    }
}
