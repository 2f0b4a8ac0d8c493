package com.baidu.bainuo.component.service;

import android.content.Context;

/**
 * Told when a component page comes to the front and when it leaves it; the host app sets one
 * through DcpsAPI.setPageStateMonitor.
 */
public interface PageStateMonitor {
    void onPageStart(Context context, String compid, String page);

    void onPageStop(Context context, String compid, String page);
}
