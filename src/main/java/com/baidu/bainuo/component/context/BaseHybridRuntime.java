package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.baidu.bainuo.component.context.view.HybridContainerView;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Runtime driven by the hosting fragment. Lifecycle callbacks are passed on to the registered
 * LifeCycleListeners while holding the read lock; registration and removal take the write lock.
 */
public abstract class BaseHybridRuntime implements DcpsFragmentDelegate,
        HybridContainerView.ContainerEventHandler {

    private long mFragmentCreateTime;
    /**
     * 统计的开始时间：intent中的启动时间，缺省时为创建时间
     */
    private long mE2EStartTS;
    /**
     * 维护回调方法。主要是维护Activity的生命周期。
     */
    protected List<LifeCycleListener> lifeCycleListeners = new ArrayList<>();
    private OnActivityResultListener onActivityResultListener;
    DcpsRuntimeContext mRuntimeContext;

    /**
        生命周期相关操作的锁，主要是多线程操作{@link #lifeCycleListeners}列表时使用
     */
    private ReadWriteLock lifecycleLock = new ReentrantReadWriteLock();
    /**
     * A thread holding the read lock cannot take the write lock, so a listener must not register
     * or remove listeners from inside a dispatched callback; that call would block forever.
     */
    protected Lock lifecycleReadLock = lifecycleLock.readLock();
    protected Lock lifecycleWriteLock = lifecycleLock.writeLock();

    /**
     * The context is required. The creation time is the fallback start time used in onAttach.
     */
    public BaseHybridRuntime(DcpsRuntimeContext context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        mRuntimeContext = context;
        mFragmentCreateTime = SystemClock.elapsedRealtime();
    }

    /**
     * 遍历LifeCycleListener，并执行onBack
     *
     * @param checkNested    如果true，先询问各LifeCycleListener，有一个处理了返回则返回false
     * @param fromController 如果true，延时400ms后再后退
     */
    @Override
    public boolean back(boolean checkNested, boolean fromController) {
        if (checkNested) {
            lifecycleReadLock.lock();
            try {
                for (LifeCycleListener listener : lifeCycleListeners) {
                    if (listener.onBack()) {
                        // The first listener that consumes onBack ends the loop; back() then
                        // returns false and no back is performed.
                        return false;
                    }
                }
            } finally {
                lifecycleReadLock.unlock();
            }
        }
        if (fromController) {
            // 延时400ms后退
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBack();
                    mRuntimeContext.back();
                }
            }, 400);
        } else {
            // 立即后退
            onBack();
            mRuntimeContext.back();
        }

        // True whenever back proceeds, whether immediate or delayed.
        return true;
    }

    @Override
    public final FragmentActivity getActivity() {
        return mRuntimeContext.getActivity();
    }

    @Override
    public final Bundle getArguments() {
        final Fragment fragment = mRuntimeContext.getFragment();
        return fragment == null ? null : fragment.getArguments();
    }

    @Override
    public View getContentView() {
        return mRuntimeContext.getView();
    }

    protected long getE2EStartTS() {
        return mE2EStartTS;
    }

    @Override
    public final Fragment getFragment() {
        return mRuntimeContext.getFragment();
    }

    @Override
    public RuntimeJournalRecorder getJournalRecorder() {
        return mRuntimeContext.getJournalRecorder();
    }

    public final DcpsRuntimeContext getRuntimeContext() {
        return mRuntimeContext;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        long startTS = 0;
        if (activity.getIntent() != null) {
            // -1 marks a missing extra. Any value <= 0 falls back to the creation time, e.g. no
            // _startTime gives mE2EStartTS = mFragmentCreateTime.
            startTS = activity.getIntent().getLongExtra("_startTime", -1);
        }
        if (startTS <= 0 && mFragmentCreateTime > 0) {
            startTS = mFragmentCreateTime;
        }
        mE2EStartTS = startTS;
    }

    public void onBack() {
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the press as handled; the actual back runs 400 ms later unless a listener
        // consumes it.
        back(true, true);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void onDestroy() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onDestroy();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        // Emptied after onDestroy is sent, so no listener gets further callbacks from this
        // runtime.
        lifeCycleListeners.clear();
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public NativeResponse onHybridActionCall(String actionName, JSONObject args) {
        return null;
    }

    @Override
    public void onHybridActionAsyncCall(final String actionName, final JSONObject args,
                                        final BaseAction.AsyncCallback callback) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPause() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onPause();
                listener.onPause(getActivity());
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onResume() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onResume();
                listener.onResume(getActivity());
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onStart() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onStart();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onStop() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onStop();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void registerLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            // Duplicates are ignored, so each listener receives each callback once.
            if (!lifeCycleListeners.contains(listener)) {
                lifeCycleListeners.add(listener);
            }
        } finally {
            lifecycleWriteLock.unlock();
        }

    }

    @Override
    public final void removeLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            lifeCycleListeners.remove(listener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public final void setOnActivityResultListener(OnActivityResultListener listener) {
        // Only one listener is kept: a new one replaces the old, and null turns result delivery
        // off.
        onActivityResultListener = listener;
    }
}
