package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.WeatherStatusData;

/**
 * Result of reading or setting the weather status.
 */
public interface IWeatherStatusDataListener extends IListener {
    void onWeatherDataChange(WeatherStatusData weatherStatusData);
}
