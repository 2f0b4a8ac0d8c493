/*
 * Resolves a component id and page name to a usable component and page, checking in order a debug
 * package (in debug mode), an already active component, a component currently syncing, and a
 * locally stored one. When none is usable, it either joins the running sync or refreshes the
 * manifest through the config service and then syncs. Every outcome is reported as a LoaderState
 * through LoadingStateCallback. MyLoadingStateCallback turns these states into ResultCallback
 * calls with numeric error codes and records them in a LoaderStateHistory bit set.
 * synchronizerComp posts sync results through ThreadUtils.runOnUiThread with the handler field,
 * which load assigns.
 */
package com.baidu.bainuo.component.context;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.CompSynchronizer;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.DebugComponent;
import com.baidu.bainuo.component.compmanager.sync.ServerCompSynchronizer;
import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.ThreadUtils;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

/**
 * 组件加载器
 * <p/>
 * 提供加载组件的方法
 *
 */
public class ComponentLoader {
    /**
     * Tag shared by every log line in this loader.
     */
    private static final String TAG = "srcomp";

    /**
     * Taken from the ServiceManager singleton when the loader is constructed; all component
     * queries, activation, removal and syncing go through it.
     */
    CompManager compManager = ServiceManager.instance().compManager();

    /**
     * Assigned in load as a handler on the main looper, then passed to every
     * ThreadUtils.runOnUiThread call in synchronizerComp.
     */
    Handler handler;

    /**
     * 组件状态
     */
    public enum LoaderState {
        /**
         * 可访问的组件，可直接正常访问
         */
        SUCCESS(1 << 0),

        /**
         * 同步中本地不存在组件，直接进入组件等待页面
         */
        SYNCING(1 << 1),

        /**
         * 刷新manifest后，同步中本地不存在组件，直接进入组件等待页面
         */
        SYNCING_AFTER_REFRESHMANIFEST(1 << 2),

        /**
         * 组件或组件page缺失
         */
        ERROR_MISS_PAGE(1 << 3),

        /**
         * 刷新manifest
         */
        REFRESH_MANIFEST(1 << 4),

        /**
         * 加载组件请求服务器失败，网络错误或者服务器返回错误
         */
        ERROR_SYNCING_SERVER_ERROR(1 << 5),

        /**
         * 加载组件请求服务器失败，组件在服务器不存在
         */
        ERROR_SYNCING_SERVER_COMPUNEXIST(1 << 6),

        /**
         * 刷新manifest失败
         */
        ERROR_REFRESH_MANIFEST_FAILED(1 << 7),

        /**
         * 其他未明原因编号，请查log
         */
        ERROR_SYNCING_FAIL_UNKNOWN(1 << 8),

        /**
         * 同步中，本地存在老版本的组件，直接进入老版本组件
         */
        SYNCING_AND_EXISTOLDVERSION(1 << 9),

        /**
         * 加载组件，下载组件失败
         */
        ERROR_SYNCING_FAIL_DOWNLOAD(1 << 10),

        /**
         * 加载组件，下载组件失败,并且没空间了
         */
        ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE(1 << 11),

        /**
         * 组件下载完成，但组装失败
         */
        ERROR_SYNCING_FAIL_ASSEMBLE(1 << 12),


        /**
         * 组件下载完成，但组装失败,因为没空间了
         */
        ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE(1 << 13),

        /**
         * 下载组件失败，需要重试
         */
        ERROR_SYNCING_FAIL_AND_RETRY(1 << 14),

        /**
         * 同步中，本地存在老版本的组件，但下载同步失败
         */
        ERROR_SYNCING_EXISTOLDVERSION(1 << 15);

        /**
         * Each id is a distinct single bit, 1 << 0 through 1 << 15, so the 16 states can be OR-ed
         * into one int in LoaderStateHistory without collisions.
         */
        private int mId;

        LoaderState(int id) {
            this.mId = id;
        }

        /**
         * Returns the state's bit, which LoaderStateHistory uses as a mask.
         */
        public int getId() {
            return mId;
        }
    }

    /**
     * 组件状态回调
     */
    public interface LoadingStateCallback {
        /**
         * @param progress      downloadPercent;
         * @param downloadSpeed byte/s
         * @param totalSize     byte
         */
        void onCallback(Component component, CompPage compPage,
                        LoaderState state, int progress, long downloadSpeed, long totalSize);
    }

    /**
     * Records every state a load has passed through as bits in one int, so later checks can tell
     * how a successful load was reached.
     */
    public static class LoaderStateHistory {
        private int history = 0;

        /**
         * The OR is idempotent, so adding the same state twice leaves the history unchanged; both
         * load paths may add SUCCESS once directly and once through MyLoadingStateCallback.
         */
        public void addHistory(LoaderState state) {
            history |= state.getId();
        }

        /**
         * Because each id is a single bit, this is true exactly when that state was added.
         * Example: history 0b11 (SUCCESS and SYNCING) masked with SYNCING's 0b10 gives 0b10, so
         * the result is true.
         */
        public boolean contains(LoaderState state) {
            return ((history & state.getId()) == state.getId());
        }

        /**
         * True only before any state is added, or after reset.
         */
        public boolean isInit() {
            return history == 0;
        }

        /**
         * Success reached after waiting on a sync with no old version shown. Example: history
         * SUCCESS|SYNCING = 0b11 contains no SYNCING_AND_EXISTOLDVERSION, so the result is true.
         */
        public boolean isFirstDownloadOrForceUpdateState() {
            return contains(LoaderState.SUCCESS)
                && (contains(LoaderState.SYNCING) || contains(LoaderState.SYNCING_AFTER_REFRESHMANIFEST))
                && !isUpdateState();
        }

        /**
         * Success after an old version was shown while the new one synced, e.g. SUCCESS plus bit 1
         * << 9.
         */
        public boolean isUpdateState() {
            return contains(LoaderState.SUCCESS)
                && contains(LoaderState.SYNCING_AND_EXISTOLDVERSION);
        }

        /**
         * Success with neither pattern above, e.g. a history of only SUCCESS (value 1) when a
         * valid local component opened at once.
         */
        public boolean isLoadDirect() {
            return contains(LoaderState.SUCCESS)
                && !isFirstDownloadOrForceUpdateState()
                && !isUpdateState();
        }

        /**
         * Clears every recorded state so the same history object can track a new load.
         */
        public void reset() {
            history = 0;
        }
    }

    /**
     * Receives the states that MyLoadingStateCallback translates. onError gets codes 404 to 413,
     * with an empty message in every call from this loader.
     */
    public interface ResultCallback {
        // 组件｜page可用
        void onSuccess(Component component, CompPage page, boolean isDebug);

        // 同步中，但有旧版本组件可用
        void onSyncingAndExistOldComp(Component component, CompPage page, int progress, long bytePerSeconds, long totalBytes);

        // 不可见，等待中
        void onSyncing(int progress, long bytePerSeconds, long totalBytes);

        // 组件｜page不可用, 分错误code
        void onError(int errorCode, String errorMsg);
    }

    /**
     * Adapts LoadingStateCallback to ResultCallback and also feeds the page-landed monitor and the
     * state history. Any of the three collaborators may be null, and every use is guarded.
     */
    public class MyLoadingStateCallback implements LoadingStateCallback {
        PageLandedMonitor mPageLandedMonitor;

        LoaderStateHistory mLoaderStateHistory;

        ResultCallback mResultCallback;

        /**
         * Set once a final usable result has been delivered. After that, late states such as
         * progress updates from the sync are ignored.
         */
        boolean mLoadDone = false;

        MyLoadingStateCallback(PageLandedMonitor pageLandedMonitor,
                               LoaderStateHistory loaderStateHistory,
                               ResultCallback resultCallback) {
            this.mPageLandedMonitor = pageLandedMonitor;
            this.mLoaderStateHistory = loaderStateHistory;
            this.mResultCallback = resultCallback;
        }

        @Override
        public void onCallback(Component component, CompPage compPage,
                               LoaderState state, int progress, long downloadSpeed, long totalSize) {
            // Drops any state that arrives after SUCCESS or ERROR_SYNCING_EXISTOLDVERSION has been
            // delivered.
            if (mLoadDone) {
                return;
            }

            // The state is recorded before dispatch, so the history includes states that end in
            // onError or are swallowed.
            if (mLoaderStateHistory != null) {
                mLoaderStateHistory.addHistory(state);
            }

            // Error codes: 404 page missing, 405 manifest refresh failed, 406 assemble, 407
            // assemble with no space, 408 download, 409 absent on server, 410 server error, 411
            // unknown, 413 download with no space. Error states do not set mLoadDone.
            switch (state) {
                case SUCCESS:
                    if (mPageLandedMonitor != null) {
                        mPageLandedMonitor.addState(false, "[loadComp suc]");
                    }
                    if (mResultCallback != null) {
                        mResultCallback.onSuccess(component, compPage, false);
                    }
                    mLoadDone = true;
                    break;
                // The old version is handed out while the sync continues. mLoadDone stays false,
                // so a later SUCCESS for the new version is still delivered.
                case SYNCING_AND_EXISTOLDVERSION:
                    if (mPageLandedMonitor != null) {
                        mPageLandedMonitor.addState(false, "[loadComp sync and exist old version]");
                    }
                    if (mResultCallback != null) {
                        mResultCallback.onSyncingAndExistOldComp(component, compPage, progress, downloadSpeed, totalSize);
                    }
                    break;
                case SYNCING_AFTER_REFRESHMANIFEST:
                    if (mPageLandedMonitor != null) {
                        mPageLandedMonitor.addState(false, "[loadComp sync after refresh manifest]");
                    }
                    if (mResultCallback != null) {
                        mResultCallback.onSyncing(progress, downloadSpeed, totalSize);
                    }
                    break;
                // Used both for the initial waiting state and for every progress update from
                // synchronizerComp, so no monitor entry is written here.
                case SYNCING:
                    if (mResultCallback != null) {
                        mResultCallback.onSyncing(progress, downloadSpeed, totalSize);
                    }
                    break;
                // A retry only adds a monitor entry; the ResultCallback receives nothing.
                case ERROR_SYNCING_FAIL_AND_RETRY:
                    if (mPageLandedMonitor != null) {
                        mPageLandedMonitor.addState(false, "[loadComp fail and retry]");
                    }
                    break;
                // The sync failed but a validated old version exists, so it is delivered as a
                // non-debug success and the load ends.
                case ERROR_SYNCING_EXISTOLDVERSION:
                    if (mPageLandedMonitor != null) {
                        mPageLandedMonitor.addState(false, "[loadComp sync fail and exist old version]");
                    }
                    if (mResultCallback != null) {
                        mResultCallback.onSuccess(component, compPage, false);
                    }
                    mLoadDone = true;
                    break;
                // Marks the start of a manifest refresh without notifying the ResultCallback.
                case REFRESH_MANIFEST:
                    if (mPageLandedMonitor != null) {
                        mPageLandedMonitor.addState(false, "[loadComp refresh manifest]");
                    }
                    break;

                case ERROR_REFRESH_MANIFEST_FAILED:
                    if (mResultCallback != null) {
                        mResultCallback.onError(405, "");
                    }
                    break;
                case ERROR_MISS_PAGE:
                    if (mResultCallback != null) {
                        mResultCallback.onError(404, "");
                    }
                    break;

                case ERROR_SYNCING_SERVER_COMPUNEXIST:
                    if (mResultCallback != null) {
                        mResultCallback.onError(409, "");
                    }
                    break;
                case ERROR_SYNCING_SERVER_ERROR:
                    if (mResultCallback != null) {
                        mResultCallback.onError(410, "");
                    }
                    break;
                case ERROR_SYNCING_FAIL_ASSEMBLE:
                    if (mResultCallback != null) {
                        mResultCallback.onError(406, "");
                    }
                    break;
                case ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE:
                    if (mResultCallback != null) {
                        mResultCallback.onError(407, "");
                    }
                    break;
                case ERROR_SYNCING_FAIL_DOWNLOAD:
                    if (mResultCallback != null) {
                        mResultCallback.onError(408, "");
                    }
                    break;
                case ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE:
                    if (mResultCallback != null) {
                        mResultCallback.onError(413, "");
                    }
                    break;
                case ERROR_SYNCING_FAIL_UNKNOWN:
                    if (mResultCallback != null) {
                        mResultCallback.onError(411, "");
                    }
                    break;

                // Every current LoaderState has its own case, so code 412 is reached only by a
                // value without a case.
                default:
                    if (mResultCallback != null) {
                        mResultCallback.onError(412, "");
                    }
            }
        }
    }

    /**
     * Returns the component and page immediately when they are usable now: a debug package, a
     * valid active component, or a valid local one. Otherwise it returns null, and results arrive
     * through resultCallback. No sync or manifest refresh is started when resultCallback is null.
     * An empty id or page throws IllegalArgumentException.
     */
    public Pair<? extends Component, CompPage> loadAndReturnIfExist(
        String compId, String compPage, final ResultCallback resultCallback,
        final PageLandedMonitor pageLandedMonitor, final LoaderStateHistory loaderStateHistory) {
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
            throw new IllegalArgumentException("compid or comppage is null");
        }
        // debug模式下直接取自debug包
        if (DcpsEnv.isDebug()) {
            DebugComponent debugComp = (DebugComponent)compManager.queryDebugComp(compId);
            if (debugComp != null) {
                CompPage debugPage = debugComp.getDebugPage(compPage);
                if (debugPage != null && debugPage.debugValidate(debugComp.getDebugCompDirName())) {
                    if (loaderStateHistory != null) {
                        loaderStateHistory.addHistory(LoaderState.SUCCESS);
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(debugComp, debugPage, true);
                    }
                    return new Pair<>(debugComp, debugPage);
                }
            }
        }

        // Null when there is no resultCallback; every later use is guarded or ends the method.
        final MyLoadingStateCallback mCallback;
        if (resultCallback != null) {
            mCallback = new MyLoadingStateCallback(pageLandedMonitor, loaderStateHistory, resultCallback);
        } else {
            mCallback = null;
        }

        // The stored component, kept as the old-version fallback when a sync is running.
        Component comp = compManager.queryComp(compId); // 本地已有静态数据
        Component activeComp;
        CompPage page = null;
        // Stays null when the active branch runs. In that case the syncing check is repeated
        // before choosing between sync and manifest refresh.
        Boolean isSyncing = null;
        // An active component is reported or discarded here and is never used as a fallback.
        if (compManager.isActive(compId)) {
            Log.i(TAG, "组件已经打开过!");
            activeComp = compManager.queryActiveComp(compId);
            page = activeComp.getPage(compPage);
            // A page missing from an active component ends the load with ERROR_MISS_PAGE (404) and
            // starts no sync.
            if (page == null) {
                Log.i(TAG, "page 页面丢失!");
                if (mCallback != null) {
                    mCallback.onCallback(activeComp, page, LoaderState.ERROR_MISS_PAGE, -1, -1, -1);
                }
                return null;
            }
            if (page.validate() && activeComp.validate()) {
                Log.i(TAG, "page 页面存在直接进入！");
                // SUCCESS is added here as well as through mCallback, so the history is set even
                // when resultCallback is null.
                if (loaderStateHistory != null) {
                    loaderStateHistory.addHistory(LoaderState.SUCCESS);
                }
                if (mCallback != null) {
                    mCallback.onCallback(activeComp, page, LoaderState.SUCCESS, -1, -1, -1);
                }
                return new Pair<>(activeComp, page);
            } else {
                Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                // Corrupt files: the component is removed, and comp and page are cleared so the
                // later sync or refresh has no old version to fall back on.
                compManager.removeComp(compId);
                page = null;
                comp = null;
            }
        } else {
            // Not active. If a sync is running, decide whether a stored old version can be shown
            // while it finishes.
            isSyncing = compManager.isSyncing(compId);
            if (isSyncing) {
                Log.i(TAG, "组件正在同步!");
                activeComp = compManager.queryServerComp(compId);
                // With no stored copy, or when the server copy is flagged force, only waiting is
                // offered. Clearing comp means a failed sync has no fallback.
                if (comp == null || activeComp.isforce()) {
                    //强制同步或者首次安装
                    if (mCallback != null) {
                        mCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                    }
                    comp = null;
                } else {
                    // Stored copy exists and the sync is not forced: a valid page is shown as the
                    // old version and kept as the fallback for synchronizerComp.
                    page = comp.getPage(compPage);
                    if (page != null) {
                        if (comp.validate() && page.validate()) {
                            Log.i(TAG, "有历史版本可以直接进入历史版本!");
                            if (mCallback != null) {
                                mCallback.onCallback(comp, page, LoaderState.SYNCING_AND_EXISTOLDVERSION, 0, 0, 0);
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                            }
                            // An invalid old version is neither shown nor kept as a fallback.
                            page = null;
                            comp = null;
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                        }
                        comp = null;
                    }
                }
            } else if (comp != null) {
                // Not active and not syncing, but stored locally: open it if valid, otherwise
                // remove it and fall through to a manifest refresh.
                Log.i(TAG, "组件没有打开过且没有正在同步操作!");
                page = comp.getPage(compPage);
                if (page == null) {
                    Log.i(TAG, "组件没有打开过 组件本地存在，page丢失,删除组件包重新下载");
                    compManager.removeComp(compId);
                    comp = null;
                } else {
                    if (page.validate() && comp.validate()) {
                        Log.i(TAG, "组件本地存在，直接进入组件" + page.getInstaledlFileUrl());
                        // The component is activated before success is reported, so the next load
                        // takes the active branch.
                        compManager.activeComp(compId);
                        if (loaderStateHistory != null) {
                            loaderStateHistory.addHistory(LoaderState.SUCCESS);
                        }
                        if (mCallback != null) {
                            mCallback.onCallback(comp, page, LoaderState.SUCCESS, -1, -1, -1);
                        }
                        return new Pair<>(comp, page);
                    } else {
                        Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                        compManager.removeComp(compId);
                        page = null;
                        comp = null;
                    }
                }
            }
        }

        // Without a result callback nobody would hear the outcome, so no sync or refresh is
        // started.
        if (mCallback == null) {
            return null;
        }

        // Example: an active component with corrupt files leaves isSyncing null, so compManager is
        // asked again after the removal.
        if (isSyncing == null ? compManager.isSyncing(compId) : isSyncing) {
            synchronizerComp(compId, compPage, mCallback, comp, page);
        } else {
            // Not syncing: refresh the manifest first. On success, report
            // SYNCING_AFTER_REFRESHMANIFEST and sync with no fallback. On failure, report
            // ERROR_REFRESH_MANIFEST_FAILED (405).
            mCallback.onCallback(null, null, LoaderState.REFRESH_MANIFEST, -1, -1, -1);
            ServiceManager.instance().configService().refresh(new ConfigService.RefreshListener() {
                @Override
                public void onRefreshComplete(boolean success) {
                    if (success) {
                        mCallback.onCallback(null, null, LoaderState.SYNCING_AFTER_REFRESHMANIFEST, 0, 0, 0);
                        synchronizerComp(compId, compPage, mCallback, null, null);
                    } else {
                        Log.i(TAG, "同步失败了");
                        mCallback.onCallback(null, null, LoaderState.ERROR_REFRESH_MANIFEST_FAILED, -1, -1, -1);
                    }
                }
            });
        }

        // The result, if any, arrives later through the callback.
        return null;
    }

    /**
     * Same decision tree as loadAndReturnIfExist, but with no debug check, no return value and no
     * null guards, so mCallback must be non-null. Unlike that method, an invalid old version
     * during a sync sends no SYNCING state here.
     */
    public void load(String compId, String compPage, LoadingStateCallback mCallback) {
        // A new main-looper handler is created on every call, before argument checking, for
        // synchronizerComp to post its results through.
        handler = new Handler(Looper.getMainLooper());

        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
            throw new IllegalArgumentException("compid or comppage is null");
        }
        Component comp = compManager.queryComp(compId); // 本地已有静态数据
        Component activeComp;
        CompPage page = null;
        Boolean isSyncing = null;
        if (compManager.isActive(compId)) {
            Log.i(TAG, "组件已经打开过!");
            activeComp = compManager.queryActiveComp(compId);
            page = activeComp.getPage(compPage);
            if (page == null) {
                Log.i(TAG, "page 页面丢失!");
                // Reported with the active component and a null page; the load stops without
                // syncing.
                mCallback.onCallback(activeComp, page, LoaderState.ERROR_MISS_PAGE, -1, -1, -1);
                return;
            }
            if (page.validate() && activeComp.validate()) {
                Log.i(TAG, "page 页面存在直接进入！");
                mCallback.onCallback(activeComp, page, LoaderState.SUCCESS, -1, -1, -1);
                return;
            } else {
                Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                compManager.removeComp(compId);
                page = null;
                comp = null;
            }
        } else {
            isSyncing = compManager.isSyncing(compId);
            if (isSyncing) {
                Log.i(TAG, "组件正在同步!");
                activeComp = compManager.queryServerComp(compId);
                // First install or forced sync: only waiting is reported, and there is no
                // fallback.
                if (comp == null || activeComp.isforce()) {
                    //强制同步或者首次安装
                    mCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                    comp = null;
                } else {
                    page = comp.getPage(compPage);
                    if (page == null) {
                        mCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                        comp = null;
                    } else {
                        if (comp.validate() && page.validate()) {
                            Log.i(TAG, "有历史版本可以直接进入历史版本!");
                            mCallback.onCallback(comp, page, LoaderState.SYNCING_AND_EXISTOLDVERSION, 0, 0, 0);
                        } else {
                            // comp and page are cleared without any callback, leaving the caller
                            // with no state until the sync reports.
                            page = null;
                            comp = null;
                        }
                    }
                }
            } else if (comp != null) {
                Log.i(TAG, "组件没有打开过且没有正在同步操作!");
                page = comp.getPage(compPage);
                if (page == null) {
                    Log.i(TAG, "组件没有打开过 组件本地存在，page丢失,删除组件包重新下载");
                    compManager.removeComp(compId);
                    comp = null;
                } else {
                    if (page.validate() && comp.validate()) {
                        Log.i(TAG, "组件本地存在，直接进入组件" + page.getInstaledlFileUrl());
                        // Activation precedes the success callback, so later loads find the
                        // component active.
                        compManager.activeComp(compId);
                        mCallback.onCallback(comp, page, LoaderState.SUCCESS, -1, -1, -1);
                        return;
                    } else {
                        Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                        compManager.removeComp(compId);
                        page = null;
                        comp = null;
                    }
                }
            }
        }

        // isSyncing is still null only when the active branch discarded a corrupt component.
        if (isSyncing == null ? compManager.isSyncing(compId) : isSyncing) {
            synchronizerComp(compId, compPage, mCallback, comp, page);
        } else {
            mCallback.onCallback(null, null, LoaderState.REFRESH_MANIFEST, -1, -1, -1);
            // On success, the sync starts with no fallback because any local copy was absent or
            // removed.
            ServiceManager.instance().configService().refresh(new ConfigService.RefreshListener() {
                @Override
                public void onRefreshComplete(boolean success) {
                    if (success) {
                        mCallback.onCallback(null, null, LoaderState.SYNCING_AFTER_REFRESHMANIFEST, 0, 0, 0);
                        synchronizerComp(compId, compPage, mCallback, null, null);
                    } else {
                        Log.i(TAG, "同步失败了");
                        mCallback.onCallback(null, null, LoaderState.ERROR_REFRESH_MANIFEST_FAILED, -1, -1, -1);
                    }
                }
            });
        }
    }

    /**
     * Uses only the debug package and never syncs or refreshes. A missing or invalid debug page is
     * reported as ERROR_SYNCING_FAIL_UNKNOWN, which MyLoadingStateCallback turns into 411.
     */
    public void loadDebug(String compId, String compPage, LoadingStateCallback mCallback) {
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
            throw new IllegalArgumentException("compid or comppage is null");
        }
        // Debug 版本 只取Debug 组件包

        Component debugComp = compManager.queryDebugComp(compId);
        if (debugComp != null) {
            // The cast assumes queryDebugComp returns a DebugComponent, as loadAndReturnIfExist
            // also does.
            CompPage debugPage = ((DebugComponent) debugComp).getDebugPage(compPage);
            if (debugPage != null && debugPage.debugValidate(((DebugComponent) debugComp).getDebugCompDirName())) {
                mCallback.onCallback(debugComp, debugPage, LoaderState.SUCCESS, -1, -1, -1);
            } else {
                mCallback.onCallback(debugComp, debugPage, ComponentLoader.LoaderState.ERROR_SYNCING_FAIL_UNKNOWN, -1, -1, -1);
            }
        } else {
            mCallback.onCallback(null, null, ComponentLoader.LoaderState.ERROR_SYNCING_FAIL_UNKNOWN, -1, -1, -1);
        }
    }

    /**
     * Starts a sync of compId and reports its outcome and progress to callback through handler.
     * comp and page are the old version to fall back on if the sync fails, or null when there is
     * none.
     */
    final void synchronizerComp(final String compId, final String compPage,
                                final LoadingStateCallback callback,
                                final Component comp, final CompPage page) {

        compManager.getSynchronizer().sync(compId, new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncComplete(final String compId, boolean success, final ServerCompSynchronizer.SyncResult result) {
                // 同步失败时若旧版本可用则回调旧版本
                final Component compResult = comp;
                final CompPage pageResult = page;
                // On success the freshly stored component is looked up. If it is absent, the state
                // is unknown (411); if the page is missing, ERROR_MISS_PAGE; otherwise the
                // component is activated and SUCCESS is posted.
                if (success) {
                    final Component component = compManager.queryComp(compId);
                    if (component == null) {
                        Log.i(TAG, "同步完成,返回成功，但未找到组件包");
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCallback(null, null, LoaderState.ERROR_SYNCING_FAIL_UNKNOWN, -1, -1, -1);
                            }
                        }, handler);
                    } else {
                        final CompPage page = component.getPage(compPage);
                        if (page == null) {
                            Log.i(TAG, "同步完成,page 丢失");
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCallback(null, null, LoaderState.ERROR_MISS_PAGE, -1, -1, -1);
                                }
                            }, handler);
                        } else {
                            Log.i(TAG, "同步完成,page 正常");
                            // Activation runs on the sync listener's thread before SUCCESS is
                            // posted.
                            compManager.activeComp(compId);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCallback(component, page, LoaderState.SUCCESS, -1, -1, -1);
                                }
                            }, handler);
                        }
                    }
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoaderState mState = null;
                            // Maps the sync result to a LoaderState. Example: FAIL with an
                            // exception message containing "No space" gives
                            // ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE, which MyLoadingStateCallback
                            // reports as 413.
                            switch (result.getSyncState()) {
                                case FAIL:
                                    if (result.getE() != null && !TextUtils.isEmpty(result.getE().getMessage()) && result.getE().getMessage().contains("No space")) {
                                        mState = LoaderState.ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE;
                                    } else {
                                        mState = LoaderState.ERROR_SYNCING_FAIL_DOWNLOAD;
                                    }
                                    break;
                                case FAIL_SERVER_ERR:
                                    mState = LoaderState.ERROR_SYNCING_SERVER_ERROR;
                                    break;
                                case FAIL_NOT_FOUND:
                                    mState = LoaderState.ERROR_SYNCING_SERVER_COMPUNEXIST;
                                    break;
                                case FAIL_PERSISTENCE:
                                // Persistence and assemble failures share the assemble states,
                                // split only by the "No space" message check.
                                case FAIL_ASSEMBLE:
                                    Log.i(TAG, "同步失败了");
                                    if (result.getE() != null && !TextUtils.isEmpty(result.getE().getMessage()) && result.getE().getMessage().contains("No space")) {
                                        mState = LoaderState.ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE;
                                    } else {
                                        mState = LoaderState.ERROR_SYNCING_FAIL_ASSEMBLE;
                                    }
                                    break;
                                case FAIL_AND_RETRY:
                                    Log.i(TAG, "同步失败了，准备重试");
                                    mState = LoaderState.ERROR_SYNCING_FAIL_AND_RETRY;
                                    break;
                                default:
                                    Log.i(TAG, "同步失败了 default");
                                    mState = LoaderState.ERROR_SYNCING_FAIL_UNKNOWN;
                            }

                            // Except on a retry, a still-valid old version is reported as
                            // ERROR_SYNCING_EXISTOLDVERSION, which MyLoadingStateCallback delivers
                            // as success. A retry is always reported as its own state, so the old
                            // version is not offered then.
                            if (mState != LoaderState.ERROR_SYNCING_FAIL_AND_RETRY && compResult != null && pageResult != null && compResult.validate() && pageResult.validate()) {
                                callback.onCallback(compResult, pageResult, LoaderState.ERROR_SYNCING_EXISTOLDVERSION, -1, -1, -1);
                            } else {
                                callback.onCallback(null, null, mState, -1, -1, -1);
                            }
                        }
                    }, handler);
                }
            }

            @Override
            public void onSyncProgressChanged(String syncCompId, final int progress, final long downloadSpeed, final long totalSize) {
                // Progress is logged only when log level 3 is loggable. Every update is still
                // posted as SYNCING with its progress, speed and total size.
                if (Log.isLoggable(3)) {
                    Log.i(TAG, "compId: " + syncCompId + " 进度同步: progress:" + progress + " totalBytes:" + totalSize);
                }

                /**
                 * 注意回调到 UI 线程
                 */
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(null, null, LoaderState.SYNCING, progress, downloadSpeed, totalSize);
                    }
                }, handler);
            }
        });
    }
}
