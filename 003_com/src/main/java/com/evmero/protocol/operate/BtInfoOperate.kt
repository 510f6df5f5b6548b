/*
 * Controls a device's classic Bluetooth (BT) link over BLE. It builds 20-byte 0xbd 0x01 commands
 * that switch BT and its auto-connect mode, and decodes 20-byte device replies into a BTInfo and
 * listener calls. When the device broadcasts without reconnecting by itself, the app starts a
 * classic connection. connectBT first polls VPOperateManager.isPasswordConfirmBack every 300 ms
 * through message 0x11, then connects and arms a 15 s timeout (0x12). On timeout the code
 * alternates between reopening BT and reporting to btConnectionListener. All of this runs on the
 * main looper and shares the fields below.
 */
package com.evmero.protocol.operate

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.link.classic.ClassicBtConnector
import com.evmero.protocol.link.classic.ClassicBtPairer
import com.evmero.protocol.jl.classic.impl.ClassicBtState
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener
import com.evmero.protocol.listener.data.IDeviceBTInfoListener
import com.evmero.protocol.model.datas.BTInfo
import com.evmero.protocol.profile.ProfileCommands

class BtInfoOperate : BleCommandOperate() {

    private var btStatus: BTInfo.BTStatus? = null
    private var btEnabled = false
    private var autoConnect = false
    /**
     * Taken from byte 5 of every reply and reused as the flag when BT is reopened on retry paths.
     */
    var deviceFlag = false
        private set
    private var deviceFlag2 = false
    private var bdReportReceived = false
    /**
     * Set when a classic connect starts and cleared on a connected or disconnected report or a
     * timeout, so connectBT starts no second attempt meanwhile.
     */
    var connecting = false
    /**
     * Counts connect attempts; the timeout checks its parity. Trace: an attempt makes it 1, and
     * that odd timeout reopens BT; the next attempt makes it 2, and that even timeout resets it to
     * 0 and reports.
     */
    private var timeOutCount = 0
    var btInfoListener: IDeviceBTInfoListener? = null
    var btConnectionListener: IDeviceBTConnectionListener? = null
    /**
     * Must be assigned before openBT runs, since openBT reads it; an unassigned lateinit throws on
     * access.
     */
    lateinit var bleClient: BluetoothClient
    var mac: String? = null
    /**
     * No-op response used for the writes openBT sends itself.
     */
    private var writeResponse: BleWriteResponse = BleWriteResponse { }
    /**
     * Assigned only in handler, so reading it before a valid reply arrives throws.
     */
    lateinit var currentBTInfo: BTInfo
    /**
     * removeCallbacksAndMessages(null) on this handler cancels both the pending 300 ms polls and
     * the 15 s timeout.
     */
    private val timeoutHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0x11 -> connectBT("等待A1校验通过，循环监测到密码后开始连接BT")
                0x12 -> {
                    val c = "【BT】-********连接超时 timeOutCount = $timeOutCount"
                    connecting = false
                    // every second timeout is reported, the other one retries by reopening BT
                    if (timeOutCount % 2 == 0) {
                        timeOutCount = 0
                        btConnectionListener?.onDeviceBTConnectTimeout()
                    } else {
                        openBT(flag = deviceFlag)
                    }
                }
            }
        }
    }

    /**
     * Bytes 5 to 19 stay zero. Example: enable=true, isAutoConnect=false, flag=true, mode=false
     * gives bd 01 02 01 01 followed by zeros.
     */
    private fun buildBtCommand(enable: Boolean, isAutoConnect: Boolean, flag: Boolean, mode: Boolean): ByteArray {
        val data = ByteArray(20)
        data[0] = 0xbd.toByte()
        data[1] = 0x01.toByte()
        // 0 = disabled, 1 = enabled with auto-connect, 2 = enabled without auto-connect
        data[2] = (if (enable) {
            if (isAutoConnect) 0x01 else 0x02
        } else {
            0x00
        }).toByte()
        data[3] = if (flag) 0x01 else 0x00
        data[4] = if (mode) 0x02 else 0x01.toByte()
        return data
    }

    /**
     * The calls in this class pass isAutoConnect=false, so BT is switched on with device
     * auto-reconnect off and the app connects itself.
     */
    private fun openBT(isAutoConnect: Boolean = false, flag: Boolean = true) {
        val c = "【BT】- 打开开关 openBT- isAutoConnect = $isAutoConnect  Mac = $mac  isA1Callback = ${VPOperateManager.isPasswordConfirmBack} \n bleClient = $bleClient"
        setBtAutoConnect(isAutoConnect, flag, bleClient, mac, writeResponse)
    }

    private fun classicConnect(device: BluetoothDevice) {
        ClassicBtConnector.getInstance().connect(device)
    }

    override fun readBtInfo(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.readBtInfo(client, mac, response)
        send(ProfileCommands.READ_BT_INFO, client, mac, response)
    }

    override fun setBtAutoConnect(
        isAutoConnect: Boolean,
        flag: Boolean,
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?
    ) {
        super.setBtAutoConnect(isAutoConnect, flag, client, mac, response)
        // Always sends enable=true and mode=false; turning BT off goes through sendBtCommand or
        // setBtState.
        val data = buildBtCommand(true, isAutoConnect, flag, false)
        send(data, client, mac, response)
    }

    fun sendBtCommand(enable: Boolean, flag: Boolean, client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        // Uses autoConnect as last reported by the device, so the device's current auto-connect
        // choice is kept.
        val data = buildBtCommand(enable, autoConnect, flag, false)
        send(data, client, mac, response)
    }

    override fun setBtState(
        isAutoConnect: Boolean,
        enable: Boolean,
        flag: Boolean,
        mode: Boolean,
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?
    ) {
        super.setBtState(isAutoConnect, enable, flag, mode, client, mac, response)
        val data = buildBtCommand(enable, isAutoConnect, flag, mode)
        send(data, client, mac, response)
    }

    override fun handler(bs: ByteArray?) {
        super.handler(bs)
        // Replies shorter than 20 bytes are ignored entirely.
        if (bs == null || bs.size < 20) return
        val commandKind = bs[1]
        val errorCode = bs[2]
        val btStatusCode = bs[3]
        val enableFlag = bs[4]
        val deviceFlagByte = bs[5]
        val deviceFlag2Byte = bs[6]
        // Stored before the command kind is checked, so every reply of 20 or more bytes updates
        // the shared state.
        ClassicBtState.state = bs[7]

        // Mirrors byte 2 of the command: 1 means enabled with auto-connect, 2 enabled without it,
        // anything else disabled.
        btEnabled = enableFlag == 0x01.toByte() || enableFlag == 0x02.toByte()
        autoConnect = enableFlag == 0x01.toByte()
        deviceFlag = deviceFlagByte == 0x01.toByte()
        deviceFlag2 = deviceFlag2Byte == 0x01.toByte()
        val btStatusByValue = BTInfo.BTStatus.getBTStatusByValue(btStatusCode.toInt())
        btStatus = btStatusByValue
        // The status byte must map to a BTStatus; otherwise the non-null assertion throws before
        // any callback runs.
        currentBTInfo = BTInfo(btStatusByValue!!, btEnabled, autoConnect, deviceFlag, deviceFlag2)

        // Byte 1 selects the case: 0 unsupported, 1 reply to a set, 2 reply to a read, 3 report
        // sent by the device. Byte 2 is 1 for success and 0 for failure; other values trigger no
        // callback.
        when (commandKind) {
            0x00.toByte() -> btInfoListener?.onDeviceBTFunctionNotSupport()
            0x01.toByte() -> when (errorCode) {
                0x00.toByte() -> btInfoListener?.onDeviceBTInfoSettingFailed()
                0x01.toByte() -> {
                    val c = "【BT】-设备BT信息设置:-> 成功 \n $currentBTInfo"
                    btInfoListener?.onDeviceBTInfoSettingSuccess(currentBTInfo)
                    if (btStatus == BTInfo.BTStatus.BROADCASTING || enableFlag == 0x02.toByte()) {
                        if (!autoConnect) {
                            connectBT("设置打开BT开关，设备不自动回连 =》 开始连接")
                        }
                    }
                }
            }
            0x02.toByte() -> when (errorCode) {
                0x00.toByte() -> btInfoListener?.onDeviceBTInfoReadFailed()
                0x01.toByte() -> {
                    val c = "【BT】-设备BT信息读取:-> 成功 \n $currentBTInfo"
                    btInfoListener?.onDeviceBTInfoReadSuccess(currentBTInfo)
                }
            }
            0x03.toByte() -> {
                // Read before the flag is cleared at the end of this branch.
                val isFirstReport = VPOperateManager.isFirstGetBDReport
                bdReportReceived = true
                if (errorCode == 0x01.toByte()) {
                    val c = "【BT】-设备BT信息主动上报-> \n $currentBTInfo"
                    btInfoListener?.onDeviceBTInfoReport(currentBTInfo)
                    when (btStatus) {
                        BTInfo.BTStatus.CONNECTED -> {
                            connecting = false
                            btConnectionListener?.onDeviceBTConnected()
                            timeoutHandler.removeCallbacksAndMessages(null)
                        }
                        BTInfo.BTStatus.DISCONNECTED -> {
                            if (VPOperateManager.getInstance().isAutoConnectBTBySdk && isFirstReport && btEnabled) {
                                // Posted on a fresh Handler rather than timeoutHandler, so
                                // clearing timeoutHandler does not cancel this delayed reopen.
                                Handler(Looper.getMainLooper()).postDelayed({ openBT(false, deviceFlag) }, 500)
                                // leaves the first-report flag set
                                return
                            } else {
                                connecting = false
                                timeoutHandler.removeCallbacksAndMessages(null)
                                btConnectionListener?.onDeviceBTDisconnected()
                            }
                        }
                        // Only with SDK auto-connect on. If the device does not reconnect by
                        // itself, the app connects. If it does and the password is unconfirmed, BT
                        // is re-sent without auto-connect so the device reports again. Otherwise a
                        // disconnect is reported.
                        BTInfo.BTStatus.BROADCASTING -> {
                            if (VPOperateManager.getInstance().isAutoConnectBTBySdk) {
                                if (!autoConnect) {
                                    connectBT("收到设备上报 设备不回连 App发起连接->connectBT")
                                } else {
                                    val isCallback = VPOperateManager.isPasswordConfirmBack
                                    val c = "【BT】-【REP-BROADCASTING】-设备自动回连- A1指令是否返回=$isCallback"
                                    if (!isCallback) {
                                        val c2 = "【BT】-【REP-BROADCASTING】- BLE手动连接且设备自动回连->发送不回连命令-->等待设备重新返回BT状态  isPasswordCallback = $isCallback"
                                        openBT(false, deviceFlag)
                                    } else {
                                        btConnectionListener?.onDeviceBTDisconnected()
                                    }
                                }
                            }
                        }
                        null -> {}
                    }
                }
                // Cleared after every type-3 report, whatever its error byte, except on the early
                // return above.
                VPOperateManager.isFirstGetBDReport = false
            }
        }
    }

    fun connectBT(msg: String) {
        // Returns while an attempt is pending; during password polling connecting stays false, so
        // the repeated 0x11 calls get through.
        if (connecting) return
        // Even counts reset to 0 and odd ones are kept, so the attempt after an odd timeout makes
        // the count even and its timeout is reported.
        if (timeOutCount % 2 == 0) timeOutCount = 0
        val c = "【BT】--connectBT- type:[$msg] ******开始连接经典蓝牙3.0 密码校验是否返回 = ${VPOperateManager.isPasswordConfirmBack}, MAC = $mac"
        btConnectionListener?.onDeviceBTConnecting()
        if (!VPOperateManager.isPasswordConfirmBack) {
            // wait for the password confirmation and try again
            timeoutHandler.postDelayed({ timeoutHandler.sendEmptyMessage(0x11) }, 300)
        } else {
            timeOutCount++
            connecting = true
            classicConnect(ClassicBtPairer.findDevice(mac))
            // Cancelled when a CONNECTED or DISCONNECTED report clears timeoutHandler; otherwise
            // message 0x12 fires after 15 s.
            timeoutHandler.postDelayed({ timeoutHandler.sendEmptyMessage(0x12) }, 15000)
        }
    }

    companion object
}
