/*
 * Parses a session message body and copies its reason text into the error reason. createProtolBody
 * always returns an empty string.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.SessBody;

public class GetQueueingVisitorsResponse extends BLinkBaseResponse {
	private static String TAG = GetQueueingVisitorsResponse.class
			.getSimpleName();

	private SessBody.MsgBody msgBody;

	@Override
	protected String createProtolBody() {
		return "";
	}

	@Override
	protected void parseData(byte[] body) {
		try {
			msgBody = SessBody.MsgBody.parseFrom(body);
			setErrorReason(new String(msgBody.getReason()));
			if (body == null) {
				setSuccess(false);
				setErrorReason("???????????body????");
				setErrorType(10);
			} else {
				if (!isSuccess()) {
				}
			}
		} catch (Exception e) {
			// Parse failures are only logged; the success flag from the base response is left
			// unchanged.
			BlkLogUtil.e(TAG, e.toString());
		}
	}

}
