/*
 * Routes incoming intents to pages: parseIntent normalizes the URI's scheme, applies host remaps
 * set through remap, passes the intent through the deprecated and then the new interceptor, and
 * finally urlMap resolves the host against the loaded page mapping to set the target class. urlMap
 * also records each intent it sees in a five-entry history, newest first. The scheme, host map and
 * interceptors are plain instance state configured before routing.
 */
package com.baidu.bainuo.component.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.loader.MappingManager;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * SchemeManager provide methods like <p/>
 * {@link #urlMap(android.content.Intent)} to replace Intent with a URI to the
 * corresponding Activity or a Fragment
 */
public class SchemeManager {

    private String scheme;

    /**
     * At most five labelled entries, newest at index 0; pageHistory() hands out this list itself.
     */
    private ArrayList<String> pageHistory;

    /**
     * Created on the first remap call; null until then, which skips host remapping.
     */
    private Map<String, String> hostMap;

    @Deprecated
    private SchemeInterceptor schemeInterceptor;

    private NewSchemeInterceptor newSchemeInterceptor;

    public SchemeManager(String scheme) {
        pageHistory = new ArrayList<String>(5);
        this.scheme = scheme;
    }

    private void saveToHistory(Intent intent) {
        long time = System.currentTimeMillis();
        Date curDateTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        String curTime = formatter.format(curDateTime);
        String uri = intent.getDataString();
        if (uri == null && intent.getComponent() != null) {
            uri = intent.getComponent().toShortString();
        }
        if (uri == null) {
            uri = "Unknown Page";
        }
        // Dropping the oldest entry when five are held before inserting keeps the size at five;
        // labels prefer the data URI, then the component's short name, then Unknown Page.
        if (pageHistory.size() > 4) {
            pageHistory.remove(pageHistory.size() - 1);
        }
        pageHistory.add(0, "(" + curTime + ") -> " + uri);
    }

    public ArrayList<String> pageHistory() {
        return pageHistory;
    }

    /**
     * @return 返回intent，如果始终返回不为null，那么功能和{@link #urlMap(android.content.Intent)}无差别。
     * 如果返回为null，那么scheme跳转方式将失败
     */
    public Intent parseIntent(Context context, Intent orgIntent) {
        Intent intent = orgIntent;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String uriStr = uri.toString();
                /**
                 * 协议适配：接受bainuo和component协议
                 */
                if (!"bainuo".equals(scheme)
                        && "component".equals(uri.getHost())
                        && "bainuo".equals(uri.getScheme())) {
                    uriStr = uriStr.replaceFirst("bainuo", scheme);
                }
                if (hostMap != null && hostMap.containsKey(uri.getHost())) {
                    uriStr = uriStr.replaceFirst(uri.getHost(), hostMap.get(uri.getHost()));
                }
                intent.setData(Uri.parse(uriStr));
            }
            //interceptor
            if (schemeInterceptor != null) {
                // Either interceptor may return null, which skips urlMap and makes parseIntent
                // return null so the jump does not happen; the new interceptor is still called
                // with whatever the old one returned, even null.
                intent = schemeInterceptor.intentInterceptor(intent);
            }
            if (newSchemeInterceptor != null) {
                intent = newSchemeInterceptor.intentInterceptor(context, intent);
            }
            // final url map
            if (intent != null) {
                intent = urlMap(intent);
            }
        }
        return intent;
    }

    /**
     * replace the host of incoming uris:
     * scheme://host/... will be redirected to scheme://mask/...
     *
     * @param host
     * @param mask
     */
    public void remap(String host, String mask) {
        if (host == null || mask == null) {
            return;
        }
        if (hostMap == null) {
            hostMap = new ArrayMap<String, String>();
        }
        hostMap.put(host, mask);
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * set a handler to filter intent before routed
     *
     * @param filter
     */
    public void setSchemeHandler(NewSchemeInterceptor filter) {
        // A null filter is ignored, so an installed interceptor cannot be cleared through this
        // method.
        if (filter != null) {
            this.newSchemeInterceptor = filter;
        }
    }

    /**
     * set a handler to filter intent before routed
     *
     * @param filter
     */
    @Deprecated
    public void setSchemeHandler(SchemeInterceptor filter) {
        if (filter != null) {
            this.schemeInterceptor = filter;
        }
    }

    /**
     * routes an intent whose uri uses this scheme to the page mapped for its host;
     * the page's fragment class name is put into the "_fragment" extra
     *
     * @param intent
     * @return the same intent, left unrouted if no page matches the host
     */
    public Intent urlMap(Intent intent) {
        saveToHistory(intent);

        Uri uri = intent.getData();
        // Intents without data, or whose scheme differs from this manager's, are returned
        // untouched but still appear in the history.
        if (uri == null || uri.getScheme() == null || !scheme.equals(uri.getScheme())) {
            return intent;
        }
        MappingManager instance = ServiceManager.instance().mappingManager();
        if (instance == null) {
            return intent;
        }
        MappingSpec spec = instance.mappingSpec();
        if (spec == null) {
            return intent;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return intent;
        }

        // The host is lowercased before lookup, so DEAL and deal reach the same page.
        final String h1 = host.toLowerCase();
        PageSpec pageSpec = spec.getPage(h1);
        if (pageSpec == null) {
            Log.w("loader", "host (" + h1 + ") Can't find the page in mapping.");
        } else {
            if (pageSpec.fragment != null) {
                intent.putExtra("_fragment", pageSpec.fragment.getName());
            }
            // The page's own activity wins; otherwise the mapping's shared loader class hosts the
            // page, with the fragment name passed in the _fragment extra.
            Class<?> pageCls = spec.loader;
            if (pageSpec.activity != null) {
                pageCls = pageSpec.activity;
            }
            intent.setClass(DcpsEnv.getContext(), pageCls);
        }
        return intent;
    }
}
