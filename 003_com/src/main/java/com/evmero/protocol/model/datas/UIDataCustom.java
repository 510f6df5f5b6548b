/*
 * Describes the custom watch-face area the device reports: the receive address, file length, face
 * type, size, CRC and channel, together with the face settings inherited from UICustomSetData. The
 * eleven-argument constructor passes the five settings values to the parent constructor and keeps
 * the other six here. The settings are then read and changed through the parent's accessors.
 * toString prints this class's fields first and then nests the parent's toString inside the same
 * braces.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * Custom watch-face area reported by the device, with its current settings.
 */
public class UIDataCustom extends UICustomSetData {
    private int dataReceiveAddress;
    private long fileLength;
    private EWatchUIType customUIType;
    /**
     * size and fileLength are separate fields with no check between them; both are stored as
     * passed.
     */
    private int size;
    private int crc;
    private int channel;

    /**
     * The arguments come in a mixed order: three area values first, then the five settings, then
     * size, crc and channel. Swapping two of the int arguments color888, size, crc and channel
     * still compiles, so callers must keep this order.
     */
    public UIDataCustom(int dataReceiveAddress, long fileLength, EWatchUIType customUIType, boolean defalutUI, EWatchUIElementPosition timePosition, EWatchUIElementType upTimeType, EWatchUIElementType downTimeType, int color888, int size, int crc, int channel) {
        // Java requires the super call first, so the inherited settings are in place before this
        // class's own fields are assigned.
        super(defalutUI, timePosition, upTimeType, downTimeType, color888);
        this.dataReceiveAddress = dataReceiveAddress;
        this.fileLength = fileLength;
        this.customUIType = customUIType;
        this.size = size;
        this.crc = crc;
        this.channel = channel;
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

    public EWatchUIType getCustomUIType() {
        return customUIType;
    }

    public void setCustomUIType(EWatchUIType customUIType) {
        this.customUIType = customUIType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // The result ends with the parent's full "UICustomSetData{...}" block nested before the
        // closing brace.
        return "UIDataCustom{" +
                "dataReceiveAddress=" + dataReceiveAddress +
                ", fileLength=" + fileLength +
                ", customUIType=" + customUIType +
                ", size=" + size +
                ", crc=" + crc +
                ", channel=" + channel +
                ", " + super.toString() +
                '}';
    }
}
