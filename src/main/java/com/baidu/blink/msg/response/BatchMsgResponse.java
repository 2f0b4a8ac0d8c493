/*
 * Decodes a batch message body into individual packets plus the login id the batch carries.
 * parseData parses the protobuf batch, pairs each item's header bytes with its message payload as
 * a BLinkPacket, and appends these to list in batch order. Callers read the results through
 * getList and getLoginId after parsing.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.Login;

import java.util.ArrayList;
import java.util.List;

public class BatchMsgResponse extends BLinkBaseResponse {
	private static String TAG = BatchMsgResponse.class.getSimpleName();

	private Login.batch_msg batchMsg;
	public List<BLinkPacket> list = new ArrayList<BLinkPacket>();
	/**
	 * Stays -1 unless every item converts, because it is assigned only after the loop finishes.
	 */
	private long loginid = -1;
	@Override
	protected String createProtolBody() {
		return batchMsg.toString();
	}

	public List<BLinkPacket>  getList(){
		return list;
	}
	public long getLoginId(){
		return loginid;
	}
	@Override
	protected void parseData(byte[] body) {
		Login.batch_msg m = new Login.batch_msg();
		try {
			m = Login.batch_msg.parseFrom(body);
			batchMsg = m;
			for(Login.batch_msg.item i :m.msg)
			{
				BLinkPacketHeader head = BLinkPacketHeader.createFromBatchHeadBytes(i.msghead);
				Message	message = new Message(i.msg);
				BLinkPacket p = new BLinkPacket(head, message);
				list.add(p);
			}
			loginid = m.getLoginid();
		} catch (Exception e) {
			BlkLogUtil.e(TAG, "????????...", e);
		}

	}

}
