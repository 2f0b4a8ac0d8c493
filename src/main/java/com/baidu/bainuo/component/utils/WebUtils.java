/*
 * Runs a JavaScript string in a WebView and does nothing for a null view.
 */
package com.baidu.bainuo.component.utils;

import android.os.Build;
import android.webkit.WebView;

public class WebUtils {
    public static void loadJavasctiptCode(WebView webview, String js) {
        if (webview != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                // since 4.4
                webview.evaluateJavascript(js, null);
            } else {
                // Below API 19 the string goes to loadUrl, so it is handled as a URL.
                webview.loadUrl(js);
            }
        }
    }
}
