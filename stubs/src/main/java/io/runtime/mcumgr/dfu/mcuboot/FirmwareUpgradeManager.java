/*
 * Stand-in, not the real mcumgr library (io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager): runs
 * a firmware upgrade over an McuMgrBleTransport. The stand-in transport has no device behind it,
 * so start() reports the start, the move to UPLOAD, and then the failure of the upload.
 */
package io.runtime.mcumgr.dfu.mcuboot;

import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;
import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;
import io.runtime.mcumgr.exception.McuMgrException;

public class FirmwareUpgradeManager implements FirmwareUpgradeController {

    public enum Mode { CONFIRM_ONLY }

    public enum State { NONE, UPLOAD }

    private final McuMgrBleTransport transport;
    private final FirmwareUpgradeCallback callback;
    private Mode mode = Mode.CONFIRM_ONLY;
    private State state = State.NONE;

    public FirmwareUpgradeManager(McuMgrBleTransport transport, FirmwareUpgradeCallback callback) {
        this.transport = transport;
        this.callback = callback;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void start(ImageSet images, Settings settings) {
        callback.onUpgradeStarted(this);
        state = State.UPLOAD;
        callback.onStateChanged(State.NONE, State.UPLOAD);
        if (!transport.isConnected()) {
            State failed = state;
            state = State.NONE;
            callback.onUpgradeFailed(failed, new McuMgrException(
                    "no mcumgr service behind the stand-in transport (" + images.size() + " image(s), "
                            + images.totalBytes() + " bytes not sent)"));
        }
    }

    public static class Settings {

        private final boolean eraseAppSettings;
        private final int estimatedSwapTime;
        private final int windowCapacity;
        private final int memoryAlignment;

        private Settings(Builder b) {
            eraseAppSettings = b.eraseAppSettings;
            estimatedSwapTime = b.estimatedSwapTime;
            windowCapacity = b.windowCapacity;
            memoryAlignment = b.memoryAlignment;
        }

        public static class Builder {
            private boolean eraseAppSettings;
            private int estimatedSwapTime;
            private int windowCapacity;
            private int memoryAlignment;

            public Builder setEraseAppSettings(boolean erase) {
                eraseAppSettings = erase;
                return this;
            }

            public Builder setEstimatedSwapTime(int time) {
                estimatedSwapTime = time;
                return this;
            }

            public Builder setWindowCapacity(int capacity) {
                windowCapacity = capacity;
                return this;
            }

            public Builder setMemoryAlignment(int alignment) {
                memoryAlignment = alignment;
                return this;
            }

            public Settings build() {
                return new Settings(this);
            }
        }
    }
}
