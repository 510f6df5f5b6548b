/*
 * Holds one record: the date string and TimeData of its slot, its place among the packets of the
 * read, and rate, sport and step values. It also holds highValue and lowValue, three temp ints,
 * and distance and calorie doubles. It has a no-argument, a nine-argument and a fourteen-argument
 * constructor. calcType is set only through its setter, so it stays 0 unless set. OriginData3
 * extends this class and appends this toString to its own.
 */
package com.evmero.protocol.model.datas;

/**
 * Five-minute origin record of one day, with its position in the read (allPackage, packageNumber).
 */
public class OriginData {
    /**
     * date is kept as whatever String the caller supplies. Nothing here parses or validates it.
     */
    private String date;
    private TimeData mTime;
    /**
     * allPackage and packageNumber are plain ints. Nothing checks that packageNumber stays within
     * allPackage, or whether numbering starts at 0 or 1.
     */
    private int allPackage;
    private int packageNumber;
    private int rateValue;
    private int sportValue;
    private int stepValue;
    private int highValue;
    private int lowValue;
    /**
     * tempOne, tempTwo and tempThree are filled only by the fourteen-argument constructor or by
     * setters.
     */
    private int tempOne;
    private int tempTwo;
    private int tempThree;
    /**
     * disValue and calValue are the only double fields. calcType records which step formula
     * produced them.
     */
    private double disValue;
    private double calValue;
    /**
     * Step formula the distance and calories came from: 0 standard, 1 upgraded, 2 sport mode.
     */
    private int calcType;

    /**
     * Leaves every int at 0, both doubles at 0.0, and date and mTime at null, for callers that
     * fill the record through setters.
     */
    public OriginData() {
    }

    /**
     * Parameter order is date, allPackage, packageNumber and then mTime, which differs from the
     * field order. The temp, distance, calorie and calcType fields stay 0 here.
     */
    public OriginData(String date, int allPackage, int packageNumber, TimeData mTime, int rateValue, int sportValue, int stepValue, int highValue, int lowValue) {
        this.date = date;
        this.allPackage = allPackage;
        this.packageNumber = packageNumber;
        this.mTime = mTime;
        this.rateValue = rateValue;
        this.sportValue = sportValue;
        this.stepValue = stepValue;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    /**
     * Uses the same first nine parameters in the same order, then adds tempOne through calValue.
     * calcType is not a parameter, so a record built here reports 0 until setCalcType is called.
     */
    public OriginData(String date, int allPackage, int packageNumber, TimeData mTime, int rateValue, int sportValue, int stepValue, int highValue, int lowValue, int tempOne, int tempTwo, int tempThree, double disValue, double calValue) {
        this.date = date;
        this.allPackage = allPackage;
        this.packageNumber = packageNumber;
        this.mTime = mTime;
        this.rateValue = rateValue;
        this.sportValue = sportValue;
        this.stepValue = stepValue;
        this.highValue = highValue;
        this.lowValue = lowValue;
        this.tempOne = tempOne;
        this.tempTwo = tempTwo;
        this.tempThree = tempThree;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * getmTime and setmTime follow the field name literally, so JavaBeans introspection sees the
     * property mTime.
     */
    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getAllPackage() {
        return allPackage;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public int getTempOne() {
        return tempOne;
    }

    public void setTempOne(int tempOne) {
        this.tempOne = tempOne;
    }

    public int getTempTwo() {
        return tempTwo;
    }

    public void setTempTwo(int tempTwo) {
        this.tempTwo = tempTwo;
    }

    public int getTempThree() {
        return tempThree;
    }

    public void setTempThree(int tempThree) {
        this.tempThree = tempThree;
    }

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    public int getCalcType() {
        return calcType;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    /**
     * Prints every field, calcType last. OriginData3.toString embeds this whole text after its own
     * fields.
     */
    @Override
    public String toString() {
        return "OriginData{" +
                "date='" + date + '\'' +
                ", mTime=" + mTime +
                ", allPackage=" + allPackage +
                ", packageNumber=" + packageNumber +
                ", rateValue=" + rateValue +
                ", sportValue=" + sportValue +
                ", stepValue=" + stepValue +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                ", tempOne=" + tempOne +
                ", tempTwo=" + tempTwo +
                ", tempThree=" + tempThree +
                ", disValue=" + disValue +
                ", calValue=" + calValue +
                ", calcType=" + calcType +
                '}';
    }
}
