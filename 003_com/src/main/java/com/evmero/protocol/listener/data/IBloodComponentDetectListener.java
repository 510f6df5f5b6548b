/*
 * Callback for a blood component detection. Progress arrives as a byte together with a
 * BloodComponent, and a run ends in completion, in failure with its EBloodComponentDetectState, or
 * in a stop.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.enums.EBloodComponentDetectState;

/**
 * Blood component detection progress, result, stop and failure.
 */
public interface IBloodComponentDetectListener extends IListener {
    void onDetecting(byte progress, BloodComponent bloodComponent);
    void onDetectComplete(BloodComponent bloodComponent);
    void onDetectFailed(EBloodComponentDetectState detectState);
    void onDetectStop();
}
