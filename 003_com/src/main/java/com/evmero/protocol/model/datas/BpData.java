/*
 * Carries one set of pressure values together with a progress count, a flag saying whether that
 * count applies, and an EBPDetectStatus. All of them are written through plain setters and echoed
 * by toString.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBPDetectStatus;

public class BpData {
    private int highPressure;
    private int lowPressure;
    private int progress;
    /**
     * Kept apart from progress. A progress of 0 with haveProgress false is a different state from
     * the same progress with haveProgress true, and no setter updates one from the other.
     */
    private boolean haveProgress;
    /**
     * Null until setStatus is called, in which case toString prints status=null.
     */
    private EBPDetectStatus status;

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isHaveProgress() {
        return haveProgress;
    }

    public void setHaveProgress(boolean haveProgress) {
        this.haveProgress = haveProgress;
    }

    public EBPDetectStatus getStatus() {
        return status;
    }

    public void setStatus(EBPDetectStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BpData{" +
                "highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                ", progress=" + progress +
                ", haveProgress=" + haveProgress +
                ", status=" + status +
                '}';
    }
}
