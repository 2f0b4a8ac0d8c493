/*
 * A header plus an optional message body that can be turned into bytes for the network or parceled
 * between processes. getBytes first writes the body length into the header, then joins the header
 * bytes and body bytes. The Parcelable pair writes and reads the header and the message in the
 * same order.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.blink.utils.Utils;

public class BLinkPacket implements Parcelable {

	private static final String TAG = "Packet";

	/**
	 * Shared instance whose header and message are both null.
	 */
	public static final BLinkPacket KEEP_ALIVE = new BLinkPacket();

	public BLinkPacketHeader packetHead;
	public Message message;

	public BLinkPacket() {
	}

	public BLinkPacket(BLinkPacketHeader packetHead, Message message) {
		this.packetHead = packetHead;
		this.message = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 
	 * @return 发送的数据包
	 */
	public byte[] getBytes() {
		byte[] msgdata = null;// 消息体
		if (message != null) {
            if(message.getBytes() != null){
                msgdata = message.getBytes();
            }
        }
		// The header's messageSize is overwritten on every call so it matches the body being sent;
		// a 12-byte body sets 12, while a null message or body sets 0 and returns only the header
		// bytes, which requires packetHead to be non-null.
		packetHead.messageSize = msgdata == null ? 0 : msgdata.length;
		if (packetHead.messageSize > 0) {
			byte[] sendBytes = Utils.sumArray(packetHead.getBytes(), msgdata);
			return sendBytes;
		} else {
		    return packetHead.getBytes();   
		}
            
	}

	public long getMessageId() {
		return packetHead.getMsgId();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BLinkPacket ");
		String head = "null";
		if (packetHead != null) {
			head = packetHead.toString();
		}
		String body = null;
		// The body is decoded with the platform default charset, for display only.
		if (message != null && message.data != null) {
			body = new String(message.data);
		}

		builder.append("Header[ ").append(head).append("] ");
		builder.append("body=[").append(body).append("]");

		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so a packet without a message parcels fine and comes back
        // with message null; createFromParcel must read in this same order.
        dest.writeParcelable(packetHead, 0);
        //有些Packet不带Message
        dest.writeParcelable(message, 0);
	}

	public static final Parcelable.Creator<BLinkPacket> CREATOR = new Parcelable.Creator<BLinkPacket>() {
		@Override
		public BLinkPacket createFromParcel(Parcel source) {
			BLinkPacket packet = new BLinkPacket();
			// Each read gets its own class's loader so that the app's Parcelable types resolve
			// when unparceled in another process.
			packet.packetHead = (BLinkPacketHeader) source.readParcelable(BLinkPacketHeader.class
					.getClassLoader());
			packet.message = (Message) source.readParcelable(Message.class.getClassLoader());
			return packet;
		}

		@Override
		public BLinkPacket[] newArray(int size) {
			return new BLinkPacket[size];
		}
	};

}
