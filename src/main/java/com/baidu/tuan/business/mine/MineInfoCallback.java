/*
 * Callback for the request that loads MineFragment's column data. A cancelable loading dialog
 * appears only for a non-root parentId when the load is not a pull-to-refresh. On success the data
 * goes to showData. Both outcomes post a MineRefreshEvent with true or false for success and the
 * fragment's refreshing state as the second argument.
 */
package com.baidu.tuan.business.mine;

import android.text.TextUtils;

import com.baidu.tuan.business.mine.extra.MineRefreshEvent;
import com.baidu.tuan.business.mine.model.ColumnResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

import org.greenrobot.eventbus.EventBus;

class MineInfoCallback extends BaseCallback<ColumnResponse> {
    final MineFragment fragment;

    MineInfoCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(final Request2 request) {
        super.onRequestStart(request);

        if (!TextUtils.equals(fragment.parentId, "0") && !fragment.refreshing)
            fragment.showCancelableLoading(false, new ExitCancelListener(MineInfoCallback.this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult requestResult, ColumnResponse columnResponse) {
        // 设置获取到的数据
        fragment.showData(columnResponse);

        if (fragment.refreshing)
            EventBus.getDefault().post(new MineRefreshEvent(true, true));
        else
            EventBus.getDefault().post(new MineRefreshEvent(true, false));
    }

    @Override
    public void showError(Request2 request, RequestResult requestResult, String errMsg) {
        // Errors are shown unless this is a root load (parentId "0") made without refreshing; that
        // case fails quietly.
        if (!TextUtils.equals(fragment.parentId, "0") || fragment.refreshing)
            super.showError(request, requestResult, errMsg);

        if (fragment.refreshing)
            EventBus.getDefault().post(new MineRefreshEvent(false, true));
        else
            EventBus.getDefault().post(new MineRefreshEvent(false, false));
    }
}
