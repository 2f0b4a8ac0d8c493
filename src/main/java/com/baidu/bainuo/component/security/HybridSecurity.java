/*
 * Decides whether a component may call a native action such as getAccount or getMobile, using
 * per-action rules read from the security config entry. The constructor loads those rules on a
 * thread pool and re-parses them whenever the config changes; both paths mark the rules ready in a
 * finally block. auth blocks until that first signal, then uses the action's rule if one exists,
 * or a default that refuses those two actions only to components whose ID starts with "__". All
 * access to the rule map goes through synchronized methods on this instance.
 */
package com.baidu.bainuo.component.security;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.utils.ThreadPool;
import com.baidu.tuan.core.configservice.ConfigChangeListener;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import org.json.JSONArray;
import org.json.JSONObject;

public class HybridSecurity {

    final static String ACTION_FORBIDDEN_ACCOUNT = "getAccount";
    final static String ACTION_FORBIDDEN_MOBILE = "getMobile";

    /**
     * 白名单开始
     */
    final static String PREFIX = "__";

    /**
     * 白名单默认
     */
    final static String DEFAULT_URL = "__url.default";

    /**
     * Maps action name to its rules; null or empty means only the default check applies.
     */
    private Map<String, ActionSecurity> securityMap = null;
    /**
     * Set once the first load or config change finishes, even if parsing failed, and never reset,
     * so later auth calls do not wait.
     */
    private volatile boolean securityReady;

    /**
     * @param configService
     * @hide
     */
    public HybridSecurity(final CompConfigService configService) {
        configService.addListener("security",new ConfigChangeListener(){
            @Override
            public void onConfigChange(String key, JsonElement oldJson, final JsonElement newValue) {
                // Parsing runs off the calling thread; a later change replaces the whole map under
                // the instance lock.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String secureContent = newValue.toString();
                            parseSecurity(secureContent);
                        } finally {
                            // 通知secrity准备好了
                            notifySecurityReady();
                        }
                    }
                });
            }
        });
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonArray securityJsonArray = configService.getJsonArray("security");
                    String securityContent = null;
                    if (securityJsonArray != null) {
                        securityContent = securityJsonArray.toString();
                    }
                    if (!TextUtils.isEmpty(securityContent)) {
                        parseSecurity(securityContent);
                    }
                } finally {
                    // 通知secrity准备好了
                    notifySecurityReady();
                }
            }
        });
    }

    final synchronized void notifySecurityReady() {
        securityReady = true;
        this.notifyAll();
    }

    private void waitForSecurityReady() {
        // Called only from the synchronized auth, so wait() releases the lock and lets the loading
        // thread run parseSecurity and notifySecurityReady; an interrupt is swallowed and the loop
        // keeps waiting.
        while (!securityReady) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 控制网页通过Native接口（如getMobile/getAccount）获取信息的权限。</br>
     * 存在网页配置且其中有getMethod对应的配置时按该配置校验Component，
     * 否则按{@link #authURLDefault(Component, String)}处理。
     *
     * @param component
     * @param jsModule
     * @param getMethod
     * @return
     * @throws VersionNotFoundException
     */
    public synchronized boolean auth(Component component,
                                     String jsModule, String getMethod) throws VersionNotFoundException {
        boolean flag;
        waitForSecurityReady();
        if (securityMap != null && securityMap.size() != 0) {
            // 如果Component存在且GetMethod存在
            ActionSecurity actionSecurity = securityMap.get(getMethod);
            // A null component, or an action with no rule, goes to the default check.
            if (component != null && actionSecurity != null) {
                flag = actionSecurity.auth(component);
            } else {
                flag = authURLDefault(component,getMethod);
            }
        } else {
            flag = authURLDefault(component,getMethod);
        }
        return flag;
    }

    /**
     * 如果Component!=null且其ID以"__"开头，getAccount/getMobile 默认限制处理，其他未做控制
     * @param component
     * @param getMethod
     * @return
     */
    private boolean authURLDefault(Component component,String getMethod) {
        // Refuses only when the component exists, its ID starts with "__" and the action is
        // getAccount or getMobile; e.g. ID __abc calling getMobile gets false, calling getLocation
        // gets true.
        boolean flag = component == null
                || (!component.getID().startsWith(PREFIX)
                || (!getMethod.equals(ACTION_FORBIDDEN_ACCOUNT) && !getMethod.equals(ACTION_FORBIDDEN_MOBILE)));
        return flag;
    }

    public synchronized void parseSecurity(String securityContent) {
        if (securityContent != null) {
            try {
                // A malformed array leaves the map cleared or holding only the entries parsed
                // before the error, since the exception is caught and printed.
                if (securityMap == null) {
                    securityMap = new ArrayMap<String, ActionSecurity>();
                } else {
                    securityMap.clear();
                }
                JSONArray jArray = new JSONArray(securityContent);
                final int L = jArray.length();
                for (int i = 0; i < L; i++) {
                    JSONObject o = jArray.getJSONObject(i);
                    ActionSecurity as = Security.parse(o, ActionSecurity.class);
                    securityMap.put(as.name, as);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else {
            securityMap = null;
        }
    }

}
