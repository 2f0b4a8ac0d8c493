/*
 * Adapts HybridView's page tip view to the TipView interface. Every method checks mPageTipView for
 * null first and leaves the view alone when it is absent. The two showError variants also report
 * the message to the page-landed monitor. The error and tips methods turn a flag or a listener
 * into a click handler that shows loading before the retry runs.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.view.TipView;

class HybridViewTipView implements TipView {

    final HybridView hybridView;

    HybridViewTipView(final HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @Override
    public void hide(int flag) {
        if (hybridView.mPageTipView != null) {
            hybridView.mPageTipView.hide(flag);
        }
    }

    @Override
    public void initZero() {
        if (hybridView.mPageTipView != null) {
            hybridView.mPageTipView.initZero();
        }
    }

    @Override
    public void publishProcess(int status, long process) {
        if (hybridView.mPageTipView != null) {
            hybridView.mPageTipView.publishProcess(status, process);
        }
    }

    @Override
    public void showError(String msg, int showCloseBtn, int code) {
        if (hybridView.mPageTipView != null) {
            // showCloseBtn 0 means no button. Any other value, such as RETRY_FLAG 1, attaches a
            // handler that shows loading and reloads the HybridView.
            hybridView.mPageTipView.showError(msg, showCloseBtn == 0 ? null : new HybridViewTipViewRetryClick(this), code);
        }
        if (hybridView.getPageLandedMonitor() != null) {
            hybridView.getPageLandedMonitor().pageError(msg);
        }
    }

    @Override
    public void showError(String title, View.OnClickListener onClickListener, int type) {
        if (hybridView.mPageTipView != null) {
            // A caller's listener is wrapped so loading shows before it runs; a null listener
            // stays null.
            hybridView.mPageTipView.showError(title, onClickListener == null ? null : new HybridViewTipViewWrappedClick(this, onClickListener), type);
        }
        if (hybridView.getPageLandedMonitor() != null) {
            hybridView.getPageLandedMonitor().pageError(title);
        }
    }

    @Override
    public void showLoading() {
        if (hybridView.mPageTipView != null) {
            hybridView.mPageTipView.showLoading();
        }
    }

    @Override
    public void showOldCompEntrance(Component com, CompPage page, View.OnClickListener listener) {
        if (hybridView.mPageTipView != null) {
            // Only the listener reaches the view; the component and page arguments are not passed
            // on.
            hybridView.mPageTipView.showOldCompEntrance(listener);
        }
    }

    @Override
    public void showProgressBar() {
        if (hybridView.mPageTipView != null) {
            hybridView.mPageTipView.showProgressLoading();
        }
    }

    @Override
    public void showTips(String title, final int showCloseBtn, int code) {
        if (hybridView.mPageTipView != null) {
            // Unlike showError, tips are not reported to the page-landed monitor.
            hybridView.mPageTipView.showError(title, showCloseBtn == 0 ? null :
                    new HybridViewTipViewRetryClickTips(this), code);
        }
    }
}
