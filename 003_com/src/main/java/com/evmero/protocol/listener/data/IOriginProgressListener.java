package com.evmero.protocol.listener.data;

/**
 * Common type of the origin data read listeners.
 */
public interface IOriginProgressListener {
}
