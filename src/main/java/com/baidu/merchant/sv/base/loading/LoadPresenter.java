/*
 * Drives the loading UI for Rx requests. Subscribers built from its inner classes show a page
 * loading view or a progress dialog on start, check each result, and hide the indicator on
 * completion. A null result, or an ApiResponse with a nonzero code, becomes an ApiException error.
 * The exceptions are the login and password codes, which trigger the login redirect or a password
 * dialog. Errors go through handleError, which picks a toast from the error type and the network
 * state. loadType is shared state that selects which indicator showLoading, hideLoading and
 * dismissProgress act on, so pageView or progressDialog must be set for the matching type.
 */
package com.baidu.merchant.sv.base.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;
import com.baidu.tuan.businesslib.ui.PasswordDialogHelper;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.pridevik.core.Logger;
import com.nuomi.merchant.R;

import rx.Subscriber;

import java.net.ConnectException;

public class LoadPresenter extends LoadCallback {

    /**
     * Starts as PAGE. AsyncSubscriber switches it to ASYNC in onStart, and no shown call switches
     * it back.
     */
    private LoadType loadType = LoadType.PAGE;
    public LoadStatus pageView;
    private NuomiProgressDialogV progressDialog;
    protected Context context;

    /**
     * Does nothing without a context. Codes other than the three special ones are ignored, and
     * both password cases cast context to Activity.
     */
    private void handleErrorCode(int code) {
        if (context == null) {
            return;
        }

        switch (code) {
            case ApiResponse.CODE_INVALID_LOGIN:
                redirectToLogin();
                break;
            case ApiResponse.CODE_FORCE_MODIFY_PWD:
                PasswordDialogHelper.getInstance().showPasswordDialog((Activity) context, true);
                break;
            case ApiResponse.CODE_GUIDE_MODIFY_PWD:
                PasswordDialogHelper.getInstance().showPasswordDialog((Activity) context, false);
                break;
        }
    }

    /**
     * Only ASYNC mode has anything to dismiss, so in PAGE mode an error leaves the page view as it
     * is.
     */
    private void dismissProgress() {
        switch (loadType) {
            case ASYNC:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    /**
     * The toast always shows, but the login screen is started only when the debug config helper is
     * enabled.
     */
    private void redirectToLogin() {
        ToastUtils.showBottomToastContextDuration(context,
                context.getString(R.string.common_login_invalid), Toast.LENGTH_LONG);
        if (DebugConfigHelper.getInstance().isEnabled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
            intent.putExtra("BUNDLE_TICKET_INVALID", true);
            context.startActivity(intent);
        }
    }

    /**
     * REFRESH and LOAD_MORE have no case here, so those types show no indicator.
     */
    protected void showLoading() {
        Logger.log("onLceStart...................." + loadType, new Object[0]);
        switch (loadType) {
            case PAGE:
                if (pageView != null) {
                    pageView.showLoading();
                }
                break;
            case ASYNC:
                if (progressDialog != null) {
                    progressDialog.show();
                }
                break;
        }
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    public void setPageView(LoadStatus pageView) {
        this.pageView = pageView;
    }

    public void setProgressDialog(NuomiProgressDialogV dialog) {
        this.progressDialog = dialog;
    }

    /**
     * Example: a ConnectException, or any error while offline, shows the network-fail toast. An
     * ApiException while online shows its own message, and anything else shows the generic error
     * tip.
     */
    public void handleError(Throwable error) {
        Logger.debug("loading type: " + loadType + "->" + error.getMessage());
        if (!(error instanceof ConnectException) && NetworkStatus.isConnected()) {
            if (error instanceof ApiException) {
                ToastUtils.showCenterToastText(error.getMessage());
            } else {
                ToastUtils.showCenterToastRes(R.string.common_error_tip);
            }
        } else {
            ToastUtils.showCenterToastRes(R.string.common_network_fail);
        }
        dismissProgress();
    }

    /**
     * Mirrors showLoading: PAGE restores the page view and ASYNC dismisses the dialog.
     */
    protected void hideLoading() {
        Logger.log("onLceCompleted...................." + loadType, new Object[0]);
        switch (loadType) {
            case PAGE:
                if (pageView != null) {
                    pageView.restore();
                }
                break;
            case ASYNC:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    public LoadType getLoadType() {
        return loadType;
    }

    /**
     * Subscriber for page loads that keeps the presenter's current loadType.
     */
    public abstract class PageSubscriber<T> extends Subscriber<T> {

        @Override
        public void onStart() {
            super.onStart();
            setLoadType(getLoadType());
            showLoading();
        }

        /**
         * A null item becomes an ApiException with a fixed message, so it takes the same error
         * path as a failed response.
         */
        @Override
        public void onNext(T t) {
            if (t == null) {
                onError(new ApiException("\u7f51\u7edc\u5f00\u5c0f\u5dee\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5"));
            } else {
                handleResponse(t);
            }
        }

        /**
         * Only ApiResponse items are checked, so any other non-null type passes with no action.
         * Code 0 also returns without doing anything here.
         */
        private void handleResponse(T response) {
            if (response instanceof ApiResponse) {
                ApiResponse res = (ApiResponse) response;
                if (res.code == ApiResponse.CODE_OK) {
                    // code为0时表示没有错误，正常处理
                    return;
                }
                // code不为0时，判断是否是需要业务层处理的错误
                if (res.code == ApiResponse.CODE_INVALID_LOGIN
                        || res.code == ApiResponse.CODE_GUIDE_MODIFY_PWD
                        || res.code == ApiResponse.CODE_FORCE_MODIFY_PWD) {
                    // 自行处理错误码
                    handleErrorCode(res.code);
                    // Login and password codes are handled directly and never reach onError, so no
                    // error toast appears for them.
                    return;
                }
                // 框架处理错误信息
                handleFailure(res);
            }
        }

        /**
         * The info field wins over msg when both are set: msg "a" with info "b" produces an
         * ApiException with "b". If both are empty, a fixed message is used.
         */
        private void handleFailure(ApiResponse response) {
            if (TextUtils.isEmpty(response.msg) && TextUtils.isEmpty(response.info)) {
                onError(new ApiException("\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5"));
            } else {
                String msg = "";
                if (!TextUtils.isEmpty(response.msg)) {
                    msg = response.msg;
                }

                if (!TextUtils.isEmpty(response.info)) {
                    msg = response.info;
                }
                onError(new ApiException(msg));
            }
        }

        /**
         * Completion hides the indicator. Rx calls onCompleted only when no error ended the
         * stream, so an error relies on handleError instead.
         */
        @Override
        public void onCompleted() {
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            handleError(e);
        }
    }

    /**
     * Subscriber for background actions; onStart forces ASYNC so the progress dialog is used.
     */
    public abstract class AsyncSubscriber<T> extends Subscriber<T> {
        @Override
        public void onStart() {
            super.onStart();
            setLoadType(LoadType.ASYNC);
            showLoading();
        }

        @Override
        public void onNext(T t) {
            if (t == null) {
                onError(new ApiException("\u7f51\u7edc\u5f00\u5c0f\u5dee\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5"));
                return;
            }
            if(t instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) t;
                if (response.code == ApiResponse.CODE_OK) {
                    // code为0时表示没有错误，正常处理
                    return;
                }
                // code不为0时，判断是否是需要业务层处理的错误
                if (response.code == ApiResponse.CODE_INVALID_LOGIN
                        || response.code == ApiResponse.CODE_GUIDE_MODIFY_PWD
                        || response.code == ApiResponse.CODE_FORCE_MODIFY_PWD) {
                    // 自行处理错误码
                    handleErrorCode(response.code);
                    return;
                }
                // 框架处理错误信息
                if (TextUtils.isEmpty(response.msg)) {
                    onError(new ApiException("\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5"));
                } else {
                    onError(new ApiException(response.msg));
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            handleError(e);
        }

        @Override
        public void onCompleted() {
            hideLoading();
        }
    }

    public enum LoadType {
        PAGE,
        REFRESH,
        LOAD_MORE,
        ASYNC
    }
}
