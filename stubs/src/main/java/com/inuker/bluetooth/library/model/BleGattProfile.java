/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.model.BleGattProfile): the
 * services of a connected device, as the reply file's "service" lines list them.
 */
package com.inuker.bluetooth.library.model;

import java.util.List;

public class BleGattProfile {

    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return "BleGattProfile" + services;
    }
}
