/*
 * Callback for a body component detection, ending in success with a BodyComponent, failure with a
 * DetectState, or a stop.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BodyComponent;
import com.evmero.protocol.model.enums.DetectState;

/**
 * Body component detection progress, result, stop and failure.
 */
public interface IBodyComponentDetectListener extends IListener {
    /**
     * Each progress report carries both a progress value and a second count as ints.
     */
    void onDetecting(int progress, int second);
    void onDetectSuccess(BodyComponent bodyComponent);
    void onDetectFailed(DetectState detectState);
    void onDetectStop();
}
