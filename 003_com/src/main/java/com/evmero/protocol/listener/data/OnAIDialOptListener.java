package com.evmero.protocol.listener.data;

/**
 * Listener for the AI watch face operations.
 */
public interface OnAIDialOptListener {
}
