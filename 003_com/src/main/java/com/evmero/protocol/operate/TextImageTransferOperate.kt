/*
 * Runs the start, completion and stop handshake of a text or image transfer over BLE. Each
 * outgoing command is one 20-byte frame with key 0x83, package total 1 and index 0. Byte 3 of the
 * frame picks start (0xA0) or stop (0xA1), and byte 6 carries the value. handler reads the
 * device's frames, updates transferring and calls the listener stored by the last sendTextImage*
 * call, so one of those calls must run before any reply arrives. A stop that the device requests
 * is acknowledged through sendStopReply, using the connection set by initConnection.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.ITextImageTransferListener
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

class TextImageTransferOperate
private constructor() : BleCommandOperate() {

    // Read by handler with no check; a reply that arrives before any sendTextImage* call throws
    // UninitializedPropertyAccessException.
    lateinit var mTextImageListener: ITextImageTransferListener

    override fun sendTextImageC(
        bluetoothClient: BluetoothClient?,
        macAddress: String?,
        bleWriteResponse: BleWriteResponse?,
        textImageListener: ITextImageTransferListener
    ) {
        super.sendTextImageC(bluetoothClient, macAddress, bleWriteResponse, textImageListener)
        mTextImageListener = textImageListener
        // Start frame: sub-key 0xA0 with byte 6 = 0 asks for text; sendTextImageB differs only in
        // byte 6 = 1, for an image.
        val data = ByteArray(20)
        data[0] = 0x83.toByte() //Key
        data[1] = 0x01 //开始图文
        data[2] = 0x01 //包总数
        data[3] = 0xA0.toByte() //Sub-key
        data[4] = 0x01 //数据长度
        data[5] = 0x00 //当前包序号从0开始
        data[6] = 0x00 //0：文本，1：图片
        StringConcatUtil.concatSecond(
            "-文本图片传输-",
            "开始文本传输：${ByteHexUtils.bytesToHexCsv(data)}"
        )
        send(data, bluetoothClient, macAddress, bleWriteResponse)
    }

    override fun sendTextImageB(
        bluetoothClient: BluetoothClient?,
        macAddress: String?,
        bleWriteResponse: BleWriteResponse?,
        textImageListener: ITextImageTransferListener
    ) {
        super.sendTextImageB(bluetoothClient, macAddress, bleWriteResponse, textImageListener)
        mTextImageListener = textImageListener
        val data = ByteArray(20)
        data[0] = 0x83.toByte() //Key
        data[1] = 0x01 //开始图文
        data[2] = 0x01 //包总数
        data[3] = 0xA0.toByte() //Sub-key
        data[4] = 0x01 //数据长度
        data[5] = 0x00 //当前包序号从0开始
        data[6] = 0x01 //0：文本，1：图片
        StringConcatUtil.concatSecond(
            "-文本图片传输-",
            "开始图片传输：${ByteHexUtils.bytesToHexCsv(data)}"
        )
        send(data, bluetoothClient, macAddress, bleWriteResponse)
    }

    override fun sendTextImageA(
        bluetoothClient: BluetoothClient,
        macAddress: String,
        bleWriteResponse: BleWriteResponse,
        textImageListener: ITextImageTransferListener
    ) {
        super.sendTextImageA(bluetoothClient, macAddress, bleWriteResponse, textImageListener)
        mTextImageListener = textImageListener

        // Stop request: sub-key 0xA1 with byte 6 = 1; the device's answer, with byte 6 not 1,
        // reaches handler's else branch.
        val data = ByteArray(20)
        data[0] = 0x83.toByte() //Key
        data[1] = 0x01
        data[2] = 0x01 //包总数
        data[3] = 0xA1.toByte() //Sub-key
        data[4] = 0x01 //数据长度
        data[5] = 0x00 //当前包序号从0开始
        data[6] = 0x01 //终止，0：未终止，1，终止
        StringConcatUtil.concatSecond(
            "-文本图片传输-",
            "终止图文传输-请求：${ByteHexUtils.bytesToHexCsv(data)}"
        )
        send(data, bluetoothClient, macAddress, bleWriteResponse)
    }

    // Used only to reply to a device-initiated stop; initConnection must run before such a frame
    // arrives.
    lateinit var bluetoothClient: BluetoothClient
    lateinit var macAddress: String
    // Written only by handler: true after a start success, false after completion, failure or
    // stop.
    var transferring = false

    fun initConnection(bluetoothClient: BluetoothClient, macAddress: String) {
        this.bluetoothClient = bluetoothClient
        this.macAddress = macAddress
    }

    override fun handler(data: ByteArray?) {
        super.handler(data)

        StringConcatUtil.concatSecond(
            "-文本图片传输-",
            "收到图文传输->：${ByteHexUtils.bytesToHexCsv(data)}"
        )
        if (data == null) return
        val type = data[3] //-96, -95 0xA0, 0xA1
        if (type == 0xA0.toByte()) {
            // Byte 7 tells text (0) from image (anything else); byte 6 holds the outcome: 0
            // started, 1 finished, any other value failed.
            val isTextBoolean = data[7] == 0x00.toByte()
            when (data[6]) {
                0x00.toByte() -> {
                    transferring = true
                    mTextImageListener.onTextImageTransferStartSuccess(isTextBoolean)
                }

                0x01.toByte() -> {
                    transferring = false
                    //文本或者图片传输完成
                    mTextImageListener.onTextImageTransferComplete(isTextBoolean)
                }

                else -> {
                    transferring = false
                    mTextImageListener.onTextImageTransferStartFailed(isTextBoolean)
                }
            }

        } else if (type == 0xA1.toByte()) {
            val isStop = data[6]
            // The device is asking to stop. The reply is written first, and the flag and listener
            // change only if that write returns REQUEST_SUCCESS, so a failed write leaves
            // transferring true.
            if (isStop == 0x01.toByte()) {

                sendStopReply(bluetoothClient, macAddress, BleWriteResponse { code ->
                    if (code == REQUEST_SUCCESS) {
                        transferring = false
                        mTextImageListener.onTextImageTransferStopSuccess()
                    }
                })
            } else { //收到终止回复-代表终止成功
                transferring = false
                mTextImageListener.onTextImageTransferStopSuccess()
            }
        }

    }

    private fun sendStopReply(
        bluetoothClient: BluetoothClient,
        macAddress: String,
        writeResponse: BleWriteResponse
    ) {
        // Same frame as sendTextImageA except byte 6 = 0, which marks it as a reply rather than a
        // request.
        val data = ByteArray(20)
        data[0] = 0x83.toByte() //Key
        data[1] = 0x01
        data[2] = 0x01 //包总数
        data[3] = 0xA1.toByte() //Sub-key
        data[4] = 0x01 //数据长度
        data[5] = 0x00 //当前包序号从0开始
        data[6] = 0x00 //终止，0：未终止，1，终止
        StringConcatUtil.concatSecond(
            "-文本图片传输-",
            "终止图文传输-回复：${ByteHexUtils.bytesToHexCsv(data)}"
        )
        send(data, bluetoothClient, macAddress, writeResponse)
    }

    // The constructor is private, so from outside this is the only way to get an object, created
    // on first access of the holder.
    companion object {
        val instance: TextImageTransferOperate
            get() = InstanceHolder.sharedInstance
    }

    private object InstanceHolder {
        /**
         * The instance.
         */
        val sharedInstance = TextImageTransferOperate()
    }

}
