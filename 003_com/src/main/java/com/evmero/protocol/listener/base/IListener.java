package com.evmero.protocol.listener.base;

/**
 * Marker for every listener that the operate classes receive and cast to its own type.
 */
public interface IListener {
}
