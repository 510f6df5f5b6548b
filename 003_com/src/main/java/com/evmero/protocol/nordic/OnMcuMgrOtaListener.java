/*
 * Callbacks that McuMgrOtaManager delivers on the main thread for each upgrade event. Completion,
 * failure and cancellation are terminal, and each is followed by releasing the transport.
 */
package com.evmero.protocol.nordic;

import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager;
import io.runtime.mcumgr.exception.McuMgrException;

public interface OnMcuMgrOtaListener {
    void onUpgradeStarted(FirmwareUpgradeController controller);
    
    void onStateChanged(FirmwareUpgradeManager.State prevState, FirmwareUpgradeManager.State newState);
    
    void onUpgradeCompleted();
    
    void onUpgradeFailed(FirmwareUpgradeManager.State state, McuMgrException e);
    
    void onUpgradeCanceled(FirmwareUpgradeManager.State state);
    
    /**
     * bytesSent, imageSize and timestamp are passed through unchanged from the upgrade manager's
     * progress callback.
     */
    void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp);
}
