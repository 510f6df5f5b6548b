/*
 * Describes an AGPS file area the device reports: the receive address, file length, a CRC, a data
 * type, a channel and a time stamp. The constructor sets those six. validDay and validMinute are
 * the only fields it leaves out; they stay 0 until their setters run. Nothing here computes or
 * checks the CRC or the length.
 */
package com.evmero.protocol.model.datas;

/**
 * AGPS file area reported by the device.
 */
public class UIDataAGPS {
    /**
     * dataReceiveAddress is an int while fileLength is a long, so lengths above Integer.MAX_VALUE
     * fit, but the address is limited to the int range.
     */
    private int dataReceiveAddress;
    private long fileLength;
    private int crc;
    private int binDataType;
    private int channel;
    private long timeStamp;
    /**
     * validDay and validMinute start at 0 because the constructor does not take them, so callers
     * must set them after construction when they are needed.
     */
    private int validDay;
    private int validMinute;

    public UIDataAGPS(int dataReceiveAddress, long fileLength, int crc, int binDataType, int channel, long timeStamp) {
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

    public int getValidDay() {
        return validDay;
    }

    public void setValidDay(int validDay) {
        this.validDay = validDay;
    }

    public int getValidMinute() {
        return validMinute;
    }

    public void setValidMinute(int validMinute) {
        this.validMinute = validMinute;
    }

    @Override
    public String toString() {
        // validDay and validMinute are included, so the printout shows whether they are still at
        // their default 0.
        return "UIDataAGPS{" +
                "dataReceiveAddress=" + dataReceiveAddress +
                ", fileLength=" + fileLength +
                ", crc=" + crc +
                ", binDataType=" + binDataType +
                ", channel=" + channel +
                ", timeStamp=" + timeStamp +
                ", validDay=" + validDay +
                ", validMinute=" + validMinute +
                '}';
    }
}
