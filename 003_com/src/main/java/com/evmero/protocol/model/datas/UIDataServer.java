/*
 * Describes the server watch-face area the device reports: source type, area key, packet type,
 * receive address, area size, data type, image CRC id, dial shape and channel. The constructor
 * fills those nine fields. dataFileLength is left out and stays 0 until setDataFileLength is
 * called. Every field has a setter, and no method here interprets or checks any value.
 */
package com.evmero.protocol.model.datas;

/**
 * Server watch-face area reported by the device.
 */
public class UIDataServer {
    private int fromType;
    /**
     * fromType, key and packetType are raw ints, and nothing here maps them to names or checks
     * them.
     */
    private int key;
    private int packetType;
    private int dataReceiveAddress;
    /**
     * Size of the area, the longest file the device takes.
     */
    private int dataCanSendLength;
    /**
     * Length of the file being sent, set before the transfer.
     */
    private long dataFileLength;
    /**
     * binDataType, imgCrcId, deviceAialShape and channel are stored exactly as the constructor
     * receives them.
     */
    private int binDataType;
    private int imgCrcId;
    private int deviceAialShape;
    private int channel;

    /**
     * All nine arguments are ints, so the compiler cannot catch two that are swapped. Keep the
     * declaration order: fromType, key, packetType, dataReceiveAddress, dataCanSendLength,
     * binDataType, imgCrcId, deviceAialShape, channel.
     */
    public UIDataServer(int fromType, int key, int packetType, int dataReceiveAddress, int dataCanSendLength, int binDataType, int imgCrcId, int deviceAialShape, int channel) {
        this.fromType = fromType;
        this.key = key;
        this.packetType = packetType;
        this.dataReceiveAddress = dataReceiveAddress;
        this.dataCanSendLength = dataCanSendLength;
        this.binDataType = binDataType;
        this.imgCrcId = imgCrcId;
        this.deviceAialShape = deviceAialShape;
        this.channel = channel;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public int getDataReceiveAddress() {
        return dataReceiveAddress;
    }

    public void setDataReceiveAddress(int dataReceiveAddress) {
        this.dataReceiveAddress = dataReceiveAddress;
    }

    public int getDataCanSendLength() {
        return dataCanSendLength;
    }

    /**
     * This setter and setDataFileLength are independent, so nothing rejects a file length larger
     * than the area size.
     */
    public void setDataCanSendLength(int dataCanSendLength) {
        this.dataCanSendLength = dataCanSendLength;
    }

    public long getDataFileLength() {
        return dataFileLength;
    }

    /**
     * dataFileLength is a long while dataCanSendLength is an int, so a comparison between them
     * promotes the int and needs no cast.
     */
    public void setDataFileLength(long dataFileLength) {
        this.dataFileLength = dataFileLength;
    }

    public int getBinDataType() {
        return binDataType;
    }

    public void setBinDataType(int binDataType) {
        this.binDataType = binDataType;
    }

    public int getImgCrcId() {
        return imgCrcId;
    }

    public void setImgCrcId(int imgCrcId) {
        this.imgCrcId = imgCrcId;
    }

    public int getDeviceAialShape() {
        return deviceAialShape;
    }

    public void setDeviceAialShape(int deviceAialShape) {
        this.deviceAialShape = deviceAialShape;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // dataFileLength is included, so a printout taken before setDataFileLength shows 0 there.
        return "UIDataServer{" +
                "fromType=" + fromType +
                ", key=" + key +
                ", packetType=" + packetType +
                ", dataReceiveAddress=" + dataReceiveAddress +
                ", dataCanSendLength=" + dataCanSendLength +
                ", dataFileLength=" + dataFileLength +
                ", binDataType=" + binDataType +
                ", imgCrcId=" + imgCrcId +
                ", deviceAialShape=" + deviceAialShape +
                ", channel=" + channel +
                '}';
    }
}
