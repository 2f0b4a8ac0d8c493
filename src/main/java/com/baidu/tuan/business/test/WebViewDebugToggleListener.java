/*
 * Flips the stored webview-debug flag and shows it on the fragment's checkbox. On KitKat or later,
 * it then enables WebView contents debugging only when both AppDebugFlags.isDebug() and the stored
 * flag are true.
 */
package com.baidu.tuan.business.test;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesslib.app.AppDebugFlags;

class WebViewDebugToggleListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    WebViewDebugToggleListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BUApplication.getPreference().setWebviewDebug(!BUApplication.getPreference().getWebviewDebug());
        fragment.mChkWebviewDebug.setChecked(BUApplication.getPreference().getWebviewDebug());
        // setWebContentsDebuggingEnabled exists only from API 19. On older devices the click
        // changes just the stored flag and the checkbox.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (AppDebugFlags.isDebug() && BUApplication.getPreference().getWebviewDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            } else {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
    }
}
