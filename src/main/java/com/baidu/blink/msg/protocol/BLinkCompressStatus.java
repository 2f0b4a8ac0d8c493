/*
 * Header compression flag with wire values 0 to 2; getInstance maps a number back and falls back
 * to UNCOMPRESSION_UNACCEPT for unknown values, and getShort gives the value for encoding.
 */
package com.baidu.blink.msg.protocol;

public enum BLinkCompressStatus {

	UNCOMPRESSION_UNACCEPT(0), /**客户端请求，不接收服务端压缩数据*/
	UNCOMPRESSION_ACCEPT(1), /**客户端请求，接收服务端压缩数据*/
	COMPRESSION_ACCEPT(2); /**客户端请求，需要压缩发送给服务端*/

	private BLinkCompressStatus(int value) {
		this.value = value;
	}

	public static BLinkCompressStatus getInstance(int value) {
		BLinkCompressStatus enums[] = BLinkCompressStatus.values();
		if (enums != null && enums.length > 0) {
			for (BLinkCompressStatus enums2 : enums) {
				if (enums2.value == value) {
					return enums2;
				}
			}

		}
		return UNCOMPRESSION_UNACCEPT;
	}

	private int value;

	public short getShort() {
		return (short) value;
	}

}
