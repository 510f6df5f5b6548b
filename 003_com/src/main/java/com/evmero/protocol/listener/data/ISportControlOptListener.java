package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportControlDataInfo;

/**
 * Result of sport control commands and the sport data reported.
 */
public interface ISportControlOptListener {
    void onSportControlOptSuccess();
    void onSportControlOptFail();
    void onSportControlDataChange(SportControlDataInfo info);
}
