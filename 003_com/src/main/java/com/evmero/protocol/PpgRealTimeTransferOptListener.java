/*
 * Relays PPG high-frequency real-time transfer requests to the listener held by the shared
 * VPOperateManager, and reads that listener again on each call. Device requests also subscribe or
 * unsubscribe the BLE notify channel on the profile service and characteristic at the manager's
 * device address. App requests only reach the listener.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.data.IPPGRealTimeTransferOptListener;
import com.evmero.protocol.listener.data.IPPGRealTimeTransmissionListener;
import com.evmero.protocol.profile.ProfileCommands;

/**
 * PPG实时数据传输操作监听器
 */
class PpgRealTimeTransferOptListener implements IPPGRealTimeTransferOptListener {
    /**
     * Shared manager that supplies the app listener and the device address. Both are read when a
     * request arrives, so a listener set later still gets the requests that follow.
     */
    final VPOperateManager manager;

    PpgRealTimeTransferOptListener(VPOperateManager manager) {
        this.manager = manager;
    }

    /**
     * The app listener is told first. The subscription changes even when no listener is set.
     */
    @Override
    public void onDeviceRequestPPGRealTimeTransfer(boolean isOpen) {
        StringBuilder sb = new StringBuilder();
        sb.append("**设置PPG高频实时传输数据监听开启 addDevicePPGRealTimeTransferListener 设备请求开启/关闭高频传输 >>> ");
        sb.append(String.valueOf(isOpen));
        IPPGRealTimeTransmissionListener listener = manager.ppgRealTimeListener;
        if (listener != null) {
            listener.onDeviceRequestPPGRealTimeTransfer(isOpen);
        }
        // Opening subscribes to the profile characteristic, and incoming packets are parsed by
        // PpgRealTimeNotifyResponse. Closing unsubscribes, and its result is only logged.
        if (isOpen) {
            VPOperateManager.bluetoothClient.notify(manager.deviceAddress, ProfileCommands.serviceUuid, ProfileCommands.characteristicUuid, new PpgRealTimeTransferOptListener$PpgRealTimeNotifyResponse(this));
            // Returning here keeps an open request from falling through to the unsubscribe below.
            return;
        }
        VPOperateManager.bluetoothClient.unnotify(manager.deviceAddress, ProfileCommands.serviceUuid, ProfileCommands.characteristicUuid, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                BluetoothLog.i("**ECG ADC 通知 unnotify onResponse code = " + code);
            }
        });
    }

    @Override
    public void onAppRequestPPGRealTimeTransfer(boolean isOpen) {
        // App requests leave the notify subscription untouched, and with no listener set they are
        // dropped.
        IPPGRealTimeTransmissionListener listener = manager.ppgRealTimeListener;
        if (listener != null) {
            listener.onAppRequestPPGRealTimeTransfer(isOpen);
        }
    }
}
