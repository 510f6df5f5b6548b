/*
 * Holds one snapshot of custom device settings: a status value from CustomOprate plus five boolean
 * flags. Each field has its own plain getter and setter with no checks, so callers fill the object
 * field by field and read it back. Until a setter runs, status stays null and every flag stays
 * false.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.CustomOprate;

/**
 * 客户自定义设置的数据
 */
public class CustomSettingData {
    /*
    * 对应status定义
    * */
    private CustomOprate.DCStatus status;
    /*
    * 是否有公制英制
    * */
    private boolean isHaveMetricSystem;
    /*
    * 公制英制对应的值
    * */
    private boolean metricSystemValue;
    /*
    * 是否是24小时
    * */
    private boolean is24Hour;
    /*
    * 是否开启自动心率检测
    * */
    private boolean isOpenAutoHeartDetect;
    /*
    * 是否开启自动血压检测
    * */
    private boolean isOpenAutoBpDetect;

    public CustomOprate.DCStatus getStatus() {
        return status;
    }

    /**
     * Accepts null, since nothing here rejects it.
     */
    public void setStatus(CustomOprate.DCStatus status) {
        this.status = status;
    }

    public boolean isHaveMetricSystem() {
        return isHaveMetricSystem;
    }

    public void setHaveMetricSystem(boolean haveMetricSystem) {
        isHaveMetricSystem = haveMetricSystem;
    }

    public boolean isMetricSystemValue() {
        return metricSystemValue;
    }

    /**
     * Stored independently of isHaveMetricSystem, so setting one flag never changes the other.
     */
    public void setMetricSystemValue(boolean metricSystemValue) {
        this.metricSystemValue = metricSystemValue;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean isOpenAutoHeartDetect() {
        return isOpenAutoHeartDetect;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        isOpenAutoHeartDetect = openAutoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return isOpenAutoBpDetect;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        isOpenAutoBpDetect = openAutoBpDetect;
    }

    /**
     * Concatenates every field in declaration order, and status uses its own toString, so a null
     * status prints as the text null.
     */
    @Override
    public String toString() {
        return "CustomSettingData{" +
                "status=" + status +
                ", isHaveMetricSystem=" + isHaveMetricSystem +
                ", metricSystemValue=" + metricSystemValue +
                ", is24Hour=" + is24Hour +
                ", isOpenAutoHeartDetect=" + isOpenAutoHeartDetect +
                ", isOpenAutoBpDetect=" + isOpenAutoBpDetect +
                '}';
    }
}
