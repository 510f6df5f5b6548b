package com.evmero.protocol.listener.data;

/**
 * Listener for the AI configuration operations.
 */
public interface OnAIConfigOptListener {
}
