/*
 * Builds a "javascript:" snippet that puts device, environment, account and location JSON on
 * window before a page's own scripts run. Each value comes from a native bridge call through
 * HybridBridge.callNative. The device string is fetched once in the constructor. The other strings
 * are refreshed by updateJsbString only when the component id or page name differs from the cached
 * pair. getJsbPreData refreshes, builds the snippet, and then clears the account, location and
 * cache fields, while the environment string stays set.
 */
package com.baidu.bainuo.component.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.FakeComponent;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.baidu.tuan.core.util.Log;

public class JsbPreloadManager {

    static final String TAG = "JsbPreloadManager";

    private static JsbPreloadManager instance;

    /**
     * The component id and page name used by the last refresh; updateJsbString compares against
     * them to skip repeated native calls.
     */
    private String cachedCompId;
    private String cachedCompPage;

    String accountString;
    String locationString;
    String envString;
    String deviceString;
    /**
     * Reused as a buffer; it is emptied after each snippet is built.
     */
    StringBuilder preloadJS;

    private JsbPreloadManager() {
        try {
            NativeResponse nativeResponse = HybridBridge.instance().callNative(null, "env", "getDevice", null, null, null, true);
            deviceString = nativeResponse.toString();
        } catch (Exception ex) {
            deviceString = null;
            Log.e(TAG, "deviceString is error!!");
        }
    }

    public static JsbPreloadManager getInstance() {
        if (instance == null) {
            instance = new JsbPreloadManager();
        }
        return instance;
    }

    @UnitTestAnnotation(checkField="accountString",returnType="void", targetName="refreshAccountString")
    private void refreshAccountString(Component comp, String pagename) {
        try {
            NativeResponse drpcAccountResponse = HybridBridge.instance().callNative(null, "account", "getAccount", null, comp, pagename, true);
            accountString = drpcAccountResponse.toString();
        } catch (Exception ex) {
            // When the bridge call fails, a minimal success JSON carrying only isLogin from the
            // configured account is used instead.
            accountString = "{\"errno\":0,\"errmsg\":\"success\",\"data\":{\"isLogin\":" + ServiceManager.instance().configService().account().isLogin + "}" + "}";
        }
    }

    private void refreshEnvString(Component comp, String pagename) {
        try {
            NativeResponse drpcEnvResponse = HybridBridge.instance().callNative(null, "env", "getEnv", null, comp, pagename, true);
            envString = drpcEnvResponse.toString();
        } catch (Exception ex) {
            envString = null;
            Log.e(TAG, "envString is error!!");
        }
    }

    private synchronized void refreshLocationString(Component component, String pagename) {
        try {
            NativeResponse locationResponse = HybridBridge.instance().callNative(null, "location", "getLocation", null, component, pagename, true);
            DcpsLocation locationInfo = (DcpsLocation) locationResponse.getData();
            // When both the location and the selected city are empty, the value is set to null so
            // that getJsbPreData leaves window.jsbLocationString out.
            if (locationInfo.isLocationEmpty() && locationInfo.isSelectCityEmpty()) {
                locationString = null;
            } else {
                locationString = locationResponse.toString();
            }
        } catch (Exception ex) {
            locationString = null;
        }
    }

    /**
     * For example, with only the device and environment strings set, the result is "javascript:
     * window.jsbDeviceString = {…};window.jsbEnvString = {…};;". With none set, it is "javascript:
     * ;". The callback runs on the calling thread before this method returns.
     */
    public void getJsbPreData(Component comp, String pagename, PreloadJSCallback callback) {
        long begintime = SystemClock.elapsedRealtime();

        updateJsbString(comp, pagename);

        if(preloadJS==null) {
            preloadJS = new StringBuilder();
        }

        preloadJS.append("javascript: ");
        if (!TextUtils.isEmpty(deviceString)) {
            preloadJS.append("window.jsbDeviceString = ").append(deviceString).append(";");
        }

        if (!TextUtils.isEmpty(envString)) {
            preloadJS.append("window.jsbEnvString = ").append(envString).append(";");
        }

        if (!TextUtils.isEmpty(accountString)) {
            preloadJS.append("window.jsbAccountString = ").append(accountString).append(";");
        }
        if (!TextUtils.isEmpty(locationString)) {
            preloadJS.append("window.jsbLocationString = ").append(locationString).append(";");
        }
        preloadJS.append(";");
        String ret = preloadJS.toString();
        long usetime = SystemClock.elapsedRealtime()-begintime;
        Log.d("timeline", "" + usetime);

        // After the cache is cleared, the next call refreshes whenever the component id or page
        // name is non-empty. When both are empty, the comparison finds no change, and account and
        // location stay null.
        preloadJS.delete(0, preloadJS.length());
        accountString = null;
        locationString = null;
        cachedCompId = null;
        cachedCompPage = null;

        callback.callback(ret);
    }

    /**
     * A null response is ignored; the stored value lasts until the next refresh or until
     * getJsbPreData clears it.
     */
    public void updateJsbAccountStringByResponse(final NativeResponse accountResponse){
        if(accountResponse!=null) {
            accountString = accountResponse.toString();
        }
    }

    public void updateJsbString(Intent intent, final Bundle arguments) {
        if (intent == null) return;
        final Pair<Component, CompPage> compInfo = CompUtils.resolveComponent(intent, arguments);
        final Component comp = (compInfo == null) ? null : compInfo.first;

        // The page name comes from the resolved CompPage when there is a component. Otherwise it
        // comes from the "url" query parameter of the intent data, if any.
        String page = null;
        if (comp != null && compInfo.second != null) {
            page = compInfo.second.getName();
        } else if (intent.getData() != null) {
            page = intent.getData().getQueryParameter("url");
        }

        updateJsbString(comp, page);
    }

    public void updateJsbString(Component comp, final String pagename) {
        // A refresh happens when the id or page name differs from the cache, or when one side is
        // empty and the other isn't; null and "" count as the same. For example, cached ("a","p")
        // with new ("a","p") returns at once, while new ("b","p") refreshes. When the cached id is
        // non-empty and comp is null, the first test is true, so comp.getID() is never reached.
        if ((!TextUtils.isEmpty(comp == null ? null : comp.getID()) ^ !TextUtils.isEmpty(this.cachedCompId))
         || (!TextUtils.isEmpty(this.cachedCompId) && !this.cachedCompId.equals(comp.getID()))
         || (!TextUtils.isEmpty(pagename) ^ !TextUtils.isEmpty(this.cachedCompPage))
         || (!TextUtils.isEmpty(pagename) && !pagename.equals(this.cachedCompPage))) {
            this.cachedCompId = comp == null ? null : comp.getID();
            this.cachedCompPage = pagename;
        } else {
            return ;
        }

        final Component component = comp;
        // Without a component, without a page, or with a plain http or https page, the shared
        // FakeComponent stands in, with the page name as its id.
        if (component == null || TextUtils.isEmpty(pagename) || pagename.startsWith("http://") || pagename.startsWith("https://")) {
            //use default fakecomp
            FakeComponent fakeComp = FakeComponent.instance();
            fakeComp.resetComp();
            String debugCompId = null;
            if (!TextUtils.isEmpty(pagename)) {
                debugCompId = pagename;
                fakeComp.setCompid(pagename);
            } else {
                fakeComp.setCompid(null);
            }
            refreshAccountString(fakeComp, debugCompId);
            refreshLocationString(fakeComp, debugCompId);
            refreshEnvString(fakeComp, debugCompId);
            // Reset again afterwards, so the shared FakeComponent does not keep this page's id.
            fakeComp.resetComp();
        } else {
            refreshAccountString(component, pagename);
            refreshLocationString(component, pagename);
            refreshEnvString(comp, pagename);
        }
    }

    /**
     * Receives the finished snippet synchronously from getJsbPreData.
     */
    public static interface PreloadJSCallback {
        public void callback(String javascript);
    }
}
