/*
 * Builds the component SDK's shared services lazily and keeps each one in a single process-wide
 * ServiceManager. The manager is created once by init(Context), and instance() returns it.
 * getService(String) is the central factory. It first asks the ServiceBridge for a service with
 * that name and otherwise creates a local one, first building the services it depends on
 * (compconfig needs mapi, which needs statistics). The typed accessors such as cacheService() or
 * mApiService() store whatever getService returns in their field, so later calls skip both the
 * bridge and the factory. The nested MyStatisticsService turns page and event callbacks into
 * StatData records, which it pushes to the statistics uploader, and stop() trims or clears the
 * cached services.
 */
package com.baidu.bainuo.component.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.config.CompConfigServiceImpl;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.loader.MappingManager;
import com.baidu.bainuo.component.scheme.SchemeManager;
import com.baidu.bainuo.component.service.resources.imagecache.ImageCacheLruService;
import com.baidu.bainuo.component.service.resources.publics.PublicResourceService;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.OkHttpService;
import com.baidu.tuan.core.dataservice.image.impl.DefaultImageService;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.statisticsservice.bean.StatDataSuite;
import com.baidu.tuan.core.statisticsservice.impl.DefaultStatisticsService;
import com.baidu.tuan.core.statisticsservice.impl.StatisticsCacheHelper;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.OfflineLogUtils;
import com.baidu.tuan.core.util.netmonitor.NetworkMonitor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Singleton registry of services; all accessors go through instance(), so init(Context) must have
 * run, or they fail on a null instance.
 */
public class ServiceManager {

    /**
     * Statistics service for components that stamps each record with location, login account,
     * device ids, network type, SIM operator code and SDK identity before pushing it to the
     * DefaultStatisticsService queue.
     */
    public static class MyStatisticsService extends DefaultStatisticsService implements CompStatisticsService {
        /**
         * Kept separately from the superclass so getSimOperator() and the cache helper's screen
         * metrics can reach system services.
         */
        protected final Context context;

        protected NetworkInfoHelper networkInfo;

        /**
         * Optional hook told about component page starts and ends; null means page timing is not
         * forwarded anywhere.
         */
        protected PageStateMonitor pageStateMonitor;

        public MyStatisticsService(Context context, String upload_url, BasicParamsCreator parmasCreator) {
            super(context, upload_url, parmasCreator);
            this.context = context;
            networkInfo = new NetworkInfoHelper(context);
        }

        /**
         * Adds the current download speed under "downspeed" only when the monitor reports a
         * positive value, so a zero or unknown speed leaves the note unchanged.
         */
        private void addNetworkStatus2Note(Map<String, Object> map) {
            if (map != null) {
                final double downloadSpeed = NetworkMonitor.getInstance().getDownloadSpeed();
                if (downloadSpeed > 0) {
                    map.put("downspeed", downloadSpeed);
                }
            }
        }

        /**
         * Joins the message and the printed stack trace with a newline and URI-encodes the result.
         * With both empty or null the result is an empty string.
         */
        private String appendDetail(String detail, Throwable t) {
            final StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(detail)) {
                builder.append(detail).append("\n");
            }
            if (t != null) {
                final StringWriter stringWriter = new StringWriter();
                t.printStackTrace(new PrintWriter(stringWriter));
                builder.append(stringWriter.toString());
            }
            return Uri.encode(builder.toString());
        }

        /**
         * When a component is given, it writes compid, comppage and compv into the map, creating
         * the map if needed. With a null component the map comes back untouched, possibly still
         * null.
         */
        private Map<String, Object> getComponentNote(Map<String, Object> map, Component component, String page) {
            if (component != null) {
                if (map == null) {
                    map = new ArrayMap<String, Object>();
                }
                map.put("compid", component.getID());
                map.put("comppage", page);
                map.put("compv", component.getVersion());
            }
            return map;
        }

        /**
         * Logs a page event. A null component or an http/https page counts as a web page
         * ("webpage", keyed by its URL); anything else counts as a component page view ("pagepv",
         * keyed "compid_page"). page and event must be non-null, because both are dereferenced.
         */
        private void staticsPageAction(Context context, Component component, String page, String event, String url, String params, Map<String, Object> map) {
            String ev;
            if (map == null) {
                map = new ArrayMap<>();
            }

            //如果component不存在，则认为是webview，通过url统计
            if (component == null ||
                    page.startsWith("http://") ||
                    page.startsWith("https://")) {
                // Web page case. With no scheme URL given, one is built from the URL-encoded page,
                // so every event here still gets a schema_url.
                ev = "webpage";
                map.put("url", page);
                if (TextUtils.isEmpty(url)) {
                    url = "bainuo://component?url=" + URLEncoder.encode(page);
                }
            } else {
                ev = "pagepv";
                String compid = component.getID();
                if (pageStateMonitor != null) {
                    // Only "start" and "end" reach the monitor; a "drop" event is counted but does
                    // not change page state.
                    if (event.equals("start")) {
                        pageStateMonitor.onPageStart(context, compid, page);
                    } else if (event.equals("end")) {
                        pageStateMonitor.onPageStop(context, compid, page);
                    }
                }
                map.put("page", compid + "_" + page);
                if (TextUtils.isEmpty(url)) {
                    url = "bainuo://component?compid=" + compid + "&comppage=" + page;
                }
            }

            // Both branches fill in an empty url, so this test always passes. If building the JSON
            // fails, the error is logged and the event is still sent without ComExtraParams.
            if (!TextUtils.isEmpty(url)) {
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("schema_url", url);
                    jsonObject.put("schema_params", params);
                    final String netLibSid = HttpServiceConfig.getInstance().getNetLibSid();
                    if (!TextUtils.isEmpty(netLibSid)) {
                        jsonObject.put("netlibsid", netLibSid);
                    }
                    map.put("ComExtraParams", jsonObject.toString());
                } catch (Exception e) {
                    Log.e("statics", "---error---" + e.getMessage());
                }
                onEvent(ev, event, "", getComponentNote(map, component, page));
            }
        }

        /**
         * Swaps in a cache helper that stores pending records in a private directory and adds
         * device details to each upload batch.
         */
        @Override
        protected StatisticsCacheHelper createCacheHelper(Context context, int limitedFailNum) {
            return new MyStatisticsCacheHelper(context, limitedFailNum);
        }

        /**
         * Builds a type 1 event record. actionID is the event id and actionExt the label, which
         * onEvent has already suffixed with the category. configService().account() must return
         * non-null, because isLogin is read without a check.
         */
        protected StatData createEventNALogData(String event, String label, String category, Map<String, Object> map) {
            final StatData statData = new StatData();
            statData.type = 1;
            statData.actionID = event;
            statData.actionExt = label;
            final DcpsLocation dcpsLocation = instance().configService().location();
            if (dcpsLocation != null && dcpsLocation.getSelectCityCode() != null) {
                statData.targetCity = dcpsLocation.getSelectCityCode();
            }
            final DcpsAccount account = instance().configService().account();
            // Session tokens and uid are attached only while the account reports a logged-in user;
            // otherwise those fields stay unset.
            if (account.isLogin) {
                statData.bduss = account.bduss;
                statData.uid = account.uid;
                statData.stoken = account.stoken;
            }
            statData.cuid = DcpsEnv.cuid();
            statData.uuid = DcpsEnv.oldUUID();
            statData.category = category;
            statData.network = networkInfo.getNetworkInfo();
            statData.timestamp = String.valueOf(System.currentTimeMillis());
            if (map == null) {
                map = new ArrayMap<>();
            }
            addNetworkStatus2Note(map);
            // The "sidList" string from the "comps" preferences is copied as "sid" only when it is
            // non-empty.
            SharedPreferences sp = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String sidList = sp.getString("sidList", "");
            if (!TextUtils.isEmpty(sidList)) {
                map.put("sid", sidList);
            }
            // The SDK identity keys are written last, so they overwrite any same-named entries
            // supplied by the caller.
            map.put("CompLogfrom", 1);
            map.put("ChannelSdkId", DcpsEnv.getPackageName());
            map.put("SdkVersion", DcpsEnv.sdkVersion());
            map.put("Appkey", DcpsEnv.getAppKey());

            statData.operator = getSimOperator();

            statData.note = map;

            return statData;
        }

        /**
         * Maps the SIM operator code to a one-character category, "1" to "4". It returns "9" when
         * there is no context, no telephony service, or no matching code. For example, "46001"
         * gives "2".
         */
        public String getSimOperator() {
            String mOperator = "9";
            if (context == null) {
                return mOperator;
            }
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String operator = manager.getSimOperator();
                if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
                    return "1";
                }
                if ("46001".equals(operator) || "46006".equals(operator)) {
                    return "2";
                }
                if ("46003".equals(operator) || "46005".equals(operator)) {
                    return "3";
                }
                if ("46020".equals(operator)) {
                    return "4";
                }
            }
            return mOperator;
        }

        /**
         * Joins label and category as "label-category" when a category is present. For example,
         * label "click" and category "banner" give actionExt "click-banner", while the raw
         * category is also stored separately.
         */
        @Override
        public void onEvent(String eventID, String label, String category, Map<String, Object> map) {
            String actionID = label;
            if (!TextUtils.isEmpty(category)) {
                actionID += "-" + category;
            }
            onEventNALog(eventID, actionID, category, map);
        }

        @Override
        public void onEventElapse(String eventID, String label, long elapse, Map<String, Object> map) {
            onEventElapseNALog(eventID, label, elapse, map);
        }

        /**
         * Timed events are type 0 records and carry the elapsed time in the note as "runloop".
         * Otherwise they are built the same way as createEventNALogData.
         */
        @Override
        public void onEventElapseNALog(String event, String label, long elapse, Map<String, Object> map) {
            final StatData statData = new StatData();
            statData.type = 0;
            statData.actionID = event;
            statData.actionExt = label;
            final DcpsLocation dcpsLocation = instance().configService().location();
            if (dcpsLocation != null && dcpsLocation.getSelectCityCode() != null) {
                statData.targetCity = dcpsLocation.getSelectCityCode();
            }
            final DcpsAccount account = instance().configService().account();
            if (account.isLogin) {
                statData.bduss = account.bduss;
                statData.uid = account.uid;
                statData.stoken = account.stoken;
            }
            statData.cuid = DcpsEnv.cuid();
            statData.uuid = DcpsEnv.oldUUID();
            statData.network = networkInfo.getNetworkInfo();
            statData.timestamp = String.valueOf(System.currentTimeMillis());
            if (map == null) {
                map = new ArrayMap<>();
            }
            addNetworkStatus2Note(map);
            SharedPreferences sp = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String sidList = sp.getString("sidList", "");
            if (!TextUtils.isEmpty(sidList)) {
                map.put("sid", sidList);
            }
            map.put("runloop", elapse);
            map.put("CompLogfrom", 1);
            map.put("ChannelSdkId", DcpsEnv.getPackageName());
            map.put("SdkVersion", DcpsEnv.sdkVersion());
            map.put("Appkey", DcpsEnv.getAppKey());
            statData.note = map;
            statData.operator = getSimOperator();
            if (Log.isLoggable(3)) {
                Log.d("statistics", "onEventElapse " + statData);
            }
            push(statData);
        }

        @Override
        public void onEventNALog(String eventID, String label, String category, Map<String, Object> map) {
            final StatData statData = createEventNALogData(eventID, label, category, map);
            if (Log.isLoggable(3)) {
                Log.d("statistics", "onEvent " + statData);
            }
            push(statData);
        }

        /**
         * Same record as onEventNALog, but handed to pushSync, which goes through the superclass's
         * synchronous path instead of push.
         */
        @Override
        public void onEventNALogSync(String eventID, String label, String category, Map<String, Object> map) {
            final StatData statData = createEventNALogData(eventID, label, category, map);
            if (Log.isLoggable(3)) {
                Log.d("statistics", "onEventSync " + statData);
            }
            pushSync(statData);
        }

        @Override
        public void onEventSync(String eventID, String label, String category, Map<String, Object> map) {
            String actionID = label;
            if (!TextUtils.isEmpty(category)) {
                actionID += "-" + category;
            }
            onEventNALogSync(eventID, actionID, category, map);
        }

        /**
         * Reports a fatal malformed-data log as a type 1 "MalformedLog" record. actionExt is the
         * type's value, "page" is the log name, and "detail" is the encoded message and stack
         * trace. type must be non-null.
         */
        @Override
        public void onMalformedLog(MalformedType type, String log, String message, Throwable t, Map<String, Object> map) {
            final StatData statData = new StatData();
            statData.type = 1;
            statData.actionID = "MalformedLog";
            statData.actionExt = type.value();
            final DcpsLocation dcpsLocation = instance().configService().location();
            if (dcpsLocation != null && dcpsLocation.getSelectCityCode() != null) {
                statData.targetCity = dcpsLocation.getSelectCityCode();
            }
            final DcpsAccount account = instance().configService().account();
            if (account.isLogin) {
                statData.bduss = account.bduss;
                statData.uid = account.uid;
                statData.stoken = account.stoken;
            }
            statData.cuid = DcpsEnv.cuid();
            statData.uuid = DcpsEnv.oldUUID();
            statData.network = networkInfo.getNetworkInfo();
            statData.timestamp = String.valueOf(System.currentTimeMillis());
            if (map == null) {
                map = new ArrayMap<>();
            }
            SharedPreferences sp = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String sidList = sp.getString("sidList", "");
            if (!TextUtils.isEmpty(sidList)) {
                map.put("sid", sidList);
            }
            map.put("page", log);
            map.put("detail", appendDetail(message, t));
            map.put("level", "fatal");
            map.put("CompLogfrom", 1);
            map.put("ChannelSdkId", DcpsEnv.getPackageName());
            map.put("SdkVersion", DcpsEnv.sdkVersion());
            map.put("Appkey", DcpsEnv.getAppKey());
            statData.note = map;
            if (Log.isLoggable(3)) {
                Log.d("statistics", "onMalformedLog " + statData);
            }
            push(statData);
        }

        /**
         * Does nothing unless both compid and page are non-empty. Otherwise it records the time on
         * page as "runloop" and sends a "drop" page action through staticsPageAction.
         */
        @Override
        public void onPageDrop(Context context, Component component, String compid, String page, Map<String, Object> map, long elapse, String compSchemeUrl, String params) {
            if (!TextUtils.isEmpty(compid) && !TextUtils.isEmpty(page)) {
                if (map == null) {
                    map = new ArrayMap();
                }
                map.put("page", compid + "_" + page);
                map.put("runloop", elapse);
                staticsPageAction(context, component, page, "drop", compSchemeUrl, params, map);
            }
        }

        /**
         * Drop event for a plain named page: it goes out as event id = page, label "drop", with
         * the net-lib session id packed into ComExtraParams.
         */
        @Override
        public void onPageDrop(Context context, String page, long elapse) {
            Map<String, Object> map = new ArrayMap();
            map.put("runloop", elapse);

            final OfflineLogUtils.ExtraParamsBuilder builder = OfflineLogUtils.newExtraParamsBuilder();
            builder.add("netlibsid", HttpServiceConfig.getInstance().getNetLibSid());
            map.put("ComExtraParams", builder.build());

            onEvent(page, "drop", "", map);
        }

        /**
         * Component-aware start. Component pages also notify the page state monitor, which the
         * name-only overload below does not.
         */
        @Override
        public void onPageStart(Context context, Component component, String pageName, String compSchemeUrl, String params) {
            staticsPageAction(context, component, pageName, "start", compSchemeUrl, params, null);
        }

        @Override
        public void onPageStart(Context context, String pageName) {
            onEvent(pageName, "start", "", null);
        }

        @Override
        public void onPageStop(Context context, Component component, String pageName, String compSchemeUrl, String params) {
            staticsPageAction(context, component, pageName, "end", compSchemeUrl, params, null);
        }

        @Override
        public void onPageStop(Context context, String pageName) {
            onEvent(pageName, "end", "", null);
        }

        /**
         * Can be set or replaced at any time; staticsPageAction reads the field on each call.
         */
        public void setPageStateMonitor(PageStateMonitor pageStateMonitor) {
            this.pageStateMonitor = pageStateMonitor;
        }

        /**
         * Inner class so that pack() can reach the outer service's context for display metrics.
         */
        private class MyStatisticsCacheHelper extends StatisticsCacheHelper {

            public MyStatisticsCacheHelper(Context context, int limitedFailNum) {
                super(context, limitedFailNum);
            }

            /**
             * Uses "compstatistics" under the app's files directory. A plain file in that spot is
             * deleted first, so mkdirs can then create the directory.
             */
            @Override
            protected File getCacheDir() {
                final File cacheDir = new File(DcpsEnv.getContext().getFilesDir(), "compstatistics");
                if (!cacheDir.isDirectory()) {
                    cacheDir.delete();
                }
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                return cacheDir;
            }

            /**
             * Adds terminal, screen size and density, device model, channel, log format "2.0", app
             * version and name, and OS release to each packed batch. A null batch from the
             * superclass is returned as is.
             */
            @Override
            protected StatDataSuite pack() {
                final StatDataSuite statDataSuite = super.pack();
                if (statDataSuite != null) {
                    statDataSuite.terminal = "Android";
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager) MyStatisticsService.this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                    statDataSuite.sw = String.valueOf(dm.widthPixels);
                    statDataSuite.sh = String.valueOf(dm.heightPixels);
                    statDataSuite.sdpi = String.valueOf(dm.densityDpi);
                    statDataSuite.device = android.os.Build.MODEL;
                    statDataSuite.channel = DcpsEnv.channel();
                    statDataSuite.log_version = "2.0";
                    statDataSuite.app_version = DcpsEnv.versionName();
                    statDataSuite.appname = DcpsEnv.appName();
                    statDataSuite.os = android.os.Build.VERSION.RELEASE;
                }
                return statDataSuite;

            }
        }

    }

    /**
     * Set only by init(); stays null until then.
     */
    private static ServiceManager instance;

    /**
     * Only the first call creates the manager; later calls, even with another context, are
     * ignored. The image cache service is then built right away, so its database is opened during
     * init.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
            ServiceManager.instance().imageCacheService();
        }
    }

    public static ServiceManager instance() {
        return instance;
    }


    /**
     * Service fields below are filled lazily by getService or the typed accessors and are reused
     * afterwards; stop() clears their contents but never resets the fields.
     */
    protected final Context context;
    private CompCacheService cache;
    private PublicResourceService commonResource;
    private CompManager compManager;
    private CompConfigService compConfig;
    private BasicParamsCreator paramsCreator;
    private HttpService http;
    private DefaultImageService image;
    private DefaultMApiService mapi;
    private JSHttpService jshttp;
    private CompStatisticsService statistics;
    private MappingManager mappingManager;
    private ImageCacheLruService imageCache;
    private SchemeManager schemeManager;


    private ServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached field if set. Otherwise it asks getService, which may return a bridged
     * service instead of a local one, and keeps the result. The accessors below work the same way.
     */
    public CompCacheService cacheService() {
        if (cache == null) {
            cache = (CompCacheService) ServiceManager.instance().getService("cache");
        }
        return cache;
    }

    public PublicResourceService commonResourceService() {
        if (commonResource == null) {
            commonResource = (PublicResourceService) ServiceManager.instance().getService("commonResource");
        }
        return commonResource;
    }

    public CompManager compManager() {
        if (compManager == null) {
            compManager = (CompManager) ServiceManager.instance().getService("compmanager");
        }
        return compManager;
    }

    /**
     * 获取环境类型
     */
    public EnvType configDomain() {
        return DcpsEnv.getEnvType();
    }

    public CompConfigService configService() {
        if (compConfig == null) {
            compConfig = (CompConfigService) ServiceManager.instance().getService("compconfig");
        }
        return compConfig;
    }

    /**
     * One CompParamsCreator is created on first use and shared by the statistics and mapi
     * services.
     */
    public BasicParamsCreator createBasicParamsCreator() {
        if (paramsCreator == null) {
            paramsCreator = new CompParamsCreator();
        }
        return paramsCreator;
    }


    /**
     * Opens or creates "comp_cache.db" in the cache directory. If the database cannot be opened,
     * the error is logged and the current field is returned, which is null on first use.
     */
    protected CompCacheService createCacheService() {
        try {
            final File dbFile = new File(DcpsEnv.getContext().getCacheDir(), "comp_cache.db");
            final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            cache = new CompCacheService(db, "comp_cache");
        } catch (Exception e) {
            Log.e("CacheProvider init failed,cannot open database!");
        }
        return cache;
    }

    /**
     * An empty name falls back to the process name, or the package name if there is no application
     * info. Dots become underscores, so "com.foo.app" becomes "com_foo_app" and the file
     * "com_foo_app_comp_resources.db".
     */
    protected PublicResourceService createCommonResourceService(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                if (context.getApplicationInfo() != null) {
                    name = context.getApplicationInfo().processName;
                } else {
                    name = context.getPackageName();
                }
            }

            if (name == null) {
                name = "";
            }

            name = name.replace('.', '_');


            ActivityManager am = (ActivityManager) DcpsEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            final int memoryClass = am != null ? am.getMemoryClass() : 0;
            // Memory cache size is one eighth of the per-app memory class in MB, or 4 MB when it
            // is unknown. For example, a memory class of 192 gives 24 * 1024 * 1024 = 25165824
            // bytes.
            final int cacheSize = (memoryClass == 0 ? 4 : memoryClass / 8) * 1024 * 1024;
            final File dbFile = new File(DcpsEnv.getContext().getCacheDir(), name + "_comp_resources.db");
            final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            commonResource = new PublicResourceService(context, db, name + "_comps_resources", cacheSize);
        } catch (Exception e) {
            Log.e("CacheProvider init failed,cannot open database!");
            e.printStackTrace();
        }
        return commonResource;
    }

    /**
     * Reads the mapi field directly, so the mapi service must already exist;
     * getService("compconfig") builds it first.
     */
    protected CompConfigService createCompConfigService() {
        return new CompConfigServiceImpl(context, mapi, configDomain());
    }

    /**
     * Same naming and sizing rules as createCommonResourceService, with "_comp_images.db" and the
     * "_comps" name. Failures are logged, and the current field is returned.
     */
    protected ImageCacheLruService createImageCacheService(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                if (context.getApplicationInfo() != null) {
                    name = context.getApplicationInfo().processName;
                } else {
                    name = context.getPackageName();
                }
            }

            if (name == null) {
                name = "";
            }

            name = name.replace('.', '_');


            ActivityManager am = (ActivityManager) DcpsEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            final int memoryClass = am != null ? am.getMemoryClass() : 0;
            final int cacheSize = (memoryClass == 0 ? 4 : memoryClass / 8) * 1024 * 1024;
            final File dbFile = new File(DcpsEnv.getContext().getCacheDir(), name + "_comp_images.db");
            final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            imageCache = new ImageCacheLruService(context, db, name + "_comps", cacheSize);
        } catch (Exception e) {
            Log.e("CacheProvider init failed,cannot open database!");
            e.printStackTrace();
        }
        return imageCache;
    }

    /**
     * statisticsService() here may re-enter the synchronized getService; that works because Java
     * monitors are reentrant.
     */
    protected DefaultMApiService createMApiService() {
        return new CompMApiService(context, DcpsEnv.userAgent(), createBasicParamsCreator(), statisticsService());
    }

    protected MappingManager createMappingManager() {
        if (mappingManager == null) {
            mappingManager = new MappingManager();
        }
        return mappingManager;
    }

    /**
     * The constructor gets the upload address once at creation, while the overridden uploadUrl()
     * recomputes it from statisticsDomain() on every call.
     */
    public MyStatisticsService createStatisticsService() {
        return new MyStatisticsService(context, statisticsDomain() + "/lbslogger/nuo/log", createBasicParamsCreator()) {
            @Override
            protected String uploadUrl() {
                return statisticsDomain() + "/lbslogger/nuo/log";
            }
        };
    }

    /**
     * Central factory. A non-null result from ServiceBridge wins and is returned without being
     * stored here; "statistics" is looked up there as "comp.statistics", and other names are
     * looked up as given. Otherwise each known name lazily creates one local instance, building
     * its dependencies first. Unknown names are logged and yield null.
     */
    public synchronized Object getService(String name) {
        Object result = null;
        if (ServiceBridge.getInstance() != null) {
            final String moduleId = "statistics".equals(name) ? "comp." + name : null;
            if ((result = ServiceBridge.getInstance().queryService(TextUtils.isEmpty(moduleId) ? name : moduleId)) != null) {
                Log.d("ServiceManager", "name " + name + " service " + result);
                return result;
            }
        }
        if ("scheme".equals(name)) {
            if (schemeManager == null) {
                schemeManager = new SchemeManager(configService().getLocalString("scheme"));
            }
            result = schemeManager;
        } else if ("compmanager".equals(name)) {
            if (compManager == null) {
                compManager = new CompManager(context, configService(), statisticsService());
            }
            result = compManager;
        } else if ("http".equals(name)) {
            if (http == null) {
                if (HttpServiceConfig.getInstance().useOkHttp()) {
                    http = new OkHttpService(context);
                } else {
                    // Because the work queue is unbounded, new tasks wait in the queue once the
                    // two core threads are busy; idle threads above the core count end after 60
                    // seconds.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                    http = new DefaultHttpService(context, executor);
                }
            }
            result = http;
        } else if ("image".equals(name)) {
            if (image == null) {
                // Ensures the statistics field is set before it is passed in; the result of the
                // call itself is discarded.
                getService("statistics");
                image = new DefaultImageService(context, DcpsEnv.userAgent(), 2, statistics);
            }
            result = image;
        } else if ("image_cahce".equals(name)) {
            // Builds the image service first if needed, then returns that service's own cache
            // rather than a separate object.
            if (image == null) {
                getService("image");
            }
            result = image.cache();
        } else if ("mapi".equals(name)) {
            if (mapi == null) {
                getService("statistics");
                mapi = createMApiService();
            }
            result = mapi;
        } else if ("jshttp".equals(name)) {
            if (jshttp == null) {
                getService("statistics");
                jshttp = new JSHttpService(context, DcpsEnv.userAgent(), statistics);
            }
            result = jshttp;
        } else if ("compconfig".equals(name)) {
            if (compConfig == null) {
                // Must run before createCompConfigService, which reads the mapi field directly.
                getService("mapi");
                compConfig = createCompConfigService();
            }
            result = compConfig;

        } else if ("statistics".equals(name)) {
            if (statistics == null) {
                getService("account");
                statistics = createStatisticsService();
            }
            result = statistics;
        } else if ("mappingmanager".equals(name)) {
            if (mappingManager == null) {
                mappingManager = createMappingManager();
            }
            result = mappingManager;
        } else if ("cache".equals(name)) {
            if (cache == null) {
                cache = createCacheService();
            }
            result = cache;
        } else if ("imagecache".equals(name)) {
            if (imageCache == null) {
                String processName = ServiceBridge.getInstance() != null ? ServiceBridge.getInstance().getProcessName() : null;
                imageCache = createImageCacheService(processName);
            }
            result = imageCache;
        } else if ("commonResource".equals(name)) {
            if (commonResource == null) {
                String processName = ServiceBridge.getInstance() != null ? ServiceBridge.getInstance().getProcessName() : null;
                commonResource = createCommonResourceService(processName);
            }
            result = commonResource;
        } else {
            // Falls through with result still null, so callers casting the result receive null.
            Log.e("unknown service \"" + name + "\"");
        }
        return result;
    }

    public HttpService httpService() {
        if (http == null) {
            http = (HttpService) ServiceManager.instance().getService("http");
        }
        return http;
    }

    public ImageCacheLruService imageCacheService() {
        if (imageCache == null) {
            imageCache = (ImageCacheLruService) ServiceManager.instance().getService("imagecache");
        }
        return imageCache;
    }

    public JSHttpService jshttpService() {
        if (jshttp == null) {
            jshttp = (JSHttpService) ServiceManager.instance().getService("jshttp");
        }
        return jshttp;
    }

    public MApiService mApiService() {
        if (mapi == null) {
            mapi = (DefaultMApiService) ServiceManager.instance().getService("mapi");
        }
        return mapi;
    }

    public MappingManager mappingManager() {
        if (mappingManager == null) {
            mappingManager = (MappingManager) ServiceManager.instance().getService("mappingmanager");
        }
        return mappingManager;
    }

    public SchemeManager schemeManager() {
        if (schemeManager == null) {
            schemeManager = (SchemeManager) ServiceManager.instance().getService("scheme");
        }
        return schemeManager;
    }

    /**
     * The property, when set, replaces the whole address. Without it, the order is QA host, then
     * HTTPS host, then plain http host. createStatisticsService appends "/lbslogger/nuo/log" to
     * this address.
     */
    public String statisticsDomain() {
        // QA takes precedence over the HTTPS flag: the QA host is always plain http. The system
        // property "dcps.statistics.host" may point the upload at another server.
        return System.getProperty("dcps.statistics.host", EnvType.QA == DcpsEnv.getEnvType() ? "http://stats-qa.example:8371" :
                DcpsAPI.isHttpsEnabled() ? "https://stats.example" : "http://stats.example");
    }

    public CompStatisticsService statisticsService() {
        if (statistics == null) {
            statistics = (CompStatisticsService) ServiceManager.instance().getService("statistics");
        }
        return statistics;
    }

    /**
     * In the component process, only the component manager is reset. Elsewhere the image and mapi
     * caches are trimmed in the background, components are reset and cleared, and the image and
     * resource caches are emptied. Services never created are skipped.
     */
    public synchronized void stop() {
        if (ServiceBridge.getInstance() != null && ServiceBridge.getInstance().isRunningOnCompProcess()) {
            if (compManager != null) {
                compManager.reset();
            }
        } else {
            if (image != null) {
                // Trims the image service's two caches to different counts; the first argument
                // picks the cache, so their order matters only for readability.
                image.asyncTrimToCount(1, 250);
                image.asyncTrimToCount(2, 40);
            }
            if (mapi != null) {
                mapi.asyncTrimToCount(160);
            }
            // Outside the component process, components are also cleared after the reset, not only
            // reset.
            if (compManager != null) {
                compManager.reset();
                compManager.clearComponent();
            }
            if (imageCache != null) {
                imageCache.clear();
            }
            if (commonResource != null) {
                commonResource.clear();
            }
        }
    }
}
