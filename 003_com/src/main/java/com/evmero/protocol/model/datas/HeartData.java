/*
 * Pairs an EHeartStatus with one int named data, both filled through setters after the implicit
 * constructor; until then the status is null and data is 0, and toString prints both.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartStatus;

public class HeartData {
    private EHeartStatus heartStatus;
    private int data;

    public EHeartStatus getHeartStatus() {
        return heartStatus;
    }

    public void setHeartStatus(EHeartStatus heartStatus) {
        this.heartStatus = heartStatus;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HeartData{" +
                "heartStatus=" + heartStatus +
                ", data=" + data +
                '}';
    }
}
