/*
 * Splits the body of an extended heartbeat reply into the extra packets it carries. The body is a
 * run of records, each a fixed-length zlib header followed by a payload whose length that header
 * gives. parseData walks the records in order and builds a packet for each by cloning the source
 * packet's header, then overwriting type, size, message id, user id and sequence id. It collects
 * the sequence ids alongside, and the response always reports success.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkZlibHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接受心跳包回复
 * 
 */

public class HeartBeatExResponse extends BLinkBaseResponse {

	private static final String TAG = HeartBeatExResponse.class.getSimpleName();

	private List<BLinkPacket> extraPackets = new ArrayList<BLinkPacket>();
	private List<Integer> seqIds = new ArrayList<Integer>();

	@Override
	protected String createProtolBody() {
		return "";
	}

	public List<BLinkPacket> getExtraPackets() {
		return extraPackets;
	}

	public List<Integer> getSeqIds() {
		return seqIds;
	}

	public void setExtraPackets(List<BLinkPacket> extraPackets) {
		this.extraPackets = extraPackets;
	}

	public void setSeqIds(List<Integer> seqIds) {
		this.seqIds = seqIds;
	}

	@Override
	public boolean isSuccess() {
		return true;
	}

	@Override
	protected void parseData(byte[] body) {
		BlkLogUtil.i(TAG, "parser ex heart data");
		// Both lists are cleared so a second parse replaces earlier results instead of appending
		// to them.
		seqIds.clear();
		extraPackets.clear();
		int pos = 0;
		if (body != null) {
			// Loops only while a whole header fits in the remaining bytes; trailing bytes shorter
			// than a header are ignored.
			while (pos + BLinkZlibHeader.ZLIBHEAD_LENGTH <= body.length) {
				byte[] headerbyte = new byte[BLinkZlibHeader.ZLIBHEAD_LENGTH];
				System.arraycopy(body, pos, headerbyte, 0,
						BLinkZlibHeader.ZLIBHEAD_LENGTH);
				try {
					BLinkZlibHeader zlibheader = null;
					if (headerbyte.length == BLinkZlibHeader.ZLIBHEAD_LENGTH) {
						zlibheader = new BLinkZlibHeader(headerbyte);
					} else {
						break;
					}

					int length = Utils.byteArray2Int(zlibheader.messageSize);
					// With header length H and a 100-byte body at pos 0, a declared length is
					// accepted only from 0 to 100 - H. A negative or oversized length ends parsing
					// and keeps the records already read.
					if (length >= 0
							&& length <= body.length - pos - BLinkZlibHeader.ZLIBHEAD_LENGTH) {
						byte[] compressMsg = new byte[length];
						System.arraycopy(body,
								pos + BLinkZlibHeader.ZLIBHEAD_LENGTH,
								compressMsg, 0, length);
						// Advances to the next record before the packet is built, so a clone
						// failure below skips only this record and the loop continues.
						pos = pos + length + BLinkZlibHeader.ZLIBHEAD_LENGTH;

						// Each extra packet gets its own copy of the source packet's header;
						// sourcePacket must already be set.
						BLinkPacketHeader clonehead = (BLinkPacketHeader) this.sourcePacket.packetHead
								.clone();
						clonehead.setMessageType(zlibheader.messageType);
						clonehead.setMessageSize(length);
						clonehead.setMsgId(zlibheader.msgId);
						clonehead.setUserId(Utils
								.byteArray2Long(zlibheader.userId));
						clonehead.setSeqId(Utils
								.byteArray2Int(zlibheader.seqId));
						seqIds.add(Utils.byteArray2Int(zlibheader.seqId));
						Message msg = new Message();
						// The payload is stored exactly as read, with no decompression here.
						msg.data = compressMsg;
						BLinkPacket pack = new BLinkPacket();
						pack.packetHead = clonehead;
						pack.message = msg;

						BlkLogUtil.d("HeartBeatExResponse", "oncreate heartbeatex: seq:["
								+ zlibheader.seqId + " ]" + pack.toString());

						extraPackets.add(pack);

					} else {
						break;
					}

				} catch (CloneNotSupportedException e) {
					BlkLogUtil.i(TAG, "");
				}
			}
		}
	}

}
