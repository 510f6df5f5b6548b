/*
 * Holds a step count, distance and calorie values as doubles, a step-formula code and three signed
 * 16-bit axis readings. There is no constructor, so every field is 0 until its setter runs.
 */
package com.evmero.protocol.model.datas;

public class SportData {
    private int step;
    private double dis;
    private double kcal;
    /**
     * Step formula: 0 standard, 1 upgraded, 2 values read from the device.
     */
    private int calcType;
    /**
     * Each axis value is a Java short with a range of -32768 to 32767. A caller holding an int
     * must cast, and out-of-range values wrap; for example, (short) 40000 becomes -25536.
     */
    private short triaxialX;
    private short triaxialY;
    private short triaxialZ;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    /**
     * The code is stored unchecked, so a value outside 0 to 2 is kept as given.
     */
    public int getCalcType() {
        return calcType;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public short getTriaxialX() {
        return triaxialX;
    }

    public void setTriaxialX(short triaxialX) {
        this.triaxialX = triaxialX;
    }

    public short getTriaxialY() {
        return triaxialY;
    }

    public void setTriaxialY(short triaxialY) {
        this.triaxialY = triaxialY;
    }

    public short getTriaxialZ() {
        return triaxialZ;
    }

    public void setTriaxialZ(short triaxialZ) {
        this.triaxialZ = triaxialZ;
    }

    @Override
    public String toString() {
        return "SportData{" +
                "step=" + step +
                ", dis=" + dis +
                ", kcal=" + kcal +
                ", calcType=" + calcType +
                ", triaxialX=" + triaxialX +
                ", triaxialY=" + triaxialY +
                ", triaxialZ=" + triaxialZ +
                '}';
    }
}
