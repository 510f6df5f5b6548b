package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Response code of a command.
 */
public interface IResponseListener extends IListener {
    void response(int code);
}
