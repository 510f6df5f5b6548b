/*
 * Holds one QR code and encodes its four text fields as UTF-8 when it is built, so every length
 * below counts bytes rather than characters.
 */
package com.evmero.protocol.model

/**
 * 发给G15的二维码：类型、内容、名称、组名和序号。各段按UTF-8编码，
 * qrCodeCmdByteLength 是整条指令的长度：头部3字节、4段各2字节的标签和长度，再加4段内容。
 */
class G15QRCode(
    val qrType: Int,
    val qrContent: String,
    val qrName: String,
    val qrGroup: String,
    val qrNumber: String
) {
    /**
     * A Chinese character takes three bytes here, so a two-character name adds 6 to the command
     * length, not 2.
     */
    val qrContentBytes: ByteArray = qrContent.toByteArray(Charsets.UTF_8)
    val qrNameBytes: ByteArray = qrName.toByteArray(Charsets.UTF_8)
    val qrGroupBytes: ByteArray = qrGroup.toByteArray(Charsets.UTF_8)
    val qrNumberBytes: ByteArray = qrNumber.toByteArray(Charsets.UTF_8)

    val qrContentByteLength: Int get() = qrContentBytes.size
    val qrNameByteLength: Int get() = qrNameBytes.size
    val qrGroupByteLength: Int get() = qrGroupBytes.size
    val qrNumberByteLength: Int get() = qrNumberBytes.size

    /**
     * Example: content "hello" (5 bytes), name "home" (4), group "g1" (2) and number "7" (1) give
     * 3 + 8 + 12 = 23; qrType adds nothing to this sum.
     */
    val qrCodeCmdByteLength: Int
        get() = 3 + 4 * 2 + qrContentByteLength + qrNameByteLength + qrGroupByteLength + qrNumberByteLength

    override fun toString(): String {
        return "G15QRCode(qrType=$qrType, qrContent='$qrContent', qrName='$qrName', qrGroup='$qrGroup', qrNumber='$qrNumber')"
    }
}
