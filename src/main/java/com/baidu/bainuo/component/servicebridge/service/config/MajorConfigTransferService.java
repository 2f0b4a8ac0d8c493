/*
 * Serves the config of a full DefaultConfigService to the minor side through a BasicActionService
 * named "config". Incoming calls arrive at callWithToken and are dispatched by action code in
 * doRequest, which answers with values serialized by ObjectParser. When the inherited config
 * request ends, the onRequestConfigFinish and onRequestConfigFailed hooks push the new config or a
 * failure notice the other way through callRemote.
 */
package com.baidu.bainuo.component.servicebridge.service.config;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.bainuo.component.utils.ThreadPool;
import com.baidu.tuan.core.configservice.impl.DefaultConfigService;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;

import com.google.gson.JsonObject;

public class MajorConfigTransferService extends DefaultConfigService implements
		NoProguard {
	public static final String TAG = "MajorConfigTransferService";
	BasicActionService transferService = new BasicActionService(this,
			Constants.SERVICE_NAME) {

		@Override
		public byte[] callWithToken(String tokenlong, int actionCode,
				byte[] paramsByte) {
			// Every reply is built by doRequest; a null result means the action has no return
			// value or the code is unknown.
			byte[] res = doRequest(actionCode, paramsByte);
			Log.d(MajorConfigTransferService.TAG, "callWithToken actionCode " + actionCode + " res "+ res);
			return res;
		}
	};

	public MajorConfigTransferService(Context appContext, MApiService mApiService) {
		super(appContext, mApiService);
	}

	@Override
	protected MApiRequest createRequest() {
		return null;
	}

	protected byte[] doRequest(int actionCode, byte[] param) {
		Log.d(TAG,"Get request actionCode "+actionCode);
		byte[] res = null;
		switch (actionCode) {
		case Constants.ACTION_CODE_GET_CONFIG:
			// configStr is the inherited raw config string; when it is empty, root() is asked for
			// the parsed object and its toString() is used instead.
			String configstr = configStr;
			if (TextUtils.isEmpty(configstr)) {
				JsonObject configObj = root();
				if (TextUtils.isEmpty(configStr))
					configstr = configObj.toString();// 为什么这里不是configStr
			}
			if (configstr == null)
				configstr = configStr;
			// A blank reply is sent as a single space, so the payload is never empty; the minor
			// root() trims it and treats it as "no config".
			if (configstr == null || configstr.isEmpty())
				configstr = " ";
			Log.d(TAG,"request configstr "+ configstr);
			res = ObjectParser.toBytes(configstr);
			break;
		case Constants.ACTION_CODE_GET_VALID:
			res = ObjectParser.toBytes(isValided());
			break;
		case Constants.ACTION_CODE_REFRESH:
			// The parameter says whether to use the server; if it cannot be read as a boolean it
			// defaults to true. The refresh runs without a reply, and its outcome is reported
			// later through onRequestConfigFinish or onRequestConfigFailed.
			refresh(ObjectParser.toBoolean(param, true));
			break;
		case Constants.ACTION_CODE_REFRESH_SYNC:
			res = ObjectParser.toBytes(refreshSync());
			break;
		case Constants.ACTION_CODE_IS_CONFIG_REFRESHING: {
			// The inherited request field is non-null while a config request is in flight, which
			// is how the minor side decides whether to start a refresh or just wait for the
			// result.
			boolean isRefreshing = request != null;
			res = ObjectParser.toBytes(isRefreshing);
			break;
		}
		default:
			break;
		}
		return res;
	}

	public ActionService getTransferService() {
		return transferService;
	}

	@Override
	protected void onRequestConfigFailed() {
		// The failure notice is sent on the calling thread with no payload; the minor side answers
		// every pending refresh listener with false.
		transferService.callRemote(Constants.ACTION_CODE_CONFIG_CHANGED_FAILED);
	}

	@Override
	protected void onRequestConfigFinish(boolean success,
			final JsonObject object) {
		// The finish notice goes through the thread pool, so the config callback does not wait on
		// the remote call. The config is sent as its JSON string, or null when there is no object,
		// which the minor side counts as a failed refresh.
		ThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				transferService
				.callRemote(
						Constants.ACTION_CODE_CONFIG_CHANGED_FINISH,
						object == null ? null : ObjectParser.toBytes(object
								.toString()));
			}
		});
	}
}
