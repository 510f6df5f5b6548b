package com.evmero.protocol.link.classic;

/**
 * Receiver of the classic-Bluetooth events that ClassicNotifier hands to each registered entry.
 */
public interface ClassicManager {
}
