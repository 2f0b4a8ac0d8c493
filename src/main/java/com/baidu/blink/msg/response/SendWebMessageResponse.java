/*
 * Extracts the text of a web message reply, decoding the msg bytes only when the response is
 * already marked successful.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.webmsg.Webmsg;

/**
 * @ClassName: SendWebMessageResponse
 * @Description: 查询网页信息返回
 * 
 */
public class SendWebMessageResponse extends BLinkBaseResponse {

	private final static String TAG = "WebMessageResponse";

	/**
	 * Starts empty, so getWebMsg never returns null, even when parsing is skipped or fails.
	 */
	private String webMsg = "";


	@Override
	protected String createProtolBody() {
		return "";
	}

	
	public String getWebMsg(){
		return webMsg;
	}
	
	@Override
	protected void parseData(byte[] body) {
		try {
			if (this.isSuccess()) {
				Webmsg.MsgBody msgBody = Webmsg.MsgBody.parseFrom(body);
				webMsg = new String(msgBody.msg);
			}
		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());
		}
	}

	
}
