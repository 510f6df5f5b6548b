/*
 * Reads and writes health alarm thresholds and the heart rate warning over BLE. Each request is a
 * byte frame starting with 0xAC, passed to the inherited send after the caller's listener is
 * stored in a single slot. Replies come back through handler, which parses the threshold layout
 * once and routes it to the interval listener by bs[3] and bs[4]. Only replies with bs[3] equal to
 * 1 also post the alarm's open or closed state through VPOperateManager and, for heart rate
 * alarms, notify the heart warning listener.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener
import com.evmero.protocol.listener.data.IHeartWaringDataListener
import com.evmero.protocol.model.datas.HealthAlarmInterval
import com.evmero.protocol.model.datas.HeartWaringData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.enums.EHealthAlarmType
import com.evmero.protocol.model.enums.EHeartWaringStatus
import com.evmero.protocol.model.settings.HeartWaringSetting
import com.evmero.protocol.profile.ProfileCommands
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.VpBleByteUtil

class HealthAlarmOperate : BleCommandOperate() {

    /**
     * Both interval methods overwrite this slot, so only the most recent caller hears the reply.
     */
    private var intervalListener: IHealthAlarmIntervalListener? = null
    /**
     * Handler only notifies it for heart rate replies whose bs[3] is 1.
     */
    private var heartWaringListener: IHeartWaringDataListener? = null

    override fun readHealthAlarmInterval(
        healthAlarmType: EHealthAlarmType,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
        listener: IHealthAlarmIntervalListener,
    ) {
        super.readHealthAlarmInterval(healthAlarmType, client, mac, response, listener)
        intervalListener = listener
        // The frame is 20 bytes: 0xAC, two zero bytes, 0x02 at index 3, then the type tag. A write
        // frame puts its open flag (0 or 1) at that same index 3.
        val cmd = ByteArray(20)
        cmd[0] = 0xac.toByte()
        cmd[1] = 0x00
        cmd[2] = 0x00
        cmd[3] = 0x02
        cmd[4] = healthAlarmType.tag
        send(cmd, client, mac, response)
    }

    override fun setHealthAlarmInterval(
        healthAlarmInterval: HealthAlarmInterval,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
        listener: IHealthAlarmIntervalListener,
    ) {
        super.setHealthAlarmInterval(healthAlarmInterval, client, mac, response, listener)
        intervalListener = listener
        send(buildIntervalCommand(healthAlarmInterval), client, mac, response)
    }

    override fun handler(bs: ByteArray?) {
        super.handler(bs)
        if (bs == null) return
        val subCmd = bs[3]
        val status = bs[4]
        // Parsing runs before any branch, so every non-null reply must hold at least 7 bytes,
        // because the alarm type is read from bs[6].
        val healthAlarmInterval = parseHealthAlarmInterval(bs)
        // 0x10 in bs[3] means the function is not supported, and nothing else is reported for that
        // frame.
        if (subCmd == 0x10.toByte()) {
            intervalListener?.functionNotSupport()
            return
        }
        // bs[3] of 0 or 1 sets the boolean passed to the listener (false here, true below). bs[4]
        // picks the callback: 0 or 1 for a setting reply, 2 for a read reply, and any other value
        // calls nothing.
        if (subCmd == 0.toByte()) {
            when (status) {
                0.toByte(), 1.toByte() -> {
                    intervalListener?.onHealthAlarmIntervalSetting(
                        healthAlarmInterval,
                        false,
                    )
                }
                2.toByte() -> {
                    intervalListener?.onHealthAlarmIntervalReadSuccess(
                        healthAlarmInterval,
                        false,
                    )
                }
            }
        } else if (subCmd == 1.toByte()) {
            when (status) {
                0.toByte(), 1.toByte() -> {
                    intervalListener?.onHealthAlarmIntervalSetting(
                        healthAlarmInterval,
                        true,
                    )
                }
                2.toByte() -> {
                    intervalListener?.onHealthAlarmIntervalReadSuccess(
                        healthAlarmInterval,
                        true,
                    )
                }
            }
            // Only this branch posts the state. isOpen comes from bs[5], where any nonzero value
            // reports SUPPORT_OPEN, and types without a mapping post UNKNOWN.
            VPOperateManager.getInstance().postFunctionStatusChanged(
                toDeviceFunction(healthAlarmInterval),
                if (healthAlarmInterval.isOpen) EFunctionStatus.SUPPORT_OPEN else EFunctionStatus.SUPPORT_CLOSE,
            )
            // The same frame is reparsed as heart warning data. Because bs[3] is 1 here, its
            // status can only be OPEN_SUCCESS, CLOSE_SUCCESS, READ_SUCCESS or UNKONW.
            if (healthAlarmInterval.healthType == EHealthAlarmType.HEART_RATE_ALARM) {
                val heartWaringData = parseHeartWaringData(bs)
                heartWaringListener?.onHeartWaringDataChange(heartWaringData)
            }
        }
    }

    fun setHeartWaringData(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        heartWaringSetting: HeartWaringSetting,
        listener: IHeartWaringDataListener,
    ) {
        // Both heart warning methods store the listener before sending, so it is in place by the
        // time the device answers.
        heartWaringListener = listener
        super.setHeartWarning(client, mac, response, heartWaringSetting)
        super.send(buildHeartWaringCommand(heartWaringSetting), client, mac, response)
    }

    fun readHeartWaringData(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        listener: IHeartWaringDataListener,
    ) {
        super.readHeartWarning(client, mac, response)
        heartWaringListener = listener
        super.send(ProfileCommands.HEART_WARING_READ, client, mac, response)
    }

    private fun buildIntervalCommand(interval: HealthAlarmInterval): ByteArray {
        val cmd = ByteArray(20)
        cmd[0] = 0xAC.toByte()
        when (interval.healthType) {
            EHealthAlarmType.HIGH_TEMPERATURE_ALARM -> {
                // 温度放大10倍，低字节在前
                val tem = (interval.ceilingValue * 10).toInt()
                val b = ByteHexUtils.intToBytesBE2Checked(tem)
                cmd[1] = b[1]
                cmd[2] = b[0]
            }
            else -> {
                // Each limit is truncated to Int and keeps only its low 8 bits, so 300 would be
                // sent as 44.
                cmd[1] = interval.ceilingValue.toInt().toByte()
                cmd[2] = interval.floorValue.toInt().toByte()
            }
        }
        cmd[3] = if (interval.isOpen) 0x01 else 0x00
        cmd[4] = interval.healthType.tag
        return cmd
    }

    private fun parseHealthAlarmInterval(bs: ByteArray): HealthAlarmInterval {
        // In a reply the type sits at bs[6], while the limits sit in bs[1] and bs[2], the same
        // places the write frame uses.
        val healthType = EHealthAlarmType.getEHealthAlarmTypeWithCMD(bs[6])
        val ceilingValue: Float
        val floorValue: Float
        when (healthType) {
            EHealthAlarmType.HIGH_TEMPERATURE_ALARM -> {
                val temint = ByteHexUtils.combineBytesUnsigned(bs[2], bs[1])
                ceilingValue = (temint / 10f)
                floorValue = 0f
            }
            // This type has only a floor, read from bs[2]; its ceiling is reported as 0.
            EHealthAlarmType.LOW_BLOOD_OXYGEN_ALARM -> {
                ceilingValue = 0f
                floorValue = ByteHexUtils.unsignedByte(bs[2]).toFloat()
            }
            else -> {
                // Bytes are read unsigned, so 0xC8 gives 200 rather than -56.
                ceilingValue = ByteHexUtils.unsignedByte(bs[1]).toFloat()
                floorValue = ByteHexUtils.unsignedByte(bs[2]).toFloat()
            }
        }
        val cycle = bs[4]
        // Any nonzero bs[5] counts as open here, whereas toBoolean treats only 1 as true, so a
        // bs[5] of 2 is open in the interval but closed in the heart data.
        val isOpen = bs[5].toInt() != 0
        return HealthAlarmInterval(
            healthType,
            ceilingValue,
            floorValue,
            isOpen
        )
    }

    private fun toDeviceFunction(interval: HealthAlarmInterval): IDeviceFunctionStatusChangeListener.DeviceFunction {
        return when (interval.healthType) {
            EHealthAlarmType.HEART_RATE_ALARM -> IDeviceFunctionStatusChangeListener.DeviceFunction.HeartRateAlarm
            EHealthAlarmType.BLOOD_PRESSURE_ALARM -> IDeviceFunctionStatusChangeListener.DeviceFunction.BloodPressureAlarm
            EHealthAlarmType.HIGH_TEMPERATURE_ALARM -> IDeviceFunctionStatusChangeListener.DeviceFunction.HighTemperatureAlarm
            EHealthAlarmType.LOW_BLOOD_OXYGEN_ALARM -> IDeviceFunctionStatusChangeListener.DeviceFunction.LowBloodOxygenAlarm
            else -> IDeviceFunctionStatusChangeListener.DeviceFunction.UNKNOWN
        }
    }

    private fun toBoolean(b: Byte): Boolean {
        return when (b) {
            0.toByte() -> {
                false
            }
            1.toByte() -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun parseHeartWaringData(bs: ByteArray): HeartWaringData {
        val heartWarningData = HeartWaringData()
        // A frame shorter than 6 bytes yields only an UNKONW status, with the other fields left at
        // their defaults.
        if (bs.size < 6) {
            heartWarningData.status = EHeartWaringStatus.UNKONW
            return heartWarningData
        }
        // Entries 1 and 2 become the high and low limits, matching the indexes that
        // buildHeartWaringCommand writes.
        val heartHigh = VpBleByteUtil.byte2HexToIntArr(bs)[1]
        val heartLow = VpBleByteUtil.byte2HexToIntArr(bs)[2]
        val status = parseHeartWaringStatus(bs)
        val isOpen = toBoolean(bs[5])
        heartWarningData.status = status
        heartWarningData.isOpen = isOpen
        heartWarningData.heartHigh = heartHigh
        heartWarningData.heartLow = heartLow
        return heartWarningData
    }

    private fun parseHeartWaringStatus(bs: ByteArray): EHeartWaringStatus {
        // bs[3] gives the outcome (1 success, 0 failure, 0x10 unsupported, which wins regardless
        // of bs[4]). bs[4] gives the operation (1 open, 0 close, 2 read). For example, bs[3]=1
        // with bs[4]=2 gives READ_SUCCESS, and any other pair gives UNKONW.
        val type = bs[3]
        val subType = bs[4]
        return when {
            type == 0x10.toByte() -> {
                EHeartWaringStatus.UNSUPPORT
            }
            subType == 1.toByte() && type == 1.toByte() -> {
                EHeartWaringStatus.OPEN_SUCCESS
            }
            subType == 1.toByte() && type == 0.toByte() -> {
                EHeartWaringStatus.OPEN_FAIL
            }
            subType == 0.toByte() && type == 1.toByte() -> {
                EHeartWaringStatus.CLOSE_SUCCESS
            }
            subType == 0.toByte() && type == 0.toByte() -> {
                EHeartWaringStatus.CLOSE_FAIL
            }
            subType == 2.toByte() && type == 1.toByte() -> {
                EHeartWaringStatus.READ_SUCCESS
            }
            subType == 2.toByte() && type == 0.toByte() -> {
                EHeartWaringStatus.READ_FAIL
            }
            else -> {
                EHeartWaringStatus.UNKONW
            }
        }
    }

    private fun buildHeartWaringCommand(heartWaringSetting: HeartWaringSetting): ByteArray {
        // Unlike the 20-byte interval frames, this one is 4 bytes: 0xAC, the byte at index 3 of
        // each limit's intToBytes result, then 1 or 0 for open.
        val cmd = ByteArray(4)
        cmd[0] = 0xAC.toByte()
        cmd[1] = VpBleByteUtil.intToBytes(heartWaringSetting.heartHigh)[3]
        cmd[2] = VpBleByteUtil.intToBytes(heartWaringSetting.heartLow)[3]
        cmd[3] = (if (heartWaringSetting.isOpen) 1 else 0).toByte()
        return cmd
    }

    companion object
}
