/*
 * Ties the HybridView's WebView and page tracking to the host container's lifecycle. onPause and
 * onResume pause or resume the WebView, then call pageStop or pageStart, before passing on to the
 * default listener. onStart stores a monotonic timestamp, and onStop uses it to measure how long
 * the page stayed open. If the page-landed monitor has not finished by onStop, a page-drop entry
 * is written to the journal. onStop then stops the monitor and refreshes the component's last-used
 * time in the component manager.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.WebViewPatch;
import com.baidu.tuan.core.util.Log;

import java.lang.reflect.Method;

class HybridViewLifeCycleListener extends HybridContainer.DefaultLifeCycleListener {

    final HybridView hybridView;
    /**
     * This is -1 until onStart runs, and onStop logs a drop only when it is positive, so a stop
     * without a prior start is skipped.
     */
    private long onStartTime = -1;

    HybridViewLifeCycleListener(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public void onPause() {
        try {
            if (this.hybridView.mWebView != null) {

                // A null activity counts as not finishing. The WebView is therefore paused unless
                // the workaround applies and the activity is actually finishing.
                Activity act = this.hybridView.getAttachActivity();

                //需要规避Blink线程卡住问题时，页面结束中不暂停WebView
                if (!WebViewPatch.shouldFixBlinkThreadStuckBug(this.hybridView.mWebView.getContext()) || act == null ||
                        !(act.isFinishing())) {
                    // From API 11 the method is called directly. On older levels it is found by
                    // reflection, and a missing method throws into the catch below, which only
                    // logs it.
                    if (Build.VERSION.SDK_INT >= 11) {
                        this.hybridView.mWebView.onPause();
                    } else {
                        Method method = this.hybridView.mWebView.getClass().getMethod("onPause");
                        method.invoke(this.hybridView.mWebView, new Object[0]);
                    }
                }

            }
        } catch (Exception e) {
            Log.e(HybridView.TAG, "暂停webView失败");

            e.printStackTrace();
        }
        // pageStop runs even when pausing the WebView failed, because that exception is caught
        // above.
        this.hybridView.pageStop();
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            if (this.hybridView.mWebView != null) {
                if (Build.VERSION.SDK_INT >= 11) {
                    this.hybridView.mWebView.onResume();
                } else {
                    Method method = this.hybridView.mWebView.getClass().getMethod("onResume");
                    method.invoke(this.hybridView.mWebView, new Object[0]);
                }
            }
        } catch (Exception e) {
            Log.e(HybridView.TAG, "恢复webView失败");

            e.printStackTrace();
        }
        // pageStart runs whether or not resuming the WebView succeeded.
        this.hybridView.pageStart();

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // elapsedRealtime is not affected by wall-clock changes. For example, a start at 10000 ms
        // and a stop at 13500 ms give an elapsedTime of 3500.
        onStartTime = SystemClock.elapsedRealtime();

    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            //页面未落地即离开时记录流失
            if (hybridView.getPageLandedMonitor() != null && !hybridView.getPageLandedMonitor()
                    .isStatPageLandedDone()
                    && this.onStartTime > 0 && !TextUtils.isEmpty(this.hybridView.lastLoadUrl)) {
                long elapsedTime = SystemClock.elapsedRealtime() - this.onStartTime;

                // compid and comppage come from the query string of the last loaded URL. Either is
                // null when absent and the drop is still recorded. Any exception here, such as one
                // from an opaque URI, is only logged.
                Uri uri = Uri.parse(this.hybridView.lastLoadUrl);
                String compid = uri.getQueryParameter("compid");
                String comppage = uri.getQueryParameter("comppage");

                this.hybridView.getJournalRecorder()
                        .onPageDrop(
                                this.hybridView.getActivityContext(),
                                this.hybridView.comp,
                                compid,
                                null,
                                comppage,
                                elapsedTime,
                                this.hybridView.lastLoadUrl
                        );
            }

            // The drop check reads isStatPageLandedDone before pageStop is called on the monitor.
            if (hybridView.getPageLandedMonitor() != null) {
                hybridView.getPageLandedMonitor().pageStop();
            }
        } catch (Exception e) {

            Log.d(HybridView.TAG, "catch exception : " + e);

        }
        // This sits outside the try, so the used time is updated even when drop logging throws.
        if (hybridView.comp != null)
            ServiceManager.instance().compManager().updateUsedTime(hybridView.comp);
    }
}
