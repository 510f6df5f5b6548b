package com.evmero.protocol.listener.base;

import java.util.UUID;

/**
 * Raw notify stream of the device: service, characteristic and the notified bytes.
 */
public interface IBleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);
}
