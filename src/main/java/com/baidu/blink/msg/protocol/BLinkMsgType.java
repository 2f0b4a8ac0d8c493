/*
 * Message-type codes for the packet header, each holding its wire number; getInstance finds the
 * constant by linear scan and returns MSG_NONE for unknown values, such as 8 through 14, since
 * after MSG_TIMEOUT the last constant jumps to 15.
 */
package com.baidu.blink.msg.protocol;

public enum BLinkMsgType {

	MSG_NONE(0),		           /* 无消息类型 */ 
    MSG_REQUEST(1),			   /* 请求消息类型 */ 
    MSG_RESPONSE(2),			   /* 响应消息类型 */
    MSG_NOTIFY(3),			   /* 通知消息类型 */
    MSG_FORWARD(4),			   /* 转发消息类型 */
    MSG_OFFLINE(5),             /* 离线消息类型 */
    MSG_ERROR(6),			   /* 错误消息类型 */
    MSG_TIMEOUT(7),             /* 超时消息类型 */
    MSG_TYPE_EX_FORBIDDEN(15)            
	;

	private BLinkMsgType(int value) {
		this.value = value;
	}

	public static BLinkMsgType getInstance(int value) {
		BLinkMsgType enums[] = BLinkMsgType.values();
		if (enums != null && enums.length > 0) {
			for (BLinkMsgType enums2 : enums) {
				if (enums2.value == value) {
					return enums2;
				}
			}

		}
		return MSG_NONE;
	}

	private int value;

	public short getShort() {
		return (short) value;
	}

}
