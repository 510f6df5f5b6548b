package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * CRCs of the sport mode records stored on the device.
 */
public interface ISportModelDataCrcListener extends IListener {
    void onSportCrcDataChange(int[] crcs);
    void onReadFail();
}
