/*
 * Pairs two int frequencies for an ECG test, set either through the two-argument constructor or
 * through setters.
 */
package com.evmero.protocol.model.datas;

public class EcgDetectInfo {
    /**
     * Sampling frequency of the ADC samples.
     */
    private int frequency;
    /**
     * Frequency the waveform is drawn at.
     */
    private int drawFrequency;

    /**
     * Leaves both frequencies at 0 until the setters run.
     */
    public EcgDetectInfo() {
    }

    /**
     * Takes the sampling frequency first and the draw frequency second. Both are ints, so swapped
     * arguments still compile. No relation between the two is checked.
     */
    public EcgDetectInfo(int frequency, int drawFrequency) {
        this.frequency = frequency;
        this.drawFrequency = drawFrequency;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    public void setDrawFrequency(int drawFrequency) {
        this.drawFrequency = drawFrequency;
    }

    @Override
    public String toString() {
        return "EcgDetectInfo{" +
                "frequency=" + frequency +
                ", drawFrequency=" + drawFrequency +
                '}';
    }
}
