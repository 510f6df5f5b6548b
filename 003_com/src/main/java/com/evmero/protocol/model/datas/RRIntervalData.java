/*
 * Holds one block of RR interval values as an int array. With it are the TimeData it belongs to, a
 * day state, the block's number and the total block count. All are filled through setters and stay
 * null or zero until then.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class RRIntervalData {
    private TimeData date;
    private int dayState;
    private int blockNumber;
    private int totalBlock;
    private int[] data;

    public TimeData getDate() {
        return date;
    }

    public void setDate(TimeData date) {
        this.date = date;
    }

    public int getDayState() {
        return dayState;
    }

    public void setDayState(int dayState) {
        this.dayState = dayState;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(int blockNumber) {
        this.blockNumber = blockNumber;
    }

    public int getTotalBlock() {
        return totalBlock;
    }

    public void setTotalBlock(int totalBlock) {
        this.totalBlock = totalBlock;
    }

    public int[] getData() {
        return data;
    }

    /**
     * Stores the caller's array itself, not a copy. Writing into that array later changes this
     * object's data, and the same goes for the array that getData returns.
     */
    public void setData(int[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, for example [812, 790] for a two-element array, or
        // null when unset, instead of the array's identity string.
        return "RRIntervalData{" +
                "date=" + date +
                ", dayState=" + dayState +
                ", blockNumber=" + blockNumber +
                ", totalBlock=" + totalBlock +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
