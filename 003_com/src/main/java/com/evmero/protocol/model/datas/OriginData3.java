/*
 * Extends OriginData with int arrays, a wear int, a blood glucose float with its
 * EBloodGlucoseRiskLevel enum, a BloodComponent reference and two float temperatures. It inherits
 * the date, packet position and five-minute values. Arrays are stored and returned by reference
 * with no copying or length check, so a caller that mutates a returned array changes this record.
 * toString lists the new fields first and then embeds the full parent string.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import java.util.Arrays;

/**
 * Five-minute origin record of the third protocol version, with the per-minute arrays it adds.
 */
public class OriginData3 extends OriginData {
    /**
     * gesture and every other int[] field stay null until set. Nothing ties their lengths
     * together, so code that pairs ppgs[i] with ecgs[i] must check both lengths first.
     */
    private int[] gesture;
    /**
     * wear is one int for the whole record, unlike the arrays beside it.
     */
    private int wear;
    private int[] ppgs;
    private int[] ecgs;
    private int[] resRates;
    private int[] sleepStates;
    /**
     * bloodGlucose is a float with a separate risk enum. Nothing here derives the enum from the
     * float, and the enum stays null until it is set.
     */
    private float bloodGlucose;
    private EBloodGlucoseRiskLevel bloodGlucoseRiskLevel;
    /**
     * oxygens, apneaResults, hypoxiaTimes, isHypoxias, cardiacLoads and corrects are independent
     * arrays. Setting one leaves the others unchanged.
     */
    private int[] oxygens;
    private int[] apneaResults;
    private int[] hypoxiaTimes;
    private int[] isHypoxias;
    private int[] cardiacLoads;
    private int[] corrects;
    /**
     * This field's type is BloodComponent, not MiniCheckupBloodComponent. Its accessors are
     * getBloodComposition and setBloodComposition.
     */
    private BloodComponent bloodComposition;
    /**
     * baseTemperature and temperature are floats, while the inherited tempOne, tempTwo and
     * tempThree are ints. The two sets are independent, and neither is copied into the other.
     */
    private float baseTemperature;
    private float temperature;

    public int[] getGesture() {
        return gesture;
    }

    public void setGesture(int[] gesture) {
        this.gesture = gesture;
    }

    public int getWear() {
        return wear;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

    /**
     * Returns the stored array itself, so writing ppgs[0] through the result changes this record.
     */
    public int[] getPpgs() {
        return ppgs;
    }

    public void setPpgs(int[] ppgs) {
        this.ppgs = ppgs;
    }

    public int[] getEcgs() {
        return ecgs;
    }

    public void setEcgs(int[] ecgs) {
        this.ecgs = ecgs;
    }

    public int[] getResRates() {
        return resRates;
    }

    public void setResRates(int[] resRates) {
        this.resRates = resRates;
    }

    public int[] getSleepStates() {
        return sleepStates;
    }

    public void setSleepStates(int[] sleepStates) {
        this.sleepStates = sleepStates;
    }

    public float getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(float bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public EBloodGlucoseRiskLevel getBloodGlucoseRiskLevel() {
        return bloodGlucoseRiskLevel;
    }

    public void setBloodGlucoseRiskLevel(EBloodGlucoseRiskLevel bloodGlucoseRiskLevel) {
        this.bloodGlucoseRiskLevel = bloodGlucoseRiskLevel;
    }

    public int[] getOxygens() {
        return oxygens;
    }

    public void setOxygens(int[] oxygens) {
        this.oxygens = oxygens;
    }

    public int[] getApneaResults() {
        return apneaResults;
    }

    public void setApneaResults(int[] apneaResults) {
        this.apneaResults = apneaResults;
    }

    public int[] getHypoxiaTimes() {
        return hypoxiaTimes;
    }

    public void setHypoxiaTimes(int[] hypoxiaTimes) {
        this.hypoxiaTimes = hypoxiaTimes;
    }

    public int[] getIsHypoxias() {
        return isHypoxias;
    }

    public void setIsHypoxias(int[] isHypoxias) {
        this.isHypoxias = isHypoxias;
    }

    public int[] getCardiacLoads() {
        return cardiacLoads;
    }

    public void setCardiacLoads(int[] cardiacLoads) {
        this.cardiacLoads = cardiacLoads;
    }

    public int[] getCorrects() {
        return corrects;
    }

    public void setCorrects(int[] corrects) {
        this.corrects = corrects;
    }

    public BloodComponent getBloodComposition() {
        return bloodComposition;
    }

    public void setBloodComposition(BloodComponent bloodComposition) {
        this.bloodComposition = bloodComposition;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public void setBaseTemperature(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an unset array and bracketed values otherwise, so an
        // int[] of 1 and 2 shows as [1, 2]. The parent's full string follows after a comma, which
        // nests one set of braces inside another.
        return "OriginData3{" +
                "gesture=" + Arrays.toString(gesture) +
                ", wear=" + wear +
                ", ppgs=" + Arrays.toString(ppgs) +
                ", ecgs=" + Arrays.toString(ecgs) +
                ", resRates=" + Arrays.toString(resRates) +
                ", sleepStates=" + Arrays.toString(sleepStates) +
                ", bloodGlucose=" + bloodGlucose +
                ", bloodGlucoseRiskLevel=" + bloodGlucoseRiskLevel +
                ", oxygens=" + Arrays.toString(oxygens) +
                ", apneaResults=" + Arrays.toString(apneaResults) +
                ", hypoxiaTimes=" + Arrays.toString(hypoxiaTimes) +
                ", isHypoxias=" + Arrays.toString(isHypoxias) +
                ", cardiacLoads=" + Arrays.toString(cardiacLoads) +
                ", corrects=" + Arrays.toString(corrects) +
                ", bloodComposition=" + bloodComposition +
                ", baseTemperature=" + baseTemperature +
                ", temperature=" + temperature +
                ", " + super.toString() +
                '}';
    }
}
