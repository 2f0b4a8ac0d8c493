/*
 * Runs the task's background work and posts its result.
 */
package com.baidu.tuan.core.util;

class MyTaskWorker extends MyTask.WorkerRunnable {
  final MyTask task;

  MyTaskWorker(MyTask task) {
    this.task = task;
  }

  @Override
  public Object call() throws Exception {
    // Set first, so done() never posts a second result.
    task.mTaskInvoked.set(true);
    return task.postResult(task.doInBackground(mParams));
  }
}
