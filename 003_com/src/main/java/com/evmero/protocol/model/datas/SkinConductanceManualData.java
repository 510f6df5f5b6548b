/*
 * Holds one manual skin-conductance result: a timestamp, a version number and five int measures
 * (emotionLevel, skinMoisture, depressionRisk, snsActivation and cortisolValue). Every field is a
 * plain int with no range check. A zero can mean either a value never set or a measured zero.
 */
package com.evmero.protocol.model.datas;

public class SkinConductanceManualData {
    private int timeStamp;
    private int version;
    private int emotionLevel;
    private int skinMoisture;
    private int depressionRisk;
    private int snsActivation;
    private int cortisolValue;

    /**
     * This accessor is spelled getTimeStamp with a capital S, like PressureManualData, while the
     * QX17 classes use getTimestamp. Code that handles several of these classes must call each
     * spelling as it stands.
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

    public int getEmotionLevel() {
        return emotionLevel;
    }

    public void setEmotionLevel(int emotionLevel) {
        this.emotionLevel = emotionLevel;
    }

    public int getSkinMoisture() {
        return skinMoisture;
    }

    public void setSkinMoisture(int skinMoisture) {
        this.skinMoisture = skinMoisture;
    }

    public int getDepressionRisk() {
        return depressionRisk;
    }

    public void setDepressionRisk(int depressionRisk) {
        this.depressionRisk = depressionRisk;
    }

    public int getSnsActivation() {
        return snsActivation;
    }

    public void setSnsActivation(int snsActivation) {
        this.snsActivation = snsActivation;
    }

    public int getCortisolValue() {
        return cortisolValue;
    }

    public void setCortisolValue(int cortisolValue) {
        this.cortisolValue = cortisolValue;
    }

    /**
     * Prints timeStamp and version first, then the five measures as raw ints in field order.
     */
    @Override
    public String toString() {
        return "SkinConductanceManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", emotionLevel=" + emotionLevel +
                ", skinMoisture=" + skinMoisture +
                ", depressionRisk=" + depressionRisk +
                ", snsActivation=" + snsActivation +
                ", cortisolValue=" + cortisolValue +
                '}';
    }
}
