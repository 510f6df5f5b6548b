/*
 * Encodes health-reminder set and read requests as 20-byte frames and decodes the device's replies
 * into HealthRemind values for an IHealthRemindListener. setHealthRemind and setHealthRemindType
 * build a frame, log it in hex and hand it to the inherited send. Replies come back through
 * sendWithListener, which stores the listener and dispatches on the command byte. Set, read and
 * report replies use the same layout from byte 3 on, so their success branches decode the same
 * fields and differ only in the callback they fire.
 */
package app.bluetooth

import app.codec.ByteConverter
import app.codec.appendDebug
import app.codec.appendError
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.IHealthRemindListener
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.HealthRemind
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.HealthRemindType

/**
 * 健康提醒协议：
 * - 设置：buildSetCommand → [0xE7, 0x01, flag, h, m, h, m, interval, status...]
 * - 读取：buildReadCommand → [0xE7, 0x02, flag, ...]
 * - 响应解析：sendWithListener，按 [1] 类型：不支持=0, set=1, read=2, report=3。
 */
class HealthRemindProtocol : AbstractBleOperate() {

    companion object {
        private const val LOG_TAG = "-健康提醒-"
    }

    /**
     * Overwritten by each sendWithListener call, and every callback goes through it, so replies
     * reach the listener supplied with the latest frame.
     */
    private var mIHealthRemindListener: IHealthRemindListener? = null

    override fun sendWithListener(value: ByteArray?, listener: IListener?) {
        super.sendWithListener(value, listener)
        // The cast runs before the null check on value, so a null or non-IHealthRemindListener
        // listener throws even when the frame is null.
        mIHealthRemindListener = listener as IHealthRemindListener
        value ?: return
        // Byte 1 is the command: 1 set and 2 read, matching cmd[1] in the builders, 0 unsupported,
        // and 3 report. Any other value is ignored.
        when (value[1]) {
            0x00.toByte() -> listener.functionNotSupport()
            0x01.toByte() -> {
                // Byte 2 is the result: 0 is a failure and 1 a success. Any other value fires no
                // callback.
                when (value[2].toInt()) {
                    0 -> {
                        val type = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        appendError(LOG_TAG, "设置健康提醒失败:$type")
                        mIHealthRemindListener?.onHealthRemindSettingFailed(type)
                    }
                    1 -> {
                        // Fields sit one byte after their place in the set command because byte 2
                        // holds the result: type at 3, start hour and minute at 4-5, end at 6-7,
                        // interval at 8, and switch at 9.
                        val healthRemindType = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        val startTime = TimeData(value[4].toInt(), value[5].toInt())
                        val endTime = TimeData(value[6].toInt(), value[7].toInt())
                        // The mask keeps intervals above 127 positive: byte 0xB4 is -76 signed but
                        // 180 after masking.
                        val interval = (value[8].toInt() and 0xff)
                        val switchStatus = value[9].toInt() == 1
                        val healthRemind = HealthRemind(healthRemindType, startTime, endTime, interval, switchStatus)
                        appendDebug(LOG_TAG, "设置健康提醒成功：$healthRemind")
                        mIHealthRemindListener?.onHealthRemindSettingSuccess(healthRemind)
                    }
                }
            }
            0x02.toByte() -> {
                when (value[2].toInt()) {
                    0 -> {
                        appendError(LOG_TAG, "读取健康提醒失败")
                        mIHealthRemindListener?.onHealthRemindReadFailed()
                    }
                    1 -> {
                        val healthRemindType = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        val startTime = TimeData(value[4].toInt(), value[5].toInt())
                        val endTime = TimeData(value[6].toInt(), value[7].toInt())
                        val interval = (value[8].toInt() and 0xff)
                        val switchStatus = value[9].toInt() == 1
                        // onHealthRemindRead fires for every successful read frame.
                        // onHealthRemindReadingComplete follows only when bytes 10 and 11 are
                        // equal, for example 3 and 3. Frames shorter than 12 bytes throw here.
                        val isCompleteRead = value[10] == value[11]
                        val healthRemind = HealthRemind(healthRemindType, startTime, endTime, interval, switchStatus)
                        appendDebug(LOG_TAG, "收到健康提醒读取：$healthRemind 是否读取完成：$isCompleteRead")
                        mIHealthRemindListener?.onHealthRemindRead(healthRemind)
                        if (isCompleteRead) {
                            mIHealthRemindListener?.onHealthRemindReadingComplete()
                        }
                    }
                }
            }
            // No builder here writes command byte 3. These frames decode like a set reply but go
            // to the report callbacks.
            0x03.toByte() -> {
                when (value[2].toInt()) {
                    0 -> {
                        appendError(LOG_TAG, "上报健康提醒失败")
                        mIHealthRemindListener?.onHealthRemindReportFailed()
                    }
                    1 -> {
                        val healthRemindType = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        val startTime = TimeData(value[4].toInt(), value[5].toInt())
                        val endTime = TimeData(value[6].toInt(), value[7].toInt())
                        val interval = (value[8].toInt() and 0xff)
                        val switchStatus = value[9].toInt() == 1
                        val healthRemind = HealthRemind(healthRemindType, startTime, endTime, interval, switchStatus)
                        appendDebug(LOG_TAG, "收到健康提醒上报：$healthRemind")
                        mIHealthRemindListener?.onHealthRemindReport(healthRemind)
                    }
                }
            }
        }
    }

    /**
     * Sends the read frame for the given type, not a set frame. The answer is decoded under
     * command byte 2.
     */
    override fun setHealthRemindType(
        type: HealthRemindType,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.setHealthRemindType(type, client, mac, bleWriteResponse)
        val data = buildReadCommand(type)
        appendDebug(LOG_TAG, "发送读取健康提醒命令：${ByteConverter.bytesToString(data)}")
        send(data, client, mac, bleWriteResponse)
    }

    override fun setHealthRemind(
        healthRemind: HealthRemind,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.setHealthRemind(healthRemind, client, mac, bleWriteResponse)
        val data = buildSetCommand(healthRemind)
        appendDebug(LOG_TAG, "发送设置健康提醒命令：${ByteConverter.bytesToString(data)}")
        send(data, client, mac, bleWriteResponse)
    }

    /**
     * Bytes 9-19 stay zero. toByte keeps the low 8 bits, so an interval of 300 is sent as 44. The
     * status is sent as 1 or 0.
     */
    private fun buildSetCommand(healthRemind: HealthRemind): ByteArray {
        val cmd = ByteArray(20)
        cmd[0] = 0xE7.toByte()
        cmd[1] = 0x01.toByte()
        cmd[2] = healthRemind.remindType.flag
        cmd[3] = healthRemind.startTime.hour.toByte()
        cmd[4] = healthRemind.startTime.minute.toByte()
        cmd[5] = healthRemind.endTime.hour.toByte()
        cmd[6] = healthRemind.endTime.minute.toByte()
        cmd[7] = healthRemind.interval.toByte()
        cmd[8] = if (healthRemind.status) 1 else 0
        return cmd
    }

    /**
     * Only the header, command 2 and the type flag are set. The other 17 bytes stay zero.
     */
    private fun buildReadCommand(healthRemindType: HealthRemindType): ByteArray {
        val cmd = ByteArray(20)
        cmd[0] = 0xE7.toByte()
        cmd[1] = 0x02.toByte()
        cmd[2] = healthRemindType.flag
        return cmd
    }
}
