/*
 * Copies the parameter map into a JSONObject when constructed, then posts that object through
 * JsonPostClient.sendPost.
 */
package cn.talreno.network.util.request;

import android.os.Handler;

import cn.talreno.network.util.http.JsonPostClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapRequest extends BaseRequest{
	private JSONObject json=new JSONObject();
	public JsonMapRequest(Handler handler, String url,Map<String, String> params) {
		// null goes to the base, so the params field stays null and only json carries the data.
		super(handler,url,null);
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					json.put(entry.getKey(),entry.getValue());
				} catch (JSONException e) {
					// An entry that JSONObject rejects is printed and left out, and the remaining
					// entries are still copied.
					e.printStackTrace();
				}
			}
		}	
	}

	@Override
	public String execute(){
		return new JsonPostClient().sendPost(url, json);
	}
}
