/*
 * Blood glucose callbacks fall into three groups. Detection gives progress, a value and a risk
 * level, a stop, or an error code with status. Single calibration is read or set as a switch with
 * one float. Multiple calibration keeps one MealInfo per meal.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.model.enums.EBloodGlucoseStatus;

/**
 * Blood glucose detection and calibration results.
 */
public interface IBloodGlucoseChangeListener extends IListener {
    void onBloodGlucoseDetect(int progress, float bloodGlucose, EBloodGlucoseRiskLevel riskLevel);
    void onBloodGlucoseStopDetect();
    void onDetectError(int errorCode, EBloodGlucoseStatus status);
    /**
     * Setting and reading a single calibration both return the switch and the adjusting value in
     * effect.
     */
    void onBloodGlucoseAdjustingSettingSuccess(boolean isOpen, float adjustingValue);
    void onBloodGlucoseAdjustingSettingFailed();
    void onBloodGlucoseAdjustingReadSuccess(boolean isOpen, float adjustingValue);
    void onBloodGlucoseAdjustingReadFailed();
    /**
     * A successful multiple-calibration setting returns no values, unlike the read below it, which
     * returns all three meals.
     */
    void onBGMultipleAdjustingSettingSuccess();
    void onBGMultipleAdjustingSettingFailed();
    void onBGMultipleAdjustingReadSuccess(boolean isOpen, MealInfo breakfast, MealInfo lunch,
            MealInfo dinner);
    void onBGMultipleAdjustingReadFailed();
}
