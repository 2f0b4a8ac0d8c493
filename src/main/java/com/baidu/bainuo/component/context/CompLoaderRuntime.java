/*
 * Loads a hybrid component page for the activity: when the view is created it builds a scheme from
 * the launching intent, reads the component id and page from it, and asks ComponentLoader to fetch
 * them, showing progress, an old-version entrance or an error in a tip view meanwhile. A weakly
 * held callback receives loader events and drops them once the lifecycle check fails or a result
 * was already handled. On success, onComponentLoadSuccess records load timing, may mark the
 * component active, stores component and page, and asks the runtime context to reload. The loader
 * state history is shared by loadComponent, the loader and the callback, and is reset on every
 * retry.
 */
package com.baidu.bainuo.component.context;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.context.view.DefaultPageTipView;
import com.baidu.bainuo.component.context.view.TipView;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;

public class CompLoaderRuntime extends BaseHybridRuntime {

    private static final String TAG = "comp_fragment_CompLoader";
    /**
     * Set together with mComponent only in onComponentLoadSuccess; once both are non-null,
     * loadComponent returns at once.
     */
    private CompPage mCompPage;
    private Component mComponent;
    DefaultPageTipView mPageTipView;
    private TipView mTipView;
    /**
     * Created on the first load and reset on each later one; the loader records states into it and
     * the callback reads them to choose the toast, the retry button and disk-space stats.
     */
    private ComponentLoader.LoaderStateHistory mCompLoaderStateHistory;
    /**
     * True only when the user tapped the old-version entrance during the current load; it is
     * passed to the load performance log.
     */
    boolean mEnterOldVersionByUser;
    PageLandedMonitor mPageLandedMonitor;
    private RuntimeJournalRecorder runtimeJournalRecorder;
    /**
     * Stays null until initParams builds it from the intent and fragment arguments.
     */
    private String mLoadScheme;
    /**
     * Set only after a scheme was built, so a call that finds no intent data lets a later call try
     * again.
     */
    private boolean paramsInited = false;

    public CompLoaderRuntime(DcpsRuntimeContext dcpsContext) {
        super(dcpsContext);
        if (dcpsContext == null) {
            throw new IllegalArgumentException();
        }
        mPageLandedMonitor = dcpsContext.getJournalRecorder().getPageLandedMonitor();
        runtimeJournalRecorder = dcpsContext.getJournalRecorder();
        Log.d(TAG, "init");
    }

    /**
     * Does nothing after a successful run or while the lifecycle check fails.
     */
    private void initParams() {
        if(paramsInited == true || (getRuntimeContext().checkLifecycle() == false)){
            return;
        }
        Intent intent = getActivity().getIntent();
        if(intent != null && intent.getData() != null){
            mLoadScheme = CompUtils.converToScheme(intent, getArguments());
            paramsInited = true;
        }
    }

    /**
     * Holds the runtime weakly so a pending load does not keep it reachable; mLoadDone makes the
     * first success, error or old-version click the only result acted on, and every later event is
     * dropped.
     */
    static class MyCompLoadCallback implements ComponentLoader.ResultCallback {

        WeakReference<CompLoaderRuntime> mOwner;
        boolean mLoadDone = false;
        String mCompId;
        String mCompPage;

        MyCompLoadCallback(CompLoaderRuntime owner, String compId, String compPage) {
            mOwner = new WeakReference<CompLoaderRuntime>(owner);
            mCompId = compId;
            mCompPage = compPage;
        }

        @Override
        public void onSyncing(int progress, long contentLength, long downLoaded) {
            final CompLoaderRuntime runtime = mOwner.get();
            if (runtime == null
                    || !runtime.getRuntimeContext().checkLifecycle()
                    || mLoadDone) {
                return;
            }
            // Progress is forwarded only while no result has been delivered.
            runtime.getTipView().publishProcess(progress, downLoaded);
        }

        @Override
        public void onSyncingAndExistOldComp(final Component component, final CompPage page, int progress, long contentLength,
                                             long downLoaded) {
            final CompLoaderRuntime runtime = mOwner.get();
            if (runtime == null
                    || !runtime.getRuntimeContext().checkLifecycle()
                    || mLoadDone) {
                return;
            }
            runtime.getTipView().publishProcess(progress, downLoaded);
            // Tapping the entrance finishes the load with the existing old component, passing
            // false for isExistOldComp, so onComponentLoadSuccess still marks it active.
            runtime.getTipView().showOldCompEntrance(component, page, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runtime.mPageLandedMonitor.addState(false, "[loadComp enter old version]");
                    runtime.mEnterOldVersionByUser = true;
                    runtime.onComponentLoadSuccess(component, page, false);
                    // Marked after delivery so loader events that follow the user's choice are
                    // ignored.
                    mLoadDone = true;
                }
            });
        }

        @Override
        public void onSuccess(Component component, CompPage page, boolean isOldVersion) {
            CompLoaderRuntime runtime = mOwner.get();
            if (runtime == null
                    || !runtime.getRuntimeContext().checkLifecycle()
                    || mLoadDone) {
                return;
            }
            // This state means syncing failed while an old version exists, so the user is told the
            // update failed and the old page is opening.
            if(runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState.ERROR_SYNCING_EXISTOLDVERSION)){
                Toast.makeText(runtime.getActivity(), "更新失败，进入旧版页面...", Toast.LENGTH_SHORT).show();
            }
            runtime.onComponentLoadSuccess(component, page, isOldVersion);
            mLoadDone = true;
        }

        @Override
        public void onError(int errorCode, String error) {
            final CompLoaderRuntime runtime = mOwner.get();
            if (runtime == null
                    || !runtime.getRuntimeContext().checkLifecycle()
                    || mLoadDone) {
                return;
            }
            // retry button show or not
            boolean retryBtnHasClickAction = !runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState.ERROR_MISS_PAGE);
            if (runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState.ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE) ||
                    runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState.ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE)) {
                // Disk space is recorded only when assembling or downloading failed for lack of
                // space.
                runtime.getJournalRecorder().statDiskSpace();
            }
            // For example, errorCode 5 gives the message "页面打开失败 (5)".
            String errorMessage = "页面打开失败 (" + errorCode + ")";
            runtime.mPageLandedMonitor.frameworkError(errorCode, error);
            runtime.getTipView().showError(errorMessage,
                    retryBtnHasClickAction ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runtime.mPageLandedMonitor.reset();
                            // Retry calls loadComponent, which creates a fresh callback, so this
                            // callback's mLoadDone does not block the new attempt.
                            runtime.loadComponent();
                        }
                    } : null, -1);
            mLoadDone = true;
        }
    }

    /**
     * Every failure found here is shown through the tip view with no retry action; otherwise the
     * result arrives later through MyCompLoadCallback.
     */
    final void loadComponent() {
        // && binds tighter than ||, so this returns when both component and page are already
        // loaded, or when the lifecycle check fails.
        if (mComponent != null && mCompPage != null || !getRuntimeContext().checkLifecycle()) {
            return;
        }
        initParams();
        if (TextUtils.isEmpty(mLoadScheme)) {
            // Flag 0 is ignored by the tip view's showError, which shows the message with no click
            // action.
            getTipView().showError("页面打开失败（未找到页面链接）", 0, -1);
            return;
        }
        String compId = null;
        String compPage = null;
        // http links carry no component id or page
        if (!mLoadScheme.toLowerCase().startsWith("http")) {
            Uri uri = Uri.parse(mLoadScheme);
            if (uri.isHierarchical()) {
                compId = uri.getQueryParameter("compid");
                compPage = uri.getQueryParameter("comppage");
            }
        }
        if (TextUtils.isEmpty(compPage) || TextUtils.isEmpty(compId)) {
            getTipView().showError("页面打开失败（组件id或者组件名丢失）", 0, -1);
            return;
        }

        // Reusing the same history object on retry keeps the callback's view of states tied to the
        // current attempt.
        if (mCompLoaderStateHistory == null) {
            mCompLoaderStateHistory = new ComponentLoader.LoaderStateHistory();
        } else {
            mCompLoaderStateHistory.reset();
        }
        // Timing started here is ended in onComponentLoadSuccess.
        runtimeJournalRecorder.getCompLoadPerformance().startLoad();
        mEnterOldVersionByUser = false;
        mPageLandedMonitor.addState(false, "[resolve comp:" + compId + "," + compPage + "]");
        mPageLandedMonitor.setComponent(compId, compPage, "unknown");

        ComponentLoader loader = new ComponentLoader();
        // The loader also receives the monitor and state history, which it can update while
        // loading.
        loader.loadAndReturnIfExist(compId, compPage,
                new MyCompLoadCallback(this, compId, compPage), mPageLandedMonitor, mCompLoaderStateHistory);
    }

    /**
     * Both arguments may be null; they are stored as given.
     */
    final void onComponentLoadSuccess(@Nullable Component comp, @Nullable CompPage compPage, boolean isExistOldComp) {
        Log.d(TAG, "onComponentLoadSuccess");
        if (!getRuntimeContext().checkLifecycle()) {
            return;
        }
        runtimeJournalRecorder.getCompLoadPerformance().endLoad();
        runtimeJournalRecorder.getCompLoadPerformance().log(mCompLoaderStateHistory, comp, compPage, mEnterOldVersionByUser);

        DcpsAPI.resetPreloadJsbEnv();

        // The id must be non-empty before the component is activated.
        if (comp != null && !TextUtils.isEmpty(comp.getID()) && !isExistOldComp) {
            // 仅当isExistOldComp为false时，才将此次加载的组件标记为活跃。
            ServiceManager.instance().compManager().activeComp(comp.getID());
        }

        this.mComponent = comp;
        this.mCompPage = compPage;

        // Component and page are stored before the reload, so any later loadComponent call on this
        // instance returns early.
        getRuntimeContext().reloadRuntime();
    }

    /**
     * Created once on first use; each method forwards to mPageTipView and does nothing while that
     * view is null.
     */
    public TipView getTipView() {
        if (mTipView == null) {
            mTipView = new TipView() {
                @Override
                public void showProgressBar() {
                    if (mPageTipView != null) {
                        mPageTipView.showProgressLoading();
                    }
                }

                @Override
                public void publishProcess(int step, long realSize) {
                    if (mPageTipView != null) {
                        mPageTipView.publishProcess(step, realSize);
                    }
                }

                @Override
                public void initZero() {
                    if (mPageTipView != null) {
                        mPageTipView.initZero();
                    }
                }

                @Override
                public void showLoading() {
                    if (mPageTipView != null) {
                        mPageTipView.showLoading();
                    }
                }

                @Override
                public void showError(String msg, final View.OnClickListener listener, int type) {
                    if (mPageTipView != null) {
                        // A null listener stays null so no retry action is offered.
                        mPageTipView.showError(msg, listener == null ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // show loading before running the retry listener
                                showLoading();
                                listener.onClick(v);
                            }
                        }, type);
                    }
                }

                @Override
                public void showError(String msg, int flag, int type) {
                    // The flag is not used; the error never has a click action.
                    showError(msg, null, type);
                }

                @Override
                public void showTips(String tips, int flag, int type) {
                    if (mPageTipView != null) {
                        // A non-zero flag gives a click action that only logs and shows loading;
                        // it does not start a new load.
                        mPageTipView.showError(tips, flag == 0 ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d(TAG, "set click retry");
                                showLoading();
                            }
                        }, type);
                    }
                }

                @Override
                public void showOldCompEntrance(Component oldComponent, CompPage oldPage, View.OnClickListener clickListener) {
                    if (mPageTipView != null) {
                        // Only the click listener is passed on; the old component and page are
                        // not.
                        mPageTipView.showOldCompEntrance(clickListener);
                    }
                }

                @Override
                public void hide(int duration) {
                    if (mPageTipView != null) {
                        mPageTipView.hide(duration);
                    }
                }
            };
        }
        return mTipView;
    }

    @Override
    public TitleViewInterface getTitleView() {
        // No title view is provided.
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // The tip view is created before loadComponent so that early errors and loader callbacks
        // have a view to draw on.
        mPageTipView = new DefaultPageTipView(getActivity());

        loadComponent();

        return mPageTipView;
    }

    @Override
    public void onLoadCompDone(Component component, CompPage compPage) {

    }

    @Override
    public void onFullscreenVideoChange(boolean fullscreenVideo) {

    }
}
