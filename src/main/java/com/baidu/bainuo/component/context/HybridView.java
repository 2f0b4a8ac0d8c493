/*
 * Hosts a web core inside a hybrid container and loads one of two kinds of page: locally installed
 * component pages, given as non-http URLs carrying compid and comppage query parameters, or http
 * pages checked against a security-link config. Loading runs loadPage → loadUrl → loadLocalComp or
 * loadWebComp → doLoadUrl; a resolved component comes back through loadLocalCompDone, which may
 * call the account login before loading. The inner web view client and chrome client inject the JS
 * bridge once per page, coordinated by the bnjsReady, bnjsInject, bnjsInjectWaitForAttach and
 * injectJsAtPageFinish flags. Pages call native code through onJsPrompt, and account or location
 * changes are pushed back through window.BNJS callbacks, queued until setBnjsReady. A stack of
 * component/page pairs feeds page start and stop records to the journal recorder.
 */
package com.baidu.bainuo.component.context;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.DebugComponent;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;
import com.baidu.bainuo.component.context.match.LRUMatchCache;
import com.baidu.bainuo.component.context.view.BaseWebHybridContainerView;
import com.baidu.bainuo.component.context.view.DebugLinearLayout;
import com.baidu.bainuo.component.context.view.DefaultPageTipView;
import com.baidu.bainuo.component.context.view.HybridContainerView;
import com.baidu.bainuo.component.context.view.ScrollWebView;
import com.baidu.bainuo.component.context.view.TipView;
import com.baidu.bainuo.component.context.view.WarnTipViewManager;
import com.baidu.bainuo.component.context.webcore.IConsoleMessageProxy;
import com.baidu.bainuo.component.context.webcore.ICustomViewCallback;
import com.baidu.bainuo.component.context.webcore.IFileChooserParams;
import com.baidu.bainuo.component.context.webcore.IGeolocationPermissionsCallback;
import com.baidu.bainuo.component.context.webcore.IJsPromptResultProxy;
import com.baidu.bainuo.component.context.webcore.IJsResultProxy;
import com.baidu.bainuo.component.context.webcore.ISslErrorHandlerProxy;
import com.baidu.bainuo.component.context.webcore.IValueCallback;
import com.baidu.bainuo.component.context.webcore.IWebChromeClientProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.context.webcore.IWebSettingsProxy;
import com.baidu.bainuo.component.context.webcore.IWebViewClientProxy;
import com.baidu.bainuo.component.context.webcore.ResourceResponse;
import com.baidu.bainuo.component.context.webcore.ValueCallbackHandler;
import com.baidu.bainuo.component.context.webcore.bdcore.BdWebCore;
import com.baidu.bainuo.component.context.webcore.bdcore.BdWebcoreService;
import com.baidu.bainuo.component.context.webcore.bdcore.ScrollBdSailorWebView;
import com.baidu.bainuo.component.context.webcore.syscore.SysWebCore;
import com.baidu.bainuo.component.provider.ActionNotExistException;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.ProviderManager;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.provider.monitor.PageSpeedMonitor;
import com.baidu.bainuo.component.provider.statistic.ApmCompMonitor;
import com.baidu.bainuo.component.security.ActionPermissionsException;
import com.baidu.bainuo.component.security.VersionNotFoundException;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.service.resources.ResourceParser;
import com.baidu.bainuo.component.utils.ViewUtils;
import com.baidu.bainuo.component.utils.WebViewPatch;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供HybridApp容器的实现类，同时也会包含提供可能支持的接口， 由于作为一个容器，其可能自己也会有一些操作
 * 因此该类的主要作用也是作为一个具体实现类直接操作、管理容器提供 {@link #setJSBridgeStatus(boolean)} 设置JSBridge的状态
 *
 */
public class HybridView extends BaseWebHybridContainerView {

    /**
     * Bit flags combined into loadStatiticsState and injectBnjsRetryStateMonitor; each isX helper
     * tests its own bit, so a state of loadHistoryClick | loadUpdate = 6 makes both isHistoryClick
     * and isUpdateState return true.
     */
    public static class LoadState {
        /**init state**/
        public static int loadInit = 0;
        /**从客户端下载**/
        public static int loadDownload = 1;
        /**强制更新**/
        public static int loadUpdate = 2;
        /**来自history的点击事件，可能是不需要更新，也可能是强制更新**/
        public static int loadHistoryClick = 4;
        /**已有版本，直接加载**/
        public static int loadDirect = 8;

        /**
         * coming from history state.
         */
        public static boolean isHistoryClick(int state) {
            // For state 6, 4 & 6 = 4, so the history bit is reported as set.
            return (loadHistoryClick & state) == loadHistoryClick;
        }

        /**
         * need update state.
         */
        public static boolean isUpdateState(int state) {
            return (loadUpdate & state) == loadUpdate;
        }

        /**
         * download state.
         */
        public static boolean isDownloadState(int state) {
            return (loadDownload & state) == loadDownload;
        }

        /**
         * load direct state.
         */
        public static boolean isLoadDirect(int state) {
            return (loadDirect & state) == loadDirect;
        }

        /**
         * init state
         */
        public static boolean isInit(int state) {
            // (0 | state) == 0 holds only when state is exactly 0, so any set bit makes the state
            // non-init.
            return (loadInit | state) == loadInit;
        }
    }

    /**
     * 判断出错，是否需要重定向到另一个页面
     */
    public interface InterruptUrl {
        /**
         * Called by needInterrupt when a URL passes the check without being blocked: on return 2,
         * and on the __redirect_trust=1 path that returns 0.
         */
        void callback();
    }

    /**
     * Log tag used by this class and both inner clients.
     */
    static String TAG = "comp_hybridview";

    /**
     * Default message that loadLocalCompDone passes to showError with code 413 when it gets no
     * component or page.
     */
    private final static String ERRORMSG = "页面有些问题，请稍后再试";

    /**
     * Static, so the first instance to run setupWebSettings captures the web core's built-in user
     * agent for every later instance; it stays null until then and is later prefixed to
     * DcpsEnv.userAgent().
     */
    private static String USER_AGENT_DEFAULT = null;

    /**
     * Created lazily by getCompMonitor.
     */
    private ApmCompMonitor apmCompMonitor;

    // window.BNJS inited
    private boolean bnjsReady;
    // is javascript inject done
    private boolean bnjsInject;
    // 需要inject,但attach没有完成
    private boolean bnjsInjectWaitForAttach;
    // 需要inject并完成注入,可以被覆盖
    private boolean injectJavascript = true;
    // pagefinish 是否需要inject
    private boolean injectJsAtPageFinish = false;
    /**
     * Pairs of component and page name: pageStart pushes a pair and pageStop pops one, and each
     * push or pop is reported to the journal recorder so start and stop events match up.
     */
    private Stack<Pair<Component, String>> compLoadStack = null;
    /**
     * Set by loadLocalCompDone, and by loadWebComp when a compId is given; loadUrl clears it when
     * it shows the warning view.
     */
    Component comp;
    /**
     * Kept together with compPageName; both are replaced on each successful local component load.
     */
    private CompPage compPage;
    /**
     * Local mode and web mode exclude each other: loadLocalCompDone sets this and nulls
     * websiteUrl, while loadWebComp sets websiteUrl and nulls this; getCompPage prefers this
     * value.
     */
    private String compPageName;
    /**
     * A non-empty value marks web mode (see isHtml5Page); loadUrl sets it to the empty string when
     * the warning view replaces the page.
     */
    private String websiteUrl;
    // url to reload
    String lastLoadUrl;
    /**
     * Registered on each attach and removed in destory.
     */
    private LifeCycleListener lifeCycleListener = new HybridViewLifeCycleListener(this);
    /**
     * Created by initWebCore inside setupView and set to null in destory; checkLifecycle treats
     * null as a dead view, so most entry points stop early after destory.
     */
    IWebCoreProxy mWebView;
    /**
     * Built on demand by getTipView unless customTipView supplied one first.
     */
    private TipView tipView;
    /**
     * Optional outside client; the inner HybirdWebViewClient forwards callbacks to it first and
     * lets it consume some of them, but it never replaces the inner client.
     */
    private IWebViewClientProxy webViewClient;
    /**
     * Optional outside chrome client; HybirdWebChromeClient forwards to it and skips its own
     * handling when it reports an event as handled.
     */
    private IWebChromeClientProxy webChromeClient;
    /**
     * check over once at first run
     */
    private boolean firstHttpLoad = true;
    /**
     * Set by setAsPreload and cleared by loadLocalCompDone; while set, a page that needs login
     * sets preloadAndNeedLogin instead of calling login.
     */
    private boolean isPreloadHybridView = false;
    /**
     * assemble only report once
     */
    private boolean isASSembleErrorStatistics = false;

    /**
     * Kept so reload can pass the same compId back into loadUrl.
     */
    private String lastLoadCompId;

    /**
     * LoadState bits for the current component load; loadLocalComp resets it, and
     * loadCompStatistics reads it and then resets it.
     */
    int loadStatiticsState = LoadState.loadInit;

    /**
     * LoadState bits reset to loadInit by loadBNJSAgain.
     */
    int injectBnjsRetryStateMonitor = LoadState.loadInit;

    // 配置需要重新监听的服务
    private LocalConfigChangedListener localConfigChangedListener;
    // 当bnjs没有ready时需要延迟设置的service
    private HashSet<String> delayPostServiceChange;

    // 用来hold warn tipview
    private WarnTipViewManager warnTipViewManager;

    // 自动重定向时的interupt
    private InterruptUrl interruptUrl;

    /**
     * Wall-clock time in milliseconds at which loadLocalComp started resolving a component.
     */
    Long startLoadComp;

    /**
     * Fetched lazily from the journal recorder by getPageLandedMonitor.
     */
    public PageLandedMonitor pageLandedMonitor;

    /**
     * Fetched lazily from the journal recorder by getPageSpeedMonitor.
     */
    public PageSpeedMonitor pageSpeedMonitor;

    /**
     * True when a preloaded view reached a page that needs login while the user was not logged in;
     * read through isPreloadAndNeedLogin.
     */
    public boolean preloadAndNeedLogin = false;

    /**
     * Full-size overlay that getTipView adds when it builds the default tip view.
     */
    DefaultPageTipView mPageTipView;

    /**
     * Each constructor defers to init, so the web core exists and is configured once construction
     * returns.
     */
    public HybridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridView(Context context) {
        super(context);
        init();
    }

    /**
     * Does nothing until the page's bridge is ready; onServiceChanged queues changes instead of
     * calling this early. It calls the native api/action with no arguments and hands the JSON
     * response to window.BNJS.<callbackApi>, so ("account", "getAccount", "_updateAccount") runs
     * window.BNJS._updateAccount({...}). Any exception is printed and the page is simply not
     * updated.
     */
    private void callJavascript(final String api, final String action, String callbackApi) {
        if (!bnjsReady) {
            return;
        }
        try {
            NativeResponse response = null;
            if (comp == null) {
                // With no component loaded, the shared FakeComponent instance is reset and given
                // the current page as its id, so the bridge still receives a component.
                FakeComponent component = FakeComponent.instance();
                component.resetComp();
                component.setCompid(getCompPage());
                response = HybridBridge.instance().callNative(this, api, action, null, component, getCompPage(), true);
            } else {
                response = HybridBridge.instance().callNative(this, api, action, null, getComp(), getCompPage(), true);
            }
            HybridBridge.instance().loadJavascript(this,
                    "javascript:window.BNJS." + callbackApi + "(" + response.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Factory used by setupWebSettings for the inner chrome client.
     */
    private IWebChromeClientProxy createWebChromeClient() {
        return new HybirdWebChromeClient();
    }

    /**
     * Factory used by setupWebSettings for the inner web view client.
     */
    private IWebViewClientProxy createWebViewClient() {
        return new HybirdWebViewClient();
    }

    /**
     * The final load step shared by local and web pages; it does nothing on a dead view. It stops
     * any running load and clears both bridge flags so that the next page injects the bridge
     * again.
     */
    final void doLoadUrl(String url) {
        if (!checkLifecycle()) {
            return;
        }
        // Marks this view as the current container for ProviderManager before the page can call
        // native code.
        ProviderManager.instance().resetCurrentContainer(this);
        mWebView.stopLoading();
        bnjsReady = false;
        bnjsInject = false;

        // The speed monitor is started only for local component pages, because compPageName is
        // null in web mode.
        if (!TextUtils.isEmpty(compPageName) && getPageSpeedMonitor() != null) {
            getPageSpeedMonitor().startLoadUrl(getComp(), compPageName);
        }
        if (null != getPageLandedMonitor()) {
            getPageLandedMonitor().setComponent(getComp(), getCompPage());
            getPageLandedMonitor().addState(false, "[load url:" + url + "]");
        }

        // update jsb
        JsbPreloadManager.getInstance().updateJsbString(getComp(), getCompPage());

        // An http URL gets the current page as Referer only when that page is itself http, for
        // example when moving from one http page to another; a non-http URL, such as a local file
        // page, always gets a fixed http Referer header.
        if (url.toLowerCase().startsWith("http")) {
            String referer = mWebView.getCurrentUrl();
            if (!TextUtils.isEmpty(referer) && referer.startsWith("http")) {
                Map<String, String> map = new ArrayMap<String, String>();
                map.put("Referer", referer);
                mWebView.loadUrl(url, map);
            } else {
                mWebView.loadUrl(url);
            }
        } else {
            Map<String, String> map = new ArrayMap<String, String>();
            map.put("Referer", "http://www.baidu.com");
            mWebView.loadUrl(url, map);
        }
    }

    final void doNormalLoadComp(ComponentLoader loader, String compId, String compPageName) {
        // Resolution result is delivered to HybridViewLoadStateCallback, which receives this view.
        loader.load(compId, compPageName, new HybridViewLoadStateCallback(this));
    }

    /**
     * compId, compPage
     */
    private Pair<String, String> getCompPageFromIntent() {
        if (getActivityContext() == null || getActivityContext().getIntent() == null) {
            return null;
        }

        Uri uri = getActivityContext().getIntent().getData();
        if (uri == null) {
            return null;
        }

        String compId = uri.getQueryParameter("compid");
        String compPage;
        if (!TextUtils.isEmpty(compId)) {
            compPage = uri.getQueryParameter("comppage");
        } else {
            compPage = uri.getQueryParameter("url");
        }

        if (TextUtils.isEmpty(compId) && TextUtils.isEmpty(compPage)) {
            return null;
        }

        return new Pair<String, String>(compId, compPage);
    }

    /**
     * whether is necessary to inject
     */
    private boolean getInjectPromiseFromSecurity() {
        // With no warning manager, injection is allowed; otherwise the manager decides.
        if (warnTipViewManager == null) {
            return true;
        }
        return warnTipViewManager.getInjectPromise();
    }

    private void init() {
        // setupView must come first because it creates mWebView, which setupWebSettings then
        // configures.
        setupView();
        setupWebSettings(mWebView);
        CompConfigService service = ServiceManager.instance().configService();
        // One listener watches both the "account" and "location" config keys, matching the two
        // services onServiceChanged knows how to push.
        localConfigChangedListener = new HybridViewConfigListener(this);
        service.addLocalConfigChangedListener("account", localConfigChangedListener);
        service.addLocalConfigChangedListener("location", localConfigChangedListener);
        compLoadStack = new Stack<Pair<Component, String>>();
    }

    private boolean isHtml5Page() {
        // Web mode: onJsPrompt then calls native code with a null component.
        return !TextUtils.isEmpty(websiteUrl);
    }

    final void loadAssembleNoSpaceErrorStatistics() {
        // Disk space is recorded at most once per view, however often assembly fails.
        if (!isASSembleErrorStatistics) {
            getJournalRecorder().statDiskSpace();
            isASSembleErrorStatistics = true;
        }
    }

    /**
     * In downloading state, refresh the preloaded jsb from the attached
     * intent and arguments.
     */
    final void loadBNJSAgain(int state) {
        // Acts only when the download bit is set; any other state leaves the preloaded bridge
        // script and the retry state untouched.
        if (LoadState.isDownloadState(state)) {
            // A fragment-hosted view passes the fragment arguments along with the intent; an
            // activity-hosted view passes null arguments.
            if (getAttachFragment() != null && getActivityContext() != null) {
                JsbPreloadManager.getInstance().updateJsbString(getActivityContext().getIntent(),
                        getAttachFragment().getArguments());
            } else if (getAttachActivity() != null && getActivityContext() != null) {
                JsbPreloadManager.getInstance().updateJsbString(getActivityContext().getIntent(), null);
            }
            injectBnjsRetryStateMonitor = LoadState.loadInit;
        }
    }

    /**
     * 跟comp加载有关的统计分析
     */
    final void loadCompStatistics(long cusTime) {
        // Skips reporting until a component with both id and version is loaded, and again when no
        // state bits are set or the load performance was already recorded. Only one label is
        // chosen, in priority order history click, update, download, direct; for example state 4 |
        // 2 reports "cancelUpdate".
        if (!(comp != null && comp.getID() != null && comp.getVersion() != null)) {
            // not load the comp yet ,dont statistics
            return;
        }
        if (LoadState.isInit(loadStatiticsState) || getJournalRecorder().getCompLoadPerformance().isRecorded()) {
            return;
        }

        String compLoadState = "";

        if (LoadState.isHistoryClick(loadStatiticsState)) {
            compLoadState = "cancelUpdate";
        } else if (LoadState.isUpdateState(loadStatiticsState)) {
            compLoadState = "update";
        } else if (LoadState.isDownloadState(loadStatiticsState)) {
            compLoadState = "download";
        } else if (LoadState.isLoadDirect(loadStatiticsState)) {
            compLoadState = "exist";
        }
        // Reset before sending, so a second call reports nothing until new state bits are set.
        loadStatiticsState = LoadState.loadInit;
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("compid", comp.getID());
        params.put("compv", comp.getVersion());
        int downType = comp.getDown();
        params.put("down", downType);
        // Assumes a StatisticsService is registered under "statistics"; otherwise the cast or the
        // call fails.
        StatisticsService statisticsService =
                (StatisticsService) ServiceManager.instance().getService("statistics");
        statisticsService.onEventElapseNALog("CompDownloadLoading", compLoadState, cusTime, params);
    }

    private void loadLocalComp(String compId, String compPage) {
        // Both values are required; loadUrl checks them before calling, so this throw guards other
        // callers.
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
            throw new IllegalArgumentException("compId or compPage is null");
        }

        // Shows the loading tip, restarts the statistics state and opens the monitors before
        // resolution starts; debug builds resolve through loadDebug, others through
        // doNormalLoadComp.
        getTipView().showLoading();
        startLoadComp = System.currentTimeMillis();
        loadStatiticsState = LoadState.loadInit;
        getPageLandedMonitor().setComponent(compId, compPage, "unknown");
        getPageLandedMonitor().addState(false, "[resolve comp:" + compId + "," + compPage + "]");
        getPageSpeedMonitor().startResolveComp();

        ComponentLoader loader = new ComponentLoader();
        if (DcpsEnv.isDebug()) {
            loader.loadDebug(compId, compPage, new HybridViewCompLoadingCallback(this, loader, compId, compPage));
        } else {
            doNormalLoadComp(loader, compId, compPage);
        }
    }

    /**
     * Continues a load once a component and page are resolved; it does nothing on a dead view and
     * shows error 413 if either argument is null. When reload is true the component must be a
     * DebugComponent, because the debug install URL is read through a cast.
     */
    final void loadLocalCompDone(Component comp, CompPage compPage, boolean reload) {
        if (!checkLifecycle()) {
            return;
        }
        if (comp != null && compPage != null) {
            this.comp = comp;
            this.compPage = compPage;
            onLoadCompDone(this.comp, this.compPage);
            compPageName = compPage.getName();
            // Switching to local mode clears any web URL, so getCompPage now returns the page
            // name.
            websiteUrl = null;
            String url = compPage.getInstaledlFileUrl();
            // A debug reload loads from the debug component's own directory instead of the
            // installed file.
            if (reload) {
                url = compPage.getDebugInstalledFileUrl(((DebugComponent) this.comp).getDebugCompDirName());
            }

            if (this.comp != null) {
                Log.i("domain", "Stoken set cookie when comp is load");
                // The stoken cookie is written according to the current login state before the
                // page starts loading.
                this.comp.updateStoken2Cookie(ServiceManager.instance().configService().account().isLogin);
                IWebCoreProxy webView = getWebView();
                getJournalRecorder().statisticsCompSession(this, this.comp.getID(), compPageName);
                if (webView != null) {
                    // Components that want the default agent get the cached core agent, a space
                    // and DcpsEnv.userAgent(); other components get DcpsEnv.userAgent() alone.
                    webView.getSettings().setUserAgentString(
                            (this.comp.useDefaultUserAgent() ? USER_AGENT_DEFAULT + " " : "") + DcpsEnv.userAgent());
                }
            }
            // Pages that need login are not loaded until login completes.
            if (compPage.needLogin() && !ServiceManager.instance().configService().account().isLogin) {
                preloadAndNeedLogin = false;
                // A preloaded view only records that login is needed and returns without loading,
                // leaving the flag for isPreloadAndNeedLogin callers.
                if (isPreloadHybridView) {
                    preloadAndNeedLogin = true;
                    isPreloadHybridView = false;
                    return;
                }
                try {
                    // HybridViewLoginCallback receives reload, the component and the URL it needs
                    // to continue the load.
                    HybridBridge.instance().callNative(this, "account", "login", null, this.comp,
                            compPage.getName(), new HybridViewLoginCallback(this, reload, comp, url));
                } catch (Exception e) {
                    // If the login call cannot be made, the view is torn down and navigates back.
                    e.printStackTrace();
                    destory();
                    back(false, true);
                }
            } else {
                // Only normal loads mark the component active; debug reloads skip this.
                if (!reload) {
                    ServiceManager.instance().compManager().activeComp(comp.getID());
                }
                doLoadUrl(url);
            }
            isPreloadHybridView = false;
        } else {
            showError(413, ERRORMSG, 1);
        }
    }

    private void loadWebComp(String compId, String url) {
        // Web load: the URL is required, and a non-empty compId attaches the matching component so
        // resource interception and the journal can use it.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }
        getTipView().showLoading();

        if (!TextUtils.isEmpty(compId)) {
            comp = ServiceManager.instance().compManager().queryComp(compId);
        }

        websiteUrl = url;
        compPageName = null;

        IWebCoreProxy view = getWebView();
        // The user agent is only rebuilt once the default has been captured; otherwise the agent
        // set by setupWebSettings stays.
        if (view != null && USER_AGENT_DEFAULT != null) {
            view.getSettings().setUserAgentString(USER_AGENT_DEFAULT + " " + DcpsEnv.userAgent());
        }

        doLoadUrl(url);
    }

    final void onServiceChanged(String service) {
        // Empty names are ignored. When the bridge is ready, "account" and "location" are pushed
        // straight to the page and any other name is dropped; before that, names are queued in a
        // set, so repeats collapse to one replay in setBnjsReady.
        if (TextUtils.isEmpty(service)) {
            return;
        }
        if (bnjsReady) {
            if ("account".equals(service)) {
                callJavascript("account", "getAccount", "_updateAccount");
            } else if ("location".equals(service)) {
                callJavascript("location", "getLocation", "_updateLocation");
            }
        } else {
            if (null == delayPostServiceChange) {
                delayPostServiceChange = new HashSet<String>();
            }
            synchronized (delayPostServiceChange) {
                delayPostServiceChange.add(service);
            }
        }
    }

    final void pageStart() {
        // Finds the current page name, falling back to the intent when none is loaded, and gives
        // up when neither source has a page.
        String compPage = "";
        Pair<String, String> compPageFromIntent = null;
        if (getCompPage() == null) {
            compPageFromIntent = getCompPageFromIntent();
            if (null == compPageFromIntent) {
                return;
            }
            compPage = compPageFromIntent.second;
            if (TextUtils.isEmpty(compPage)) {
                return;
            }
        }
        if (null == compLoadStack) {
            compLoadStack = new Stack<Pair<Component, String>>();
        }

        // Prefers the loaded page name or URL over the intent value.
        compPage = getCompPage() == null ? compPage : getCompPage();
        Pair<Component, String> old = compLoadStack.size() >= 1 ? compLoadStack.peek() : null;
        if (old == null || !TextUtils.isEmpty(compPage) || !compPage.equals(old.second)) {
            Component comp = this.comp;
            // With no component loaded, the intent's compid is looked up through queryServerComp,
            // so the journal entry can still carry a component.
            if (comp == null && compPageFromIntent != null && !TextUtils.isEmpty(compPageFromIntent.first)) {
                comp = ServiceManager.instance().compManager().queryServerComp(compPageFromIntent.first);
            }
            // Each pushed pair is reported to the journal as a page start, with lastLoadUrl.
            Pair<Component, String> compPair = new Pair<Component, String>(comp, compPage);
            compLoadStack.push(compPair);
            getJournalRecorder().onPageStart(getActivityContext(), comp, compPage, lastLoadUrl);
        }
    }

    final void pageStop() {
        // Pops the newest pair and reports its stop; an empty stack reports nothing.
        Pair<Component, String> compPair = null;
        if (null != compLoadStack && compLoadStack.size() > 0) {
            compPair = compLoadStack.pop();
        }
        if (compPair == null) {
            return;
        }
        getJournalRecorder()
                .onPageStop(getActivityContext(), compPair.first, compPair.second, lastLoadUrl);
    }

    /**
     * @param url
     * @return -1不包含该参数 1强制进入白名单 2强制进入黑名单
     */
    private int redirectConfig(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String redirectTrust = uri.getQueryParameter("__redirect_trust");
                    if (!TextUtils.isEmpty(redirectTrust)) {
                        if (redirectTrust.trim().equals("1")) {
                            return 1;
                        } else if (redirectTrust.trim().equals("2")) {
                            return 2;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }


    private void setJSBridgeStatus(boolean enabled, boolean force) {
        // Unless forced, the status is only sent once the bridge is ready; loadUrl forces false
        // when it shows the warning view.
        if (!bnjsReady && !force) {
            return;
        }
        if (enabled) {
            HybridBridge.instance().loadJavascript(this, "javascript:window.BNJS._setStatus(true)");
        } else {
            HybridBridge.instance().loadJavascript(this, "javascript:window.BNJS._setStatus(false)");
        }
    }

    /**
     * 判断是否需要显示警告框
     */
    final void setShowWarnShLineConfig() {
        // Has the warning line shown and takes injection control away from the security check.
        if (warnTipViewManager != null) {
            warnTipViewManager.needShowWarnLine();
            warnTipViewManager.setInjectCtrBySecurity(false);
        }

    }

    final void showError(int errorCode, String errorMsg, int errorType) {
        // Does nothing on a dead view; otherwise it reports a framework error to the landed
        // monitor and shows the message with its code appended, so (413, ERRORMSG) displays
        // ERRORMSG followed by " (413)".
        if (!checkLifecycle()) {
            return;
        }
        if (null != getPageLandedMonitor()) {
            getPageLandedMonitor().frameworkError(errorCode, errorMsg);
        }
        StringBuilder errorDisplayMsg = new StringBuilder();
        errorDisplayMsg.append(errorMsg).append(" (").append(errorCode).append(")");
        String display = errorDisplayMsg.toString();
        getTipView().showError(display, errorType, errorCode);
        errorDisplayMsg.delete(0, display.length());
    }

    @Override
    public void attach(Activity activity, HybridContainerView.ContainerEventHandler containerEventHandler) {
        // check if attach is the plan
        if (bnjsInjectWaitForAttach) {
            HybridBridge.instance().injectJavascript(this, null);
            bnjsInject = true;
            Log.i(TAG, "timeline inject js interface completely on attach");

            bnjsInjectWaitForAttach = false;
        }
        super.attach(activity, containerEventHandler);
        // Registered on each attach.
        registerLifeCycleListener(lifeCycleListener);
    }

    @Override
    public void attach(Fragment fragment, HybridContainerView.ContainerEventHandler containerEventHandler) {
        // check if attach is the plan
        if (bnjsInjectWaitForAttach) {
            HybridBridge.instance().injectJavascript(this, null);
            bnjsInject = true;
            Log.i(TAG, "timeline inject js interface completely on attach");

            bnjsInjectWaitForAttach = false;
        }
        super.attach(fragment, containerEventHandler);
        registerLifeCycleListener(lifeCycleListener);
    }

    public boolean canGoBack() {
        // Returns false once the view has been destroyed.
        return this.mWebView != null ? this.mWebView.canGoBack() : false;
    }

    @Override
    public boolean checkLifecycle() {
        // A destroyed web core makes the view dead no matter what the base class reports.
        if (this.mWebView == null) {
            return false;
        }
        return super.checkLifecycle();
    }

    public void customTipView(TipView tipView) {
        // Must be called before the first getTipView; otherwise the default tip view and its
        // overlay are built.
        this.tipView = tipView;
    }

    public void destory() {
        // 设置js status
        setJSBridgeStatus(false);
        // destroy the webview
        if (this.mWebView != null) {
            IWebCoreProxy webView = mWebView;
            mWebView.stopLoading();
            // The inner clients are replaced by HybridViewWebViewClient and
            // HybridViewWebChromeClient before the page is blanked.
            mWebView.setWebViewClient(new HybridViewWebViewClient(this, webView));
            mWebView.setWebChromeClient(new HybridViewWebChromeClient(this));

            mWebView.removeAllViews();

            try {
                mWebView.loadUrl("about:blank");
                // When WebViewPatch reports the blink thread bug for this context, the core is
                // blanked but not destroyed.
                if (!WebViewPatch.shouldFixBlinkThreadStuckBug(mWebView.getContext())) {
                    mWebView.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // From here on checkLifecycle returns false, and most entry points become no-ops.
            mWebView = null;
        }

        removeAllViews();

        // destroy listener
        ServiceManager.instance().configService().removeLocalConfigListener(localConfigChangedListener);
        removeLifeCycleListener(lifeCycleListener);
    }

    @Override
    public Component getComp() {
        return comp;
    }

    @Override
    public ApmCompMonitor getCompMonitor() {
        // Created on first request and reused afterwards.
        if (apmCompMonitor == null) {
            apmCompMonitor = new ApmCompMonitor();
        }
        return apmCompMonitor;
    }

    /**
     * compPage or website
     */
    @Override
    public String getCompPage() {
        // Returns the page name in local mode, otherwise the web URL, which can be null before any
        // load or "" after the warning view.
        return !TextUtils.isEmpty(compPageName) ? compPageName : websiteUrl;
    }

    @Override
    public CompPage getPage() {
        return compPage;
    }

    @Override
    public PageLandedMonitor getPageLandedMonitor() {
        // Fetched once from the journal recorder and cached afterwards.
        if (null == pageLandedMonitor) {
            pageLandedMonitor = getJournalRecorder().getPageLandedMonitor();
        }
        return pageLandedMonitor;
    }

    public PageSpeedMonitor getPageSpeedMonitor() {
        // Fetched once from the journal recorder and cached afterwards.
        if (null == pageSpeedMonitor) {
            pageSpeedMonitor = getJournalRecorder().getPageSpeedMonitor();
        }
        return pageSpeedMonitor;
    }

    @Override
    public TipView getTipView() {
        // The first call builds HybridViewTipView and adds a full-size DefaultPageTipView overlay,
        // then calls its hide(200) so it starts hidden.
        if (null == tipView) {
            tipView = new HybridViewTipView(this);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mPageTipView = new DefaultPageTipView(getContext());
            addView(mPageTipView, lp);
            mPageTipView.hide(200);
        }
        return tipView;
    }

    @Override
    public IWebCoreProxy getWebView() {
        return this.mWebView;
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    protected IWebCoreProxy initWebCore() {
        // Uses the Bd web core when its service has loaded, otherwise a system WebView; subclasses
        // may override this.
        Context context = getContext();
        if (BdWebcoreService.bdWebCoreLoaded()) {
            return new BdWebCore(new ScrollBdSailorWebView(context));
        } else {
            return new SysWebCore(new ScrollWebView(context));
        }
    }

    public boolean isPreloadAndNeedLogin() {
        return preloadAndNeedLogin;
    }

    @Override
    public void loadPage(String url) {
        // 堆栈里面压了两个compPage，应该要退一下
        if (null != compLoadStack && compLoadStack.size() > 1) {
            pageStop();
        }
        pageStart();
        if (null != getPageSpeedMonitor()) {
            getPageSpeedMonitor().reset();
            getPageSpeedMonitor().setCompE2EStartTS(SystemClock.elapsedRealtime());
        }
        // Asks onPageFinished to inject the bridge for this navigation; onProgressChanged sees the
        // flag and leaves injection to page finish.
        setInjectJsAtPageFinish(true);
        loadUrl(url, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void loadUrl(String url, String lastLoadCompId) {
        // Routes any URL: a dead view returns and an empty URL throws. A non-http URL must carry
        // compid and comppage to load a local component, otherwise error 413 is shown; an http URL
        // goes through needInterrupt.
        if (!checkLifecycle()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }
        if (Log.isLoggable(3)) {
            Log.d(TAG, "load url:" + url + ", compId:" + lastLoadCompId);
        }
        // Saved before routing so reload and the journal see the URL even if the load fails.
        lastLoadUrl = url;
        this.lastLoadCompId = lastLoadCompId;
        getPageLandedMonitor().start();
        if (!url.toLowerCase().startsWith("http")) {
            if (warnTipViewManager != null) {
                warnTipViewManager.initInjectDev();
            }
            Uri uri = Uri.parse(url);
            String compId = uri.getQueryParameter("compid");
            String compPage = uri.getQueryParameter("comppage");
            if (!TextUtils.isEmpty(compId) && !TextUtils.isEmpty(compPage)) {
                loadLocalComp(compId, compPage);
            } else {
                showError(413, "compId or compPage is null", 0);
            }
        } else {
            if (interruptUrl == null) {
                interruptUrl = new HybridViewInterruptCallback(this);
            }

            // Only result 1 blocks; 0 and 2 both go on to load the page.
            if (needInterrupt(url, interruptUrl) == 1) {
                // The warning view needs a host activity with an intent; otherwise a generic error
                // is shown instead.
                if (getActivityContext() != null && getActivityContext().getIntent() != null) {
                    if (getTitleView() != null) {
                        getTitleView().setTitle("提示");// 安全提示
                    }
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);

                    View warnTipView = warnTipViewManager.getErrorView(getContext(), url);
                    if (warnTipView != null) {
                        registerLifeCycleListener(new HybridViewPromptLifeCycleListener(this));
                        // Clears page and component state so nothing stays attached to the blocked
                        // URL, then forces the bridge off because bnjsReady may not be set yet.
                        websiteUrl = "";
                        compPageName = null;
                        comp = null;
                        setJSBridgeStatus(false, true);
                        addView(warnTipView, params);

                        return;
                    }
                }
                showError(-1, "页面出错了", 0);
            } else {
                // Also reached on result 2, after needInterrupt has already invoked the callback.
                loadWebComp(lastLoadCompId, url);
            }
        }
    }

    /**
     * @return 1 需要进入错误地址 0 白名单或安全域名所以无需跳转 2 非错误域名和白名单域名跳转特定类型的值
     */
    public int needInterrupt(String url, InterruptUrl interruptUrl) {
        // Returns 1 to block, 0 to allow, or 2 to allow with a warning. Lists are checked only
        // when securityLink config exists and this is the first http load or page redirect checks
        // are enabled; otherwise the URL's __redirect_trust value decides. For example, with
        // whitelist ["a"], blacklist ["b"] and a host matching only "b", the result is 1.
        try {
            // 拦截阶段，读取缓存中配置的数据，然后后去关键字和自定义链接匹配高危链接
            // 认为是first就是进入后的url
            Object valueObj = DcpsAPI.getConfigData("securityLink", JSONObject.class);
            if (valueObj != null) {
                if (firstHttpLoad || DcpsEnv.isCheckPageRedirect()) {
                    if (null != interruptUrl) {
                        // The first-load check is used up only when a callback is supplied, so
                        // calls without a callback do not consume it.
                        firstHttpLoad = false;
                    }
                    JSONObject json = (JSONObject) valueObj;
                    if (!TextUtils.isEmpty(json.toString())) {
                        JSONArray whiteList = json.getJSONArray("whitelist");
                        int whiteListLen = null == whiteList ? 0 : whiteList.length();
                        // An empty or missing whitelist skips both lists and the method falls
                        // through to 0.
                        if (whiteListLen != 0) {
                            for (int i = 0; i < whiteListLen; i++) {
                                // Each whitelist entry is matched against the URL host through
                                // LRUMatchCache; the first match allows the URL at once.
                                if (LRUMatchCache.getMatchRes(whiteList.get(i).toString(), Uri.parse(url).getHost())) {
                                    return 0;
                                }
                            }

                            // getJSONArray throws when "blacklist" is absent; the catch below then
                            // turns that into 0.
                            JSONArray blackList = json.getJSONArray("blacklist");
                            int blackListLen = null == blackList ? 0 : blackList.length();

                            boolean isMatch = false;
                            for (int i = 0; i < blackListLen; i++) {
                                if (LRUMatchCache.getMatchRes(blackList.get(i).toString(), Uri.parse(url).getHost())) {
                                    isMatch = true;
                                    break;
                                }
                            }

                            // A host on neither list is allowed, but the callback runs and 2 is
                            // returned.
                            if (isMatch) {
                                return 1; // 需要拦截
                            } else {
                                if (null != interruptUrl) {
                                    interruptUrl.callback();
                                }
                                return 2; // 无需拦截，但needShowWarnView要展示了
                            }
                        }
                    }
                } else {
                    // Redirect trust 1 runs the callback and allows; 2 blocks; -1 falls through to
                    // 0.
                    if (redirectConfig(url) == 1) {
                        if (null != interruptUrl) {
                            interruptUrl.callback();
                        }
                        return 0; // 白名单
                    }

                    if (redirectConfig(url) == 2) {
                        return 1; // 黑名单
                    }
                }
            }
        } catch (Exception e) {
            // Any config or parsing error allows the URL.
            e.printStackTrace();
        }

        return 0; // 无需拦截
    }

    @Override
    public void onCompPageLoaded() {
        // Ends both monitors and unblocks network images, which onPageStarted blocks on KitKat and
        // later.
        if (null != getPageSpeedMonitor()) {
            getPageSpeedMonitor().end();
        }
        if (null != getPageLandedMonitor()) {
            getPageLandedMonitor().pageLanded();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWebView().getSettings().setBlockNetworkImage(false);
        }

        // When preloading is enabled, HybridViewIdlePreparer runs on the main thread 1000 ms after
        // the page lands.
        if (HybridViewPreloader.isEnabled()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new HybridViewIdlePreparer(this), 1000);
        }

    }

    public void reload() {
        // Does nothing before the first load. Unlike loadPage it goes straight to loadUrl, so the
        // page stack is not touched.
        if (!TextUtils.isEmpty(lastLoadUrl)) {
            getTipView().showLoading();
            if (null != getPageSpeedMonitor()) {
                getPageSpeedMonitor().reset();
                getPageSpeedMonitor().setCompE2EStartTS(SystemClock.elapsedRealtime());
            }
            if (null != getPageLandedMonitor()) {
                getPageLandedMonitor().reset();
                getPageLandedMonitor().addState(false, "[reload url:" + lastLoadUrl + "]");
            }
            if (Log.isLoggable(3)) {
                Log.d(TAG, "reload url:" + lastLoadUrl);
            }
            loadUrl(lastLoadUrl, lastLoadCompId);
        }
    }

    void setAsPreload() {
        // Must be called before the component finishes resolving, because loadLocalCompDone reads
        // and clears the flag.
        isPreloadHybridView = true;
    }

    @Override
    public void setBnjsReady() {
        // Set before replaying, so each queued name passed to onServiceChanged is pushed to the
        // page instead of being queued again.
        bnjsReady = true;
        if (delayPostServiceChange == null || delayPostServiceChange.size() == 0) {
            return;
        }
        synchronized (delayPostServiceChange) {
            // Each queued service is replayed once and removed, leaving the set empty.
            Iterator<String> delayPostIterator = delayPostServiceChange.iterator();
            while (delayPostIterator.hasNext()) {
                String service = delayPostIterator.next().toString();
                onServiceChanged(service);
                delayPostIterator.remove();
            }
        }
    }

    public void setE2EStartTime(long startTime) {
        // Overrides the end-to-end start time, for example with a time taken before the view
        // existed.
        getPageSpeedMonitor().setCompE2EStartTS(startTime);
    }

    /**
     * set inject status in pagefinsh
     * if javascript is already injected, return false
     */
    public boolean setInjectJavascript(boolean inject) {
        // Once the bridge is injected, the request is refused and false returned.
        if (bnjsInject) {
            return false;
        }
        this.injectJavascript = inject;
        return true;
    }

    @Override
    public boolean setInjectJsAtPageFinish(boolean inject) {
        // Returns the previous value, so callers use it to test and set the flag in one step, as
        // onPageFinished and onProgressChanged do.
        boolean result = injectJsAtPageFinish;
        injectJsAtPageFinish = inject;
        return result;
    }

    /**
     * 设置JSBridge的状态
     *
     * @param jsbStatus true - 使JavaScript可以调用Native, false - 销毁JavaScript的调用
     */
    public void setJSBridgeStatus(boolean jsbStatus) {
        setJSBridgeStatus(jsbStatus, false);
    }

    public void setWebChromeClient(IWebChromeClientProxy client) {
        // The inner chrome client forwards to this client first.
        this.webChromeClient = client;
    }

    public void setWebViewClient(IWebViewClientProxy client) {
        // The inner web view client forwards to this client first.
        this.webViewClient = client;
    }

    /**
     * 当前的容器初始化
     */
    protected void setupView() {
        // Builds a vertical layout with the optional 35 dp warning strip above the web core. Debug
        // builds also get a bottom-right panel that shows which core is active and a button
        // handled by HybridViewModeToggleClick.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 顶部提示warnStubView
        warnTipViewManager = new WarnTipViewManager(this.getContext());
        if (warnTipViewManager != null && warnTipViewManager.getWarnTipStubView() != null) {
            linearLayout.addView(warnTipViewManager.getWarnTipStubView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this.getContext(), 35)));
        }
        addView(linearLayout, layoutparams);
        // 添加核心的webview核心
        mWebView = initWebCore();
        FrameLayout.LayoutParams layoutparams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(mWebView.getWebView(), layoutparams2);
        if (DcpsEnv.isDebug()) {
            // 添加Debug选项
            LinearLayout ll = new DebugLinearLayout(getContext());
            // Alpha 136 of 255 gives a half-transparent white panel.
            ll.setBackgroundColor(Color.argb(136, 255, 255, 255));
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.setPadding(20, 20, 20, 20);

            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.RED);
            tv.setText("当前内核：\n"
                    + (BdWebcoreService.bdWebCoreLoaded() ?
                    BdZeusUtil.isWebkitLoaded() ? "浏览器内核（T7）" : "浏览器内核（系统）" : "组件化内核"));

            Button btn = new Button(getContext());
            btn.setText("点击切换");
            btn.setTextColor(Color.WHITE);
            btn.setBackgroundColor(Color.RED);
            btn.setOnClickListener(new HybridViewModeToggleClick(this));

            ll.addView(tv);
            ll.addView(btn);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(ll, lp);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setupWebSettings(IWebCoreProxy webView) {
        // A null core is left unconfigured.
        if (webView == null) {
            return;
        }
        IWebSettingsProxy ws = webView.getSettings();

        if (USER_AGENT_DEFAULT == null) {
            // Captured before the agent is changed, so the cached value stays the core's own
            // string.
            USER_AGENT_DEFAULT = ws.getUserAgentString();
        }
        ws.setBuiltInZoomControls(false);

        ws.setSaveFormData(false);
        ws.setSavePassword(false);

        // HybridView 支持Javascript
        ws.setJavaScriptEnabled(true);

        // HybridView 支持zoom
        ws.setSupportZoom(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);

        // HybridView 开启数据库支持
        ws.setDatabaseEnabled(true);

        // HybridView 开启 Geolocation支持
        ws.setGeolocationEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setMediaPlaybackRequiresUserGesture(false);

        // 要配userAgent
        String agent = DcpsEnv.userAgent();
        if (USER_AGENT_DEFAULT != null) {
            // The final agent is the core's default, a space and DcpsEnv.userAgent(); the default
            // is left out when it could not be read.
            ws.setUserAgentString(USER_AGENT_DEFAULT + " " + agent);
        } else {
            ws.setUserAgentString(agent);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 去掉一些不安全的接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // removeJavascriptInterface searchBoxJavaBridge
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            // These removals, together with the one above, run only on API 11 and later.
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        if (DcpsEnv.isDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of web contents is enabled only in debug builds on KitKat and
                // later.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // The inner clients are installed on the core; outside clients set later only receive
        // forwarded calls.
        IWebChromeClientProxy webChromeClient = createWebChromeClient();
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }

        IWebViewClientProxy webViewClient = createWebViewClient();
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }

    }

    /**
     * Wraps the optional outside web view client: most callbacks forward first, then apply the
     * container's injection, error and navigation rules.
     */
    public class HybirdWebViewClient implements IWebViewClientProxy {
        /**
         * Time the last page started, from uptimeMillis, used for the elapsed log.
         */
        private long startMillis = 0;
        /**
         * Time of the last load error; a page finishing within 200 ms of it is not logged.
         */
        private long errorMillis = 0;

        /**
         * Returns true only on API 19 for http URLs: those matching a prefix from the payloadlist
         * config or, with no config, two fixed payment URL prefixes, and any URL tagged
         * loadtag=webview. The web core then loads them itself instead of loadPage.
         */
        private boolean notAllowLoadByLoadPage(String url) {
            try {
                if (Build.VERSION.SDK_INT == 19 && url.startsWith("http")) {
                    Object configData = DcpsAPI.getConfigData("payloadlist", JSONArray.class);
                    if (null != configData) {
                        JSONArray jsonArray = (JSONArray) configData;
                        int configLen = jsonArray.length();
                        for (int i = 0; i < configLen; ++i) {
                            if (url.startsWith(jsonArray.get(i).toString())) {
                                return true;
                            }
                        }
                    } else {
                        if (url.startsWith("http://wx.tenpay.com") || url.startsWith("https://wx.tenpay.com")) {
                            return true;
                        }
                    }
                    if (url.contains("&loadtag=webview") || url.contains("?loadtag=webview")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        private void openExternalUrl(String url) {
            // Failures such as no app handling the URL are ignored.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                // ignore the exception
            }
        }

        @Override
        public void onPageFinished(IWebCoreProxy webView, String url) {
            if (webViewClient != null) {
                webViewClient.onPageFinished(webView, url);
            }

            if (!checkLifecycle()) {
                return;
            }

            boolean injectJsAtPageFinish = false;
            if (injectJavascript) {
                // Injects when loadPage asked for injection at finish, or when nothing injected
                // the bridge and no injection waits for attach; calling
                // setInjectJsAtPageFinish(false) also clears the pending flag.
                if (setInjectJsAtPageFinish(false) || !bnjsInject && !bnjsInjectWaitForAttach) {
                    injectJsAtPageFinish = true;
                }
                if (injectJsAtPageFinish) {
                    // check if needed
                    if (getInjectPromiseFromSecurity()) {
                        HybridBridge.instance().injectJavascript(HybridView.this,
                                null);
                        bnjsInject = true;

                        Log.i(TAG, "timeline inject js interface completely on pagefinish");
                    }
                }
            }
            // The flag stays true only when this finish wanted to inject, otherwise it ends false.
            setInjectJsAtPageFinish(injectJsAtPageFinish);

            // Only http pages end the monitors, hide the tip view and show the warning strip here.
            if (url.toLowerCase().startsWith("http")) {
                onCompPageLoaded();
                getTipView().hide(200);

                if (warnTipViewManager != null) {
                    warnTipViewManager.showWarnTipViewIfNecessary();
                }
            }
            // errorMillis starts at 0, so until an error occurs the delta is large and the elapsed
            // time is logged.
            long delta = SystemClock.uptimeMillis() - errorMillis;
            // too fast no statistics
            if (delta <= 0 || delta >= 200) {
                long allElapse = SystemClock.uptimeMillis() - startMillis;
                Log.i(TAG, "WEB ELAPSE: " + allElapse + "ms");
            }
        }

        @Override
        public void onPageStarted(IWebCoreProxy view, String url, Bitmap favicon) {
            if (webViewClient != null) {
                webViewClient.onPageStarted(view, url, favicon);
            }
            // Network images stay blocked until onCompPageLoaded unblocks them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.getSettings().setBlockNetworkImage(true);
            }
            startMillis = SystemClock.uptimeMillis();
            Log.i(TAG, "WEB: " + url);
        }

        @Override
        public void onReceivedError(IWebCoreProxy webView, int errorCode, String description, String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
            }
            if (!checkLifecycle()) {
                return;
            }

            errorMillis = SystemClock.uptimeMillis();
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.toLowerCase().startsWith("http")) {
                webView = getWebView();
                webView.loadUrl("about:blank");
            }
            getTipView().showError("加载失败(" + errorCode + ":" + description + ")", 1, -1);

        }

        @Override
        public void onReceivedSslError(IWebCoreProxy view, ISslErrorHandlerProxy handler, SslError error) {
            if (null != webViewClient) {
                webViewClient.onReceivedSslError(view, handler, error);
            }
            SslExceptionListener sslExceptionListener = DcpsAPI.getSslExceptionListener();
            if (null != sslExceptionListener) {
                sslExceptionListener.sslException(view, handler, error);
            }
            // do not load pages with invalid certificates
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, WebResourceRequest request) {
            // Resource interception is delegated to ResourceParser with the current component and
            // web URL.
            return ResourceParser.parseResponse(comp, websiteUrl, request);
        }

        @Override
        public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, String url) {
            // Same delegation for the older string-based callback.
            return ResourceParser.parseResponse(comp, websiteUrl, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(IWebCoreProxy webView, String url) {
            boolean overlay = false;

            // let the web core load these urls itself
            if (notAllowLoadByLoadPage(url)) {
                return false;
            }

            if (webViewClient != null) {
                overlay = webViewClient.shouldOverrideUrlLoading(webView, url);
            }
            if (overlay) {
                return overlay;
            }

            if (!checkLifecycle()) {
                return true;
            }
            // about:blank is swallowed, so error handling that blanks the page does not start a
            // new navigation.
            if (url.startsWith("about:blank")) {
                overlay = true;
            } else if (url.startsWith("file://")) {
                doLoadUrl(url);
                overlay = true;
            } else if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                openExternalUrl(url);
                overlay = true;
            } else if (url.toLowerCase().startsWith("http://maps.google.com/")
                    || url.toLowerCase().startsWith("http://www.youtube.com/")
                    || url.toLowerCase().startsWith("http://market.android.com/")
                    || url.toLowerCase().endsWith(".apk")) {
                openExternalUrl(url);
                overlay = true;
            } else if (url.contains("&tag=external") || url.contains("?tag=external")) {
                openExternalUrl(url);
                overlay = true;
            } else {
                if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                    overlay = true;
                    loadPage(url);
                }
            }

            return overlay;
        }

    }

    /**
     * Wraps the optional outside chrome client and handles fullscreen video, the JS prompt bridge,
     * progress-based injection and file choosers, whose results come back through request code 11.
     */
    public class HybirdWebChromeClient implements OnActivityResultListener, IWebChromeClientProxy {
        /**
         * Non-null while a fullscreen custom view is shown.
         */
        View customView;
        ICustomViewCallback mCallback;
        /**
         * Background of the web core's parent, saved while the custom view covers it with black.
         */
        private Drawable background;
        /**
         * Pending file chooser; onActivityResult uses it once and then clears it.
         */
        private ValueCallbackHandler handler;
        /**
         * Registered while a custom view is shown; it re-applies fullscreen on resume and clears
         * it on pause, but only for the host activity, compared by hashCode.
         */
        private LifeCycleListener lifeCycleListener = new HybirdWebChromeClientLifeCycleListener(this) {

            @Override
            public void onResume(Activity activity) {
                boolean resume = false;
                if (null != getActivityContext()) {
                    resume = getActivityContext().hashCode() == activity.hashCode();
                }
                if (resume && customView != null) {
                    Window attrsWin = activity.getWindow();
                    WindowManager.LayoutParams attrs = attrsWin.getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrsWin.setAttributes(attrs);
                    attrsWin.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }

            @Override
            public void onPause(Activity activity) {
                boolean pause = false;
                if (null != getActivityContext()) {
                    pause = getActivityContext().hashCode() == activity.hashCode();
                }
                if (pause && customView != null) {
                    Window attrsWin = activity.getWindow();
                    WindowManager.LayoutParams attrs = attrsWin.getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrsWin.setAttributes(attrs);
                    attrsWin.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        };

        private void startActivity(Intent intent) {
            // Uses request code 11; a null intent or a start failure is answered at once with
            // RESULT_CANCELED so the pending chooser still gets a reply.
            if (null == intent) {
                onActivityResult(11, Activity.RESULT_CANCELED, null);
            } else {
                try {
                    Fragment fragment = getAttachedFragment();
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 11);
                    } else {
                        getActivityContext().startActivityForResult(intent, 11);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    onActivityResult(11, Activity.RESULT_CANCELED, null);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Delivers the result once and clears the handler, so later results are dropped.
            if (null != handler) {
                handler.onResult(resultCode, intent);
            }
            handler = null;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // Older callback: every message counts as a running error when a component with an id
            // is loaded.
            String errorMsg = message + ",source:" + sourceID + "(" + lineNumber + ")";
            ArrayMap<String, Object> params = new ArrayMap<String, Object>();
            if (getComp() != null && !TextUtils.isEmpty(getComp().getID())) {
                getJournalRecorder().statCompRunningError(getComp(), null, getCompPage(),
                        errorMsg);
                if (null != pageLandedMonitor) {
                    pageLandedMonitor.addConsoleError(errorMsg);
                }
            }
            if (webChromeClient != null) {
                webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
            }
            String msg = "[console]" + errorMsg;
            if (DcpsEnv.isDebug()) {
                Log.d(TAG, msg);
            }
        }

        @Override
        public boolean onConsoleMessage(IConsoleMessageProxy message) {
            // Only level 2 messages are recorded as errors; the outside client may then consume
            // the message, and true is returned in every case.
            String errorMsg =
                    message.message() + ",source:" + message.sourceId() + "(" + message.lineNumber() + ")";

            // level 2 is error
            if (message.messageLevel() == 2) {
                ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                if (getComp() != null && !TextUtils.isEmpty(getComp().getID())) {
                    getJournalRecorder().statCompRunningError(getComp(), null, getCompPage(),
                            errorMsg);
                    if (null != pageLandedMonitor) {
                        pageLandedMonitor.addConsoleError(errorMsg);
                    }
                }
            }

            if (null != webChromeClient) {
                if (webChromeClient.onConsoleMessage(message)) {
                    // has dealed
                    return true;
                }
            }
            if (DcpsEnv.isDebug()) {
                String msg = "[console]" + errorMsg;
                switch (message.messageLevel()) {
                    case 1:
                    case 3:
                    case 4:
                        Log.d(TAG, msg);
                        break;
                    case 2:
                        Log.e(TAG, msg);
                        break;
                    case 5:
                        Log.w(TAG, msg);
                        break;
                    default:
                        Log.d(TAG, msg);
                        break;
                }
            }
            return true;
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback) {
            // After forwarding, geolocation is granted for the origin without being retained.
            if (webChromeClient != null) {
                webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            // 对bdWebview的Location H5 api需要截获
            // 定位在modules里面实现
            callback.invoke(origin, true, false);
        }

        @Override
        public boolean onHideCustomView() {
            if (customView != null) {
                if (!checkLifecycle()) {
                    return false;
                }
                Activity activity = getActivityContext();

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // 从容器里移除掉customView
                ViewGroup parent = (ViewGroup) customView.getParent();
                if (parent != null) {
                    parent.removeView(customView);
                    if (background != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            parent.setBackground(background);
                        } else {
                            parent.setBackgroundDrawable(background);
                        }
                        background = null;
                    }
                }
                mWebView.setVisibility(View.VISIBLE);
                customView = null;

                Window attrsWin = activity.getWindow();
                WindowManager.LayoutParams attrs = attrsWin.getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrsWin.setAttributes(attrs);
                attrsWin.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                if (mCallback != null) {
                    mCallback.onCustomViewHidden();
                }
            }
            mCallback = null;

            if (getTitleView() != null) {
                getTitleView().setTitleViewVisible(true);
            }
            onFullscreenVideoChange(false);
            return true;
        }

        @Override
        public boolean onJsAlert(IWebCoreProxy webView, String url, String message, IJsResultProxy result) {
            if (webChromeClient != null) {
                if (webChromeClient.onJsAlert(webView, url, message, result)) {
                    return true;
                }
            }

            if (!checkLifecycle()) {
                return true;
            }
            return false;

        }

        /**
         * JS调用Native的入口：message 为要调用的方法，defaultValue 为JSON格式的参数，
         * 调用结果通过 result.confirm() 返回给页面
         */
        @Override
        public boolean onJsPrompt(IWebCoreProxy webView, String url, String message, String defaultValue,
                                  IJsPromptResultProxy result) {
            if (webChromeClient != null) {
                if (webChromeClient.onJsPrompt(webView, url, message, defaultValue, result)) {
                    return true;
                }
            }

            if (!checkLifecycle()) {
                result.confirm(NativeResponse.fail().toString());
                return true;
            }
            NativeResponse response = null;
            try {
                JSONObject data = null;
                if (defaultValue != null && !defaultValue.equals("") && !defaultValue.equals("{}")
                        && !defaultValue.equals("undefined")) {
                    try {
                        data = new JSONObject(defaultValue);
                    } catch (Exception e) {
                        Log.w(TAG, "read args fail, defaultValue: " + defaultValue, e);
                    }
                }
                Component comp = getComp();
                // Web pages call native code without a component.
                if (isHtml5Page()) {
                    comp = null;
                }
                response = HybridBridge.instance().callNative(HybridView.this, message, data, comp, getCompPage());
            } catch (VersionNotFoundException e1) {
                response = NativeResponse.fail(1L, "");
                e1.printStackTrace();
            } catch (ActionPermissionsException e1) {
                response = NativeResponse.fail(1L, "");
            } catch (ActionNotExistException e1) {
                response = NativeResponse.fail(2L, "");
            } catch (Exception e1) {
                e1.printStackTrace();
                response = NativeResponse.fail();
            }
            if (response != null) {
                result.confirm(response.toString());
            } else {
                // A null response leaves the prompt unanswered by this client.
                return false;
            }
            return true;
        }

        @Override
        public void onProgressChanged(IWebCoreProxy webView, int progress) {
            Log.i(TAG, "onProgressChanged 加载进度条：" + progress);

            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(webView, progress);
            }

            if (!injectJavascript) {
                return;
            }
            if (!bnjsInject && progress > 10) {
                if (getInjectPromiseFromSecurity()) {
                    boolean injectJsAtPageFinish = setInjectJsAtPageFinish(false);
                    if (!injectJsAtPageFinish) {
                        if (!isAttachHyrbridViewContext()) {
                            bnjsInjectWaitForAttach = true;
                            Log.i(TAG, "timeline inject js interface wait for attach" + progress);
                        } else {
                            HybridBridge.instance().injectJavascript(HybridView.this, null);
                            bnjsInject = true;
                            Log.i(TAG, "timeline inject js interface completely on progress " + progress);
                        }
                    }
                    setInjectJsAtPageFinish(injectJsAtPageFinish);
                }
            }
        }

        @Override
        public boolean onShowCustomView(View view, ICustomViewCallback callback) {
            // A second request while one is shown hides the previous view and returns false.
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
                customView = null;
                return false;
            }

            if (!checkLifecycle()) {
                return false;
            }

            Activity activity = getActivityContext();

            // The video view takes the web core's place in the same parent with the same layout
            // params, over a black background.
            ViewGroup parent = mWebView.getParent();
            ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
            mWebView.setVisibility(View.GONE);
            parent.addView(view, lp);
            background = parent.getBackground();
            parent.setBackgroundColor(Color.BLACK);
            customView = view;
            mCallback = callback;

            Window win = activity.getWindow();
            // Fullscreen playback forces landscape and sets the fullscreen and no-limits window
            // flags.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            WindowManager.LayoutParams attrs = win.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            win.setAttributes(attrs);
            win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // Keeps fullscreen across pause and resume while the video is shown.
            HybridView.this.registerLifeCycleListener(lifeCycleListener);

            if (getTitleView() != null) {
                getTitleView().setTitleViewVisible(false);
            }
            onFullscreenVideoChange(true);

            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(IWebCoreProxy webView, IValueCallback<Uri[]> filePathCallback,
                                         IFileChooserParams fileChooserParams) {
            if (webChromeClient == null || !webChromeClient.onShowFileChooser(webView, filePathCallback,
                    fileChooserParams)) {
                replaceOnActivityResultListener(this);
                handler = new ValueCallbackHandler();
                Intent intent = handler.openFileChooser(filePathCallback, fileChooserParams);
                startActivity(intent);
            }

            return true;
        }

        @Override
        public boolean openFileChooser(IWebCoreProxy webView, IValueCallback<Uri> uploadFile) {
            if (webChromeClient == null || !webChromeClient.openFileChooser(webView, uploadFile)) {
                replaceOnActivityResultListener(this);
                handler = new ValueCallbackHandler();
                Intent intent = handler.openFileChooser(uploadFile, "");
                startActivity(intent);
            }

            return true;
        }

        @Override
        public boolean openFileChooser(IWebCoreProxy webView, IValueCallback<Uri> uploadFile, String acceptType) {
            if (webChromeClient == null || !webChromeClient.openFileChooser(webView, uploadFile, acceptType)) {
                replaceOnActivityResultListener(this);
                handler = new ValueCallbackHandler();
                Intent intent = handler.openFileChooser(uploadFile, acceptType);
                startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean openFileChooser(IWebCoreProxy webView, IValueCallback<Uri> uploadFile, String acceptType,
                                       String capture) {
            // Same flow, passing accept type and capture.
            if (webChromeClient == null || !webChromeClient.openFileChooser(webView, uploadFile, acceptType, capture)) {
                replaceOnActivityResultListener(this);
                handler = new ValueCallbackHandler();
                Intent intent = handler.openFileChooser(uploadFile, acceptType, capture);
                startActivity(intent);
            }
            return true;
        }
    }
}
