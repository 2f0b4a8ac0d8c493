/*
 * Builds, serializes and parses the fixed header that comes before each packet, and carries it
 * between Android components as a Parcelable. HeaderBuilder packs a message type into the top four
 * bits and a command type into the low twelve bits of a two-byte field, and it creates eight-byte
 * message IDs. The constructors and parsers use it to fill both the raw bytes and the decoded
 * enums. getBytes writes fields in the order createFromBytes reads them back, while
 * createFromBatchHeadBytes reads another layout at fixed offsets. The static magic and version
 * arrays are shared by every instance.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;

public class BLinkPacketHeader implements Parcelable,Cloneable {

	/**
	 * Static helpers that pack and unpack the two-byte message-type field and create message IDs;
	 * they hold no state.
	 */
	public static class HeaderBuilder {
		public static BLinkCmdType getCmdType(byte[] messageType) {
			// Reads the two bytes big-endian and keeps the low 12 bits, so {0x10, 0x05} gives
			// 0x1005 and command 5; fewer than two bytes throws ArrayIndexOutOfBoundsException.
			int messageTypeInt = ((messageType[0] & 255) << 8) + 0 + ((messageType[1] & 255) << 0);
			int cmd = messageTypeInt & 4095;
			BLinkCmdType tmp;
			tmp = BLinkCmdType.getInstance(cmd);
			return tmp;
		}

		public static BLinkCmdType getCmdType2(byte[] messageType) {
			// Same as getCmdType but with byte 1 as the high byte, so {0x05, 0x10} also yields
			// command 5.
			int cmd = ((messageType[1] & 255) << 8) + 0 + ((messageType[0] & 255) << 0);
			cmd = cmd & 4095;
			BLinkCmdType tmp;
			tmp = BLinkCmdType.getInstance(cmd);
			return tmp;
		}

		public static int getCmdTypeInteger(byte[] messageType) {
			int messageTypeInt = Utils.byteArray2Short(messageType);
			return messageTypeInt & 4095;
		}

		public static BLinkCompressStatus getCompressStatus(byte compressStatus) {
			BLinkCompressStatus a;
			a = BLinkCompressStatus.getInstance(compressStatus);
			return a;
		}

		public static byte[] getMessageType(BLinkMsgType msgType,BLinkCmdType cmdType)
		{
			byte[] mtype;
			if(msgType != null && cmdType != null)
			{
				// Message type goes in bits 12-15 and the command in bits 0-11, so message 1 with
				// command 5 gives 0x1005 and the bytes {0x10, 0x05}; a command above 0xFFF would
				// spill into the message-type bits.
				short s = (short) (msgType.getShort() << 12 | cmdType.getShort());
				mtype = new byte[] {(byte) (s >> 8 & 0xFF), (byte) (s & 0xFF) };
			}
			else {
				// With either argument null the field is empty, and getBytes then writes no type
				// bytes.
				mtype = new byte[0];
			}
			return mtype;
		}
		/**
		 * Get a record of MsgID, is Random
		 * @return
		 */
		public static byte[] getMsgId() {
			int msgId = Math.abs((new Random()).nextInt());
			byte[] msgIdRandom = new byte[3];
			msgIdRandom[0] = (byte) (msgId & 0x7f);
			msgIdRandom[1] = (byte) ((msgId >> 8) & 0x7f);
			msgIdRandom[2] = (byte) ((msgId >> 16) & 0x7f);

			// System.currentTimeMillis is just ok here, we just need some latest
			// number.
			int timeStamp = (int) System.currentTimeMillis();
			byte[] timeByte = Utils.int2ByteArray(timeStamp);

			// Layout is two zero bytes, three time bytes, then three random bytes, each kept below
			// 0x80; the zero leading byte makes getBiMsgId non-negative for IDs made here.
			byte[] ret =
					new byte[] { 0, 0, (byte) (timeByte[0] & 0x7f), (byte) (timeByte[1] & 0x7f),
							(byte) (timeByte[2] & 0x7f), (byte) (msgIdRandom[0] & 0x7f),
							(byte) (msgIdRandom[1] & 0x7f), (byte) (msgIdRandom[2] & 0x7f) };

			return ret;
		}

		public static BLinkMsgType getMsgType(byte[] messageType) {
			int messageTypeInt = ((messageType[0] & 255) << 8) + 0 + ((messageType[1] & 255) << 0);
			// Shifting by 12 leaves the top four bits, so 0x1005 gives message type 1; the 255
			// mask changes nothing because the value is already 0..15.
			int msg = messageTypeInt >> 12;
			msg = msg & 255;
			return BLinkMsgType.getInstance(msg);
		}

		public static BLinkMsgType getMsgType2(byte[] messageType) {
			int messageTypeInt;
			// Little-endian counterpart of getMsgType, matching getCmdType2.
			messageTypeInt = ((messageType[1] & 255) << 8) + 0 + ((messageType[0] & 255) << 0);
			int msg = messageTypeInt >> 12;
			msg = msg & 255;
			return BLinkMsgType.getInstance(msg);
		}

		public static int getMsgTypeInteger(byte[] messageType) {
			int messageTypeInt = Utils.byteArray2Short(messageType);
			int msg = messageTypeInt >> 12;
			int tmp = msg>>0 & 0xff;
			return tmp;
		}

	}

	/**
	 * Remote Blank Exception.
	 */
	public static class BLinkHeaderReadException extends Exception {
		private static final long serialVersionUID = 1L;
		
		/**
		 * new
		 * @param detailMessage
		 */
		public BLinkHeaderReadException(String detailMessage) {
			super(detailMessage);
		}
	}


	/**
	 * create a empty one
	 */
	public BLinkPacketHeader(){
		// Only the message ID is filled; messageType stays null until setMessageType is called.
		this.msgId = HeaderBuilder.getMsgId();
	}
	/**
	 * create a header with message type, command type and compress status
	 * 
	 * @param userId
	 * @param msgType
	 * @param cmdType
	 * @param compressStatus
	 */
	public BLinkPacketHeader(long userId, BLinkMsgType msgType, BLinkCmdType cmdType, BLinkCompressStatus compressStatus) {
		this.userId = userId;
		// Field initializers run before this body, so compressionStatus is already a fresh
		// one-byte array when index 0 is written; a null compressStatus throws here.
		this.messageType = HeaderBuilder.getMessageType(msgType,cmdType);
		this.msgId = HeaderBuilder.getMsgId();
		this.msgType = msgType;
		this.cmdType = cmdType;
		this.compressStatus = compressStatus;
		this.compressionStatus[0] = (byte)(compressStatus.getShort());
	}

	public BLinkPacketHeader(long userId, byte[] messageType) {
		this.userId = userId;
		this.messageType = messageType;
		this.msgId = HeaderBuilder.getMsgId();
		// Decodes both enums big-endian; messageType is kept by reference and needs at least two
		// bytes.
		this.msgType = HeaderBuilder.getMsgType(messageType);
		this.cmdType = HeaderBuilder.getCmdType(messageType);
	}

	/**
	 * Create a Blind Header with data
	 */
	public static BLinkPacketHeader createFromBatchHeadBytes(byte[] headerBytes) throws BLinkHeaderReadException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(headerBytes));
		BLinkPacketHeader header = null;

		// Offsets are type 0-1, length 2-3, bytes 4-7 skipped, user ID 8-15, login ID 16-23 and
		// message ID 24-31, so input needs at least 32 bytes; a shorter array throws inside the
		// try and null is returned.
		try {
			//get the message type
			byte[] messageType = read(headerBytes,0,2);
			//ignore the packet length, maybe later needed to check this
			read(headerBytes,2,2);

			//get the userID
			long userId = Utils.byteArray2Long2(read(headerBytes,8,8));

			//get the loginID
			long loginId = Utils.byteArray2Long2(read(headerBytes,16,8));

			//get the msg iD
			byte[] msgId = read(headerBytes,24,8);

			header = new BLinkPacketHeader(userId, messageType);
			// The message ID is stored reversed from its wire order, and the enums set by the
			// constructor are replaced with the little-endian decodings of the same two bytes.
			header.msgId = revese(msgId);
			header.setCmdType(HeaderBuilder.getCmdType2(messageType));
			header.setMsgType(HeaderBuilder.getMsgType2(messageType));
			header.loginId = loginId;

		} catch (Exception e) {
		}
		return header;
	}
	/**
	 * Copies length bytes starting at offset; throws ArrayIndexOutOfBoundsException when data ends
	 * before offset+length.
	 */
	public static byte[] read(byte[] data, int offset, int length)
	{
		byte[] result = new byte[length];
		for(int i=0; i<length; i++)
		{
			result[i] = data[offset+i];
		}

		return result;
	}

	/**
	 * Returns a reversed copy and leaves the input untouched, so {1,2,3} becomes {3,2,1}.
	 */
	public static byte[] revese(byte[] data){
		byte[] result = new byte[data.length];
		for(int i=0; i<data.length; i++)
		{
			result[data.length-1-i] = (data[i]);
		}
		return result;
	}

	/**
	 * Create a Blind Heeder with data
	 */
	public static BLinkPacketHeader createFromBytes(byte[] headerBytes) throws BLinkHeaderReadException {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(headerBytes));
		BLinkPacketHeader header = null;
		try {
			//get the magic number
			byte[] magicReceive = new byte[4];
			// A short array is not an error at this point: read returns fewer bytes and the rest
			// stay zero, which then fails the magic check.
			dis.read(magicReceive, 0, 4);
			if(magicReceive[0] == magic[0] &&
				magicReceive[1] == magic[1] &&
				magicReceive[2] == magic[2] &&
				magicReceive[3] == magic[3])
			{
				//magic number matches
			}
			else
			{
				// BLinkHeaderReadException is not an IOException, so it escapes the catch below
				// and reaches the caller, while I/O failures yield null.
				throwInvalidPacket("protocal name error");
			}

			//get major,minor version number and compression status
			byte[] versionStatus = new byte[6];
			dis.read(versionStatus, 0, 6);
			// Index 2 is the compression byte because getBytes writes versionMajor, versionMinor,
			// compressionStatus, device, osVersionMajor and osVersionMinor as one byte each.
			byte compressStatus = versionStatus[2];

			//get the message type
			byte[] messageType = new byte[2];
			dis.read(messageType, 0, 2);
			
			//get the packet length, maybe later needed to check this
			int messageParkageSize = Utils.getInt(dis);
			
			//get the msg iD
			byte[] msgId = new byte[8];
			dis.read(msgId, 0, 8);

			//get the userID
			long userId = Utils.getLong(dis);

			header = new BLinkPacketHeader(userId, messageType);
			header.msgId = msgId;
			header.messageSize = messageParkageSize;
			header.compressionStatus[0] = compressStatus ;

			header.setCmdType(HeaderBuilder.getCmdType(messageType));
			header.setMsgType(HeaderBuilder.getMsgType(messageType));
			// compressionStatus[0] gets written twice, first with the raw byte and then from the
			// enum's getShort.
			header.setCompressStatus(HeaderBuilder.getCompressStatus(compressStatus));

			//get the seq ID
			byte[] seqIdByte = new byte[4];
			dis.read(seqIdByte, 0, 4);
			int seqId = Utils.byteArray2Int(seqIdByte);

			header.setSeqId(seqId);

			byte[] reserve = new byte[4];
			dis.read(reserve, 0, 4);
			header.reserve = reserve;

		} catch (IOException e) {
		}
		return header;
	}

	/**
	 * Returns the shared static array itself, so writing into it changes the magic that every
	 * header checks and writes.
	 */
	public static byte[] getMagic() {
		return magic;
	}

	private static String log(byte[] arrayByte) {
		String retLog = "";
		for (int i = 0; i < arrayByte.length; i++) {
			retLog = retLog + " ," + arrayByte[i];
		}
		return retLog;
	}

	private static void throwInvalidPacket(String message) throws BLinkHeaderReadException {
		throw new BLinkHeaderReadException("Wrong Remote Packet: " + message);
	}

	/**
	 * Clone a new BLinkPacketHeader
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the copy shares the messageType, msgId, compressionStatus
		// and reserve arrays with the original, and setCompressStatus on one changes both.
		return super.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the BigInteger type of MsgId
	 */
	public BigInteger getBiMsgId() {
		// BigInteger reads msgId as big-endian two's complement, so a first byte of 0x80 or above
		// gives a negative value.
		return new BigInteger(msgId);
	}

	public byte[] getBytes() {
		byte[] header = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Field order must match createFromBytes: magic, six one-byte version and status
			// fields, type, size, message ID, user ID, sequence ID, reserve.
			dos.write(magic);
			dos.write(versionMajor);
			dos.write(versionMinor);
			dos.write(compressionStatus);
			dos.write(device);
			dos.write(osVersionMajor);
			dos.write(osVersionMinor);
			dos.write(messageType);
			dos.write(Utils.int2ByteArray(messageSize));
			dos.write(msgId);
			dos.write(Utils.long2ByteArray(userId));
			dos.write(Utils.int2ByteArray(seqId));
			dos.write(reserve);
			dos.flush();
		} catch (IOException e) {
			// After an IOException is logged, whatever was written before it is still returned.
			BlkLogUtil.e("BLinkPacketHeader", e.toString());
		}
		header = baos.toByteArray();

		return header;
	}

	public BLinkCmdType getCmdType() {
		return cmdType;
	}

	public BLinkCompressStatus getCompressStatus(){
		return this.compressStatus;
	}

	public byte[] getCompressionStatus() {
		return compressionStatus;
	}

	/**
	 * @return the MsgId, long
	 */
	public long getMsgId() {
		return Utils.byteArray2Long(msgId);
	}

	public BLinkMsgType getMsgType() {
		return msgType;
	}

	/**
	 * @return the value of seqId.
	 */
	public int getSeqId() {
		return seqId;
	}

	/**
	 * @return the byte[] type of MsgId
	 */
	public byte[] getbyteMsgId() {
		// Returns the live array, not a copy.
		return msgId;
	}

	public void setCmdType(BLinkCmdType cmdType) {
		// Changes only the enum; the messageType bytes that getBytes writes stay as they were.
		this.cmdType = cmdType;
	}

	public void setCompressStatus(BLinkCompressStatus compressStatus) {
		this.compressStatus = compressStatus;
		// Keeps the enum and the one-byte array in step; a null argument throws.
		this.compressionStatus[0] = (byte)compressStatus.getShort();
	}

	public void setCompressionStatus(byte[] compressionStatus) {
		// Replaces the array without updating compressStatus, and later writes to index 0 need at
		// least one element.
		this.compressionStatus = compressionStatus;
	}

	public void setMessageSize(int messageSize) {
		this.messageSize = messageSize;
	}

	public void setMessageType(byte[] messageType) {
		this.messageType = messageType;

		// Re-derives both enums big-endian, so the new array needs at least two bytes.
		msgType = HeaderBuilder.getMsgType(messageType);
		cmdType = HeaderBuilder.getCmdType(messageType);
	}

	public void setMsgId(byte[] msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(BLinkMsgType msgType) {
		// Changes only the enum, not the messageType bytes.
		this.msgType = msgType;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "BLinkPacketHeader [compressionStatus=" + Arrays.toString(compressionStatus)
				+ ", messageType=" + HeaderBuilder.getMsgTypeInteger(messageType) + ", messageSize=" + messageSize
				+ ", msgId=" + Utils.byteArray2Long(msgId) + ", userId=" + userId + ", seqId="
				+ seqId + ", reserve=" + Arrays.toString(reserve) + ", bEncrypt=" + bEncrypt
				+ ", bCompress=" + bCompress + ", msgType=" + msgType + ", cmdType=" + cmdType 
				+ ", compressStatus=" + compressStatus + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match createFromParcel, which reads into arrays of 2, 8 and 4 bytes;
		// Parcel.readByteArray throws when the written length differs, so messageType, msgId and
		// reserve need exactly those sizes.
		dest.writeByte(compressionStatus[0]);
		dest.writeByteArray(messageType);
		dest.writeInt(messageSize);
		dest.writeInt(seqId);
		dest.writeByteArray(msgId);
		dest.writeLong(userId);
		dest.writeByteArray(reserve);
	}

	/**
	 * Static, shared by every instance and returned by getMagic.
	 */
	private static byte[] magic = new byte[] { 'B', 'l', 'k', 'P' };
	private static byte[] versionMajor = new byte[] { 1 }; // version major
	private static byte[] versionMinor = new byte[] { 0 }; // version minor
	private static byte[] device = new byte[] { 5 };
	private static byte[] osVersionMajor = new byte[] { 4 };
	private static byte[] osVersionMinor = new byte[] { 4 };
	
	// zlib compression status
	byte[] compressionStatus = new byte[] { 0 }; 
	/**
	 * Raw two-byte field with the message type in bits 12-15 and the command in bits 0-11; it is
	 * null after the no-arg constructor and empty when getMessageType got a null argument.
	 */
	public byte[] messageType; //the message kind
	public int messageSize;   //packet Length
	private int seqId;
	/**
	 * Eight bytes when generated or parsed here; setMsgId accepts any length.
	 */
	byte[] msgId; // MsgId
	private long userId; //user ID
	public byte[] reserve = new byte[] { 0,0, 0, 0 };
	public int bEncrypt = 0;
	public int bCompress = 0;
	private BLinkMsgType msgType ;
	/**
	 * Mirrors compressionStatus[0]; setCompressStatus updates both, but direct writes to the array
	 * leave this unchanged.
	 */
	private BLinkCompressStatus compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
	private BLinkCmdType cmdType ;
	public long loginId; 		//LoginId

	public static final Parcelable.Creator<BLinkPacketHeader> CREATOR = new Parcelable.Creator<BLinkPacketHeader>() {
		@Override
		public BLinkPacketHeader createFromParcel(Parcel source) {
			byte compressStatus = source.readByte();
			byte[] messageType = new byte[2];
			source.readByteArray(messageType);
			int messageSize = source.readInt();
			int seqId = source.readInt();
			byte[] msgId = new byte[8];
			source.readByteArray(msgId);
			long userId = source.readLong();
			// Decodes big-endian like createFromBytes; the fresh message ID from the constructor
			// is overwritten next.
			BLinkPacketHeader header = new BLinkPacketHeader(userId, messageType);
			header.msgId = msgId;
			header.messageSize = messageSize;
			header.setSeqId(seqId);
			header.compressionStatus[0] = compressStatus;
			header.setCompressStatus(HeaderBuilder.getCompressStatus(compressStatus));
			byte[] reserve = new byte[4];
			source.readByteArray(reserve);
			header.reserve = reserve;
			return header;
		}

		@Override
		public BLinkPacketHeader[] newArray(int size) {
			return new BLinkPacketHeader[size];
		}
	};
}
