/*
 * Exposes one lazily created pool manager named "HB-ThreadPools" through the holder idiom: the
 * nested handler class's static field is built on the first getInstance call.
 */
package com.evmero.protocol.util.thread;

public class HBThreadPools extends AbsThreadPoolManager {

    public static AbsThreadPoolManager getInstance() {
        return HBThreadPoolsHandler.instance;
    }

    @Override
    protected String getThreadPoolName() {
        return "HB-ThreadPools";
    }

    public static final class HBThreadPoolsHandler {
        private static final HBThreadPools instance = new HBThreadPools();
    }
}
