/*
 * Wraps a single EAllSetStatus behind accessors named geteAllSetStatus and seteAllSetStatus, which
 * keep the field's e prefix; the value is null until set.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetStatus;

public class KaaBaData {
    private EAllSetStatus eAllSetStatus;

    public EAllSetStatus geteAllSetStatus() {
        return eAllSetStatus;
    }

    public void seteAllSetStatus(EAllSetStatus eAllSetStatus) {
        this.eAllSetStatus = eAllSetStatus;
    }

    @Override
    public String toString() {
        return "KaaBaData{" +
                "eAllSetStatus=" + eAllSetStatus +
                '}';
    }
}
