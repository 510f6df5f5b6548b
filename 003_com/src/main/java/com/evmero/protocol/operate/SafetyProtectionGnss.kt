/*
 * Builds the byte frames that turn safety guarding on or off and that request or push GNSS
 * locations, sends them over BLE, and parses frames the device sends back, passing the results to
 * the registered listeners. Every frame starts with 0x8F. The second byte selects the family: 0x08
 * for location and 0x09 for safety guarding. Multi-byte fields are little-endian, and coordinates
 * travel as integers scaled by 100000. The start and stop calls record the last requested guard
 * state, and handler echoes that state back when the device confirms a phone-initiated request, so
 * listeners should be set before frames arrive.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IGNSSOptListener
import com.evmero.protocol.listener.data.ISafetyProtectionOptListener
import com.evmero.protocol.model.datas.GnssLocationData
import com.evmero.protocol.model.enums.EGNSSState
import com.evmero.protocol.model.enums.EGnssOptType
import com.evmero.protocol.model.enums.ESafetyProtectionState
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A single shared instance is reached through getInstance, because the constructor is private.
 */
class SafetyProtectionGnss private constructor() : BleCommandOperate() {

    private var safetyProtectionListener: ISafetyProtectionOptListener? = null
    private var gnssListener: IGNSSOptListener? = null

    /**
     * Used only to format device timestamps for log text, in the default locale and time zone.
     * SimpleDateFormat is not thread-safe, so concurrent handler calls would share this formatter.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Holds the last state the phone asked for, not a state confirmed by the device. It is set
     * before the start or stop frame is sent and is passed unchanged to onPhoneSafetyProtectionOpt
     * when the device replies with status 0x01 and type 1.
     */
    private var isSafetyProtectionOpen = false


    companion object {
        fun getInstance(): SafetyProtectionGnss {
            return SingletonHolder.instance
        }
    }

    /**
     * Nested holder object, so the instance is created on the first getInstance call under JVM
     * class-initialisation rules.
     */
    private object SingletonHolder {
        val instance = SafetyProtectionGnss()
    }

    fun setSafetyProtectionListener(listener: ISafetyProtectionOptListener?) {
        safetyProtectionListener = listener
    }

    fun setGnssListener(listener: IGNSSOptListener?) {
        gnssListener = listener
    }

    /**
     * 开启安全守护功能
     *
     * @param client
     * @param mac
     * @param bleWriteResponse
     */
    override fun startSafetyProtection(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.startSafetyProtection(client, mac, bleWriteResponse)
        // The flag is set before the frame goes out, so a device reply that arrives quickly still
        // sees the new value.
        isSafetyProtectionOpen = true
        // Produces 8F 09 00 01 followed by the current epoch seconds as four little-endian bytes.
        val command = buildSafetyCommand(true)
        val tips = "开启安全守护："
        StringConcatUtil.concatSecond("-亲情安全守护-", tips + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * 结束安全守护功能
     *
     * @param client
     * @param mac
     * @param bleWriteResponse
     */
    override fun stopSafetyProtection(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse) {
        super.stopSafetyProtection(client, mac, bleWriteResponse)
        isSafetyProtectionOpen = false
        val command = buildSafetyCommand(false)
        val tips = "结束安全守护："
        StringConcatUtil.concatSecond("-亲情安全守护-", tips + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * 请求设备位置信息
     *
     * @param optType
     * @param client
     * @param mac
     * @param bleWriteResponse
     */
    fun requestLocation(
        optType: EGnssOptType,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse
    ) {
        // The enum code is narrowed to a byte inside buildLocationRequest, so only its low 8 bits
        // reach the device.
        val command = buildLocationRequest(optType.code.toInt())
        val tips = "【" + optType.des + "：请求位置信息】："
        StringConcatUtil.concatSecond("-亲情安全守护-", tips + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, bleWriteResponse)

    }

    /**
     * 推送GNSS运动的位置信息
     *
     * @param data
     * @param client
     * @param mac
     * @param bleWriteResponse
     */
    override fun pushGnssMotionLocation(
        data: GnssLocationData,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse
    ) {
        super.pushGnssMotionLocation(data, client, mac, bleWriteResponse)
        // Type 1 marks a GNSS motion push; the other two push methods differ only in using type 2
        // (safety guard) and type 3 (SOS).
        val command = buildLocationCommand(1, data)
        val tips = "【" + getOptTypeName(1) + "：推送位置信息】："
        StringConcatUtil.concatSecond("-亲情安全守护-", tips + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * 推送亲情安全守护的位置信息
     *
     * @param data
     * @param client
     * @param mac
     * @param bleWriteResponse
     */
    override fun pushSafetyGuardLocation(
        data: GnssLocationData,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse
    ) {
        super.pushSafetyGuardLocation(data, client, mac, bleWriteResponse)
        val command = buildLocationCommand(2, data)
        val tips = "【" + getOptTypeName(2) + "：推送位置信息】："
        StringConcatUtil.concatSecond("-亲情安全守护-", tips + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * 推送SOS紧急求助的位置信息
     *
     * @param data
     * @param client
     * @param mac
     * @param bleWriteResponse
     */
    override fun pushSosLocation(
        data: GnssLocationData,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse
    ) {
        super.pushSosLocation(data, client, mac, bleWriteResponse)
        val command = buildLocationCommand(3, data)
        val tips = "【" + getOptTypeName(3) + "：推送位置信息】："
        StringConcatUtil.concatSecond("-亲情安全守护-", tips + ByteHexUtils.bytesToHexCsv(command))
        send(command, client, mac, bleWriteResponse)
    }

    override fun handler(data: ByteArray?) {
        super.handler(data)
        val tips = "GNSS运动&安全守护&SOS上报指令->："
        StringConcatUtil.concatSecond("-亲情安全守护-", tips + ByteHexUtils.bytesToHexCsv(data))
        if (null != data) {
            // Byte 1 chooses the branch: 0x08 carries location traffic and 0x09 carries
            // safety-guard status. Any other value is only logged.
            val cmd = data[1]
            if (cmd.toInt() == 0x08) {
                val type = data[2] // 类型，运动、安全守护
                val action = data[3] // 请求、推送
                // Returns null when the frame is shorter than 18 bytes or lacks the 8F 08 header.
                // In that case a request still reaches the listener, with both coordinates set to
                // 0.0.
                val response = parseGnssData(data)
                var optType = EGnssOptType.getTypeWithCMD(type.toInt())

                // Action 1 means the device is asking for a location. Action 2 means it is
                // reporting one, which is forwarded only when parsing succeeded. Any other action
                // value is ignored.
                if (action.toInt() == 1) {
                    val gnssListener = gnssListener
                    gnssListener?.onDeviceGNSSOptRequest(
                        optType, response?.longitude ?: 0.0, response?.latitude ?: 0.0
                    )
                } else if (action.toInt() == 2) {
                    val gnssListener = gnssListener
                    if (gnssListener != null && response != null) {
                        gnssListener.onDeviceGNSSOptReport(optType, response)
                    }
                }
            } else if (cmd.toInt() == 0x09) {
                // 安全守护上报指令
                val stateCode = data[2] // 状态码
                // Status 0x01 is the device's answer to a request started on the phone; status
                // 0x00 means the watch itself started or stopped guarding.
                when (stateCode.toInt()) {
                    0x01 -> {
                        // 手机发起安全守护后的结果
                        val typeCode = data[3] // 类型
                        // Type 1 counts as success. Any other value in byte 3 is treated as an
                        // error code and mapped through ESafetyProtectionState.
                        if (typeCode.toInt() == 1) {
                            // 开启安全守护
                            val safetyProtectionListener = safetyProtectionListener
                            if (safetyProtectionListener != null) {
                                safetyProtectionListener.onPhoneSafetyProtectionOpt(
                                    isSafetyProtectionOpen
                                )
                            }
                        } else {
                            // 安全守护异常，回调当前的异常信息
                            var code = data[3]
                            var codeInfo = ESafetyProtectionState.getStateWithCMD(code)
                            val safetyProtectionListener = safetyProtectionListener
                            if (safetyProtectionListener != null) {
                                safetyProtectionListener.onPhoneSafetyProtectionStartError(codeInfo)
                            }
                        }
                    }

                    0x00 -> {
                        // 手环发起安全守护
                        val typeCode = data[3] // 类型
                        // Reads bytes 4 to 7 as an unsigned 32-bit count of seconds. The mask
                        // keeps high values positive; for example, FF FF FF FF becomes 4294967295
                        // instead of -1.
                        val it = ByteBuffer.wrap(data, 4, 4)
                        it.order(ByteOrder.LITTLE_ENDIAN)
                        val timestamp = it.int.toLong() and 0xFFFFFFFFL

                        // Date expects milliseconds, so the seconds are multiplied by 1000.
                        val calendar = Date(timestamp * 1000)
                        // Only type 1 means open; every other type value is reported as a stop.
                        val open = typeCode.toInt() == 1
                        val openType = if (open) "开启" else "停止"
                        StringConcatUtil.concatSecond(
                            "-亲情安全守护-", "设备请求" + openType + "安全守护 " + timestamp + " ：" + dateFormat.format(
                                calendar
                            )
                        )

                        val safetyProtectionListener = safetyProtectionListener
                        if (safetyProtectionListener != null) {
                            safetyProtectionListener.onWatchSafetyProtectionOpt(open, timestamp)
                        }
                    }

                    else -> StringConcatUtil.concatNullSafe("-亲情安全守护-", "安全守护上报指令【异常】！！！")
                }
            } else {
                StringConcatUtil.concatNullSafe("-亲情安全守护-", "GNSS运动&安全守护&SOS上报指令【异常】！！！")
            }
        }
    }

    /**
     * 安全守护 - 建立命令
     *
     * @return
     */
    private fun buildSafetyCommand(open: Boolean): ByteArray {
        // The layout is header, 0x09, 0x00, open or close code, then four bytes of epoch seconds,
        // which is 8 bytes in total.
        val buffer = ByteBuffer.allocate(8)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        var cmd = 0x09
        buffer.put(0x8F.toByte())
        buffer.put(cmd.toByte())
        buffer.put(0x00.toByte()) // 安全守护状态，当前是手机开启

        // 0x01 asks the device to start guarding and 0x02 asks it to stop.
        val stateCode = if (open) 0x01 else 0x02 // 手机发起安全守护请求
        buffer.put(stateCode.toByte())
        // Seconds are narrowed to Int so that putInt writes exactly four bytes.
        val timestamp = (System.currentTimeMillis() / 1000).toInt() // 当前时间戳
        buffer.putInt(timestamp)

        val command = buffer.array()
        return command
    }

    /**
     * GNSS/安全守护/SOS 位置信息响应 - 建立命令
     *
     * @return
     */
    private fun buildLocationCommand(
        cmd: Int,
        data: GnssLocationData
    ): ByteArray {
        // The layout is: 0 header, 1 0x08, 2 type, 3 action, 4 state, 5 signal, 6–9 longitude,
        // 10–13 latitude, 14–17 altitude. This is the same layout parseGnssData reads.
        val buffer = ByteBuffer.allocate(18)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val typeCode = cmd
        buffer.put(0x8F.toByte())
        buffer.put(0x08.toByte())
        buffer.put(typeCode.toByte())
        buffer.put(0x02.toByte()) // 推送
        val state = data.state
        buffer.put(state.code)
        val signal = data.rssi
        // Only the low 8 bits of rssi are kept; for example, -60 is sent as 0xC4.
        buffer.put(signal.toByte())

        val numL = 100000.0 // 转为五位小数，然后四字节存储
        // toInt truncates toward zero. For example, 116.397128 × 100000 = 11639712.8, which is
        // sent as 11639712 and read back as 116.39712.
        val intLongitude = (data.longitude * numL).toInt()
        val intLatitude = (data.latitude * numL).toInt()
        val altitude = data.altitude

        buffer.putInt(intLongitude)
        buffer.putInt(intLatitude)
        buffer.putInt(altitude)

        val command = buffer.array()
        return command
    }

    /**
     * 获取类型的名称
     *
     * @param type
     * @return
     */
    private fun getOptTypeName(type: Int): String {
        // 0x04 has a name here but not in parseGnssData, which logs that type as unknown.
        return when (type) {
            0x01 -> "GNSS运动"
            0x02 -> "亲情安全守护"
            0x03 -> "SOS紧急求助"
            0x04 -> "预留"
            else -> "未知"
        }
    }

    private fun buildLocationRequest(type: Int): ByteArray {
        // The buffer starts zero-filled and only the first four bytes are written. A request frame
        // is therefore 18 bytes, the same length as a push frame, with zeros after the action byte
        // 0x01.
        val buffer = ByteBuffer.allocate(18)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        val command = byteArrayOf(
            0x8F.toByte(),
            0x08.toByte(),
            type.toByte(),
            0x01.toByte(),
        )

        buffer.put(command)
        return buffer.array()
    }

    /**
     * 解析GNSS数据为对象
     *
     * @param data
     * @return
     */
    private fun parseGnssData(data: ByteArray): GnssLocationData? {
        // 18 bytes is the full frame up to the end of the altitude field; anything shorter is
        // rejected before any field is read.
        if (data.size < 18) {
            return null
        }
        if (data[0] == 0x8F.toByte() && data[1] == 0x08.toByte()) {
            val buffer = ByteBuffer.wrap(data)
            buffer.order(ByteOrder.LITTLE_ENDIAN)

            // Masked to unsigned values; type and operate serve only to choose the names in the
            // log line.
            val type = data[2].toInt() and 0xFF // 类型
            val operate = data[3].toInt() and 0xFF // 请求、推送
            val stateCode = data[4]
            val state = EGNSSState.getStateWithCMD(stateCode)
            val rssi = data[5] // 信号

            // Absolute reads at fixed offsets, so the buffer's position does not matter.
            val intLongitude = buffer.getInt(6)
            val intLatitude = buffer.getInt(10)
            val altitude = buffer.getInt(14)
            val numL = 100000.0 // 转为五位小数，然后四字节存储

            val longitude = intLongitude.toDouble() / numL
            val latitude = intLatitude.toDouble() / numL

            val optType = when (type) {
                0x01 -> "GNSS运动"
                0x02 -> "亲情安全守护"
                0x03 -> "SOS紧急求助"
                else -> "未知"
            }

            val action = when (operate) {
                0x01 -> "请求"
                0x02 -> "推送"
                else -> "未知"
            }

            // The signal byte is widened with its sign, so 0xC4 arrives as -60, which matches how
            // buildLocationCommand narrows it.
            val gnssInfo = GnssLocationData(state, rssi.toInt(), longitude, latitude, altitude.toInt())
            StringConcatUtil.concatSecond("-亲情安全守护-", "解析的GNSS数据：【" + optType + "】 - 【" + action + "】 -> " + gnssInfo)
            return gnssInfo
        } else {
            return null
        }
    }

}
