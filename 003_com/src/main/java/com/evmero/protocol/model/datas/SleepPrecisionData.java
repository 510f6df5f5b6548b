/*
 * Extends SleepData with over twenty int fields of scores, durations, modes and insomnia figures,
 * an insomnia period list, a source string and two ints named laster and next. Only the inherited
 * no-argument constructor is available, so every field is filled through setters and starts at
 * null or zero. setPresicionDate is the one method with logic: it sets both sleep times and the
 * date in one call, so the inherited date matches the wake-up time. toString prints this class's
 * fields first and then appends the parent's output.
 */
package com.evmero.protocol.model.datas;

import java.util.List;

/**
 * Precise sleep record, with scores, insomnia periods and the raw curve on top of SleepData.
 */
public class SleepPrecisionData extends SleepData {
    /**
     * Curve precision: 1 plain, 2 packed four points a byte.
     */
    private int accurateType;
    /**
     * sleepTag and the fields below are plain ints with no range or meaning enforced here. No enum
     * or constant in this class names their values.
     */
    private int sleepTag;
    /**
     * The five scores from getUpScore to sleepTimeScore are stored exactly as set, with no bounds
     * check and no total computed from them.
     */
    private int getUpScore;
    private int deepScore;
    private int sleepEfficiencyScore;
    private int fallAsleepScore;
    private int sleepTimeScore;
    /**
     * exitSleepMode and deepAndLightMode are ints, not enums, so any int is accepted and printed
     * as a number.
     */
    private int exitSleepMode;
    private int deepAndLightMode;
    /**
     * These four durations carry no unit in the code, unlike insomniaDuration, which is documented
     * in minutes. Confirm their unit before adding them to minute values.
     */
    private int otherDuration;
    private int firstDeepDuration;
    private int getUpDuration;
    private int getUpToDeepAve;
    /**
     * Seconds per curve point.
     */
    private int onePointDuration;
    private int insomniaTag;
    private int insomniaScore;
    /**
     * Nothing ties insomniaTimes to the size of insomniaBeanList. For example, a list of 3 periods
     * with insomniaTimes set to 2 is stored as given.
     */
    private int insomniaTimes;
    private int insomniaLength;
    /**
     * Minutes.
     */
    private int insomniaDuration;
    /**
     * Kept by reference and null until set; toString then prints insomniaBeanList=null.
     */
    private List<InsomniaTimeData> insomniaBeanList;
    /**
     * Raw curve bytes as hex.
     */
    private String sleepSourceStr;
    /**
     * laster and next are plain ints, zero until set. They take part in nothing here but their
     * accessors and toString.
     */
    private int laster;
    private int next;

    public int getAccurateType() {
        return accurateType;
    }

    public void setAccurateType(int accurateType) {
        this.accurateType = accurateType;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    /**
     * The field is getUpScore, so its accessor reads getGetUpScore and JavaBeans introspection
     * reports the property as getUpScore.
     */
    public int getGetUpScore() {
        return getUpScore;
    }

    public void setGetUpScore(int getUpScore) {
        this.getUpScore = getUpScore;
    }

    public int getDeepScore() {
        return deepScore;
    }

    public void setDeepScore(int deepScore) {
        this.deepScore = deepScore;
    }

    public int getSleepEfficiencyScore() {
        return sleepEfficiencyScore;
    }

    public void setSleepEfficiencyScore(int sleepEfficiencyScore) {
        this.sleepEfficiencyScore = sleepEfficiencyScore;
    }

    public int getFallAsleepScore() {
        return fallAsleepScore;
    }

    public void setFallAsleepScore(int fallAsleepScore) {
        this.fallAsleepScore = fallAsleepScore;
    }

    public int getSleepTimeScore() {
        return sleepTimeScore;
    }

    public void setSleepTimeScore(int sleepTimeScore) {
        this.sleepTimeScore = sleepTimeScore;
    }

    public int getExitSleepMode() {
        return exitSleepMode;
    }

    public void setExitSleepMode(int exitSleepMode) {
        this.exitSleepMode = exitSleepMode;
    }

    public int getDeepAndLightMode() {
        return deepAndLightMode;
    }

    public void setDeepAndLightMode(int deepAndLightMode) {
        this.deepAndLightMode = deepAndLightMode;
    }

    public int getOtherDuration() {
        return otherDuration;
    }

    public void setOtherDuration(int otherDuration) {
        this.otherDuration = otherDuration;
    }

    public int getFirstDeepDuration() {
        return firstDeepDuration;
    }

    public void setFirstDeepDuration(int firstDeepDuration) {
        this.firstDeepDuration = firstDeepDuration;
    }

    public int getGetUpDuration() {
        return getUpDuration;
    }

    public void setGetUpDuration(int getUpDuration) {
        this.getUpDuration = getUpDuration;
    }

    public int getGetUpToDeepAve() {
        return getUpToDeepAve;
    }

    public void setGetUpToDeepAve(int getUpToDeepAve) {
        this.getUpToDeepAve = getUpToDeepAve;
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public void setOnePointDuration(int onePointDuration) {
        this.onePointDuration = onePointDuration;
    }

    public int getInsomniaTag() {
        return insomniaTag;
    }

    public void setInsomniaTag(int insomniaTag) {
        this.insomniaTag = insomniaTag;
    }

    public int getInsomniaScore() {
        return insomniaScore;
    }

    public void setInsomniaScore(int insomniaScore) {
        this.insomniaScore = insomniaScore;
    }

    public int getInsomniaTimes() {
        return insomniaTimes;
    }

    public void setInsomniaTimes(int insomniaTimes) {
        this.insomniaTimes = insomniaTimes;
    }

    public int getInsomniaLength() {
        return insomniaLength;
    }

    public void setInsomniaLength(int insomniaLength) {
        this.insomniaLength = insomniaLength;
    }

    public int getInsomniaDuration() {
        return insomniaDuration;
    }

    public void setInsomniaDuration(int insomniaDuration) {
        this.insomniaDuration = insomniaDuration;
    }

    public List<InsomniaTimeData> getInsomniaBeanList() {
        return insomniaBeanList;
    }

    public void setInsomniaBeanList(List<InsomniaTimeData> insomniaBeanList) {
        this.insomniaBeanList = insomniaBeanList;
    }

    public String getSleepSourceStr() {
        return sleepSourceStr;
    }

    public void setSleepSourceStr(String sleepSourceStr) {
        this.sleepSourceStr = sleepSourceStr;
    }

    public int getLaster() {
        return laster;
    }

    public void setLaster(int laster) {
        this.laster = laster;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    /**
     * Sets the fall-asleep and wake-up times; the record's date is the wake-up day.
     */
    public void setPresicionDate(TimeData startTime, TimeData endTime) {
        setSleepDown(startTime);
        setSleepUp(endTime);
        // endTime must not be null. The call would throw NullPointerException after sleepDown and
        // sleepUp were already replaced, leaving the two times changed but date still holding its
        // earlier value.
        setDate(endTime.toDatabaseDateString());
    }

    @Override
    public String toString() {
        // Nests the parent's text inside this one, so the output reads SleepPrecisionData{…,
        // SleepData{…}}, with the parent's closing brace just before this class's own.
        return "SleepPrecisionData{" +
                "accurateType=" + accurateType +
                ", sleepTag=" + sleepTag +
                ", getUpScore=" + getUpScore +
                ", deepScore=" + deepScore +
                ", sleepEfficiencyScore=" + sleepEfficiencyScore +
                ", fallAsleepScore=" + fallAsleepScore +
                ", sleepTimeScore=" + sleepTimeScore +
                ", exitSleepMode=" + exitSleepMode +
                ", deepAndLightMode=" + deepAndLightMode +
                ", otherDuration=" + otherDuration +
                ", firstDeepDuration=" + firstDeepDuration +
                ", getUpDuration=" + getUpDuration +
                ", getUpToDeepAve=" + getUpToDeepAve +
                ", onePointDuration=" + onePointDuration +
                ", insomniaTag=" + insomniaTag +
                ", insomniaScore=" + insomniaScore +
                ", insomniaTimes=" + insomniaTimes +
                ", insomniaLength=" + insomniaLength +
                ", insomniaDuration=" + insomniaDuration +
                ", insomniaBeanList=" + insomniaBeanList +
                ", sleepSourceStr='" + sleepSourceStr + '\'' +
                ", laster=" + laster +
                ", next=" + next +
                ", " + super.toString() +
                '}';
    }
}
