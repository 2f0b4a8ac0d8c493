/*
 * Routes calls from JavaScript in a hybrid web container to native action providers, and sends
 * async results back into the page. A process-wide instance, set up by init, holds the security
 * checker that authorizes each service and action for a component. The string-method overload
 * parses the request, may reroute http calls to a pre-request provider, fills in a placeholder
 * component when none is given, and hands off to the core overload. The core overload records the
 * call on the container's page-landed monitor and runs the provider either synchronously or
 * asynchronously. Async results go to callbackJS, which posts a BNJS.callBackJs call on the main
 * thread while the container is still alive.
 */
package com.baidu.bainuo.component.context;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.provider.ActionNotExistException;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.ProviderManager;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.provider.monitor.models.JSInterfaceData;
import com.baidu.bainuo.component.provider.prehttp.PreHttp;
import com.baidu.bainuo.component.security.ActionPermissionsException;
import com.baidu.bainuo.component.security.HybridSecurity;
import com.baidu.bainuo.component.security.VersionNotFoundException;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.bainuo.component.utils.ThreadUtils;
import com.baidu.tuan.core.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridBridge {

    private static final String TAG = "comp_hybridbridge";
    /**
     * Checked before dispatch; when null, auth and the boolean-flag callNative refuse everything
     * except the placeholder account query, while the callback overload lets calls through.
     */
    private HybridSecurity security;

    /**
     * Created by the first init call; later init calls only swap the checker, and instance()
     * returns null until init has run.
     */
    private static HybridBridge instance;
    private static final String CALL_NATIVE = "callNative";
    private AtomicInteger sequence = new AtomicInteger();

    private HybridBridge(HybridSecurity security) {
        this.security = security;
    }

    public static void init(HybridSecurity security) {
        if (null == instance) {
            instance = new HybridBridge(security);
        } else {
            instance.security = security;
        }
    }

    public static HybridBridge instance() {
        return instance;
    }

    /**
     * Returns false when no checker is set or the checker throws; the exception is printed and
     * swallowed rather than propagated.
     */
    public boolean auth(Component comp, String service, String action) {
        boolean isAuth = false;
        if (security != null) {
            try {
                isAuth = security.auth(comp, service, action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAuth;
    }

    /**
     * Sync calls return the provider's response; async calls return an empty success at once, and
     * the real result reaches the page later through callbackJS. Every exception is first recorded
     * on the monitor entry with a code (2 for a missing provider, 1 for permission or version
     * errors, -1 otherwise) and then rethrown.
     */
    public NativeResponse callNative(HybridContainer container, String service, String action,
            JSONObject jo, Component component, String curCompPage, boolean isSync)
            throws ActionNotExistException, ActionPermissionsException, VersionNotFoundException,
            JSONException {

        PageLandedMonitor pageLandedMonitor = container == null ? null : container
                .getPageLandedMonitor();

        JSInterfaceData data = null;
        // Services whose name contains "http" in any letter case are not recorded, so data stays
        // null and no response is attached for them.
        if (pageLandedMonitor != null
                && service != null
                && !(service.toLowerCase().contains("http"))) {
            data = pageLandedMonitor.addInvokedAction(service, action, jo);
        }

        try {

            // The placeholder's id gets two underscores in front before security.auth sees it,
            // e.g. "home" becomes "__home".
            if (component instanceof FakeComponent) {
                ((FakeComponent) component).setCompid("__" + component.getID());
            }
            ActionProvider provider = ProviderManager.instance().getProvider(service);
            if (security != null && security.auth(component, service, action)) {

                // Once authorized, the placeholder is dropped, so providers and log lines receive
                // a null component.
                if (component instanceof FakeComponent) {
                    component = null;
                }

                if (provider == null) {
                    throw new ActionNotExistException(String.format(
                            "No suitable service: %1$s, %2$s", service, action));
                }

                if (isSync) {

                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "callNative:" + service + "." + action + " [comp:"
                                + (component == null ? "" : component.getID())
                                + "." + curCompPage + "] [args:" + jo + "]");
                    }

                    NativeResponse nativeResponse = provider.execSync(container, action, jo,
                            component, curCompPage);

                    if (data != null)
                        data.setResponse(nativeResponse);

                    return nativeResponse;
                } else {
                    // Async calls need a "key" for the JS callback and an "args" object; a missing
                    // one throws JSONException, which is recorded as -1 and rethrown.
                    final String key = jo.getString("key");

                    JSONObject json = jo.getJSONObject("args");

                    // 内部预加载需要从页面 Intent 中获取 sequence,并写入到 json 中
                    if (service.equals("prehttp") && container != null
                            && container.getActivityContext() != null
                            && container.getActivityContext().getIntent() != null) {

                        long sequence = container.getActivityContext().getIntent()
                                .getLongExtra("_sequence", -1);
                        // When the Intent has no "_sequence" extra, -1 is stored.
                        json.put("_sequence", sequence);
                    }

                    // Held weakly so a pending provider callback does not keep a destroyed
                    // container reachable; the callback checks both the reference and the
                    // lifecycle before replying.
                    final WeakReference<HybridContainer> ref = new WeakReference<>(
                            container);
                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "callNative:" + service + "." + action + "async [comps:"
                                + (component == null ? "" : component.getID())
                                + "." + curCompPage + "] [args:" + json + "]");
                    }

                    // Copies for the anonymous callback; component may already have been set to
                    // null above.
                    final JSInterfaceData jsInterfaceData = data;
                    final Component finalComp = component;
                    provider.exec(container, action, json, component, curCompPage, new BaseAction.AsyncCallback() {

                        @Override
                        public void callback(NativeResponse result) {

                            // The monitor still gets the result when the container is gone and no
                            // JS is run.
                            if (jsInterfaceData != null)
                                jsInterfaceData.setResponse(result);

                            HybridContainer hybridContainer = ref.get();
                            if (hybridContainer == null || !hybridContainer.checkLifecycle()) {
                                Log.w(TAG,
                                        "callNative callback:"
                                                + "cannot access WebView now, probably already destroyed..");
                                return;
                            }
                            if (Log.isLoggable(3)) {
                                Log.d(TAG, "callback:"
                                        + service + "." + action
                                        + " [comps:"
                                        + (finalComp == null ? "" : finalComp.getID())
                                        + "." + curCompPage + "]");
                            }
                            callbackJS(hybridContainer, result, key);
                        }
                    });

                }

            } else {
                // With authorization refused, the placeholder may still read login state: it gets
                // a success body such as {"isLogin":true} built from the config service, and every
                // other refused call throws.
                if (component instanceof FakeComponent && "account".equals(service)
                        && "getAccount".equals(action)) {
                    NativeResponse nativeResponse = NativeResponse.success("{\"isLogin\":"
                            + ServiceManager.instance().configService().account().isLogin + "}");
                    if (data != null)
                        data.setResponse(nativeResponse);

                    return nativeResponse;
                } else {
                    throw new ActionPermissionsException(service, action);
                }
            }

        } catch (ActionNotExistException e) {
            if (data != null)
                data.setResponse(NativeResponse.fail(2, e.getMessage()));
            throw e;
        } catch (ActionPermissionsException e) {
            if (data != null)
                data.setResponse(NativeResponse.fail(1, e.getMessage()));
            throw e;
        } catch (VersionNotFoundException e) {
            if (data != null)
                data.setResponse(NativeResponse.fail(1, e.getMessage()));
            throw e;
        } catch (Exception e) {
            if (data != null)
                data.setResponse(NativeResponse.fail(-1, e.getMessage()));
            throw e;
        }

        // Reached only by the async branch, after the provider has been started.
        return NativeResponse.success();
    }

    /**
     * The literal method "callNative" marks an async call whose service and action sit under
     * jsonObject.cmd; any other method is parsed as JSON such as {"service":"x","action":"y"} and
     * marks a sync call. The whole jsonObject is passed on either way.
     */
    public NativeResponse callNative(HybridContainer container, String method,
            JSONObject jsonObject, Component component, String curCompPage)
            throws ActionNotExistException, ActionPermissionsException,
            VersionNotFoundException, JSONException {
        String service;
        String action;
        boolean isSync = true;
        if (CALL_NATIVE.equals(method)) {
            isSync = false;
            JSONObject cmd = jsonObject.getJSONObject("cmd");
            service = cmd.getString("service");
            action = cmd.getString("action");
        } else {
            JSONObject methodJson = new JSONObject(method);
            service = methodJson.getString("service");
            action = methodJson.getString("action");
        }
        // http and newHttp become prehttpv2 only when the page is known, pre-requests are enabled,
        // that provider is registered and the page config lists at least one pre-request;
        // otherwise the name is unchanged.
        if ("http".equals(service) || "newHttp".equals(service)) {
            if (component != null && !TextUtils.isEmpty(curCompPage)) {
                CompPage cpmpPage = component.getPage(curCompPage);
                // 开关开启并且底层provider加载成功，并且页面有公共配置数据
                if (cpmpPage != null
                        && PreHttp.isEnabled()
                        && ProviderManager.instance() != null
                        && ProviderManager.instance().getProvider("prehttpv2") != null) {
                    JSONArray preHttpJsonArray = cpmpPage.getPreHttp();
                    if (preHttpJsonArray != null && preHttpJsonArray.length() > 0) {
                        service = "prehttpv2";
                    }
                }
            }
        }
        NativeResponse nativeResponse;
        if (component == null) {
            // With no component, the object from FakeComponent.instance() is reset and given
            // curCompPage as its id; the core overload then prefixes that id.
            FakeComponent fakeComp = FakeComponent.instance();
            fakeComp.resetComp();
            fakeComp.setCompid(curCompPage);
            nativeResponse = callNative(container, service, action, jsonObject, fakeComp,
                    curCompPage, isSync);
        } else {
            nativeResponse = callNative(container, service, action, jsonObject, component,
                    curCompPage, isSync);
        }
        return nativeResponse;
    }

    /**
     * Unlike the core overload, it treats a missing checker as permission granted, records nothing
     * on the monitor, and passes the component and the caller's callback straight to the provider.
     */
    public void callNative(HybridContainer container, String service, String action,
            JSONObject jo, Component component, String curCompPage, BaseAction.AsyncCallback callback)
            throws ActionNotExistException, ActionPermissionsException,
            VersionNotFoundException, JSONException {

        ActionProvider provider = ProviderManager.instance().getProvider(service);

        if (security == null || security.auth(component, service, action)) {
            if (provider != null) {
                provider.exec(container, action, jo, component, curCompPage, callback);
            } else {
                throw new ActionNotExistException(String.format(
                        "No suitable service: %1$s, %2$s", service, action));
            }
        } else {
            throw new ActionPermissionsException(service, action);
        }

    }

    /**
     * Builds BNJS.callBackJs(response, key) from the response's toString and the quoted key, then
     * runs it on the main thread. A null container is ignored. The lifecycle is checked again on
     * the UI thread because it may have ended after the task was posted.
     */
    public void callbackJS(final HybridContainer container,
            final NativeResponse response, final String key) {

        if (container != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // double check前端UI还在
                    if (!container.checkLifecycle()) {
                        Log.w(TAG,
                                "callbackJS:cannot access WebView now, probably already destroyed..");
                        return;
                    }
                    if (container.getWebView() != null) {
                        container.getWebView()
                                .loadJavasctiptCode(
                                        "javascript:BNJS.callBackJs(" + response.toString() + ", "
                                                + quoteJsString(key) + ")");
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    private static String quoteJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Any asset path except an empty one or bnjs/jsb.js is read from the app assets and run
     * directly. Otherwise the bridge script is two stored config strings joined by ';', and it
     * loads only once JsbPreloadManager returns the preload text, which goes in front of it. The
     * stream stays null in that branch, so closeQuietly gets null there.
     */
    public void injectJavascript(HybridContainer container, String jsFile) {
        InputStream is = null;
        try {
            if (!TextUtils.isEmpty(jsFile) && !"bnjs/jsb.js".equals(jsFile)) {
                is = DcpsEnv.getContext().getAssets().open(jsFile);
                String js = StreamUtils.copyStreamToString(is);
                container.getWebView().loadUrl("javascript:" + js);
            } else { // 注入的jsb接口直接获取外部jsb即可
                CompConfigService compConfigService = ServiceManager.instance().configService();
                final String jsCode = compConfigService.getLocalString("jsCode", "")
                        + ";"
                        + compConfigService.getLocalString("jsCodeExternal", "");

                final WeakReference<HybridContainer> ref = new WeakReference<>(container);
                // For a null container, comp and page are passed as null; ref.get() then also
                // returns null in the callback, so nothing is loaded.
                JsbPreloadManager.getInstance().getJsbPreData(
                        container == null ? null : container.getComp(),
                        container == null ? null : container.getCompPage(),
                        new JsbPreloadManager.PreloadJSCallback() {
                            @Override
                            public void callback(String preload) {
                                HybridContainer container = ref.get();
                                if (container == null) {
                                    return;
                                }
                                container.getWebView().loadUrl(preload + jsCode);
                                if (container != null) {
                                    PageLandedMonitor pageLandedMonitor = container.getPageLandedMonitor();
                                    if (pageLandedMonitor != null) {
                                        // The same preload text is given to the monitor as page
                                        // parameters after the script is loaded.
                                        pageLandedMonitor.setPageParams(preload);
                                    }
                                }
                            }
                        });
            }
        } catch (IOException e) {
            Log.e(TAG, "inject script:'" + jsFile + "' failed", e);
        } finally {
            StreamUtils.closeQuietly(is);
        }

    }

    /**
     * Checks the container before posting and again on the main thread. A script that does not
     * start with "javascript" gets the "javascript:" prefix, e.g. "foo()" becomes
     * "javascript:foo()". Exceptions on the UI thread are logged, not thrown.
     */
    public void loadJavascript(final HybridContainer container, final String javaScript) {

        if (Log.isLoggable(3)) {
            Log.d(TAG, "loadJavascript:" + javaScript);
        }

        if ( container == null  || !container.checkLifecycle() || javaScript == null) {
            Log.w(TAG,
                    "loadJavascript:cannot access WebView now, probably already destroyed..");
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // double check前端UI还在
                try {
                    if (!container.checkLifecycle() || container.getWebView() == null) {
                        Log.w(TAG,
                                "loadJavascript:cannot access WebView now, probably already destroyed..");
                        return;
                    }
                    String js = javaScript;
                    if (!javaScript.startsWith("javascript")) {
                        js = "javascript:" + javaScript;
                    }
                    container.getWebView().loadUrl(js);
                } catch (Exception e) {
                    Log.e(TAG, "loadJavascript failed..", e);
                }

            }
        }, new Handler(Looper.getMainLooper()));

    }

}
