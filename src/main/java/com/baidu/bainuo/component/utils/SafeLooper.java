/*
 * Runs its own message loop on the main thread from inside a posted Runnable. It pulls messages
 * with MessageQueue.next and dispatches them to each message's target, both reached by reflection.
 * When dispatch throws, it reports the crash with stack trace, page history and digest to
 * statistics, then passes it to the registered callback and, unless dispatchException is set, to
 * the default uncaught handler. It then reposts itself to resume. install starts the loop;
 * uninstall sends an EXIT message that ends it and returns control to the normal Looper.
 */
package com.baidu.bainuo.component.utils;

import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.crashdigest.ExceptionDigestExtractor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SafeLooper implements Runnable {
    /**
     * Marker placed in Message.obj; the loop stops when it pulls a message carrying it.
     */
    private static final Object EXIT = new Object();
    /**
     * Captured when the class loads, so it holds the default handler from that moment.
     */
    private static Thread.UncaughtExceptionHandler androidExceptionHandler = null;
    /**
     * When true, crashes go only to the callback and the default handler is skipped.
     */
    private static boolean dispatchException = false;
    private static Handler handler = null;
    /**
     * Held weakly, so a discarded callback simply stops receiving crashes.
     */
    private static WeakReference<SafeLooper.SafeLooperCallback> reference = null;
    private static final ThreadLocal<SafeLooper> RUNNINGS;
    private static final String TAG;
    private ExceptionDigestExtractor crashDigestExtractor = new DcpsCrashDigestExtractor();

    static {
        TAG = SafeLooper.class.getSimpleName();
        RUNNINGS = new ThreadLocal();
        handler = new Handler(Looper.getMainLooper());
        androidExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Builds the crash message plus the page history between dashed rules, e.g. "boom", then a
     * rule, "| pageA", "| pageB", then a rule.
     */
    private static String getDetailMsg(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        if (throwable.getMessage() != null) {
            builder.append(throwable.getMessage());
        }

        if (ServiceManager.instance() != null && ServiceManager.instance().schemeManager() != null) {
            ArrayList history = ServiceManager.instance().schemeManager().pageHistory();
            if (history != null) {
                builder.append("\n--------------------------------");
                Iterator iterator = history.iterator();

                while (iterator.hasNext()) {
                    String page = (String) iterator.next();
                    builder.append("\n| ").append(page);
                }

                builder.append("\n--------------------------------");
            }
        }

        return builder.toString();
    }

    public static void install() {
        // A pending EXIT is cancelled first, so an earlier uninstallDelay cannot end the new loop.
        handler.removeMessages(0, EXIT);
        handler.post(new SafeLooper());
    }

    public static boolean isSafe() {
        // True only on a thread whose safe loop is currently running.
        return RUNNINGS.get() != null;
    }

    public static void setSafeLooperCallback(SafeLooper.SafeLooperCallback callback, boolean dispatchException) {
        reference = new WeakReference(callback);
        SafeLooper.dispatchException = dispatchException;
    }

    public static void uninstall() {
        uninstallDelay(0L);
    }

    /**
     * Any pending EXIT is replaced, so only the latest delay applies.
     */
    public static void uninstallDelay(long delay) {
        handler.removeMessages(0, EXIT);
        Message message = handler.obtainMessage(0, EXIT);
        handler.sendMessageDelayed(message, delay);
    }

    // Drains the current queue by reflection so that exceptions thrown while dispatching
    // are reported and the loop restarts instead of crashing the thread.
    public void run() {
        // Prevents a second nested loop on the same thread.
        if (RUNNINGS.get() == null) {
            Method nextMethod;
            Field targetField;
            try {
                nextMethod = MessageQueue.class.getDeclaredMethod("next");
                nextMethod.setAccessible(true);
                targetField = Message.class.getDeclaredField("target");
                targetField.setAccessible(true);
            } catch (Exception e) {
                return;
            }

            // Marks this thread as running the safe loop until the loop ends.
            RUNNINGS.set(this);
            MessageQueue queue = Looper.myQueue();
            Binder.clearCallingIdentity();
            long identity = Binder.clearCallingIdentity();

            try {
                while (true) {
                    Message message = (Message) nextMethod.invoke(queue);
                    // next returns null when the queue is quitting; either case returns control to
                    // the outer Looper.
                    if (message == null || message.obj == EXIT) {
                        break;
                    }

                    ((Handler) targetField.get(message)).dispatchMessage(message);
                    long newIdentity = Binder.clearCallingIdentity();
                    if (newIdentity != identity) {
                    }

                    if (Build.VERSION.SDK_INT < 20) {
                        message.recycle();
                    }
                }
            } catch (Exception e) {
                SafeLooper.SafeLooperCallback callback = null;
                if (reference != null) {
                    callback = reference.get();
                }

                Throwable cause = e;
                // Exceptions thrown by the dispatched handler arrive wrapped by reflection, so the
                // real cause is unwrapped for reporting.
                if (e instanceof InvocationTargetException) {
                    cause = ((InvocationTargetException) e).getCause();
                    if (cause == null) {
                        cause = e;
                    }
                }

                // The wrapper carries the detail message and keeps the original cause, so both
                // reach the callback and the default handler.
                Throwable detail = new Throwable(getDetailMsg(cause), cause);
                StringWriter writer = new StringWriter();
                detail.printStackTrace(new PrintWriter(writer));
                Map params = new ArrayMap();
                // The full printed trace is URI-encoded before being sent as an event parameter.
                params.put("stacktrace", Uri.encode(writer.toString()));
                if (this.crashDigestExtractor != null) {
                    try {
                        String digest = this.crashDigestExtractor.extractDigest(cause);
                        if (!TextUtils.isEmpty(digest)) {
                            params.put("crashdigest", digest);
                            Log.d("crashdigest", digest);
                        }
                    } catch (Exception digestError) {
                        digestError.printStackTrace();
                    }
                }

                ServiceManager.instance().statisticsService().onEvent("CrashLog", cause.getMessage(), (String) null, params);
                if (callback != null) {
                    callback.uncaughtException(Thread.currentThread(), detail);
                }

                if (!dispatchException && androidExceptionHandler != null) {
                    androidExceptionHandler.uncaughtException(Thread.currentThread(), detail);
                }

                // A Handler created here binds to this thread's Looper. After this run returns,
                // the outer Looper runs the posted Runnable, which starts a fresh safe loop.
                Handler restartHandler = new Handler();
                restartHandler.post(this);
            }

            RUNNINGS.set(null);
        }

    }

    public interface SafeLooperCallback extends Thread.UncaughtExceptionHandler {
    }
}
