/*
 * Turns incoming packets into responses and routes them to the logic singletons registered as
 * receivers. createMessage first tells NetManager that the packet's message id has arrived, so the
 * matching cached command stops waiting, and then builds the response through the factory.
 * distributeResponse skips poll responses. It sends heartbeat responses and responses without a
 * header straight to every receiver, and hands the rest to ResponseDispatcher for in-order
 * delivery. When the dispatcher refuses a response, the response is acked and broadcast at once.
 */
package com.baidu.blink.net;

import com.baidu.blink.logic.ChatLogic;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.logic.GrpLogic;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.logic.MessageLogic;
import com.baidu.blink.msg.command.BLinkAckCommand;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.BLinkResponseFactory;
import com.baidu.blink.msg.response.HeartBeatExResponse;
import com.baidu.blink.msg.response.PollMsgResponse;
import com.baidu.blink.utils.BlkLogUtil;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 收到的message 需要分发
 * 
 */
public class MessageAnalyze {
	public static final String KEY_USER = "user";

	private static volatile MessageAnalyze instance;
	/**
	 * Keyed by each logic class's simple name, so putting the same class twice replaces its entry
	 * instead of adding a second listener.
	 */
	private static Hashtable<String, ReceivedMessageAble> receivers = new Hashtable<String, ReceivedMessageAble>();

	public static final String TAG = "MessageAnalyze";

	/**
	 * Insertion order here does not fix delivery order, because Hashtable enumeration order
	 * follows the keys' hashing.
	 */
	private MessageAnalyze() {
		receivers.put(LoginLogic.class.getSimpleName(), LoginLogic.getInstance());
		receivers.put(MessageLogic.class.getSimpleName(),
				MessageLogic.getInstance());
		receivers.put(FriendLogic.class.getSimpleName(), FriendLogic.getInstance());
		receivers.put(ChatLogic.class.getSimpleName(), ChatLogic.getInstance());

		receivers.put(GrpLogic.class.getSimpleName(), GrpLogic.getInstance());
	}

	/**
	 * 获得MessageAnalyze 单例
	 * 
	 * @return
	 */
	public static MessageAnalyze getInstance() {
		// Double-checked locking; the volatile field ensures other threads see a fully built
		// instance, along with the receivers it registered.
		if (instance == null) {
			synchronized (MessageAnalyze.class) {
				if (instance == null) {
					instance = new MessageAnalyze();
				}
			}
		}
		return instance;
	}

	/**
	 * creatResponse with packet
	 * 
	 * @param packet
	 * @return
	 */
	public BLinkBaseResponse createMessage(BLinkPacket packet) {
		// Runs before parsing, so the sent command with this id is cancelled and dropped from the
		// send queue even if the factory cannot build a response.
		NetManager.getInstance().onMessageRecieve(packet.getMessageId());
		BLinkBaseResponse response = BLinkResponseFactory.getInstance()
				.create(packet);
		return response;
	}

	/**
	 * distributeResponse by response
	 * 
	 * @param response
	 */
	public void distributeResponse(BLinkBaseResponse response) {
		// A null response, or one without a source packet or header, bypasses ordering and is
		// broadcast unchanged, so receivers may get null.
		if (response != null && response.sourcePacket != null
				&& response.sourcePacket.packetHead != null) {
			BlkLogUtil.i(TAG, 
					"on receive response seqId:"
							+ response.sourcePacket.packetHead.getSeqId()
							+ " msgId in android:"
							+ response.sourcePacket.packetHead.getMsgId()
							+ " msgId in server:"
							+ response.sourcePacket.packetHead.getBiMsgId()
									.toString()
							+ " cmd:"
							+ response.sourcePacket.packetHead.getCmdType()
							+ " msgType:"
							+ response.sourcePacket.packetHead.getMsgType());

			// Poll responses are neither queued nor broadcast here.
			if (response instanceof PollMsgResponse) {
				// PollMsgResponse 不在此处分发
			} else if (response instanceof HeartBeatExResponse) {
				
				distributeResponseByReceiver(response);

			} else {
				// Returns false when the seq is outside the dispatcher's window. For example, with
				// expectNext 5 a response with seq 3 is refused, then acked and broadcast
				// immediately.
				boolean isSuccess = ResponseDispatcher.getInstance()
						.pushResponse(response);

				// 入队失败时直接回包并分发
				if (!isSuccess) {

					sendAckCommand(response);
					distributeResponseByReceiver(response);
				}
			}
		} else {
			distributeResponseByReceiver(response);
		}
	}

	// 没有做分发，所有收到的消息都将转到每个receiver监听器。
	public void distributeResponseByReceiver(BLinkBaseResponse response) {
		// Every receiver gets every response, and each one decides what is relevant to it; an
		// empty table makes this a no-op.
		if (receivers != null && receivers.size() != 0) {
			Enumeration<ReceivedMessageAble> e = receivers.elements();
			while (e.hasMoreElements()) {
				ReceivedMessageAble receivedMessageAble = e.nextElement();
				if (receivedMessageAble != null) {
					receivedMessageAble.onReceivedMessage(response);
				}
			}
		}
	}

	/**
	 * @param 处理完成response 需要做回包处理
	 */
	public void sendAckCommand(BLinkPacketHeader packetHeader) {
		if (packetHeader != null) {
			BlkLogUtil.i(TAG, 
					"on receive packetHeader,send ack 回包 seq Id:"
							+ packetHeader.getSeqId());

			// The ack is built from the received header so that it can carry the same seq id back.
			BLinkAckCommand ackCommand = new BLinkAckCommand(packetHeader);
			NetManager.getInstance().doSendToRemoteTunnel(ackCommand);
		}
	}

	/**
	 * @param 处理完成response 需要做回包处理
	 */
	public void sendAckCommand(BLinkBaseResponse response) {

		// Heartbeat responses and register headers are never acked. The response's source packet
		// and header must be non-null here; distributeResponse checks this before calling.
		if (response.sourcePacket.packetHead.getCmdType() != BLinkCmdType.CMD_EX_HEARTBEAT) {
			if (!(response.sourcePacket.packetHead instanceof BLinkRegitserPacketHeader)) {
				sendAckCommand(response.sourcePacket.packetHead);
			}
		}
	}
}
