/*
 * Reads a login-needed flag from the first byte of a register reply: zero clears it and any other
 * value sets it.
 */
package com.baidu.blink.msg.response;

/**
 * @ClassName: RegisterResponse
 * @Description: 注册返回
 * 
 */
public class RegisterResponse extends BLinkBaseResponse {

	private boolean isNeedLogin = true;

	@Override
	protected String createProtolBody() {
		return "isNeedLogin : " + isNeedLogin;
	}

	public boolean isNeedLogin() {
		return isNeedLogin;
	}

	@Override
	protected void parseData(byte[] body) {
		// A null or empty body leaves the default of true in place.
		if (body != null && body.length > 0) {
			if (body[0] == 0) {
				isNeedLogin = false;
			} else {
				isNeedLogin = true;
			}
		}
	}

}
