/*
 * Manages a watch's contact list over BLE. Each command is a 20-byte frame that starts with 0x72
 * and whose second byte selects the operation; frames are built here and passed to the inherited
 * send, and device replies come back through handler, which dispatches on that same byte. Contacts
 * are written as tag-length-value records (0xA0 wrapping fields 0xA1 to 0xA4), split into 16-byte
 * chunks across numbered frames. A full read arrives as numbered reply frames whose bytes 5 to 19
 * are joined and parsed back into Contact objects. The singleton holds state shared between calls
 * and replies: the cached contact list, the frames of a read in progress and a queue of contacts
 * waiting for delete confirmation.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.os.Build
import android.os.SystemClock
import app.codec.ByteConverter
import app.codec.ByteConverter.highByte
import app.codec.ByteConverter.lowByte
import app.codec.ByteConverter.stringToBytes
import app.codec.FieldEncoder
import app.codec.ProtocolParser.FieldParser
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.data.IContactOptListener
import com.evmero.protocol.listener.data.ISOSCallTimesListener
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.enums.EContactOpt
import com.evmero.protocol.shareprence.VpSpGetUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.function.Predicate

class ContactSender private constructor() : AbstractBleOperate() {

    /**
     * The holder object delays creating the single instance until getInstance first touches it.
     * The constructor is private, so this is the only instance.
     */
    private object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private val instance = ContactSender()
        fun getInstance(): ContactSender = instance
    }
    companion object {
        fun getInstance(): ContactSender = SingletonHolder.getInstance()
    }

    /**
     * Matches contacts by contactID alone, so a delete confirmation removes the cached entry even
     * when its other fields differ from the contact passed to deleteContact.
     */
    private class ContactIdPredicate(private val target: Contact) : Predicate<Contact> {
        override fun test(ctt: Contact): Boolean {
            return target.contactID == ctt.contactID
        }
    }
    /**
     * Cache of the last complete read. handler replaces its contents when the final read frame
     * arrives and removes entries when a delete succeeds. addContact never adds to it.
     */
    val contacts = mutableListOf<Contact>()
    /**
     * A concurrent queue, because deleteContacts adds to it from a background thread while handler
     * polls it. Entries stay in send order.
     */
    private val pendingDeletes = ConcurrentLinkedQueue<Contact>()

    fun clearContacts() {
        contacts.clear()
        // Clearing the pending deletes stops a late delete reply from removing anything.
        pendingDeletes.clear()
    }

    /**
     * 获取剩余可添加联系人的容量
     */
    fun getRemainingCapacity(): Int {
        // The capacity is fixed at 10 and counted against the cache from the last full read. The
        // result goes negative if more than 10 contacts are cached.
        return 10 - contacts.size
    }

    /**
     * Runs joinPayloads and then parseContactRecords over all frames of one read. A record that
     * fails to parse is dropped, and the rest of the read still succeeds.
     */
    private fun decodeContacts(byteData: List<ByteArray>): List<Contact> {
        val result = mutableListOf<Contact>()
        val byteDatas = parseContactRecords(joinPayloads(byteData))
        result.addAll(byteDatas)
        return result
    }


    /**
     * Frames are put in the order ContactPacketComparator gives before their payloads are joined.
     * A frame shorter than 20 bytes contributes only the bytes it has, and a frame of 5 bytes or
     * fewer contributes nothing.
     */
    private fun joinPayloads(array: List<ByteArray>): ByteArray {
        val list = mutableListOf<Byte>()
        val sortedArray = array.sortedWith(ContactPacketComparator())
        for (items in sortedArray) {
            // Bytes 5..19 of each packet carry the contact payload
            val sliceArray = items.slice(5 until minOf(items.size, 20))
            for (sliceByte in sliceArray) {
                list.add(sliceByte)
            }
        }
        return list.toByteArray()
    }

    /**
     * Scans byte by byte for 0xA0 and skips any other byte, such as the zero padding of a short
     * last frame. After the tag, FieldParser.parseLength reads the next two bytes as the record
     * length, and readField takes that many bytes as the record body.
     */
    private fun parseContactRecords(byteData: ByteArray): List<Contact> {
        val result = mutableListOf<Contact>()

        val bytesSize = byteData.size
        val byteBuffer = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN)
        while (byteBuffer.position() < bytesSize) {
            val type = byteBuffer.get()
            if (type == contactStartTag) {
                try {
                    // The two get calls run in argument order, so they consume the two length
                    // bytes that follow the tag.
                    val length =
                        FieldParser.parseLength(byteBuffer.get(), byteBuffer.get())
                    "A0->(length)->$length"
                    // If the length reaches past the buffer end, ByteBuffer.position throws inside
                    // readField. The catch below then drops the record, and scanning resumes just
                    // after the two length bytes.
                    val contactByte = readField(length, byteBuffer, "0xA0",byteData)
                    "A0->(单条联系人)->${ByteConverter.toHexString(contactByte)}"
                    result.add(parseContact(contactByte))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }else{
                "冗余字符->$type"
            }
        }

        return result
    }

    /**
     * Returns length bytes starting at the buffer's current position and moves the buffer past
     * them, so consecutive calls walk the fields in order. byteData must be the array the buffer
     * wraps, because buffer positions are used as indexes into it. A length that passes the limit
     * makes position throw before the slice, and that exception reaches the caller.
     */
    private fun readField(
        length: Int,
        byteBuffer: ByteBuffer,
        tag: String,
        byteData: ByteArray
    ): ByteArray {
        var result = byteArrayOf()
        "--------$tag----------"
        val startPos = byteBuffer.position()
        val endPos = startPos + length
        byteBuffer.position(endPos)
        try {
            result = byteData.slice(startPos until endPos).toByteArray()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }


        return result
    }

    /**
     * Fills a Contact that starts from defaults (ID -1, empty name and number, both SOS flags
     * false), so any missing field keeps its default. Each known tag is followed by a one-byte
     * length read as a signed byte. Any other byte is consumed alone, and the next byte is read as
     * a tag. Exceptions are not caught here; parseContactRecords catches them.
     */
    private fun parseContact(byteData: ByteArray): Contact {
        val contact = Contact(-1, "", "", false, false)

        val bytesSize = byteData.size
        val byteBuffer = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN)
        while (byteBuffer.position() < bytesSize) {
            when (val type = byteBuffer.get()) {

                contactIdTag -> {
                    val length = byteBuffer.get().toInt()
                    val result = readField(length, byteBuffer, "0xA1",byteData)
                    contact.contactID = FieldParser.parseInt(result)
                    "A1->(ID)->${ByteConverter.toHexString(result)}"
                }

                contactNameTag -> {
                    val length = byteBuffer.get().toInt()
                    val result = readField(length, byteBuffer, "0xA2",byteData)
                    "A2->(NickName)->${ByteConverter.toHexString(result)}"
                    contact.name = FieldParser.parseString(result)
                }

                phoneNumberTag -> {
                    val length = byteBuffer.get().toInt()
                    val result = readField(length, byteBuffer, "0xA3",byteData)
                    contact.phoneNumber = FieldParser.parseString(result)
                    "A3->(tel)->${ByteConverter.toHexString(result)}"

                }

                sosSettingTag -> {
                    val length = byteBuffer.get().toInt()
                    val result = readField(length, byteBuffer, "0xA4",byteData)
                    // Only a value of exactly 1 marks the contact as SOS; any other value leaves
                    // it unset.
                    val isSetSos = FieldParser.parseInt(result) == 1
                    "A4->(SOS)->${ByteConverter.toHexString(result)}"
                    contact.isSettingSOS =  isSetSos
                    // isSupportSOS comes from the stored device setting read through VpSpGetUtil,
                    // not from the frame. Every contact with an A4 field gets the same value, and
                    // contacts without that field keep false.
                    val vpSpGetUtil = VpSpGetUtil.getVpSpVariInstance(mContext)
                    val hand11 = vpSpGetUtil.isSupportSOSContactFunction()
                    contact.isSupportSOS =hand11
                }

                else -> type.toString()
            }
        }
        return contact
    }
    /**
     * Holds the reply frames of the read in progress. It is cleared when frame 1 arrives and
     * decoded once the frame number equals the total.
     */
    private val receivedPackets = mutableListOf<ByteArray>()

    private val contactStartTag: Byte = 0xA0.toByte()
    private val contactIdTag: Byte = 0xA1.toByte()
    private val contactNameTag: Byte = 0xA2.toByte()
    private val phoneNumberTag: Byte = 0xA3.toByte()
    private val sosSettingTag: Byte = 0xA4.toByte()


    /**
     * Splits the joined records into ceil(size/16) frames with opcode 0x01. For example, 45 bytes
     * gives 45/16 = 2 remainder 13, so 3 frames, and the last frame carries bytes 32 to 44
     * followed by zero padding.
     */
    private fun encodeContacts(contactList: List<Contact>): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        val contantList = encodeContactList(contactList)
        val packageNum = contantList.size
        val sumPackage = if (packageNum % 16 == 0) packageNum / 16 else packageNum / 16 + 1
        for (currentPackage in 1..sumPackage) {
            result.add(buildPacket(currentPackage, sumPackage, contantList, false))
        }
        return result
    }

    private fun encodeContactList(contactList: List<Contact>): MutableList<Byte> {
        val list = mutableListOf<Byte>()
        contactList.forEach { contact ->
            list.addAll(encodeContact(contact))
        }
        return list
    }

    /**
     * Builds one record: the ID, then the name and number passed through stringToBytes with sizes
     * 20 and 22, then an A4 field with value 0, added only when the contact supports SOS.
     */
    private fun encodeContact(contact: Contact): List<Byte> {
        val result = LinkedList<Byte>()
        result.addAll(FieldEncoder.instance.encode(contact.contactID, contactIdTag))
        result.addAll(FieldEncoder.instance.encode(stringToBytes(contact.name, 20), contactNameTag))
        result.addAll(
            FieldEncoder.instance.encode(
                stringToBytes(contact.phoneNumber, 22), phoneNumberTag
            )
        )
        encodeField(0, sosSettingTag)
        if (contact.isSupportSOS) {
            // Adding a contact always sends SOS as off. setContactSos is the path that sends the
            // actual flag.
            result.addAll(encodeField(0, sosSettingTag))
        }

        // The length also counts the three header bytes: 50 field bytes give 53, prefixed as 0xA0,
        // 0x35, 0x00. Each addFirst goes in front, so the calls run in reverse to produce tag, low
        // byte, high byte.
        val length = (result.size + 3).toShort()
        result.addFirst(length.highByte())
        result.addFirst(length.lowByte())
        result.addFirst(contactStartTag)

        return result
    }

    /**
     * Uses the same chunking as encodeContacts but for a single contact and with opcode 0x06,
     * which handler reports as SETTING_SOS.
     */
    private fun encodeSosPackets(contact: Contact): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        val contantList = encodeContactWithSos(contact)
        val packageNum = contantList.size
        val sumPackage = if (packageNum % 16 == 0) packageNum / 16 else packageNum / 16 + 1
        for (currentPackage in 1..sumPackage) {
            result.add(buildPacket(currentPackage, sumPackage, contantList, true))
        }
        return result
    }

    private fun encodeContactWithSos(contact: Contact): List<Byte> {
        val result = LinkedList<Byte>()
        result.addAll(FieldEncoder.instance.encode(contact.contactID, contactIdTag))
        result.addAll(FieldEncoder.instance.encode(stringToBytes(contact.name, 20), contactNameTag))
        result.addAll(
            FieldEncoder.instance.encode(stringToBytes(contact.phoneNumber, 22), phoneNumberTag)
        )
        // Unlike encodeContact, the A4 value here is 1 or 0 from isSettingSOS. Without SOS support
        // the field is left out entirely.
        val sosField = encodeField(if (contact.isSettingSOS) 1 else 0, sosSettingTag)
        if (contact.isSupportSOS) {
            result.addAll(sosField)
        }

        val length = (result.size + 3).toShort()
        result.addFirst(length.highByte())
        result.addFirst(length.lowByte())
        result.addFirst(contactStartTag)

        return result
    }

    /**
     * Fills bytes 4 to 19 with the chunk for currentPackage, which is 1-based and starts at index
     * (currentPackage - 1) * 16. Once the content runs out, it returns early and the rest of the
     * frame stays zero.
     */
    private fun buildPacket(
        currentPackage: Int,
        sumPackage: Int,
        contentByte: List<Byte>,
        isSOSSetting: Boolean,
    ): ByteArray {
        val packet = ByteArray(20)
        packet[0] = 0x72
        packet[1] = if (isSOSSetting) 0x06 else 0x01
        // The frame number and total are cut to their low byte, so numbering wraps past 255
        // frames.
        packet[2] = currentPackage.toShort().lowByte()
        packet[3] = sumPackage.toShort().lowByte()
        for (i in 0..15) {
            val indexInList = (currentPackage - 1) * 16 + i
            if (indexInList >= contentByte.size) {
                return@buildPacket packet
            }
            packet[i + 4] = contentByte[indexInList]
        }
        return packet
    }

    /**
     * Builds a 3-byte field: the tag, a length of 1 and the value's low byte, so only 0 to 255
     * survive. A null value throws at the !!.
     */
    private fun encodeField(value: Int?, type: Byte): List<Byte> {

        val features = ByteArray(3)
        features[0] = type
        features[1] = 0x01
        features[2] = value!!.toShort().lowByte()
        return features.toList()
    }

    /**
     * handler reads this for opcodes 1 to 4 and 6. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  contactOptListener : IContactOptListener

    /**
     * Must be assigned before any opcode 5 reply reaches handler, because reading it earlier
     * throws.
     */
    lateinit var sosCallTimeListener: ISOSCallTimesListener


    /**
     * Sends opcode 0x02 with the given CRC, low byte first. The reply goes through handler's
     * opcode 2 branch: a failure, a same-CRC report, an empty list, or a stream of list frames.
     */
    override fun readContactCrc(
        crc: Int,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.readContactCrc(crc, client, mac, bleWriteResponse)
        val packet = ByteArray(20)
        packet[0] = 0x72
        packet[1] = 0x02
        packet[2] = crc.toShort().lowByte()
        packet[3] = crc.toShort().highByte()
        this.send(packet, client, mac, bleWriteResponse)
    }

    /**
     * Sends every frame of the single-contact encoding back to back with no delay. The result
     * arrives as an opcode 1 reply.
     */
    override fun addContact(
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.addContact(contact, client, mac, bleWriteResponse)
        val contactList = mutableListOf<Contact>()
        contactList.add(contact)
        val result = encodeContacts(contactList)
        for (item in result) {
            this.send(item, client, mac, bleWriteResponse)
        }
    }

    override fun addContacts(
        contacts: MutableList<Contact>,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.addContacts(contacts, client, mac, bleWriteResponse)
        // Runs on a new thread, so the caller returns at once, and the 40 ms sleep spaces out each
        // contact's frames. Each contact's reply reaches handler separately.
        Thread {
            contacts.forEach { contacts ->
                addContact(contacts, client, mac, bleWriteResponse)
                SystemClock.sleep(40)
            }
        }.start()
    }

    override fun deleteContact(
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.deleteContact(contact, client, mac, bleWriteResponse)
        // The contact is queued before sending so that the opcode 4 reply can find it. Only the
        // low byte of the ID goes out, in byte 2.
        pendingDeletes.add(contact)
        val packet = ByteArray(20)
        packet[0] = 0x72
        packet[1] = 0x04
        packet[2] = contact.contactID.toShort().lowByte()
        this.send(packet, client, mac, bleWriteResponse)
    }

    override fun deleteContacts(
        contacts: MutableList<Contact>,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.deleteContacts(contacts, client, mac, bleWriteResponse)
        // Like addContacts, this returns at once. Each delete is queued and matched to its reply
        // in send order.
        Thread {
            contacts.forEach { contact ->
                deleteContact(contact, client, mac, bleWriteResponse)
                SystemClock.sleep(100)
            }
        }.start()
    }

    override fun moveContact(
        from: Contact,
        to: Contact,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.moveContact(from, to, client, mac, bleWriteResponse)
        // Passes the two contacts' IDs as the positions of the Int overload.
        moveContact(from.contactID, to.contactID, client, mac, bleWriteResponse)
    }

    /**
     * Sends opcode 0x03 with the low bytes of both values. The reply is reported as MOVE.
     */
    fun moveContact(
        fromPosition: Int,
        toPosition: Int,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        val packet = ByteArray(20)
        packet[0] = 0x72
        packet[1] = 0x03
        packet[2] = fromPosition.toShort().lowByte()
        packet[3] = toPosition.toShort().lowByte()

        send(packet, client, mac, bleWriteResponse)
    }

    override fun setContactSos(
        isSettingSOS: Boolean,
        contact: Contact,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.setContactSos(isSettingSOS, contact, client, mac, bleWriteResponse)
        // For contacts without SOS support, nothing is sent and no listener is called.
        if (!contact.isSupportSOS) {
            return
        }
        // The new flag goes into a copy, and the caller's contact object is not modified.
        val result = encodeSosPackets(contact.copy(isSettingSOS = isSettingSOS))
        for (item in result) {
            this.send(item, client, mac, bleWriteResponse)
        }
    }

    /**
     * Sends opcode 0x05 with sub-command 0x02. handler routes its reply to the SOS call-times read
     * callbacks, while the contact list itself arrives through opcode 2.
     */
    override fun readContacts(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.readContacts(client, mac, bleWriteResponse)
        val packet = ByteArray(20)
        packet[0] = 0x72
        packet[1] = 0x05
        packet[2] = 0x02
        this.send(packet, client, mac, bleWriteResponse)
    }

    override fun setSosCallCount(
        callTimes: Int,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.setSosCallCount(callTimes, client, mac, bleWriteResponse)
        val packet = ByteArray(20)
        packet[0] = 0x72
        packet[1] = 0x05
        packet[2] = 0x01
        // callTimes is cut to one byte; for example, 300 becomes 44.
        packet[3] = (callTimes).toByte()
        this.send(packet, client, mac, bleWriteResponse)
    }


    override fun handler(byteArray: ByteArray?) {
        super.handler(byteArray)
        // Branches read up to byteArray[4], so shorter frames are dropped without any callback.
        if (null == byteArray || byteArray.size < 5) {
            return
        }
        // byteArray[1] is the opcode of the answered command
        when (byteArray[1].toInt()) {
            // Opcodes 1, 3 and 6 share one reply shape: byte 2 equal to 1 means success, and bytes
            // 3 and 4 hold the CRC passed to the listener. Any other status is a failure.
            1 -> {
                if (byteArray[2].toInt() == 1) {
                    val crc = FieldParser.parseLength(byteArray[3], byteArray[4])
                    contactOptListener.onContactOptSuccess(EContactOpt.SETTING, crc)
                } else {
                    contactOptListener.onContactOptFailed(EContactOpt.SETTING)
                }
            }

            2 -> {
                if ( byteArray[2].toInt() == 0) {
                    contactOptListener.onContactReadFailed()
                } else {
                    // Bytes 3 and 4 are the frame number and the total. A 0 with a nonzero byte 4
                    // is reported as the same CRC, and 0 with 0 as an empty list without touching
                    // the cache. Anything else is a list frame.
                    if (byteArray[3].toInt() == 0 && byteArray[4].toInt() != 0) {
                        contactOptListener.onContactReadASSameCRC()
                    } else if (byteArray[3].toInt() == 0 && byteArray[4].toInt() == 0) {
                        val contacts = mutableListOf<Contact>()
                        contactOptListener.onContactReadSuccess(contacts)
                    } else {
                        // Frame 1 starts a new read and drops frames left from an earlier
                        // incomplete one. Decoding waits until the frame number equals the total;
                        // for example, byte 3 = 3 with byte 4 = 3 finishes a three-frame read.
                        if (byteArray[3].toInt() == 1) {
                            receivedPackets.clear()
                        }
                        receivedPackets.add(byteArray)
                        if (byteArray[3] == byteArray[4]) {
                            val resultContact = decodeContacts(receivedPackets)
                            contacts.clear()
                            contacts.addAll(resultContact)
                            // The listener receives the cached list itself, so later deletes or
                            // clearContacts change what it holds.
                            contactOptListener.onContactReadSuccess(contacts)
                        }
                    }
                }
            }

            3 -> {
                if (byteArray[2].toInt() == 1) {
                    val crc = FieldParser.parseLength(byteArray[3], byteArray[4])
                    contactOptListener.onContactOptSuccess(EContactOpt.MOVE, crc)
                } else {
                    contactOptListener.onContactOptFailed(EContactOpt.MOVE)
                }
            }

            4 -> {
                // The queue is polled before the status is checked, so a failure reply also
                // consumes the oldest pending contact.
                val deleted = pendingDeletes.poll()
                if (byteArray[2].toInt() == 1) {
                    val crc = FieldParser.parseLength(byteArray[3], byteArray[4])
                    // Each reply is matched to the oldest deleteContact still waiting. A success
                    // reply removes it from the cached list.
                    deleted?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contacts.removeIf(ContactIdPredicate(it))
                        } else {
                            // removeIf needs API 24. List.remove matches by equals rather than by
                            // ID alone, so it removes only an entry equal to the queued contact.
                            contacts.remove(it)
                        }
                    }
                    contactOptListener.onContactOptSuccess(EContactOpt.DELETE, crc)
                } else {
                    contactOptListener.onContactOptFailed(EContactOpt.DELETE)
                }
            }

            5 -> {
                // Sub-command 1 answers setSosCallCount: byte 3 equal to 1 is success, and byte 4
                // carries the count. Sub-command 2 needs at least 7 bytes, for the count, the
                // maximum and the circle byte; a shorter success frame is reported as a failure.
                // Any other sub-command is ignored.
                if (byteArray[2].toInt() == 0x01) {

                    if (byteArray[3].toInt() == 0x01) {
                        val sosCallTimes = byteArray[4]
                        sosCallTimeListener.onSOSCallTimesSettingSuccess(sosCallTimes)
                    } else {
                        sosCallTimeListener.onSOSCallTimesSettingFailed()
                    }
                } else if (byteArray[2].toInt() == 0x02) {
                    if (byteArray[3].toInt() == 0x01 && byteArray.size >= 7) {
                        val sosCallTimes = byteArray[4]
                        val maxCallTimes = byteArray[5]
                        val circle = byteArray[6]
                        sosCallTimeListener.onSOSCallTimesReadSuccess(sosCallTimes, maxCallTimes, circle)
                    } else {
                        sosCallTimeListener.onSOSCallTimesReadFailed()
                    }
                }
            }

            6 -> {

                if (byteArray[2].toInt() == 1) {
                    val crc = FieldParser.parseLength(byteArray[3], byteArray[4])
                    contactOptListener.onContactOptSuccess(EContactOpt.SETTING_SOS, crc)
                } else {
                    contactOptListener.onContactOptFailed(EContactOpt.SETTING_SOS)
                }
            }
        }
    }
}
