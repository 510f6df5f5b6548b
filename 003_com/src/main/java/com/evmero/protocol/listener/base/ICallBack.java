package com.evmero.protocol.listener.base;

/**
 * Callback of the user-info upload: stores the returned info and day, or reports a disconnect.
 */
public interface ICallBack {
    void savefirstDay();
    void saveAllInfo(String result);
    void saveServerDay(String day);
    void disConnect();
}
