/*
 * Common base for outgoing protocol commands. Subclasses set msgType and cmdType and supply
 * createCommandBody, and getPacket builds, once, a packet whose header carries the current user's
 * id and whose body is those bytes. Send bookkeeping (lastSendTime, retryPolicy, the cancel and
 * retry flags) lives here, and compareTo orders commands by their last send time.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.net.CommandRetryPolicy;
import com.baidu.blink.utils.BlkLogUtil;

public abstract class BaseCommand implements IBLinkCommand, Comparable<BaseCommand> {

	private static final char SPACE = ' ';

	public BLinkCmdType cmdType;

	private boolean mCanceled;

	private String mMarker;

	private BLinkPacket packet;

	public BLinkCompressStatus compressStatus = BLinkCompressStatus.getInstance(0);

	public BLinkMsgType msgType;

	public CommandRetryPolicy retryPolicy = new CommandRetryPolicy();
	protected boolean isRetry = false;

	public long lastSendTime = 0;

	public long messageSeq;

	public long createTime = 0;

	public long userId;

	public long seq;

	/**
	 * userId is taken from whoever is logged in when the command is created. With no user it stays
	 * 0, and the header is built with that value.
	 */
	public BaseCommand() {
		this.createTime = System.currentTimeMillis();
		User user = AccountUtil.getInstance().getNowUser();
		if (user != null) {
			this.userId = user.getEid();
		}
		packet = null;
	}

	public void addMarker(String mMarker) {
		this.mMarker = mMarker;
	}

	public void cancel() {
		mCanceled = true;
	}

	@Override
	public int compareTo(BaseCommand another) {
		int i = 0;
		if(this == another) {

		} else if(another !=null) {
			if(lastSendTime - another.lastSendTime > 0) {
				i = 1;
			} else if(lastSendTime - another.lastSendTime < 0) {
				i = -1;
			}
		} else {
			i = -1;
		}

		return i;
	}

	public abstract byte[] createCommandBody();

	protected String createProtolBody() {
		return "";
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getLastSendTime() {
		return lastSendTime;
	}

	public long getMsgId() {
		// Forces the packet to be built if it has not been built yet.
		return getPacket().packetHead.getMsgId();
	}

	@Override
	public BLinkPacket getPacket() {
		// The packet is built lazily and cached, so later calls return the same packet even if
		// fields change. If createCommandBody throws or returns null, the packet carries a null
		// body and messageSize keeps its header default.
		if (packet == null) {
			BLinkPacket packet = new BLinkPacket();
			BLinkPacketHeader packetHeader = new BLinkPacketHeader(this.userId, this.msgType, this.cmdType,
					this.compressStatus);

			byte[] bs = null;
			try {
				bs = createCommandBody();
			} catch (Exception e) {
				BlkLogUtil.e("BaseCommand", e.toString(), e);
			}

			if (bs != null) {
				packetHeader.messageSize = bs.length;
			}
			Message m = new Message(bs);
			packet.message = m;
			packet.packetHead = packetHeader;
			// The field is set before the log line because getMsgId calls getPacket again, and
			// that call must hit the cache.
			this.packet = packet;
			BlkLogUtil.i(this.getClass().getSimpleName(), "create packet, msgId:" + getMsgId());
		}
		return packet;
	}

	public boolean isBusinessReady() {
		return true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/**
	 * 判断是否重试
	 *
	 * @return
	 */
	public boolean isRetry() {
		return this.isRetry;
	}

	/**
	 * 判断是否超时
	 * @return
     */
	public boolean isSentTimeOut() {
		// Turns true once the clock passes lastSendTime plus the policy's current timeout. For
		// example, sent at 1000 with a timeout of 5000, it reports true from 6001 on.
		return System.currentTimeMillis() > lastSendTime + retryPolicy.getCurrentTimeout();
	}

	public boolean onSendFailed() {
		return false;
	}

	public void setLastSendTime(long lastSendTime) {
		this.lastSendTime = lastSendTime;
	}

	public void setRetry(boolean retry) {
		this.isRetry = retry;
	}

	public void setSequence(long sequence) {
		this.seq = sequence;
	}

	public String toSimpleCommandDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append("Seq.").append(seq).append(SPACE).append(msgType).append(SPACE).append(cmdType);
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// getPacket runs first, so subclasses that capture their body text during
		// createCommandBody have it ready for createProtolBody.
		sb.append(getPacket().packetHead.toString());
		sb.append("\n").append(createProtolBody());
		return sb.toString();
	}

	public void unCancel() {
		mCanceled = false;
	}
}
