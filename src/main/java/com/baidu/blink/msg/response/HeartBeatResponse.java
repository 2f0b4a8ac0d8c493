/*
 * Decodes a heartbeat acknowledgement body into a generated protocol message. It reports success
 * only when that message exists and its result field is 0.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

public class HeartBeatResponse extends BLinkBaseResponse{
	
	private static final String  TAG = "HeartBeatResponse" ; 
	
	private Login.agt_heartbeat_ack mHeartBeatAck ;
	
	@Override
	protected String createProtolBody() {
		return mHeartBeatAck == null ? "" : mHeartBeatAck.toString() ;
	}

	@Override
	public boolean isSuccess() {
		// This is false both when parsing failed, which leaves the field null, and when the ack
		// carries a nonzero result.
		return (mHeartBeatAck != null && mHeartBeatAck.result == 0)  ;
	}

	@Override
	protected void parseData(byte[] body) {
		Login.agt_heartbeat_ack heartBeat = new Login.agt_heartbeat_ack() ;
		try {
			mHeartBeatAck = Login.agt_heartbeat_ack.parseFrom(body) ;
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}
		
	}

}
