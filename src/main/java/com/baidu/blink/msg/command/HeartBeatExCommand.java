/*
 * Builds the CMD_EX_HEARTBEAT command, marked as accepting uncompressed data. Its body is raw
 * bytes rather than protobuf: for a request with sequence ids each id is written as a 4-byte int,
 * and in every other case there is no body.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 
 * Command of client to server HeartBeatEx
 * 
 */
public class HeartBeatExCommand extends BaseCommand {

	private static String TAG = "HeartBeatExCommand";

	private List<Integer> seqIds;

	public HeartBeatExCommand(BLinkMsgType msgType) {
		this.msgType = msgType;
		this.cmdType = BLinkCmdType.CMD_EX_HEARTBEAT;
		this.compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
	}

	public HeartBeatExCommand(List<Integer> seqIds, BLinkMsgType msgType) {
		this.msgType = msgType;
		this.cmdType = BLinkCmdType.CMD_EX_HEARTBEAT;
		this.seqIds = seqIds;
		this.compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
	}

	@Override
	public byte[] createCommandBody() {
		byte[] bytes = null;
		// 创建消息实体
		if (msgType == BLinkMsgType.MSG_REQUEST) {
			if (seqIds != null && seqIds.size() > 0) {
				// Four bytes per id in ByteBuffer's default big-endian order, e.g. ids [1, 258]
				// give 00 00 00 01 00 00 01 02. A null element in the list would throw on
				// unboxing.
				ByteBuffer buffer = ByteBuffer.allocate(seqIds.size() * 4);
				for (int i = 0; i < seqIds.size(); i++) {
					buffer.putInt(seqIds.get(i));
				}
				bytes = buffer.array();
			}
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

	/**
	 * 设置序列值集合
	 * 
	 * @param seqIds
	 */
	public void setSeqIds(List<Integer> seqIds) {
		// The list reference is stored as given and read by the next createCommandBody call.
		this.seqIds = seqIds;
	}

}
