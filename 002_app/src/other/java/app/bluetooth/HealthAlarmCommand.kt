/*
 * Builds 0xAC-prefixed commands that set or read health alarm thresholds and heart warning
 * settings, and decodes the device's replies in handler. Each request method stores its listener
 * in a shared field before sending, so a reply goes to whichever listener was registered last.
 * handler parses every reply into a HealthAlarmInterval and branches on the result flag (byte 3)
 * and the mode byte (byte 4). On success it calls the interval listener, posts the alarm's on or
 * off state to VPOperateManager, and for the heart rate type also builds HeartWaringData for the
 * heart warning listener.
 */
package app.bluetooth

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener.DeviceFunction
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener
import com.evmero.protocol.listener.data.IHeartWaringDataListener
import com.evmero.protocol.model.datas.HealthAlarmInterval
import com.evmero.protocol.model.datas.HeartWaringData
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.enums.EHealthAlarmType
import com.evmero.protocol.model.enums.EHeartWaringStatus
import com.evmero.protocol.model.settings.HeartWaringSetting
import com.evmero.protocol.util.VpBleByteUtil
import app.codec.ByteConverter
import ble.BleCharacteristicIds

class HealthAlarmCommand : AbstractBleOperate() {
    private var healthAlarmListener: IHealthAlarmIntervalListener? = null
    private var heartWarningListener: IHeartWaringDataListener? = null

    companion object

    // 健康阈值设置构建
    private fun buildHealthAlarmCommand(interval: HealthAlarmInterval): ByteArray {
        // The 20-byte command puts the ceiling in byte 1, the floor in byte 2, the switch in byte
        // 3 and the type tag in byte 4, and leaves the rest zero. For high temperature the ceiling
        // is multiplied by 10 and takes up bytes 1 and 2 with element 1 first, so the floor is not
        // sent. Example: 37.5 becomes 375. Other types truncate each limit to an Int and keep its
        // low 8 bits.
        val tmpBytes = ByteArray(20)
        tmpBytes[0] = 0xAC.toByte()

        // 高体温预警的上限值放大10倍后按两个字节发送
        if (interval.healthType == EHealthAlarmType.HIGH_TEMPERATURE_ALARM) {
            val value = (interval.ceilingValue * 10).toInt()
            val temp = ByteConverter.int2BytesH32L16(value)
            tmpBytes[1] = temp[1]
            tmpBytes[2] = temp[0]
        } else {
            tmpBytes[1] = interval.ceilingValue.toInt().toByte()
            tmpBytes[2] = interval.floorValue.toInt().toByte()
        }

        tmpBytes[3] = if (interval.isOpen) 0x01 else 0x00

        tmpBytes[4] = interval.healthType.tag
        return tmpBytes
    }

    // 响应解析
    private fun parseHealthAlarm(data: ByteArray): HealthAlarmInterval {
        // The reply needs at least 7 bytes, because the type is read from byte 6. High temperature
        // joins bytes 2 and 1 in the reverse order of the build and divides by 10, so 375 reads as
        // 37.5. Low blood oxygen fills only the floor from byte 2. Any limit that is not read
        // stays 0.0. isOpen is true for any nonzero byte 5.
        val healthType = EHealthAlarmType.getEHealthAlarmTypeWithCMD(data[6])
        var ceil = 0.0f
        var floor = 0.0f

        when (healthType) {
            EHealthAlarmType.HIGH_TEMPERATURE_ALARM -> {
                val value = ByteConverter.bytes2Int(data[2], data[1])
                ceil = value / 10.0f
            }

            EHealthAlarmType.LOW_BLOOD_OXYGEN_ALARM -> {
                floor = ByteConverter.byteToInt(data[2]).toFloat()
            }

            else -> {
                ceil = ByteConverter.byteToInt(data[1]).toFloat()
                floor = ByteConverter.byteToInt(data[2]).toFloat()
            }
        }

        val switchFlag = data[4]
        val isOpen = data[5] != 0x00.toByte()
        return HealthAlarmInterval(healthType, ceil, floor, isOpen)
    }

    /**
     * 把  HealthAlarmInterval 转换为 DeviceFunction
     */
    private fun toDeviceFunction(healthAlarm: HealthAlarmInterval): DeviceFunction {
        // Alarm types outside these four map to DeviceFunction.UNKNOWN, and the status for that
        // value is still posted.
        val item = when (healthAlarm.healthType) {
            EHealthAlarmType.LOW_BLOOD_OXYGEN_ALARM -> DeviceFunction.LowBloodOxygenAlarm
            EHealthAlarmType.HIGH_TEMPERATURE_ALARM -> DeviceFunction.HighTemperatureAlarm
            EHealthAlarmType.HEART_RATE_ALARM -> DeviceFunction.HeartRateAlarm
            EHealthAlarmType.BLOOD_PRESSURE_ALARM -> DeviceFunction.BloodPressureAlarm
            else -> DeviceFunction.UNKNOWN
        }
        return item
    }

    private fun parseSwitchFlag(data: Byte): Boolean {
        // Only 0x01 counts as on, so any other byte value reads as off.
        if (data == 0x00.toByte()) {
            return false
        } else if (data == 0x01.toByte()) {
            return true
        } else {
            return false
        }
    }

    private fun parseHeartWarningStatus(data: ByteArray): EHeartWaringStatus {
        val readFlag = data[3]
        val openOrClose = data[4]

        // 0x10 in byte 3 means unsupported whatever byte 4 holds. Otherwise byte 4 picks the
        // operation (0x01 open, 0x00 close, 0x02 read) and byte 3 picks success (0x01) or failure
        // (0x00). Any other combination gives UNKONW.
        if (0x10.toByte() == readFlag) {
            return EHeartWaringStatus.UNSUPPORT
        } else if (openOrClose == 0x01.toByte() && readFlag == 0x01.toByte()) {
            return EHeartWaringStatus.OPEN_SUCCESS
        } else if (openOrClose == 0x01.toByte() && readFlag == 0x00.toByte()) {
            return EHeartWaringStatus.OPEN_FAIL
        } else if (openOrClose == 0x00.toByte() && readFlag == 0x01.toByte()) {
            return EHeartWaringStatus.CLOSE_SUCCESS
        } else if (openOrClose == 0x00.toByte() && readFlag == 0x00.toByte()) {
            return EHeartWaringStatus.CLOSE_FAIL
        } else if (openOrClose == 0x02.toByte() && readFlag == 0x01.toByte()) {
            return EHeartWaringStatus.READ_SUCCESS
        } else if (openOrClose == 0x02.toByte() && readFlag == 0x00.toByte()) {
            return EHeartWaringStatus.READ_FAIL
        } else {
            return EHeartWaringStatus.UNKONW
        }
    }

    /**
     * 读取心脏预警数据
     */
    fun readHeartWarning(mClient: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, heartWaringDataListener: IHeartWaringDataListener) {
        super.readHeartWarning(mClient, mac, bleWriteResponse)
        heartWarningListener = heartWaringDataListener
        // Sends the fixed read command from BleCharacteristicIds unchanged. The reply arrives
        // through handler, which calls the stored heart warning listener only for heart rate alarm
        // replies.
        super.send(BleCharacteristicIds.READ_HEART_WARNING, mClient, mac, bleWriteResponse)
    }

    /**
     * 设置心脏预警
     */
    fun setHeartWarning(mClient: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, heartWaringSetting: HeartWaringSetting, heartWaringDataListener: IHeartWaringDataListener) {
        // The listener is stored before anything is written, so it is already set when the reply
        // reaches handler.
        heartWarningListener = heartWaringDataListener
        super.setHeartWarning(mClient, mac, bleWriteResponse, heartWaringSetting)
        super.send(buildHeartWarningSetCommand(heartWaringSetting), mClient, mac, bleWriteResponse)
    }

    /**
     * 常规健康预警数据设置
     */
    override fun setHealthAlarmInterval(healthAlarmInterval: HealthAlarmInterval, client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse?, listener: IHealthAlarmIntervalListener) {
        super.setHealthAlarmInterval(healthAlarmInterval, client, mac, bleWriteResponse, listener)
        healthAlarmListener = listener
        // 类型（1byte）+最大值（1byte）+最小值（1byte）+开关状态（1byte）+ EHealthAlarmType (1byte)
        send(buildHealthAlarmCommand(healthAlarmInterval), client, mac, bleWriteResponse)
    }

    /**
     * 常规健康预警数据读取
     */
    override fun readHealthAlarmInterval(healthAlarmType: EHealthAlarmType, client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse?, listener: IHealthAlarmIntervalListener) {
        super.readHealthAlarmInterval(healthAlarmType, client, mac, bleWriteResponse, listener)
        healthAlarmListener = listener
        // Uses the same layout as the set command but with 0x02 in byte 3 and zero limits. The
        // reply's byte 4 of 0x02 then goes to the read callback in handler.
        val tmpBytes = ByteArray(20)
        tmpBytes[0] = 0xAC.toByte()
        tmpBytes[1] = 0
        tmpBytes[2] = 0
        tmpBytes[3] = 0x02
        tmpBytes[4] = healthAlarmType.tag
        send(tmpBytes, client, mac, bleWriteResponse)
    }

    // 响应回调 解析
    override fun handler(value: ByteArray?) {
        super.handler(value)
        if (value == null) return
        // parseHealthAlarm runs before the flag check, so every non-null reply must be at least 7
        // bytes, including unsupported and failure replies. A readFlag other than 0x01, 0x00 or
        // 0x10 is ignored.
        val readFlag = value[3]
        val openOrClose = value[4]
        val switchFlag = value[5]

        val healthAlarmInterval: HealthAlarmInterval = parseHealthAlarm(value)

        when (readFlag) {
            0x01.toByte() -> {
                // An openOrClose value outside 0x00 to 0x02 skips the interval listener, but the
                // function status below is still posted.
                when (openOrClose) {
                    0x01.toByte(), 0x00.toByte() -> {
                        healthAlarmListener?.onHealthAlarmIntervalSetting(healthAlarmInterval, true)
                    }

                    0x02.toByte() -> healthAlarmListener?.onHealthAlarmIntervalReadSuccess(healthAlarmInterval, true)
                }

                // 获取各类型异常的开关开启功能
                val status: EFunctionStatus = if (healthAlarmInterval.isOpen) EFunctionStatus.SUPPORT_OPEN else EFunctionStatus.SUPPORT_CLOSE
                val function = toDeviceFunction(healthAlarmInterval)
                VPOperateManager.getInstance().postFunctionStatusChanged(function, status)

                // Only heart rate replies also go to the heart warning listener. Its limits come
                // from bytes 1 and 2, the status from bytes 3 and 4, and the switch from byte 5
                // through parseSwitchFlag.
                if (healthAlarmInterval.healthType == EHealthAlarmType.HEART_RATE_ALARM) {
                    var detail = HeartWaringData()
                    if (value.size >= 6) {
                        val prdata = VpBleByteUtil.byte2HexToIntArr(value)
                        val heartHight = prdata[1]
                        val heartLow = prdata[2]
                        detail.setStatus(parseHeartWarningStatus(value))
                        detail.setOpen(parseSwitchFlag(value[5]))
                        detail.setHeartHigh(heartHight)
                        detail.setHeartLow(heartLow)
                    } else {
                        detail.setStatus(EHeartWaringStatus.UNKONW)
                    }
                    heartWarningListener?.onHeartWaringDataChange(detail)
                }
            }

            // Failure replies pass the parsed interval with false and post no function status
            // change.
            0x00.toByte() -> {
                when (openOrClose) {
                    0x01.toByte(), 0x00.toByte() -> {
                        healthAlarmListener?.onHealthAlarmIntervalSetting(healthAlarmInterval, false)
                    }

                    0x02.toByte() -> healthAlarmListener?.onHealthAlarmIntervalReadSuccess(healthAlarmInterval, false)
                }
            }

            0x10.toByte() -> {
                // 0x10功能不支持
                healthAlarmListener?.functionNotSupport()
            }
        }
    }

    private fun buildHeartWarningSetCommand(heartSetting: HeartWaringSetting): ByteArray {
        // eg:AC D3 02 00
        val tmpBytes = ByteArray(4)
        // Each limit keeps only the last element of the array returned by
        // VpBleByteUtil.intToBytes. The command is 4 bytes long, unlike the 20-byte threshold
        // command.
        tmpBytes[0] = 0xAC.toByte()
        tmpBytes[1] = VpBleByteUtil.intToBytes(heartSetting.getHeartHigh())[3]
        tmpBytes[2] = VpBleByteUtil.intToBytes(heartSetting.getHeartLow())[3]
        tmpBytes[3] = if (heartSetting.isOpen()) 0x01 else 0x00 // 开启关闭
        return tmpBytes
    }
}
