/*
 * Runs a caller-supplied remote call in a retry loop driven by a fresh MethodSupervisor from
 * askMethodSupervisor(). Each loop asks next() and brackets the attempt with
 * beforeMethodRunning(). It then reports success with afterMethodRunning() and breaks, reports a
 * FatalException with oops(), or reports any other Exception with methodRunningFailed(). When
 * next() finally refuses, the wrapper from wrapMethodSupervisor logs and passes the supervisor's
 * last exception to the registered listeners. Attempts repeat with no pause and block the calling
 * thread.
 */
package com.baidu.bainuo.component.servicebridge.policy;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.baidu.bainuo.component.servicebridge.util.CallUtil;
import com.baidu.bainuo.component.servicebridge.util.FatalException;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RemoteMethodCall {
    private static final String TAG = "RemoteMethodCall";

    public interface MethodCallListener {
        void onMethodRunningFailed(final Exception e);
    }

    public interface MethodCallable {
        void call() throws Exception;
    }

    public interface MethodCallableNotNull<T> {
        T call() throws Exception;
    }

    public interface MethodCallableNullable<T> {
        T call() throws Exception;
    }

    private static RemoteMethodCall ourInstance = new RemoteMethodCall();
    /**
     * Guarded by synchronizing on the list itself; notifyMethodCallFailed copies it under that
     * lock before calling out.
     */
    final List<MethodCallListener> listeners = new ArrayList<>();

    private RemoteMethodCall() {
    }

    /**
     * A null result counts as an ordinary failure. The value returned is therefore either non-null
     * from a successful try, or null once the supervisor stops allowing tries.
     */
    public static <T> T call(MethodCallableNotNull<T> mcnn) {
        MethodSupervisor methodSupervisor = RemoteMethodCall.getInstance().askMethodSupervisor();
        T t = null;
        while (methodSupervisor.next()) {
            methodSupervisor.beforeMethodRunning();
            try {
                t = mcnn.call();
                if (t == null) {
                    methodSupervisor.methodRunningFailed(null);
                } else {
                    methodSupervisor.afterMethodRunning();
                    break;
                }
            } catch (FatalException e) {
                e.printStackTrace();
                // A FatalException goes to oops(), not methodRunningFailed(), so the supervisor's
                // stored exception is not updated. Listeners then get whatever was recorded
                // before, which is null on a first try.
                methodSupervisor.oops();
                Log.d(TAG, "Call MethodCallableNotNull " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                methodSupervisor.methodRunningFailed(e);
                Log.d(TAG, "Call MethodCallableNotNull " + e.toString());
            }
        }
        return t;
    }

    /**
     * Any returned value, null included, counts as success, so a null result cannot be told apart
     * from all tries failing.
     */
    public static <T> T call(MethodCallableNullable<T> mcnn) {
        T t = null;
        MethodSupervisor methodSupervisor = RemoteMethodCall.getInstance().askMethodSupervisor();
        while (methodSupervisor.next()) {
            methodSupervisor.beforeMethodRunning();
            try {
                t = mcnn.call();
                methodSupervisor.afterMethodRunning();
                break;
            } catch (FatalException e) {
                e.printStackTrace();
                methodSupervisor.oops();
                Log.d(TAG, "Call MethodCallableWithValue " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                methodSupervisor.methodRunningFailed(e);
                Log.d(TAG, "Call MethodCallableWithValue " + e.toString());
            }
        }
        return t;
    }

    /**
     * Returns true only when mc.call() completed without throwing in some try.
     */
    public static boolean call(MethodCallable mc) {
        boolean result = false;
        MethodSupervisor methodSupervisor = RemoteMethodCall.getInstance()
                .askMethodSupervisor();
        while (methodSupervisor.next()) {
            methodSupervisor.beforeMethodRunning();
            try {
                mc.call();
                methodSupervisor.afterMethodRunning();
                result = true;
                break;
            } catch (FatalException e) {
                e.printStackTrace();
                methodSupervisor.oops();
                Log.d(TAG, "Call MethodCallable " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                methodSupervisor.methodRunningFailed(e);
                Log.d(TAG, "Call MethodCallable " + e.toString());
            }
        }
        return result;
    }

    public static RemoteMethodCall getInstance() {
        return ourInstance;
    }

    final void notifyMethodCallFailed(final Exception e) {
        // The listener loop is handed to CallUtil.callAsync together with the main Looper.
        CallUtil.callAsync(Looper.getMainLooper(), new Runnable() {
            @Override
            public void run() {
                // The snapshot lets listeners add or remove themselves during the callback without
                // holding the lock or hitting a ConcurrentModificationException.
                List<MethodCallListener> l = new ArrayList<>();
                synchronized (listeners) {
                    l.addAll(listeners);
                }
                for (MethodCallListener listener : l) {
                    listener.onMethodRunningFailed(e);
                }
            }
        });

    }

    private MethodSupervisor wrapMethodSupervisor(final MethodSupervisor supervisor) {
        return new MethodSupervisor() {
            @Override
            public void afterMethodRunning() {
                supervisor.afterMethodRunning();
            }

            @Override
            public void beforeMethodRunning() {
                supervisor.beforeMethodRunning();
            }

            @Override
            public Exception getException() {
                return supervisor.getException();
            }

            @Override
            public void methodRunningFailed(Exception failedException) {
                supervisor.methodRunningFailed(failedException);
            }

            @Override
            public boolean next() {
                boolean next = supervisor.next();
                // Success breaks out of the call loops before next() is asked again, so this
                // notification fires only once tries are exhausted or ended by oops().
                if (!next) {
                    Log.w(TAG, "Call Remote Failed!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
                    notifyMethodCallFailed(getException());
                }
                return next;
            }

            @Override
            public void oops() {
                supervisor.oops();
            }
        };
    }


    public void addListener(MethodCallListener listener) {
        synchronized (listeners) {
            // Duplicates by equals() are ignored, so a listener is notified at most once per
            // failure.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @NonNull
    public MethodSupervisor askMethodSupervisor() {
        // A new time-budget supervisor is created per call, so budgets are never shared between
        // calls, and each call gets the default 3000 ms.
        return wrapMethodSupervisor(new MethodSupervisorByTime());
    }

    public void removeListener(MethodCallListener listener) {
        synchronized (listeners) {
            // Removing an unregistered listener does nothing.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
