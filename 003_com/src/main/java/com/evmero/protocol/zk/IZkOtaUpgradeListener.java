/*
 * Declares the callbacks that report each stage, the progress and any failure of a firmware
 * update.
 */
package com.evmero.protocol.zk;

public interface IZkOtaUpgradeListener {
     void onOtaUpgradeReady();

     void onOtaUpgradeStart();

     void onOtaUpgradeUpdating(int progress);

     void onOtaUpgradePause();

     void onOtaUpgradeContinue();

     void onOtaUpgradeSuccess();

     void onOtaUpgradeWaitFinish();

     void onOtaUpgradeFail(int errorType, String message);
}
