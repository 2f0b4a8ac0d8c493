/*
 * Holds a logout acknowledgement and reports through isLogOutSuccess() whether it decoded with
 * result LOGOUT_SUCCESS.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

public class LogoutResponse extends BLinkBaseResponse {
	
	private static final String TAG = "LogoutResponse" ; 
	
	
	/**
	 * logout_ack	
	 * result
	 * 0	success
	 * 1	fail
	 */
	private Login.logout_ack logoutAck ;
	
	public final static int LOGOUT_SUCCESS = 0x0000 ;
	
	public final static int LOGOUT_FAIL = 0x0001 ;
	
	
	
	
	@Override
	protected String createProtolBody() {
		return logoutAck == null ? "" : logoutAck.toString();
	}

	public boolean isLogOutSuccess(){
		return ( logoutAck != null && logoutAck.result == LOGOUT_SUCCESS) ; 
	}
	
	@Override
	protected void parseData(byte[] body) {
		Login.logout_ack logoutAck = new Login.logout_ack() ; 
		try {
			// The body is decoded only when the inherited isSuccess() is already true. Otherwise
			// logoutAck stays null and isLogOutSuccess() returns false.
			if(isSuccess()){
				this.logoutAck = Login.logout_ack.parseFrom(body) ;
			}
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
	}

}
