/*
 * Describes a G15 image area the device reports, with the same six values as UIDataAGPS: receive
 * address, file length, CRC, data type, channel and time stamp. All six come through the only
 * constructor and can be replaced by setters, and nothing here validates them. Unlike UIDataAGPS,
 * it has no validity fields.
 */
package com.evmero.protocol.model.datas;

/**
 * G15 image area reported by the device.
 */
public class UIDataG15Img {
    private int dataReceiveAddress;
    private long fileLength;
    private int crc;
    /**
     * binDataType is a raw int; no enum or range check ties it to a set of values here.
     */
    private int binDataType;
    private int channel;
    private long timeStamp;

    /**
     * The argument order matches UIDataAGPS's constructor, so the same call shape builds either
     * class.
     */
    public UIDataG15Img(int dataReceiveAddress, long fileLength, int crc, int binDataType, int channel, long timeStamp) {
        this.dataReceiveAddress = dataReceiveAddress;
        this.fileLength = fileLength;
        this.crc = crc;
        this.binDataType = binDataType;
        this.channel = channel;
        this.timeStamp = timeStamp;
    }

    public int getDataReceiveAddress() {
        return dataReceiveAddress;
    }

    public void setDataReceiveAddress(int dataReceiveAddress) {
        this.dataReceiveAddress = dataReceiveAddress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getBinDataType() {
        return binDataType;
    }

    public void setBinDataType(int binDataType) {
        this.binDataType = binDataType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // All six fields are listed in declaration order.
        return "UIDataG15Img{" +
                "dataReceiveAddress=" + dataReceiveAddress +
                ", fileLength=" + fileLength +
                ", crc=" + crc +
                ", binDataType=" + binDataType +
                ", channel=" + channel +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
