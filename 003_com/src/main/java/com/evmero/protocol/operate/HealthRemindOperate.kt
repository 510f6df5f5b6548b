/*
 * Encodes health-reminder set and read commands as 20-byte packets and decodes the device's
 * replies into HealthRemind values for an IHealthRemindListener. Outgoing packets start with 0xE7
 * and a command byte (0x01 set, 0x02 read). registerListener switches on the same command byte in
 * replies, where 0x03 marks reminders the device reports on its own. Replies carry a success flag
 * at index 2 and the reminder record from index 3, one position later than in the set packet.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.IHealthRemindListener
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.HealthRemind
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.HealthRemindType
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class HealthRemindOperate : BleCommandOperate() {

    /**
     * Overwritten on every registerListener call, so callbacks reach only the listener passed with
     * the current reply.
     */
    private var healthRemindListener: IHealthRemindListener? = null
    /**
     * Index 1 picks the command (0x00 unsupported, 0x01 set, 0x02 read, 0x03 device report) and
     * index 2 picks failure (0x00) or success (0x01); any other value in either byte gives no
     * callback, and a null array is ignored.
     */
    override fun registerListener(baseData: ByteArray?, baseListener: IListener?) {
        super.registerListener(baseData, baseListener)
        healthRemindListener = baseListener as IHealthRemindListener
        baseData?.let {
            when (it[1].toInt()) {
                0x00 -> healthRemindListener?.functionNotSupport()
                0x01 -> {
                    when (it[2].toInt()) {
                        0x00 -> {
                            StringConcatUtil.concatNullSafe("-健康提醒-", "设置健康提醒失败:" + HealthRemindType.getHealthRemindTypeByFlag(it[3]))
                            healthRemindListener?.onHealthRemindSettingFailed(HealthRemindType.getHealthRemindTypeByFlag(it[3]))
                        }
                        0x01 -> {
                            // Record layout from index 3: type flag, start hour, start minute, end
                            // hour, end minute, interval, on flag; hours and minutes are passed to
                            // TimeData without masking.
                            val type = HealthRemindType.getHealthRemindTypeByFlag(it[3])
                            val startTime = TimeData(it[4].toInt(), it[5].toInt())
                            val endTime = TimeData(it[6].toInt(), it[7].toInt())
                            // Masking turns the signed byte into 0–255, so an interval byte of
                            // 0xF0 reads as 240 rather than -16.
                            val interval = 0x00ff and it[8].toInt()  //java数据类型转换
                            // Only exactly 1 counts as on; 0, 2 or any other value gives false.
                            val status = it[9].toInt() == 1  //java数据类型强转换为boolean类型
                            val res = HealthRemind(type, startTime, endTime, interval, status)
                            StringConcatUtil.concatSecond("-健康提醒-", "设置健康提醒成功：$res")
                            healthRemindListener?.onHealthRemindSettingSuccess(res)
                        }
                    }
                }
                0x02 -> {
                    when (it[2].toInt()) {
                        0x00 -> {
                            StringConcatUtil.concatNullSafe("-健康提醒-", "读取健康提醒失败")
                            healthRemindListener?.onHealthRemindReadFailed()
                        }
                        0x01 -> {
                            val type = HealthRemindType.getHealthRemindTypeByFlag(it[3])
                            val startTime = TimeData(it[4].toInt(), it[5].toInt())
                            val endTime = TimeData(it[6].toInt(), it[7].toInt())
                            val interval = 0x00ff and it[8].toInt()  //java数据类型转换
                            val status = it[9].toInt() == 1  //java数据类型强转换为boolean类型
                            // Reading counts as complete when bytes 10 and 11 are equal: 3 and 3
                            // trigger onHealthRemindRead followed by
                            // onHealthRemindReadingComplete, while 2 and 3 deliver only the
                            // record.
                            val finish = it[10].toByte() == it[11].toByte()
                            val res = HealthRemind(type, startTime, endTime, interval, status)
                            StringConcatUtil.concatSecond("-健康提醒-", "收到健康提醒读取：$res 是否读取完成：$finish")
                            healthRemindListener?.let { softListener ->
                                softListener.onHealthRemindRead(res)
                                if (finish)
                                    softListener.onHealthRemindReadingComplete()
                            }
                        }
                    }
                }
                0x03 -> {
                    when (it[2].toInt()) {
                        0x00 -> {
                            StringConcatUtil.concatNullSafe("-健康提醒-", "上报健康提醒失败")
                            healthRemindListener?.onHealthRemindReportFailed()
                        }
                        0x01 -> {
                            // A device-initiated report uses the same record layout as the set
                            // reply.
                            val type = HealthRemindType.getHealthRemindTypeByFlag(it[3])
                            val startTime = TimeData(it[4].toInt(), it[5].toInt())
                            val endTime = TimeData(it[6].toInt(), it[7].toInt())
                            val interval = 0x00ff and it[8].toInt()  //java数据类型转换
                            val status = it[9].toInt() == 1  //java数据类型强转换为boolean类型
                            val res = HealthRemind(type, startTime, endTime, interval, status)
                            StringConcatUtil.concatSecond("-健康提醒-", "收到健康提醒上报：$res")
                            healthRemindListener?.onHealthRemindReport(res)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replies arrive later through registerListener under command byte 0x02, one record per reply.
     */
    override fun setHealthRemindType(type: HealthRemindType, client: BluetoothClient, mac: String, listener: BleWriteResponse?) {
        //其实是 读数据
        super.setHealthRemindType(type, client, mac, listener)
        val data = readHR(type)
        StringConcatUtil.concatSecond("-健康提醒-", "发送读取健康提醒命令：" + ByteHexUtils.bytesToHexCsv(data))
        send(data, client, mac, listener)
    }

    /**
     * The device's confirmation comes back through registerListener under command byte 0x01 and
     * carries the stored record.
     */
    override fun setHealthRemind(healthRemind: HealthRemind, client: BluetoothClient, mac: String, listener: BleWriteResponse?) {
        super.setHealthRemind(healthRemind, client, mac, listener)
        val data = setHR(healthRemind)
        StringConcatUtil.concatSecond("-健康提醒-", "发送设置健康提醒命令：" + ByteHexUtils.bytesToHexCsv(data))
        send(data, client, mac, listener)
    }


    /**
     * Layout: E7 01, type flag, start hour, start minute, end hour, end minute, interval, on flag,
     * then zero padding; for example, 08:30–21:00 every 60 with status on gives E7 01 flag 08 1E
     * 15 00 3C 01.
     */
    private fun setHR(hr: HealthRemind): ByteArray {
        val data = ByteArray(20)
        data[0] = 0xE7.toByte()
        data[1] = 0x01
        data[2] = hr.remindType.flag
        data[3] = hr.startTime.hour.toByte()
        data[4] = hr.startTime.minute.toByte()
        data[5] = hr.endTime.hour.toByte()
        data[6] = hr.endTime.minute.toByte()
        // toByte keeps only the low 8 bits, so 300 is sent as 44; values up to 255 come back
        // unchanged through the 0xff mask on the reply side.
        data[7] = hr.interval.toByte()
        data[8] = if (hr.status) 1.toByte() else 0.toByte()
        return data
    }

    /**
     * Only the command and the type flag are set; the other 17 bytes stay zero.
     */
    private fun readHR(hr: HealthRemindType): ByteArray {
        val data = ByteArray(20)
        data[0] = 0xE7.toByte()
        data[1] = 0x02
        data[2] = hr.flag
        return data
    }

    companion object
}
