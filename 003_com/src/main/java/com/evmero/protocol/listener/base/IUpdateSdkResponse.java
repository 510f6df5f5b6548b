package com.evmero.protocol.listener.base;

/**
 * Response of an SDK info upload request: result code and message.
 */
public interface IUpdateSdkResponse {
    void response(int code, String msg);
}
