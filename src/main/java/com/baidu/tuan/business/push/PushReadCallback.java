/*
 * Callback for the mark-as-read request. It logs a success body under the manager's tag and passes
 * any other outcome to the failure path.
 */
package com.baidu.tuan.business.push;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.DebugLog;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class PushReadCallback extends BaseResponseCallback<BaseResponse2> {
	final PushMessageManager manager;

	PushReadCallback(PushMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 response) {
		// Only code 0 counts as success. A null body or any other code goes to onRequestFailed.
		if (response != null && response.code == 0) {
			DebugLog.info(PushMessageManager.tag, "通知栏消息已读接口返回成功");
		} else {
			onRequestFailed(mapiRequest, mapiResponse);
		}
	}

	@Override
	public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String error) {
		// Errors are only logged. Nothing retries, so a failed read report goes no further.
		DebugLog.info(PushMessageManager.tag, "通知栏消息已读接口返回失败 " + error);
	}
}
