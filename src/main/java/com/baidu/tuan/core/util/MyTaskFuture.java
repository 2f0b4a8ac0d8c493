/*
 * Wraps a task's worker in a future whose completion hook makes sure the task still reaches the UI
 * thread when the worker never ran, and supplies the task's priority to its base class.
 */
package com.baidu.tuan.core.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

class MyTaskFuture extends ComparableFutureTask {
  final MyTask task;

  MyTaskFuture(MyTask task, Callable callable) {
    super(callable);
    this.task = task;
  }

  @Override
  protected void done() {
    try {
      Object result = get();
      // The worker posts its own result when it runs, so this posts only when the worker was never
      // invoked.
      task.postResultIfNotInvoked(result);
    } catch (InterruptedException e) {} catch (ExecutionException e) {
      throw new RuntimeException(
          "An error occured while executing doInBackground()", e.getCause());
    } catch (CancellationException e) {
      // Cancelled before the worker started: posting null still lets finish() call onCancelled on
      // the UI thread.
      task.postResultIfNotInvoked(null);
    } catch (Throwable t) {
      throw new RuntimeException(
          "An error occured while executing doInBackground()", t);
    }
  }

  @Override
  protected long priority() {
    return task.priority();
  }
}
