/*
 * Callback for reading RR interval data: each progress call carries a float and the current
 * record, and the completion call carries the day state and a list of records.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.DayState;
import com.evmero.protocol.model.datas.RRIntervalData;
import java.util.List;

/**
 * RR interval data read from the device, with progress.
 */
public interface IRRIntervalProgressListener extends IListener {
    void onReadRRIntervalProgressChanged(float progress, RRIntervalData rrIntervalData);
    void onReadRRIntervalComplete(DayState dayState, List<RRIntervalData> rrIntervalDataList);
}
