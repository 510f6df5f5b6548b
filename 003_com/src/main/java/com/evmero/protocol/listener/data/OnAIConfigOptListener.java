package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AIDeviceConfigBean;

/**
 * Listener for the AI configuration operations.
 */
public interface OnAIConfigOptListener {
    void onAIConfigRead(AIDeviceConfigBean config);
}
