package com.evmero.protocol.model.datas;

/**
 * Lorenz (Poincare) analysis of a series of RR intervals, in milliseconds.
 */
public class RRLorenzInfo {
    /**
     * Number of RR pairs (RRn, RRn+1) in the plot.
     */
    private int count;
    private double meanRR;
    /**
     * Spread across the identity line: short-term variability.
     */
    private double sd1;
    /**
     * Spread along the identity line: long-term variability.
     */
    private double sd2;
    private double sd1Sd2Ratio;

    public RRLorenzInfo() {
    }

    public RRLorenzInfo(int count, double meanRR, double sd1, double sd2, double sd1Sd2Ratio) {
        this.count = count;
        this.meanRR = meanRR;
        this.sd1 = sd1;
        this.sd2 = sd2;
        this.sd1Sd2Ratio = sd1Sd2Ratio;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getMeanRR() {
        return meanRR;
    }

    public void setMeanRR(double meanRR) {
        this.meanRR = meanRR;
    }

    public double getSd1() {
        return sd1;
    }

    public void setSd1(double sd1) {
        this.sd1 = sd1;
    }

    public double getSd2() {
        return sd2;
    }

    public void setSd2(double sd2) {
        this.sd2 = sd2;
    }

    public double getSd1Sd2Ratio() {
        return sd1Sd2Ratio;
    }

    public void setSd1Sd2Ratio(double sd1Sd2Ratio) {
        this.sd1Sd2Ratio = sd1Sd2Ratio;
    }

    @Override
    public String toString() {
        return "RRLorenzInfo{" +
                "count=" + count +
                ", meanRR=" + meanRR +
                ", sd1=" + sd1 +
                ", sd2=" + sd2 +
                ", sd1Sd2Ratio=" + sd1Sd2Ratio +
                '}';
    }
}
