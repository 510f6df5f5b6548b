package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.DebugCmd;

/**
 * Status of a device debug command.
 */
public interface IF2DebugListener extends IListener {
    void onIF2DebugStatusChanged(boolean enable, DebugCmd debugCmd);
}
