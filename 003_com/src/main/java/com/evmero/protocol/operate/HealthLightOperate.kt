/*
 * Builds the 0xE9 health light frames, sending a state change with code 0x04 and a query with
 * 0x05. Handler decodes replies by the code at bs[1]: 0x05 answers a read, 0x04 answers a setting,
 * and 0x06 is a report the device sends on its own. Results go to one listener set through
 * setHealthLightListener, and a shared instance is reached through getInstance.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IHealthLightListener
import com.evmero.protocol.model.enums.EHealthLightStatus
import com.evmero.protocol.util.HexUtil
import com.evmero.protocol.util.LogUtil

/**
 * 健康灯-JM33A
 */
class HealthLightOperate : BleCommandOperate() {

    /**
     * 设置健康灯状态
     * 指令: 0xE9 0x04 状态
     */
    override fun setHealthLightStatus(
        client: BluetoothClient, mac: String,
        bleWriteResponse: BleWriteResponse, status: EHealthLightStatus
    ) {
        super.setHealthLightStatus(client, mac, bleWriteResponse, status)
        val createData = buildSetCommand(status)
        LogUtil.vWBleW(
            "-JM33A健康灯-",
            "设置健康灯状态>> " + status.toString() + " : " + HexUtil.toHexString(createData)
        )
        this.send(
            createData, client, mac, bleWriteResponse
        )
    }

    fun buildSetCommand(status: EHealthLightStatus): ByteArray {
        return byteArrayOf(
            0xE9.toByte(),
            0x04,
            status.tag)
    }

    /**
     * 读取健康灯开关状态
     * 指令: 0xE9 0x05 0x00
     */
    override fun readHealthLightStatus(client: BluetoothClient, mac: String, response: BleWriteResponse) {
        super.readHealthLightStatus(client, mac, response)
        val queryData = buildReadCommand()
        LogUtil.vWBleW("-JM33A健康灯-", "读取健康灯状态>> : " + HexUtil.toHexString(queryData))
        this.send(queryData, client, mac, response)
    }

    fun buildReadCommand(): ByteArray {
        return byteArrayOf(
            0xE9.toByte(),
            0x05,
            0x00)
    }

    override fun handler(bs: ByteArray?) {
        super.handler(bs)
        if (bs == null) return   //bs[1]分类标识 健康灯04 05 06 + bs[3]状态
        // bs[2] of 1 means success, and the report callback ignores it. Handler reads up to bs[3],
        // so each non-null reply needs at least 4 bytes.
        val isSuccess = bs[INDEX] == 1.toByte()
        val status = EHealthLightStatus.getStatusWithCMD(bs[LAST_INDEX])
        val state = bs[1]
        // Any other code at bs[1] is ignored without a callback.
        when (state) {
            5.toByte() -> {
                healthLightListener?.onHealthLightStatusRead(isSuccess, status)
            }
            4.toByte() -> {
                healthLightListener?.onHealthLightStatusSetting(isSuccess, status)
            }
            6.toByte() -> {
                healthLightListener?.onHealthLightStatusReport(status)
            }
        }
    }

    fun setHealthLightListener(healthLightListener: IHealthLightListener?) {
        // There is one slot, so a new listener replaces the old one, and passing null stops
        // delivery.
        this.healthLightListener = healthLightListener
    }

    private var healthLightListener: IHealthLightListener? = null

    private object SingletonHolder {
        // 在SingletonHolder中声明INSTANCE,并进行实例化，由jvm保证只有一个线程可以执行类的初始化
        private val holderInstance = HealthLightOperate()
        fun getInstance(): HealthLightOperate {
            return holderInstance
        }
    }

    companion object {

        private const val INDEX = 2
        private const val LAST_INDEX = 3


        /**
         * Returns the same instance on every call, created on first use. The public constructor
         * still allows separate instances, each keeping its own listener.
         */
        fun getInstance(): HealthLightOperate {
            return SingletonHolder.getInstance()
        }

        /**
         * 判断是否为健康灯数据包
         */
        fun isHealthLightPacket(bs: ByteArray): Boolean {
            // Accepts a frame of at least 3 bytes that starts with 0xE9 and has code 4, 5 or 6
            // next. For example, E9 05 01 passes while E9 07 01 does not.
            if (bs.isEmpty() || bs.size < 3 || bs[0] != 0xE9.toByte()) return false
            return bs[1] == 4.toByte() || bs[1] == 5.toByte() || bs[1] == 6.toByte()
        }
    }

}
