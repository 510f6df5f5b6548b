package com.evmero.protocol.model.datas;

import java.util.Arrays;

/**
 * ECG diagnosis of a TCM diagnosis test, with the PAT value and the PPG signals added.
 */
public class TcmDiagnosis extends EcgDiagnosis {
    private float pat;
    private int[] ppgSignals;

    public float getPat() {
        return pat;
    }

    public void setPat(float pat) {
        this.pat = pat;
    }

    public int[] getPpgSignals() {
        return ppgSignals;
    }

    public void setPpgSignals(int[] ppgSignals) {
        this.ppgSignals = ppgSignals;
    }

    @Override
    public String toString() {
        return "TcmDiagnosis{" +
                "pat=" + pat +
                ", ppgSignals=" + Arrays.toString(ppgSignals) +
                ", " + super.toString() +
                '}';
    }
}
