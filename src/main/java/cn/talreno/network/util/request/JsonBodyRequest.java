/*
 * Sends a JSON object as a UTF-8 string body through JsonPutClient.execute.
 */
package cn.talreno.network.util.request;

import android.os.Handler;

import cn.talreno.network.util.http.JsonPutClient;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JsonBodyRequest extends BaseRequest{
	private JSONObject json;

	public JsonBodyRequest(Handler hl,String url,JSONObject json) {
		super(hl,url,null);
		this.json = json;	
	}
	@Override
	public String execute(){
		try {
			// The JSON text is produced when execute runs, not at construction, so changes made to
			// the object before run are included.
			return new JsonPutClient().execute(url, new StringEntity(json.toString(),"UTF-8"));
		} catch (UnsupportedCharsetException e) {
			// Wrapped as unchecked. BaseRequest.run catches it and delivers an empty result with
			// what 101.
			throw new RuntimeException(e);
		}
	}
}
