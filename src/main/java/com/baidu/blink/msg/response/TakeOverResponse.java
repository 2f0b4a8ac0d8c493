/*
 * Handles a take-over reply. A null body fails the response with error type 10. A present body is
 * decoded, and its reason, adata and sinfo are copied into a BlkNtfSessionStatus that getState
 * returns.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.SessBody;

/**
 * @ClassName: TakeOverResponse
 * @Description: 接入访客返回
 * 
 */
public class TakeOverResponse extends BLinkBaseResponse {

	private final static String TAG = TakeOverResponse.class.getSimpleName();

	private SessBody.MsgBody msgBody;
	private BlkNtfSessionStatus state;
	

	@Override
	protected String createProtolBody() {
		return msgBody != null ? msgBody.toString() : "";
	}

	public BlkNtfSessionStatus getState() {
		return state;
	}

	@Override
	protected void parseData(byte[] body) {
		try {
			// With no body, state stays null, so callers of getState must check for null.
			if (body == null) {
				setSuccess(false);
				setErrorReason("???????????body????");
				setErrorType(10);
			} else {
				msgBody = SessBody.MsgBody.parseFrom(body);
				setErrorReason(new String(msgBody.getReason()));
				// The reason is stored both as the response's error reason and on the state. All
				// three byte fields are decoded with the platform default charset.
				state = new BlkNtfSessionStatus();
				state.setReason(new String(msgBody.getReason()));
				
				state.setAdata(new String(msgBody.getAdata()));
				state.setSinfo(new String(msgBody.getSinfo()));
			}
		} catch (Exception e) {
			BlkLogUtil.e(TAG, e.toString());
		}
	}

}
