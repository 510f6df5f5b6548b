/*
 * Builds the 20-byte commands that start or stop blood component detection and read or write the
 * stored parameters, then turns the device's replies into listener callbacks. Every command begins
 * with 0x8a. Byte 1 picks the group (0x01 detection, 0x02 parameters) and byte 2 picks the action.
 * registerListener reads the same two bytes from a reply to route it. Each public method first
 * calls its BleCommandOperate counterpart and then sends its own frame through send.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IBloodComponentDetectListener
import com.evmero.protocol.listener.data.IBloodComponentOptListener
import com.evmero.protocol.model.datas.BloodComponent
import com.evmero.protocol.model.enums.EBloodComponentDetectState
import com.evmero.protocol.util.ByteHexUtils

/**
 * 功    能:血液成分检测
 */
class BloodComponentOperate : BleCommandOperate() {

    /**
     * Reads five two-byte values from offsets i to i+9, passing the later byte of each pair first
     * to combineBytesUnsigned. Uric acid is divided by 10 and the other four by 100, so a combined
     * 355 gives uricAcid 35.5 and 455 gives TCHO 4.55. The array needs at least i+10 bytes. The
     * default of 5 fits replies whose byte 4 holds the progress or the open flag.
     */
    private fun parseComponent(d: ByteArray, i: Int = 5): BloodComponent {
        val bean = BloodComponent()
        //索引i处为起始字节序号
        val uricAcid = ByteHexUtils.combineBytesUnsigned(d[1+i], d[0+i])
        val tcho = ByteHexUtils.combineBytesUnsigned(d[3+i], d[2+i])
        val tag = ByteHexUtils.combineBytesUnsigned(d[5+i], d[4+i])
        val hdl = ByteHexUtils.combineBytesUnsigned(d[7+i], d[6+i])
        val ldl = ByteHexUtils.combineBytesUnsigned(d[9+i], d[8+i])
        bean.uricAcid = uricAcid.toFloat()/10
        bean.TCHO = tcho.toFloat()/100
        bean.TAG = tag.toFloat()/100
        bean.HDL = hdl.toFloat()/100
        bean.LDL = ldl.toFloat()/100
        return bean
    }

    private fun parseDetectState(code: Byte?): EBloodComponentDetectState? {
        // Scans values from last to first, so if two entries share a code the later-declared one
        // wins. A code that matches nothing returns null, which registerListener reports as
        // UNKNOWN.
        for (state in EBloodComponentDetectState.values().reversed()) {
            if (state.code == code) {
                return state
            }
        }
        return null
    }

    /**
     * Each reply of a group replaces the matching listener with the one passed to
     * registerListener, so callbacks go to the most recent listener.
     */
    private var detectListener: IBloodComponentDetectListener? = null
    private var optListener: IBloodComponentOptListener? = null

    /**
     * 开始血液成分检测
     */
    override fun startBloodComponentDetect(
        client: BluetoothClient?, mac: String?,
        response: BleWriteResponse?, isOpen: Boolean
    ) {
        enableDetect(client, mac, response, isOpen)
    }

    /**
     * Does the same work as startBloodComponentDetect, including the base-class call. Byte 3 is
     * 0x01 when isOpen is true and 0x00 otherwise, and bytes 4 to 19 stay zero.
     */
    fun enableDetect(client: BluetoothClient?, mac: String?,
                     response: BleWriteResponse?, isOpen: Boolean) {
        super.startBloodComponentDetect(client, mac, response, isOpen)
        val bb = ByteArray(20)
        bb[0] = 0x8a.toByte()
        bb[1] = 0x01
        bb[2] = 0x01
        bb[3] = (if (isOpen) 0x01 else 0x00).toByte()
        super.send(bb, client, mac, response)
    }

    /**
     * 停止血液成分检测
     */
    override fun stopBloodComponentDetect(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.stopBloodComponentDetect(client, mac, response)
        val bb = ByteArray(20)
        bb[0] = 0x8a.toByte()
        bb[1] = 0x01
        // Action 0x02 of group 0x01 stops detection. A reply carrying this action is reported as
        // onDetectStop.
        bb[2] = 0x02
        bb[3] = 0x00
        super.send(bb, client, mac, response)
    }

    /**
     * 读取血液成分参数
     */
    override fun readBloodComponent(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.readBloodComponent(client, mac, response)
        val bb = ByteArray(20)
        bb[0] = 0x8a.toByte()
        // Group 0x02 with action 0x02 reads the parameters. The reply carries the open flag at
        // byte 4 and the values from byte 5.
        bb[1] = 0x02
        bb[2] = 0x02
        super.send(bb, client, mac, response)
    }

    /**
     * 设置血液成分参数
     */
    override fun setBloodComponent(client: BluetoothClient?, mac: String?,
                                   response: BleWriteResponse?, isOpen: Boolean, bloodComponent: BloodComponent?) {
        super.setBloodComponent(client, mac, response, isOpen, bloodComponent)
        val bb = ByteArray(20)
        bb[0] = 0x8a.toByte()
        bb[1] = 0x02
        bb[2] = 0x01
        bb[3] = (if (isOpen) 0x01 else 0x00).toByte()
        if (null != bloodComponent) {
            // Values are scaled in the reverse of parseComponent and truncated by toInt, so
            // uricAcid 35.5 becomes 355. If bloodComponent is null, only the flag is sent and
            // bytes 4 to 13 stay zero.
            val uricAcid = (bloodComponent.uricAcid * 10).toInt()
            val tcho = (bloodComponent.TCHO * 100).toInt()
            val tag = (bloodComponent.TAG * 100).toInt()
            val hhl = (bloodComponent.HDL * 100).toInt()
            val ldl = (bloodComponent.LDL * 100).toInt()
            // Only elements 0 and 1 of each intToByteArray result are written, filling bytes 4 to
            // 13. The reply holds the flag at byte 4, so its values sit one byte later, at 5 to
            // 14.
            val uricAcidBtyes = ByteHexUtils.intToByteArray(uricAcid)
            bb[4] = uricAcidBtyes[0]
            bb[5] = uricAcidBtyes[1]
            val tchoBytes = ByteHexUtils.intToByteArray(tcho)
            bb[6] = tchoBytes[0]
            bb[7] = tchoBytes[1]
            val tagBytes = ByteHexUtils.intToByteArray(tag)
            bb[8] = tagBytes[0]
            bb[9] = tagBytes[1]
            val hhlBytes = ByteHexUtils.intToByteArray(hhl)
            bb[10] = hhlBytes[0]
            bb[11] = hhlBytes[1]
            val ldlBytes = ByteHexUtils.intToByteArray(ldl)
            bb[12] = ldlBytes[0]
            bb[13] = ldlBytes[1]
        }
        super.send(bb, client, mac, response)
    }

    /**
     * 返回数据在这里处理
     */
    override fun registerListener(oriData: ByteArray?, listener: IListener?) {
        super.registerListener(oriData, listener)
        if (null == oriData)return
        val key: Byte = oriData[1]
        when(key) {
            0x01.toByte() -> {
                // Group 0x01 replies need a non-null IBloodComponentDetectListener, or the cast
                // throws.
                detectListener = listener as IBloodComponentDetectListener
                val sub = oriData[2]
                if (sub == 0x02.toByte()) {
                    detectListener?.onDetectStop()
                    return
                }
                //状态
                val stateCode = oriData[3]
                // ENABLE carries data. The four listed states are passed on as failures, and any
                // other state, or a code with no match, becomes UNKNOWN.
                when (parseDetectState(stateCode)) {
                    EBloodComponentDetectState.ENABLE -> {
                        val progress: Byte = oriData[4]
                        val component = parseComponent(oriData)
                        // onDetecting fires on every ENABLE reply. When progress equals 100,
                        // onDetectComplete follows with the same component, so the last reply
                        // gives both callbacks.
                        detectListener?.onDetecting(progress, component)
                        if (progress == 100.toByte()) {
                            detectListener?.onDetectComplete(component)
                        }
                    }
                    EBloodComponentDetectState.DETECTING,
                    EBloodComponentDetectState.LOW_POWER,
                    EBloodComponentDetectState.BUSY,
                    EBloodComponentDetectState.WEAR_ERROR -> {
                        detectListener?.onDetectFailed(parseDetectState(stateCode))
                    }
                    else -> {
                        detectListener?.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                    }
                }
            }
            0x02.toByte() -> {
                // Group 0x02 replies need a non-null IBloodComponentOptListener, or the cast
                // throws.
                optListener = listener as IBloodComponentOptListener
                val opt = oriData[2]
                when (opt) {
                    //读取
                    0x02.toByte() -> {
                        val result = oriData[3]
                        // Byte 3 is 0x01 for success, with flag and values, or 0x00 for failure.
                        // Any other value produces no callback.
                        when (result) {
                            0x01.toByte() -> {
                                val opened = oriData[4] == 0x01.toByte()
                                val component = parseComponent(oriData, 5)
                                optListener?.onBloodCompositionReadSuccess(opened, component) }
                            0x00.toByte() -> { optListener?.onBloodCompositionReadFailed() }
                        }
                    }
                    //设置
                    0x01.toByte() -> {
                        val result = oriData[3]
                        // Uses the same result coding as the read reply, and the success reply
                        // echoes the flag and the values.
                        when (result) {
                            0x01.toByte() -> {
                                val opened = oriData[4] == 0x01.toByte()
                                val component = parseComponent(oriData, 5)
                                optListener?.onBloodCompositionSettingSuccess(opened, component)
                            }
                            0x00.toByte() -> { optListener?.onBloodCompositionSettingFailed() }
                        }
                    }
                }
            }
        }
    }

}
