/*
 * Handles the result of a BLE connect attempt. On success it reads device traits from the GATT
 * profile into the shared VPOperateManager and saves them. It then requests an MTU of 248 and, one
 * second later on the main thread, enables notifications. Every result is passed on to the connect
 * response.
 */
package com.evmero.protocol;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.util.VpBleByteUtil;

class ConnectCallback
        implements BleConnectResponse {
    final String address;
    final VPOperateManager manager;
    final String notifyKey;
    final INotifyResponse notifyResponse;
    final IConnectResponse connectResponse;

    /**
     * str is the device address and str1 the notify key; both are used for saving device info, and
     * the key is also used for enabling notifications.
     */
    ConnectCallback(VPOperateManager vpOperateManager, String str, String str1, INotifyResponse notifyResponse, IConnectResponse connectResponse) {
        manager = vpOperateManager;
        address = str;
        notifyKey = str1;
        this.notifyResponse = notifyResponse;
        this.connectResponse = connectResponse;
    }

    public void onConnectResult(int code, BleGattProfile bleGattProfile) {
        if (code == 0) {
            manager.isOadModel = VpBleByteUtil.isOadModel(bleGattProfile);
            manager.cpuType = VpBleByteUtil.getCpuType(bleGattProfile);
            manager.cpuPlatform = VpBleByteUtil.getCPUPlatform(bleGattProfile);
            VPOperateManager.saveUtil.saveDeviceBaseInfo(notifyKey, address, manager.isOadModel, manager.cpuType.getValue(), manager.cpuPlatform.getName());
            // Because of the delay, notifications are enabled about 1000 ms after the MTU change
            // below has already been requested.
            new Handler(Looper.getMainLooper()).postDelayed(new ConnectCallback$PostConnectTask(this), 1000L);
            manager.changeMTU(248, new MtuChangeLogger(manager));
        }
        // This is reported for every code. On failure, isOadModel still holds whatever value the last
        // successful connect left.
        connectResponse.connectState(code, bleGattProfile, manager.isOadModel);
        // This static flag is set on every result, failures included, from whatever profile came
        // back.
        VPOperateManager.isFindJLService =
                manager.hasJlCharacteristic(bleGattProfile);
    }

    public void onResponse(int code, Object obj) {
        onConnectResult(code, (BleGattProfile) obj);
    }
}
