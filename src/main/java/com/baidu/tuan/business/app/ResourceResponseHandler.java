/*
 * Handles the resource request's reply by storing the returned string array as the customer
 * service number in the app preferences. Errors are ignored.
 */
package com.baidu.tuan.business.app;

import com.baidu.tuan.business.app.model.ResourceResponse2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class ResourceResponseHandler extends BaseCallback<ResourceResponse2> {
	final BUApplication application;

	ResourceResponseHandler(BUApplication application) {
		this.application = application;
	}

	@Override
	public void onSuccess(Request2 request, RequestResult result, ResourceResponse2 response) {
		// A null or empty array is skipped, so a blank reply keeps whatever number was stored
		// before.
		if (response.res != null && response.res.length > 0) {
			BUApplication.getPreference().setCustomerServiceNumber(response.res);
		}
	}

	@Override
	public void showError(Request2 request, RequestResult result, String errorMsg) {

	}
}
