/*
 * Posts the parameter map to the resolved URL through FormPostClient.sendPostMap, and
 * BaseRequest.run delivers the result.
 */
package cn.talreno.network.util.request;

import android.os.Handler;

import cn.talreno.network.util.http.FormPostClient;

import java.util.Map;

public class FormRequest extends BaseRequest {
	public FormRequest(Handler hl, String url, Map<String, String> params) {
		super(hl, url, params);
	}
	@Override
	public String execute(){
		return new FormPostClient().sendPostMap(url, params);
	}
}
