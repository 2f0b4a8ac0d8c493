/*
 * A row bean that carries a left-side text and an integer index on top of the visitor address
 * passed to the parent constructor. Both fields stay null and 0 until they are set.
 */
package com.baidu.newbridge.client.bean;

/**
 * <pre>
 * MsgDetailListBottomBean
 * </pre>
 */
public class MsgDetailListBottomBean extends BaseMsgDetailListItemBean {

	private String textLeft;

	private int index;

	public MsgDetailListBottomBean(String visitorAddress) {
		super(visitorAddress);
	}
	public MsgDetailListBottomBean(String visitorAddress, String textLeft) {
		super(visitorAddress);
		this.textLeft = textLeft;
	}

	public int getIndex() {
		return index;
	}
	public String getTextLeft() {
		return textLeft;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setTextLeft(String textLeft) {
		this.textLeft = textLeft;
	}

}
