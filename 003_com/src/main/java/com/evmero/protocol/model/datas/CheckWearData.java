/*
 * Wraps a single ECheckWear state, which is null until setCheckWearState is called; while it is
 * null, toString prints checkWearState=null.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;

public class CheckWearData {
    private ECheckWear checkWearState;

    public ECheckWear getCheckWearState() {
        return checkWearState;
    }

    /**
     * Accepts null, which puts the object back into its unset state.
     */
    public void setCheckWearState(ECheckWear checkWearState) {
        this.checkWearState = checkWearState;
    }

    @Override
    public String toString() {
        return "CheckWearData{" +
                "checkWearState=" + checkWearState +
                '}';
    }
}
