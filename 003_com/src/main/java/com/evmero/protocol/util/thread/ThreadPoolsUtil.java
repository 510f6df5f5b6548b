package com.evmero.protocol.util.thread;

/**
 * Types of the background jobs run by the thread pools.
 */
public class ThreadPoolsUtil {

    /**
     * A job in two steps: doBackground runs on a pool thread, then onDo gets its result on the
     * main thread.
     */
    public interface SmartCall<T> {
        T doBackground();

        void onDo(T result);
    }
}
