/*
 * Turns a received packet's header into an acknowledgement. The constructor rewrites that header
 * in place as a response of the ack command type, and getPacket wraps it around an empty body. The
 * header object still belongs to the caller, so the source packet's header changes too.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * 回复包请求
 * 复用源消息的包头，以空消息体回复
 *
 */
public class BLinkAckCommand extends BaseCommand {

	private BLinkPacket packet;
	private BLinkPacketHeader sourceMsgHeader;
	private String pbLog;

	/**
	 * messageType is recomputed from the new msgType and cmdType so that it stays consistent with
	 * them, and the compress status is forced to the uncompressed-accept value.
	 */
	public BLinkAckCommand(BLinkPacketHeader sourceMsgHeader) {
		this.sourceMsgHeader = sourceMsgHeader;
		this.msgType = BLinkMsgType.MSG_RESPONSE;
		this.cmdType = BLinkCmdType.CMD_EX_ACK_MSG;

		sourceMsgHeader.setCmdType(this.cmdType);
		sourceMsgHeader.setMsgType(this.msgType);
		sourceMsgHeader.setCompressStatus(BLinkCompressStatus.UNCOMPRESSION_ACCEPT);
		sourceMsgHeader.messageType = BLinkPacketHeader.HeaderBuilder.getMessageType(this.msgType, this.cmdType);
	}

	@Override
	public byte[] createCommandBody() {
		byte[] bs = new byte[0];
		return bs;
	}

	@Override
	protected String createProtolBody() {
		return pbLog != null ? pbLog : super.createProtolBody();
	}

	@Override
	public BLinkPacket getPacket() {
		BLinkPacket p = new BLinkPacket();
		BLinkPacketHeader h = sourceMsgHeader;
		h.setCmdType(this.cmdType);
		h.setMsgType(this.msgType);
		h.messageType = BLinkPacketHeader.HeaderBuilder.getMessageType(this.msgType, this.cmdType);
		byte[] bs = null;
		try {
			bs = createCommandBody();
		} catch (Exception e) {
			BlkLogUtil.e("BaseCommand", e.toString());
		}
		Message m = new Message(bs);
		p.message = m;
		p.packetHead = h;
		this.packet = p;
		return packet;
	}
}
