/*
 * Header of the registration packet, with its own fixed layout: a four-byte magic, a result byte,
 * a reconnect flag, a 32-byte connection name and two reserve bytes. getBytes writes these in
 * order, and createFromBytes reads back all but the reserve. The magic and reserve fields are
 * static here, so assigning them through an instance, as createFromBytes and the Parcelable
 * creator do, changes the values every instance writes and checks.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.blink.utils.BlkLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Header of the register packet.
 */
public class BLinkRegitserPacketHeader extends BLinkPacketHeader {
	private static final String TAG = "BLinkRegitserPacketHeader";

	/**
	 * Create a Blind Heeder with data
	 */
	public static BLinkRegitserPacketHeader createFromBytes(byte[] d) {
		// Returns null when the first four bytes differ from the current magic; a short array
		// leaves the unread bytes zero rather than failing.
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(d));
		BLinkRegitserPacketHeader header = null;
		try {
			//get magic value
			byte[] magicReceive = new byte[4];
			dis.read(magicReceive, 0, 4);
			//check the magic value
			if(magicReceive[0] == magic[0] &&
					magicReceive[1] == magic[1] &&
					magicReceive[2] == magic[2] &&
							magicReceive[3] == magic[3])
			{
				//the packet is valid
			}
			else
			{
				return null;
			}

			//get the result value, 1 byte
			byte[] result = new byte[1];
			dis.read(result, 0, 1);

			//get the is_reconnect value
			byte[] is_reconnect = new byte[1];
			dis.read(is_reconnect, 0, 1);

			//get the connection value
			byte[] conn_name = new byte[32];
			// Occupies offsets 6 to 37 of the packet.
			dis.read(conn_name, 0, 32);

			//reserve value, not read from the stream
			byte[] reserve_byte = new byte[2];

			// The no-arg parent constructor runs and generates a message ID that this layout never
			// writes.
			header = new BLinkRegitserPacketHeader();
			// magic and reserve are static, so these two assignments replace the class-wide
			// arrays; magic keeps the same bytes since it just matched.
			header.magic = magicReceive;
			header.result = result;
			header.isReconnect = is_reconnect;
			header.connName = conn_name;
			header.reserve = reserve_byte;

		} catch (IOException e) {
		}
		return header;
	}

	public static byte[] getMagic() {
		return magic;
	}

	/**
	 * 返回是否包含文件描述符。
	 * <p>
	 * <tt>writeToParcel</tt>中是否返回FileDescriptor Return: int(0,1) 0:none area
	 * descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public byte[] getBytes() {
		byte[] header = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// With the defaults this writes 4 + 1 + 1 + 32 + 2 = 40 bytes; the size follows
			// whatever arrays the setters stored.
			dos.write(magic);
			dos.write(result);
			dos.write(isReconnect);
			dos.write(connName);
			dos.write(reserve);
			dos.flush();
		} catch (IOException e) {
			BlkLogUtil.e(TAG, e.toString());
		}
		header = baos.toByteArray();
		return header;
	}

	public byte[] getConnName() {
		return connName;
	}

	public byte[] getIsReconnect() {
		return isReconnect;
	}

	public byte[] getResult() {
		return result;
	}

	public void setConnName(byte[] connName) {
		this.connName = connName;
	}

	public void setIsReconnect(byte[] isReconnect) {
		this.isReconnect = isReconnect;
	}

	@Override
	public String toString() {
		return "magic:" + magic
				+ " result:" + result
				+ " is_reconnect:" + isReconnect
				+ " conn_name:" + connName
				+ " reserve:" + reserve;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The creator reads into arrays of 4, 1, 1, 32 and 2 bytes, and Parcel.readByteArray
		// throws on a length mismatch, so connName must stay 32 bytes for a round trip.
		dest.writeByteArray(magic);
		dest.writeByteArray(result);
		dest.writeByteArray(isReconnect);
		dest.writeByteArray(connName);
		dest.writeByteArray(reserve);
	}

	public static final Parcelable.Creator<BLinkRegitserPacketHeader> CREATOR =
			new Parcelable.Creator<BLinkRegitserPacketHeader>() {
		@Override
		public BLinkRegitserPacketHeader createFromParcel(Parcel source) {
			byte[] magicReceive = new byte[4];
			source.readByteArray(magicReceive);
			byte[] result = new byte[1];
			source.readByteArray(result);
			byte[] isReconnect = new byte[1];
			source.readByteArray(isReconnect);
			byte[] connName = new byte[32];
			source.readByteArray(connName);
			byte[] reserve = new byte[2];
			source.readByteArray(reserve);

			BLinkRegitserPacketHeader header = new BLinkRegitserPacketHeader();
			// Set on the class, not the instance: whatever magic was parceled becomes, unchecked,
			// the magic used by later createFromBytes checks and by getBytes.
			BLinkRegitserPacketHeader.magic = magicReceive;
			header.result = result;
			header.isReconnect = isReconnect;
			header.connName = connName;
			header.reserve = reserve;
			return header;
		}

		@Override
		public BLinkRegitserPacketHeader[] newArray(int size) {
			return new BLinkRegitserPacketHeader[size];
		}
	};

	//Magic number
	static byte[] magic = new byte[] { 'B', 'r', 'e', 'g' };
	byte[] result = new byte[] { 0 };
	byte[] isReconnect = new byte[] { 0 };
	byte[] connName = new byte[] { 'B', 'r', 'e', 'g', 'B', 'r', 'e', 'g', 'B',
			'r', 'e', 'g', 'B', 'r', 'e', 'g', 'B', 'r', 'e', 'g', 'B', 'r',
			'e', 'g', 'B', 'r', 'e', 'g', 'B', 'r', 'e', 'g', };
	static byte[] reserve = new byte[] { 0, 0 };

}
