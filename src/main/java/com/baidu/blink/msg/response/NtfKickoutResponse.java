/*
 * Decodes a kickout notification and exposes the raw message and its reason code through
 * kickOutReason. Callers can compare that code with KICK_OTHER_LOGIN or KICK_TIME_OUT.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

public class NtfKickoutResponse extends BLinkBaseResponse {

	private static final String TAG = "KickoutResponse";

	/**
	 * reason: 1 其他地方登录, 2 超时
	 */
	private Login.notify_kickout kickOut;

    public final static int KICK_OTHER_LOGIN = 0x0001;

    public final static int KICK_TIME_OUT = 0x0002;

	/**
	 * Stays 0 when decoding fails.
	 */
	public int kickOutReason;

	@Override
	protected String createProtolBody() {
		return (kickOut == null) ? "" : kickOut.toString();
	}

	public Login.notify_kickout getKick() {
		return kickOut;
	}

	@Override
	public boolean isSuccess() {
		// Success means only that the notification decoded; the reason code is not checked.
		return (kickOut != null);
	}

	@Override
	protected void parseData(byte[] body) {
		new Login.notify_kickout();
		try {
			kickOut = Login.notify_kickout.parseFrom(body);
			kickOutReason = kickOut.reason;
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}

	}
}
