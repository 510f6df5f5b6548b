/*
 * Delivers the saved preview path to the task's callback; PreviewSaveTask posts it to its handler,
 * so onComplete runs on that handler's thread.
 */
package com.evmero.protocol.util;

/**
 * 成功回调任务
 */
class PreviewSuccessRunnable implements Runnable {
    final PreviewSaveTask task;
    final String path;

    PreviewSuccessRunnable(PreviewSaveTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void run() {
        task.callback.onComplete(path);
    }
}
