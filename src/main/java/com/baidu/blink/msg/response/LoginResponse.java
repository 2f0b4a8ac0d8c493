/*
 * Decodes a login acknowledgement and exposes its result, user id and authentication failure text.
 * A nonzero result is copied into the base response's error fields during parsing. isSuccess()
 * compares the result with LOGIN_SUCCESS.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

public class LoginResponse extends BLinkBaseResponse{
	
	private static final String TAG = "LoginResponse" ; 
	
	private Login.login_ack loginAck ;
	
	public final static int LOGIN_SUCCESS = 0x0000 ; 
	
	public final static int LOGIN_FAIL = 0x0001 ;
	
	
	
	@Override
	protected String createProtolBody() {
		String body = (loginAck == null) ? "" : loginAck.toString()  ;
		
		return body;
	}

	public Login.login_ack getLoginAck() {
		return loginAck;
	}

	public String getAuthFailInfo() {
		return (loginAck == null) ? "" : new String(loginAck.getAuthfailinfo());
	}
	
	/**
	 * Returns null when no ack was parsed. The id bytes are decoded with the platform default
	 * charset.
	 */
	public String getUserId() {
		String userId = null;
		try {
			if (loginAck != null) {
				userId = new String(loginAck.user.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userId;
	}

	@Override
	public boolean isSuccess() {
		return (loginAck != null && loginAck.result == LOGIN_SUCCESS) ; 
	}

	@Override
	protected void parseData(byte[] body) {
		new Login.login_ack() ;
		try {
			loginAck = Login.login_ack.parseFrom(body) ;
			// Only a failed login sets error type 10, with the result as the error code and the
			// auth failure text as the reason. A parse exception is only logged and leaves
			// loginAck as it was.
			if(loginAck.result != LOGIN_SUCCESS){
			    setSuccess(false);
                setErrorType(10);
                setErrorCode(loginAck.result);
                setErrorReason(new String(loginAck.getAuthfailinfo()));
			}
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
		
	}

}
