package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.profile.ProfileCommands;

/**
 * Both reads run the base-class hook, then send a fixed command from ProfileCommands. The
 * g-sensor stream replies (steps and three-axis values) are parsed as SportDataOperate2 parses them.
 */
public class FeatureSwitchOperate extends SportDataOperate2 {
    @Override
    public void readFeatureSwitch(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        super.readFeatureSwitch(bluetoothClient, mac, writeResponse);
        super.send(ProfileCommands.READ_FEATURE_SWITCH, bluetoothClient, mac, writeResponse);
    }

    @Override
    public void readExtendedFeatureSwitch(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {
        super.readExtendedFeatureSwitch(bluetoothClient, mac, writeResponse);
        super.send(ProfileCommands.READ_EXTENDED_FEATURE_SWITCH, bluetoothClient, mac, writeResponse);
    }
}
