/*
 * Provides the static entry point for the hybrid component SDK. init validates a DcpsConfiguration
 * and creates the single DcpsAPI instance, whose constructor starts the environment, service and
 * provider managers; init then writes scheme, city, debug and injected-script settings into the
 * shared config service. Most other methods forward to those singletons, so they depend on init
 * having run, and several check instance or a non-null config service and do nothing otherwise.
 * Injected JavaScript accumulates under the local key jsCodeExternal, and caller-defined config
 * data is namespaced with the ext_ prefix. Static fields hold the host whitelist, the stoken and
 * SSL callbacks, and the JSB preload flag that preloadJSBEnv and updateJsbString share.
 */
package com.baidu.bainuo.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.commonres.CommonResFileManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.context.HybridView;
import com.baidu.bainuo.component.context.HybridViewPreloader;
import com.baidu.bainuo.component.context.SslExceptionListener;
import com.baidu.bainuo.component.context.webcore.bdcore.BdWebcoreService;
import com.baidu.bainuo.component.env.BatteryReceiver;
import com.baidu.bainuo.component.env.PhoneInfoUtil;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ProviderManager;
import com.baidu.bainuo.component.provider.account.GenStokenCallBack;
import com.baidu.bainuo.component.provider.page.selectimage.ImageCompressHelper;
import com.baidu.bainuo.component.provider.prehttp.PreHttp;
import com.baidu.bainuo.component.provider.proxy.DefaultActionProxyPolicy;
import com.baidu.bainuo.component.scheme.NewSchemeInterceptor;
import com.baidu.bainuo.component.scheme.SchemaRequestBridgeImpl;
import com.baidu.bainuo.component.scheme.SchemaTemplateBridgeImpl;
import com.baidu.bainuo.component.scheme.SchemeInterceptor;
import com.baidu.bainuo.component.security.HybridSecurity;
import com.baidu.bainuo.component.service.CompParamsCreator;
import com.baidu.bainuo.component.service.CompStatisticsService;
import com.baidu.bainuo.component.service.JSBUpdateManager;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.PageStateMonitor;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.service.resources.MemoryCache;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.schema.SchemaAPI;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 对外暴露API
 *
 */
public final class DcpsAPI {
    static final String TAG = DcpsAPI.class.getSimpleName();
    /**
     * Prepended to every name passed to the config-data methods, so a caller key such as "city" is
     * stored and watched as "ext_city" and stays apart from the SDK's own keys like jsCode.
     */
    private static final String PREFIX_EXT_CONFIG = "ext_";

    /**
     * Returned by getStoken; null until setStoken is called.
     */
    private static GenStokenCallBack getStokenCallBack;
    private Application application;
    private static SslExceptionListener sslExceptionListener;

    /**
     * Set by updateJsbString and cleared only by resetPreloadJsbEnv; while it is true,
     * preloadJSBEnv skips its work.
     */
    private static boolean isJsbPreload = false;

    /**
     * Called only from init, and the order matters: DcpsEnv and ServiceManager are initialized
     * before the config service is used to store the scheme, and the "component" host is
     * whitelisted here so isHostExist accepts it by default.
     */
    private DcpsAPI(final Application application, String scheme, String appkey, EnvType envType) {
        this.application = application;
        DcpsEnv.init(application, envType, appkey);
        ServiceManager.init(application);
        //set schema
        ServiceManager.instance().configService().setLocal("scheme", scheme);
        ProviderManager.init(new DefaultActionProxyPolicy());
        registerBatteryReceiver(application);
        setHost("component");
        //延迟初始化safesdk
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneInfoUtil.initWaiMaiSecuritySdk(application);
            }
        }, 2000);
    }

    /**
     * 获取全局application实例
     *
     * @return Application
     */
    public static Application getApplication() {
        // Returns null until init has succeeded.
        return instance != null ? instance.application : null;
    }

    /**
     * 初始化sdk
     *
     * @param configuration 初始化参数封装
     * @throws IllegalArgumentException
     */
    public static void init(DcpsConfiguration configuration) {
        // Both checks run on every call, even after the instance exists, so a repeated call with a
        // bad scheme still throws, while a repeated valid call does nothing more.
        if (!checkScheme(configuration.scheme))
            throw new IllegalArgumentException("scheme is illegal!");
        if (configuration.application == null) {
            throw new IllegalArgumentException("application is null");
        }
        // Only the first successful call configures the SDK. The instance is assigned before
        // initDefaultConfig runs, because getJavaScriptFromAsssets reads the application through
        // it.
        if (instance == null) {
            instance = new DcpsAPI(configuration.application, configuration.scheme, configuration.appKey,
                    configuration.envType);
            // This only switches the webcore on; a false flag leaves the current BdWebcoreService
            // setting unchanged.
            if (configuration.enableBdWebcore) {
                enableBdWebCore(true);
            }

            // SchemaAPI is wired to the statistics and config services only when a schema
            // configuration was supplied; transferSchema and refreshSchemaServer call SchemaAPI
            // without this check.
            if (configuration.schemaConfiguration != null) {
                CompStatisticsService statisticsService = ServiceManager.instance().statisticsService();
                CompConfigService configService = ServiceManager.instance().configService();
                SchemaTemplateBridgeImpl schemaTemplateBridge = new SchemaTemplateBridgeImpl();
                SchemaRequestBridgeImpl schemaRequestBridge = new SchemaRequestBridgeImpl();
                SchemaAPI.init(configuration.schemaConfiguration, statisticsService,
                        configService, schemaTemplateBridge, schemaRequestBridge);
            }

            CompConfigService configService = ServiceManager.instance().configService();
            // The flag is stored as the string "true" or "false".
            configService.setLocal("WebContentsDebuggingEnabled", String.valueOf(configuration.enableDebug));

            //set channelID
            DcpsEnv.setChannelID(configuration.channel);
            //set userAgent
            DcpsEnv.setUserAgent(configuration.webviewUserAgent);
            //set cuid
            DcpsEnv.setCuid(configuration.cuid);
            //check page redirect
            DcpsEnv.setCheckPageRedirect(configuration.checkPageRedirect);

            initDefaultConfig(configuration.application);
            initCityConfig(configuration);

            JSBUpdateManager.checkUpdated();

            // The bridge's security check receives the same config service instance that init has
            // just populated.
            HybridBridge.init(new HybridSecurity(configService));
            // In the component process the config service is only read with getBoolean, and the
            // result is discarded. In any other process the common resources are assembled first,
            // and preset components are installed in the completion callback whatever its success
            // value.
            if (ServiceBridge.getInstance() != null && ServiceBridge.getInstance().isRunningOnCompProcess()) {
                configService.getBoolean("preloadCompConfigService", false);
            } else {
                CommonResFileManager.instance().assembleCommonRes(configuration.application, new CommonResFileManager.CommonResComplete() {
                    @Override
                    public void result(boolean success) {
                        ServiceManager.instance().compManager().presetComp();
                    }
                });
            }
        }
    }

    /**
     * Stores the remap flag. A non-empty city code goes under selectedCityCodeCached when
     * remapping is on, or under selectedCityCode when it is off; a null or empty code leaves both
     * keys untouched.
     */
    private static void initCityConfig(DcpsConfiguration configuration) {
        CompConfigService configService = ServiceManager.instance().configService();
        configService.setLocal("remapNuomiCity", configuration.remapNuomiCity);
        if (configuration.selectedCitycode != null && !configuration.selectedCitycode.equals("")) {
            if (configuration.remapNuomiCity) {
                configService.setLocal("selectedCityCodeCached", configuration.selectedCitycode);
            } else {
                configService.setLocal("selectedCityCode", configuration.selectedCitycode);
            }
        }

    }

    /**
     * Records the component paths under the app's own directories; for example,
     * comp_internal_install_dir becomes the absolute path that getFileStreamPath gives for
     * "comps". The base bridge script from the asset bnjs/jsb.js is stored as jsCode, or null if
     * the asset cannot be read.
     */
    private static void initDefaultConfig(Application application) {
        if (ServiceManager.instance() != null) {
            CompConfigService configService = ServiceManager.instance().configService();
            // preset comp
            configService.setLocal("comp_presetconfig_path", "comps/presetconfig");
            configService.setLocal("comp_db_name", "comps");
            configService.setLocal("comp_internal_install_dir", application.getFileStreamPath("comps")
                    .getAbsolutePath());
            configService.setLocal("comp_external_install_dir",
                    new File(application.getExternalFilesDir(null), "comps").getAbsolutePath());
            configService.setLocal("comp_temp_path",
                    application.getFileStreamPath("tmp").getAbsolutePath());
            //comp js code
            configService.setLocal("jsCode", getJavaScriptFromAsssets("bnjs/jsb.js"));
        }
    }

    /**
     * Host whitelist keyed by URI host; a host that is missing or mapped to false counts as
     * absent.
     */
    private static final Map<String, Boolean> hostMap = new ArrayMap<String, Boolean>();

    public static void setHost(String scheme) {
        hostMap.put(scheme, true);
    }

    /**
     * Passing false keeps the key, but isHostExist then reports the host as absent.
     */
    public static void setHost(String scheme, boolean enable) {
        hostMap.put(scheme, enable);
    }

    /**
     * Never returns null despite the boxed type: an unknown host gets null from the map, and that
     * is turned into false.
     */
    public static Boolean isHostExist(String scheme) {
        Boolean ret = hostMap.get(scheme);
        if (ret == null || !ret) {
            return false;
        }
        return true;
    }

    /**
     * 内置BatteryReceiver
     *
     * @param application
     */
    private void registerBatteryReceiver(Application application) {
        BatteryReceiver batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registration errors are printed and swallowed, so construction continues without battery
        // updates.
        try {
            application.registerReceiver(batteryReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否启用https
     */
    public static boolean isHttpsEnabled() {
        return DcpsEnv.isHttpsEnabled();
    }

    /**
     * 启用https
     */
    public static void setHttpsEnabled(boolean httpsEnabled) {
        DcpsEnv.setHttpsEnabled(httpsEnabled);
    }

    /**
     * 开启刷新组件
     * 需要提供配置文件
     */
    public static void refreshComp() {
        // Does nothing before init. The remote config is refreshed first, and only a successful
        // refresh triggers the component refresh; the preloader is told the outcome either way.
        if (instance != null) {
            CompConfigService configService = ServiceManager.instance().configService();
            configService.refresh(new ConfigService.RefreshListener() {
                @Override
                public void onRefreshComplete(boolean isSuccess) {
                    if (isSuccess) {
                        ServiceManager.instance().compManager().refreshComp();
                    } else {
                        Log.i(TAG, "comp manifest refresh failed!");
                    }
                    HybridViewPreloader.setIsCompConfigRereshed(isSuccess);
                }
            });
        }
    }

    /**
     * 查询本地组件信息
     *
     * @param compName
     * @return
     */
    public static Component queryComponent(String compName) {
        // Returns null before init instead of reaching ServiceManager.
        return instance != null ? ServiceManager.instance().compManager().queryComp(compName) : null;
    }

    public static void remapSchemeHost(String originHost, String targetHost) {
        // Silently ignored when no scheme manager is available.
        if (ServiceManager.instance().schemeManager() != null) {
            ServiceManager.instance().schemeManager().remap(originHost, targetHost);
        }
    }

    /**
     * 对URI scheme的Host进行拦截
     * 在实现的 process( ) 方法中，你可以根据传入的Host做对应的逻辑处理。
     *
     * @param interceptor 拦截器
     */
    public static void setSchemeHostInterceptor(NewSchemeInterceptor interceptor) {
        if (ServiceManager.instance().schemeManager() != null) {
            ServiceManager.instance().schemeManager().setSchemeHandler(interceptor);
        }
    }

    /**
     * 对URI scheme的Host进行拦截
     * 在实现的 process( ) 方法中，你可以根据传入的Host做对应的逻辑处理。
     *
     * @param interceptor 拦截器
     */
    @Deprecated
    public static void setSchemeHostInterceptor(SchemeInterceptor interceptor) {
        // Kept for the older interceptor type; both overloads call setSchemeHandler, and the
        // argument's static type picks the overload.
        if (ServiceManager.instance().schemeManager() != null) {
            ServiceManager.instance().schemeManager().setSchemeHandler(interceptor);
        }
    }

    /**
     * 开启短连接预请求
     */
    public static void setPreHttpEnabled(boolean enabled) {
        PreHttp.setEnabled(enabled);
    }

    /**
     * 校验scheme是否非空且仅由字母和数字组成
     *
     * @return
     */
    private static boolean checkScheme(String scheme) {
        boolean schemeCheck = scheme != null && !"".equals(scheme);
        return schemeCheck && Pattern.compile("^[A-Za-z0-9]+$").matcher(scheme).matches();
    }

    /**
     * 添加h5注入js
     *
     * @param path      js脚本地址(assets路径或者文件系统)
     * @param isAssets  如果为true,读取assets中js脚本,否则,读取文件系统中保存的js
     */
    public static void addExternalJavascriptFile(String path, boolean isAssets) {
        // Any exception raised while reading or storing is logged and swallowed, so the caller
        // gets no signal that nothing was added.
        try {
            if (!TextUtils.isEmpty(path)) {
                String js = null;
                if (isAssets) {
                    js = getJavaScriptFromAsssets(path);
                } else {
                    File file = new File(path);
                    // A missing path or a directory leaves js null, so nothing is appended.
                    if (file.exists() && file.isFile()) {
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(file);
                            js = StreamUtils.copyStreamToString(inputStream);
                        } catch (Exception e) {
                            Log.e(TAG, "---addExternalJavascriptFile---readStream---", e);
                        } finally {
                            if (inputStream != null) {
                                StreamUtils.closeQuietly(inputStream);
                            }
                        }
                    }
                }
                // Script text is appended, not replaced, so repeated calls accumulate: adding a.js
                // and then b.js stores their contents concatenated with no separator. A leading
                // "javascript:" prefix is removed once before appending.
                if (!TextUtils.isEmpty(js)) {
                    String prefix = "javascript:";
                    if (js.startsWith(prefix)) {
                        js = js.replaceFirst(prefix, "");
                    }
                    CompConfigService configService = ServiceManager.instance().configService();
                    configService.setLocal("jsCodeExternal", configService.getLocalString("jsCodeExternal", "") + js);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "---addExternalJavascriptFile---error---", e);
        }
    }


    /**
     * 更新js&JSAPI<br/>
     *
     * @param jsCode         需要执行的js对应的code
     * @param actionName     与code 对应的 actionName
     * @param actionProvider 与code 对应的 actionProvider
     */
    public static void addJSAPIWithActionProvider(String jsCode, final String actionName, final ActionProvider actionProvider) {
        // Follows the same append rule as addExternalJavascriptFile. The script and the provider
        // are handled independently, so either may be null, and calling twice with the same code
        // appends it twice.
        CompConfigService configService = ServiceManager.instance().configService();
        if (configService != null) {
            if (null != jsCode) {
                String prefix = "javascript:";
                if (jsCode.startsWith(prefix)) {
                    jsCode = jsCode.replaceFirst(prefix, "");
                }
                configService.setLocal("jsCodeExternal", configService.getLocalString("jsCodeExternal", "") + jsCode);
            }
            if (null != actionName && null != actionProvider) {
                ProviderManager.instance().setProvider(actionName, actionProvider);
            }
        }
    }

    /**
     * 更新js&JSAPI<br/>
     * 功能与addJSAPIWithActionProvider相同，一次性注入js以及多个对应设置代理
     *
     * @param jsCode            需要执行的js对应的code
     * @param actionProviderMap key-->actionName, value-->actionProvider
     */
    public static void addJSAPIWithActionProviders(String jsCode,
                                                   final HashMap<String, ActionProvider> actionProviderMap) {
        CompConfigService configService = ServiceManager.instance().configService();
        if (configService != null) {
            if (null != jsCode) {
                String prefix = "javascript:";
                if (jsCode.startsWith(prefix)) {
                    // replace removes every occurrence of the prefix in the script, not only the
                    // leading one that startsWith detected.
                    jsCode = jsCode.replace(prefix, "");
                }
                configService.setLocal("jsCodeExternal", configService.getLocalString("jsCodeExternal", "") + jsCode);
            }
            if (null != actionProviderMap) {
                // All entries of the map are handed over in one call, each key as an action name.
                ProviderManager.instance().setProvider(actionProviderMap);
            }
        }
    }


    /**
     * Singleton set once by init. Null means the SDK is uninitialized, and many methods check it
     * so they do nothing in that case.
     */
    private static DcpsAPI instance;

    /**
     * 设置图片内存缓存
     */
    public static void setMemoryCache(MemoryCache memoryCache) {
        // Any exception is logged with its message and ignored.
        try {
            ServiceManager.instance().imageCacheService().setMemoryCache(memoryCache);
        } catch (Exception e) {
            Log.e(TAG, "---setMemoryCache---" + e.getMessage());
        }
    }

    public static GenStokenCallBack getStoken() {
        return getStokenCallBack;
    }

    public static void setStoken(GenStokenCallBack stoken) {
        getStokenCallBack = stoken;
    }

    /**
     * 开启预加载hybridview
     */
    public static void setPreloadhHybridViewEnable(boolean enable) {
        HybridViewPreloader.setEnabled(enable);
    }

    /**
     * 预加载hybridview
     */
    public static void preload(Context context, Intent intent) {
        HybridViewPreloader.preload(context, intent);
    }

    /**
     * 获取预加载的hybridview
     */
    public static HybridView consumePreloadHybridView() {
        return HybridViewPreloader.get();
    }

    /**
     * 设置预加载HybridView所需要解析的字符串.
     *
     * @param jsbIntent         包含页面url的Intent
     * @param jsbFetchedStrings 可为null,已获取的JsbApi参数解析结果
     * @param isJsbPreload      是否为预加载jsb环境
     */
    public static void updateJsbString(Intent jsbIntent, Bundle jsbFetchedStrings, boolean isJsbPreload) {
        // Records whether this update came from the preload path. preloadJSBEnv passes true, so
        // later preload attempts are skipped until resetPreloadJsbEnv runs.
        DcpsAPI.isJsbPreload = isJsbPreload;
        JsbPreloadManager.getInstance()
                .updateJsbString(jsbIntent, jsbFetchedStrings);
    }

    public static void preloadJSBEnv(Intent intent) {
        // The do/while(false) block lets each guard exit with break. Nothing happens for a null
        // intent or data URI, a host not whitelisted by setHost, or an environment already
        // preloaded; only a completed preload logs the elapsed milliseconds.
        long st = SystemClock.elapsedRealtime();
        do {
            if (intent == null) {
                break;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                break;
            }
            Boolean isHostPresent = isHostExist(uri.getHost());
            if (isHostPresent == null || !isHostPresent) {
                break;
            }
            if (isPreloadJsbEnv()) {
                break;
            }
            DcpsAPI.updateJsbString(intent, null, true);
            long ed = SystemClock.elapsedRealtime();
            Log.d(TAG, "preload jsbenv:" + (ed - st) + "ms");
        } while (false);
    }

    public static boolean isPreloadJsbEnv(){
        return isJsbPreload;
    }

    public static void resetPreloadJsbEnv() {
        isJsbPreload = false;
    }

    public static void setPageStateMonitor(PageStateMonitor monitor) {
        // Each break leaves the monitor unset: before init, outside the main process, or when the
        // statistics service is absent or is not a ServiceManager.MyStatisticsService, which is
        // the type that accepts a monitor.
        do {
            if (instance == null) {
                break;
            }
            if (ServiceBridge.getInstance() == null || !ServiceBridge.getInstance().isRunningOnMainProcess()) {
                break;
            }
            CompStatisticsService statisticsService = ServiceManager.instance().statisticsService();
            if (statisticsService == null) {
                break;
            }
            if (!(ServiceManager.MyStatisticsService.class.isInstance(statisticsService))) {
                break;
            }
            ((ServiceManager.MyStatisticsService) statisticsService).setPageStateMonitor(monitor);
        } while (false);
    }


    /**
     * 设置是否开启bdxwebcore
     */
    public static void enableBdWebCore(boolean enabled){
        // init also calls this, with true, when the configuration enables the webcore.
        BdWebcoreService.setEnableBdWebcore(enabled);

    }

    /***
     * 设置Webp转换代理状态
     * @param enabled
     */
    public static void enableWebpProxy(boolean enabled){
        DcpsEnv.setEnableWebpProxy(enabled);
    }

    /**
     * 设置tsmcid
     */
    public static void setTsmcid(String tsmcid) {
        DcpsEnv.setTsmcid(tsmcid);
    }

    // transferSchema
    public static String transferSchema(String uri, boolean charset) {
        // The charset flag is passed through unchanged.
        return SchemaAPI.schemaConvert(uri, charset);
    }

    public static void refreshSchemaServer() {
        SchemaAPI.initSchemaServer();
    }

    public static void setChannelID(String channelID) {
        DcpsEnv.setChannelID(channelID);
    }

    /**
     * Java用此接口获取Assets资源
     */
    public static String getJavaScriptFromAsssets(String path) {
        // Reads the whole asset into one buffer sized by available() and decodes it with the
        // platform default charset. instance must already be set by init. An IOException is logged
        // and yields null, which addExternalJavascriptFile treats as nothing to add.
        String js = null;
        InputStream inputStream = null;
        try {
            inputStream = instance.application.getAssets().open(path);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            js = new String(buffer);
        } catch (IOException e) {
            Log.e(TAG, "inject script:'" + path + "' failed", e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return js;
    }

    /**
     * 添加通用config data的对外接口。
     */
    public static void addConfigDataChangedListener(String name, LocalConfigChangedListener listener) {
        // Listeners are registered under the prefixed key, so addConfigDataChangedListener("city",
        // l) watches the value that setConfigData("city", ...) writes to ext_city.
        if (ServiceManager.instance().configService() != null) {
            String key = PREFIX_EXT_CONFIG + name;
            ServiceManager.instance().configService().addLocalConfigChangedListener(key, listener);
        }
    }

    /**
     * 删除通用config data 的监听
     *
     * @param listener
     */
    public static void removeDataChangedListener(LocalConfigChangedListener listener) {
        if (ServiceManager.instance().configService() != null) {
            // No key is passed here; the config service decides which of the listener's
            // registrations are removed.
            ServiceManager.instance().configService().removeLocalConfigListener(listener);
        }
    }

    /**
     * 删除通用config data 的对外接口
     *
     * @param name
     * @param listener
     */
    public static void removeDataChangedListener(String name, LocalConfigChangedListener listener) {
        if (ServiceManager.instance().configService() != null) {
            String key = PREFIX_EXT_CONFIG + name;
            ServiceManager.instance().configService().removeLocalConfigListener(key, listener);
        }
    }

    /**
     * 设置配置通用config data
     *
     * @param name
     * @param object
     */
    public static void setConfigData(String name, Object object) {
        // Stored under ext_ + name, the same key that listeners added for that name are attached
        // to.
        if (ServiceManager.instance().configService() != null) {
            String key = PREFIX_EXT_CONFIG + name;
            ServiceManager.instance().configService().setLocal(key, object);
        }
    }

    /**
     * 获取通用config data 中的数据
     *
     * @param name 配置数据的名称
     * @param type 数据的类型
     * @return
     */
    public static Object getConfigData(String name, Class type) {
        // Returns null when the config service is unavailable; otherwise returns the typed lookup
        // of ext_ + name.
        Object object = null;
        if (ServiceManager.instance().configService() != null) {
            String key = PREFIX_EXT_CONFIG + name;
            object = ServiceManager.instance().configService().getLocalObject(key, type);
        }
        return object;
    }

    /**
     * 补充添加自定义的基础参数。
     *
     * @param baseParams
     */
    public static void addBasicParams(Map<String, String> baseParams) {
        CompParamsCreator.addExtraBasicParams(baseParams);
    }

    public static void setNativeAction(String providerName, String actionName, BaseAction baseAction) {
        // Ignored before init, whereas the addJSAPI methods check only the config service before
        // setting providers.
        if (instance != null) {
            ProviderManager.instance().setAction(providerName, actionName, baseAction);
        }
    }

    public static void setSslExceptionListener(SslExceptionListener listener) {
        sslExceptionListener = listener;
    }

    public static SslExceptionListener getSslExceptionListener() {
        return sslExceptionListener;
    }

    /**
     * 停止服务并清理临时图片
     */
    public static void onDestroy() {
        // Stopping the services may throw; the error is logged so that the temporary compressed
        // images are still deleted afterwards.
        try {
            ServiceManager.instance().stop();
        } catch (Exception e) {
            Log.e(TAG, "---onDestroy---" + e.getMessage());
        }
        ImageCompressHelper.deleteTemp();
    }

}
