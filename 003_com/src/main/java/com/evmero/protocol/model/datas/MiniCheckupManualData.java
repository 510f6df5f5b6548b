/*
 * Holds one checkup record as flat values plus the same six nested sub-object types that
 * MiniCheckupDetailData uses. Beside the readings it carries record metadata: timeStamp, version,
 * type and id. Some readings have other names than in MiniCheckupDetailData, such as heart and
 * oxygen, and there are extra scalars such as bloodGlucoseRisk and baseTemperature. There is no
 * presence mask, so unset ints read 0, floats read 0.0 and sub-objects read null.
 */
package com.evmero.protocol.model.datas;

public class MiniCheckupManualData {
    /**
     * timeStamp is a signed 32-bit int, so its largest value is 2147483647. A long cast into it
     * wraps around, so callers must range-check before narrowing.
     */
    private int timeStamp;
    private int version;
    /**
     * version, type and id are bare ints. This class neither checks them nor derives anything from
     * them.
     */
    private int type;
    private int id;
    /**
     * heart, oxygen, pressure, emotion, fatigue and hrv are independent ints, and each reads 0
     * until set.
     */
    private int heart;
    private int oxygen;
    private int pressure;
    private int emotion;
    private int fatigue;
    private int hrv;
    /**
     * An int here but a byte in MiniCheckupDetailData. Copying across widens with the sign, so
     * byte -1 becomes int -1, not 255, unless the caller masks with 0xFF.
     */
    private int bloodGlucoseType;
    private float bloodGlucose;
    /**
     * A bare int code, whereas OriginData3 keeps its risk as an EBloodGlucoseRiskLevel enum.
     * Moving a value between the two needs an explicit mapping.
     */
    private int bloodGlucoseRisk;
    /**
     * baseTemperature and temperature are separate floats, and nothing here ties one to the other.
     */
    private float baseTemperature;
    private float temperature;
    /**
     * highValue and lowValue are plain ints. Nothing checks that the high value exceeds the low
     * one.
     */
    private int highValue;
    private int lowValue;
    /**
     * Each nested object is held by reference as passed in. Two records given the same instance
     * share it, so changing it through one changes both.
     */
    private MiniCheckupBasePersonalInfo basePersonalInfo;
    private MiniCheckupBPPhotoelectric bpPhotoelectric;
    private MiniCheckupBPAirPump bpAirPump;
    private MiniCheckupSkinElectricity skinElectricity;
    private MiniCheckupBloodComponent bloodComponent;
    private MiniCheckupBodyComponent bodyComponent;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public int getFatigue() {
        return fatigue;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getBloodGlucoseType() {
        return bloodGlucoseType;
    }

    public void setBloodGlucoseType(int bloodGlucoseType) {
        this.bloodGlucoseType = bloodGlucoseType;
    }

    public float getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(float bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public int getBloodGlucoseRisk() {
        return bloodGlucoseRisk;
    }

    public void setBloodGlucoseRisk(int bloodGlucoseRisk) {
        this.bloodGlucoseRisk = bloodGlucoseRisk;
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

    public MiniCheckupBasePersonalInfo getBasePersonalInfo() {
        return basePersonalInfo;
    }

    public void setBasePersonalInfo(MiniCheckupBasePersonalInfo basePersonalInfo) {
        this.basePersonalInfo = basePersonalInfo;
    }

    public MiniCheckupBPPhotoelectric getBpPhotoelectric() {
        return bpPhotoelectric;
    }

    public void setBpPhotoelectric(MiniCheckupBPPhotoelectric bpPhotoelectric) {
        this.bpPhotoelectric = bpPhotoelectric;
    }

    public MiniCheckupBPAirPump getBpAirPump() {
        return bpAirPump;
    }

    public void setBpAirPump(MiniCheckupBPAirPump bpAirPump) {
        this.bpAirPump = bpAirPump;
    }

    public MiniCheckupSkinElectricity getSkinElectricity() {
        return skinElectricity;
    }

    public void setSkinElectricity(MiniCheckupSkinElectricity skinElectricity) {
        this.skinElectricity = skinElectricity;
    }

    public MiniCheckupBloodComponent getBloodComponent() {
        return bloodComponent;
    }

    public void setBloodComponent(MiniCheckupBloodComponent bloodComponent) {
        this.bloodComponent = bloodComponent;
    }

    public MiniCheckupBodyComponent getBodyComponent() {
        return bodyComponent;
    }

    public void setBodyComponent(MiniCheckupBodyComponent bodyComponent) {
        this.bodyComponent = bodyComponent;
    }

    /**
     * Prints the scalars first, then each sub-object through its own toString, or null when that
     * sub-object is unset.
     */
    @Override
    public String toString() {
        return "MiniCheckupManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", type=" + type +
                ", id=" + id +
                ", heart=" + heart +
                ", oxygen=" + oxygen +
                ", pressure=" + pressure +
                ", emotion=" + emotion +
                ", fatigue=" + fatigue +
                ", hrv=" + hrv +
                ", bloodGlucoseType=" + bloodGlucoseType +
                ", bloodGlucose=" + bloodGlucose +
                ", bloodGlucoseRisk=" + bloodGlucoseRisk +
                ", baseTemperature=" + baseTemperature +
                ", temperature=" + temperature +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                ", basePersonalInfo=" + basePersonalInfo +
                ", bpPhotoelectric=" + bpPhotoelectric +
                ", bpAirPump=" + bpAirPump +
                ", skinElectricity=" + skinElectricity +
                ", bloodComponent=" + bloodComponent +
                ", bodyComponent=" + bodyComponent +
                '}';
    }
}
