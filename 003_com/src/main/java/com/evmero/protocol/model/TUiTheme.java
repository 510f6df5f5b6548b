/*
 * Holds one server watch face entry: its CRC, bin protocol, dial shape, and file and preview
 * addresses, each read and set through a plain accessor.
 */
package com.evmero.protocol.model;

/**
 * One watch face offered by the server (system/getthemes). Gson fills the fields by name from the
 * JSON objects of the reply.
 */
public class TUiTheme {
    /**
     * Gson maps JSON keys to these field names, so renaming a field leaves it unset; a missing key
     * leaves an int at 0 and a String at null.
     */
    private int crc;
    private int binProtocol;
    private int dialShape;
    private String fileUrl;
    private String previewUrl;

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getBinProtocol() {
        return binProtocol;
    }

    public void setBinProtocol(int binProtocol) {
        this.binProtocol = binProtocol;
    }

    public int getDialShape() {
        return dialShape;
    }

    public void setDialShape(int dialShape) {
        this.dialShape = dialShape;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * Prints both addresses in full, so log output shows the file and preview locations.
     */
    @Override
    public String toString() {
        return "TUiTheme{" +
                "crc=" + crc +
                ", binProtocol=" + binProtocol +
                ", dialShape=" + dialShape +
                ", fileUrl='" + fileUrl + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                '}';
    }
}
