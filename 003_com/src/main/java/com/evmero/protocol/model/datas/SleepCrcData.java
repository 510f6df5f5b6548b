/*
 * Holds four int check values, one each for base sleep, insomnia, sleep curve and all sleep, set
 * one at a time through setters. Nothing here computes or compares them, and each reads zero until
 * set.
 */
package com.evmero.protocol.model.datas;

public class SleepCrcData {
    private int baseSleepCrc;
    private int insomniaCrc;
    private int sleepCurveCrc;
    private int allSleepCrc;

    public int getBaseSleepCrc() {
        return baseSleepCrc;
    }

    public void setBaseSleepCrc(int baseSleepCrc) {
        this.baseSleepCrc = baseSleepCrc;
    }

    public int getInsomniaCrc() {
        return insomniaCrc;
    }

    public void setInsomniaCrc(int insomniaCrc) {
        this.insomniaCrc = insomniaCrc;
    }

    public int getSleepCurveCrc() {
        return sleepCurveCrc;
    }

    public void setSleepCurveCrc(int sleepCurveCrc) {
        this.sleepCurveCrc = sleepCurveCrc;
    }

    public int getAllSleepCrc() {
        return allSleepCrc;
    }

    public void setAllSleepCrc(int allSleepCrc) {
        this.allSleepCrc = allSleepCrc;
    }

    @Override
    public String toString() {
        // Int concatenation prints the values in decimal, so a check value held elsewhere in hex
        // must be converted before it is compared with this output.
        return "SleepCrcData{" +
                "baseSleepCrc=" + baseSleepCrc +
                ", insomniaCrc=" + insomniaCrc +
                ", sleepCurveCrc=" + sleepCurveCrc +
                ", allSleepCrc=" + allSleepCrc +
                '}';
    }
}
