/*
 * A chat message row that adds sender, receiver, direction, unread count and a parsed Body to the
 * base list item. The base fields start as empty strings rather than null.
 */
package com.baidu.newbridge.client.bean;

/**
 * <pre>
 * CommunMsg 约见消息
 * </pre>
 */
public class CommunMsg extends BaseListItemBean {

	public static final int DIRECTION_FROM_OTHERS = 0;

	public static final int DIRECTION_TO_OTHERS = 1;

	private String mFromUserAddress;
	private String mToUser;

	private int mMsgDirection = DIRECTION_FROM_OTHERS;
	private int mUnReadMsgCount;

	private Body mMsgBody;

	public CommunMsg() {
		super("", "", "");
	}

	public Body getBody() {
		return mMsgBody;
	}

	public String getFromUserAddress() {
		return mFromUserAddress;
	}

	public int getMsgDirection() {
		return mMsgDirection;
	}
	public String getToUser() {
		return mToUser;
	}

	public int getUnReadMsgCount() {
		return mUnReadMsgCount;
	}

	public void setBody(Body body) {
		mMsgBody = body;
	}

	public void setFromUserAddress(String fromUserAddress) {
		mFromUserAddress = fromUserAddress;
	}

	public void setMsgDirection(int msgDirection) {
		mMsgDirection = msgDirection;
	}

	/**
	 * Stores the raw text as content and parses it into the body so the two stay in step. The
	 * inherited setContent and setBody each change only one of them.
	 */
	public void setStrContent(String content) {
		super.setContent(content);
		// 尝试转换为消息内容
		mMsgBody = Body.parse(content);
	}

	public void setToUser(String toUser) {
		mToUser = toUser;
	}

	public void setUnReadMsgCount(int unReadMsgCount) {
		mUnReadMsgCount = unReadMsgCount;
	}

}
