/*
 * Sends an HTTP DELETE with no body through the base pipeline and logs the URL and the response.
 * The debug flag adds file logging.
 */
package cn.talreno.network.util.http;

import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

public class DeleteHttpSender extends BaseHttpSender {

	public String delete(String url) {
		Logger.info(tag, "发送 https delete请求:"+url);
		if (debug) {
			Logger.logToFile("发送 https delete请求:"+url);
		}
		
		// A null entity means no body, so computeSignature returns "" and the signature header is
		// empty.
		String returnStr = super.execute(url, null);
		
		// CRLF pairs are removed only in this log copy; the file log and the returned string keep
		// them. The empty check keeps replace from running on null.
		Logger.info(tag, "返回 https delete应答:" + url + "   " + (StringUtils.isEmpty(returnStr) ? returnStr : returnStr.replace("\r\n", "")));
		if (debug) {
			Logger.logToFile("返回 https delete应答:" + url + "   " + returnStr);
		}

		return returnStr;
	}

	@Override
	public HttpRequestBase createRequest(String url, HttpEntity postHttpEntity) {
		HttpRequestBase httpRequest = new HttpDelete(url);
		return httpRequest;
	}

	@Override
	public void addHeaders(HttpRequestBase httpRequest, HttpEntity postHttpEntity) {
		super.addHeaders(httpRequest, postHttpEntity);
		// Added after the base headers with addHeader, so it is appended rather than replacing an
		// earlier Content-Type.
		httpRequest.addHeader("Content-Type", "application/json;charset=utf-8");
	}
}
