package com.evmero.protocol.listener.data;

import java.util.List;

/**
 * PPG light values notified by the device, with the light state.
 */
public interface IG08ProjectPPGLightCallBack {
    void onPPGLightCallBack(int lightState, List<Integer> ppgData);
}
