package com.baidu.tuan.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p>MyTask enables proper and easy use of the UI thread. This class allows to
 * perform background operations and publish results on the UI thread without
 * having to manipulate threads and/or handlers.</p>
 *
 * <p>A structure building Task can be defined by following these steps:</p>
 *
 * <ol>
 *    <li>Create a class extended MyTask<Params, Progress, Result>.
 *        The 3 types used by an asynchronous task are the following:</p>
 *        <ol>
 *            <li><code>Params</code>, the type of the parameters sent to the task upon
 *            execution.</li>
 *            <li><code>Progress</code>, the type of the progress units published during
 *           the background computation.</li>
 *           <li><code>Result</code>, the type of the result of the background
 *           computation.</li>
 *         </ol>
 *  </li>
 *  <li>Override doInBackground</li>
 *  <li>When an asynchronous task is executed, the task goes through 4 steps:</p>
 *     <ol>
 *           <li>{@link #onPreExecute()}, invoked on the UI thread before the task
 *           is executed. This step is normally used to setup the task, for instance by
 *           showing a progress bar in the user interface.</li>
 *           <li>{@link #doInBackground(Object[])}, invoked on the background thread
 *           immediately after {@link #onPreExecute()} finished executing. This step is used
 *           to perform background computation that can take a long time. The parameters
 *           of the task are passed to this step. The result of the computation must be returned
 *           by this step and will be passed back to the last step. This step can also use
 *           {@link #publishProgress(Object[])} to publish one or more units
 *           of progress. These values are published on the UI thread, in the
 *           {@link #onProgressUpdate(Object[])} step.</li>
 *           <li>{@link #onProgressUpdate(Object[])}, invoked on the UI thread after a
 *           call to {@link #publishProgress(Object[])}. The timing of the execution is
 *           undefined. This method is used to display any form of progress in the user
 *           interface while the background computation is still executing. For instance,
 *           it can be used to animate a progress bar.</li>
 *           <li>{@link #onPostExecute(Object)}, invoked on the UI thread after the background
 *           computation finishes. The result of the background computation is passed to
 *           this step as a parameter.</li>
 *        </ol>
 *  </li>
 *</ol>
 *
 * <p>Threading rules</p>
 * <p>{@link MyTask#onPreExecute()}, {@link MyTask#onPostExecute(Object)},
 * {@link MyTask#onProgressUpdate(Object[])} are invoked on the UI thread</p>
 * <p>{@link #doInBackground(Object[])} is invoked on the background thread</p>
 * <p><strong>Warning:</strong> The task can be executed only once.</p>
 *
 */
@SuppressWarnings("all")
public abstract class MyTask<Params, Progress, Result> {
  /**
   * Bound to the main looper, so result and progress callbacks always run on the UI thread,
   * whichever thread sends the message.
   */
  private static class InternalHandler extends Handler {
    public InternalHandler() {
      super(Looper.getMainLooper());
    }

    @SuppressWarnings({ "unchecked", "RawUseOfParameterizedType" })
    @Override
    public void handleMessage(Message msg) {
      // Both message kinds carry an AsyncTaskResult. The what field decides whether mData is a
      // one-element result or the progress values.
      AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
      switch (msg.what) {
      // postResult always wraps exactly one value, so index 0 is the whole result, and it may be
      // null.
      case MESSAGE_POST_RESULT:
        // There is only one result
        result.mTask.finish(result.mData[0]);
        break;
      case MESSAGE_POST_PROGRESS:
        result.mTask.onProgressUpdate(result.mData);
        break;
      }
    }
  }

  /**
   * Pairs a task with its payload so that the single static handler knows which task to call back.
   */
  private static class AsyncTaskResult<Data> {
    final MyTask   mTask;
    final Data[] mData;

    AsyncTaskResult(MyTask task, Data... data) {
      mTask = task;
      mData = data;
    }
  }

  /**
   * mParams is written by executeOnExecutor before the future is submitted, and call() reads it on
   * the worker thread.
   */
  abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
    Params[] mParams;
  }

  private static final int                MESSAGE_POST_RESULT   = 0x01;

  private static final int                MESSAGE_POST_PROGRESS = 0x02;

  /**
   * Shared by every task. Ids follow creation order: the first task gets 0, the next 1, and so on.
   */
  private static final AtomicLong         ID_GEN                = new AtomicLong(0);
  private static final InternalHandler    sHandler              = new InternalHandler();

  /**
   * Set by the worker as soon as call() starts. If a task is cancelled before it runs, call()
   * never runs, and done() posts null instead. Either way finish() runs at most once.
   */
  final AtomicBoolean          mTaskInvoked          = new AtomicBoolean();

  private volatile Status                 mStatus               = Status.PENDING;

  private final long                      mId                   = ID_GEN.getAndIncrement();

  /**
   * Must be initialized before mFuture, because field initializers run in order and mFuture wraps
   * this worker.
   */
  private final WorkerRunnable<Params, Result> mWorker        = new MyTaskWorker(
      this);

  private final FutureTask<Result>        mFuture               = new MyTaskFuture(
      this, mWorker);

  /**
   * Runs on the UI thread. A cancelled task gets onCancelled(result) instead of onPostExecute,
   * even when doInBackground completed. Status becomes FINISHED only after the callback returns.
   */
  private void finish(Result result) {
    if (isCancelled()) {
      onCancelled(result);
    } else {
      onPostExecute(result);
    }
    mStatus = Status.FINISHED;
  }

  /**
   * Called on the worker thread. It returns the result so that call() can pass it on as the
   * future's value.
   */
  final Result postResult(Result result) {
    @SuppressWarnings({ "unchecked", "RawUseOfParameterizedType" })
    Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
        new AsyncTaskResult(this, result));
    message.sendToTarget();
    return result;
  }

  /**
   * Skips posting when the worker has already posted, so a task never receives a second finish().
   */
  final void postResultIfNotInvoked(Result result) {
    if (!mTaskInvoked.get()) {
      postResult(result);
    }
  }

  /**
   * <p>Attempts to cancel execution of this task. This attempt will
   * fail if the task has already completed, already been cancelled,
   * or could not be cancelled for some other reason. If successful,
   * and this task has not started when <tt>cancel</tt> is called,
   * this task should never run. {@link #onCancelled(Object)}
   * will be called instead of {@link #onPostExecute(Object)}. If the
   * task has already started, then the <tt>mayInterruptIfRunning</tt>
   * parameter determines whether the thread executing this task
   * should be interrupted in an attempt to stop the task.</p>
   *
   * <p>{@link #isCancelled()} will return <tt>true</tt> after calling
   * <tt>cancel</tt></p>
   *
   * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
   *   task should be interrupted; otherwise, in-progress tasks are allowed
   *   to complete.
   *
   * @return <tt>false</tt> if the task could not be cancelled,
   *   typically because it has already completed normally;
   *   <tt>true</tt> otherwise
   *
   * @see #isCancelled()
   */
  public final boolean cancel(boolean mayInterruptIfRunning) {
    // Only changes the future's state. The UI callback arrives later, through done() and finish().
    return mFuture.cancel(mayInterruptIfRunning);
  }

  /**
   * The main work method
   * It is invoked on the background thread immediately after {@link #onPreExecute()}
   * This step is used to perform background computation that can take a long time
   * can use {@link #publishProgress(Object[])} to publish one or more units of progress
   */
  protected abstract Result doInBackground(Params... params);

  /**
   * The status check makes a task single-use, so a second call throws. onPreExecute runs
   * synchronously on the calling thread, before the task is submitted.
   */
  public final MyTask<Params, Progress, Result> executeOnExecutor(
      Executor exec, Params... params) {
    if (mStatus != Status.PENDING) {
      switch (mStatus) {
      case RUNNING:
        throw new IllegalStateException(
            "Cannot execute task: the task is already running.");
      case FINISHED:
        throw new IllegalStateException(
            "Cannot execute task: the task has already been executed "
                + "(a task can be executed only once)");
      default:
        break;
      }
    }

    // Set before onPreExecute, so a re-entrant execute from inside it throws.
    mStatus = Status.RUNNING;

    onPreExecute();

    // Must be stored before execute(), because the executor may start call() at once on another
    // thread.
    mWorker.mParams = params;
    exec.execute(mFuture);

    return this;
  }

  /**
   * Blocks the caller until the future completes. It throws CancellationException if the task was
   * cancelled.
   */
  public final Result get() throws InterruptedException, ExecutionException {
    return mFuture.get();
  }

  public final Result get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return mFuture.get(timeout, unit);
  }

  /**
   * Returns the current status of this task.
   */
  public final Status getStatus() {
    return mStatus;
  }

  /**
   * Returns <tt>true</tt> if this task was cancelled before it completed
   * normally. If you are calling {@link #cancel(boolean)} to cancel this
   * task, this method should be check to avoid race conditions.
   */
  public final boolean isCancelled() {
    return mFuture.isCancelled();
  }

  /**
   * Runs on the UI thread after {@link #cancel(boolean)} is invoked.
   */
  protected void onCancelled() {}

  /**
   * onCancelled(result) == {@link #onCancelled()}
   * Runs on the UI thread after {@link #cancel(boolean)} is invoked and
   * {@link #doInBackground(Object[])} has finished.
   */
  protected void onCancelled(Result result) {
    onCancelled();
  }

  /**
   * Runs on the UI thread after {@link #doInBackground(Object[])}.
   * The parameter from {@link #doInBackground(Object[])}
   *
   * @param result The result of the operation computed by {@link #doInBackground(Object[])}.
   */
  protected void onPostExecute(Result result) {}

  /**
   * Runs on the UI thread before {@link #doInBackground(Object[])}.
   */
  protected void onPreExecute() {}

  /**
   * Runs on the UI thread after {@link #publishProgress} is invoked.
   *
   * @param values The values indicating progress.
   */
  protected void onProgressUpdate(Progress... values) {}

  /**
   * Ordering key passed to MyTaskFuture. By default it is the creation id, so earlier tasks return
   * smaller values.
   */
  protected long priority() {
    return mId;
  }

  /**
   * Publishes progress values to {@link #onProgressUpdate(Object[])} on the UI thread,
   * unless the task has been cancelled.
   *
   * @param values The progress of the computation being executed.
   */
  public final void publishProgress(Progress... values) {
    // Progress published after cancel is dropped. Messages already queued are still delivered to
    // onProgressUpdate.
    if (!isCancelled()) {
      sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                             new AsyncTaskResult<Progress>(this, values)).sendToTarget();
    }
  }

  /**
   * Indicates the current status of the task. Each status will be set only once
   * during the lifetime of a task.
   */
  public enum Status {
    /**
     * The status is only ever set forward: RUNNING in executeOnExecutor, FINISHED in finish().
     */
    PENDING, RUNNING, FINISHED,
  }
}
