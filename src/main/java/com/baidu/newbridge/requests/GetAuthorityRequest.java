/*
 * Requests the current user's authority entries with a GET and parses them into an array of Data
 * records. Each record ties a resource id to a scope, a sub-user and a role. The cookie carries
 * the session token and uid when a user is logged in.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

public class GetAuthorityRequest extends AbstractRequester {

	@Override
	protected IParser<BaseResponse> createParser() {
		return new JsonParser(GetAuthorityResponse.class);
	}

	@Override
	protected HttpRequestData createSendData() {
		HttpRequestData reqData = new HttpRequestData();
		String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "/authority/myAuth.action";
		reqData.setUrl(url);
		reqData.setAppUrl(true);
		reqData.setGet(true);
		User user = UserSession.getInstance().getCurrentUser();
		if (user != null) {
			String token = user.getToken();
			StringBuffer sb = new StringBuffer();
			sb.append("__cookies_token__=").append(token).append(";");
			String uid = user.getUid();
			sb.append("USERID=").append(uid);
			reqData.setCookie(sb.toString());
		}
		return reqData;
	}
	
	public static class GetAuthorityResponse extends BaseResponse {

		public int status = -1;

		public Data[] data;

		@Override
		public boolean isSuccess() {
			// Success needs both status 0 and a data array. An empty array still counts as
			// success, so callers must handle zero entries.
			return status == 0 && data != null;
		}

		public static class Data {
			public String resourceId;
			public int scope;
			public int subUserId;
			public int roleId;
		}
	}

}
