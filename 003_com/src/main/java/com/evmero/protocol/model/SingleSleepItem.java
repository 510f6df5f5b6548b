/*
 * Mutable holder for one sleep packet: three ints and the hex content. The constructor sets all
 * four, setters can change each one, and no value is checked.
 */
package com.evmero.protocol.model;

/**
 * One packet of a sleep record.
 */
public class SingleSleepItem {
    private int sleepCount;
    /**
     * Nothing here ties curIndex to sleepCount; both values are stored exactly as passed.
     */
    private int curIndex;
    private int ver;
    /**
     * The 16 content bytes as hex.
     */
    private String content;

    /**
     * Arguments go in the order sleepCount, curIndex, ver, content. The first three are all ints,
     * so swapping two of them still compiles.
     */
    public SingleSleepItem(int sleepCount, int curIndex, int ver, String content) {
        this.sleepCount = sleepCount;
        this.curIndex = curIndex;
        this.ver = ver;
        this.content = content;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    public void setSleepCount(int sleepCount) {
        this.sleepCount = sleepCount;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SingleSleepItem{" +
                "sleepCount=" + sleepCount +
                ", curIndex=" + curIndex +
                ", ver=" + ver +
                ", content='" + content + '\'' +
                '}';
    }
}
