/*
 * Hosts a hybrid web page for the fragment returned by getFragment(). It stacks a title bar
 * container, a pull-to-refresh wrapper and a HybridView, then loads either a URL given through
 * setUrl or one taken from the activity intent. onAttach reads the title, hide and fade flags from
 * the intent. onCreateView then builds or reuses the view tree and attaches the HybridView.
 * onViewCreated and onLoadCompDone apply the CompPage style, rebuild the title bar through
 * resetTitleBar and set its text. Pull-to-refresh events go to the base class's lifeCycleListeners
 * under lifecycleReadLock, unless an OnRefreshEventInterruptor claims them first.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.view.CompRefreshButton;
import com.baidu.bainuo.component.context.view.DefaultFadeTitleView;
import com.baidu.bainuo.component.context.view.DefaultTitleView;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.context.webcore.DefaultWebChromeClient;
import com.baidu.bainuo.component.context.webcore.DefaultWebViewClient;
import com.baidu.bainuo.component.context.webcore.IJsPromptResultProxy;
import com.baidu.bainuo.component.context.webcore.IWebCoreProxy;
import com.baidu.bainuo.component.context.webcore.OnScrollListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.pulltorefresh.PullToRefresh;
import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;
import com.baidu.bainuo.component.pulltorefresh.impl.PullToRefreshAnyView;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.IntentUtil;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.bainuo.component.utils.ViewUtils;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.Map;

import org.json.JSONObject;

/**
 * The view tree is built once and kept in rootView, so a later onCreateView reuses it rather than
 * inflating again.
 */
public class WebHybridRuntime extends BaseHybridRuntime {
    private static final String TAG = "comp_WebHybridRuntime";
    protected DefaultFadeTitleView defaultFadeTitleView;
    protected DefaultTitleView titleDefaultTitleView;
    HybridView hybridView;
    /**
     * Holds the pull-down switch that the page last set through the enablePullToRefresh action.
     * initRootView applies it, and the isCanDisplay callback reads it live.
     */
    boolean pullToRefreshEnabled;
    OnRefreshEventInterruptor mOnRefreshEventInterruptor;
    /**
     * Set from a JS prompt in debug mode. While true, the hot-spot WebViewClient returns true from
     * shouldOverrideUrlLoading for every URL.
     */
    boolean isInterceptForHotpointDiagram = false;
    private PullToRefreshAnyView pullToRefreshAnyView;
    private View rootView;
    private View contentView;
    private FrameLayout containerView;
    /**
     * True only when initRootView adopted a preloaded HybridView. onCreateView then skips loading
     * from the intent, because that view already has its own content.
     */
    private boolean hybridViewPreloaded = false;
    /**
     * Starts empty so that parseComPage can fill it from the CompPage. A title parsed from the
     * intent is non-empty and therefore wins over the page title.
     */
    private String title = "";
    private boolean isActionBarFade;
    private boolean isHideTitleBar = false;
    /**
     * Set through setUrl. When non-empty, loadComp loads it and ignores the intent entirely.
     */
    private String url;
    private CompRefreshButton refreshButton;

    // /////////////////////////////////////////////////////////////////////////
    // constructor: add to activity, no view initiated
    // /////////////////////////////////////////////////////////////////////////

    public WebHybridRuntime(DcpsRuntimeContext runtimeContext) {
        super(runtimeContext);
    }

    /**
     * Shows a debug-only reload button. It needs both the "compRefreshButton" config value set to
     * true and a debug build. A missing or non-Boolean config value counts as off.
     */
    private void addRefreshButton(Context c) {
        Boolean isAddRefreshButton = (Boolean) DcpsAPI.getConfigData("compRefreshButton", Boolean.class);
        if (isAddRefreshButton != null && isAddRefreshButton && DcpsEnv.isDebug()) {
            // The button is created once and reused on later calls, so its click listener is
            // simply replaced.
            if (refreshButton == null) {
                refreshButton = new CompRefreshButton(c);
            }
            refreshButton.setLayout(0, 0);
            refreshButton.setText("点我刷新");
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hybridView != null) {
                        hybridView.reload();
                    }
                }
            });
            // If hybridView is still null the button is configured but never added to any view.
            if (hybridView != null) {
                hybridView.addView(refreshButton);
            }
        }
    }

    /**
     * Fades the title bar in as the web view scrolls. It acts only when the fade title view exists
     * and reports fade mode; otherwise no listener is installed.
     */
    private void addTitleBarScrollListener() {
        if (defaultFadeTitleView != null && defaultFadeTitleView.isActionBarFade() && hybridView.getWebView() != null) {
            hybridView.getWebView().setOnScrollListener(new OnScrollListener() {
                @Override
                public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                }

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    //60%屏幕宽度 - TitleBar高度
                    int scrollYRange = (int) (0.594f * getActivity().getResources().getDisplayMetrics().widthPixels) - defaultFadeTitleView.getHeight();
                    float scrollY = t;

                    // Overscroll can report a negative top. Clamping it keeps alpha from going
                    // below 0.
                    if (scrollY < 0) {
                        scrollY = 0;
                    }

                    // Continuing the example, t = 256 gives alpha 256 / 513 ≈ 0.5. Any t of 513 or
                    // more is pinned to 1, which makes the bar fully opaque.
                    float alpha = scrollY / scrollYRange;

                    if (scrollY >= scrollYRange) {
                        alpha = 1;
                    }

                    defaultFadeTitleView.doUpdateAlpha(alpha);
                }
            });
        }
    }

    /**
     * Returns true only if the runtime context passes checkLifecycle and the intent's data URI has
     * a host that DcpsAPI reports as existing. A null URI gives false.
     */
    private boolean autoLoadCompFromIntent() {
        if (!getRuntimeContext().checkLifecycle()) {
            return false;
        }
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        if (uri != null && DcpsAPI.isHostExist(uri.getHost())) {
            return true;
        }
        return false;
    }

    /*
     * 热区调试
     */
    private void initHotpointDiagram() {
        // Active only when the private "debug" preferences have "extJs" set to true. Otherwise the
        // HybridView keeps whatever clients it already had.
        SharedPreferences sharedPreferences = DcpsAPI.getApplication().getSharedPreferences(
                "debug", Context.MODE_PRIVATE);
        if (sharedPreferences == null || !sharedPreferences.getBoolean("extJs", false)) {
            return;
        }
        // Replaces the WebViewClient. Every navigation is then blocked or allowed purely by the
        // current isInterceptForHotpointDiagram value.
        hybridView.setWebViewClient(new DefaultWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(IWebCoreProxy client, String url) {
                return isInterceptForHotpointDiagram;
            }
        });
        hybridView.setWebChromeClient(new DefaultWebChromeClient() {
            @Override
            public boolean onJsPrompt(IWebCoreProxy client, String url, String message, String defaultValue, IJsPromptResultProxy result) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.optString("service").equals("scheme")) {
                        if (jsonObject.optString("action").equals("intercept")) {
                            JSONObject data = new JSONObject(defaultValue);
                            isInterceptForHotpointDiagram = data.optBoolean("enable", false);
                            result.confirm(NativeResponse.success().toString());
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Chooses what to load in priority order: first the url field, then the intent URI's "url"
     * query parameter, then the intent URI itself. With no url field and a null intent or null
     * data, nothing is loaded.
     */
    private void loadComp(HybridView hybridView, Intent intent) {
        if (!TextUtils.isEmpty(url)) {
            hybridView.loadUrl(url, null);
        } else if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String loadUrl = uri.getQueryParameter("url");

            if (!TextUtils.isEmpty(loadUrl)) {
                // Only this path passes the "_fromComp" extra through as the second loadUrl
                // argument.
                hybridView.loadUrl(loadUrl, intent.getStringExtra("_fromComp"));
            } else {
                StringBuilder url = new StringBuilder(uri.toString());
                String baseUrl = uri.toString();

                if (!baseUrl.contains("?")) {
                    url.append("?");
                }

                Bundle bundle = getArguments();
                if (bundle != null) {
                    // Each argument is appended as key=value using the value's string form.
                    // Nothing is escaped and no existing query key is checked for duplicates.
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        url.append("&").append(key).append("=").append(value);
                    }
                }
                hybridView.loadUrl(url.toString(), null);
            }
        }
    }

    /**
     * A page style of 1 switches fade mode on; any other style leaves the current mode alone, so
     * this call never turns fade off. The page title is copied only when the current title is
     * empty.
     */
    private void parseComPage(CompPage page) {
        if (page != null) {
            String title = page.getTitle();
            int pageStyle = page.getPageStyle();
            if (pageStyle == 1) {
                setActionBarFade(true);
            }
            if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(this.title)) {
                this.title = title;
            }
        }
    }

    /**
     * Also tries to install the scroll-fade listener, because fade mode may only have been decided
     * by parseComPage just before this call.
     */
    private void setTitleName() {
        addTitleBarScrollListener();
        if (getTitleView() != null) {
            if (title != null) {
                getTitleView().setTitle(title);
            } else {
                // A single space is set instead of null. Since parseIntent replaces a null title
                // with an empty string, this branch runs only when the title is still null.
                getTitleView().setTitle(" ");
            }
        }
    }

    /**
     * When abolishing, the JS bridge status is set to true before the base back runs. It is set
     * back to false only when the back succeeded and it went back to the minimised state.
     */
    @Override
    public boolean back(boolean bAbolish, boolean bBackToMin) {
        if (bAbolish && hybridView != null) {
            hybridView.setJSBridgeStatus(true);
        }
        boolean bResult = super.back(bAbolish, bBackToMin);
        if (bResult && bBackToMin && hybridView != null) {
            hybridView.setJSBridgeStatus(false);
        }
        return bResult;
    }

    /**
     * Not a pure query. If the web view has history, this navigates back one step and returns
     * false, so onBackPressed consumes the key press instead of leaving the page.
     */
    public boolean canBack() {
        if (hybridView != null && hybridView.canGoBack()) {
            hybridView.goBack();
            return false;
        }
        return true;
    }

    /**
     * Runs only the base onDestroy. Unlike this class's onDestroy, it does not call destory on the
     * HybridView or reset the fade flag.
     */
    public void destory() {
        super.onDestroy();
    }

    public HybridView getHybridView() {
        return hybridView;
    }

    protected String getInitTitleStr() {
        return title;
    }

    public PullToRefreshAnyView getPullToRefreshView() {
        return pullToRefreshAnyView;
    }

    /**
     * When both title views are set, the fade view is returned. resetTitleBar normally keeps only
     * one of them alive at a time.
     */
    @Override
    public TitleViewInterface getTitleView() {
        if (defaultFadeTitleView != null) {
            return defaultFadeTitleView;
        }
        return titleDefaultTitleView;
    }

    /**
     * The flag is recorded even before the views exist, so a later resetTitleBar creates the title
     * view without initialising its action bar and without adding top padding.
     */
    public final void hideCustomActionBar() {
        isHideTitleBar = true;
        if (containerView != null && titleDefaultTitleView != null) {
            titleDefaultTitleView.setVisibility(View.GONE);
        }

        if (containerView != null && defaultFadeTitleView != null) {
            defaultFadeTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Override point for a subclass that needs a different pull-to-refresh implementation. It is
     * called only when no view tagged "comp_pulltorefresh" is found.
     */
    protected PullToRefreshAnyView initPullToRefreshView(Context context) {
        return new PullToRefreshAnyView(context);
    }

    /**
     * inflate or create rootView.
     *
     * @param context
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return rootView.
     */
    protected View initRootView(Context context, LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // This runs on every call, including when an existing rootView is reused and the returned
        // view is then ignored.
        HybridView hybridView = DcpsAPI.consumePreloadHybridView();
        if (rootView == null) {
            View view = onCreateCompView(inflater, container, savedInstanceState);
            PullToRefreshAnyView pullToRefreshView = null;
            // onCreateCompView returned nothing, so the default tree is built: a new
            // pull-to-refresh view holding a HybridView that fills it.
            if (view == null) {
                // build default view
                pullToRefreshView = initPullToRefreshView(context);
                if (hybridView != null) {
                    Context ctx = hybridView.getContext();
                    // A preloaded view is adopted only if its context is a ContextProxy that
                    // accepts this context as its base. Otherwise a fresh HybridView is created
                    // and the preloaded one is dropped.
                    if (ctx != null && ctx instanceof ContextProxy
                            && ((ContextProxy) ctx).setBaseContext(context)) {
                        this.hybridView = hybridView;
                        hybridViewPreloaded = true;
                    } else {
                        this.hybridView = new HybridView(context);
                    }
                } else {
                    this.hybridView = new HybridView(context);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pullToRefreshView.addView(this.hybridView, layoutParams);
                pullToRefreshView.setTag("comp_pulltorefresh");
                contentView = pullToRefreshView;
            } else {
                // A custom view must contain a HybridView tagged "comp_hybridview", and its
                // absence throws. The pull-to-refresh wrapper is optional.
                pullToRefreshView = (PullToRefreshAnyView) view.findViewWithTag("comp_pulltorefresh");
                this.hybridView = (HybridView) view.findViewWithTag("comp_hybridview");
                if (this.hybridView == null) {
                    throw new IllegalStateException("not found HybridView");
                }
                // No wrapper was found, so one is spliced in where the HybridView sat. It takes
                // the same child index and layout params, which leaves the custom layout's order
                // unchanged.
                if (pullToRefreshView == null) {
                    pullToRefreshView = initPullToRefreshView(context);
                    ViewGroup parent = (ViewGroup) this.hybridView.getParent();
                    ViewGroup.LayoutParams params = this.hybridView.getLayoutParams();
                    int index = parent.indexOfChild(this.hybridView);
                    parent.removeView(this.hybridView);
                    pullToRefreshView.addView(this.hybridView);
                    pullToRefreshView.setTag("comp_pulltorefresh");
                    parent.addView(pullToRefreshView, index, params);
                }
                contentView = view;
            }
            // Tags the inner platform web view as "comp_refreshable_view".
            this.hybridView.getWebView().getWebView()
                           .setTag("comp_refreshable_view");
            if (pullToRefreshView != null) {
                pullToRefreshView.setRefreshEnabled(pullToRefreshEnabled);
                pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefresh<?> refreshView, PullToRefreshView.RefreshType type) {
                        if (mOnRefreshEventInterruptor != null && mOnRefreshEventInterruptor.isInterrupted(refreshView, type)) {
                            mOnRefreshEventInterruptor.onRefreshInterrupt(refreshView, type);
                        } else {
                            lifecycleReadLock.lock();
                            try {
                                for (LifeCycleListener l : lifeCycleListeners) {
                                    l.onRefresh(PullToRefreshView.RefreshViewStatus.REFRESHING.ordinal());
                                }
                            } finally {
                                lifecycleReadLock.unlock();
                            }
                        }
                    }
                });
                pullToRefreshView.setDisplayPulldownView(new PullToRefreshAnyView.CanDisplayPulldownViewListener() {
                    @Override
                    public boolean isCanDisplay() {
                        return pullToRefreshEnabled;
                    }
                });
                pullToRefreshView.addOnPullStateListener(new PullToRefreshView.OnPullStateListener() {
                    @Override
                    public void onStateChanged(
                            PullToRefreshView<? extends View> refreshView,
                            PullToRefreshView.RefreshViewStatus preStatus,
                            PullToRefreshView.RefreshViewStatus status) {
                        // Only changes that leave the PULL_DOWN or READY state are forwarded, and
                        // they carry the previous status's ordinal rather than the new one.
                        if (preStatus == PullToRefreshView.RefreshViewStatus.PULL_DOWN
                                || preStatus == PullToRefreshView.RefreshViewStatus.READY) {
                            lifecycleReadLock.lock();
                            try {
                                for (LifeCycleListener l : lifeCycleListeners) {
                                    l.onRefresh(preStatus.ordinal());
                                }
                            } finally {
                                lifecycleReadLock.unlock();
                            }
                        }
                    }
                });
            }
            this.pullToRefreshAnyView = pullToRefreshView;
            rootView = initRootViewWithTitle(inflater, container, contentView);

            if (DcpsEnv.isDebug()) {
                addRefreshButton(context);
            }
        } else {
            // The cached rootView is detached from its old parent so the caller can attach it
            // again without an already-has-parent error.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Inflates the frame that holds both the title bar and the content. An int extra "content" in
     * the intent can replace the default "component_content" layout. That layout must contain a
     * FrameLayout with id "comp_content", because the cast and addView depend on it.
     */
    protected View initRootViewWithTitle(LayoutInflater inflater, ViewGroup container, View view) {
        Intent intent = getActivity().getIntent();
        int sContent = DcpsEnv.getResource("component_content", "layout");

        if (intent != null) {
            sContent = intent.getIntExtra("content", sContent);
        }

        View contentView = inflater.inflate(sContent, container, false);

        containerView = (FrameLayout) contentView.findViewById(DcpsEnv.getResource("comp_content", "id"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.addView(view, params);

        return contentView;
    }

    protected boolean isActionBarFade() {
        return isActionBarFade;
    }

    protected boolean isHideTitleBar() {
        return isHideTitleBar;
    }

    /**
     * load the page.
     *
     * @param page
     */
    public void loadPage(String page) {
        // Does nothing until initRootView has created the HybridView.
        if (hybridView != null) {
            hybridView.loadPage(page);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // On the first attach hybridView is still null, so attaching it is left to onCreateView.
        // parseIntent runs after the base attach because it needs getActivity().
        super.onAttach(activity);
        DcpsAPI.resetPreloadJsbEnv();
        if (hybridView != null) {
            hybridView.attach(getFragment(), this);
        }
        parseIntent();
    }

    @Override
    public void onBack() {
        // Logs a click event, but only once a component and its page are both known.
        if (hybridView == null || hybridView.getComp() == null || hybridView.getCompPage() == null) {
            return;
        }

        Map<String, Object> extras = new ArrayMap<>();
        Component component = hybridView.getComp();
        String compPage = hybridView.getCompPage();
        // Web pages are logged by URL alone. Component pages are logged by ID, page and version,
        // plus a combined key; for example ID "shop" and page "detail" give "shop_detail".
        if (!TextUtils.isEmpty(compPage) && compPage.startsWith("http")) {
            extras.put("url", compPage);
        } else {
            extras.put("compid", component.getID());
            extras.put("comppage", compPage);
            extras.put("compv", component.getVersion());
            extras.put("page", component.getID() + "_" + compPage);
        }

        ((StatisticsService) ServiceManager.instance().getService("statistics"))
                .onEventNALog("clicklog", "4", null, extras);
    }

    @Override
    public boolean onBackPressed() {
        // canBack may already have navigated the web history. In that case true is returned
        // without calling the base handler.
        return canBack() ? super.onBackPressed() : true;
    }

    /*
     * @overwrite should inherit method. it only call with no rootView.
     */
    protected View onCreateCompView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Captured before initRootView assigns the field, so the intent is auto-loaded only when
        // this runtime first creates its view, not when a cached tree is reused.
        final boolean isHybridViewNullYet = hybridView == null;

        View rootView = initRootView(getActivity(), inflater, container,
                savedInstanceState);

        if (DcpsEnv.isDebug()) {
            // Must run after initRootView, because it sets clients on the hybridView that call has
            // just assigned.
            initHotpointDiagram();
        }

        hybridView.attach(this.getFragment(), this);
        hybridView.setE2EStartTime(getE2EStartTS());
        // Skipped for a preloaded view, after the first creation, and when autoLoadCompFromIntent
        // rejects the intent.
        if (!hybridViewPreloaded && isHybridViewNullYet && autoLoadCompFromIntent()) {
            loadComp(hybridView, getActivity().getIntent());
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hybridView != null) {
            hybridView.destory();
        }
        // Clears fade mode so that a reused instance starts from the intent setting again.
        if (isActionBarFade) {
            isActionBarFade = false;
        }
    }

    @Override
    public void onDetach() {
        // The HybridView is detached before the base detach runs.
        if (hybridView != null) {
            hybridView.detach();
        }
        super.onDetach();
    }

    @Override
    public void onFullscreenVideoChange(boolean enableFullscreen) {
        // Full screen drops the title bar padding. Leaving it restores the padding only when a
        // visible, non-fading title bar was laid out over the content.
        if (enableFullscreen) {
            if (contentView != null) {
                contentView.setPadding(0, 0, 0, 0);
            }
        } else {
            if (!isActionBarFade && !isHideTitleBar) {
                if (contentView != null) {
                    contentView.setPadding(0, ViewUtils.getDefaultActionBarHeight(), 0, 0);
                }
            }
        }
    }

    @Override
    public void onHybridActionAsyncCall(String action, JSONObject params, BaseAction.AsyncCallback asyncCallback) {

        // Handles only "enablePullToRefresh". A missing "pullDown" reads as false. When the pull
        // view does not exist yet, the flag is stored as false even if enabling was requested.
        if ("enablePullToRefresh".equals(action)) {
            if (params != null) {
                boolean enablePullDown = params.optBoolean("pullDown");
                if (pullToRefreshAnyView != null && enablePullDown) {
                    pullToRefreshEnabled = true;
                    pullToRefreshAnyView.setRefreshEnabled(true);
                } else {
                    pullToRefreshEnabled = false;
                    if (pullToRefreshAnyView != null) {
                        pullToRefreshAnyView.setRefreshEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onLoadCompDone(Component component, CompPage page) {
        // A null page leaves the title bar untouched. Otherwise the page style is applied before
        // the bar is rebuilt, so the rebuild can switch to fade mode.
        if (page != null) {
            parseComPage(page);
            resetTitleBar();
            setTitleName();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the style of a page the HybridView already has loaded, such as from a preloaded
        // view, before the title bar is built.
        if (hybridView != null && hybridView.getPage() != null) {
            parseComPage(hybridView.getPage());
        }
        resetTitleBar();
        addTitleBarScrollListener();
        setTitleName();
    }

    /**
     * Overwrites all three fields from the intent each time it runs, discarding any earlier title.
     * A null title becomes an empty string so that parseComPage may fill it.
     */
    protected void parseIntent() {
        Intent intent = getActivity().getIntent();

        if (intent != null) {

            isHideTitleBar = IntentUtil.parseHideTitle(intent);
            title = IntentUtil.parseTitleName(intent);
            isActionBarFade = IntentUtil.parsePageStyle(intent);

            if (title == null) {
                title = "";
            }
        }
    }

    /**
     * Swaps between the fade and plain title views to match the current mode. An existing view of
     * the right type is kept as is, so its title, visibility and content padding are not
     * refreshed. Nothing happens until the container and content views exist.
     */
    protected void resetTitleBar() {

        if (containerView == null || contentView == null) {
            return;
        }

        if (isActionBarFade()) {
            if (titleDefaultTitleView != null) {
                containerView.removeView(titleDefaultTitleView);
                titleDefaultTitleView = null;
            }

            // The fade bar overlays the content, so the padding is zeroed whether or not the bar
            // is hidden.
            if (defaultFadeTitleView == null) {
                defaultFadeTitleView = new DefaultFadeTitleView(getActivity() != null ? getActivity() : DcpsEnv.getContext());
                containerView.addView(defaultFadeTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (defaultFadeTitleView != null && !isHideTitleBar) {
                    int layoutId = DcpsEnv.getResource("component_actionbar_for_fade", "layout");
                    defaultFadeTitleView.initActionBar(layoutId, title, isActionBarFade());
                    defaultFadeTitleView.setVisibility(View.VISIBLE);
                }

                contentView.setPadding(0, 0, 0, 0);
                addTitleBarScrollListener();
            }
        } else {
            if (defaultFadeTitleView != null) {
                containerView.removeView(defaultFadeTitleView);
                defaultFadeTitleView = null;
            }

            // The plain bar sits above the content, which is pushed down by the default action bar
            // height. That happens only when the bar is not hidden; a hidden bar leaves the
            // content padding unchanged.
            if (titleDefaultTitleView == null) {
                titleDefaultTitleView = new DefaultTitleView(getActivity() != null ? getActivity() : DcpsEnv.getContext());
                containerView.addView(titleDefaultTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (titleDefaultTitleView != null && !isHideTitleBar) {
                    int layoutId = DcpsEnv.getResource("component_actionbar", "layout");
                    titleDefaultTitleView.initActionBar(layoutId, title);
                    titleDefaultTitleView.setVisibility(View.VISIBLE);
                    contentView.setPadding(0, ViewUtils.getDefaultActionBarHeight(), 0, 0);
                }
            }
        }
    }

    protected void setActionBarFade(boolean actionBarFade) {
        this.isActionBarFade = actionBarFade;
    }

    /**
     * There is at most one interruptor, and setting a new one replaces the previous one. Passing
     * null restores normal refresh forwarding.
     */
    protected void setOnRefreshEventInterruptor(OnRefreshEventInterruptor interruptor) {
        this.mOnRefreshEventInterruptor = interruptor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lets a subclass take over pull-to-refresh. isInterrupted is asked on each refresh, and when
     * it returns true onRefreshInterrupt is called instead of notifying the lifecycle listeners.
     */
    public interface OnRefreshEventInterruptor extends NoProguard {
        public boolean isInterrupted(PullToRefresh<?> refreshView, PullToRefreshView.RefreshType type);

        public void onRefreshInterrupt(PullToRefresh<?> refreshView, PullToRefreshView.RefreshType type);
    }
}
