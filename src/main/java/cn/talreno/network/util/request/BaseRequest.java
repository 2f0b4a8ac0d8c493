/*
 * Runnable base for network requests. Subclasses override execute to run one sender, and run posts
 * the resulting string to the Handler inside a Message's Bundle under "result". what is 1 for a
 * non-empty result and 101 for an empty one, which includes the case where execute threw.
 */
package cn.talreno.network.util.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.talreno.network.NetApplication;

import java.util.Map;

public class BaseRequest implements Runnable{
	protected String tag = getClass().getSimpleName();
	protected Handler handler;
	protected String url;
	protected Map<String, String> params;
	
	public BaseRequest(Handler hl,String url,Map<String, String> params){
		handler = hl;
		this.params=params;
		// Absolute URLs are kept as they are. Anything else is appended as given after the http
		// scheme, host and port from NetApplication, so a path must carry its own leading slash.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			this.url = url;
		}else{
			this.url = "http://" + NetApplication.getInstance().getHost() + ":" + NetApplication.getInstance().getPort()+ url;
		}
	}
	
	public String execute(){
		// The base version throws. run catches that, and the handler receives an empty result with
		// what 101.
		throw new RuntimeException("不能执行基类的execHttps");
	}

	@Override
	public void run() {
		String result = "";
		try {
			
			// The senders shown here return error JSON rather than throwing, so their failures
			// still arrive as non-empty results with what 1.
			result = execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no handler set, the result is discarded.
		if (handler != null) {
			Message msg = new Message();
			if (result != null && !result.isEmpty()) {
				msg.what = 1;
			} else {
				msg.what = 101;
			}
			Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
