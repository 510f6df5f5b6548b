/*
 * Delivers a save failure to the task's callback; PreviewSaveTask posts it to its handler, so
 * onError runs on that handler's thread.
 */
package com.evmero.protocol.util;

/**
 * 错误回调任务
 */
class PreviewErrorRunnable implements Runnable {
    final PreviewSaveTask task;
    final Exception error;

    PreviewErrorRunnable(PreviewSaveTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.onError(error);
    }
}
