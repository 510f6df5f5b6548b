/*
 * Stand-in, not the real mcumgr library (io.runtime.mcumgr.dfu.FirmwareUpgradeCallback): the events
 * of one firmware upgrade; states are FirmwareUpgradeManager.State values passed as Object.
 */
package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.exception.McuMgrException;

public interface FirmwareUpgradeCallback {

    void onUpgradeStarted(FirmwareUpgradeController controller);

    void onStateChanged(Object prevState, Object newState);

    void onUpgradeCompleted();

    void onUpgradeFailed(Object state, McuMgrException error);

    void onUpgradeCanceled(Object state);

    void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp);
}
