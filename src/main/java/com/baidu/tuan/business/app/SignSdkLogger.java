/*
 * Writes the JSON payload of both success and error results from the SDK's ResultListener to the
 * log under the application tag.
 */
package com.baidu.tuan.business.app;

import com.baidu.tuan.businesscore.util.LogUtil2;

import org.json.JSONObject;

import cn.talreno.esign.tsignlivenesssdk.callback.ResultListener;

class SignSdkLogger implements ResultListener {
	final BUApplication application;

	SignSdkLogger(BUApplication application) {
		this.application = application;
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Success and error produce the same kind of log line. Only the JSON text is written.
		LogUtil2.log(BUApplication.TAG, json.toString());
	}

	@Override
	public void onError(JSONObject json) {
		LogUtil2.log(BUApplication.TAG, json.toString());
	}
}
