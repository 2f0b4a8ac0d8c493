/*
 * Base for replies whose body is a session message. parseData decodes the body only on success and
 * keeps it in msgBody, which createProtolBody prints.
 */
package com.baidu.blink.msg.response;

import com.baidu.protol.sess.SessBody;

/**
 * @ClassName: SessBodyResponse
 * @Description: SessBody body类型响应
 * 
 */
public class SessBodyResponse extends BLinkBaseResponse {

	private static final String TAG = "SessBodyResponse";
	/**
	 * Protected so subclasses can read the decoded body. It stays null when parsing is skipped or
	 * fails.
	 */
	protected SessBody.MsgBody msgBody;

	@Override
	protected String createProtolBody() {
		return msgBody != null ? msgBody.toString() : "";
	}

	@Override
	protected void parseData(byte[] body) {
		try {
			if (this.isSuccess()) {
				msgBody = SessBody.MsgBody.parseFrom(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
