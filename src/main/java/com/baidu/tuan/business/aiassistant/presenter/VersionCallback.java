/*
 * Handles the version check response. It shows a cancelable loading dialog when the request starts
 * and dismisses it on success or error. On success it stores the check time and the update info in
 * preferences. The listener passed to AssistantPresenter.checkVersion is called only when the
 * response carries update info.
 */
package com.baidu.tuan.business.aiassistant.presenter;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.mine.model.UpdateResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class VersionCallback extends BaseResponseCallback<UpdateResponse> {
    final AssistantPresenter presenter;
    
    VersionCallback(AssistantPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onRequestStart(MapiRequest request) {
        // Cancelling the dialog aborts the request through VersionCancelListener.
        presenter.fragment.showCancelableLoading(false, new VersionCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
                          UpdateResponse responseData) {
        presenter.fragment.dismissLoading();
        if (responseData != null && responseData.res != null) {
        	// The check time comes from ServerTimeManager rather than the device clock.
        	BUApplication.getPreference().setLastUpdateTime(ServerTimeManager.getServerTime());
        	BUApplication.getPreference().saveUpdateInfo(responseData.res);
            if (presenter.versionListener != null) {
                presenter.versionListener.checkVersionSuccess();
            }
        } else {
        	// An empty result is still recorded: the time is updated, the saved info is set to
        	// null, and the listener is not called.
        	BUApplication.getPreference().setLastUpdateTime(ServerTimeManager.getServerTime());
        	BUApplication.getPreference().saveUpdateInfo((UpdateResponse.UpdateInfo)null);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response,
                           String errorMsg) {
    	// The base class's error handling runs before the dialog is closed.
    	super.onError(request, response, errorMsg);
        presenter.fragment.dismissLoading();
    }
}
