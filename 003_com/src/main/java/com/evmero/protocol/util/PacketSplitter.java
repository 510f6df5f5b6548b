/*
 * Splits a byte array into fixed-size packets, with the count set at construction by rounding up,
 * so 10 bytes at size 4 give 3 packets.
 */
package com.evmero.protocol.util;

public class PacketSplitter {
    private byte[] data;
    private int packetSize;
    private int packetCount;

    public PacketSplitter(byte[] data, int packetSize) {
        this.data = data;
        this.packetSize = packetSize;
        countPackets();
    }

    /**
     * Chunk idx starts at idx times chunkSize. A final short chunk, such as bytes 8 and 9 of 10 at
     * size 4, is copied at its true length, and data shorter than one chunk is returned as the
     * same array.
     */
    public byte[] copyChunk(byte[] data, int idx, int chunkSize) {
        if (data.length < chunkSize) {
            return data;
        }
        byte[] res = new byte[chunkSize];
        int offset = idx * chunkSize;
        if (offset + chunkSize > data.length) {
            res = new byte[data.length - offset];
            System.arraycopy(data, offset, res, 0, res.length);
        } else {
            System.arraycopy(data, offset, res, 0, res.length);
        }
        return res;
    }

    public void countPackets() {
        // Null or empty data leaves the count at 0, so getPacket returns null for every index.
        if (this.data == null || this.data.length == 0) {
            return;
        }
        if (this.data.length % this.packetSize == 0) {
            this.packetCount = this.data.length / this.packetSize;
        } else {
            this.packetCount = (this.data.length / this.packetSize) + 1;
        }
    }

    public int getPacketCount() {
        return packetCount;
    }

    public byte[] getPacket(int idx) {
        if (idx < packetCount) {
            return copyChunk(data, idx, packetSize);
        }
        return null;
    }


}
