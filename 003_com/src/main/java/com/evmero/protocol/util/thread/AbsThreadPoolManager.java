package com.evmero.protocol.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One pool of daemon threads per subclass, named after getThreadPoolName(). Background work runs
 * there; SmartCall results are handed to the main thread.
 */
public abstract class AbsThreadPoolManager {
    private final AtomicInteger threadCount = new AtomicInteger();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), runnable -> {
                Thread thread = new Thread(runnable, getThreadPoolName() + "-" + threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract String getThreadPoolName();

    /**
     * doBackground runs on a pool thread; onDo then runs on the main thread with its result. An
     * exception in doBackground ends the job without calling onDo.
     */
    public <T> void executeWitSmartCall(final ThreadPoolsUtil.SmartCall<T> call) {
        executor.execute(() -> {
            final T result = call.doBackground();
            mainHandler.post(() -> call.onDo(result));
        });
    }

    /**
     * Runs the task on a pool thread once delayMillis have passed.
     */
    public void postDelay(Runnable task, long delayMillis) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
