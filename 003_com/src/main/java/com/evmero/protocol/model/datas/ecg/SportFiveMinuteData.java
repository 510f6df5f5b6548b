/*
 * Holds the activity totals of one five-minute record as six ints: step, distance, calories,
 * sport, pose and wear. Each has a getter and setter, and toString prints all six.
 */
package com.evmero.protocol.model.datas.ecg;

public class SportFiveMinuteData {
    private int step;
    private int dis;
    private int kal;
    private int sport;
    private int pose;
    private int wear;

    /**
     * All six fields start at 0, which toString prints the same as a measured 0.
     */
    public SportFiveMinuteData() {
    }

    /**
     * Parameter order step, dis, kal, sport, pose, wear matches the field order. Every parameter
     * is an int, so swapped arguments are not caught by the compiler.
     */
    public SportFiveMinuteData(int step, int dis, int kal, int sport, int pose, int wear) {
        this.step = step;
        this.dis = dis;
        this.kal = kal;
        this.sport = sport;
        this.pose = pose;
        this.wear = wear;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public int getKal() {
        return kal;
    }

    public void setKal(int kal) {
        this.kal = kal;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public int getPose() {
        return pose;
    }

    public void setPose(int pose) {
        this.pose = pose;
    }

    public int getWear() {
        return wear;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

    @Override
    public String toString() {
        return "SportFiveMinuteData{" +
                "step=" + step +
                ", dis=" + dis +
                ", kal=" + kal +
                ", sport=" + sport +
                ", pose=" + pose +
                ", wear=" + wear +
                '}';
    }
}
