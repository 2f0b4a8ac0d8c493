/*
 * Runs the owning BackgroundTask's doInBackground with this worker's params and returns its
 * result.
 */
package com.baidu.newbridge.utils;

/**
 * 任务Worker Callable
 */
class TaskCallable extends BackgroundTask.WorkerCallable {
    final BackgroundTask owner;

    TaskCallable(BackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        return this.owner.doInBackground(this.params);
    }
}
