/*
 * Fetches the sites of the logged-in account with a GET and maps the reply to GetAllSiteResponse,
 * where each SiteInfo pairs a numeric site id with its URL.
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

public class GetAllSiteRequest extends AbstractRequester {

	@Override
	protected IParser<BaseResponse> createParser() {
		return new JsonParser(GetAllSiteResponse.class);
	}

	@Override
	protected HttpRequestData createSendData() {
		HttpRequestData reqData = new HttpRequestData();
		String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "mobile/allSites.action";
		reqData.setUrl(url);
		reqData.setAppUrl(true);
		reqData.setGet(true);
		User user = UserSession.getInstance().getCurrentUser();
		if (user != null) {
			String token = user.getToken();
			// The cookie takes the form "__cookies_token__=<token>;USERID=<uid>". With no current
			// user, no cookie is set.
			StringBuffer sb = new StringBuffer();
			sb.append("__cookies_token__=").append(token).append(";");
			String uid = user.getUid();
			sb.append("USERID=").append(uid);
			reqData.setCookie(sb.toString());
		}
		return reqData;
	}
	
	public static class GetAllSiteResponse extends BaseResponse {

		public int status = -1;
		
		public AllSiteInfo data;
			
		@Override
		public boolean isSuccess() {
			// Only status 0 counts as success, so the -1 default fails when status isn't filled
			// in. data may still be null on success.
			return status == 0;
		}
		
		public static class AllSiteInfo {
			public SiteInfo[] sites;
			
			public static class SiteInfo {
				public long siteId;
				public String url;
			}
			
			
		}
	}

}
