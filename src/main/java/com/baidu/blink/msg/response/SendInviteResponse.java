/*
 * Handles the reply to a sent invite. A missing body marks the response failed with error type 10;
 * otherwise the decoded session body's reason becomes the error reason.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.SessBody;

/**
 * @ClassName: SendInviteResponse
 * @Description: 发送邀请返回
 * 
 */
public class SendInviteResponse extends BLinkBaseResponse {
	private final static String TAG = "SendInviteResponse";

	private SessBody.MsgBody msgBody;

	@Override
	protected String createProtolBody() {
		return msgBody != null ? msgBody.toString() : "";
	}

	@Override
	protected void parseData(byte[] body) {
		try {
			// The null check runs before parseFrom, so a missing body is reported through the
			// error fields instead of an exception. Other parse failures are only logged.
			if (body == null) {
				setSuccess(false);
				setErrorReason("???????????body????");
				setErrorType(10);
			} else {
				msgBody = SessBody.MsgBody.parseFrom(body);
				setErrorReason(new String(msgBody.getReason()));
			}

		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());
		}
	}

}
