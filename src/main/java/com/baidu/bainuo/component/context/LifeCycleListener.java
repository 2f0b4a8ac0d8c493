package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.utils.NoProguard;

/**
 * Lifecycle of the page that hosts a hybrid container, handed on by the hosting fragment or
 * activity to every registered listener.
 */
public interface LifeCycleListener extends NoProguard {
    void onStart();

    void onResume();

    void onPause();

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
