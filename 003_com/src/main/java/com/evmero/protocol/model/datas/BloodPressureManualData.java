/*
 * Collects everything from one manual blood pressure test. That covers the result (heart rate,
 * systolic, diastolic, status, credibility), the user's height, weight, age and sex, the test
 * length, four hardware model numbers, two version strings and seven int arrays of samples. It is
 * a plain mutable holder with no constructor, so each field keeps its Java default until its
 * setter runs, and nothing checks ranges or array lengths.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class BloodPressureManualData {
    private int timeStamp;
    private int version;
    /**
     * measurementMode is a raw int, and this class does not check which modes are valid.
     */
    private int measurementMode;
    private int heartRate;
    /**
     * Systolic and diastolic are independent ints; nothing here requires systolic to be the larger
     * value.
     */
    private int systolic;
    private int diastolic;
    /**
     * testStatus and resultCredibility are raw ints with no mapping to an enum in this class.
     */
    private int testStatus;
    private int resultCredibility;
    /**
     * Height, weight and age are ints stored as given, with no units or ranges checked here.
     */
    private int height;
    private int weight;
    private int age;
    /**
     * Defaults to false, so a record whose sex was never set reads as not male.
     */
    private boolean male;
    /**
     * Test duration in seconds; each array below holds testTime or testTime * 50 entries.
     */
    private int testTime;
    private int testFailTimeoutCount;
    /**
     * The four model fields are plain ints, stored as received and not mapped to any enum here.
     */
    private int pumpModel;
    private int afeModel;
    private int accelerationModel;
    private int mcuModel;
    /**
     * Both version strings stay null until set and appear in quotes in toString, so an unset one
     * shows as 'null'.
     */
    private String algorithmVersion;
    private String softwareVersion;
    /**
     * Example: with testTime 30, each array holds either 30 or 1500 entries, but the setters
     * accept any length and nothing here checks that count.
     */
    private int[] attitudeArray;
    private int[] sportArray;
    private int[] pressureAdcArray;
    private int[] ppgAdcArray;
    /**
     * X, Y and Z are held in three separate arrays, with no check that their lengths match.
     */
    private int[] accelerationXArray;
    private int[] accelerationYArray;
    private int[] accelerationZArray;

    /**
     * timeStamp and version are plain ints stored as given; no unit or range is enforced here.
     */
    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMeasurementMode() {
        return measurementMode;
    }

    public void setMeasurementMode(int measurementMode) {
        this.measurementMode = measurementMode;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }

    public int getResultCredibility() {
        return resultCredibility;
    }

    public void setResultCredibility(int resultCredibility) {
        this.resultCredibility = resultCredibility;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    /**
     * testTime is not recomputed from the arrays, and changing it leaves the existing arrays at
     * their old lengths.
     */
    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public int getTestFailTimeoutCount() {
        return testFailTimeoutCount;
    }

    public void setTestFailTimeoutCount(int testFailTimeoutCount) {
        this.testFailTimeoutCount = testFailTimeoutCount;
    }

    public int getPumpModel() {
        return pumpModel;
    }

    public void setPumpModel(int pumpModel) {
        this.pumpModel = pumpModel;
    }

    public int getAfeModel() {
        return afeModel;
    }

    public void setAfeModel(int afeModel) {
        this.afeModel = afeModel;
    }

    public int getAccelerationModel() {
        return accelerationModel;
    }

    public void setAccelerationModel(int accelerationModel) {
        this.accelerationModel = accelerationModel;
    }

    public int getMcuModel() {
        return mcuModel;
    }

    public void setMcuModel(int mcuModel) {
        this.mcuModel = mcuModel;
    }

    public String getAlgorithmVersion() {
        return algorithmVersion;
    }

    public void setAlgorithmVersion(String algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Each array getter returns the stored array itself, not a copy, so writing into the result
     * changes this object.
     */
    public int[] getAttitudeArray() {
        return attitudeArray;
    }

    /**
     * Each array setter keeps the caller's array, so later writes by the caller also change this
     * record.
     */
    public void setAttitudeArray(int[] attitudeArray) {
        this.attitudeArray = attitudeArray;
    }

    public int[] getSportArray() {
        return sportArray;
    }

    public void setSportArray(int[] sportArray) {
        this.sportArray = sportArray;
    }

    public int[] getPressureAdcArray() {
        return pressureAdcArray;
    }

    public void setPressureAdcArray(int[] pressureAdcArray) {
        this.pressureAdcArray = pressureAdcArray;
    }

    public int[] getPpgAdcArray() {
        return ppgAdcArray;
    }

    public void setPpgAdcArray(int[] ppgAdcArray) {
        this.ppgAdcArray = ppgAdcArray;
    }

    public int[] getAccelerationXArray() {
        return accelerationXArray;
    }

    public void setAccelerationXArray(int[] accelerationXArray) {
        this.accelerationXArray = accelerationXArray;
    }

    public int[] getAccelerationYArray() {
        return accelerationYArray;
    }

    public void setAccelerationYArray(int[] accelerationYArray) {
        this.accelerationYArray = accelerationYArray;
    }

    public int[] getAccelerationZArray() {
        return accelerationZArray;
    }

    public void setAccelerationZArray(int[] accelerationZArray) {
        this.accelerationZArray = accelerationZArray;
    }

    @Override
    public String toString() {
        // Prints every array in full through Arrays.toString. With testTime 60, an array of
        // testTime * 50 entries adds 3000 numbers to one log line.
        return "BloodPressureManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", measurementMode=" + measurementMode +
                ", heartRate=" + heartRate +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", testStatus=" + testStatus +
                ", resultCredibility=" + resultCredibility +
                ", height=" + height +
                ", weight=" + weight +
                ", age=" + age +
                ", male=" + male +
                ", testTime=" + testTime +
                ", testFailTimeoutCount=" + testFailTimeoutCount +
                ", pumpModel=" + pumpModel +
                ", afeModel=" + afeModel +
                ", accelerationModel=" + accelerationModel +
                ", mcuModel=" + mcuModel +
                ", algorithmVersion='" + algorithmVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", attitudeArray=" + Arrays.toString(attitudeArray) +
                ", sportArray=" + Arrays.toString(sportArray) +
                ", pressureAdcArray=" + Arrays.toString(pressureAdcArray) +
                ", ppgAdcArray=" + Arrays.toString(ppgAdcArray) +
                ", accelerationXArray=" + Arrays.toString(accelerationXArray) +
                ", accelerationYArray=" + Arrays.toString(accelerationYArray) +
                ", accelerationZArray=" + Arrays.toString(accelerationZArray) +
                '}';
    }
}
