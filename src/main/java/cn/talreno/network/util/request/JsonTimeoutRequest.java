/*
 * Posts a JSONObject through JsonPostClient like JsonMapRequest does, but passes the caller's
 * timeout to the client's constructor.
 */
package cn.talreno.network.util.request;

import android.os.Handler;

import cn.talreno.network.util.http.JsonPostClient;

import org.json.JSONObject;

public class JsonTimeoutRequest extends BaseRequest {
	private JSONObject json;
	/**
	 * The constructor always overwrites this initial value with its argument.
	 */
	private int timeout=60000;

	public JsonTimeoutRequest(Handler hl,String url,JSONObject json,int timeout) {
		super(hl,url,null);
		this.json = json;
		this.timeout=timeout;
	}

	@Override
	public String execute(){
		return new JsonPostClient(timeout).sendPost(url, json);
	}
}
