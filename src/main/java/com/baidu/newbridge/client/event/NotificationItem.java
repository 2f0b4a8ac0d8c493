/*
 * Pairs an integer type code with an untyped message object, so a receiver chooses how to read the
 * message from the code. The constants fall in separate numeric groups and are all distinct, which
 * keeps each code unambiguous.
 */
package com.baidu.newbridge.client.event;

/**
 * <pre>
 * NotificationItem 通知类
 * </pre>
 */
public class NotificationItem {
	public final static int TYPE_ADD_BUSINESS = 100;// 新增商机
	public final static int TYPE_DELETE_BUSINESS = 101;// 删除商机
	public final static int TYPE_CUSTOM_SOLUTION_KEYWORD_CHANGE = 1000;
	public final static int TYPE_CUSTOM_SOLUTION_KEYWORD_SELECTED_DELETE = 1001;
	public final static int TYPE_CUSTOM_SOLUTION_KEYWORD_SELECT_ALL = 1002;
	public final static int TYPE_CUSTOM_SOLUTION_KEYWORD_CLEAR_ALL = 1003;
	public final static int TYPE_BIND_CLUSTER = 10001;
	public final static int TYPE_UNBIND_CLUSTER = 10002;
	public final static int TYPE_CLUSTER_EXPRIE = 10003;
	public final static int TYPE_MYBUSINESS_NUM_CHANGE = 100001;
	public final static int TYPE_SUPPLYED_BUSINESS_NUM_CHANGE = 100002;
	public final static int TYPE_SUPPLYED_BUSINESS_REMARK_CHANGE = 1000001;
	public final static int TYPE_SUPPLYED_BUSINESS_ClUSETER_BIND = 1000002;
	public final static int TYPE_SUPPLYED_BUSINESS_ClUSETER_UNBIND = 1000003;

	private int type;
	private Object message;

	/**
	 * Leaves type at 0, which matches none of the constants, until setType is called.
	 */
	public NotificationItem() {
	}

	/**
	 * The message is kept as given, and the receiver must cast it to whatever the sender put in
	 * for that type.
	 */
	public NotificationItem(int type, Object message) {
		super();
		this.type = type;
		this.message = message;
	}

	/**
	 * 获取message
	 * @return Returns the message.
	 */
	public Object getMessage() {
		return message;
	}

	/**
	 * 获取type
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置message
	 * @param message The message to set.
	 */
	public void setMessage(Object message) {
		this.message = message;
	}


	/**
	 * 设置type
	 * @param type The type to set.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
