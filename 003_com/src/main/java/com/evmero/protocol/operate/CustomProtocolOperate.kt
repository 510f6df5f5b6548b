/*
 * Builds outgoing frames for a custom device protocol and decodes the replies, routing each reply
 * by its byte 1: 02 for auto-detect state, 03 for TCM data, 04 for IMEI and 05 for QH15 health
 * data. Each overridden action method first calls its superclass version, then builds a frame and
 * passes it to send. Multi-packet writes (health TLV, TCM) are sliced into pages, with the current
 * page and the total page count in bytes 2 and 3. Incoming TCM and IMEI pages are reassembled in
 * the shared dataBuffer, which both flows replace on their first page, so only one of these
 * transfers can be assembled at a time. Decoded results reach callers only through the four
 * listeners set by the setters, on a single instance obtained from getInstance.
 */
package com.evmero.protocol.operate

import android.os.SystemClock
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.data.ICustomProtocolStateListener
import com.evmero.protocol.listener.data.IQH15HealthDataOptListener
import com.evmero.protocol.listener.data.IReadIMEIInfoListener
import com.evmero.protocol.listener.data.ITCMDataListener
import com.evmero.protocol.model.datas.AutoDetectStateData
import com.evmero.protocol.model.datas.QH15HealthData
import com.evmero.protocol.model.datas.TCMDataReport
import com.evmero.protocol.model.enums.ECustomStatus
import com.evmero.protocol.model.enums.EFunctionStatus
import com.evmero.protocol.model.enums.EQH15ComplianceType
import com.evmero.protocol.model.enums.TCMType
import com.evmero.protocol.model.settings.AutoDetectStateSetting
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.HealthDataPacker
import com.evmero.protocol.util.HexUtil
import com.evmero.protocol.util.LittleEndianUtil
import com.evmero.protocol.util.LogUtil

/**
 * 客户定制APP协议实现。
 *
 * 本类只负责**帧构造**与**应答解析**，属于协议层。
 * 所有对外回调（业务结果）通过以下监听器上抛给业务层：
 * - [ICustomProtocolStateListener]：自动检测状态变更通知
 * - [ITCMDataListener]：中医数据写入成功 / 读取数据
 * - [IQH15HealthDataOptListener]：步数读取 / 健康数据时间戳读取 / 设置成功 / 设置失败
 * - [IReadIMEIInfoListener]：IMEI 读取
 *
 * 未注册（null）时，协议层解析到的对应应答**不会被分发**。
 *
 * 本类为单例，通过 [getInstance] 获取。
 */
class CustomProtocolOperate private constructor() : BleCommandOperate() {

    /** 自定义协议状态监听（自动检测状态变更通知）。 */
    private var customStateListener: ICustomProtocolStateListener? = null

    /** 中医数据回调监听。 */
    private var tcmDataListener: ITCMDataListener? = null

    /** QH15 健康数据操作回调监听。 */
    private var healthDataListener: IQH15HealthDataOptListener? = null

    /** IMEI 读取回调监听。多包回复由本类内部缓冲拼包后上抛。 */
    private var imeiListener: IReadIMEIInfoListener? = null

    /** 多包数据缓冲区，供 TCM/IMEI 拼包使用 */
    private var dataBuffer: ByteArray? = null
    /** 多包数据写入偏移，供 IMEI 拼包使用 */
    private var bufferOffset = 0

    // region 自动检测状态
    /** 构造自动检测状态查询帧（02-02-02）。 */
    private fun buildAutoDetectQuery(): ByteArray =
        ByteArray(20).apply { this[0] = 0x02; this[1] = 0x02; this[2] = 0x02 }

    /** 构造自动检测状态设置帧（02-02-01）。 */
    private fun buildAutoDetectSetting(setting: AutoDetectStateSetting?): ByteArray {
        // The frame is always 20 bytes; only bytes 0–3 are set and the rest stay zero.
        val data = ByteArray(20)
        data[0] = 0x02; data[1] = 0x02; data[2] = 0x01
        // A null setting, or a null spo2h24Hour, maps to 0x00; for example, SUPPORT_CLOSE gives
        // the frame 02 02 01 02 followed by zeros.
        data[3] = (setting?.spo2h24Hour).toStatusByte()
        return data
    }

    /** [EFunctionStatus] 转状态字节：SUPPORT_OPEN=0x01 / SUPPORT_CLOSE=0x02 / 其他（含 null）=0x00。 */
    private fun EFunctionStatus?.toStatusByte(): Byte = when (this) {
        EFunctionStatus.SUPPORT_OPEN -> 0x01
        EFunctionStatus.SUPPORT_CLOSE -> 0x02
        else -> 0x00
    }.toByte()

    /**
     * 解析自动检测状态应答。
     * 操作类型取自 data[2]，状态取自 data[3]。
     */
    private fun parseAutoDetectState(data: ByteArray): AutoDetectStateData =
        AutoDetectStateData().apply {
            // The operation comes from byte 2 and the state from byte 3. For example, the read
            // reply 02 02 02 01 yields READ_SUCCESS together with SUPPORT_OPEN.
            oprateType = data[2].toOperateType()
            spo2h24Hour = data[3].toFunctionStatus()
        }

    /** [Byte] -> [ECustomStatus]：01=SETTING_SUCCESS / 02=READ_SUCCESS / 其他=UNKNOW。 */
    private fun Byte.toOperateType(): ECustomStatus = when (toInt()) {
        // The byte goes through toInt, which sign-extends, so bytes 0x80–0xFF never match and fall
        // through to UNKNOW.
        0x02 -> ECustomStatus.READ_SUCCESS
        0x01 -> ECustomStatus.SETTING_SUCCESS
        else -> ECustomStatus.UNKNOW
    }

    /** [Byte] -> [EFunctionStatus]：00=UNSUPPORT / 01=SUPPORT_OPEN / 02=SUPPORT_CLOSE / 其他=UNKONW。 */
    private fun Byte.toFunctionStatus(): EFunctionStatus = when (toInt()) {
        // 0x00 maps to UNSUPPORT, which is separate from UNKONW; UNKONW covers every other value,
        // such as 0x03.
        0x01 -> EFunctionStatus.SUPPORT_OPEN
        0x02 -> EFunctionStatus.SUPPORT_CLOSE
        0x00 -> EFunctionStatus.UNSUPPORT
        else -> EFunctionStatus.UNKONW
    }
    // endregion

    // region 读取步数
    /**
     * 构造 QH15 步数读取命令。
     * TLV 类型 `A0`。
     */
    private fun buildStepReadCommand(): ByteArray = byteArrayOf(
        0x02, 0x05, 0x01,
        0x01, ModeConstants.modeOne, 0x01, 0x00, 0xA0.toByte()
    )
    // endregion

    // region 读取最后一条健康数据时间戳
    /**
     * 构造健康数据时间戳读取命令。
     * TLV 类型 `A1`。
     */
    private fun buildHealthTimestampReadCommand(): ByteArray = byteArrayOf(
        0x02, 0x05, 0x01,
        0x01, ModeConstants.modeOne, 0x01, 0x00, 0xA1.toByte()
    )
    // endregion

    // region 设置健康数据
    /**
     * 构造健康数据单帧。
     * 帧格式 `[02 05 CurrPage TotalPage Mode Data...]`，Data 最长 MTU-5 字节。
     * @param index 当前包索引（从 0 开始）
     * @param totalPage 总包数
     * @param mtu 当前 MTU
     * @param tlv 完整 TLV 序列（见 [com.evmero.protocol.util.HealthDataPacker]）
     */
    private fun buildTlvPacket(index: Int, totalPage: Int, mtu: Int, tlv: ByteArray): ByteArray {
        // The 5 header bytes come out of each MTU-sized packet. setQh15HealthData derives its page
        // count with the same mtu - 5, so mtu must be greater than 5. For example, mtu 20 gives
        // 15-byte slices, and a 40-byte TLV is cut at 0–15, 15–30 and 30–40.
        val chunk = mtu - 5
        val start = index * chunk
        val end = minOf(start + chunk, tlv.size)
        val slice = tlv.copyOfRange(start, end)
        val data = ByteArray(5 + slice.size)
        data[0] = 0x02
        data[1] = 0x05
        // Pages are 1-based on the wire while index is 0-based; toByte keeps only the low 8 bits,
        // so page numbers above 255 wrap.
        data[2] = (index + 1).toByte()
        data[3] = totalPage.toByte()
        // Replies that carry this mode are read by handleHealthData as a setting result, with the
        // code at byte 7.
        data[4] = ModeConstants.modeTwo
        slice.copyInto(data, 5)
        return data
    }
    // endregion

    // region 达标提醒事件
    /**
     * 构造 QH15 达标提醒事件设置命令。
     * 末字节为 [EQH15ComplianceType] 的 tag。
     */
    private fun buildComplianceCommand(type: EQH15ComplianceType): ByteArray = byteArrayOf(
        0x02, 0x05, 0x01,
        0x01, ModeConstants.modeTwo, 0x03, 0x00, 0x56, 0x01,
        type.tag
    )
    // endregion

    // region 健康数据 TLV 应答解析
    /**
     * 解析 TLV 应答帧，支持多 TLV 串联。
     * 帧格式 `[02 05 CurrPage TotalPage Mode LenLo LenHi TLV串...]`；
     * TLV 单条 `[TypeID 1B][Len 1B][V Len B]`。
     */
    private fun parseTlvFrame(data: ByteArray) {
        // The 7-byte header (02 05 page total mode lenLo lenHi) must be present before the length
        // can be read; shorter frames, or frames from another domain, are dropped without a
        // callback.
        if (data.size < 7) return
        if (data[0] != 0x02.toByte() || data[1] != 0x05.toByte()) return
        // 高字节未做无符号处理
        val len = (data[6].toInt() shl 8) or (data[5].toInt() and 0xFF)
        val end = 7 + len
        // If the declared length runs past the received bytes, the whole frame is discarded and
        // nothing is parsed.
        if (end > data.size) return
        // Only the declared TLV bytes are passed on; any bytes after end are ignored.
        parseTlvItems(data.copyOfRange(7, end))
    }

    /** 解析 TLV 逻辑数据，支持多条串联。 */
    private fun parseTlvItems(tlv: ByteArray) {
        LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM) 解析TLV Data=" + ByteHexUtils.bytesToHexCsv(tlv))
        var offset = 0
        // Each item needs at least its type byte and length byte; a single leftover byte ends the
        // loop.
        while (offset + 2 <= tlv.size) {
            val typeId = tlv[offset].toInt() and 0xFF
            // The length is one unsigned byte, so a value holds at most 255 bytes.
            val vLen = tlv[offset + 1].toInt() and 0xFF
            val valueStart = offset + 2
            val valueEnd = valueStart + vLen
            // A truncated item stops parsing; items before it have already been dispatched to the
            // listener.
            if (valueEnd > tlv.size) break
            val value = tlv.copyOfRange(valueStart, valueEnd)
            LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM) 解析TLV:T=$typeId L=$vLen V=" + ByteHexUtils.bytesToHexCsv(value))
            when (typeId) {
                // A step report is used only when the value is exactly 10 bytes: a 4-byte unsigned
                // value, a 4-byte Int and a 2-byte unsigned value, all little-endian. Any other
                // size is skipped without a callback.
                0xA0 -> if (value.size == 10) {
                    healthDataListener?.onStepReport(
                        readLongLE(value.copyOfRange(0, 4)),
                        readIntLE(value.copyOfRange(4, 8)),
                        readShortLE(value.copyOfRange(8, 10))
                    )
                }
                // The timestamp must be exactly 4 bytes and is read unsigned; for example, 10 00
                // 00 00 gives 16.
                0xA1 -> if (value.size == 4) {
                    healthDataListener?.onLastHealthDataTimestampRead(readLongLE(value))
                }
            }
            // Unknown type IDs are stepped over by their length, so the items after them still
            // parse.
            offset = valueEnd
        }
    }

    /**
     * Reads the first four bytes unsigned into a Long, so FF FF FF FF gives 4294967295 rather than
     * -1.
     */
    private fun readLongLE(bytes: ByteArray): Long =
        (bytes[0].toLong() and 0xFF) or
                ((bytes[1].toLong() and 0xFF) shl 8) or
                ((bytes[2].toLong() and 0xFF) shl 16) or
                ((bytes[3].toLong() and 0xFF) shl 24)

    /**
     * Assembles the value into an Int, so a top byte of 0x80 or higher yields a negative result;
     * for example, 00 00 00 80 gives -2147483648.
     */
    private fun readIntLE(bytes: ByteArray): Int =
        (bytes[0].toInt() and 0xFF) or
                ((bytes[1].toInt() and 0xFF) shl 8) or
                ((bytes[2].toInt() and 0xFF) shl 16) or
                ((bytes[3].toInt() and 0xFF) shl 24)

    /**
     * Reads two unsigned little-endian bytes, giving 0–65535 as an Int.
     */
    private fun readShortLE(bytes: ByteArray): Int =
        (bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8)
    // endregion

    // region 中医数据读写
    /** 构造中医数据读取命令。 */
    private fun buildTcmReadCommand(): ByteArray =
        ByteArray(20).apply {
            this[0] = 0x02
            this[1] = 0x03
            this[2] = 0x01   // CurrPage
            this[3] = 0x01   // TotalPage
            // Byte 4 selects the operation: 01 here, while write packets from buildTcmPacket use
            // 02.
            this[4] = 0x01
        }

    /**
     * 拼装中医数据写入完整 payload（时间戳 + TLV）。
     * Date 为 epoch 秒（4 字节小端）。
     */
    private fun buildTcmPayload(epochSeconds: Long, scan: Map<TCMType, Int>): ByteArray {
        // The payload starts with a date record (type 00, 2-byte little-endian length 0004, then 4
        // date bytes). Each map entry follows as its tag, length 0002 and a 2-byte value. This is
        // the same 3-byte record header that parseTcmReport reads. For example, two entries give 7
        // + 2×5 = 17 bytes.
        val out = mutableListOf<Byte>()
        out.add(0x00.toByte()); out.add(0x04.toByte()); out.add(0x00.toByte()) // T=00 L=0004
        out.addAll(toLittleEndianBytes(epochSeconds).toList())                 // V=Date
        scan.forEach { (tag, value) ->
            out.add(tag.tag); out.add(0x02.toByte()); out.add(0x00.toByte())
            // Only the low 16 bits of value are sent; for example, 70000 goes out as 70 11, which
            // is 4464.
            out.add((value and 0xFF).toByte()); out.add(((value shr 8) and 0xFF).toByte()) // V=2B 小端
        }
        // The map's iteration order decides the order of the entries on the wire.
        return out.toByteArray()
    }

    /** 拆分中医数据写入多包（单包最大 payload = 13 字节）。 */
    private fun splitTcmPayload(scan: Map<TCMType, Int>): List<ByteArray> {
        // The timestamp is taken when the packets are built, in epoch seconds.
        val payload = buildTcmPayload(System.currentTimeMillis() / 1000L, scan)
        val chunk = 13
        // Ceiling division: a 17-byte payload gives 2 packets (13 + 4 bytes). An empty map still
        // yields the 7-byte date record, so 1 packet is sent.
        val total = (payload.size + chunk - 1) / chunk
        return (0 until total).map { i -> buildTcmPacket(i, total, payload) }
    }

    /**
     * Every packet repeats the 7-byte header, including the full payload length. For example, page
     * 2 of a 17-byte payload is 02 03 02 02 02 11 00 followed by 4 bytes.
     */
    private fun buildTcmPacket(index: Int, total: Int, payload: ByteArray): ByteArray {
        val chunk = 13
        val totalLen = payload.size
        val start = index * chunk
        val end = minOf(start + chunk, totalLen)
        val slice = payload.copyOfRange(start, end)
        val data = ByteArray(7 + slice.size)
        data[0] = 0x02
        data[1] = 0x03
        data[2] = (index + 1).toByte()
        data[3] = total.toByte()
        // handleTcmResponse treats byte 4 = 02 in a reply as the write acknowledgement.
        data[4] = 0x02
        data[5] = (totalLen and 0xFF).toByte()              // Len 小端低字节
        data[6] = ((totalLen shr 8) and 0xFF).toByte()     // Len 小端高字节
        slice.copyInto(data, 7)
        return data
    }

    /** 4 字节小端写入。 */
    private fun toLittleEndianBytes(value: Long): ByteArray = ByteArray(4).apply {
        // Only the low 32 bits of value are kept; higher bits are dropped.
        this[0] = (value and 0xFF).toByte()
        this[1] = ((value shr 8) and 0xFF).toByte()
        this[2] = ((value shr 16) and 0xFF).toByte()
        this[3] = ((value shr 24) and 0xFF).toByte()
    }

    /**
     * 分包接收中医数据并缓存拼包。
     * @param currPage 当前包号
     * @param totalPage 总包数
     * @param totalLen 数据总长度（仅第 1 包有效，16 位小端）
     */
    private fun handleTcmPacket(data: ByteArray, currPage: Int, totalPage: Int, totalLen: Int) {
        // A first page that declares length zero reports an empty TCMDataReport at once and leaves
        // the buffer untouched.
        if (totalLen <= 0 && currPage == 1) {
            tcmDataListener?.onTCMDataResponse(TCMDataReport())
            return
        }
        if (currPage == 1) {
            // Page 1 allocates a fresh buffer sized from the declared length. This discards any
            // unfinished transfer, including an IMEI one, because dataBuffer is shared.
            dataBuffer = ByteArray(totalLen)
        }
        // A later page that arrives before any page 1 finds no buffer and is dropped.
        val buffer = dataBuffer ?: return
        // Placement assumes each page carries 13 payload bytes after a 7-byte header, as in
        // buildTcmPacket; for example, page 3 lands at offset 26.
        val offset = (currPage - 1) * 13
        val dataSize = data.size - 7
        // A slice that would overflow the buffer is skipped entirely rather than truncated.
        if (dataSize > 0 && offset + dataSize <= buffer.size) {
            data.copyInto(buffer, offset, 7, 7 + dataSize)
        }
        // Completion is decided only by the page number equalling the total; skipped pages leave
        // zero bytes in the buffer.
        if (currPage == totalPage) {
            tcmDataListener?.onTCMDataResponse(parseTcmReport(buffer))
            // The buffer is cleared after delivery, so the next transfer must begin with page 1.
            dataBuffer = null
        }
    }

    /** 解析完整拼包数据 → 时间戳 + 各项 */
    private fun parseTcmReport(buffer: ByteArray): TCMDataReport {
        // date stays 0 if no type-00 record is found.
        var date = 0L
        val scan = mutableMapOf<TCMType, Int>()
        var offset = 0
        // Each record has a 3-byte header: the type, then a 2-byte little-endian length.
        while (offset + 3 <= buffer.size) {
            val type = buffer[offset]
            val vLen = (buffer[offset + 1].toInt() and 0xFF) or
                    ((buffer[offset + 2].toInt() and 0xFF) shl 8)
            val valueStart = offset + 3
            val valueEnd = valueStart + vLen
            // A truncated record ends parsing, and the entries gathered so far are returned.
            if (valueEnd > buffer.size) break
            when {
                // Only the first 4 bytes of the date value are read; a longer value is still
                // skipped in full through valueEnd.
                type == 0x00.toByte() -> if (vLen >= 4) {
                    date = (buffer[valueStart].toLong() and 0xFF) or
                            ((buffer[valueStart + 1].toLong() and 0xFF) shl 8) or
                            ((buffer[valueStart + 2].toLong() and 0xFF) shl 16) or
                            ((buffer[valueStart + 3].toLong() and 0xFF) shl 24)
                }
                else -> TCMType.fromTag(type)?.let { tcmType ->
                    if (vLen >= 2) {
                        // Tags for which TCMType.fromTag returns null are skipped; if a tag
                        // repeats, the last value wins. Values are unsigned 16-bit.
                        scan[tcmType] = (buffer[valueStart].toInt() and 0xFF) or
                                ((buffer[valueStart + 1].toInt() and 0xFF) shl 8)
                    }
                }
            }
            offset = valueEnd
        }
        return TCMDataReport(date, scan)
    }
    // endregion

    // region IMEI 读取
    /** 构造 IMEI 读取命令。 */
    private fun buildImeiReadCommand(): ByteArray =
        ByteArray(20).apply {
            // handler routes a reply here only when both byte 1 and byte 4 are 04, matching the
            // domain and param of this frame.
            this[0] = 0x02
            this[1] = 0x04
            this[2] = 0x01   // CurrPage
            this[3] = 0x01   // TotalPage
            this[4] = 0x04   // Param = IMEI
        }

    /**
     * 分包接收 IMEI 并缓存拼包。
     * @param currPage 当前包号
     * @param totalPage 总包数
     * @param totalLen 数据总长度（取自第 5、6 字节）
     */
    private fun handleImeiPacket(data: ByteArray, currPage: Int, totalPage: Int, totalLen: Int) {
        // A first page that declares length zero reports an empty string and does not touch the
        // buffer.
        if (totalLen <= 0 && currPage == 1) {
            imeiListener?.onIMEIInfoRead("")
            return
        }
        if (currPage == 1) {
            // This replaces the buffer shared with TCM reassembly and restarts the write position.
            bufferOffset = 0
            dataBuffer = ByteArray(totalLen)
        }
        val buffer = dataBuffer ?: return
        // The first page has a 7-byte header that includes the length, while later pages have 5
        // bytes. For example, a 20-byte first page contributes 13 bytes, and a 20-byte second page
        // adds 15 bytes starting at offset 13.
        val dataStart = if (currPage == 1) 7 else 5
        for (i in dataStart until data.size) {
            val index = bufferOffset + i - dataStart
            // Bytes beyond the declared length are dropped; if fewer arrive, the trailing zero
            // bytes become NUL characters in the string.
            if (index < buffer.size) {
                buffer[index] = data[i]
            }
        }
        // The offset advances by the full received count, even when some of those bytes were
        // dropped.
        bufferOffset += data.size - dataStart
        // Unlike TCM, the buffer is not cleared after delivery; the next page 1 replaces it.
        if (currPage == totalPage) {
            LogUtil.concatNullSafe("-客户定制APP协议-", "IMEI：长度=$totalLen -> 数据上报：" + HexUtil.toHexString(buffer))
            // The bytes are decoded as US-ASCII.
            val imei = String(buffer, Charsets.US_ASCII)
            imeiListener?.onIMEIInfoRead(imei)
        }
    }
    // endregion

    // region 入站 handler 分发（按命令域路由：02/03/04/05）
    /**
     * 自动检测状态改变：解析 data[2]、data[3] 后上抛 [ICustomProtocolStateListener]。
     */
    private fun handleAutoDetectState(data: ByteArray) {
        // Fires for every 02-domain frame, whether it answers a read or a setting; oprateType
        // tells the two apart.
        customStateListener?.onS22AutoDetectStateChangeListener(parseAutoDetectState(data))
    }

    /** 中医数据回复（03）：01 为分包数据，交由 [handleTcmPacket]；02 为写入应答。 */
    private fun handleTcmResponse(data: ByteArray) {
        // The page fields are read unsigned, so values 0–255.
        val currPage = data[2].toInt() and 0xFF
        val totalPage = data[3].toInt() and 0xFF
        val dataType = data[4].toInt()
        // The length is present only on page 1; later pages pass 0, and handleTcmPacket acts on
        // the zero-length case only when currPage is 1.
        val totalLen = if (currPage == 1) {
            (data[5].toInt() and 0xFF) or ((data[6].toInt() and 0xFF) shl 8)
        } else 0
        // Any other value of byte 4 is ignored.
        when (dataType) {
            0x01 -> {
                LogUtil.concatNullSafe("-客户定制APP协议-", "回复数据： 第{$currPage/$totalPage}包 = " + HexUtil.toHexString(data))
                handleTcmPacket(data, currPage, totalPage, totalLen)
            }
            0x02 -> {
                LogUtil.concatNullSafe("-客户定制APP协议-", "设备接受完数据")
                tcmDataListener?.onTCMWriteSuccess()
            }
        }
    }

    /** IMEI 读取应答（04）：解析后交由 [handleImeiPacket]。 */
    private fun handleImeiResponse(data: ByteArray) {
        val currPage = data[2].toInt() and 0xFF
        val totalPage = data[3].toInt() and 0xFF
        // The 16-bit length at bytes 5–6 is read on every page, but handleImeiPacket uses it to
        // allocate only when currPage is 1.
        val totalLen = LittleEndianUtil.instance.readUInt16(data, 5)
        handleImeiPacket(data, currPage, totalPage, totalLen)
    }

    /**
     * QH15 健康数据操作应答（05）：
     * - modeOne / modeThree：TLV 应答 → onStepReport / onLastHealthDataTimestampRead
     * - modeTwo：设置应答 → onDataSettingSuccess / onDataSettingFailed（Code=00 成功）
     */
    private fun handleHealthData(data: ByteArray) {
        LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM) handlerData>>> ${ByteHexUtils.bytesToHexCsv(data)}  ${if (healthDataListener == null) "监听为空" else "监听不为空"}")
        // Byte 4 holds the mode; frames in any other mode produce no callback.
        when (data[4]) {
            ModeConstants.modeOne,
            ModeConstants.modeThree ->
                parseTlvFrame(data)
            // A setting reply carries its result code at byte 7: 00 means success, and any other
            // value means failure.
            ModeConstants.modeTwo ->
                if (data[7].toInt() == 0x00) {
                    LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM) handlerData>>> 设置成功")
                    healthDataListener?.onDataSettingSuccess()
                } else {
                    LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM) handlerData>>> 设置失败")
                    healthDataListener?.onDataSettingFailed()
                }
        }
    }
    // endregion

    // region 静态单例

    companion object {

        /**
         * Returns the same instance on every call; it is created when InstanceHolder is first
         * accessed.
         */
        fun getInstance(): CustomProtocolOperate = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance = CustomProtocolOperate()
    }
    // endregion

    // region 业务层注册入口

    /** 注册/移除自定义协议状态监听（null=移除）。 */
    fun setCustomProtocolStateListener(listener: ICustomProtocolStateListener?) {
        // Each setter replaces the previous listener; only one listener of each kind is held.
        customStateListener = listener
    }

    /** 注册/移除中医数据回调监听（null=移除）。 */
    fun setTcmDataListener(listener: ITCMDataListener?) {
        tcmDataListener = listener
    }

    /** 注册/移除 QH15 健康数据操作回调监听（null=移除）。 */
    fun setHealthDataOptListener(listener: IQH15HealthDataOptListener?) {
        healthDataListener = listener
    }

    /** 注册/移除 IMEI 读取回调监听（null=移除）。 */
    fun setImeiInfoListener(listener: IReadIMEIInfoListener?) {
        imeiListener = listener
    }
    // endregion

    // region 动作指令（重写 BleCommandOperate）

    override fun readAutoDetectState(client: BluetoothClient, mac: String, response: BleWriteResponse) {
        // The superclass version runs first; then the 02-02-02 query goes out through send with
        // the same response.
        super.readAutoDetectState(client, mac, response)
        super.send(buildAutoDetectQuery(), client, mac, response)
    }

    override fun setAutoDetectState(client: BluetoothClient, mac: String, response: BleWriteResponse?, setting: AutoDetectStateSetting) {
        super.setAutoDetectState(client, mac, response, setting)
        super.send(buildAutoDetectSetting(setting), client, mac, response)
    }

    override fun readQh15StepData(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.readQh15StepData(client, mac, response)
        val data = buildStepReadCommand()
        LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM)读取计步：${ByteHexUtils.bytesToHexCsv(data)}")
        send(data, client, mac, response)
    }

    override fun readQh15HealthDataTimestamp(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.readQh15HealthDataTimestamp(client, mac, response)
        val data = buildHealthTimestampReadCommand()
        LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM)读取健康数据时间戳：${ByteHexUtils.bytesToHexCsv(data)}")
        send(data, client, mac, response)
    }

    override fun setQh15HealthData(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, data: QH15HealthData) {
        super.setQh15HealthData(client, mac, bleWriteResponse, data)
        // The MTU is read at call time; buildTlvPacket slices with the same mtu - 5, so the page
        // count and the slices agree.
        val mtu = VPOperateManager.getInstance().currentMtu
        LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM)发送健康数据：mtu=$mtu 数据=$$data")
        val tlv = HealthDataPacker.encode(data)   // 完整 TLV 序列，分包发送
        val chunk = mtu - 5
        // Ceiling division: a 40-byte TLV with mtu 20 gives 2 full pages plus 1 for the remainder,
        // so 3 pages. An empty TLV gives 0 pages, and nothing is sent.
        val totalPage = tlv.size / chunk + if (tlv.size % chunk == 0) 0 else 1
        for (index in 0 until totalPage) {
            val packet = buildTlvPacket(index, totalPage, mtu, tlv)
            LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM)发送健康数据：[${index + 1}/$totalPage] ${packet.size} >> 数据=" + HexUtil.toHexString(packet))
            // Pages go out back to back, all with the same response and with no pause, unlike
            // setTcmData.
            send(packet, client, mac, bleWriteResponse)
        }
    }

    override fun setQh15ComplianceType(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, complianceType: EQH15ComplianceType) {
        super.setQh15ComplianceType(client, mac, bleWriteResponse, complianceType)
        val data = buildComplianceCommand(complianceType)
        LogUtil.concatSecond("-客户定制APP协议-", "QH15(PSAIM)设置达标($complianceType)提醒事件：${ByteHexUtils.bytesToHexCsv(data)}")
        send(data, client, mac, bleWriteResponse)
    }

    override fun readTcmData(client: BluetoothClient, mac: String, response: BleWriteResponse) {
        super.readTcmData(client, mac, response)
        val data = buildTcmReadCommand()
        LogUtil.concatSecond("-客户定制APP协议-", "读取中医数据：${HexUtil.toHexString(data)}")
        super.send(data, client, mac, response)
    }

    override fun setTcmData(client: BluetoothClient, mac: String, bleWriteResponse: BleWriteResponse, tcmData: Map<TCMType, Int>) {
        super.setTcmData(client, mac, bleWriteResponse, tcmData)
        val packets = splitTcmPayload(tcmData)
        for ((i, data) in packets.withIndex()) {
            LogUtil.concatSecond("-客户定制APP协议-", "设置中医数据：第${i + 1}包=${HexUtil.toHexString(data)}")
            send(data, client, mac, bleWriteResponse)
            // Blocks the calling thread for 30 ms after each packet, including the last one.
            SystemClock.sleep(30L)
        }
    }

    override fun readImeiInfo(client: BluetoothClient?, mac: String?, response: BleWriteResponse?) {
        super.readImeiInfo(client, mac, response)
        val data = buildImeiReadCommand()
        LogUtil.concatSecond("-客户定制APP协议-", "读取蜂窝IMEI码：${HexUtil.toHexString(data)}")
        super.send(data, client, mac, response)
    }
    // endregion

    // region 入站 handler（按命令域路由）

    override fun handler(data: ByteArray?) {
        // The superclass handler sees every frame first, including null.
        super.handler(data)
        data ?: return
        when {
            data[1] == 0x02.toByte() -> handleAutoDetectState(data)
            data[1] == 0x03.toByte() -> handleTcmResponse(data)
            data[1] == 0x05.toByte() -> handleHealthData(data)
            // Routing uses byte 1; the IMEI branch also requires byte 4 = 04, so other 04-domain
            // frames are ignored.
            data[1] == 0x04.toByte() && data[4] == 0x04.toByte() -> handleImeiResponse(data)
        }
    }
    // endregion
}
