/*
 * A row bean that adds a checked flag, false until set, to the visitor address given to its
 * parent.
 */
package com.baidu.newbridge.client.bean;

/**
 * <pre>
 * SelectVoiceItemBean
 * </pre>
 */
public class SelectVoiceItemBean extends BaseMsgDetailListItemBean {

	private boolean isCheck;

	public SelectVoiceItemBean(String visitorAddress) {
		super(visitorAddress);
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
