/*
 * Parcelable payload that holds either raw bytes or a string, and getBytes prefers the string when
 * it is set.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息。
 */
public class Message implements Parcelable {

	public byte[] data;

	public String message;

	public Message() {
	}

	public Message(byte[] data) {
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public byte[] getBytes() {
		if (message == null) {
			return data;
		} else {

			// String.getBytes() encodes with the platform default charset.
			return message.getBytes();
		}
	}

	@Override
	public String toString() {
		return "Message [" + "message=" + message + ", data size" + (data == null ? 0 : data.length)
				+ "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(message);
		// A null or empty array is written as length 0 with no array after it, so it comes back as
		// null.
		if (data == null || data.length <= 0) {
			dest.writeInt(0);
		} else {
			dest.writeInt(data.length);
			dest.writeByteArray(data);
		}

	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			Message message = new Message();
			message.message = source.readString();

			// The length written before the array sizes the buffer, so readByteArray sees a
			// matching length.
			int dataLength = source.readInt();
			if (dataLength > 0) {
				message.data = new byte[dataLength];
				source.readByteArray(message.data);
			}

			return message;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
