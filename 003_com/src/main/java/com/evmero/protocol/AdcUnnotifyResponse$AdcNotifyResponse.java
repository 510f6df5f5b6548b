/*
 * Forwards each notification received after AdcUnnotifyResponse re-subscribes to the owning
 * manager's sendData, passing the payload unchanged, while the subscription result code is only
 * logged.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.UUID;

/**
 * ADC notify response: hands every QX17 ADC packet to the data acquisition handler.
 */
class AdcUnnotifyResponse$AdcNotifyResponse implements BleNotifyResponse {
    final AdcUnnotifyResponse owner;

    AdcUnnotifyResponse$AdcNotifyResponse(AdcUnnotifyResponse owner) {
        this.owner = owner;
    }

    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        // Service and characteristic UUIDs are not checked.
        owner.manager.sendData(value);
    }

    @Override
    public void onResponse(int code) {
        BluetoothLog.i("**[QX17] ADC notify onResponse code=" + code);
    }
}
