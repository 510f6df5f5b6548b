/*
 * Encodes contact commands for a connected watch into 20-byte packets, sends them through the
 * inherited send, and decodes the replies in handler. Every packet starts with 114, then an action
 * code: 1 add, 2 read by CRC, 3 move, 4 delete, 5 SOS call count, 6 SOS flag. Contacts travel as
 * TLV records: an A0 header with a two-byte length, then A1 id, A2 name, A3 phone and an optional
 * A4 SOS field, cut into 16-byte slices. Read replies come as numbered pages that are buffered,
 * sorted, joined and parsed into the cached contacts list. Each delete queues its contact so the
 * matching 0x04 reply can remove it, and both listeners must be assigned before replies arrive.
 */
package com.evmero.protocol.operate

import android.os.Build
import android.os.SystemClock
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IContactOptListener
import com.evmero.protocol.listener.data.ISOSCallTimesListener
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.enums.EContactOpt
import com.evmero.protocol.shareprence.VpSpGetUtil
import com.evmero.protocol.util.ByteConverter
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.CommandFactory
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList

/**
 * Contact operations for watches that support contact management.
 *
 *
 * 紧急联系人
 */
class ContactOperate private constructor() : BleCommandOperate() {

    /**
     * Holds the single instance; with the private constructor, getInstance is the only way to
     * reach it, and it is created on first access.
     */
    private object InstanceHolder {
        val operate: ContactOperate = ContactOperate()
    }
    /**
     * Cached device contacts: replaced in full when the last read page arrives, pruned by
     * successful delete replies, and returned live by getContacts.
     */
    private val contacts: MutableList<Contact> = mutableListOf()
    /**
     * FIFO of contacts whose delete is still in flight; guarded by its own monitor because
     * deleteContactList adds to it from a background thread.
     */
    private val pendingDeletes = LinkedList<Contact>()
    /**
     * Must be assigned before any 0x01, 0x02, 0x03, 0x04 or 0x06 reply reaches handler, since
     * reading an unassigned lateinit property throws.
     */
    lateinit var contactOptListener: IContactOptListener
    /**
     * Used only by 0x05 replies, with the same assignment requirement.
     */
    lateinit var sosCallTimeListener: ISOSCallTimesListener
    /**
     * Raw read-reply frames of the current read; cleared when page 1 arrives and decoded once the
     * page index equals the page count.
     */
    private val receivedChunks = arrayListOf<ByteArray>()
    /**
     * These tags are used by the encoders; the parsers match the same values as literals.
     */
    private val contactHeaderTag: Byte = 0xA0.toByte() // 联系人TLV起始头
    private val contactIdTag: Byte = 0xA1.toByte()
    private val contactNameTag: Byte = 0xA2.toByte()
    private val contactPhoneTag: Byte = 0xA3.toByte()
    private val contactSosTag: Byte = 0xA4.toByte()

    /**
     * Joins the buffered pages and parses them; the result is empty when no A0 record is found.
     */
    private fun decodeContacts(list: List<ByteArray>): List<Contact> {
        val contacts = mutableListOf<Contact>()
        val rawData = joinPayloads(list)
        contacts += parseContacts(rawData)
        return contacts
    }

    /**
     * Joins bytes 5..19 of each paged payload into one byte array.
     * 将分页载荷重组为单条连续字节数据
     */
    private fun joinPayloads(list: List<ByteArray>): ByteArray {
        val result = mutableListOf<Byte>()
        // Sorting by page index joins the pages in order even if they arrived out of order, so
        // three pages give 45 payload bytes.
        val sortedList = list.sortedWith(PageIndexComparator())
        // Each frame is taken as 20 bytes: bytes 0 to 4 hold header, action, status, page index
        // and page count, and bytes 5 to 19 hold the 15 payload bytes kept here.
        sortedList.map { it.slice(5..19) }.forEach {
            it.forEach { byte ->
                result += byte
            }
        }
        return result.toByteArray()
    }

    /**
     * Parses contact TLV records from a decoded byte payload.
     * 解析已重组的字节数据，提取联系人TLV记录
     */
    private fun parseContacts(bs: ByteArray): List<Contact> {
        val contactList = mutableListOf<Contact>()
        val dataLen = bs.size
        val buffer = ByteBuffer.wrap(bs).order(ByteOrder.LITTLE_ENDIAN)

        // Scans byte by byte, and any byte other than the A0 tag, such as zero padding at the end
        // of the last page, is skipped one byte at a time.
        while (buffer.position() < dataLen) {
            val byte = buffer.get()
            when (byte) {
                0xA0.toByte() -> {
                    try {
                        // The two bytes after A0 are combined by ByteConverter into the record
                        // length, and that many bytes after them form the record body.
                        val length = buffer.get().let { high ->
                            buffer.get().let { low ->
                                ByteConverter.reader.toInt16(high, low)
                            }
                        }
                        val lengthLog = "A0->(length)->$length"
                        // If the length runs past the end, position() inside readField throws, the
                        // catch below drops the record, and the scan resumes just after the length
                        // bytes.
                        val contactData = readField(length, buffer, "0xA0", bs)
                        val contactLog = "A0->(单条联系人)->${ByteHexUtils.bytesToHexCsv(contactData)}"
                        val contact = parseContact(contactData)
                        contactList.add(contact)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                else -> {
                    val redundantLog = "冗余字符->$byte"
                }
            }
        }
        return contactList
    }

    /**
     * Reads one TLV field from the current payload.
     * 从当前载荷中读取单个TLV字段
     */
    private fun readField(
        length: Int,
        buffer: ByteBuffer,
        typeName: String,
        data: ByteArray,
    ): ByteArray {
        val header = "--------$typeName----------"
        // Moves the buffer past the field before copying, so the caller's next get() reads the
        // following tag; an end beyond the buffer limit makes position() throw before any copy.
        val start = buffer.position()
        val end = start + length
        buffer.position(end)
        return try {
            // Indices match the buffer's because the buffer wraps this same array at offset 0.
            data.slice(start until end).toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            byteArrayOf()
        }
    }

    /**
     * Parses a contact record.
     * 解析记录
     */
    private fun parseContact(bs: ByteArray): Contact {

        // Fields whose tag is missing from the record keep these defaults.
        var contact = Contact(-1, "", "", false, false)
        val dataLen = bs.size

        val buffer = ByteBuffer.wrap(bs).order(ByteOrder.LITTLE_ENDIAN)
        while (buffer.position() < dataLen) {
            val byte = buffer.get()
            when (byte) {
                0xA1.toByte() -> {
                    // Each inner field is a tag, one length byte, then that many value bytes; the
                    // id is decoded by ByteConverter from however many bytes it has.
                    val length = buffer.get()
                    val idDataBytes = readField(length.toInt(), buffer, "0xA1", bs)
                    contact.contactID = ByteConverter.reader.toIntByLength(idDataBytes)
                    val idLog = "A1->(ID)->${ByteHexUtils.bytesToHexCsv(idDataBytes)}"
                }

                0xA2.toByte() -> {
                    val length = buffer.get()
                    val nickNameDataBytes = readField(length.toInt(), buffer, "0xA2", bs)
                    val nickNameLog = "A2->(NickName)->${ByteHexUtils.bytesToHexCsv(nickNameDataBytes)}"
                    contact.name = ByteConverter.reader.toUtf8String(nickNameDataBytes)
                }

                0xA3.toByte() -> {
                    val length = buffer.get()
                    val phoneDataBytes = readField(length.toInt(), buffer, "0xA3", bs)
                    contact.phoneNumber = ByteConverter.reader.toUtf8String(phoneDataBytes)
                    val phoneLog = "A3->(tel)->${ByteHexUtils.bytesToHexCsv(phoneDataBytes)}"
                }

                0xA4.toByte() -> {
                    val length = buffer.get()
                    val isSosDataBytes = readField(length.toInt(), buffer, "0xA4", bs)
                    // Only a value of exactly 1 counts as SOS set; any other value clears it.
                    val isSetSOS = ByteConverter.reader.toIntByLength(isSosDataBytes) == 1
                    val sosLog = "A4->(SOS)->${ByteHexUtils.bytesToHexCsv(isSosDataBytes)}"
                    contact.isSettingSOS = isSetSOS

                    // Support is taken from the stored device capability, and only when an A4
                    // field is present; records without A4 keep the default.
                    contact.isSupportSOS = VpSpGetUtil.getVpSpVariInstance(context).isSupportSOSContactFunction  // 是否支持sos联系人

                }

                else -> {
                    // An unknown tag consumes only itself, so the next byte is read as a tag.
                    byte.toString()
                }
            }
        }
        return contact
    }

    /**
     * Splits the contact payload into transfer chunks.
     * 将联系人集合编码为多个分片数据包
     */
    private fun buildPackets(contacts: List<Contact>): List<ByteArray> {
        val retArrays: MutableList<ByteArray> = ArrayList<ByteArray>()
        val data = encodeContacts(contacts)
        val total = data.size
        // Packet count is the ceiling of payload size over 16: a 35-byte payload fills 2 packets
        // and leaves 3 bytes for a third, so 3 packets.
        val totalPaket = if (total % 16 == 0) total / 16 else (total / 16 + 1)
        for (packet in 1..totalPaket) {
            // Packets are numbered from 1, and each call gets the full payload and picks its own
            // slice by number.
            retArrays.add(buildPacket(packet, totalPaket, data))
        }
        return retArrays
    }

    /**
     * Builds the TLV payload for the whole contact list.
     * 构建联系人列表TLV载荷
     */
    private fun encodeContacts(contacts: List<Contact>): List<Byte> {
        // Records are joined with no separator, because each A0 length prefix marks where its
        // record ends.
        val data = mutableListOf<Byte>()
        contacts.forEach { contact ->
            data += encodeContact(contact)
        }
        return data
    }

    /**
     * Builds one contact record payload.
     * 构建单条联系人TLV记录
     */
    private fun encodeContact(contact: Contact): List<Byte> {
        val codingBytes = LinkedList<Byte>()
        val IDCodingByte =
            CommandFactory.encodeByte(contact.contactID, contactIdTag)
        // Name and phone pass through truncateUtf8String with limits 20 and 22 before
        // CommandFactory encodes them with their tags.
        val nickNameCodingByte =
            CommandFactory.encodeString(ByteHexUtils.truncateUtf8String(contact.name, 20), contactNameTag)
        val timCodingByte =
            CommandFactory.encodeString(ByteHexUtils.truncateUtf8String(contact.phoneNumber, 22), contactPhoneTag)
        val isSetSOSContent = if (contact.isSettingSOS) 1 else 0
        val isSetSOSCodingByte = encodeField(isSetSOSContent, contactSosTag)
        codingBytes.addAll(IDCodingByte)
        codingBytes.addAll(nickNameCodingByte)
        codingBytes.addAll(timCodingByte)
        // The A4 field is added only for contacts that report SOS support, so other records are
        // one field shorter.
        if (contact.isSupportSOS) {  // SOS联系人
            codingBytes.addAll(isSetSOSCodingByte)
        }

        // The length also counts the three prefix bytes: 20 field bytes give 23.
        val contactLenght = codingBytes.size + 3
        val lenHighByte = ByteHexUtils.highByte((contactLenght).toShort())
        val lenLowByte = ByteHexUtils.lowByte((contactLenght).toShort())
        // addFirst prepends, so the final order is header tag, low length byte, high length byte,
        // then the fields.
        codingBytes.addFirst(lenHighByte)
        codingBytes.addFirst(lenLowByte)
        codingBytes.addFirst(contactHeaderTag)

        return codingBytes
    }

    /**
     * Builds the packet sequence for setting a contact's SOS flag.
     * 为设置SOS联系人构建分片包
     */
    private fun chunkContact(contact: Contact): List<ByteArray> {
        val retArrays: MutableList<ByteArray> = ArrayList<ByteArray>()
        val data = encodeContactRecord(contact)
        val total = data.size
        // Same slicing as buildPackets, but every packet carries action 6 so the record is sent as
        // an SOS flag change.
        val totalPaket = if (total % 16 == 0) total / 16 else (total / 16 + 1)
        for (packet in 1..totalPaket) {
            retArrays.add(buildPacket(packet, totalPaket, data, true))
        }
        return retArrays
    }

    /**
     * Builds one contact record payload for the SOS setting packets.
     * 构建设置SOS联系人时使用的单条记录载荷
     */
    private fun encodeContactRecord(contact: Contact): List<Byte> {
        // Gives the same bytes as encodeContact for the same contact.
        val codingBytes = LinkedList<Byte>()
        val IDCodingByte =
            CommandFactory.encodeByte(contact.contactID, contactIdTag)
        val nickNameCodingByte =
            CommandFactory.encodeString(ByteHexUtils.truncateUtf8String(contact.name, 20), contactNameTag)
        val timCodingByte =
            CommandFactory.encodeString(ByteHexUtils.truncateUtf8String(contact.phoneNumber, 22), contactPhoneTag)
        val isSetSOSContent = if (contact.isSettingSOS) 1 else 0
        val isSetSOSCodingByte = encodeField(isSetSOSContent, contactSosTag)
        codingBytes.addAll(IDCodingByte)
        codingBytes.addAll(nickNameCodingByte)
        codingBytes.addAll(timCodingByte)
        if (contact.isSupportSOS) {  // SOS联系人
            codingBytes.addAll(isSetSOSCodingByte)
        }

        val contactLenght = codingBytes.size + 3
        val lenHighByte = ByteHexUtils.highByte((contactLenght).toShort())
        val lenLowByte = ByteHexUtils.lowByte((contactLenght).toShort())
        codingBytes.addFirst(lenHighByte)
        codingBytes.addFirst(lenLowByte)
        codingBytes.addFirst(contactHeaderTag)

        return codingBytes
    }


    /**
     * Builds one packet; isModify selects the SOS setting type (6) instead of the add type (1).
     * 构建设备指令蓝牙包
     */
    private fun buildPacket(
        packetNumber: Int,
        totalPacekt: Int,
        data: List<Byte>,
        isModify: Boolean = false,
    ): ByteArray {
        // Layout: byte 0 is 114, byte 1 the action, byte 2 the packet number, byte 3 the packet
        // count, and bytes 4 to 19 up to 16 payload bytes; unfilled bytes stay zero.
        var bs = ByteArray(20)
        //包开头的包头
        var srcIndex = 0
        //第一个指令
        bs[srcIndex++] = 114.toByte()

        val type = if (isModify) 6 else 1
        bs[srcIndex++] = type.toByte()
        //参数序号
        val paramSerialNumberLow = ByteHexUtils.lowByte(packetNumber.toShort())
        bs[srcIndex++] = paramSerialNumberLow

        // 最后一个位置
        val totalPacketLow = ByteHexUtils.lowByte(totalPacekt.toShort())
        bs[srcIndex++] = totalPacketLow

        for (i in 0..15) {
            // Picks this packet's slice: packet 2 covers payload indices 16 to 31, and index % 16
            // + 4 puts them at bytes 4 to 19.
            val index = i + (packetNumber - 1) * 16
            // The last packet stops at the payload end, leaving its tail zeroed.
            if (index >= data.size) {
                break
            }
            bs[index % 16 + 4] = data[index]
        }
        return bs
    }

    /**
     * Builds a three-byte field: tag, length 1, low byte of the value.
     */
    private fun encodeField(value: Int?, tag: Byte): List<Byte> {
        // The value must be non-null or !! throws, and only its low byte is kept.
        val bytes = ByteArray(3)
        bytes[0] = tag
        bytes[1] = 1
        bytes[2] = ByteHexUtils.lowByte(value!!.toShort())
        return bytes.toList()
    }

    private fun writeAddContacts(
        contactsList: List<Contact>,
        contactOperate: ContactOperate,
        client: BluetoothClient,
        deviceMac: String,
        response: BleWriteResponse?,
    ) {
        for (contact in contactsList) {
            contactOperate.addContact(contact, client, deviceMac, response)
            // Each contact goes out as its own add command with all its packets, then the calling
            // thread waits 40 ms before the next.
            SystemClock.sleep(40)
        }
    }


    private fun writeDeleteContacts(
        contactsList: List<Contact>,
        contactOperate: ContactOperate,
        client: BluetoothClient,
        deviceMac: String,
        response: BleWriteResponse?,
    ) {
        for (contact in contactsList) {
            contactOperate.deleteContact(contact, client, deviceMac, response)
            // A 100 ms gap separates deletes. Each call queues its contact, so each response
            // removes the contact it answers, in send order.
            SystemClock.sleep(100)
        }
    }

    /**
     * Matches by contactID only, so differences in name or phone are ignored.
     */
    private fun isSameContact(localContact: Contact, targetContact: Contact): Boolean {
        return localContact.contactID == targetContact.contactID
    }

    /**
     * Returns the live cached list rather than a snapshot, so later reads and deletes change what
     * the caller holds.
     */
    fun getContacts(): List<Contact> = contacts

    override fun readContactCrc(
        crc: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.readContactCrc(crc, client, mac, response)
        var bytes = ByteArray(20)
        var srcIndex = 0
        bytes[srcIndex++] = 114.toByte()
        bytes[srcIndex++] = 2.toByte()

        // Action 2 carries the CRC little-endian in bytes 2 and 3, and the watch replies with 0x02
        // frames: same CRC, an empty list, or pages of contacts.
        val crcHighByte = ByteHexUtils.highByte(crc.toShort())
        val crcLowByte = ByteHexUtils.lowByte(crc.toShort())
        bytes[srcIndex++] = crcLowByte
        bytes[srcIndex++] = crcHighByte
        this.send(bytes, client, mac, response)
    }

    override fun addContact(
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.addContact(contact, client, mac, response)
        //拆分命令，分包

        val contacts = ArrayList<Contact>(1).apply {
            add(contact)
        }
        // A single contact goes through the list encoder, giving one A0 record sent as action 1
        // packets back to back with no delay.
        for (bytes in buildPackets(contacts)) {
            this.send(bytes, client, mac, response)
        }
    }

    override fun addContactList(
        contacts: List<Contact>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.addContactList(contacts, client, mac, response)
        // Sending runs on a new thread so the per-contact sleeps do not block the caller, and this
        // method may return before any packet goes out.
        val thread = Thread {
            this.writeAddContacts(contacts, this, client, mac, response)
        }
        thread.start()
    }

    override fun deleteContact(
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.deleteContact(contact, client, mac, response)
        // Queued so the 0x04 success response can remove this contact from the local list.
        synchronized(pendingDeletes) { pendingDeletes.add(contact) }
        var bytes = ByteArray(20)
        var srcIndex = 0
        bytes[srcIndex++] = 114.toByte()
        bytes[srcIndex++] = 4.toByte()
        // Only the low byte of the id is sent, so ids above 255 wrap.
        bytes[srcIndex++] = ByteHexUtils.lowByte(contact.contactID.toShort())
        this.send(bytes, client, mac, response)
    }

    override fun deleteContactList(
        contacts: List<Contact>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.deleteContactList(contacts, client, mac, response)
        // Runs the 100 ms spaced deletes on a new thread, and each one enqueues into
        // pendingDeletes.
        val thread = Thread {
            this.writeDeleteContacts(contacts, this, client, mac, response)
        }
        thread.start()
    }

    override fun moveContact(
        from: Contact,
        to: Contact,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.moveContact(from, to, client, mac, response)
        // Only the two ids are used; the other contact fields play no part.
        moveContactById(from.contactID, to.contactID, client, mac, response)
    }

    fun moveContactById(
        fromContactId: Int,
        toContactId: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        var bytes = ByteArray(20)
        var srcIndex = 0
        bytes[srcIndex++] = 114.toByte()
        bytes[srcIndex++] = 3.toByte()

        // Action 3 puts the source id in byte 2 and the target id in byte 3, each as its low byte.
        bytes[srcIndex++] = ByteHexUtils.lowByte(fromContactId.toShort())
        bytes[srcIndex++] = ByteHexUtils.lowByte(toContactId.toShort())
        this.send(bytes, client, mac, response)
    }

    override fun setContactSos(
        isSos: Boolean,
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.setContactSos(isSos, contact, client, mac, response)
        // A contact without SOS support gets no packet from this method.
        if (!contact.isSupportSOS) {  // 是否支持SOS联系人
            return
        }
        // The copy carries the new flag, so the caller's contact is unchanged, and the record
        // always includes A4 because support was checked above.
        for (bytes in chunkContact(contact.copy(isSettingSOS = isSos))) {
            this.send(bytes, client, mac, response)
        }

    }

    override fun queryAi(client: BluetoothClient, mac: String, response: BleWriteResponse?) {
        super.queryAi(client, mac, response)
        var bytes = ByteArray(20)
        var srcIndex = 0
        bytes[srcIndex++] = 114.toByte()
        // Action 5 subtype 2 reads the SOS call settings; the reply is handled under 0x05 subtype
        // 2 in handler.
        bytes[srcIndex++] = 0x05.toByte()
        bytes[srcIndex++] = 0x02.toByte()
        this.send(bytes, client, mac, response)
    }

    override fun setSosCallCount(
        count: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
    ) {
        super.setSosCallCount(count, client, mac, response)
        var bytes = ByteArray(20)
        var srcIndex = 0
        bytes[srcIndex++] = 114.toByte()
        bytes[srcIndex++] = 0x05.toByte()
        bytes[srcIndex++] = 0x01.toByte()
        // toByte keeps the low 8 bits, so 256 is sent as 0.
        bytes[srcIndex++] = count.toByte()
        this.send(bytes, client, mac, response)
    }

    /**
     * Handles contact and SOS call count responses.
     */
    override fun handler(bs: ByteArray?) {
        super.handler(bs)
        if (bs == null) return
        // bs[1] echoes the action code that was sent; bs[2] is a status or, for action 5, a
        // subtype.
        val ctrActionCode = bs[1]
        if (ctrActionCode == 0x01.toByte()) {
            //设置
            val status = bs[2]
            if (status == 1.toByte()) {
                // 成功
                val capacity = ByteConverter.reader.toInt16(bs[3], bs[4])
                contactOptListener.onContactOptSuccess(EContactOpt.SETTING, capacity)
            } else {
                contactOptListener.onContactOptFailed(EContactOpt.SETTING)
            }
        } else if (ctrActionCode == 0x02.toByte()) {
            //读取
            val status = bs[2]
            if (status == 0.toByte()) {
                // 失败
                contactOptListener.onContactReadFailed()
                return
            }
            // For reads, bytes 3 and 4 are page index and page count: 0 with a nonzero count means
            // the CRC matched, 0 and 0 means no contacts, anything else is a data page.
            if (bs[3] == 0.toByte() && bs[4] != 0.toByte()) {
                // CRC 相同
                contactOptListener.onContactReadASSameCRC()
            } else if (bs[3] == 0.toByte() && bs[4] == 0.toByte()) {
                // 返回0，本地返回空数据集合
                contactOptListener.onContactReadSuccess(arrayListOf())
            } else {
                //清理数据
                if (bs[3] == 0x01.toByte()) {
                    // Page 1 starts a new read and drops frames left from an earlier unfinished
                    // one.
                    receivedChunks.clear()
                }
                receivedChunks.add(bs)
                // A count of 3 means frames 1 and 2 are only buffered, and frame 3 triggers
                // decoding.
                if (bs[3] == bs[4]) {
                    // 已经读完最后一帧
                    val contacts = decodeContacts(receivedChunks)
                    this.contacts.clear()
                    this.contacts.addAll(contacts)
                    contactOptListener.onContactReadSuccess(this.contacts)
                }
            }
        } else if (ctrActionCode == 0x03.toByte()) {
            //move
            val status = bs[2]
            if (status == 1.toByte()) {
                // 成功
                val capacity = ByteConverter.reader.toInt16(bs[3], bs[4])
                contactOptListener.onContactOptSuccess(EContactOpt.MOVE, capacity)
            } else {
                contactOptListener.onContactOptFailed(EContactOpt.MOVE)
            }
        } else if (ctrActionCode == 0x04.toByte()) {
            //delete

            val status = bs[2]
            if (status == 1.toByte()) {
                // 成功
                val capacity = ByteConverter.reader.toInt16(bs[3], bs[4])
                // Every delete reply, success or failure, takes exactly one queued contact, so
                // later replies stay paired with their requests.
                val target = synchronized(pendingDeletes) { pendingDeletes.poll() }
                if (target != null) {
                    // removeIf needs API 24; older devices fall back to remove, which matches by
                    // equals instead of by id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contacts.removeIf { local ->
                            isSameContact(target, local)
                        }
                    } else {
                        contacts.remove(target)
                    }
                }
                contactOptListener.onContactOptSuccess(EContactOpt.DELETE, capacity)
            } else {
                // Taken even on failure to keep the queue aligned; the failed contact stays in the
                // cached list.
                synchronized(pendingDeletes) { pendingDeletes.poll() }
                contactOptListener.onContactOptFailed(EContactOpt.DELETE)
            }
        } else if(ctrActionCode == 0x05.toByte()) {
            // sos 呼叫次数
            val subType = bs[2]
            if(subType == 0x01.toByte()) {
                // bs[3] is the success flag for both subtypes; bs[4] holds the status or the
                // count, and reads add bs[5] and bs[6].
                if (bs[3] == 1.toByte()) {
                    val status = bs[4]
                    sosCallTimeListener.onSOSCallTimesSettingSuccess(status)
                } else {
                    // 失败
                    sosCallTimeListener.onSOSCallTimesSettingFailed()
                }
            } else if(subType == 0x02.toByte()) {
                if (bs[3] == 1.toByte()) {
                    val countTime = bs[4]
                    val low =  bs[5]
                    val up = bs[6]
                    sosCallTimeListener.onSOSCallTimesReadSuccess(countTime, low, up)
                } else {
                    sosCallTimeListener.onSOSCallTimesReadFailed()
                }
            }
        } else if (ctrActionCode == 0x06.toByte()) {
            //setSOSCall

            val status = bs[2]
            if (status == 1.toByte()) {
                // 成功
                val capacity = ByteConverter.reader.toInt16(bs[3], bs[4])
                contactOptListener.onContactOptSuccess(EContactOpt.SETTING_SOS, capacity)
            } else {
                contactOptListener.onContactOptFailed(EContactOpt.SETTING_SOS)
            }
        }
    }


    /**
     * Clears the queue too, so delete replies still pending change nothing locally but still reach
     * the listener.
     */
    fun clearContacts() {
        this.contacts.clear()
        synchronized(pendingDeletes) { pendingDeletes.clear() }
    }

    /**
     * Based on the cached list, so it is current only after a read; it counts against ten and goes
     * negative beyond that.
     */
    fun getRemainingCapacity(): Int = 10 - contacts.size

    companion object {
        /**
         * Always returns the one instance held by InstanceHolder.
         */
        fun getInstance(): ContactOperate {
            return InstanceHolder.operate
        }
    }

}
