/*
 * A message list row that adds a state string, a tag string and a clicked flag to the base visitor
 * address, time and content. These extras are null or false until their setters run.
 */
package com.baidu.newbridge.client.bean;

/**
 * <pre>
 * MsgListItemBean
 * </pre>
 */
public class MsgListItemBean extends BaseListItemBean {

	private String strState, strTag;
	private boolean isClick;

	public MsgListItemBean(String visitorAddress, String timeSave,
			String content) {
		super(visitorAddress, timeSave, content);
	}

	public String getStrState() {
		return strState;
	}

	public String getStrTag() {
		return strTag;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public void setStrState(String strState) {
		this.strState = strState;
	}

	public void setStrTag(String strTag) {
		this.strTag = strTag;
	}
}
