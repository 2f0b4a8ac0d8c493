/*
 * Click listener that finishes the web view activity on any click of its view.
 */
package com.baidu.newbridge.activity;

import android.view.View;

class WebViewFinishClickListener implements View.OnClickListener {
    final WebViewActivity activity;
    WebViewFinishClickListener(WebViewActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
