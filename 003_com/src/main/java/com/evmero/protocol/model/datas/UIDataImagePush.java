/*
 * Describes the image-push area the device reports: file length, receive address, height, width
 * and a timeout. Besides plain accessors, it derives one value from the width and height: the byte
 * size of a full-area image.
 */
package com.evmero.protocol.model.datas;

/**
 * Image-push area reported by the device.
 */
public class UIDataImagePush {
    private long fileLength;
    private int dataReceiveAddress;
    private int height;
    private int width;
    private int timeout;

    /**
     * fileLength comes before dataReceiveAddress and height before width here, the reverse of the
     * other area classes, so the int arguments are easy to swap by mistake.
     */
    public UIDataImagePush(long fileLength, int dataReceiveAddress, int height, int width, int timeout) {
        this.fileLength = fileLength;
        this.dataReceiveAddress = dataReceiveAddress;
        this.height = height;
        this.width = width;
        this.timeout = timeout;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getDataReceiveAddress() {
        return dataReceiveAddress;
    }

    public void setDataReceiveAddress(int dataReceiveAddress) {
        this.dataReceiveAddress = dataReceiveAddress;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Longest converted image the area takes: a full-area image at four bytes a pixel.
     */
    public int getDataCanSendLength() {
        // Uses int arithmetic. For example, 240 by 240 gives 240 * 240 * 4 = 230400 bytes. A zero
        // width or height gives 0, a negative one gives a negative length, and a product above
        // Integer.MAX_VALUE wraps.
        return width * height * 4;
    }

    @Override
    public String toString() {
        // getDataCanSendLength is not printed; it follows from the height and width.
        return "UIDataImagePush{" +
                "fileLength=" + fileLength +
                ", dataReceiveAddress=" + dataReceiveAddress +
                ", height=" + height +
                ", width=" + width +
                ", timeout=" + timeout +
                '}';
    }
}
