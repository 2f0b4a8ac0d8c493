// Stand-in for the browser kernel SDK (com.baidu.browser.sailor): the system web view does the work.
package com.baidu.browser.sailor;

import android.content.Context;

import com.baidu.browser.sailor.webkit.loader.IWebkitLoaderListener;

import java.util.ArrayList;
import java.util.List;

public class BdSailor {
    private static BdSailor instance;
    private static boolean debug;

    private final List<IWebkitLoaderListener> listeners = new ArrayList<IWebkitLoaderListener>();
    private final SailorSettings sailorSettings = new SailorSettings();
    private Context appContext;
    private boolean webkitEnabled;

    public static synchronized BdSailor getInstance() {
        if (instance == null) {
            instance = new BdSailor();
        }
        return instance;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void setWebkitEnable(boolean enable) {
        webkitEnabled = enable;
    }

    public void addListener(IWebkitLoaderListener listener) {
        listeners.add(listener);
    }

    public void init(Context context, String path) {
        appContext = context.getApplicationContext();
    }

    /**
     * There is no kernel of its own to load: the system web view is reported loaded.
     */
    public void initWebkit(String packageName, boolean async) {
        for (IWebkitLoaderListener listener : listeners) {
            if (webkitEnabled) {
                listener.onLoadZeusSDKFailed();
            }
            listener.onLoadSysSDKSuccess();
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public SailorSettings getSailorSettings() {
        return sailorSettings;
    }

    public static class SailorSettings {
        private boolean javaScriptEnabledOnFileScheme;

        public void setJavaScriptEnabledOnFileScheme(boolean enabled) {
            javaScriptEnabledOnFileScheme = enabled;
        }
    }
}
