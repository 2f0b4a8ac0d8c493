package com.baidu.bainuo.component.context;

import android.app.Activity;

import com.baidu.bainuo.component.utils.NoProguard;

/**
 * Lifecycle of the page that hosts a hybrid container, handed on by the hosting fragment or
 * activity to every registered listener.
 */
public interface LifeCycleListener extends NoProguard {
    void onStart();

    void onResume();

    /**
     * Comes with {@link #onResume()}: the activity whose page resumed.
     */
    void onResume(Activity activity);

    void onPause();

    /**
     * Comes with {@link #onPause()}: the activity whose page paused.
     */
    void onPause(Activity activity);

    void onStop();

    void onDestroy();

    /**
     * @return true when the listener consumed the back key
     */
    boolean onBack();

    /**
     * @param status ordinal of the pull-to-refresh view's state
     */
    void onRefresh(int status);
}
