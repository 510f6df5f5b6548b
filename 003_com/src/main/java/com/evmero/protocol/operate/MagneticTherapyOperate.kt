/*
 * Opens and closes magnetic therapy with 20-byte packets headed 0x8F 0x06 and decodes the device's
 * 0x06 replies into MagneticTherapy values for an IMagneticTherapyListener. Index 2 carries the
 * action in both directions: 0x01 open, 0x02 close, and 0x00 in replies for unsupported. Index 3
 * of a reply separates a plain confirmation from a level change or a device-side close. The open,
 * close and registerListener methods each replace the stored listener, and handler reports to the
 * last one set.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IMagneticTherapyListener
import com.evmero.protocol.model.datas.MagneticTherapy
import com.evmero.protocol.model.enums.MagneticTherapyAckState
import com.evmero.protocol.model.enums.MagneticTherapyType
import com.evmero.protocol.util.HexUtil
import com.evmero.protocol.util.StringConcatUtil

class MagneticTherapyOperate : BleCommandOperate() {
    private var magneticTherapyListener: IMagneticTherapyListener? = null
    /**
     * The device's answer is not returned here; it arrives later through handler with 0x01 at
     * index 2.
     */
    override fun openMagneticTherapy(client: BluetoothClient, mac: String, response: BleWriteResponse?, magneticTherapy: MagneticTherapy, minute: Int, listener: IMagneticTherapyListener) {
        super.openMagneticTherapy(client, mac, response, magneticTherapy, minute, listener)
        this.magneticTherapyListener = listener
        val data = openMagneticTherapyArr(magneticTherapy, minute)
        StringConcatUtil.concatSecond("-磁疗-", "打开 " + minute + "分钟磁疗: " + HexUtil.toHexString(data))
        send(data, client, mac, response)
    }

    override fun closeMagneticTherapy(client: BluetoothClient, mac: String, response: BleWriteResponse?, type: MagneticTherapyType, listener: IMagneticTherapyListener) {
        super.closeMagneticTherapy(client, mac, response, type, listener)
        this.magneticTherapyListener = listener
        val data = closeMagneticTherapyArr(type)
        StringConcatUtil.concatSecond("-磁疗-", "关闭磁疗: " + HexUtil.toHexString(data))
        send(data, client, mac, response)
    }

    /**
     * Close packet: 8F 06 02 and the therapy type flag; duration and level stay zero.
     */
    private fun closeMagneticTherapyArr(type: MagneticTherapyType): ByteArray {
        val data = ByteArray(20)
        data[0] = 0x8F.toByte()
        data[1] = 0x06
        data[2] = 0x02
        data[3] = type.flag
        return data
    }


    /**
     * Open packet: 8F 06 01, type flag, duration in minutes, level; for example, 30 minutes at
     * level 3 gives 8F 06 01 flag 1E 03. toByte keeps only the low 8 bits of both numbers.
     */
    private fun openMagneticTherapyArr(therapy: MagneticTherapy, minute: Int): ByteArray {
        val data = ByteArray(20)
        data[0] = 0x8F.toByte()
        data[1] = 0x06
        data[2] = 0x01
        data[3] = therapy.type.flag
        data[4] = minute.toByte()
        data[5] = therapy.level.toByte()
        return data

    }

    /**
     * Stores the listener and decodes the given reply at once, so the listener is attached
     * together with the packet it should receive; a null array gives no callback.
     */
    override fun registerListener(baseData: ByteArray?, listener: IListener) {
        magneticTherapyListener = listener as IMagneticTherapyListener
        handler(baseData)
    }

    override fun handler(baseData: ByteArray?) {
        super.handler(baseData)
        baseData?.let {
            when (it[1].toInt()) {
                0x06 -> {
                    //开关磁疗
                    StringConcatUtil.concatNullSafe("-磁疗-", "收到当前的磁疗：" + HexUtil.toHexString(it))
                    // Constants with equal values, such as NOT_SUPPORT_RESPONSE and
                    // CLOSE_CALLBACK_SUCCESS, do not clash because one is matched at index 2 and
                    // the other at index 3.
                    when (it[2]) {
                        NOT_SUPPORT_RESPONSE -> {
                            StringConcatUtil.concatNullSafe("-磁疗-", "当前设备暂不支持该功能，请确保设备支持磁疗功能")
                            magneticTherapyListener?.functionNotSupport()
                        }
                        OPEN_MAGNETIC_THERAPY -> {
                            val therapy = parseMagneticTherapy(it)
                            // Sub-result 0x00 is the open confirmation and 0x01 a level change;
                            // any other value is parsed but reaches no listener.
                            when (it[3]) {
                                OPEN_CALLBACK_SUCCESS_AND_DANGER -> {
                                    StringConcatUtil.concatThird("-磁疗-", "磁疗打开上报：$therapy")
                                    magneticTherapyListener?.onMagneticTherapyOpen(parseMagneticTherapy(it))
                                }
                                OPEN_CALLBACK_ANTI_SUCCESS -> {
                                    StringConcatUtil.concatThird("-磁疗-", "磁疗档位变化上报：$therapy")
                                    magneticTherapyListener?.onMagneticTherapyChange(parseMagneticTherapy(it))
                                }
                            }
                        }
                        CLOSE_MAGNETIC_THERAPY -> {
                            val therapy = parseMagneticTherapy(it)
                            when (it[3]) {
                                CLOSE_CALLBACK_SUCCESS -> {
                                    StringConcatUtil.concatThird("-磁疗-", "磁疗关闭上报：$therapy")
                                    magneticTherapyListener?.onMagneticTherapyClose(parseMagneticTherapy(it))
                                }
                                // A close made on the device itself goes through
                                // onMagneticTherapyChange, and the parsed value's open flag is
                                // false because index 2 is 0x02.
                                CLOSE_CALLBACK_SUCCESS_AND_DEVICE -> {
                                    StringConcatUtil.concatThird("-磁疗-", "设备端关闭上报：$therapy")
                                    magneticTherapyListener?.onMagneticTherapyChange(parseMagneticTherapy(it))
                                }
                            }
                        }
                    }
                }
                else -> {
                    StringConcatUtil.concatThird("-磁疗-", "他么的 什么鬼")
                }
            }
        }
    }

    /**
     * Reads the ack state from index 4, the type from index 5 and the level from index 6. Any type
     * byte other than the pulse flag becomes conventional, and the open flag is true unless index
     * 2 is 0x02.
     */
    private fun parseMagneticTherapy(baseData: ByteArray): MagneticTherapy {
        val type = if (baseData[5].toInt() == MagneticTherapyType.PULSE_MAGNETIC_THERAPY.flag.toInt()) MagneticTherapyType.PULSE_MAGNETIC_THERAPY else MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY
        val level = baseData[6].toInt()
        val ackStatus = MagneticTherapyAckState.getAckTypeWithCMD(baseData[4])
        val openOrClose = baseData[2].toInt() != 0x02
        return MagneticTherapy(type, openOrClose, level, ackStatus)
    }

    /**
     * The open/close sub-results are compared with index 3 of a reply, and the last three codes
     * with index 2.
     */
    companion object {
        const val OPEN_CALLBACK_SUCCESS_AND_DANGER = 0x00.toByte()
        const val OPEN_CALLBACK_ANTI_SUCCESS = 0x01.toByte()
        const val CLOSE_CALLBACK_SUCCESS = 0x00.toByte()
        const val CLOSE_CALLBACK_SUCCESS_AND_DEVICE = 0x01.toByte()
        const val NOT_SUPPORT_RESPONSE = 0x00.toByte()
        const val OPEN_MAGNETIC_THERAPY = 0x01.toByte()
        const val CLOSE_MAGNETIC_THERAPY = 0x02.toByte()
    }
}
