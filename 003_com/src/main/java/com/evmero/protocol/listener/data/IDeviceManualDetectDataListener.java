/*
 * Callback for reading manually measured records from the device. Progress comes as a float. Each
 * kind of measurement arrives as a list through its own method, from blood pressure to skin
 * conductance. The read ends with either a completion call or a failure call. It extends
 * IListener, so it can be passed wherever that type is accepted.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BloodComponentManualData;
import com.evmero.protocol.model.datas.BloodGlucoseManualData;
import com.evmero.protocol.model.datas.BloodOxygenManualData;
import com.evmero.protocol.model.datas.BloodPressureManualData;
import com.evmero.protocol.model.datas.BodyTemperatureManualData;
import com.evmero.protocol.model.datas.EmotionManualData;
import com.evmero.protocol.model.datas.FatigueManualData;
import com.evmero.protocol.model.datas.HeartRateManualData;
import com.evmero.protocol.model.datas.HrvManualData;
import com.evmero.protocol.model.datas.MetoManualData;
import com.evmero.protocol.model.datas.MiniCheckupManualData;
import com.evmero.protocol.model.datas.PressureManualData;
import com.evmero.protocol.model.datas.SkinConductanceManualData;
import java.util.List;

/**
 * Manually measured data read from the device, one list per kind.
 */
public interface IDeviceManualDetectDataListener extends IListener {
    /**
     * Called while the read runs with the current progress value; nothing here fixes the scale of
     * that value.
     */
    void onReadProgress(float progress);
    /**
     * Each data-change method from here on handles one record type, so one kind's list can be
     * handled without touching the others.
     */
    void onBloodPressureDataChange(List<BloodPressureManualData> dataList);
    void onHeartRateDataChange(List<HeartRateManualData> dataList);
    void onBloodGlucoseDataChange(List<BloodGlucoseManualData> dataList);
    void onPressureManualDataChange(List<PressureManualData> dataList);
    void onBloodOxygenDataChange(List<BloodOxygenManualData> dataList);
    void onBodyTemperatureDataChange(List<BodyTemperatureManualData> dataList);
    void onMetoManualDataChange(List<MetoManualData> dataList);
    void onHrvManualDataChange(List<HrvManualData> dataList);
    void onBloodComponentManualDataChange(List<BloodComponentManualData> dataList);
    void onMiniCheckupManualDataChange(List<MiniCheckupManualData> dataList);
    void onEmotionManualDataChange(List<EmotionManualData> dataList);
    void onFatigueManualDataChange(List<FatigueManualData> dataList);
    void onSkinConductanceManualDataChange(List<SkinConductanceManualData> dataList);
    /**
     * The read has two ending callbacks: onReadComplete for a read that finished and onReadFail
     * for one that did not.
     */
    void onReadComplete();
    void onReadFail();
}
