/*
 * Holds the three mode codes 0x01, 0x02 and 0x03 as static byte constants, also readable through
 * getters on the single shared INSTANCE.
 */
package com.evmero.protocol.operate;

public final class ModeConstants {

    public static final ModeConstants INSTANCE = new ModeConstants();
    public static final byte modeOne = 0x01;
    public static final byte modeTwo = 0x02;
    public static final byte modeThree = 0x03;

    private ModeConstants() {
    }

    public final byte getModeOne() {
        return modeOne;
    }

    public final byte getModeTwo() {
        return modeTwo;
    }

    public final byte getModeThree() {
        return modeThree;
    }
}
