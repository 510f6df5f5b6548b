/*
 * Controls the ADC characteristic notification that streams raw optical sensor frames. It holds
 * the three callbacks that LightNotifyCallback reads on each notification. startNotify first
 * unsubscribes, and NotifyRestarter subscribes again once the unsubscribe answers. NotifyRestarter
 * reads the client and address fields, which are set only in the constructor.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IECGLightDataCallback;
import com.evmero.protocol.listener.data.IG08ProjectPPGLightCallBack;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.profile.ProfileCommands;

/**
 * 光感裸数据通知的开关与回调
 */

public class LightDataOperation {

    BluetoothClient bluetoothClient;

    String deviceAddress;

    /**
     * These callbacks can be set or replaced at any time. A null callback makes
     * LightNotifyCallback skip its branch.
     */
    ILightDataCallBack lightCallback;
    IECGLightDataCallback ecgCallback;
    IG08ProjectPPGLightCallBack ppgCallback;

    public LightDataOperation(BluetoothClient bluetoothClient,
                              String deviceAddress) {
        this.bluetoothClient = bluetoothClient;
        this.deviceAddress = deviceAddress;
    }
    /**
     * Sign-extends a 20-bit value, with bit 19 as the sign. 0x7FFFF stays 524287, 0x80000 becomes
     * 0xFFF80000 (-524288), and 0xFFFFF becomes -1. Bits above 19 are cleared for positive input
     * and set to one for negative input.
     */
    public static int toSigned20Bit(int raw20) {
        if (((raw20 >> 19) & 1) == 0) {
            // 正数：只保留低19位
            return raw20 & 0x7FFFF;
        } else {
            // 负数：高位补1
            return raw20 | 0xFFF00000;
        }
    }
    public void setLightCallback(ILightDataCallBack lightCallback) {
        this.lightCallback = lightCallback;
    }

    public void setEcgCallback(IECGLightDataCallback ecgCallback) {
        this.ecgCallback = ecgCallback;
    }
    public void setPpgCallback(IG08ProjectPPGLightCallBack ppgCallback) {
        this.ppgCallback = ppgCallback;
    }
    public void startNotify(INotifyResponse notifyResponse) {
        // 先取消通知，取消完成后再重新打开
        stopNotify(new NotifyRestarter(this, notifyResponse));

    }

    public void stopNotify(final INotifyResponse restartNotify) {
        bluetoothClient.unnotify(deviceAddress,
                ProfileCommands.ADC_SERVICE_UUID,
                ProfileCommands.ADC_CHARACTERISTIC_UUID,
                new BleUnnotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                        BluetoothLog.i("unnotify ADC,onResponse,success");
                        // The unnotify result code is passed on whatever it is. With a
                        // NotifyRestarter this triggers the new subscription; with null the stream
                        // stays stopped.
                        if (restartNotify != null) restartNotify.notifyState(code);
                    }
                });
    }

}
