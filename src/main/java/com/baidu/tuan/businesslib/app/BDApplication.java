/*
 * Process-wide application singleton, stored in the constructor and read through getInstance, that
 * routes bnm and BaiduNuomiMerchant intents and tracks activity lifecycle. resolveMappedIntent
 * looks the URI host up in the MappingManager and points the intent at the page's activity, the
 * mapping's loader or LoaderActivity, carrying the fragment class name in the URI fragment.
 * Service and mapping managers are created lazily through overridable factory methods. Activity
 * start and resume fire onApplicationStart and onApplicationResume on the first call; pause and
 * stop only post messages to a main-looper handler.
 */
package com.baidu.tuan.businesslib.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.merchant.sv.SVApp;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.loader.LoaderActivity;
import com.baidu.tuan.businesslib.loader.MappingManager;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;

import java.util.UUID;

public class BDApplication extends SVApp {

    private static BDApplication instance;

    private MapiService mapiService;

    private MappingManager mappingManager;

    private ServiceManager serviceManager;

    /**
     * The comparison ignores case, and a null scheme gives false.
     */
    public static boolean isBnmScheme(final String scheme) {
        return "bnm".equalsIgnoreCase(scheme) || "BaiduNuomiMerchant".equalsIgnoreCase(scheme);
    }

    public BDApplication() {
        instance = this;
    }

    /**
     * Throws until the constructor has run, so use before the framework creates the application
     * fails at once.
     */
    public static BDApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Application has not been created");
        }
        return instance;
    }

    public Intent resolveMappedIntent(Intent intent) {
        // The "_mapped" extra makes mapping run once per intent even when several activities pass
        // it along; the extra is set even when nothing was rewritten.
        if (!intent.getBooleanExtra("_mapped", false)) {
            Uri data = intent.getData();
            if ((data != null) && (isBnmScheme(data.getScheme()))) {
                MappingManager mappingManager = getMappingManager();
                if (mappingManager != null) {
                    MappingSpec mappingSpec = mappingManager.getMapping();
                    if (mappingSpec != null) {
                        String host = data.getHost();
                        if (!TextUtils.isEmpty(host)) {
                            // Hosts are lower-cased before lookup, so mapping keys are matched in
                            // lower case.
                            host = host.toLowerCase();
                            PageSpec pageSpec = mappingSpec.getPage(host);
                            if (pageSpec == null) {
                                LogUtil2.warn("loader", "host (" + host + ") Can't find the page in mapping.");
                            } else {
                                Class pageClass = pageSpec.fragment;
                                intent.putExtra("_login", pageSpec.login);

                                // Target class order: the page's own activity first, then the
                                // mapping's loader, then LoaderActivity.
                                Class<?> intentClass = mappingSpec.loader;
                                if (pageSpec.activity != null) {
                                    intentClass = pageSpec.activity;
                                } else if (intentClass == null) {
                                    intentClass = null;
                                }
                                if (intentClass != null) {
                                    intent.setClass(this, intentClass);
                                } else {
                                    intent.setClass(this, LoaderActivity.class);
                                }

                                String query = data.getEncodedQuery();
                                String clazz = (pageClass == null) ? "" : pageClass.getName();
                                intent.setData(Uri.parse(String.format("%s://%s?%s#%s", data.getScheme(), host, query, clazz)));
                            }
                        }
                    }
                }
            }
            intent.putExtra("_mapped", true);
        }

        return intent;
    }

    /**
     * Static counters shared by all activities; only their increments happen in this file.
     */
    static int startCount = 0;
    static int resumeCount = 0;

    public void activityStarted(Activity activity) {
        // The post-increment compares the old value, so onApplicationStart fires only on the move
        // from 0 to 1.
        if (startCount++ == 0) {
            onApplicationStart();
        }
    }

    public void reportEvent(String tag, String duration) {
    }

    public Object getService(String name) {
        if (serviceManager == null) {
            serviceManager = createServiceManager();
        }
        return serviceManager.getService(name);
    }

    public int getStartCount() {
        return startCount;
    }

    /**
     * Bound to the main looper, so the pause and stop messages are handled on the main thread
     * whichever thread posts them; ActivityCountHandler decides what messages 1 and 2 do.
     */
    private static Handler mainHandler = new ActivityCountHandler(Looper.getMainLooper());

    public void activityResumed(Activity activity) {
        if (resumeCount++ == 0) {
            onApplicationResume();
        }
    }

    public void activityPaused(Activity activity) {
        mainHandler.sendEmptyMessage(2);
    }

    public void activityStopped(Activity activity) {
        mainHandler.sendEmptyMessage(1);
    }

    protected MappingManager createMappingManager() {
        return new MappingManager(this);
    }

    /**
     * Override point for subclasses; getService calls it once, on first use.
     */
    protected ServiceManager createServiceManager() {
        return new ServiceManager(this);
    }

    public MappingManager getMappingManager() {
        if (mappingManager == null) {
            mappingManager = createMappingManager();
        }
        return mappingManager;
    }

    public MapiService getMapiService() {
        if (mapiService == null) {
            mapiService = (MapiService) getService("mapi");
        }
        return mapiService;
    }

    private String sessionId;

    public void onApplicationStart() {
        LogUtil2.info("application", "onApplicationStart");
        // A new random session id on each application start; onApplicationStop clears it.
        sessionId = UUID.randomUUID().toString();
    }

    public void onApplicationStop() {
        LogUtil2.info("application", "onApplicationStop");
        sessionId = null;
        if (serviceManager != null) {
            // serviceManager is still null if no service was ever requested, and then nothing is
            // trimmed.
            serviceManager.trimCache();
        }
    }

    public void onApplicationPause() {
        LogUtil2.info("application", "onApplicationPause");
    }

    public void onApplicationResume() {
        LogUtil2.info("application", "onApplicationResume");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // With this flag bit set LogUtil2 gets level 2; otherwise it gets Integer.MAX_VALUE, which
        // is above every android.util.Log priority.
        if ((getApplicationInfo().flags & 0x00000002) != 0) {
            LogUtil2.logLevel = 2; // Log.VERBOSE
        } else {
            LogUtil2.logLevel = Integer.MAX_VALUE;
        }
    }

}
