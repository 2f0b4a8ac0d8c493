/*
 * Splits a 26-byte buffer into raw fields: two bytes of message type, four of size, eight of
 * message ID, eight of user ID and four of sequence ID, kept as copied bytes with no byte-order
 * decoding.
 */
package com.baidu.blink.msg.protocol;

public class BLinkZlibHeader {
	
	private static String TAG = BLinkZlibHeader.class.getSimpleName();

	// cmd and sub_cmd type:short
	public byte[] messageType = new byte[2];
	// message packet size
	public byte[] messageSize = new byte[4];
	// message_id
	public byte[] msgId = new byte[8];
	// user id
	public byte[] userId = new byte[8];
	// sequence ID
	public byte[] seqId = new byte[4];

	public static int ZLIBHEAD_LENGTH = 26;

	/**
	 * Reads from offset 0; a buffer shorter than ZLIBHEAD_LENGTH makes System.arraycopy throw
	 * IndexOutOfBoundsException, and extra bytes are ignored.
	 */
	public BLinkZlibHeader(byte[] zlibHead) {
		int nStart = 0;
		System.arraycopy(zlibHead, nStart, messageType, 0, 2);
		nStart += 2;

		System.arraycopy(zlibHead, nStart, messageSize, 0, 4);
		nStart += 4;

		System.arraycopy(zlibHead, nStart, msgId, 0, 8);
		nStart += 8;

		System.arraycopy(zlibHead, nStart, userId, 0, 8);
		nStart += 8;

		System.arraycopy(zlibHead, nStart, seqId, 0, 4);

	}
}
