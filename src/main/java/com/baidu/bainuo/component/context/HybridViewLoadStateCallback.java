/*
 * Drives the HybridView's loading UI and statistics from the states a ComponentLoader reports
 * while fetching a component. Each state maps to one reaction: a progress update, a page-landed
 * monitor note, an error screen with a numeric code, or handing the component to
 * loadLocalCompDone. Callbacks are ignored once checkLifecycle returns false or loadDone is true.
 * loadDone is set on success, or when the user picks the old version through
 * HybridViewOldVersionClick.
 */
package com.baidu.bainuo.component.context;

import android.widget.Toast;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

class HybridViewLoadStateCallback implements ComponentLoader.LoadingStateCallback {

    final HybridView hybridView;

    /**
     * Shared with HybridViewOldVersionClick, which also sets it. Once it is true, every further
     * onCallback returns at the guard.
     */
    boolean loadDone = false;

    HybridViewLoadStateCallback(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    // 加载数据中回调
    @Override
    public void onCallback(final Component component, final CompPage page,
                           final ComponentLoader.LoaderState state, final int stage, final long current,
                           final long total) {
        if (!hybridView.checkLifecycle() || loadDone) {
            return;
        }

        //有同步过清单文件，并不是直接取，取消直接上报的统计
        if (state != ComponentLoader.LoaderState.SUCCESS) {
            // Any non-SUCCESS report, even a progress one, clears the direct-load flag. A SYNCING
            // then SUCCESS sequence therefore leaves it false.
            this.hybridView.getPageSpeedMonitor().setDirectLoad(false);
        }

        switch (state) {
            // On success, BNJS is injected again with injectBnjsRetryStateMonitor, which carries
            // loadDownload if SYNCING came first. The tip view is then reset, the page is shown,
            // and the time since startLoadComp is recorded.
            case SUCCESS:
                // 加载成功的回调
                this.hybridView.loadBNJSAgain(this.hybridView.injectBnjsRetryStateMonitor);
                // loadStatiticsState is a bit set, and ORing keeps earlier flags. A SYNCING then
                // SUCCESS run ends with both loadDownload and loadDirect set.
                hybridView.loadStatiticsState |= HybridView.LoadState.loadDirect;
                hybridView.getTipView().initZero();
                hybridView.getTipView().showLoading();
                hybridView.getPageLandedMonitor().addState(false, "[loadComp suc]");
                hybridView.loadLocalCompDone(component, page, false);
                // Marks completion so that later callbacks, including errors, stop at the guard at
                // the top.
                loadDone = true;
                this.hybridView.loadCompStatistics(System.currentTimeMillis() - hybridView.startLoadComp);
                break;
            case ERROR_MISS_PAGE:
                // Codes 404 to 413 tell which state failed. Only the missing page uses ALERT_FLAG;
                // every other error state passes RETRY_FLAG.
                hybridView.showError(404,
                        ERROR_MSG, ALERT_FLAG);
                break;
            case SYNCING:
                // stage and total go to the tip view as its status and process values.
                hybridView.getTipView().publishProcess(stage, total);
                hybridView.loadStatiticsState |= HybridView.LoadState.loadDownload;

                // Also recorded in the BNJS retry state, so the later loadBNJSAgain call receives
                // the loadDownload flag.
                this.hybridView.injectBnjsRetryStateMonitor |= HybridView.LoadState.loadDownload;
                break;
            case SYNCING_AFTER_REFRESHMANIFEST:
                hybridView.getPageLandedMonitor().addState(false, "[loadComp sync after refresh manifest]");
                hybridView.getTipView().publishProcess(stage, total);
                break;
            case SYNCING_AND_EXISTOLDVERSION:
                hybridView.loadStatiticsState |= HybridView.LoadState.loadUpdate;

                hybridView.getPageLandedMonitor().addState(false, "[loadComp sync and exist old version]");

                // Offers an entry to the version already present while syncing continues. Clicking
                // it loads that version and sets loadDone, so this sync's remaining callbacks are
                // ignored.
                hybridView.getTipView().showOldCompEntrance(component, page,
                        new HybridViewOldVersionClick(this, component, page));
                hybridView.getTipView().publishProcess(stage, total);
                break;
            case REFRESH_MANIFEST:
                hybridView.getPageLandedMonitor().addState(false, "[loadComp refresh manifest]");
                break;
            case ERROR_REFRESH_MANIFEST_FAILED:
                hybridView.showError(405,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_FAIL_AND_RETRY:
                hybridView.getPageLandedMonitor().addState(false, "[loadComp fail and retry]");
                break;
            case ERROR_SYNCING_FAIL_ASSEMBLE:
                hybridView.showError(406,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE:
                // Both no-space cases record the same statistic and then show their own code: 407
                // for assembly, 413 for download.
                hybridView.loadAssembleNoSpaceErrorStatistics();

                hybridView.showError(407,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_FAIL_DOWNLOAD:
                hybridView.showError(408,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE:
                hybridView.loadAssembleNoSpaceErrorStatistics();

                hybridView.showError(413,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_SERVER_COMPUNEXIST:
                hybridView.showError(409,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_SERVER_ERROR:
                hybridView.showError(410,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_FAIL_UNKNOWN:
                hybridView.showError(411,
                        ERROR_MSG2, RETRY_FLAG);
                break;
            case ERROR_SYNCING_EXISTOLDVERSION:
                hybridView.getPageLandedMonitor().addState(false, "[loadComp sync fail and exist old version]");
                Toast.makeText(hybridView.getContext(), "更新失败，进入旧版页面...", Toast.LENGTH_SHORT).show();
                hybridView.loadLocalCompDone(component, page, false);
                break;
            // Any other LoaderState value gets code 412 with a retry.
            default:
                hybridView.showError(412,
                        ERROR_MSG2, RETRY_FLAG);
                break;
        }
    }

    /**
     * Both messages hold the same text. ERROR_MSG goes only with the 404 alert, and ERROR_MSG2
     * with every retryable error.
     */
    static final String ERROR_MSG = "页面有些问题，请稍后再试";
    static final String ERROR_MSG2 = "页面有些问题，请稍后再试";
    /**
     * Passed as showError's third argument: 1 for errors that offer a retry, 0 for the
     * missing-page alert.
     */
    final static int RETRY_FLAG = 1;
    final static int ALERT_FLAG = 0;
}
