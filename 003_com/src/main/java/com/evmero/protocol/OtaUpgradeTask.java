/*
 * When run, registers the OTA listener with McuMgrOtaManager and reads the firmware file at
 * filePath. If the file passes the checks, it starts an upgrade in CONFIRM_ONLY mode.
 */
package com.evmero.protocol;

import com.evmero.protocol.nordic.McuMgrOtaManager;
import com.evmero.protocol.nordic.OnMcuMgrOtaListener;

import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager;

import java.io.File;

/**
 * OTA 升级任务 (Runnable)
 */
class OtaUpgradeTask implements Runnable {
    private final OnMcuMgrOtaListener listener;
    private final String filePath;
    private final VPOperateManager manager;

    OtaUpgradeTask(VPOperateManager manager, OnMcuMgrOtaListener listener, String filePath) {
        this.manager = manager;
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // Registration comes first, so the listener is added even when the file check below fails.
        McuMgrOtaManager.getInstance().addMcuMgrOtaListener(listener);
        File file = new File(filePath);
        // The file must exist, be a regular file and be longer than 10 bytes; a 10-byte file is
        // skipped.
        if (file.exists() && file.isFile() && file.length() > 10L) {
            byte[] bytes = VPOperateManager.readFileToBytes(filePath);
            // If the file cannot be read into bytes, no upgrade starts and nothing is reported.
            if (bytes != null) {
                McuMgrOtaManager.getInstance().upgrade(bytes, FirmwareUpgradeManager.Mode.CONFIRM_ONLY, false, 20000, 1, 4);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("ota文件异常，请检查升级文件：");
            sb.append(filePath);
        }
    }
}
