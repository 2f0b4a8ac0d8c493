/*
 * Holds the message query filter that the list and count requests serialize with Gson. The field
 * names dispose, pageInfo, siteIds and timeSave become the JSON keys, so renaming a field changes
 * what the server receives.
 */
package com.baidu.newbridge.requests;

/**
 * 获取消息列表请求参数
 */
public class GetMsgListRequestEntity {

	// "dispose": 0, dispose=0是获取全部未读消息，dispose=1是获取全部消息
	private int dispose;

	private PageInforEntity pageInfo;

	private int[] siteIds;

	private TimeSaveEntity timeSave;

	public long getDispose() {
		return dispose;
	}

	public PageInforEntity getPageInfo() {
		return pageInfo;
	}

	public int[] getSiteIds() {
		return siteIds;
	}

	public TimeSaveEntity getTimeSave() {
		return timeSave;
	}

	public void setDispose(int dispose) {
		this.dispose = dispose;
	}

	public void setPageInfo(PageInforEntity pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setSiteIds(int[] siteIds) {
		this.siteIds = siteIds;
	}

	public void setTimeSave(TimeSaveEntity timeSave) {
		this.timeSave = timeSave;
	}

}
