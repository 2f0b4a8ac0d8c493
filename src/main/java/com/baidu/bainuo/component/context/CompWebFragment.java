/*
 * Hosts a hybrid web view inside a pull-to-refresh container and loads a component page described
 * by the activity intent's URI. The web view is either a preloaded one whose context proxy accepts
 * the new context, or a freshly created one. initView builds the view tree once; createRootView or
 * preloadComp then decide whether loadComp must still load the first page. Lifecycle callbacks,
 * back presses and pull states are fanned out to registered listeners under a read lock, while
 * registration and removal take the write lock. The title bar is derived from the loaded page's
 * style and title, and a fading title bar's alpha follows vertical scroll.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.view.CompRefreshButton;
import com.baidu.bainuo.component.context.view.HybridContainerView;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.context.webcore.OnScrollListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.pulltorefresh.PullToRefresh;
import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;
import com.baidu.bainuo.component.pulltorefresh.impl.PullToRefreshAnyView;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.ViewUtils;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Passed as both arguments to hybridView.attach, so container events such as onLoadCompDone,
 * hybrid action calls and full-screen video changes are routed back into this fragment.
 */
public class CompWebFragment extends BaseFragment implements HybridContainerView.ContainerEventHandler {

    /**
     * log tag
     */
    private static final String TAG = CompWebFragment.class.getSimpleName();

    /**
     * 预加载JsbOpen是否已经加载过了
     */
    private static boolean prealodJsbEnv=false;

    /**
     * webview
     */
    HybridView hybridView;


    /**
     * onactivityResulg事件监听器
     */
    private OnActivityResultListener onActivityResultListener;

    /**
     * 下拉刷新开关
     */
    boolean pullToRefreshEnabled;

    /**
     * The same object as rootView once initView has run; onHybridActionAsyncCall uses it to switch
     * refreshing on or off.
     */
    private PullToRefreshAnyView pullToRefreshAnyView;

    /**
     * Created lazily on the first getJournalRecorder call and reused after that.
     */
    private RuntimeJournalRecorder mRuntimeJournalRecorder;

    private CompRefreshButton refreshButton;

    /**
     * Iterated under lifecycleReadLock in every callback fan-out; register and remove mutate it
     * under lifecycleWriteLock. Listeners are called in registration order.
     */
    List<LifeCycleListener> lifeCycleListeners = new ArrayList<>();

    //生命周期 读写锁
    private ReadWriteLock lifecycleLock = new ReentrantReadWriteLock();
    /**
     * Package-private, unlike the write lock, so code outside this class can also iterate the
     * listeners.
     */
    Lock lifecycleReadLock = lifecycleLock.readLock();
    private Lock lifecycleWriteLock = lifecycleLock.writeLock();

    /**
     * Set only when initView adopts a preloaded view; when it is true, neither createRootView nor
     * preloadComp calls loadComp.
     */
    private boolean hybridViewPreloaded = false;

    /**
     * Captured when the fragment is constructed. It is the end-to-end start time used when the
     * intent carries no positive "_startTime" extra.
     */
    private long defaultStartTime = SystemClock.elapsedRealtime();

    /**
     * 添加naJournal日志上报
     */
    private void addNaLog() {
        // Nothing is reported unless the view, its component and its page are all known.
        if (null != hybridView && null != hybridView.getComp() && null != hybridView.getCompPage()) {
            Component component = hybridView.getComp();
            String page = hybridView.getCompPage();
            StatisticsService statisticsService = (StatisticsService)
                    ServiceManager.instance().getService("statistics");
            Map<String, Object> params = new ArrayMap<>();
            // An absolute http or https page is logged by URL alone. Otherwise, for component "a"
            // and page "b", the parameters are compid "a", comppage "b", the version and page
            // "a_b".
            if (page.startsWith("http://") || page.startsWith("https://")) {
                params.put("url", page);
            } else {
                params.put("compid", component.getID());
                params.put("comppage", page);
                params.put("compv", component.getVersion());
                params.put("page", component.getID()+"_"+page);
            }
            statisticsService.onEventNALog("clicklog", "4", null, params);
        }
    }

    private void addTitleBarScrollListener() {
        // The scroll listener is installed only for a fading title bar over an existing web view;
        // otherwise the title keeps its current alpha.
        if (null != defaultFadeTitleView && defaultFadeTitleView.isActionBarFade()
                && null != hybridView.getWebView()) {
            hybridView.getWebView().setOnScrollListener(new OnScrollListener() {

                @Override
                public void onScrollChanged(int horizontal, int vertical, int lastHorizontal,
                        int lastVertical) {
                    DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
                    // The fade distance is 59.4% of the screen width minus the title height. For
                    // example, 1080 px wide with a 150 px title gives 641 - 150 = 491.
                    int deltaY = (int) (dm.widthPixels * 0.594F) - defaultFadeTitleView.getHeight();
                    float alpha;
                    // Negative (overscrolled) offsets count as 0. With deltaY 491, a scroll of 245
                    // gives alpha of about 0.5, and 491 or more gives 1. If deltaY is 0 or less,
                    // alpha is always 1, so there is no division by zero.
                    vertical = (vertical >= 0) ? vertical : 0;
                    alpha = vertical >= deltaY ? 1 : (float) vertical / (float) deltaY;
                    defaultFadeTitleView.doUpdateAlpha(alpha);
                }

                @Override
                public void onOverScrolled(int arg0, int arg1, boolean arg2, boolean arg3) {
                    //nothing to do
                }
            });
        }
    }


    /**
     * 内部方法，加载comp resource
     */
    private void loadComp(HybridView compWebView, Intent compIntent) {
        // Does nothing when the intent or its data URI is null.
        if (null != compIntent && null != compIntent.getData()) {
            Uri uri = compIntent.getData();

            // support compname://component?url=...
            // use extra url as CompPage, instead standard url
            String url = uri.getQueryParameter("url");

            // An explicit "url" query parameter takes precedence and is loaded together with the
            // "_fromComp" extra; fragment arguments are not appended in that case.
            if (!TextUtils.isEmpty(url)) {
                compWebView.loadUrl(url, compIntent.getStringExtra("_fromComp"));
            } else {
                // without the #fragment (a mapped page's class), so that the arguments join the query
                String pathParams = uri.buildUpon().fragment(null).build().toString();

                final StringBuilder sb = new StringBuilder(pathParams);
                if (!pathParams.contains("?")) {
                    sb.append("?");
                }
                Bundle bundle = getArguments();
                if (bundle != null) {
                    Set<String> p = bundle.keySet();
                    Iterator<String> value = p.iterator();
                    while (value.hasNext()) {
                        String key = value.next();
                        sb.append("&").append(key).append("=").append(bundle.get(key));
                    }
                }
                compWebView.loadUrl(sb.toString(), null);
            }
        }
    }

    /**
     * 解析ComPag中Title、ActionBar，更新UI状态
     */
    private void parseComPage(CompPage compPage) {
        // Page style 1 switches on actionBarFade; no value here switches it back off. The page
        // title is adopted only when no title is set yet, so a title that is already set wins.
        if (null != compPage) {
            String title = compPage.getTitle();
            if (compPage.getPageStyle() == 1) {
                actionBarFade = true;
            }
            if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(this.title)) {
                this.title = title;
            }
        }
    }

    /**
     * 预加载jsb环境，穿进来的intent 一定要包含data，且data中一定要包含hostname，这里会做合法性验证
     * 只有当前host存在时才会预加载
     * @param intent 待加载的intent
     */
    public static void preloadJSBEnv(Intent intent) {
        // Runs only for a host that DcpsAPI knows and only while its preload flag is unset, so
        // repeated calls do no work until onAttach resets that flag. Elapsed time is logged in
        // milliseconds.
        long startTime = SystemClock.elapsedRealtime();
        if (intent != null) {
            Uri uri = intent.getData();
            if (null != uri) {
                String hostname = uri.getHost();
                if (DcpsAPI.isHostExist(hostname) && !DcpsAPI.isPreloadJsbEnv()) {
                    DcpsAPI.updateJsbString(intent, null, true);
                    Log.d(TAG, "preload jsbenv:" + (SystemClock.elapsedRealtime() - startTime)
                            + "ms");
                }
            }
        }
    }

    public static void resetPreloadJsbEnvState() {
        DcpsAPI.resetPreloadJsbEnv();
    }

    /**
     * 设置title
     */
    private void setTitleName() {
        // A null title is shown as a single space.
        if (null != getTitleView()) {
            if (null != title) {
                getTitleView().setTitle(title);
            } else {
                getTitleView().setTitle(" ");
            }
        }
    }

    /**
     * 根据realItent判断，是够可以加载当前page
     *
     * @return intent的host存在时返回true
     */
    public boolean autoLoadCompFromIntent() {
        // Returns false when checkLifecycle rejects this fragment or the activity intent has no
        // data URI. Otherwise the result is whether the URI host is registered with DcpsAPI.
        if (checkLifecycle(this)) {
            Activity activity = getActivity();
            Intent intent = activity.getIntent();
            Uri uri = intent.getData();
            if (null != uri) {
                String hostName = uri.getHost();
                if (!DcpsAPI.isHostExist(hostName)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理back信息，如果传入ture 则先将back事件交给监听器处理，如果设置为false，则由自己处理
     *
     * @param shouldDelegateToJS
     * @param delay 是否延迟执行返回
     * @return 返回false 表示back事件已被监听器处理
     */
    @Override
    public  boolean back(boolean shouldDelegateToJS, boolean delay) {
        // With delegation, the JS bridge is marked active and listeners are asked in order; the
        // first one whose onBack returns true stops the loop and the method returns false without
        // navigating. Otherwise the bridge is marked inactive and back() runs now or 400 ms later
        // on a Handler for the current thread. The click log is written at once in either case,
        // and the method returns true.
        if (shouldDelegateToJS) {

            hybridView.setJSBridgeStatus(true);
            boolean handled = false;
            lifecycleReadLock.lock();
            try {
                for (LifeCycleListener lifeCycleListener:lifeCycleListeners) {
                    if (lifeCycleListener.onBack()) {
                        handled = true;
                        break;
                    }
                }
            } finally {
                lifecycleReadLock.unlock();
            }
            if (handled) {
                return false;
            }
        }
        hybridView.setJSBridgeStatus(false);
        if (delay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CompWebFragment.this.back();
                }
            }, 400);
        } else {
            CompWebFragment.this.back();
        }
        addNaLog();
        return true;
    }


    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check must come before initView, because initView always assigns hybridView; a null
        // field here means this fragment did not build its view tree earlier through preloadComp.
        boolean needLoadFirstPage = false;
        if (null == hybridView) {
            // don't have preload view
            needLoadFirstPage = true;
        }
        initView(context, inflater, container, savedInstanceState);
        long startRenderTime = getActivity().getIntent().getLongExtra("_startTime", -1);
        // attach happens on every root-view creation, not only for a freshly created view.
        hybridView.attach(this, this);

        // A missing extra yields -1, so any non-positive value falls back to the fragment's
        // construction time.
        if (startRenderTime <= 0) {
            startRenderTime = defaultStartTime;
        }
        hybridView.setE2EStartTime(startRenderTime);
        // Loads from the intent only when no preloaded view was adopted, the view tree was built
        // just now, and the intent host is registered.
        if (!hybridViewPreloaded && needLoadFirstPage && autoLoadCompFromIntent()) {
            loadComp(hybridView, getActivity().getIntent());
        }
    }

    /**
     * Calls the superclass onDestroy directly, so listeners are not notified and the hybrid view
     * is not destroyed along this path.
     */
    public void destory() {
        super.onDestroy();
    }

    @Override
    public View getContentView() {
        return getView();
    }

    public HybridView getHybridView() {
        return hybridView;
    }

    @Override
    public RuntimeJournalRecorder getJournalRecorder() {
        if (mRuntimeJournalRecorder == null) {
            mRuntimeJournalRecorder = new RuntimeJournalRecorder();
        }
        return mRuntimeJournalRecorder;
    }

    /**
     * The fading title view takes precedence over the default title view whenever it exists.
     */
    @Override
    public TitleViewInterface getTitleView() {
        // if fade,use defaultFadeTitleView instead
        return null != defaultFadeTitleView ? defaultFadeTitleView : titleDefaultTitleView;
    }


    /**
     * Builds the pull-to-refresh root around the hybrid view only on the first call. A later call
     * removes the existing root from its parent and returns that same root. A preloaded view is
     * consumed from DcpsAPI on every call.
     */
    protected ViewGroup initView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HybridView hybridView = DcpsAPI.consumePreloadHybridView();
        if (null == rootView) {
            PullToRefreshAnyView rootView = new PullToRefreshAnyView(context);
            if (hybridView != null) {
                Context ctx = hybridView.getContext();

                // A preloaded view is adopted only if its context is a ContextProxy that accepts
                // the new base context; otherwise a fresh HybridView is built, and the preloaded
                // flag stays false so the page is loaded normally.
                if (ctx != null && ctx instanceof ContextProxy && ((ContextProxy) ctx).setBaseContext(context)) {
                    this.hybridView = hybridView;
                    hybridViewPreloaded = true;
                } else {
                    this.hybridView = new HybridView(context);
                }
            } else {
                this.hybridView = new HybridView(context);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(this.hybridView, params);
            rootView.setTag("comp_pulltorefresh");
            this.rootView = rootView;
            this.hybridView.getWebView().getWebView().setTag("comp_refreshable_view");
            if (rootView != null) {
                // The initial enablement comes from pullToRefreshEnabled, which only
                // enablePullToRefresh sets to true in this class.
                rootView.setRefreshEnabled(pullToRefreshEnabled);
                rootView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefresh<?> refreshView, PullToRefreshView.RefreshType refreshType) {
                        // An active refresh is reported to every listener as the ordinal of
                        // REFRESHING.
                        lifecycleReadLock.lock();
                        try {
                            for (Iterator iterator = lifeCycleListeners.iterator(); iterator.hasNext(); ) {
                                LifeCycleListener listener = (LifeCycleListener) iterator.next();
                                listener.onRefresh(PullToRefreshView.RefreshViewStatus.REFRESHING.ordinal());
                            }
                        } finally {
                            lifecycleReadLock.unlock();
                        }
                    }
                });
                // The field is read at display time, so later enablePullToRefresh calls take
                // effect without re-registering this callback.
                rootView.setDisplayPulldownView(new PullToRefreshAnyView.CanDisplayPulldownViewListener() {
                    @Override
                    public boolean isCanDisplay() {
                        return pullToRefreshEnabled;
                    }
                });
                rootView.setOnPullStateListener(new PullToRefreshView.OnPullStateListener() {
                    @Override
                    public void onStateChanged(PullToRefreshView<? extends View> refreshView, PullToRefreshView.RefreshViewStatus state, PullToRefreshView.RefreshViewStatus oldState) {
                        // Only the PULL_DOWN and READY states are forwarded, each as its ordinal;
                        // all other transitions are ignored.
                        if (PullToRefreshView.RefreshViewStatus.PULL_DOWN == state
                                || PullToRefreshView.RefreshViewStatus.READY == state) {
                            lifecycleReadLock.lock();
                            try {
                                for (Iterator iterator = lifeCycleListeners.iterator(); iterator.hasNext(); ) {
                                    LifeCycleListener listener = (LifeCycleListener) iterator.next();
                                    listener.onRefresh(state.ordinal());
                                }
                            } finally {
                                lifecycleReadLock.unlock();
                            }
                        }
                    }
                });
            }
            pullToRefreshAnyView = rootView;

            // DEBUG环境下根据配置显示刷新按钮
            Boolean debugSwitch = (Boolean) DcpsAPI.getConfigData(
                    "compRefreshButton", Boolean.class);
            // The reload button appears only when the "compRefreshButton" config value is true and
            // the environment is a debug build. It is placed at 0,0 inside the hybrid view, and a
            // tap reloads that view.
            if (null != debugSwitch && debugSwitch && DcpsEnv.isDebug()) {
                if (refreshButton == null) {
                    refreshButton = new CompRefreshButton(context);
                }
                refreshButton.setLayout(0, 0);
                refreshButton.setText("点我刷新");
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != CompWebFragment.this.hybridView) {
                            CompWebFragment.this.hybridView.reload();
                        }
                    }
                });
                if (null != this.hybridView) {
                    this.hybridView.addView(refreshButton);
                }
            }
        } else {
            // When a root already exists, it is removed from its current parent so that the caller
            // can attach it to a new container.
            ViewGroup stub = (ViewGroup) rootView.getParent();
            if (null != stub) {
                stub.removeView(rootView);
            }
        }

        return rootView;
    }

    public void loadPage(String pageName) {
        if (null != hybridView) {
            hybridView.loadPage(pageName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The single registered listener sees the result before the superclass does;
        // setOnActivityResultListener replaces any earlier listener.
        if (null != onActivityResultListener) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        // Clearing the DcpsAPI preload flag lets the next preloadJSBEnv call preload again. A
        // hybrid view that survived onDetach is re-attached to this fragment.
        super.onAttach(activity);
        // 清除预加载标记

        resetPreloadJsbEnvState();
        if (null != hybridView) {
            hybridView.attach(this, this);
        }
    }

    /**
     * Always reports the press as consumed; listeners get the first chance to handle it, and
     * navigation, if it happens, is delayed by 400 ms.
     */
    @Override
    public boolean onBackPressed() {
        // 返回事件先交给页面的监听器处理
        back(true, true);
        return true;
    }


    @Override
    public void onDestroy() {

        // Listeners are told first, then the view is destroyed, the listener list is emptied and
        // hybridView is set to null, so later null-checked calls skip the view.
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onDestroy();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        if (null != hybridView) {
            hybridView.destory();
        }

        lifeCycleListeners.clear();


        hybridView = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        // Mirrors onAttach, which attaches the view again.
        if (null != hybridView) {
            hybridView.detach();
        }
        super.onDetach();
    }

    @Override
    public void onFullscreenVideoChange(boolean fullscreen) {
        // Full-screen video removes all padding. Leaving full screen restores top padding of the
        // action bar height only when the title bar is neither fading nor hidden.
        if (fullscreen) {
            if (null != rootView) {
                rootView.setPadding(0, 0, 0, 0);
            }
        } else {
            if (!actionBarFade && !isHideTitleBar && null != rootView) {
                int barHeight = ViewUtils.getDefaultActionBarHeight();
                rootView.setPadding(0, barHeight, 0, 0);
            }
        }
    }

    @Override
    public void onHybridActionAsyncCall(String method, JSONObject params, BaseAction.AsyncCallback asyncCallback) {
        // Only "enablePullToRefresh" is handled: a true "pullDown" on an existing container
        // enables refreshing, and any other value disables it. Every other method name is ignored.
        if ("enablePullToRefresh".equals(method) && params != null) {
            boolean framePullDown = params.optBoolean("pullDown");
            if (null != pullToRefreshAnyView && framePullDown) {
                pullToRefreshEnabled = true;
                pullToRefreshAnyView.setRefreshEnabled(true);
            } else {
                pullToRefreshEnabled = false;
                pullToRefreshAnyView.setRefreshEnabled(false);
            }
        }
    }

    @Override
    public NativeResponse onHybridActionCall(String method, JSONObject params) {
        return null;
    }

    @Override
    public void onLoadCompDone(Component comp, CompPage compPage) {

        // Parsing comes first because it can set actionBarFade and the title, which the title-bar
        // reset, the scroll listener and setTitleName then act on.
        if (null != compPage) {
            parseComPage(compPage);
            resetTitleBar();
            addTitleBarScrollListener();
            setTitleName();
        }
    }


    @Override
    public void onPause() {
        // Each listener receives both the no-argument and the activity variant before the
        // superclass pauses; onResume follows the same pattern.
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onPause();
                lifeCycleListener.onPause(getActivity());
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onResume();
                lifeCycleListener.onResume(getActivity());
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        // Listeners are notified before the superclass start; onStop notifies them before the
        // superclass stop in the same way.
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onStart();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onStop();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A preloaded view may already hold a page, so its style and title are applied here before
        // the title bar is set up.
        if (null != hybridView) {
            CompPage compPage = hybridView.getPage();
            if (null != compPage) {
                parseComPage(compPage);
            }
        }
        resetTitleBar();
        addTitleBarScrollListener();
        setTitleName();
    }

    /**
     * 用于预创建webview并加载组件
     *
     * @param context       context
     * @param intent        intent
     */
    public void preloadComp(Context context, Intent intent) {
        // Builds the view tree without a container, before any activity exists. loadComp is then
        // run with the given intent unless a preloaded view was adopted. The fragment's arguments
        // are read when building the URL, so they should be set first.
        Log.i(TAG, "CompWebFragment is begin now");

        LayoutInflater inflater = LayoutInflater.from(context);
        initView(context, inflater, null, null);

        if (!hybridViewPreloaded) {
            loadComp(hybridView, intent);
        }
    }

    @Override
    public void registerLifeCycleListener(LifeCycleListener lifeCycleListener) {
        lifecycleWriteLock.lock();
        try{
            // Duplicates, judged by equals, are ignored, so a listener registered twice is still
            // notified once per event.
            if (!lifeCycleListeners.contains(lifeCycleListener)) {
                lifeCycleListeners.add(lifeCycleListener);
            }
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public void removeLifeCycleListener(LifeCycleListener lifeCycleListener) {
        lifecycleWriteLock.lock();
        try {
            // Removing a listener that is not registered leaves the list unchanged.
            lifeCycleListeners.remove(lifeCycleListener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public void setOnActivityResultListener(OnActivityResultListener onActivityResultListener) {
        this.onActivityResultListener = onActivityResultListener;
    }
}
