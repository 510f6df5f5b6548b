/*
 * Builds fixed-layout command packets for a watch's UI and file-transfer features, sends them over
 * a BluetoothClient, and turns the watch's 20-byte replies into data objects for registered
 * listeners. Each public set or query override first calls the superclass method with the same
 * arguments. It then builds a byte array with a private builder and hands it to one of the
 * inherited send, sendUi or sendUiNoResponse methods. Packets starting with 0x50 carry UI settings
 * and go through send, while packets starting with a shared four-byte header carry mode,
 * file-info, query and index commands and go through sendUi. Replies come in through
 * registerListener, which stores the listener and then routes the bytes by their command byte to
 * the parse methods.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IUIBaseInfoListener;
import com.evmero.protocol.listener.data.IUIOprateListener;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataImagePush;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.datas.UiData;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;
import com.evmero.protocol.util.VpBleByteUtil;

public class WatchUiOperate extends BleCommandOperate {
    /**
     * Only registerListener sets these fields, and it never clears them, so a later call with null
     * or an unrelated listener keeps the earlier one. One object implementing both interfaces
     * fills both fields.
     */
    IUIOprateListener uiOperateListener;
    IUIBaseInfoListener baseInfoListener;

    /**
     * These are byte-1 values. buildTypePacket writes subCmdCustom and the UI builders write
     * cmdUi, while dispatchResponse compares incoming byte 1 with the literals 1, 2 and 3, and
     * buildCustomSetPacket writes the literal 3.
     */
    byte subCmdCustom = 2;
    byte cmdUi = 1;
    byte cmdNotify = 3;


    @Override
    public void setUiFromType(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, EUIFromType eUiType) {
        super.setUiFromType(client, mac, bleWriteResponse, eUiType);
        // The packet holds only the 0x50 prefix, subCmdCustom and the type code; bytes 3 to 19
        // stay zero.
        byte[] data = buildTypePacket(eUiType.code);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiCustom(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UICustomSetData uiCustomSetData) {
        super.setUiCustom(client, mac, bleWriteResponse, uiCustomSetData);
        byte[] data = buildCustomSetPacket(uiCustomSetData);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiServer(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataServer uiDataServer) {
        super.setUiServer(client, mac, bleWriteResponse, uiDataServer);
        byte[] data = buildServerPacket(uiDataServer);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiCustomData(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataCustom uiDataCustom) {
        super.setUiCustomData(client, mac, bleWriteResponse, uiDataCustom);
        byte[] data = buildCustomPacket(uiDataCustom);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiImagePush(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataImagePush uiDataImagePush) {
        super.setUiImagePush(client, mac, bleWriteResponse, uiDataImagePush);
        byte[] data = buildImagePushPacket(uiDataImagePush);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiG15Image(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataG15Img uiDataG15Img) {
        super.setUiG15Image(client, mac, bleWriteResponse, uiDataG15Img);
        byte[] data = buildG15QrPacket(uiDataG15Img);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiG15ImageB(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataG15Img uiDataG15Img) {
        super.setUiG15ImageB(client, mac, bleWriteResponse, uiDataG15Img);
        byte[] data = buildG15ProfilePacket(uiDataG15Img);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiG15ImageC(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataG15Img uiDataG15Img) {
        super.setUiG15ImageC(client, mac, bleWriteResponse, uiDataG15Img);
        byte[] data = buildG15Theme1Packet(uiDataG15Img);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiG15ImageD(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataG15Img uiDataG15Img) {
        super.setUiG15ImageD(client, mac, bleWriteResponse, uiDataG15Img);
        byte[] data = buildG15Theme2Packet(uiDataG15Img);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setUiAgps(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, UIDataAGPS uiDataAGPS, int advancetime) {
        super.setUiAgps(client, mac, bleWriteResponse, uiDataAGPS, advancetime);
        // advancetime becomes buildAgpsPacket's channel parameter and lands in bytes 11 and 12, so
        // only its low 16 bits reach the watch.
        byte[] data = buildAgpsPacket(uiDataAGPS, advancetime);
        super.send(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setFlagE(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, boolean flag) {
        super.setFlagE(client, mac, bleWriteResponse, flag);
        byte[] data;
        // A true flag sends the six-byte command ending in 0x00 and false sends the one ending in
        // 0x01; the first five bytes are the same.
        if (flag) {
            data = buildUiModeOffCmd();
        } else {
            data = buildUiModeOnCmd();
        }
        super.sendUi(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setIntLong(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, int addr, long size) {
        super.setIntLong(client, mac, bleWriteResponse, addr, size);
        // addr goes into the field buildFileInfoPacket calls crc32 (bytes 5 to 8), and size goes
        // into bytes 9 to 12.
        byte[] data = buildFileInfoPacket(addr, size);
        super.sendUi(data, client, mac, bleWriteResponse);
    }

    @Override
    public void sendBytes(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, byte[] pkg) {
        super.sendBytes(client, mac, bleWriteResponse, pkg);
        // pkg goes out unchanged, with no header added, through the no-response path.
        super.sendUiNoResponse(pkg, client, mac, bleWriteResponse);
    }

    @Override
    public void queryD(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        super.queryD(client, mac, bleWriteResponse);
        byte[] data = buildQueryPacket();
        super.sendUi(data, client, mac, bleWriteResponse);
    }

    @Override
    public void setIntB(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, int addr) {
        super.setIntB(client, mac, bleWriteResponse, addr);
        byte[] data = buildIndexPacket(addr);
        super.sendUi(data, client, mac, bleWriteResponse);
    }

    @Override
    public void registerListener(byte[] data, IListener listener) {
        super.registerListener(data, listener);
        //注册监听
        if (listener != null && listener instanceof IUIBaseInfoListener) {
            baseInfoListener = (IUIBaseInfoListener) listener;
        }
        if (listener != null && listener instanceof IUIOprateListener) {
            uiOperateListener = (IUIOprateListener) listener;
        }
        // Dispatch runs after the fields are updated, so the listener passed in this same call
        // gets the parsed result. A null data returns early in dispatchResponse without calling
        // anything.
        dispatchResponse(data);
    }

    /**
     * Reads the custom reply layout. The receive address is in entries 4 to 7, the file length
     * takes only three entries (8 to 10), and entry 11 holds the UI type. Key, fromType and
     * packetType are read, but only the address, length, decoded fields and the channel from entry
     * 19 reach the result.
     */
    public UIDataCustom parseCustom(int[] result) {
        int key = result[1];
        int fromType = result[2];
        int packetType = result[3];
        int channel = result[19];
        // Entries 4 to 7 form the address little-endian, and the top mask puts entry 7 into bit
        // 31. Entries 0x00, 0x10, 0x00, 0x80 therefore give 0x80001000, a negative int.
        int dataReceiveAddress = result[4] & 0xff |
                result[5] << 8 & 0xff00 |
                result[6] << 16 & 0xff0000 |
                result[7] << 24 & 0xff000000;
        int fileLength = result[8] & 0xff |
                result[9] << 8 & 0xff00 |
                result[10] << 16 & 0xff0000;
        int position = result[11];
        // Entry 12 packs a 3-bit shape in bits 5 to 7 and a 5-bit time position in bits 0 to 4, so
        // 0x23 gives shape 1 and position 3. This is the layout packTimePosition writes.
        int shape = result[12] >> 5 & 0x7;
        int timePosition = result[12] & 0x1f;

        // Entry 13 holds the upper element type in its high nibble and the lower one in its low
        // nibble. For example, 0x52 gives up 5 and down 2, matching packUpDownTypes.
        int upType = result[13] >> 4 & 0xf;
        int downType = result[13] & 0xf;

        // Colour bytes arrive blue first. Entries 14, 15 and 16 holding 0x56, 0x34 and 0x12
        // combine to 0x123456, with red in the top byte.
        int r = result[16] & 0xff;
        int g = result[15] & 0xff;
        int b = result[14] & 0xff;
        int color = (int) (b & 0xff | g << 8 & 0xff00 | r << 16 & 0xff0000);
        // Size is 16 bits, low byte from entry 17 and high byte from entry 18.
        int size = result[17] & 0xff | result[18] << 8 & 0xff00;

        EWatchUIType eWatchUiType = EWatchUIType.getEWatchUIType(position);

        boolean defalutUI;
        // Only shape 1 counts as the default UI; any other value from 0 to 7 gives false.
        if (shape == 1) {
            defalutUI = true;
        } else {
            defalutUI = false;
        }
        EWatchUIElementPosition elementPosition = EWatchUIElementPosition.getWatchUIElementPosition(timePosition);
        EWatchUIElementType upElementType = EWatchUIElementType.getEWatchUIElementType(upType);
        EWatchUIElementType downElementType = EWatchUIElementType.getEWatchUIElementType(downType);
        UIDataCustom uiDataCustom = new UIDataCustom(dataReceiveAddress, fileLength, eWatchUiType
                , defalutUI, elementPosition, upElementType, downElementType, color, size
                , 0, channel);
        return uiDataCustom;
    }

    /**
     * Server replies use a full four-entry file length (8 to 11), then three 16-bit little-endian
     * fields at 12-13, 14-15 and 16-17, and the channel in entry 19. Unlike parseCustom, this
     * method passes fromType, key and packetType into the result.
     */
    public UIDataServer parseServer(int[] result) {
        int key = result[1];
        int fromType = result[2];
        int packetType = result[3];
        int channel = result[19];
        int dataReceiveAddress = result[4] & 0xff |
                result[5] << 8 & 0xff00 |
                result[6] << 16 & 0xff0000 |
                result[7] << 24 & 0xff000000;
        // If entry 11 is 0x80 or above, the length comes out negative because the result is an
        // int.
        int fileLength = result[8] & 0xff |
                result[9] << 8 & 0xff00 |
                result[10] << 16 & 0xff0000 |
                result[11] << 24 & 0xff000000;
        int binDataType = result[12] & 0xff | result[13] << 8 & 0xff00;
        int imgCrcId = result[14] & 0xff | result[15] << 8 & 0xff00;
        int shapeId = result[16] & 0xff | result[17] << 8 & 0xff00;
        UIDataServer uiData = new UIDataServer(fromType, key, packetType, dataReceiveAddress, fileLength
                , binDataType, imgCrcId, shapeId, channel);
        return uiData;
    }

    /**
     * Image-push replies carry the address in entries 4 to 7, then three 16-bit little-endian
     * values: longw at 8-9, height at 10-11 and timeout at 12-13. The channel entry 19 is not read
     * here.
     */
    public UIDataImagePush parseImagePush(int[] result) {
        int key = result[1];
        int fromType = result[2];
        int packetType = result[3];
        int dataReceiveAddress = result[4] & 0xff |
                result[5] << 8 & 0xff00 |
                result[6] << 16 & 0xff0000 |
                result[7] << 24 & 0xff000000;
        int longw = result[8] & 0xff |
                result[9] << 8 & 0xff00;
        int height = result[10] & 0xff |
                result[11] << 8 & 0xff00;
        int timeout = result[12] & 0xff |
                result[13] << 8 & 0xff00;
        UIDataImagePush uiDataImagePush = new UIDataImagePush(0, dataReceiveAddress, height, longw, timeout);
        return uiDataImagePush;
    }

    /**
     * The request layout sits one byte earlier than the reply layout: the address starts at byte 3
     * and the length at byte 7, where replies use entries 4 and 8. Only the low 32 bits of the
     * long length are sent. The channel fills bytes 11-12, so values above 65535 lose their upper
     * bits, and bytes 17 to 19 stay zero.
     */
    private byte[] buildAgpsPacket(UIDataAGPS uiDataAGPS, int channel) {
        int dataReceiveAddress = uiDataAGPS.getDataReceiveAddress();
        long fileLength = uiDataAGPS.getFileLength();
        byte[] data = new byte[20];
        data[0] = 0x50;
        data[1] = cmdUi;
        data[2] = EUIFromType.A_GPS.code;
        data[3] = (byte) (dataReceiveAddress & 0xff);
        data[4] = (byte) (dataReceiveAddress >> 8 & 0xff);
        data[5] = (byte) (dataReceiveAddress >> 16 & 0xff);
        data[6] = (byte) (dataReceiveAddress >> 24 & 0xff);
        // For a length of 128000 (0x1F400), bytes 7 to 10 become 00 F4 01 00.
        data[7] = (byte) (fileLength & 0xff);
        data[8] = (byte) (fileLength >> 8 & 0xff);
        data[9] = (byte) (fileLength >> 16 & 0xff);
        data[10] = (byte) (fileLength >> 24 & 0xff);
        data[11] = (byte) (channel & 0xff);
        data[12] = (byte) (channel >> 8 & 0xff);
        long timeStamp = uiDataAGPS.getTimeStamp();
        // The low 32 bits of the timestamp follow in bytes 13-16, little-endian.
        data[13] = (byte) (timeStamp & 0xff);
        data[14] = (byte) (timeStamp >> 8 & 0xff);
        data[15] = (byte) (timeStamp >> 16 & 0xff);
        data[16] = (byte) (timeStamp >> 24 & 0xff);
        return data;
    }

    /**
     * Uses the same address and length layout as the A-GPS packet, with the CUSTOM from-type in
     * byte 2 and bytes 11 to 19 left zero.
     */
    private byte[] buildCustomPacket(UIDataCustom uiData) {
        int dataReceiveAddress = uiData.getDataReceiveAddress();
        long fileLength = uiData.getFileLength();
        byte[] data = new byte[20];
        data[0] = 0x50;
        data[1] = cmdUi;
        data[2] = EUIFromType.CUSTOM.code;
        data[3] = (byte) (dataReceiveAddress & 0xff);
        data[4] = (byte) (dataReceiveAddress >> 8 & 0xff);
        data[5] = (byte) (dataReceiveAddress >> 16 & 0xff);
        data[6] = (byte) (dataReceiveAddress >> 24 & 0xff);
        data[7] = (byte) (fileLength & 0xff);
        data[8] = (byte) (fileLength >> 8 & 0xff);
        data[9] = (byte) (fileLength >> 16 & 0xff);
        data[10] = (byte) (fileLength >> 24 & 0xff);
        return data;
    }

    /**
     * Matches buildCustomPacket except for the IMAGE_PUSH from-type in byte 2.
     */
    private byte[] buildImagePushPacket(UIDataImagePush uiDataImagePush) {
        int dataReceiveAddress = uiDataImagePush.getDataReceiveAddress();
        long fileLength = uiDataImagePush.getFileLength();
        byte[] data = new byte[20];
        data[0] = 0x50;
        data[1] = cmdUi;
        data[2] = EUIFromType.IMAGE_PUSH.code;
        data[3] = (byte) (dataReceiveAddress & 0xff);
        data[4] = (byte) (dataReceiveAddress >> 8 & 0xff);
        data[5] = (byte) (dataReceiveAddress >> 16 & 0xff);
        data[6] = (byte) (dataReceiveAddress >> 24 & 0xff);
        data[7] = (byte) (fileLength & 0xff);
        data[8] = (byte) (fileLength >> 8 & 0xff);
        data[9] = (byte) (fileLength >> 16 & 0xff);
        data[10] = (byte) (fileLength >> 24 & 0xff);
        return data;
    }

    /**
     * The four G15 wrappers differ only in the from-type byte they hand to buildG15Packet.
     * dispatchResponse later matches that same byte on replies to route them to parseG15Img.
     */
    private byte[] buildG15QrPacket(UIDataG15Img uiDataG15Img) {
        return buildG15Packet(uiDataG15Img, EUIFromType.G15_IMG_QR_CODE_APP_DOWNLOAD.code);
    }

    private byte[] buildG15ProfilePacket(UIDataG15Img uiDataG15Img) {
        return buildG15Packet(uiDataG15Img, EUIFromType.G15_IMG_PROFILE.code);
    }

    private byte[] buildG15Theme1Packet(UIDataG15Img uiDataG15Img) {
        return buildG15Packet(uiDataG15Img, EUIFromType.G15_IMG_THEME_1.code);
    }

    private byte[] buildG15Theme2Packet(UIDataG15Img uiDataG15Img) {
        return buildG15Packet(uiDataG15Img, EUIFromType.G15_IMG_THEME_2.code);
    }

    /**
     * Writes the given from-type into byte 2 and otherwise follows buildCustomPacket's layout,
     * with bytes 11 to 19 zero.
     */
    private byte[] buildG15Packet(UIDataG15Img uiDataG15Img, byte fromType) {
        int dataReceiveAddress = uiDataG15Img.getDataReceiveAddress();
        long fileLength = uiDataG15Img.getFileLength();
        byte[] data = new byte[20];
        data[0] = 0x50;
        data[1] = cmdUi;
        data[2] = fromType;
        data[3] = (byte) (dataReceiveAddress & 0xff);
        data[4] = (byte) (dataReceiveAddress >> 8 & 0xff);
        data[5] = (byte) (dataReceiveAddress >> 16 & 0xff);
        data[6] = (byte) (dataReceiveAddress >> 24 & 0xff);
        data[7] = (byte) (fileLength & 0xff);
        data[8] = (byte) (fileLength >> 8 & 0xff);
        data[9] = (byte) (fileLength >> 16 & 0xff);
        data[10] = (byte) (fileLength >> 24 & 0xff);
        return data;
    }


    /**
     * Extends the common header with the bin data type at bytes 11-12, the image CRC id at 13-14
     * and a constant 0x01 at byte 15. Both ids are cut to 16 bits, and bytes 16 to 19 stay zero.
     */
    private byte[] buildServerPacket(UIDataServer uiDataServer) {
        int dataReceiveAddress = uiDataServer.getDataReceiveAddress();
        long dataFileLength = uiDataServer.getDataFileLength();
        int binDataType = uiDataServer.getBinDataType();
        uiDataServer.getDeviceAialShape();
        int imgCrcId = uiDataServer.getImgCrcId();
        byte[] dataBytes = new byte[20];
        dataBytes[0] = 0x50;
        dataBytes[1] = cmdUi;
        dataBytes[2] = EUIFromType.SERVER.code;
        dataBytes[3] = (byte) (dataReceiveAddress & 0xff);
        dataBytes[4] = (byte) (dataReceiveAddress >> 8 & 0xff);
        dataBytes[5] = (byte) (dataReceiveAddress >> 16 & 0xff);
        dataBytes[6] = (byte) (dataReceiveAddress >> 24 & 0xff);
        dataBytes[7] = (byte) (dataFileLength & 0xff);
        dataBytes[8] = (byte) (dataFileLength >> 8 & 0xff);
        dataBytes[9] = (byte) (dataFileLength >> 16 & 0xff);
        dataBytes[10] = (byte) (dataFileLength >> 24 & 0xff);
        dataBytes[11] = (byte) (binDataType & 0xff);
        dataBytes[12] = (byte) (binDataType >> 8 & 0xff);

        dataBytes[13] = (byte) (imgCrcId & 0xff);
        dataBytes[14] = (byte) (imgCrcId >> 8 & 0xff);
        dataBytes[15] = (byte) (0x01);
        return dataBytes;
    }

    private byte[] buildTypePacket(byte type) {
        byte[] data = new byte[20];
        data[0] = 0x50;
        data[1] = subCmdCustom;
        data[2] = type;
        return data;
    }

    /**
     * Unlike the other 0x50 packets, this one writes the literals 3 and 2 into bytes 1 and 2, the
     * same values the cmd 3 branch of dispatchResponse checks. The colour goes out low byte first:
     * 0x00123456 gives bytes 5 to 7 of 0x56, 0x34 and 0x12, and the int's top byte is dropped.
     */
    private byte[] buildCustomSetPacket(UICustomSetData uiCustomSetData) {

        boolean isDefalutUI = uiCustomSetData.isDefalutUI();
        EWatchUIElementPosition position = uiCustomSetData.getTimePosition();
        byte bigbyte = packTimePosition(isDefalutUI, position);
        EWatchUIElementType uptype = uiCustomSetData.getUpTimeType();
        EWatchUIElementType downtype = uiCustomSetData.getDownTimeType();
        byte sildebyte = packUpDownTypes(uptype, downtype);
        int mcurentId = uiCustomSetData.getColor888();
        byte[] bytes = intToBytes(mcurentId);
        byte[] data = new byte[20];
        data[0] = 0x50;
        data[1] = 3;
        data[2] = 2;
        data[3] = bigbyte;
        data[4] = sildebyte;
        data[5] = bytes[3];
        data[6] = bytes[2];
        data[7] = bytes[1];
        return data;
    }

    /**
     * Puts the default-UI flag at bit 5 and ORs in the position value after
     * VpBleByteUtil.loUint16. A true flag with a position of 3 gives 0x23, which parseCustom
     * splits back into shape 1 and position 3.
     */
    private byte packTimePosition(boolean isDefalutUI, EWatchUIElementPosition position) {
        int left = isDefalutUI ? 1 : 0;
        int realleft = left << 5;
        int right = position.getValue();
        int reraright = VpBleByteUtil.loUint16((short) right);
        int byteposition = realleft | reraright;
        byte toByte = (byte) (byteposition);
        return toByte;
    }

    /**
     * Puts the up type in the high nibble and the down type in the low nibble, so 5 and 2 give
     * 0x52, the byte parseCustom decodes from entry 13.
     */
    private byte packUpDownTypes(EWatchUIElementType upType, EWatchUIElementType downType) {
        int up = upType.getValue();
        int down = downType.getValue();
        int uppos = VpBleByteUtil.loUint16((short) up);
        int downpos = VpBleByteUtil.loUint16((short) down);
        int willPostion = uppos << 4 | downpos;
        byte toByte = (byte) (willPostion);
        return toByte;
    }


    /**
     * Splits big-endian, so 0x00123456 becomes {0x00, 0x12, 0x34, 0x56}. buildCustomSetPacket
     * reads the array backwards to send the low byte first.
     */
    private byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((value >> 24) & 0xFF); // 最高位
        bytes[1] = (byte) ((value >> 16) & 0xFF);
        bytes[2] = (byte) ((value >> 8) & 0xFF);
        bytes[3] = (byte) (value & 0xFF);
        return bytes;
    }

    /**
     * Both mode commands are six bytes: the shared four-byte header, command 5, then a one-byte
     * switch value.
     */
    private byte[] buildUiModeOffCmd() {
        byte[] data = new byte[]{0x44, 0x4f, 0x4f, 0x47, 5, 0x00};
        return data;
    }

    private byte[] buildUiModeOnCmd() {
        byte[] data = new byte[]{0x44, 0x4f, 0x4f, 0x47, 5, 0x01};
        return data;
    }

    /**
     * Builds thirteen bytes: the shared header, command 1, the crc32 argument, then size. Only
     * size's low 32 bits are written, so a length of 2^32 or more wraps.
     */
    private byte[] buildFileInfoPacket(int crc32, long size) {
        byte[] data = new byte[13];
        data[0] = 0x44;
        data[1] = 0x4f;
        data[2] = 0x4f;
        data[3] = 0x47;
        data[4] = 0x01;
        //crc32 小端序
        data[5] = (byte) (crc32 & 0xff);
        data[6] = (byte) (crc32 >> 8 & 0xff);
        data[7] = (byte) (crc32 >> 16 & 0xff);
        data[8] = (byte) (crc32 >> 24 & 0xff);

        //size 小端序
        data[9] = (byte) (size & 0xff);
        data[10] = (byte) (size >> 8 & 0xff);
        data[11] = (byte) (size >> 16 & 0xff);
        data[12] = (byte) (size >> 24 & 0xff);
        return data;
    }

    /**
     * Holds only the header, command 2 and fifteen zero bytes, padded to 20 bytes unlike the
     * 13-byte file-info packet.
     */
    private byte[] buildQueryPacket() {
        byte[] data = new byte[20];
        data[0] = 0x44;
        data[1] = 0x4f;
        data[2] = 0x4f;
        data[3] = 0x47;
        data[4] = 0x02;
        return data;
    }


    /**
     * Holds the header, command 3 and the index in bytes 5 to 8, so index 258 gives 02 01 00 00.
     */
    private byte[] buildIndexPacket(int index) {
        byte[] data = new byte[20];
        data[0] = 0x44;
        data[1] = 0x4f;
        data[2] = 0x4f;
        data[3] = 0x47;
        data[4] = 0x03;
        //index 小端序
        data[5] = (byte) (index & 0xff);
        data[6] = (byte) (index >> 8 & 0xff);
        data[7] = (byte) (index >> 16 & 0xff);
        data[8] = (byte) (index >> 24 & 0xff);
        return data;
    }

    /**
     * Routes a reply by its raw byte 1. A 2 with byte 3 equal to 1 is a base-info reply, a 3 with
     * byte 3 equal to 1 is a custom-settings reply, and a 1 is a UI-operation reply; any other
     * value is ignored. The parsers read entries up to 19, so input shorter than 20 bytes is
     * dropped first.
     */
    private void dispatchResponse(byte[] data) {
        if (data == null || data.length < 20)
            return;
        int[] result = VpBleByteUtil.byte2HexToIntArr(data);

        int mcmd = result[1];
        int mkey = result[2];
        int mtype = result[3];
        int mchannel = result[19];
        byte cmd = data[1];
        // Server and custom replies are matched on mkey from the converted array, while the other
        // types are matched on the signed raw byte data[2]. A reply matching none of these reaches
        // no listener.
        if (cmd == 2 && data[3] == 1) {
            if (mkey == EUIFromType.SERVER.code) {
                UIDataServer uiData = parseServer(result);
                if (baseInfoListener != null)
                    baseInfoListener.onBaseUiInfo(uiData);
            } else if (mkey == EUIFromType.CUSTOM.code) {
                UIDataCustom uiData = parseCustom(result);
                if (baseInfoListener != null)
                    baseInfoListener.onBaseUiInfo(uiData);
            } else {
                int reciveType = data[2];
                if (reciveType == EUIFromType.A_GPS.code) {
                    UIDataAGPS uiData = parseAgps(result);
                    if (baseInfoListener != null)
                        baseInfoListener.onBaseUiInfo(uiData);
                } else if (reciveType == EUIFromType.G15_IMG_QR_CODE_APP_DOWNLOAD.code || reciveType == EUIFromType.G15_IMG_PROFILE.code
                        || reciveType == EUIFromType.G15_IMG_THEME_1.code || reciveType == EUIFromType.G15_IMG_THEME_2.code) {
                    UIDataG15Img uiData = parseG15Img(result);
                    if (baseInfoListener != null)
                        baseInfoListener.onBaseUiInfo(uiData);
                } else if (reciveType == EUIFromType.IMAGE_PUSH.code) {
                    UIDataImagePush uiData = parseImagePush(result);
                    if (baseInfoListener != null)
                        baseInfoListener.onBaseUiInfo(uiData);
                }
            }
        } else if (cmd == 3 && data[3] == 1) {
            // Only key 2 is handled, the value buildCustomSetPacket writes in byte 2, and the
            // reply is decoded with parseCustom's layout.
            if (mkey == 2) {
                UIDataCustom uiDataCustom = parseCustom(result);
                if (baseInfoListener != null)
                    baseInfoListener.onBaseUiInfo(uiDataCustom);
            }
        } else if (cmd == 1) {
            new StringBuilder().append("进入UI升级模式:").append(mkey);
            // Only the listed from-types trigger the operate callback. The UiData it receives
            // carries a fixed 1, the key, and entry 3.
            if (mkey == EUIFromType.SERVER.code || mkey == EUIFromType.CUSTOM.code || mkey == EUIFromType.IMAGE_PUSH.code
                    || (data[2] == EUIFromType.A_GPS.code
                    || data[2] == EUIFromType.G15_IMG_QR_CODE_APP_DOWNLOAD.code
                    || data[2] == EUIFromType.G15_IMG_PROFILE.code
                    || data[2] == EUIFromType.G15_IMG_THEME_1.code
                    || data[2] == EUIFromType.G15_IMG_THEME_2.code)) {
                UiData uiOprateData = new UiData(1, mkey, result[3]);
                if (uiOperateListener != null)
                    uiOperateListener.onUIOprateCallckback(uiOprateData);
            }
        }
    }

    /**
     * Reads the same address and length entries as parseServer. Entry 14 gives the valid day as a
     * single raw entry and 15-16 a 16-bit valid minute; both are set after construction, since the
     * constructor gets 0 and 0L as its third and last arguments.
     */
    private UIDataAGPS parseAgps(int[] result) {
        int key = result[1];
        int fromType = result[2];
        int packageType = result[3];
        int chanenl = result[19];
        int dataReceiveAddress = result[4] & 0xff |
                result[5] << 8 & 0xff00 |
                result[6] << 16 & 0xff0000 |
                result[7] << 24 & 0xff000000;
        int fileLength = result[8] & 0xff |
                result[9] << 8 & 0xff00 |
                result[10] << 16 & 0xff0000 |
                result[11] << 24 & 0xff000000;
        int binDataType = result[12] & 0xff | result[13] << 8 & 0xff00;
        int validDay = result[14];
        int validMinute = result[15] & 0xff | result[16] << 8 & 0xff00;

        UIDataAGPS uiData = new UIDataAGPS(dataReceiveAddress, fileLength,
                0, binDataType, chanenl, 0L);
        uiData.setValidDay(validDay);
        uiData.setValidMinute(validMinute);
        return uiData;
    }

    /**
     * Decodes the same fields as parseAgps up to the bin data type at entries 12-13. Beyond that
     * it reads only the channel from entry 19.
     */
    private UIDataG15Img parseG15Img(int[] result) {
        int key = result[1];
        int fromType = result[2];
        int packageType = result[3];
        int chanenl = result[19];
        int dataReceiveAddress = result[4] & 0xff |
                result[5] << 8 & 0xff00 |
                result[6] << 16 & 0xff0000 |
                result[7] << 24 & 0xff000000;
        int fileLength = result[8] & 0xff |
                result[9] << 8 & 0xff00 |
                result[10] << 16 & 0xff0000 |
                result[11] << 24 & 0xff000000;
        int binDataType = result[12] & 0xff | result[13] << 8 & 0xff00;

        UIDataG15Img uiData = new UIDataG15Img(dataReceiveAddress, fileLength,
                0, binDataType, chanenl, 0L);
        return uiData;
    }
}
