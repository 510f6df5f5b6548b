/*
 * Splits call, contact, social-app, SMS and free-text notification text into lists of byte-array
 * packets. Every builder fills the same header: byte 0 is -62, byte 1 a message type, byte 2 the
 * payload length, byte 3 the total packet count, byte 4 the 1-based packet index, byte 5 a flag (1
 * contact name, 0 phone number, 2 message text), with the payload starting at byte 6. Most
 * builders use 20-byte packets with 14 payload bytes, while buildSocialMtuPackets sizes packets
 * from the stored MTU. Text is encoded as UTF-8, and truncateBytes cuts it to a byte limit without
 * leaving a broken character at the end.
 */
package com.evmero.protocol.util;

import android.text.TextUtils;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class ContentPacketUtil {
    /**
     * UTF-8 bytes of the U+FFFD replacement character; truncateBytes compares against the same
     * three values inline.
     */
    private static final byte[] REPLACEMENT_CHAR_BYTES = {(byte) 0xEF, (byte) 0xBF, (byte) 0xBD};


    /**
     * Null and "" both count as empty, so a null contact name falls through to the phone number.
     */
    public static boolean isNonEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Builds a single 20-byte call packet; the name or number must not both be null, because
     * truncateBytes calls toString on the text.
     */
    public static List buildPhoneCallPacket(ContentPhoneSetting param) {
        List packetGroups = new ArrayList();

        boolean hasContactName = isNonEmpty(param.getContactName());
        // A contact name wins over the number, and byte 5 below records which of the two was sent.
        String displayText = hasContactName ? param.getContactName() : param.getContactPhoneNumber();

        // 12 bytes keep the payload within bytes 6 to 17 of the packet; a 15-byte name is cut to
        // 12 bytes, or fewer if a character would be split.
        byte[] bytes = truncateBytes(displayText, 12);
        int bytesRead = bytes.length;
        short readSendAllPackage = (short) bytesRead;

        byte[] pack = new byte[20];
        pack[0] = -62;
        pack[1] = 0;
        pack[2] = VpBleByteUtil.loUint16(readSendAllPackage);
        // Total and index are both 1 because the call text always fits in one packet.
        pack[3] = 1;
        pack[4] = 1;
        if (hasContactName) {
            pack[5] = 1;
        } else {
            pack[5] = 0;
        }

        System.arraycopy(bytes, 0, pack, 6, bytesRead);
        packetGroups.add(pack);
        return packetGroups;
    }


    /**
     * Spreads the name or number over packets of 14 payload bytes each, never more than
     * getContactLength packets; empty text gives an empty list.
     */
    public static List buildPhoneContactPackets(ContentPhoneSetting param) throws UnsupportedEncodingException {
        boolean hasContactName = isNonEmpty(param.getContactName());
        String displayText = hasContactName ? param.getContactName() : param.getContactPhoneNumber();
        int configuredGroupCount = param.getContactLength();

        byte[] displayBytes = displayText.getBytes("UTF-8");
        int bytesRead = displayBytes.length;
        // Ceiling division, e.g. 30 bytes gives 2 full packets plus 1 for the remaining 2 bytes,
        // so 3.
        int calculatedPacketCount = bytesRead / 14;
        if (bytesRead % 14 != 0) {
            calculatedPacketCount++;
        }

        // The header total is the smaller of the needed count and the configured limit.
        int readSendAllPackage = calculatedPacketCount <= configuredGroupCount ? calculatedPacketCount : configuredGroupCount;
        short shortPackageNumber = (short) readSendAllPackage;

        List packetGroups = new ArrayList(readSendAllPackage);

        for (int currentPackageIndex = 1; currentPackageIndex <= readSendAllPackage; currentPackageIndex++) {
            byte[] pack = new byte[20];
            pack[0] = -62;
            pack[1] = 0;
            pack[3] = VpBleByteUtil.loUint16(shortPackageNumber);
            pack[4] = VpBleByteUtil.loUint16((short) currentPackageIndex);
            if (hasContactName) {
                pack[5] = 1;
            } else {
                pack[5] = 0;
            }

            // The short tail packet is built only when the limit did not cut the list; with 30
            // bytes and a limit of 2, both packets carry 14 bytes and the last 2 bytes are not
            // sent.
            if (currentPackageIndex == calculatedPacketCount) {
                int readIndex = (currentPackageIndex - 1) * 14;
                int remainingLength = bytesRead - readIndex;
                short lengthTails = (short) remainingLength;
                pack[2] = VpBleByteUtil.loUint16(lengthTails);
                System.arraycopy(displayBytes, readIndex,
                        pack, 6, VpBleByteUtil.loUint16(lengthTails));
            } else {
                pack[2] = VpBleByteUtil.loUint16((short) 14);
                System.arraycopy(displayBytes, (currentPackageIndex - 1) * 14, pack, 6, 14);
            }
            packetGroups.add(pack);
        }
        return packetGroups;
    }


    /**
     * Builds 20-byte social-message packets whose byte 1 is the value of the message's social type
     * and whose byte 5 is 2.
     */
    public static List buildSocialPackets(ContentSocailSetting param) {
        int readSendAllPackage = param.getAllLength();

        int groupCount = param.getContactLength();
        byte type = param.geteSocailMsg().getValue();
        String title = param.getTitle();
        String content = param.getContent();

        // With no group count the title gets 12 bytes, otherwise 14 bytes per group, e.g. 2 groups
        // allow 28 bytes; the title must be non-null here.
        if (groupCount == 0) {
            title = truncateString(title, 12);
        } else {
            title = truncateString(title, groupCount * 14);
        }

        String displayText ;
        // The title alone, "title:content", or the content alone is sent depending on which parts
        // are empty; with both empty the text is "" and no packets result.
        if (!TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                displayText = title;
            } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                displayText = title + ":" + content;
            } else {
                displayText = "";
            }
        } else {
            displayText = content;
        }

        byte[] bytes;
        try {
            bytes = displayText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow rethrows the checked exception unchanged while this method declares
            // none.
            throw sneakyThrow(e);
        }
        int bytesRead = bytes.length;
        int maxPackage = bytesRead / 14;
        if (bytesRead % 14 != 0) {
            maxPackage = maxPackage + 1;
        }

        // Byte 3 carries the smaller of the computed count and getAllLength.
        if (maxPackage <= readSendAllPackage) {
            readSendAllPackage = maxPackage;
        }
        // debug message, built but never logged
        String format = "发送内容 = %s, 一包内容长度 = %s - 数据长度 = %s 总包数 = %s readSendAllPackage = %s";
        Object[] objArray = new Object[] {displayText, 14, bytesRead, maxPackage, readSendAllPackage};

        List packetGroups = new ArrayList(maxPackage);
        // The list always holds maxPackage packets, even when byte 3 reports the smaller
        // getAllLength value; e.g. "Hi:there" is 8 bytes, so one packet with byte 2 set to 8.
        for (int currentPackageIndex = 1; currentPackageIndex <= maxPackage; currentPackageIndex++) {
            byte[] pack = new byte[20];
            pack[0] = -62;
            pack[1] = (byte) type;
            pack[3] = VpBleByteUtil.loUint16((short) readSendAllPackage);
            pack[4] = VpBleByteUtil.loUint16((short) currentPackageIndex);
            pack[5] = 2;
            if (currentPackageIndex == maxPackage) {
                int readIndex = (currentPackageIndex - 1) * 14;
                int lengthTails = bytesRead - readIndex;
                short readLength = (short) lengthTails;
                pack[2] = VpBleByteUtil.loUint16(readLength);
                System.arraycopy(bytes, readIndex, pack,
                        6, VpBleByteUtil.loUint16(readLength));
            } else {
                pack[2] = VpBleByteUtil.loUint16((short) 14);
                System.arraycopy(bytes, (currentPackageIndex - 1) * 14,
                        pack, 6, 14);
            }
            packetGroups.add(pack);
        }
        return packetGroups;
    }


    /**
     * Same layout as buildSocialPackets, but each packet is MTU bytes long and carries MTU minus 6
     * payload bytes.
     */
    public static List buildSocialMtuPackets(ContentSocailSetting param) throws UnsupportedEncodingException {
        int readSendAllPackage = param.getAllLength();
        int groupCount = param.getContactLength();
        byte type = param.geteSocailMsg().getValue();
        String title = param.getTitle();
        String content = param.getContent();

        if (groupCount == 0) {
            title = truncateString(title, 12);
        } else {
            title = truncateString(title, groupCount * 14);
        }

        // The colon is always added, so an empty title and empty content still send ":", and a
        // null content becomes the text "null".
        content = title + ":" + content;

        byte[] bytes = content.getBytes("UTF-8");
        int bytesRead = bytes.length;
        // Packets are at least 20 bytes; with a stored MTU of 100, each carries 94 bytes, so 200
        // bytes of text split into 94, 94 and 12.
        int mtuLength = Math.max(20, VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getMtuValue());
        int oneLengthData = mtuLength - 6;

        int maxPackage = bytesRead / oneLengthData;
        if (bytesRead % oneLengthData != 0) {
            maxPackage = maxPackage + 1;
        }

        if (maxPackage <= readSendAllPackage) {
            readSendAllPackage = maxPackage;
        }
        // debug message, built but never logged
        String format = "一包内容长度 = %s- 数据长度  =%s 一包数据长度 = %s 总包数 = %s readSendAllPackage = %s";
        Object[] objArray = new Object[] {14, bytesRead, oneLengthData,
                maxPackage, readSendAllPackage};

        List packetGroups = new ArrayList(maxPackage);
        for (int currentPackageIndex = 1; currentPackageIndex <= maxPackage; currentPackageIndex++) {
            byte[] pack = new byte[mtuLength];
            pack[0] = -62;
            pack[1] = type;
            pack[3] = VpBleByteUtil.loUint16((short) readSendAllPackage);
            pack[4] = VpBleByteUtil.loUint16((short) currentPackageIndex);
            pack[5] = 2;

            if (currentPackageIndex == maxPackage) {
                int readIndex = (currentPackageIndex - 1) * oneLengthData;
                int lengthTails = bytesRead - readIndex;
                short readLength = (short) lengthTails;
                pack[2] = VpBleByteUtil.loUint16(readLength);
                String fileFormat = "最后一包，第 %s 包 ，最后一包长度 =%s 原数据开始位置 = %s cmd复制开始位置 = %s";
                // mtuLength minus oneLengthData is always 6, so the payload starts right after the
                // header as in the other builders.
                int cpyStartIndex = mtuLength - oneLengthData;
                Object[] objArray2 = new Object[4];
                objArray2[0] = currentPackageIndex;
                objArray2[1] = Integer.valueOf(lengthTails);
                objArray2[2] = Integer.valueOf(readIndex);
                objArray2[3] = Integer.valueOf(cpyStartIndex);

                System.arraycopy(bytes, readIndex, pack, cpyStartIndex, lengthTails);
            } else {
                pack[2] = VpBleByteUtil.loUint16((short) oneLengthData);
                String fileFormat3 = "非最后一包，第 %s 包 ，复制长度 =%s 原数据开始位置 = %s cmd复制开始位置 = %s";
                int readIndex = oneLengthData * (currentPackageIndex - 1);
                int cpyStartIndex = mtuLength - oneLengthData;
                Object[] objArray3 = new Object[4];
                objArray3[0] = currentPackageIndex;
                objArray3[1] = Integer.valueOf(oneLengthData);
                objArray3[2] = Integer.valueOf(readIndex);
                objArray3[3] = Integer.valueOf(cpyStartIndex);

                System.arraycopy(bytes, readIndex, pack, cpyStartIndex, oneLengthData);
            }
            packetGroups.add(pack);
        }
        return packetGroups;
    }


    /**
     * Builds 20-byte packets with type byte -1 and flag 2 for free text, where byte 3 is the real
     * packet count with no external limit.
     */
    public static List buildSoldierPackets(SoldierContentSetting mSetting) {
        String content = mSetting.getContent();
        // 196 is 14 packets of 14 bytes, so the text never needs more than 14 packets; empty text
        // gives no packets.
        byte[] bytes = truncateBytes(content, 196);
        int maxPackage;
        if (bytes.length % 14 == 0) {
            maxPackage = bytes.length / 14;
        } else {
            maxPackage = (bytes.length / 14) + 1;
        }
        List packetGroups = new ArrayList(maxPackage);
        for (int currentPackageIndex = 1; currentPackageIndex <= maxPackage; currentPackageIndex++) {
            byte[] pack = new byte[20];
            pack[0] = -62;
            pack[1] = -1;
            pack[3] = VpBleByteUtil.loUint16((short) maxPackage);
            pack[4] = VpBleByteUtil.loUint16((short) currentPackageIndex);
            pack[5] = 2;
            // A single packet copies all of the text, 1 to 14 bytes.
            if (maxPackage == 1) {
                pack[2] = VpBleByteUtil.loUint16((short) bytes.length);
                System.arraycopy(bytes, 0, pack, 6, bytes.length);
            } else if (currentPackageIndex == maxPackage) {
                int readIndex = (currentPackageIndex - 1) * 14;
                int lengthTails = bytes.length - readIndex;
                short readLength = (short) lengthTails;
                pack[2] = VpBleByteUtil.loUint16(readLength);
                System.arraycopy(bytes, readIndex, pack,
                        6, VpBleByteUtil.loUint16(readLength));
            } else {
                int readIndex = (currentPackageIndex - 1) * 14;
                System.arraycopy(bytes, readIndex, pack, 6, 14);
                pack[2] = VpBleByteUtil.loUint16((short) 14);
            }
            packetGroups.add(pack);
        }
        return packetGroups;
    }


    /**
     * Builds 20-byte SMS packets of type 1: packet 1 holds the contact name or number, and the
     * following packets hold the message in 14-byte pieces.
     */
    public static List buildSmsPackets(ContentSmsSetting param) {
        boolean hasContactName = isNonEmpty(param.getContactName());

        String displayName;
        if (hasContactName) {
            displayName = param.getContactName();
        } else {
            displayName = param.getContactPhoneNumber();
        }

        // An empty name and number become a single space so the first packet never has an empty
        // payload.
        if (TextUtils.isEmpty(displayName)) {
            displayName = " ";
        }

        String messageContent = param.getContent();
        int readSendAllPackage = param.getAllLength();

        byte[] bytes = truncateBytes(displayName, 12);
        int bytesRead = bytes.length;

        byte[] contentBytes;
        try {
            contentBytes = messageContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        int contentByteCount = contentBytes.length;
        int contentPackets = contentByteCount / 14;
        // first packet carries the contact, the rest the message
        int calculatedPacketCount = contentPackets + 1;
        // e.g. 30 content bytes give 2 full pieces, a tail, and the contact packet, so 4 packets;
        // 28 bytes give 3, and empty content gives only the contact packet.
        if (contentByteCount % 14 != 0) {
            calculatedPacketCount = contentPackets + 2;
        }

        // Byte 3 carries the smaller of the computed count and getAllLength, but every computed
        // packet is still built.
        if (calculatedPacketCount <= readSendAllPackage) {
            readSendAllPackage = calculatedPacketCount;
        }

        List packetGroups = new ArrayList(calculatedPacketCount);

        for (int currentPackageIndex = 1; currentPackageIndex <= calculatedPacketCount; currentPackageIndex++) {
            byte[] pack = new byte[20];
            pack[0] = -62;
            pack[1] = 1;
            pack[3] = VpBleByteUtil.loUint16((short) readSendAllPackage);
            pack[4] = VpBleByteUtil.loUint16((short) currentPackageIndex);
            // Flag 2 marks content packets; the first packet overwrites it with the name or number
            // flag.
            pack[5] = 2;

            if (currentPackageIndex == 1) {

                if (hasContactName) {
                    pack[5] = 1;
                } else {
                    pack[5] = 0;
                }
                pack[2] = VpBleByteUtil.loUint16((short) bytesRead);
                System.arraycopy(bytes, 0, pack, 6, bytesRead);
            } else if (currentPackageIndex == calculatedPacketCount) {

                // The offset uses index minus 2 because packet 1 holds the contact, so packet 2
                // reads from byte 0 of the content.
                int readIndex = (currentPackageIndex - 2) * 14;
                int lengthTails = contentByteCount - readIndex;
                short readLength = (short) lengthTails;
                pack[2] = VpBleByteUtil.loUint16(readLength);
                System.arraycopy(contentBytes, readIndex, pack, 6,
                        VpBleByteUtil.loUint16(readLength));
            } else {

                int readIndex = (currentPackageIndex - 2) * 14;

                System.arraycopy(contentBytes, readIndex, pack, 6, 14);
                pack[2] = VpBleByteUtil.loUint16((short) 14);
            }

            packetGroups.add(pack);
        }
        return packetGroups;
    }


    /**
     * Builds SMS packets where the contact may span several 14-byte packets, up to
     * getContactLength of them, followed by content packets, with byte 3 as the overall limit.
     */
    public static List buildSmsPaddedPackets(ContentSmsSetting param) {
        int allLength = param.getContactLength();

        int readSendAllPackage = param.getAllLength();

        boolean hasContactName = isNonEmpty(param.getContactName());
        String displayText = hasContactName ? param.getContactName() : param.getContactPhoneNumber();
        if (TextUtils.isEmpty(displayText)) {
            displayText = " ";
        }

        String content = param.getContent();
        // The name is cut to 14 bytes per allowed contact packet; a group count of 0 gives no name
        // bytes and no contact packets.
        byte[] bytes = truncateBytes(displayText, allLength * 14);

        int bytesRead = bytes.length;
        int nameFragments = bytesRead / 14;
        if (bytesRead % 14 != 0) {
            nameFragments++;
        }

        // Because the name was already cut to allLength*14 bytes, this sets allLength to the
        // number of name packets actually needed.
        if (nameFragments <= allLength) {
            allLength = nameFragments;
        }

        byte[] contentBytes;
        try {
            contentBytes = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        int contentByteCount = contentBytes.length;
        int contentFragments = contentByteCount / 14;
        if (contentByteCount % 14 != 0) {
            contentFragments++;
        }

        int calculatedPacketCount = allLength + contentFragments;
        // The total is the smaller of the needed count and getAllLength, then raised to at least
        // the name packet count so every name packet fits under it.
        if (calculatedPacketCount <= readSendAllPackage) {
            readSendAllPackage = calculatedPacketCount;
        }
        if (allLength > readSendAllPackage) {
            readSendAllPackage = allLength;
        }

        List packetGroups = new ArrayList(calculatedPacketCount);

        for (int currentPackageIndex = 1; currentPackageIndex <= allLength; currentPackageIndex++) {
            byte[] pack = new byte[20];
            pack[0] = -62;
            pack[1] = 1;
            pack[3] = VpBleByteUtil.loUint16((short) readSendAllPackage);
            pack[4] = VpBleByteUtil.loUint16((short) currentPackageIndex);

            if (hasContactName) {
                pack[5] = 1;
            } else {
                pack[5] = 0;
            }

            // The last name packet copies what is left, capped at 14 bytes; e.g. a 5-byte name
            // gives one packet with length 5.
            if (currentPackageIndex == allLength) {

                int readIndex = bytesRead;
                int lengthTails = (currentPackageIndex - 1) * 14;
                int maybe = readIndex - lengthTails;

                if (maybe > 14) {
                    maybe = 14;
                }

                short readLength = (short) maybe;
                pack[2] = VpBleByteUtil.loUint16(readLength);
                System.arraycopy(bytes, (currentPackageIndex - 1) * 14, pack,
                        6, VpBleByteUtil.loUint16(readLength));
            } else {

                pack[2] = VpBleByteUtil.loUint16((short) 14);
                System.arraycopy(bytes, (currentPackageIndex - 1) * 14,
                        pack, 6, 14);
            }
            packetGroups.add(pack);
        }

        for (int packetIndex = 0; packetIndex < packetGroups.size(); packetIndex++) {
        }


        // Content packets run only up to the header total, so content beyond that limit is not
        // sent.
        for (int currentPackageIndex = allLength + 1; currentPackageIndex <= readSendAllPackage; currentPackageIndex++) {
            byte[] pack = new byte[20];
            pack[0] = -62;
            pack[1] = 1;
            pack[3] = VpBleByteUtil.loUint16((short) readSendAllPackage);
            pack[4] = VpBleByteUtil.loUint16((short) currentPackageIndex);

            pack[5] = 2;
            // e.g. 1 name packet, 20 content bytes and total 3: packet 3 has 1 content packet
            // before it, so it copies 20-14=6 bytes from offset 14; with total 2 the cap makes
            // packet 2 a full 14 bytes.
            if (currentPackageIndex == readSendAllPackage) {

                int lengthTails = (readSendAllPackage - allLength) - 1;

                int length = contentByteCount - (lengthTails * 14);
                if (length > 14) {
                    length = 14;
                }

                short readLength = (short) length;
                pack[2] = VpBleByteUtil.loUint16(readLength);
                System.arraycopy(contentBytes, (currentPackageIndex - allLength - 1) * 14,
                        pack, 6, VpBleByteUtil.loUint16(readLength));
            } else {
                pack[2] = VpBleByteUtil.loUint16((short) 14);
                System.arraycopy(contentBytes, (currentPackageIndex - allLength - 1) * 14,
                        pack, 6, 14);
            }
            packetGroups.add(pack);
        }

        for (int packetIndex = 0; packetIndex < packetGroups.size(); packetIndex++) {
        }
        return packetGroups;
    }


    /**
     * Returns the text cut to a byte limit as a String, decoded from truncateBytes; it gives "" if
     * UTF-8 is reported unsupported.
     */
    public static String truncateString(String content, int byteLength) {
        String result = "";
        try {
            byte[] truncatedBytes = truncateBytes(content, byteLength);

            result = new String(truncatedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cuts the UTF-8 encoding to at most byteLength bytes without a broken trailing character;
     * content must be non-null, since toString is called on it.
     */
    public static byte[] truncateBytes(String content, int byteLength) {
        String workingText = content.toString();

        try {
            byte[] encodedBytes = workingText.getBytes("UTF-8");
            // Text that already fits is returned as its full encoding with no decoding pass.
            if (encodedBytes.length <= byteLength) {
                byte[] fullCopy = encodedBytes;
                return fullCopy;
            }
            byte[] truncatedBytes = new byte[byteLength];
            System.arraycopy(encodedBytes, 0, truncatedBytes, 0, byteLength);

            // a character cut in half decodes to U+FFFD (EF BF BD); strip such trailing bytes
            byte[] normalizedBytes = new String(truncatedBytes, "UTF-8").getBytes("UTF-8");
            int normalizedLength = normalizedBytes.length;

            // Two trailing replacement characters are stripped together first, only when more
            // bytes precede them.
            if ((normalizedBytes.length > 6 && (normalizedBytes[normalizedLength - 6] & 0xFF) == 239 && (normalizedBytes[normalizedLength - 5] & 0xFF) == 191 && (normalizedBytes[normalizedLength - 4] & 0xFF) == 189 && (normalizedBytes[normalizedLength - 3] & 0xFF) == 239 && (normalizedBytes[normalizedLength - 2] & 0xFF) == 191 && (normalizedBytes[normalizedLength - 1] & 0xFF) == 189)) {
                int effectiveLength = normalizedLength - 6;
                byte[] strippedNonCharacterPrefix = new byte[effectiveLength];
                System.arraycopy(normalizedBytes, 0, strippedNonCharacterPrefix, 0, effectiveLength);
                return strippedNonCharacterPrefix;
            } else if (normalizedBytes.length > 3 && (normalizedBytes[normalizedLength - 3] & 0xFF) == 239 && (normalizedBytes[normalizedLength - 2] & 0xFF) == 191 && (normalizedBytes[normalizedLength - 1] & 0xFF) == 189) {
                int effectiveLength = normalizedLength - 3;
                byte[] strippedTrailingReplacement = new byte[effectiveLength];
                System.arraycopy(normalizedBytes, 0, strippedTrailingReplacement, 0, effectiveLength);
                return strippedTrailingReplacement;
            } else if (normalizedBytes.length <= 2) {
                return normalizedBytes;
            } else {
                // A trailing EF BF pair is removed as well; any other ending is returned
                // unchanged.
                if ((normalizedBytes[normalizedLength - 2] & 0xFF) != 239) {
                    return normalizedBytes;
                }
                if ((normalizedBytes[normalizedLength - 1] & 0xFF) != 191) {
                    return normalizedBytes;
                }
                int effectiveLength2 = normalizedLength - 2;
                byte[] strippedReplacementByte = new byte[effectiveLength2];
                System.arraycopy(normalizedBytes, 0, strippedReplacementByte, 0, effectiveLength2);
                return strippedReplacementByte;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original checked exception is thrown as is;
        // the RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats that branch as ending.
        throw (T) thrown;
    }
}
