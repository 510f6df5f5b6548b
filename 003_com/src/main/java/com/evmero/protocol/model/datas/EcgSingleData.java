/*
 * Pairs one int array, origin, with four int readings, each behind a plain getter and setter that
 * store values as given.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class EcgSingleData {
    /**
     * Stored by reference and null until set; getOrigin returns the same array, so edits through
     * it change this object.
     */
    private int[] origin;
    /**
     * The four int readings default to 0 and are never range-checked.
     */
    private int heart;
    private int breath;
    private int hrv;
    private int qt;

    public int[] getOrigin() {
        return origin;
    }

    public void setOrigin(int[] origin) {
        this.origin = origin;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getQt() {
        return qt;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }

    /**
     * origin prints through Arrays.toString, listing its elements or null, followed by the four
     * ints.
     */
    @Override
    public String toString() {
        return "EcgSingleData{" +
                "origin=" + Arrays.toString(origin) +
                ", heart=" + heart +
                ", breath=" + breath +
                ", hrv=" + hrv +
                ", qt=" + qt +
                '}';
    }
}
