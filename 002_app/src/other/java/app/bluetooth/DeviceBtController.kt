/*
 * Builds and sends 20-byte Bluetooth setting commands over a BLE client. It parses the device's
 * 20-byte replies into a BTInfo snapshot and starts a classic Bluetooth connection when the device
 * reports it is broadcasting without reconnecting itself. Each reply passes through handler, which
 * updates the stored flags, calls the info listener chosen by the command byte, and may call
 * connectBT. connectBT and the main-looper mHandler form a retry loop: message 17 polls until the
 * password check has come back, and message 18 is a 15 second timeout that either resends the
 * setting or reports failure. bleClient and mac must be set before openBT or connectBT run.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.Message
import classic.BtDeviceHelper
import classic.ClassicBtManager
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener
import com.evmero.protocol.listener.data.IDeviceBTInfoListener
import com.evmero.protocol.model.datas.BTInfo
import command.Constants
import state.DeviceState

class DeviceBtController : BleCommandOperate() {
    /**
     * Written only by handler; stays null until a reply of at least 20 bytes arrives.
     */
    private var btStatus: BTInfo.BTStatus? = null
    private var connected = false
    /**
     * Mirrors byte 4 of the last reply being 0x01. sendBtSetting reuses it, so a plain setting
     * write keeps the device's current auto-connect choice.
     */
    private var autoReconnect = false
    var audioOpen = false
        private set
    private var clearPairFlag = false
    private var broadcastReported = false  //上报广播
    /**
     * Set only once a connection is actually started, and cleared by a timeout or by a connected
     * or disconnected report. While it is true, connectBT returns at once.
     */
    var connecting = false  //连接中
    /**
     * Counts connection attempts. Its parity decides whether a timeout retries (odd) or gives up
     * (even), so two attempts are made before a timeout is reported.
     */
    private var timeOutCount = 0

    var mac: String? = null
    lateinit var bleClient: BluetoothClient
    private var response: BleWriteResponse = BleWriteResponse { }
    /**
     * Assigned only in handler, so reading it before the first full reply throws.
     */
    lateinit var currentBTInfo: BTInfo
    private var iDeviceBTInfoListener: IDeviceBTInfoListener? = null
    var iDeviceBTConnectionListener: IDeviceBTConnectionListener? = null
        private set

    fun setInfoListener(iDeviceBTInfoListener: IDeviceBTInfoListener?) {
        this.iDeviceBTInfoListener = iDeviceBTInfoListener
    }

    fun setConnectionListener(iDeviceBTConnectionListener: IDeviceBTConnectionListener?) {
        this.iDeviceBTConnectionListener = iDeviceBTConnectionListener
    }

    //构建BT设置指令
    private fun buildCommand(
        isBTOpen: Boolean,
        isAutoCon: Boolean,
        isAudioOpen: Boolean,
        isClearPairInfo: Boolean
    ): ByteArray {
        // Only bytes 0 to 4 are set, so bytes 5 to 19 stay zero.
        val command = ByteArray(20)
        command[0] = (-67).toByte()
        command[1] = 0x01
        // Byte 2 is 0 whenever BT is off, whatever isAutoCon is. For example, isBTOpen true with
        // isAutoCon false gives 0x02.
        var autoCon = 0x00.toByte()
        if (isBTOpen) {
            autoCon = if (isAutoCon) 0x01.toByte() else 0x02.toByte()
        }
        command[2] = autoCon


        //音频开关
        command[3] = if (isAudioOpen) 0x01.toByte() else 0x00.toByte()

        //清除BT配对信息
        command[4] = if (isClearPairInfo) 0x02.toByte() else 0x01.toByte()
        return command
    }

    //打开BT开关
    private fun openBT(isAutoConnect: Boolean = false, isAudioOpen: Boolean = true) {
        // Passes the stored bleClient and mac with the no-op response, so both must be assigned
        // first.
        a(isAutoConnect, isAudioOpen, bleClient, mac, response)
    }

    private fun connectDevice(device: BluetoothDevice) {
        ClassicBtManager.getInstance().connect(device)
    }

    /**
     * Runs on the main looper, so messages 17 and 18 are handled on the main thread. handler()
     * drops every pending one with removeCallbacksAndMessages(null).
     */
    val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                17 -> {
                    // connecting is still false on this path, so connectBT checks the password
                    // flag again and reschedules itself 300 ms later until the flag is set.
                    connectBT("等待A1校验通过，循环监测到密码后开始连接BT")
                }

                18 -> {
                    connecting = false
                    // Trace: the first attempt raises the count to 1, and its timeout takes the
                    // else branch. The next connectBT raises it to 2, and that timeout resets it
                    // to 0 and reports failure.
                    if (timeOutCount % 2 == 0) {
                        timeOutCount = 0
                        if (iDeviceBTConnectionListener != null) {
                            iDeviceBTConnectionListener!!.onDeviceBTConnectTimeout()
                        }
                    } else {
                        // Resends BT on with auto-connect false, keeping the last reported audio
                        // state. The count is not reset here.
                        openBT(isAudioOpen = audioOpen)
                    }
                }
            }
        }
    }


    //连接BT
    fun connectBT(type: String) {
        if (connecting) return  //连接中直接return

        // Only an even count is reset, so an odd count from a first failed attempt carries into
        // the second attempt.
        if (timeOutCount % 2 == 0) {
            timeOutCount = 0 //系统指令回连2次BT不成功，停止回连，进入手动回连模式
        }
        if (iDeviceBTConnectionListener != null) {
            // Called on every 300 ms poll as well, so the listener may hear this several times for
            // one attempt.
            iDeviceBTConnectionListener!!.onDeviceBTConnecting()
        }

        //判断密码有没有校验
        if (!VPOperateManager.isPasswordConfirmBack) {
            mHandler.postDelayed({ mHandler.sendEmptyMessage(17) }, 300)
        } else {
            timeOutCount++
            connecting = true
            val device = BtDeviceHelper.getDevice(mac)
            // The MAC is resolved through BtDeviceHelper on each attempt, using the current mac
            // field.
            connectDevice(device)
            // postDelayed连接 配对的超时错误
            mHandler.postDelayed(
                { mHandler.sendEmptyMessage(18) },
                (1000 * 15).toLong()
            )
        }
    }

    override fun readBtInfo(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.readBtInfo(client, mac, response)
        // Sends Constants.CHARACTER_BT after the base call; the reply arrives in handler under
        // command byte 2.
        send(Constants.CHARACTER_BT, client, mac, response)
    }

    override fun setBtAutoConnect(
        isAutoConnect: Boolean,
        isAudioOpen: Boolean,
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?
    ) {
        super.setBtAutoConnect(isAutoConnect, isAudioOpen, client, mac, response)
        // Always builds with BT on and pairing kept.
        val command = buildCommand(true, isAutoConnect, isAudioOpen, false)
        send(command, client, mac, response)
    }

    fun sendBtSetting(
        isBTOpen: Boolean, isAudioOpen: Boolean,
        client: BluetoothClient?, mac: String?, response: BleWriteResponse?
    ) {
        // Never clears pairing, and takes auto-connect from the last reply rather than from the
        // caller.
        send(buildCommand(isBTOpen, autoReconnect, isAudioOpen, false), client, mac, response)
    }

    override fun setBtState(
        isAutoConnect: Boolean, isBTOpen: Boolean,
        isAudioOpen: Boolean, isClearPairInfo: Boolean,
        client: BluetoothClient?, mac: String?, response: BleWriteResponse?
    ) {
        super.setBtState(isAutoConnect, isBTOpen, isAudioOpen, isClearPairInfo, client, mac, response)
        // Unlike sendBtSetting, every flag comes from the caller.
        val command = buildCommand(isBTOpen, isAutoConnect, isAudioOpen, isClearPairInfo)
        send(command, client, mac, response)
    }

    override fun handler(value: ByteArray?) {
        super.handler(value)
        if (value == null) return
        val length = value.size
        // Shorter frames are ignored entirely: no flag changes and no listener call.
        if (length < 20) {
            return
        }
        val cmd = value[1]
        val state = value[2]
        val bleStatus = value[3]
        val isOpen = value[4]
        val audioSupport = value[5]
        val pairClear = value[6]
        val batteryLevel = value[7]
        // Byte 4 values 1 and 2 both mean open, but only 1 means auto-reconnect. For example, 0x02
        // gives connected true and autoReconnect false.
        val open = isOpen == 0x01.toByte() || isOpen == 0x02.toByte()
        connected = open
        autoReconnect = isOpen == 0x01.toByte()
        audioOpen = audioSupport == 0x01.toByte()
        clearPairFlag = pairClear == 0x01.toByte()

        DeviceState.batteryLevel = batteryLevel
        btStatus = com.evmero.protocol.model.datas.BTInfo.BTStatus.getBTStatusByValue(bleStatus)
        val BTStatus = btStatus ?: throw NullPointerException()
        currentBTInfo =
            com.evmero.protocol.model.datas.BTInfo(BTStatus, open, autoReconnect, audioOpen, clearPairFlag)
        // Byte 1 selects the listener path. Other values only update the state above.
        when (cmd.toInt()) {
            0 -> {
                if (iDeviceBTInfoListener != null) iDeviceBTInfoListener!!.onDeviceBTFunctionNotSupport()
            }

            1 -> {
                if (state == 0x01.toByte()) {
                    if (iDeviceBTInfoListener != null) iDeviceBTInfoListener!!.onDeviceBTInfoSettingSuccess(currentBTInfo)

                    //设置打开了BT，设备自动上报不连接，则自动回连
                    if (((btStatus == com.evmero.protocol.model.datas.BTInfo.BTStatus.BROADCASTING || isOpen == 0x02.toByte()))
                        && !autoReconnect //打开了BT但是设备不回连
                    ) {
                        connectBT("设置打开BT开关，设备不自动回连 =》 开始连接")
                    }
                } else if (state == 0x00.toByte()) {
                    // A failed setting leaves connecting and the timers unchanged.
                    if (iDeviceBTInfoListener != null) iDeviceBTInfoListener!!.onDeviceBTInfoSettingFailed()
                }
            }

            2 -> {
                if (state == 0x01.toByte()) {
                    if (iDeviceBTInfoListener != null) iDeviceBTInfoListener!!.onDeviceBTInfoReadSuccess(currentBTInfo)
                } else if (state == 0x00.toByte()) {
                    if (iDeviceBTInfoListener != null) iDeviceBTInfoListener!!.onDeviceBTInfoReadFailed()
                }
            }

            3 -> {
                broadcastReported = true
                if (state == 0x01.toByte()) {
                    if (iDeviceBTInfoListener != null) iDeviceBTInfoListener!!.onDeviceBTInfoReport(currentBTInfo)
                    when (btStatus) {
                        com.evmero.protocol.model.datas.BTInfo.BTStatus.CONNECTED -> {
                            connecting = false
                            if (iDeviceBTConnectionListener != null) iDeviceBTConnectionListener!!.onDeviceBTConnected()
                            // Clears the pending poll and timeout, so a finished connection never
                            // later reports a timeout.
                            mHandler.removeCallbacksAndMessages(null)
                        }

                        com.evmero.protocol.model.datas.BTInfo.BTStatus.DISCONNECTED -> {
                            connecting = false
                            mHandler.removeCallbacksAndMessages(null)
                            if (iDeviceBTConnectionListener != null) iDeviceBTConnectionListener!!.onDeviceBTDisconnected()
                        }

                        com.evmero.protocol.model.datas.BTInfo.BTStatus.BROADCASTING -> {
                            // When the SDK's auto-connect is off, a broadcasting report only
                            // reaches the info listener.
                            if (!VPOperateManager.getInstance()
                                    .isAutoConnectBTBySdk()
                            ) return  //关闭SDK自动回连，只接受设备上报，不打开BT
                            // autoReconnect false here means byte 4 was not 0x01, so the app
                            // starts the connection itself.
                            if (!autoReconnect) {
                                //设备不自动回连，APP需要自己连接
                                connectBT("收到设备上报 设备不回连 App发起连接->connectBT")
                                return
                            }

                            //设备回连的逻辑
                            val isPasswordCallback: Boolean = VPOperateManager.isPasswordConfirmBack
                            // If the password check is still pending, BT is sent again with
                            // auto-connect false. Otherwise the broadcasting device is reported to
                            // the connection listener as disconnected.
                            if (!isPasswordCallback) {
                                openBT(false, audioOpen)
                            } else {
                                if (iDeviceBTConnectionListener != null) {
                                    iDeviceBTConnectionListener!!.onDeviceBTDisconnected()
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    companion object
}
