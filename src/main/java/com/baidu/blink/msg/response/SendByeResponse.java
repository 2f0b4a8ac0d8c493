/*
 * Decodes a session message body from a bye reply and copies its reason bytes into the error
 * reason. The packet header is only stored and returned through setHeader and getHeader.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.protol.sess.SessBody;

/**
 * @ClassName: SendByeResponse
 * @Description: 发送BYE返回
 * 
 */
public class SendByeResponse extends SessBodyResponse {

	private BLinkPacketHeader header; // 包头
	private SessBody.MsgBody msgBody;

	@Override
	protected String createProtolBody() {
		return msgBody != null ? msgBody.toString() : "";
	}

	public BLinkPacketHeader getHeader() {
		return header;
	}

	@Override
	protected void parseData(byte[] body) {
		try {
			// Parsing runs whether or not the reply is marked successful. A parse failure is only
			// printed, and it leaves msgBody null and the error reason unchanged.
			msgBody = SessBody.MsgBody.parseFrom(body);
			setErrorReason(new String(msgBody.getReason()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHeader(BLinkPacketHeader header) {
		this.header = header;
	}

}
