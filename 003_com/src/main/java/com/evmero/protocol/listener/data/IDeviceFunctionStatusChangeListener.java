/*
 * Callback through which a listener learns that a device function changed to a new
 * EFunctionStatus; the nested enum names the functions it can report.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Change of the status of a device function.
 */
public interface IDeviceFunctionStatusChangeListener {
    /**
     * Receives the function that changed and its new status; UNKNOWN is one of the constants it
     * can receive.
     */
    void onFunctionStatusChanged(DeviceFunction function, EFunctionStatus status);

    /**
     * Device functions whose status change is reported.
     */
    enum DeviceFunction {
        UNKNOWN("unknown function"),
        HeartRateAutoDetect("heart rate auto detect"),
        BloodOxygenAutoDetect("blood oxygen auto detect"),
        HeartRateAlarm("heart rate alarm"),
        BloodPressureAlarm("blood pressure alarm"),
        HighTemperatureAlarm("high temperature alarm"),
        LowBloodOxygenAlarm("low blood oxygen alarm");

        /**
         * Label set once in the constructor and returned unchanged by getDes.
         */
        private final String des;

        DeviceFunction(String des) {
            this.des = des;
        }

        public String getDes() {
            return des;
        }
    }
}
