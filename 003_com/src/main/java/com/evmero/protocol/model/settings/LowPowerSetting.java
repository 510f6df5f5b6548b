/*
 * Holds the seven integer fields of a low-power request in a mutable object. The one constructor
 * sets all seven, and each field has a plain getter and setter, so an instance can be built for
 * one request and then changed field by field. No value is checked or limited here, so any int is
 * stored exactly as given. toString prints every field in declaration order.
 */
package com.evmero.protocol.model.settings;

/**
 * Low-power mode request (0x03 0x02 frame). Operation 1 writes the values below, 2 reads them.
 */
public class LowPowerSetting {
    /**
     * oprateType is a raw int, not an enum, so a value other than 1 or 2 is stored without
     * complaint.
     */
    private int oprateType;
    /**
     * 1 opens low-power mode, 2 closes it.
     */
    private int resultState;
    private int notifyInt;
    private int trunwristerInt;
    private int normallightInt;
    private int shockdelayInt;
    private int shocktimeInt;

    /**
     * All seven parameters are ints, so passing two of them in the wrong order still compiles. The
     * order is oprateType, resultState, then notifyInt through shocktimeInt.
     */
    public LowPowerSetting(int oprateType, int resultState, int notifyInt, int trunwristerInt,
                           int normallightInt, int shockdelayInt, int shocktimeInt) {
        this.oprateType = oprateType;
        this.resultState = resultState;
        this.notifyInt = notifyInt;
        this.trunwristerInt = trunwristerInt;
        this.normallightInt = normallightInt;
        this.shockdelayInt = shockdelayInt;
        this.shocktimeInt = shocktimeInt;
    }

    public int getOprateType() {
        return oprateType;
    }

    public void setOprateType(int oprateType) {
        this.oprateType = oprateType;
    }

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public int getNotifyInt() {
        return notifyInt;
    }

    public void setNotifyInt(int notifyInt) {
        this.notifyInt = notifyInt;
    }

    public int getTrunwristerInt() {
        return trunwristerInt;
    }

    public void setTrunwristerInt(int trunwristerInt) {
        this.trunwristerInt = trunwristerInt;
    }

    public int getNormallightInt() {
        return normallightInt;
    }

    public void setNormallightInt(int normallightInt) {
        this.normallightInt = normallightInt;
    }

    public int getShockdelayInt() {
        return shockdelayInt;
    }

    public void setShockdelayInt(int shockdelayInt) {
        this.shockdelayInt = shockdelayInt;
    }

    public int getShocktimeInt() {
        return shocktimeInt;
    }

    public void setShocktimeInt(int shocktimeInt) {
        this.shocktimeInt = shocktimeInt;
    }

    @Override
    public String toString() {
        return "LowPowerSetting{" +
                "oprateType=" + oprateType +
                ", resultState=" + resultState +
                ", notifyInt=" + notifyInt +
                ", trunwristerInt=" + trunwristerInt +
                ", normallightInt=" + normallightInt +
                ", shockdelayInt=" + shockdelayInt +
                ", shocktimeInt=" + shocktimeInt +
                '}';
    }
}
