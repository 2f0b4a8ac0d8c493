/*
 * Sends a DELETE to the resolved URL through DeleteHttpSender, with no parameters; BaseRequest.run
 * delivers the response string.
 */
package cn.talreno.network.util.request;

import android.os.Handler;

import cn.talreno.network.util.http.DeleteHttpSender;

public class DeleteRequest extends BaseRequest{
	public DeleteRequest(Handler hl, String url) {
		super(hl, url, null);
	}
	@Override
	public String execute(){
		return new DeleteHttpSender().delete(url);
	}
}
