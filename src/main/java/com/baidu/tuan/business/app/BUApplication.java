/*
 * Application class for the merchant app. onCreate stores the singleton and its preferences first,
 * then starts each SDK in a fixed order: location and map, debug flags, statistics, the hybrid
 * container and its native actions, the IM bridge, crash reporting, leak detection, patches,
 * ButterKnife, the liveness e-sign SDK, lifecycle logging and media auth. The base class's
 * lifecycle hooks drive later work. Resume syncs server time, throttles home and status refreshes
 * to five-minute windows, and reloads the service phone. Pause saves and uploads logs. Stop
 * releases the database. Static helpers read through the stored instance, so they only work once
 * onCreate has run.
 */
package com.baidu.tuan.business.app;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;
import cn.talreno.esign.tsignlivenesssdk.bean.TESealConfig;
import cn.talreno.esign.tsignlivenesssdk.bean.theme.ThemeConfig;
import cn.talreno.esign.tsignlivenesssdk.enums.IconType;
import cn.talreno.esign.tsignlivenesssdk.env.SealEnvironment;
import cn.talreno.network.provider.sign.SignAlgorithm;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.DcpsConfiguration;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.cloud.mediaprocess.AuthManager;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.merchant.sv.base.SVPreference;
import com.baidu.mobstat.StatService;
import com.baidu.newbridge.open.BridgeConfig;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.nuomi.andpatch.PatchUpdater;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.network.NetworkUtil2;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CrashHandler;
import com.baidu.tuan.business.common.util.DaemonStopper;
import com.baidu.tuan.business.common.util.DbManager;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.LocationManager;
import com.baidu.tuan.business.common.util.MapiHttpsTester;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.comp.bridge.AlertAction;
import com.baidu.tuan.business.comp.bridge.CacheGetAction;
import com.baidu.tuan.business.comp.bridge.CachePutAction;
import com.baidu.tuan.business.comp.bridge.CacheRemoveAction;
import com.baidu.tuan.business.comp.bridge.CityInfoAction;
import com.baidu.tuan.business.comp.bridge.CityPickAction;
import com.baidu.tuan.business.comp.bridge.DatePickerAction;
import com.baidu.tuan.business.comp.bridge.DateSelectAction;
import com.baidu.tuan.business.comp.bridge.EventTrackAction;
import com.baidu.tuan.business.comp.bridge.IdCardOcrAction;
import com.baidu.tuan.business.comp.bridge.LocationAction;
import com.baidu.tuan.business.comp.bridge.MenuAction;
import com.baidu.tuan.business.comp.bridge.MerchantSelectAction;
import com.baidu.tuan.business.comp.bridge.Responder;
import com.baidu.tuan.business.comp.bridge.ShareAction;
import com.baidu.tuan.business.comp.bridge.ToastAction;
import com.baidu.tuan.business.comp.bridge.UserInfoAction;
import com.baidu.tuan.business.comp.bridge.GetAccountAction;
import com.baidu.tuan.business.history.KtvBookStatusQuery;
import com.baidu.tuan.business.history.MemberCardStatusQuery;
import com.baidu.tuan.business.home.HomeActivity;
import com.baidu.tuan.business.mine.AppVersionManager;
import com.baidu.tuan.business.mine.UserSetupManager;
import com.baidu.tuan.business.permission.manager.PermissionManager;
import com.baidu.tuan.business.app.model.ResourceResponse2;
import com.baidu.tuan.business.storecard.StorecardStatusChecker;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.baidu.tuan.businesslib.app.BDApplication;
import com.baidu.tuan.businesslib.app.ServiceManager;
import com.baidu.tuan.businesslib.loader.MappingManager;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.client.NetworkClient;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;
import com.squareup.leakcanary.LeakCanary;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BUApplication extends BDApplication {

    static final String TAG = BUApplication.class.getSimpleName();
    /**
     * Created in initStaticFields; null until onCreate has run, so any reader before that point
     * gets null.
     */
    static BUPreference preference;
    private static SVPreference svPreference;
    /**
     * Set in onCreate; the static helpers below dereference it through getInstance2().
     */
    private static BUApplication instance2;
    /**
     * Registered in initDcps as the account.watchAccount native action; stays null if initDcps
     * throws before it is created.
     */
    private UserInfoAction accountWatcher;
    /**
     * Cached by getChannel after the first read of the channel asset.
     */
    private String channel;
    /**
     * Server time in milliseconds of the last home refresh; 0 means the next resume with home on
     * top refreshes at once.
     */
    private long lastRefreshTime = 0;
    /**
     * Server time of the last round of status queries in onApplicationResume; also reset to 0 by
     * resetTimers.
     */
    private long lastTaskRefreshTime = 0;
    /**
     * Written only through setNeedRefresh, mainly by onApplicationResume, to mark that home data
     * should reload.
     */
    private boolean needRefresh = false;
    /**
     * The latest service-phone request, kept so loadServicePhone can cancel it before sending a
     * new one.
     */
    private Request2 servicePhoneCall;
    /**
     * A single handler built with this application and reused for every service-phone request.
     */
    private BaseCallback<ResourceResponse2> servicePhoneCallback = new ResourceResponseHandler(this);

    private void initLocationAndMap() {
        LocationManager.getInstance3(this);
        // 初始化百度地图
        SDKInitializer.initialize(this);
    }

    /**
     * Release builds get fixed values. Debug builds read the saved switches from the preference,
     * so initStaticFields must already have run.
     */
    private void initDebugProperty() {
        if (!AppDebugFlags.isDebug()) {
            DebugConfigHelper.getInstance().setDebugCache(true);
            DebugConfigHelper.getInstance().setDebugNetwork(false);
            DebugConfigHelper.getInstance().setDebugSwitch(true);
        } else {
            DebugConfigHelper.getInstance().setDebugCache(BUApplication.getPreference().getDebugCache());
            DebugConfigHelper.getInstance().setDebugNetwork(BUApplication.getPreference().getDebugNetwork());
            DebugConfigHelper.getInstance().setDebugSwitch(BUApplication.getPreference().getDebugSwitch());
        }
    }

    /**
     * Errors are caught and printed, so a failure in the statistics SDK does not stop the rest of
     * onCreate.
     */
    private void initStatistics() {
        try {
            StatService.setAppChannel(this, getChannel(), true);
            StatService.setDebugOn(AppDebugFlags.isDebug());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the hybrid container: configuration, link interception, the native actions that
     * pages call by (module, action) name, the HTTPS mode and WebView debugging. The outer catch
     * means a failure at any step skips the steps after it but lets the app start.
     */
    private void initDcps() {
        try {
            DcpsConfiguration.Builder builder = new DcpsConfiguration.Builder(this);
            builder.scheme("BaiduNuomiMerchant").cuid(NetworkUtil2.getCuid());
            builder.channel(getChannel());
            builder.appKey("YOUR_DCPS_APP_KEY");
            builder.checkPageRedirect(true);
            builder.webviewUserAgent("BaiduNuomiMerchantAndroid");
            // The QA environment is chosen only when the build is debug and the preference flag is
            // set; every other case uses ONLINE.
            if (AppDebugFlags.isDebug()) {
                builder.enableDebug();
                if (getPreference().getCompDebugQa()) {
                    builder.envType(EnvType.QA);
                } else {
                    builder.envType(EnvType.ONLINE);
                }
            } else {
                builder.envType(EnvType.ONLINE);
            }
            DcpsAPI.init(builder.build());
            // links that hybrid pages open reach the app's mapped pages
            DcpsAPI.setSchemeHostInterceptor(new MappedSchemeInterceptor());
            // Each call maps a module and action name pair that pages invoke to a native handler
            // object.
            DcpsAPI.setNativeAction("account", "getAccount", new GetAccountAction());
            DcpsAPI.setNativeAction("location", "getLocation", new LocationAction());
            DcpsAPI.setNativeAction("ui", "share", new ShareAction());
            DcpsAPI.setNativeAction("ui", "datepickersingle", new DateSelectAction());
            DcpsAPI.setNativeAction("ui", "datepickerdouble", new DatePickerAction());
            DcpsAPI.setNativeAction("ui", "toast", new ToastAction());
            DcpsAPI.setNativeAction("ui", "dialog", new AlertAction());
            DcpsAPI.setNativeAction("ui", "cityselect", new CityPickAction());
            DcpsAPI.setNativeAction("ui", "getCurrentCity", new CityInfoAction());
            DcpsAPI.setNativeAction("ui", "singleMerchantSelect", new MerchantSelectAction());
            DcpsAPI.setNativeAction("ui", "showPopupMenu", new MenuAction());
            DcpsAPI.setNativeAction("localStorage", "setItem", new CachePutAction());
            DcpsAPI.setNativeAction("localStorage", "getItem", new CacheGetAction());
            DcpsAPI.setNativeAction("localStorage", "removeItem", new CacheRemoveAction());
            DcpsAPI.setNativeAction("utils", "addMTJ", new EventTrackAction());
            DcpsAPI.setNativeAction("ui", "esign", new IdCardOcrAction());
            // Kept in a field so getAccountComponent can later reach this watcher's responder.
            accountWatcher = new UserInfoAction();
            DcpsAPI.setNativeAction("account", "watchAccount", accountWatcher);

            // HTTPS is turned off for the container only in debug builds.
            if (AppDebugFlags.isDebug()) {
                DcpsAPI.setHttpsEnabled(false);
            } else {
                DcpsAPI.setHttpsEnabled(true);
            }
            // Runs inside the same try, so an earlier failure in this method also skips permission
            // setup.
            PermissionManager.init();
            try {
                // WebView.setWebContentsDebuggingEnabled exists from API 19 (KitKat), hence the
                // version check.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (AppDebugFlags.isDebug() && BUApplication.getPreference().getWebviewDebug()) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    } else {
                        WebView.setWebContentsDebuggingEnabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBridge() {
        // Auto-release is on, with a timeout of 60 * 1000 = 60000 ms, that is one minute.
        BridgeConfig config = new BridgeConfig.Builder().setAutoRelease(true).setReleaseTimeout(60 * 1000).build();
        BridgeIMClient.registContext(this, config);
    }

    /**
     * Debug and release builds use separate app keys. All options are set inside one try, so an
     * exception stops the calls after it.
     */
    private void initCrashReporter() {
        try {
            if (AppDebugFlags.isDebug()) {
                CrabSDK.init(this, "YOUR_CRAB_DEBUG_APP_KEY");
            } else {
                CrabSDK.init(this, "YOUR_CRAB_RELEASE_APP_KEY");
            }
            // Block catching is switched on here first. The build check below then turns it off
            // again in release builds, so the final state depends on the build type.
            CrabSDK.enableBlockCatch(-1);
            CrabSDK.setBlockThreshold(2000);
            CrabSDK.setBehaviorRecordLimit(10);
            CrabSDK.setUrlRecordLimit(10);
            CrabSDK.setUploadLimitOfSameCrashInOneday(-1);
            CrabSDK.setUploadLimitOfCrashInOneday(-1);
            CrabSDK.setUploadLimitOfAnrInOneday(-1);
            CrabSDK.setChannel(getChannel());
            CrabSDK.openNativeCrashHandler();
            if (AppDebugFlags.isDebug()) {
                CrabSDK.setCollectScreenshot(true);
                CrabSDK.enableBlockCatch(-1);
            } else {
                CrabSDK.setCollectScreenshot(false);
                CrabSDK.disableBlockCatch();
            }
            CrabSDK.setEnableLog(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initLeakCanary() {
        // LeakCanary runs its heap analysis in a separate process; installing there is skipped,
        // and so is installing in release builds.
        if (AppDebugFlags.isDebug() && !LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    /**
     * Patching runs only on API 21 (Lollipop) and later.
     */
    private void initPatch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int curVersionCode = getPreference().getCurVersionCode();
            // When the stored version code is lower than the installed one (for example 120
            // against 121), patch state is reset before updating. Patches from an older install
            // are therefore not carried over. This method does not write the stored code.
            if (curVersionCode < AppUtils.getVersionCode()) {
                PatchUpdater.reset(getBaseContext());
            }
            PatchUpdater.update(getBaseContext(), new PluginCrashReporter(this));
        }
    }

    private void initButterKnife() {
        if (AppDebugFlags.isDebug()) {
            ButterKnife.setDebug(true);
        } else {
            ButterKnife.setDebug(false);
        }
    }

    /**
     * Initializes the liveness SDK with its configuration and a logger, sets HMAC-SHA256 request
     * signing, then applies the theme, which relies on the SDK instance already being set up.
     */
    private void initEsign() {
        TESealConfig config = new TESealConfig.Builder(getApplicationContext())
                .setDebug(false)
                .setAppKey("YOUR_ESIGN_APP_ID")
                .setAppSecret("YOUR_ESIGN_APP_SECRET")
                .setEnvironment(SealEnvironment.official)
                .build();
        LivenessSdk.getInstance().init(config, new SignSdkLogger(this));
        LivenessSdk.getInstance()
                .setSignMethod(SignAlgorithm.hmacSha256, "YOUR_ESIGN_APP_SECRET");
        applyEsignTheme();
    }

    /**
     * 设置实名认证sdk主题
     */
    private void applyEsignTheme() {
        // The setters take resource ids from R, not resolved color values.
        ThemeConfig themeConfig = ThemeConfig.createDefault();
        themeConfig.setPrimaryColor(R.color.title_bar);
        themeConfig.setTextColor(R.color.black);
        themeConfig.setButtonBackground(R.drawable.button_corner_main_bg_selector);
        themeConfig.setBackgroundColor(R.color.text_white_gray_selector);
        themeConfig.setIcon(IconType.none);
        themeConfig.setHighlightColor(R.color.main);
        // The theme is applied only when the SDK instance exists.
        if (LivenessSdk.getInstance() != null) {
            LivenessSdk.getInstance().setSettings(themeConfig);
        }
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleLogger(this));
    }

    private void initCloudAuth() {
        try {
            // Errors are printed and ignored so onCreate can finish.
            AuthManager.setAK("YOUR_MEDIA_PROCESS_AK");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every resume. Any earlier request still held is cancelled first, so only the
     * latest response reaches servicePhoneCallback.
     */
    private void loadServicePhone() {
        if (servicePhoneCall != null) {
            NetworkClient.getInstance().cancel(servicePhoneCall, true);
        }
        // 请求
        Map<String, Object> params = new HashMap<String, Object>();
        // The login ticket is the only parameter; the request is a POST to the http2 base URL plus
        // the service-phone path.
        params.put("ticket", getPreference().getLoginTicket());
        servicePhoneCall = new Request2.Builder()
                .post(ApiUrlProvider.getInstance().getHttp2Url() + "/homepage/service/phone", params)
                .setResponseClass(ResourceResponse2.class)
                .build();
        NetworkClient.getInstance().execute(servicePhoneCall, servicePhoneCallback);
    }

    /**
     * Must run before anything that calls getPreference() or getSvPreference(), because both
     * return these fields.
     */
    private void initStaticFields(BUApplication application) {
        instance2 = application;
        preference = new BUPreference(application);
        svPreference = new SVPreference(application);
    }

    public static BUApplication getInstance2() {
        return instance2;
    }

    public static BUPreference getPreference() {
        return preference;
    }

    public static SVPreference getSvPreference() {
        return svPreference;
    }

    /**
     * Checks the top activity of the most recent task against HomeActivity. Any exception,
     * including a null instance before onCreate, yields false.
     */
    public static boolean isHomeActivityOnTop() {
        try {
            ActivityManager activityManager = (ActivityManager) getInstance2()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // On API 21 and later getRunningTasks only reports the caller's own tasks, so this
            // effectively inspects this app.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(10);
            return runningTasks != null && runningTasks.size() > 0
                    && HomeActivity.class.getName().equals(runningTasks.get(0).topActivity.getClassName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks at the root (base) activity of the most recent task rather than the top one. Any
     * exception or an empty list gives false.
     */
    public static boolean isAppInForeground() {
        try {
            ActivityManager activityManager = (ActivityManager) getInstance2()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(10);
            if (runningTasks != null && runningTasks.size() > 0) {
                boolean isOurProcess = runningTasks.get(0).baseActivity.getPackageName()
                        .equals(getInstance2().getPackageName());

                // A root of HomeActivity counts as foreground whatever the task size.
                boolean isHome = HomeActivity.class.getName().equals(runningTasks.get(0).baseActivity.getClassName());
                if (isHome) {
                    return true;
                }
                // 栈底Activity属于本应用但不是首页，且当前Task中的Activity总数大于1
                if (isOurProcess && !isHome && runningTasks.get(0).numActivities > 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * True while the screen is off (not interactive), when push messages go to the lock-screen
     * list.
     */
    public static boolean isScreenOff() {
        // A null PowerManager is treated as screen on, so the method returns false.
        PowerManager powerManager = (PowerManager) getInstance2().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isInteractive();
    }

    /**
     * Uses the legacy KeyguardLock API to disable the keyguard, then asks to leave it with no
     * callback. Failures are printed and ignored.
     */
    public static void unlockScreen() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getInstance2()
                    .getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
            keyguardLock.disableKeyguard();
            keyguardManager.exitKeyguardSecurely(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Intent resolveMappedIntent(Intent intent) {
        // The base class resolves the mapping first. The result is assumed non-null, because its
        // _login extra is read directly.
        Intent ret = super.resolveMappedIntent(intent);
        // 如果目标需要登录且未登录，重定向到bnm://loginwelcome
        if (ret.getBooleanExtra("_login", false) && !getPreference().isLogin()) {
            // When the mapped target requires login and the user is logged out, the original
            // target is dropped and the login welcome page is resolved instead.
            return super.resolveMappedIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome")));
        }
        return ret;
    }

    /**
     * Replaces the getAccount native action with a fresh instance, then broadcasts the new phone.
     * The "_params" extra holds a JSON string such as {"phone":"..."}.
     */
    public void broadcastPhoneChanged(String phone) {
        try {
            DcpsAPI.setNativeAction("account", "getAccount", new GetAccountAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.nuomi.merchant.action_bind_phone_changed");
        intent.putExtra("_params", object.toString());
        sendBroadcast(intent);
    }

    @Override
    public void reportEvent(String eventId, String page) {
        // Forwards to the statistics helper using the stored instance as context.
        StatHelper2.onEvent(getInstance2(), eventId, page);
    }

    public void setNeedRefresh(boolean on) {
        needRefresh = on;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtil2.log(TAG, "application attachBaseContext time " + System.currentTimeMillis());
        DaemonStopper.stopFinalizerWatchdog();
    }

    @Override
    protected MappingManager createMappingManager() {
        return new MyMappingManager(this);
    }

    @Override
    protected ServiceManager createServiceManager() {
        return new AppServiceManager(this, this);
    }

    /**
     * Returns null when initDcps never created the watcher.
     */
    public Responder getAccountComponent() {
        return accountWatcher != null ? accountWatcher.getResponder() : null;
    }

    /**
     * Reads the first line of the channel asset once and caches it. The result is never empty. A
     * missing line, an empty line or a read error all fall through to "bnshop" at the check below.
     * After an error the default is cached too, so the asset is not read again.
     */
    public String getChannel() {
        if (channel == null) {
            // 读取channel文件
            InputStream is = null;
            BufferedReader reader = null;
            try {
                is = this.getAssets().open("channel");
                reader = new BufferedReader(new InputStreamReader(is));
                String tmp = reader.readLine();
                if (tmp != null) {
                    channel = tmp;
                } else {
                    channel = "bnshop";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally, and each close error is printed so the other
                // close still runs.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "bnshop";
        }
        return channel;
    }

    @Override
    public void onApplicationStart() {
        super.onApplicationStart();
    }

    @Override
    public void onApplicationStop() {
        super.onApplicationStop();
        // The database is released when the app stops.
        DbManager.release();
    }

    @Override
    public void onApplicationPause() {
        // Logs are saved and then uploaded on every pause, followed by a version check through the
        // mapi service.
        super.onApplicationPause();
        // 保存日志
        ActionLogManager.getInstance().saveLogs();
        ActionLogManager.getInstance().uploadLogs();
        //版本更新
        AppVersionManager.getInstance().checkVersion(getMapiService());
    }

    @Override
    public void onApplicationResume() {
        super.onApplicationResume();

        // Server time is synced before the throttle checks below, which all measure elapsed time
        // with ServerTimeManager.getServerTime().
        ServerTimeManager.syncServerTime(getMapiService());

        boolean loggedIn = getPreference().isLogin();
        // 首页再次显示后，需要刷新数据
        if (loggedIn && isHomeActivityOnTop()) {
            // The window is 5 * 60 * 1000 = 300000 ms. With lastRefreshTime at 0, the first resume
            // refreshes. A resume 200000 ms after a refresh does not; one 300001 ms after does.
            if (ServerTimeManager.getServerTime() - lastRefreshTime > 5 * 60 * 1000) {
                lastRefreshTime = ServerTimeManager.getServerTime();
                setNeedRefresh(true);
            } else {
                setNeedRefresh(false);
            }
        } else {
            setNeedRefresh(false);
        }

        // Runs on its own timer, independent of login and of which activity is on top. The four
        // status refreshes fire at most once per five minutes of server time.
        if (ServerTimeManager.getServerTime() - lastTaskRefreshTime > 5 * 60 * 1000) {
            lastTaskRefreshTime = ServerTimeManager.getServerTime();
            StorecardStatusChecker.requestStatus();
            KtvBookStatusQuery.requestStatus();
            MemberCardStatusQuery.requestStatus();
            UserSetupManager.refreshUserSetup();
        }

        // The container refresh is wrapped in a try so its failure does not skip the location,
        // HTTPS test and phone load after it.
        try {
            DcpsAPI.refreshComp();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Location, the HTTPS test and the service phone load run on every resume, with no
        // throttle.
        LocationManager.getInstance4().locate(null, false);
        MapiHttpsTester.getInstance().runHttpsTest(); // 测试https链接
        loadServicePhone();
    }

    /**
     * After a reset, the next resume passes both five-minute checks, as long as server time
     * exceeds 300000 ms.
     */
    public void resetTimers() {
        lastRefreshTime = 0;
        lastTaskRefreshTime = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil2.log("qa-performance", "application init start " + System.currentTimeMillis());
        LogUtil2.log(TAG, "application init start " + System.currentTimeMillis());
        initStaticFields(this);

        LogUtil2.log(TAG, "initStaticFields end " + System.currentTimeMillis());
        NetworkUtil2.setAppContext(this);
        LogUtil2.log(TAG, "HttpHelper init end " + System.currentTimeMillis());
        CrashHandler.getInstance().init(this);
        LogUtil2.log(TAG, "CrashHandler init end " + System.currentTimeMillis());
        initLocationAndMap();
        LogUtil2.log(TAG, "LocationUtil init end " + System.currentTimeMillis());
        initDebugProperty();
        LogUtil2.log(TAG, "initDebugProperty init end " + System.currentTimeMillis());
        initStatistics();
        LogUtil2.log(TAG, "initMTJSDK end " + System.currentTimeMillis());
        initDcps();
        LogUtil2.log(TAG, "initDcpsSDK end " + System.currentTimeMillis());
        initBridge();
        LogUtil2.log(TAG, "initBridgeSDK end " + System.currentTimeMillis());
        initCrashReporter();

        LogUtil2.log(TAG, "initCrab end " + System.currentTimeMillis());
        initLeakCanary();
        LogUtil2.log(TAG, "initLeakCanary end " + System.currentTimeMillis());

        // 初始化补丁
        initPatch();

        // 初始化ButterKnife
        initButterKnife();

        // 初始化实名认证sdk
        initEsign();

        // 初始化注册Activity生命周期方法
        registerLifecycleCallbacks();

        // 设置百度云媒体处理AK
        initCloudAuth();
    }

    /**
     * Registers a fresh getAccount action before announcing login, the same way
     * broadcastPhoneChanged does.
     */
    public void sendLoginBroadcast() {
        try {
            DcpsAPI.setNativeAction("account", "getAccount", new GetAccountAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.nuomi.merchant.action_login");
        sendBroadcast(intent);
    }

    /**
     * Only broadcasts; the getAccount action is left as it is.
     */
    public void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.nuomi.merchant.action_logout");
        sendBroadcast(intent);
    }

    /**
     * 清除应用数据，保留so等文件
     */
    public boolean clearAppData() {
        // The data directory is the parent of the cache directory. Every entry in it except "lib"
        // is deleted recursively, and the method returns false at the first failed deletion.
        boolean isDeleted = false;
        File appDir = getCacheDir();
        File dataDir = new File(appDir.getParent());
        if (dataDir.exists()) {
            String[] children = dataDir.list();
            for (String data : children) {
                if (!TextUtils.equals(data, "lib")) {
                    isDeleted = FileUtils2.deleteRecursively(new File(dataDir, data));
                    LogUtil2.log(TAG, "**************** File /data/data/APP_PACKAGE/" + data + " DELETED *******************");
                    if (!isDeleted) {
                        return false;
                    }
                }
            }
        }
        // Returns the result of the last deletion. It is false when the directory is missing or
        // holds only "lib". For example, with entries cache, lib and shared_prefs, both non-lib
        // entries are deleted and true is returned.
        return isDeleted;
    }

}
