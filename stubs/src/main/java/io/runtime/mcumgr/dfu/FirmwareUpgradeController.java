/*
 * Stand-in, not the real mcumgr library (io.runtime.mcumgr.dfu.FirmwareUpgradeController): the
 * handle of a running upgrade given to FirmwareUpgradeCallback.onUpgradeStarted.
 */
package io.runtime.mcumgr.dfu;

public interface FirmwareUpgradeController {
}
