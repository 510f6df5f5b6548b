package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.OnAIConfigOptListener
import com.evmero.protocol.listener.data.OnAIDialOptListener
import com.evmero.protocol.listener.data.OnAIQAOptListener
import com.evmero.protocol.model.datas.AIDeviceConfigBean
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.StringConcatUtil

/**
 * AI functions of the watch: the AI configuration, voice Q&A and the AI-generated dial.
 *
 * Every frame starts with 0xEE; byte 1 is the function (0x01 configuration, 0x02 Q&A, 0x03 dial)
 * and byte 2 the step. The watch asks for a step (recording started or ended, regenerate, start
 * generating, preview length, preview sent, terminate) and the app answers with the same function
 * and step, an AIAppErrorCode in byte 3 and, for text answers, the text. A text goes out in
 * 20-byte frames: EE, function, step, error code, frame count, frame number from 1, then up to 14
 * bytes of UTF-8. The recorded voice itself arrives on the UI channel (UiUpdateUtil).
 */
class AIFunctionOpt private constructor() : BleCommandOperate() {

    private var configListener: OnAIConfigOptListener? = null
    private var qaListener: OnAIQAOptListener? = null
    private var dialListener: OnAIDialOptListener? = null

    /** The configuration last read from the watch; null until read, and again after a new connection. */
    private var deviceConfig: AIDeviceConfigBean? = null

    enum class AIAppErrorCode(val code: Byte, val des: String) {
        SUCCESS(0x00, "成功"),
        NETWORK_ERROR(0x01, "网络异常"),
        SERVER_ERROR(0x02, "服务器异常"),
        RECOGNITION_FAILED(0x03, "语音识别失败"),
        CONTENT_ILLEGAL(0x04, "内容不合规"),
        TIMEOUT(0x05, "请求超时"),
        OTHER_ERROR(0xFF.toByte(), "其他错误")
    }

    companion object {
        private const val TAG = "-AI大模型-"
        private const val HEAD = 0xEE.toByte()
        private const val FUN_CONFIG: Byte = 0x01
        private const val FUN_QA: Byte = 0x02
        private const val FUN_DIAL: Byte = 0x03

        private const val STEP_DISABLE: Byte = 0x00
        private const val STEP_START_RECORDING: Byte = 0x01
        private const val STEP_STOP_RECORDING: Byte = 0x02
        private const val STEP_QA_RESULT: Byte = 0x03
        private const val STEP_QA_REGENERATE: Byte = 0x04
        private const val STEP_DIAL_START_GENERATE: Byte = 0x03
        private const val STEP_DIAL_GENERATE_RESULT: Byte = 0x04
        private const val STEP_DIAL_PREVIEW_LENGTH: Byte = 0x05
        private const val STEP_DIAL_PREVIEW_COMPLETE: Byte = 0x06
        private const val STEP_DIAL_TERMINATE: Byte = 0x07

        private const val FRAME_SIZE = 20
        private const val TEXT_HEAD_SIZE = 6
        private const val TEXT_PER_FRAME = FRAME_SIZE - TEXT_HEAD_SIZE
        private const val MAX_FRAMES = 255

        fun getInstance(): AIFunctionOpt {
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        val instance = AIFunctionOpt()
    }

    fun setConfigListener(listener: OnAIConfigOptListener?) {
        configListener = listener
    }

    fun setQaListener(listener: OnAIQAOptListener?) {
        qaListener = listener
    }

    fun setDialListener(listener: OnAIDialOptListener?) {
        dialListener = listener
    }

    fun setDeviceConfig(config: AIDeviceConfigBean?) {
        deviceConfig = config
    }

    /** 读取AI配置 */
    fun readConfig(client: BluetoothClient, mac: String?, response: BleWriteResponse) {
        sendFrame(byteArrayOf(HEAD, FUN_CONFIG, 0x00), "读取AI配置", client, mac, response)
    }

    /** 通知设备不能绘制AI表盘 */
    fun sendDialDisable(client: BluetoothClient, mac: String?, response: BleWriteResponse) {
        sendFrame(byteArrayOf(HEAD, FUN_DIAL, STEP_DISABLE), "AI表盘不可用", client, mac, response)
    }

    fun sendQaStartRecordingResult(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode) {
        sendAck(FUN_QA, STEP_START_RECORDING, errorCode, client, mac, response)
    }

    /** The text the recording was recognised as. */
    fun sendQaRecordingContent(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode, text: String?) {
        sendText(FUN_QA, STEP_STOP_RECORDING, errorCode, qaText(text), client, mac, response)
    }

    fun sendQaResult(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode, text: String?) {
        sendText(FUN_QA, STEP_QA_RESULT, errorCode, qaText(text), client, mac, response)
    }

    fun sendQaRegenerateResult(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode, text: String?) {
        sendText(FUN_QA, STEP_QA_REGENERATE, errorCode, qaText(text), client, mac, response)
    }

    fun sendStartRecordingResult(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode) {
        sendAck(FUN_DIAL, STEP_START_RECORDING, errorCode, client, mac, response)
    }

    /** The text the dial recording was recognised as. */
    fun sendDialRecordingResult(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode, text: String?) {
        sendText(FUN_DIAL, STEP_STOP_RECORDING, errorCode, text ?: "", client, mac, response)
    }

    fun sendDialStartGenerateAck(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode) {
        sendAck(FUN_DIAL, STEP_DIAL_START_GENERATE, errorCode, client, mac, response)
    }

    /**
     * Byte 4 is the index of the generated dial and bytes 5 to 8 its data length, little-endian.
     */
    fun sendDialGenerateResult(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode, index: Int, dataLen: Int) {
        val frame = byteArrayOf(HEAD, FUN_DIAL, STEP_DIAL_GENERATE_RESULT, errorCode.code, index.toByte()) +
                ByteHexUtils.intToBytesLE4(dataLen)
        sendFrame(frame, "AI表盘生成结果", client, mac, response)
    }

    fun sendPreviewLengthAck(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode) {
        sendAck(FUN_DIAL, STEP_DIAL_PREVIEW_LENGTH, errorCode, client, mac, response)
    }

    fun sendPreviewDataCompleteAck(client: BluetoothClient, mac: String?, response: BleWriteResponse, errorCode: AIAppErrorCode) {
        sendAck(FUN_DIAL, STEP_DIAL_PREVIEW_COMPLETE, errorCode, client, mac, response)
    }

    fun sendTerminateAck(client: BluetoothClient, mac: String?, response: BleWriteResponse) {
        sendAck(FUN_DIAL, STEP_DIAL_TERMINATE, AIAppErrorCode.SUCCESS, client, mac, response)
    }

    /**
     * Frames shorter than 3 bytes, with another head or another function are dropped. A
     * configuration frame needs 16 bytes.
     */
    override fun handler(data: ByteArray?) {
        super.handler(data)
        if (data == null || data.size < 3 || data[0] != HEAD) return
        StringConcatUtil.concatSecond(TAG, "收到AI数据：" + ByteHexUtils.bytesToHexCsv(data))
        val step = data[2]
        when (data[1]) {
            FUN_CONFIG -> if (data.size >= 16) {
                val config = parseConfig(data)
                deviceConfig = config
                configListener?.onAIConfigRead(config)
            }
            FUN_QA -> when (step) {
                STEP_START_RECORDING -> qaListener?.onAIQAStartRecording()
                STEP_STOP_RECORDING -> qaListener?.onAIQAStopRecording()
                STEP_QA_REGENERATE -> qaListener?.onAIQARegenerate()
            }
            FUN_DIAL -> when (step) {
                STEP_START_RECORDING -> dialListener?.onAIDialStartRecording()
                STEP_STOP_RECORDING -> dialListener?.onAIDialStopRecording()
                STEP_DIAL_START_GENERATE -> dialListener?.onAIDialStartGenerate(byteAt(data, 3))
                STEP_DIAL_PREVIEW_LENGTH -> dialListener?.onAIDialGetPreviewLength(byteAt(data, 3))
                STEP_DIAL_PREVIEW_COMPLETE -> dialListener?.onAIDialPreviewDataSendComplete(byteAt(data, 3))
                STEP_DIAL_TERMINATE -> dialListener?.onAIDialTerminate()
            }
        }
    }

    /** Unsigned byte at index, 0 when the frame is shorter. */
    private fun byteAt(data: ByteArray, index: Int): Int = if (data.size > index) data[index].toInt() and 0xFF else 0

    /**
     * Bytes 3 to 15: Q&A length (2), preview size in kB (2), dial size in kB (2), drawing style,
     * preview width (2), preview height (2), corner radius, custom-dial flag; pairs little-endian.
     */
    private fun parseConfig(data: ByteArray): AIDeviceConfigBean {
        fun u16(index: Int) = ByteHexUtils.combineBytesUnsigned(data[index + 1], data[index])
        return AIDeviceConfigBean(
            aiQAContentMaxLength = u16(3),
            previewMaxSize = u16(5),
            dialMaxSize = u16(7),
            aiDrawingStyle = byteAt(data, 9),
            previewResolutionW = u16(10),
            previewResolutionH = u16(12),
            previewAngleRadius = byteAt(data, 14),
            customDialFlag = byteAt(data, 15)
        )
    }

    /** A Q&A text is cut to the watch's Q&A length once a valid configuration is known. */
    private fun qaText(text: String?): String {
        val value = text ?: ""
        val maxLength = deviceConfig?.takeIf { it.isValid() }?.aiQAContentMaxLength ?: 0
        return if (maxLength in 1 until value.length) value.substring(0, maxLength) else value
    }

    private fun sendAck(function: Byte, step: Byte, errorCode: AIAppErrorCode, client: BluetoothClient, mac: String?, response: BleWriteResponse) {
        sendFrame(byteArrayOf(HEAD, function, step, errorCode.code), "应答 ${errorCode.des}", client, mac, response)
    }

    /**
     * An empty text still sends one frame, so the watch gets the error code. Texts longer than
     * 255 frames are cut at a character boundary.
     */
    private fun sendText(function: Byte, step: Byte, errorCode: AIAppErrorCode, text: String, client: BluetoothClient, mac: String?, response: BleWriteResponse) {
        val bytes = ByteHexUtils.truncateUtf8Bytes(text, MAX_FRAMES * TEXT_PER_FRAME)
        val total = maxOf(1, (bytes.size + TEXT_PER_FRAME - 1) / TEXT_PER_FRAME)
        for (i in 0 until total) {
            val frame = ByteArray(FRAME_SIZE)
            frame[0] = HEAD
            frame[1] = function
            frame[2] = step
            frame[3] = errorCode.code
            frame[4] = total.toByte()
            frame[5] = (i + 1).toByte()
            val start = i * TEXT_PER_FRAME
            val length = minOf(TEXT_PER_FRAME, bytes.size - start)
            System.arraycopy(bytes, start, frame, TEXT_HEAD_SIZE, length)
            sendFrame(frame, "文本 ${i + 1}/$total", client, mac, response)
        }
    }

    private fun sendFrame(frame: ByteArray, tips: String, client: BluetoothClient, mac: String?, response: BleWriteResponse) {
        StringConcatUtil.concatSecond(TAG, tips + "：" + ByteHexUtils.bytesToHexCsv(frame))
        send(frame, client, mac, response)
    }
}
