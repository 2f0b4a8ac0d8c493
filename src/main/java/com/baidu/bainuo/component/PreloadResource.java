/*
 * Keeps one process-wide holder, created lazily under a class lock, for preloaded fragments and a
 * prepared web view. Every instance method is synchronized on that holder, so calls from different
 * threads do not interleave.
 */
package com.baidu.bainuo.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.webkit.WebView;

import com.baidu.bainuo.component.context.view.ScrollWebView;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

/**
 * 预加载HybridWebView\预加载Component Fragment\预加载其他与业务有关的东西
 */
public class PreloadResource {

    private static PreloadResource sInstance = null;
    /**
     * Keyed by the class name passed to preloadCompFragment; only fragments that were created
     * successfully are stored.
     */
    private final Map<String, Object> resources = new ArrayMap<>();
    WebView webView;

    private PreloadResource() {
    }

    public static synchronized PreloadResource getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadResource();
        }

        return sInstance;
    }

    public synchronized <T> T fetchFragment(String name) {
        // Returns null for any name; the resources map is not consulted here.
        return null;
    }

    public synchronized WebView fetchHybridWebView() {
        return null;
    }

    public synchronized void preloadCompFragment(Context context, String name) {
        Fragment preloadFragment = null;
        try {
            // Needs a public no-argument constructor; a missing class, a failing constructor or a
            // non-Fragment class throws, is printed, and leaves nothing stored.
            Object o = context.getClassLoader().loadClass(name).newInstance();
            preloadFragment = (Fragment) o;

            Log.i("loader", "(Fragment) " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != preloadFragment) {
            resources.put(name, preloadFragment);
        }

    }

    public synchronized void prepareHybridWebView(Context context) {
        webView = new ScrollWebView(context);
        webView.loadUrl("");
    }


}
