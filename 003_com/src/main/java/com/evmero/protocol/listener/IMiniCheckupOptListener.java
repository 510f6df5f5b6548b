package com.evmero.protocol.listener;

import com.evmero.protocol.model.datas.MiniCheckupDetailData;
import com.evmero.protocol.model.datas.MiniCheckupResultData;
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode;

/**
 * Callback for the progress, results and failures of a mini checkup test.
 */
public interface IMiniCheckupOptListener {
    void onMiniCheckupTestProgress(int progress);
    void onMiniCheckupSuccess(MiniCheckupResultData resultData);
    void onMiniCheckupDetailTestSuccess(MiniCheckupDetailData detailData);
    void onMiniCheckupTestFailed(EMiniCheckupTestErrorCode errorCode);
    void onMiniCheckupStopSuccess();
}
