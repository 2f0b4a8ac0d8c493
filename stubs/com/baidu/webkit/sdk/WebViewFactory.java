// Stand-in for the browser kernel SDK (com.baidu.webkit.sdk): hands the work on to android.webkit.
package com.baidu.webkit.sdk;

import android.content.Context;

public class WebViewFactory {
    /**
     * The system web view needs no loading at start.
     */
    public static void initOnAppStart(Context context, boolean async) {
    }
}
