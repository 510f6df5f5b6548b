/*
 * Keeps six int arrays of blood-oxygen results for one record. The only constructor takes all six
 * at once, so there is no empty instance; any array can be swapped later through its setter.
 * Arrays are stored and returned by reference, and their lengths are never checked, so keeping
 * five entries per array is up to the caller.
 */
package com.evmero.protocol.model.datas.ecg;

import java.util.Arrays;

/**
 * Blood-oxygen values of a five-minute record, five per array.
 */
public class Spo2hMinuteData {
    private int[] spo2hValue;
    private int[] apneaResult;
    private int[] apneaCount;
    private int[] hypoxiaTime;
    private int[] cardiacLoad;
    /**
     * Stored like the other arrays; no code here uses it to filter or validate the values.
     */
    private int[] checkFlag;

    /**
     * Argument order is value, apnea result, apnea count, hypoxia time, cardiac load, check flag.
     * All are int arrays, so two swapped arguments still compile and end up in the wrong fields.
     */
    public Spo2hMinuteData(int[] spo2hValue, int[] apneaResult, int[] apneaCount, int[] hypoxiaTime, int[] cardiacLoad, int[] checkFlag) {
        this.spo2hValue = spo2hValue;
        this.apneaResult = apneaResult;
        this.apneaCount = apneaCount;
        this.hypoxiaTime = hypoxiaTime;
        this.cardiacLoad = cardiacLoad;
        this.checkFlag = checkFlag;
    }

    public int[] getSpo2hValue() {
        return spo2hValue;
    }

    public void setSpo2hValue(int[] spo2hValue) {
        this.spo2hValue = spo2hValue;
    }

    public int[] getApneaResult() {
        return apneaResult;
    }

    public void setApneaResult(int[] apneaResult) {
        this.apneaResult = apneaResult;
    }

    public int[] getApneaCount() {
        return apneaCount;
    }

    public void setApneaCount(int[] apneaCount) {
        this.apneaCount = apneaCount;
    }

    public int[] getHypoxiaTime() {
        return hypoxiaTime;
    }

    public void setHypoxiaTime(int[] hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    public int[] getCardiacLoad() {
        return cardiacLoad;
    }

    public void setCardiacLoad(int[] cardiacLoad) {
        this.cardiacLoad = cardiacLoad;
    }

    public int[] getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(int[] checkFlag) {
        this.checkFlag = checkFlag;
    }

    @Override
    public String toString() {
        // Each array goes through Arrays.toString, so a null array prints as null instead of
        // throwing.
        return "Spo2hMinuteData{" +
                "spo2hValue=" + Arrays.toString(spo2hValue) +
                ", apneaResult=" + Arrays.toString(apneaResult) +
                ", apneaCount=" + Arrays.toString(apneaCount) +
                ", hypoxiaTime=" + Arrays.toString(hypoxiaTime) +
                ", cardiacLoad=" + Arrays.toString(cardiacLoad) +
                ", checkFlag=" + Arrays.toString(checkFlag) +
                '}';
    }
}
