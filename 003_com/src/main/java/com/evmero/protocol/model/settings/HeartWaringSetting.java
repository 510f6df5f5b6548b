/*
 * Holds an upper and a lower heart-rate limit and the warning switch. The constructor sets all
 * three, and setters can change them later.
 */
package com.evmero.protocol.model.settings;

/**
 * Heart-rate warning setting (0xAC): upper and lower limit and the switch.
 */
public class HeartWaringSetting {
    private int heartHigh;
    private int heartLow;
    private boolean isOpen;

    /**
     * The upper limit comes first, e.g. new HeartWaringSetting(150, 50, true). Nothing checks that
     * heartHigh is above heartLow, so swapped arguments are kept as given.
     */
    public HeartWaringSetting(int heartHigh, int heartLow, boolean isOpen) {
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
        this.isOpen = isOpen;
    }

    public int getHeartHigh() {
        return heartHigh;
    }

    public void setHeartHigh(int heartHigh) {
        this.heartHigh = heartHigh;
    }

    public int getHeartLow() {
        return heartLow;
    }

    public void setHeartLow(int heartLow) {
        this.heartLow = heartLow;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public String toString() {
        return "HeartWaringSetting{" +
                "heartHigh=" + heartHigh +
                ", heartLow=" + heartLow +
                ", isOpen=" + isOpen +
                '}';
    }
}
