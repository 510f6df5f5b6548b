/*
 * Holds a watch-UI reply as three raw ints that the constructor sets together; each can be
 * replaced by its setter. No method here interprets the status code.
 */
package com.evmero.protocol.model.datas;

/**
 * Reply to a watch-UI operation: the status, the area key and the packet type.
 */
public class UiData {
    /**
     * status is stored as received; which values mean success is not decided here.
     */
    private int status;
    private int key;
    private int packetType;

    public UiData(int status, int key, int packetType) {
        this.status = status;
        this.key = key;
        this.packetType = packetType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    @Override
    public String toString() {
        // The three ints print in decimal, in constructor order.
        return "UiData{" +
                "status=" + status +
                ", key=" + key +
                ", packetType=" + packetType +
                '}';
    }
}
