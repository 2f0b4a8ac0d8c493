/*
 * Builds an uncompressed CMD_EX_POLL_MSG request whose body is the raw list of sequence ids, not a
 * protobuf message. createProtolBody just defers to the base class.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;

import java.nio.ByteBuffer;
import java.util.List;

public class PollMsgCommand extends BaseCommand{
	
	private static String TAG = PollMsgCommand.class.getSimpleName();
	
	private List<Integer> seqIds;
	
	public PollMsgCommand(List<Integer> seqIds) {
		msgType = BLinkMsgType.MSG_REQUEST;
		cmdType = BLinkCmdType.CMD_EX_POLL_MSG;
		this.seqIds = seqIds;
		compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] bytes = null;
		// Each id is written as a 4-byte int in ByteBuffer's default big-endian order, so ids [1,
		// 258] give 00 00 00 01 00 00 01 02. A null or empty list yields a null body.
		if (msgType == BLinkMsgType.MSG_REQUEST && seqIds != null
				&& seqIds.size() > 0) {
			ByteBuffer b = ByteBuffer.allocate(seqIds.size() * 4);
			for(int i=0; i<seqIds.size(); i++)
				b.putInt(seqIds.get(i));
			bytes = b.array();
		}
		return bytes;
	}
	
	@Override
	protected String createProtolBody() {
		return super.createProtolBody();
	}

	public List<Integer> getSeqIds() {
		return seqIds;
	}

	public void setSeqIds(List<Integer> seqIds) {
		this.seqIds = seqIds;
	}

}
